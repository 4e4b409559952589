/*
 * Shows the user's shopping cart: onResume fetches cart rows from the server with Volley, fills
 * the shared `lists` that GoodsBuyInfoAdapter displays, and a running `total_money` follows the
 * checkboxes. Per-row checkbox callbacks, the select-all box and the bottom-navigation callbacks
 * all change `is` flags and `total_money`. The pay button sends the checked rows to
 * DeterMineOrderActivity. In edit mode the delete button removes checked rows locally, then sends
 * one background HTTP request per removed id. Results come back through `handler`, which refreshes
 * the list or reloads it from the server.
 */
package com.garletix.shopping.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.lidroid.xutils.HttpUtils;
import com.garletix.shopping.R;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.adapter.GoodsBuyInfoAdapter;
import com.garletix.shopping.bean.FourthPagerbean;
import com.garletix.shopping.netdata.RequestManager;
import com.garletix.shopping.utils.Constants;
import com.garletix.shopping.utils.StreamUtils;
import com.garletix.shopping.views.DeterMineOrderActivity;
import com.garletix.shopping.views.MainActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FourthPager extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{
	int D,M;
	ArrayList<FourthPagerbean> lists;
	ListView listview;
	MainActivity activity;
	GoodsBuyInfoAdapter goodsBuyInfoAdapter;
	Button bt_delete,bt_givemoney;
	String suid;
	float total_money;
	private Context context;
	TextView  pay_money_count; 
	CheckBox cb_fourth_all;
	private ImageView iv_cart_empty;
	   private RelativeLayout ll_cart_3;
	private View view;
	private RequestQueue mQueue;//请求队列
	private HttpUtils mHttpUtils;
	ImageLoader mImageLoader;
	 private TextView edit_goods_cart;//编辑按钮
	 TextView tv,  tv_cart_goods_name, tv_cart_goods_color, tv_cart_store_name, tv_cart_goods_price, tv_cart_goods_num;
	 int position1 = -1;
	ImageView iv_goods_store_image,iv_goods_image;
	/**
	 * Runs on the main thread and is the only place that refreshes the list after background work.
	 * 3 means a load finished, 4 means one delete succeeded, 5 means the load's parse failed, and
	 * 6 means a delete failed. A failed delete triggers a full reload, so the local list returns
	 * to the server's state.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==3){
				Log.i("key", "list的数量:"+lists.size());
				goodsBuyInfoAdapter.notifyDataSetChanged();
				iv_cart_empty.setVisibility(lists.size()==0?View.VISIBLE:View.GONE);
			}else if(msg.what==4){
				Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
				// Each successful delete sends its own message 4, so deleting two items shows the
				// toast twice.
				position1 =-1;
				goodsBuyInfoAdapter.notifyDataSetChanged();
				iv_cart_empty.setVisibility(lists.size()==0?View.VISIBLE:View.GONE);
			}
			if(msg.what==5){
				iv_cart_empty.setVisibility(View.VISIBLE);
			}
			if(msg.what==6){
				Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
				preparaData();
			}
		};
	};
	String ip;
	int flag = 0;
	int edit_flag = 0;
	ArrayList<FourthPagerbean> payList = new ArrayList<FourthPagerbean>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters here: `view` must be inflated before initView looks up the widgets.
		// `activity`, `lists` and the adapter must all exist before adapterItemListener registers
		// callbacks on them. Cart data is loaded in onResume, not here.
		context = getActivity();
		ip = Constants.getIp();
		view = inflater.inflate(R.layout.fragment_main_fourthpager, null);
    initView();
		activity = (MainActivity) getActivity();
		lists = new ArrayList<FourthPagerbean>();	//数据源
		mHttpUtils = new HttpUtils();
		bt_givemoney.setOnClickListener(this);
		bt_delete.setOnClickListener(this);
		mQueue = ShoppingApplication.mQueue;
		mImageLoader = RequestManager.getImageLoader();
		// The adapter gets the same `lists` instance, so every later change to `lists` shows up
		// after notifyDataSetChanged.
		goodsBuyInfoAdapter = new GoodsBuyInfoAdapter(lists, getActivity(),position1,ip);
		listview.setAdapter(goodsBuyInfoAdapter);
		adapterItemListener();//listview条目事件监听处理
		listview.setOnItemClickListener(this);
		return view;
	}

	private void initView() {
		//获取控件
		listview = (ListView)view.findViewById(R.id.lv_goods_cart_show);
		pay_money_count =(TextView)view.findViewById(R.id.pay_money_count);
		bt_givemoney = (Button) view.findViewById(R.id.bt_givemoney);
		cb_fourth_all = (CheckBox) view.findViewById(R.id.cb_fourth_all);
		bt_delete = (Button) view.findViewById(R.id.bt_fourth_delete);

		iv_cart_empty = (ImageView) view.findViewById(R.id.iv);
		edit_goods_cart = (TextView) view.findViewById(R.id.edit_goods_cart);
		//编辑布局
		ll_cart_3 = (RelativeLayout) view.findViewById(R.id.ll_cart_3);
	}
	private void adapterItemListener(){//listview条目里的子控件事件监听
		
		//是否全选
		cb_fourth_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Select-all recomputes the total from scratch, and unchecking leaves it at 0. For
				// example, with two rows whose `totalprice` is "12.5" and "7.5", checking gives
				// 20.0 and the label shows "合计：¥20.0".
				total_money = 0;
				if(isChecked){
				
					for(int i=0;i<lists.size();i++){
						lists.get(i).is = true;
						total_money += Float.parseFloat(lists.get(i).totalprice);
					}
					goodsBuyInfoAdapter.notifyDataSetChanged();
				}
				else{
					for(int i=0;i<lists.size();i++){
						lists.get(i).is = false;						
					}
				}
				goodsBuyInfoAdapter.notifyDataSetChanged();
				pay_money_count.setText("合计：¥"+total_money);

			}
		});
		// The adapter reports each row's checkbox change as a price delta, so `total_money` stays
		// a running sum and is never recomputed here.
		goodsBuyInfoAdapter.setOnCheckGoodsCartListener(new GoodsBuyInfoAdapter.CheckGoodsCartListener(){
			
			//复选框选中时处理总价格方法
			@Override
			public void checkGoodsPrice(float checkGoodsPrice) {
				total_money += checkGoodsPrice;
				//更新付款文本框数据
				pay_money_count.setText("合计：¥"+total_money);				
			}
			
			//复选框取消选中时处理总价格方法
			@Override
			public void cancleCheckGoodsPrice(float cancleGoodsPrice) {

				total_money -= cancleGoodsPrice;
				//更新付款文本框数据
				pay_money_count.setText("合计：¥"+total_money);			
			}

		});
		// `flag` makes returning to the cart tab clear select-all only once until the user visits
		// another tab. Visiting the home or my-info tab resets it to 0. setChecked(false) runs the
		// select-all listener only when the box was checked.
		activity.setOnBottomGuideListener(new MainActivity.BottomGuideListener(){
			//通过底部导航被点击处理所有被选中的数据要取消选中状态
			@Override
			public void myInfoClick(boolean myInfoCheck) {
				if(myInfoCheck ){
					cb_fourth_all.setChecked(false);	
					flag = 0;
				}				
			}
			//通过底部导航被点击处理所有被选中的数据要取消选中状态
			@Override
			public void homePageClick(boolean homeCheck) {
				if(homeCheck ){
					cb_fourth_all.setChecked(false);	
					flag = 0;
				}				
			}
			//通过底部导航被点击处理所有被选中的数据要取消选中状态
			@Override
			public void goodsBuyClick(boolean goodsBuyCheck) {
				if(goodsBuyCheck && flag == 0){					
					cb_fourth_all.setChecked(false);	
					flag++;
					pay_money_count.setText("合计：¥"+total_money);
				}	
			}			
		});
		
		// `edit_flag` toggles between 0 (normal: the payment bar is shown and delete is hidden)
		// and 1 (edit: the payment bar is hidden and delete is shown). Each click flips it.
		edit_goods_cart.setOnClickListener(new View.OnClickListener(){//点击编辑执行点击事件

			@Override
			public void onClick(View v) {
				//如果非编辑状态执行以下 
				if(edit_flag == 0){
					edit_goods_cart.setText("完成");
					ll_cart_3.setVisibility(View.INVISIBLE);
					bt_delete.setVisibility(View.VISIBLE);
					edit_flag =1;
				}//如果编辑状态执行以下
				else if(edit_flag == 1){
					edit_goods_cart.setText("编辑");
					ll_cart_3.setVisibility(View.VISIBLE);
					bt_delete.setVisibility(View.INVISIBLE);
					edit_flag = 0;
				}
				
			}
			
		});
	}
	
	
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	//准备数据
	public void preparaData() {
		// The user id comes from the "user" preferences and falls back to a fixed default when
		// none is stored. It is kept in `suid` because the delete requests reuse it.
		suid = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("vip_id", "haha");
		Log.i("data",suid+"Id");
		// Asks the server for this user's cart rows with state 0.
		String url="http://"+ip+"/qcqy/ShoppingServlet?op=selectshopping&suid="+suid+"&state="+0;
		StringRequest stringRequest = new  StringRequest(Request.Method.GET, url, 
				new Response.Listener<String>(){

					@Override
					public void onResponse(String response) {
						try {
							// Volley delivers onResponse on the main thread. The list and total
							// are cleared before parsing, so a parse failure leaves the rows read
							// before the failure in `lists`.
							lists.clear();
							total_money = 0;
							pay_money_count.setText("合计：¥"+total_money);
						 
				        	// The response must be a JSON array of objects. "id", "color",
				        	// "count", "totalprice", "size" and "img" are required, while "name"
				        	// is read with optString, so a missing name does not fail the parse.
				        	JSONArray jsonAry =new JSONArray(response);
				        	Log.i("data","购物车中商品:json:---->"+jsonAry.toString());
				        	
					      
				        	for (int i = 0;i <jsonAry.length();i++){
				        		JSONObject obj = jsonAry.getJSONObject(i);
				        		FourthPagerbean bean = new FourthPagerbean();
				        		bean.id=obj.getString("id");
				        		
				        		bean.color = obj.getString("color");
				        		bean.count = obj.getString("count");
				        		bean.totalprice =  obj.getString("totalprice");
				        		bean.size = obj.getString("size");
				        		bean.img = obj.getString("img");
				        		bean.name = obj.optString("name");
				        		bean.is = false;
				        		lists.add(bean);	
				        	}		        	
							 Log.i("data", "lists.size:-->"+lists.size());

 				        	// Handled as message 3: notify the adapter and show the empty-cart
 				        	// image when no rows came back.
 				        	Message msg = Message.obtain();
				        	msg.what=3;
				        	handler.sendMessage(msg);
				        	} catch (Exception e) {
				        		// Message 5 only shows the empty-cart image. It does not notify
				        		// the adapter.
				        		Message msg = Message.obtain();
					        	msg.what=5;
					        	handler.sendMessage(msg);
				        	  e.printStackTrace();
				        	}	    	 
					}	            				            
		        },
				new Response.ErrorListener() {
		            @Override
		            public void onErrorResponse(VolleyError error) {
		            	// On a network error the current list and total are left unchanged.
		            	Log.i("data", "请求错误，消息:"+error.getMessage());
		                Toast.makeText(getActivity(), "请求数据错误", Toast.LENGTH_SHORT).show();
		            }
				});
		//将请求加入到请求队列中
		mQueue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_givemoney:
			// `payList` is rebuilt on each click from the rows whose `is` flag is set. It holds
			// those same bean objects, not copies.
			payList.clear();
			for(int i =0;i<lists.size();i++){
				if(lists.get(i).is){
					FourthPagerbean payBean = new FourthPagerbean();
					payBean = lists.get(i);
					payList.add(payBean);
				}
			}
			Intent intent = new Intent(getActivity(),DeterMineOrderActivity.class);
			intent.putExtra("payList", payList);
			startActivity(intent);
			break;
		case R.id.bt_fourth_delete:
			// This local `flag` is a read index separate from the field of the same name. It
			// advances only past unchecked rows, because removing a row shifts the next one into
			// the same slot. For example, with [A✓, B, C✓]: A is removed at index 0, B moves index
			// 0→1, C is removed at index 1, leaving [B], and dellist holds [A.id, C.id].
			int flag=0;
			int lists_count=lists.size();
			ArrayList<String> dellist = new ArrayList<String>();//记录选中的ID
			goodsBuyInfoAdapter.notifyDataSetChanged();
			for(int i=0;i<lists_count;i++){
				if(lists.get(flag).is){
					Log.i("data", lists.size()+"第一次集合大小");
				
					goodsBuyInfoAdapter.notifyDataSetChanged();
					dellist.add(lists.get(flag).id);
					lists.remove(flag);
				}else{
					flag++;
				}	
			}
				//遍历集合，让每个是否选中的状态改变回去
				for(int i=0;i<lists.size();i++){
					Log.i("data", lists.size()+"删除之后集合大小");
					lists.get(i).is=false;
					goodsBuyInfoAdapter.notifyDataSetChanged();
				}
				// Every remaining row is now unchecked, so the total is reset to 0 to match.
				total_money = 0;
				pay_money_count.setText("合计：¥"+total_money);
			// The rows are already gone locally before any server call is made. One thread per id
			// sends the delete, and each reports its own result to `handler`.
			for(int i=0;i<dellist.size();i++){
				Log.i("data", "条件成立");
				currentDeleteIndex = i;
				final String url1 = "http://"+ip+"/qcqy/ShoppingServlet?op=delsh&suid="+suid+"&sid="+dellist.get(i);				

				
				Log.i("data", url1+"url1");
				new Thread(){
                    @Override
                    public void run() {
                            try {
                                URL url = new URL(url1);
                                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                conn.setRequestMethod("GET" );
                                // If the connection is not made within 5000 ms, an exception is
                                // thrown and the catch below reports it as a failure (message 6).
                                conn.setConnectTimeout(5000);
                                int code =conn.getResponseCode();
                                Log.i("data", code+"");
                                if(code==200){
                                    InputStream is = conn.getInputStream();
                                    String response = StreamUtils.toString(is);
                                    Log.i("data", response+"response");
                                    JSONObject json = new JSONObject(response);
                                    Message msg = Message.obtain();
                                   
                                    // Success means an HTTP 200 and a JSON body whose "code" is
                                    // exactly "success". Anything else is treated as a failure.
                                    if(json.getString("code").equals("success")){
                                    	msg.what = 4;
                                    	Log.i("data1", "删除成功");
                                        handler.sendMessage(msg);                                     	
                                    }else{
                                    	msg.what = 6;
                                    	Log.i("data1", "删除失败");
                                        handler.sendMessage(msg);
                                    }                               
                                }else{
                                	Log.i("data", "!200");
                                	// A non-200 status or any exception is also reported as
                                	// message 6, which reloads the cart from the server.
                                	handler.sendEmptyMessage(6);
                                }
                            } catch (Exception e) {
                                handler.sendEmptyMessage(6);
                                e.printStackTrace();
                            }
                       
                        
                    }
            }.start();
			}
			break;
		}

	}
	//刷新购物车列表
	@Override
	public void onResume() {

		super.onResume();
		// The cart is reloaded every time the fragment becomes visible again, so changes made
		// elsewhere show up here.
		preparaData();

	}
	
	//清空
	public void empty(){
		// Unchecks every row and refreshes the list. `total_money` and the total label are left
		// unchanged.
		for(int i=0;i<lists.size();i++){
			lists.get(i).is = false;
		}
		goodsBuyInfoAdapter.notifyDataSetChanged();
	}

	private static int currentDeleteIndex;//要删除的商品位置
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
	public void shanchu(View v){
		Log.i("data1", "点击删除了");
	}
	public void quxiao(View v){
		Log.i("data1", "点击取消了");
	}
}
