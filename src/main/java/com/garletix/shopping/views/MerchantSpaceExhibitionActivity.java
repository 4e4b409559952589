/*
 * Shows one merchant's details and product list, and opens a product's booking screen when a row
 * is tapped. onCreate binds the views and loads the server host from a bundled properties file. It
 * fills the merchant header from the launching intent's extras, then requests that merchant's
 * products using the intent's "id". The Volley response rebuilds the shared lists field and posts
 * a message to handler, which either reveals the empty-list notice or attaches an SHGoodsLVAdapter
 * over lists. Row clicks index that same lists by position and copy the product fields, plus the
 * forwarded delivery address, into a SerializableMap for MerchantSpaceReserveActivity.
 */
package com.garletix.shopping.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.markupartist.android.widget.ActionBar;
import com.garletix.shopping.R;
import com.garletix.shopping.adapter.SHGoodsLVAdapter;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.netdata.RequestManager;
import com.garletix.shopping.utils.BaseActivity;
import com.garletix.shopping.utils.SerializableMap;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

//商家商品展示界面
public class MerchantSpaceExhibitionActivity extends BaseActivity {
	
	/**
	 * Shared queue taken from ShoppingApplication; getData adds its single product request here.
	 */
	private RequestQueue mQueue;
	ActionBar actionbar;
	TextView tv;
	Intent intent;
	/**
	 * Merchant id from the "id" extra; it is sent as the mid query parameter.
	 */
	String id;
	JSONArray jsonAry;
	JSONObject jsonObj;
	TextView tv_top,tv_shop_name,tv_shop_telephone,tv_shop_address,tv_shop_detailed;
	ListView lv_shanghu_goods;
	ImageLoader mImageLoader;
	/**
	 * Product rows, one map per JSON element, keyed detailed, yprice, xprice, zan, colorid, img,
	 * id and sizeid; it backs both the adapter and the row click handler.
	 */
	ArrayList<HashMap<String, Object>> lists;
	NetworkImageView niv_shop_image;
	/**
	 * Server host read from shopping_config.properties; it is prefixed to the product request and
	 * to every product image URL.
	 */
	String ip;
	
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * the view updates below run there.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			// what 1 means the server returned an empty array, so the hidden notice is shown and
			// no adapter is set.
			case 1:
				tv_top.setVisibility(View.VISIBLE);
				break;
			case 3:
				
				// A fresh adapter is built on every load and is given the lists field itself.
				SHGoodsLVAdapter adapter = new SHGoodsLVAdapter(MerchantSpaceExhibitionActivity.this, lists, mImageLoader);
				
