/*
 * Shows the goods of one category passed in by the caller. Each time the activity resumes, it
 * sends a GET request with the category from the intent extra "ttype" and the city from the
 * application. The parsed goods replace the contents of the shared gLists, and a message to the
 * handler attaches an adapter over that same list. Tapping a row opens the detail screen with the
 * Goods at that position, so gLists must stay in step with what the list shows.
 */
package com.garletix.shopping.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.garletix.shopping.R;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.adapter.GoodsShowGVAdapter;
import com.garletix.shopping.bean.Goods;
import com.garletix.shopping.fragment.FirstPager;
import com.garletix.shopping.netdata.RequestManager;
import com.garletix.shopping.utils.JsonParseUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class ClassifyGoodsShow extends BaseActivity {
	
	
	ListView			listview;
	ArrayList<HashMap<String,Object>> dataList;
	ImageView			iv_back;
	List<Goods> 		gLists;
	ImageLoader 		mImageLoader;
	RequestQueue		mQueue;
	String				ip;
	Intent				intent;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		// Views must exist before addListener attaches listeners, and ip and intent are set here
		// so they are ready when onResume runs prepareData after onCreate.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item2_classify);
		dataList = new ArrayList<HashMap<String,Object>>();
		initView();
		mQueue = ShoppingApplication.mQueue;
		mImageLoader = RequestManager.getImageLoader();
		intent	= getIntent();
		getIp();
		addListener();
	}
	
	private void getIp() {
		InputStream in = FirstPager.class.getClassLoader().getResourceAsStream("shopping_config.properties"); 
		Properties pro = new Properties(); 
		try {
			pro.load(in);
		} catch (IOException e) {
			e.printStackTrace(); 
		}  
		ip = (String) pro.get("ip");
		Log.i("key", "ip:" + ip);
	}

	//刷新界面
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so coming back from the detail screen fetches
		// the category again.
		prepareData();
	}
	
	/**
	 * 初始化控件
	 */
	public void initView(){
		listview =(ListView)findViewById(R.id.item2_lv_classify);
		iv_back = (ImageView)findViewById(R.id.iv_back_classify);
		gLists = new ArrayList<Goods>();
	}
	
	/**
	 * 控件添加监听器
	 */
	public void addListener(){
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(ClassifyGoodsShow.this, GoodsDetailActivity.class);
				Bundle bundle = new Bundle();
				Goods mGoods = gLists.get(position);
				// The Goods goes into a Bundle under "map", and that Bundle into the intent under
				// "bundle", so the detail screen must unpack both levels.
				bundle.putSerializable("map", mGoods);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
	}
	
	public void prepareData(){
		// If no city has been set yet, the UI thread waits 500 ms once and then goes on whatever
		// the value, so the address parameter can be the text "null".
		if(ShoppingApplication.city_loaction==null){
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		//获取主界面传过来的商品分类类型
		String ctype = intent.getStringExtra("ttype");
		Log.i("key", "ctype:-->"+ctype);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, 
								 "http://"+ip+"/qcqy/CommodityServlet?op=selCommoditiesByt&ctype="+ctype
								 +"&address="+ShoppingApplication.city_loaction, 
								new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				String data = response;
				List<Goods> goods = JsonParseUtils.parseJsonMore(data);
				// The contents are replaced in place rather than by assigning a new list, so an
				// adapter already holding gLists sees the new goods on notifyDataSetChanged.
				ClassifyGoodsShow.this.gLists.clear();
				ClassifyGoodsShow.this.gLists.addAll(goods);
				if(listview.getAdapter() != null){
					((BaseAdapter) listview.getAdapter()).notifyDataSetChanged();
				}
				Log.i("key", "dataList.size:-->"+dataList.size());
				// An empty result sends no message; if an adapter already exists, it was just
				// notified of the emptied list.
				if(ClassifyGoodsShow.this.gLists.size() != 0){
					handler.sendEmptyMessage(3);
				}
			}
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	Log.i("key","请求错误，消息:"+error.getMessage());
            }
		});
		mQueue.add(stringRequest);

	}
	
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Message 3 builds a fresh adapter over gLists each time, so every nonempty response
			// replaces the adapter.
			switch (msg.what) {
			case 3:// 商品分类
				GoodsShowGVAdapter adapter = new GoodsShowGVAdapter(ClassifyGoodsShow.this,gLists,mImageLoader);
				listview.setAdapter(adapter);
				break;

			default:
				break;
			}
		}
		
	};

}