				lv_shanghu_goods.setAdapter(adapter);
				break;
			default:
				break;
			}
			
			
			
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shanghu_goods);
		initView();
		// Must be set before initData, which hands this loader to the header NetworkImageView.
		mImageLoader = RequestManager.getImageLoader();
		lists = new ArrayList<HashMap<String,Object>>();
		// Must run before getData, whose URL is built from ip.
		getIp();
		mQueue = ShoppingApplication.mQueue;
		intent = getIntent();
		id = intent.getStringExtra("id");
		
		Log.i("key", "id:----->"+id);
		
		// initData reads the views bound in initView and the intent saved just above, so this
		// order is required.
		initData();
		getData();
		addListener();
		setupViews();
	}
	private void setupViews() {
		/** 标题等设置*/
		actionbar.setTitle(R.string.firstpager_commodity_show);
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setHomeAction(new ActionBar.Action() {
			
			@Override
			public void performAction(View view) {
				finish();
			}
			
			@Override
			public int getDrawable() {
				return R.drawable.app;
			}
		});
	}
	private void initView() {
		actionbar = (ActionBar) findViewById(R.id.actionbar_base);
		tv = (TextView) findViewById(R.id.tv_shanghu_goods);
		tv_top = (TextView) findViewById(R.id.tv_shanghu_goods);
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_shop_telephone = (TextView) findViewById(R.id.tv_shop_telephone);
		tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
		tv_shop_detailed = (TextView) findViewById(R.id.tv_shop_detail);
		niv_shop_image = (NetworkImageView) findViewById(R.id.niv_shop_image);
		lv_shanghu_goods = (ListView) findViewById(R.id.lv_shanghu_goods);
		
	}
	private void addListener() {
		lv_shanghu_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MerchantSpaceExhibitionActivity.this,MerchantSpaceReserveActivity.class);
				
				HashMap<String, Object> map = new HashMap<String, Object>();
				
				// position comes from the list view and is used directly as an index into lists,
				// the same list the adapter was built from.
				map.put("detail", lists.get(position).get("detailed").toString());
				map.put("discount", lists.get(position).get("yprice").toString());
				map.put("price", lists.get(position).get("xprice").toString());
				map.put("c_zan", lists.get(position).get("zan").toString());
				map.put("cimg", lists.get(position).get("img").toString());
				map.put("color", lists.get(position).get("colorid").toString());
				map.put("cid", lists.get(position).get("id").toString());
				map.put("size", lists.get(position).get("sizeid").toString());
				//将收货地址也传递过去
				map.put("sendaddr", MerchantSpaceExhibitionActivity.this.intent.getStringExtra("sendaddr"));
				//利用序列化传递过去
				SerializableMap myMap = new SerializableMap();
				myMap.setMap(map);
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("map", myMap);
				intent.putExtra("bundle", bundle);
				
				startActivity(intent);
			}
		});
	}
	
	
	
	/**
	 * Loads the classpath resource shopping_config.properties and keeps its "ip" entry; on an
	 * IOException the trace is printed and ip ends up null.
	 */
	private void getIp() {
		InputStream in = GoodsShowActivity.class.getClassLoader().getResourceAsStream("shopping_config.properties");
		Properties pro = new Properties();
		
		try {
			pro.load(in);
			in.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		ip = pro.getProperty("ip");
	}
	//显示上个界面传来的商家信息
	private void initData() {
		tv_shop_name.setText(intent.getStringExtra("shop_name"));
		tv_shop_telephone.setText(intent.getStringExtra("phone"));
		tv_shop_address.setText(intent.getStringExtra("address"));
		tv_shop_detailed.setText(intent.getStringExtra("detailed"));
		// The image URL comes straight from the "img" extra, unlike product images, which get the
		// host prefix in getData.
		niv_shop_image.setImageUrl(intent.getStringExtra("img"), mImageLoader);
	}
	
		private void getData() {
			String strUrl = "http://"+ip+"/qcqy/CommodityServlet?op=selCommoditiesByid&mid="+id;
			StringRequest stringRequest = new StringRequest(Request.Method.GET, strUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						
						try {
							// The body must be a top-level JSON array; anything else throws and is
							// caught below, so no message is sent and the list stays as it was.
							jsonAry = new JSONArray(response);
							Log.i("key", "json:---->"+jsonAry.toString());
							// Cleared before refilling so a repeated response does not append
							// duplicate rows.
							MerchantSpaceExhibitionActivity.this.lists.clear();
							
							Log.i("key", "jsonAry.length()___------>"+jsonAry.length());
								
								for (int i = 0; i < jsonAry.length(); i++) {
									Log.i("key", "i="+i);
									HashMap<String, Object> map = new HashMap<String, Object>();
									// getString throws if any key is missing, which abandons the
									// loop with lists only partly rebuilt and skips the handler
									// message.
									JSONObject jsonObj = jsonAry.getJSONObject(i);
									
									String cDetailed = jsonObj.getString("detailed");
									String yprice = jsonObj.getString("yprice");
									String xprice = jsonObj.getString("xprice");
									String zan = jsonObj.getString("zan");//点赞
									String colorid = jsonObj.getString("colorid");//颜色
									String imgurl = "http://"+ip+"/qcqy/"+jsonObj.getString("img");//url相对路径
									// Shadows the merchant id field, but only inside this loop.
									String id = jsonObj.getString("id");
									String sizeid = jsonObj.getString("sizeid");
									
									Log.i("key", ">>>>>>>>>>cDetailed:"+cDetailed+"cimg:"+imgurl);
									
									map.put("detailed", cDetailed);
									map.put("yprice", xprice);
									map.put("xprice", yprice);
									map.put("zan", zan);
									map.put("colorid", colorid);
									map.put("img", imgurl);
									map.put("id", id);
									map.put("sizeid", sizeid);
									
									MerchantSpaceExhibitionActivity.this.lists.add(map);
								}
								// The message code decides the UI: 1 for no products, 3 to attach
								// the adapter.
								Message msg = Message.obtain();
								
								if(MerchantSpaceExhibitionActivity.this.lists.size()==0){
									//没有数据，则在上方显示提示语
									msg.what=1;
								}else{
									msg.what=3;//有数据，则开始加载数据界面
								}
								handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Failures are only logged; no message goes to handler, so neither the
						// notice nor the list appears.
						Log.i("key", "请求错误，消息:"+error.getMessage());
					}
				});
			mQueue.add(stringRequest);
		}
	
	
	

}
