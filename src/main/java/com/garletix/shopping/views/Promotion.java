/*
 * Shows a promotions screen with a category strip in a GridView and a goods list below it, both
 * filled from the server whose host is read from a properties file. onCreate builds the views,
 * reads the host, starts two requests, then wires up the click listeners. A Volley request fills
 * gv_lists with categories, and an xUtils request fills gLists with goods of type A for the
 * current city. Each callback reports through handler, which sets the grid adapter on message 1
 * and refreshes the list on message 3. Tapping a category reloads gLists for its ttype, and
 * tapping a good opens its detail screen.
 */
package com.garletix.shopping.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garletix.shopping.R;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.adapter.PromotionGVtitleAdapter;
import com.garletix.shopping.adapter.PromotionGoodsShowAdapter;
import com.garletix.shopping.bean.Goods;
import com.garletix.shopping.netdata.RequestManager;
import com.garletix.shopping.utils.JsonParseUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class Promotion extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Bound to listview over gLists, so refilling gLists and calling notifyDataSetChanged redraws
	 * the list.
	 */
	private PromotionGoodsShowAdapter adapter;
	/**
	 * Categories in grid order, each map holding the strings ttype, ttypename and tid; a grid
	 * position indexes straight into this list.
	 */
	ArrayList<HashMap<String, Object>> gv_lists;
	GridView gv_title_classify;
	ImageView iv_back;
	ListView listview;
	ImageLoader mImageLoader;
	String url;
	String ip;
	RequestQueue mQueue = ShoppingApplication.mQueue;
	private HttpUtils mHttpUtils;
	/**
	 * Created once in initview and shared with the adapter, so loads clear and refill it rather
	 * than replace it.
	 */
	private List<Goods> gLists;
	ArrayList<HashMap<String, Object>> lists = new ArrayList<HashMap<String,Object>>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion);
		
		    // initview must run before preparaData because it creates mHttpUtils and gLists, and
		    // getIp must run before it so the URLs contain the host.
		    initview();
			getIp();
			preparaData();
			addListener();
	}
	private void preparaData() {
		
		gv_lists = new ArrayList<HashMap<String,Object>>();
		final StringRequest gvstringRequest = new StringRequest(Request.Method.GET,"http://"+ip+"/qcqy/CommoditytypeServlet?op=selcommCommoditytypes", 
            	new Response.Listener<String>(){

            		/**
            		 * String 解析json 
            		 */
					@Override
					public void onResponse(String response) {
						try {
							
							// Expects a JSON array of objects; getString throws on a missing key,
							// so the catch skips message 1 and rows added before the failure stay
							// unshown.
							JSONArray jsonAry = new JSONArray(response);
							
							Log.i("key", "promotion--title:--->"+jsonAry.toString());
							for (int i = 0; i < jsonAry.length(); i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								JSONObject obj = (JSONObject) jsonAry.get(i);
								String ttype = obj.getString("ttype");
								String ttypename = obj.getString("ttypename");
								String tid = obj.getString("tid");
								map.put("ttype", ttype);
								map.put("ttypename", ttypename);
								map.put("tid", tid);
								gv_lists.add(map);
							}
							Log.i("key", "lists.size():"+lists.size());
							//通知handler 去设置GridView
							Message msg = Message.obtain();
							msg.what = 1;
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
            	},
            	new Response.ErrorListener() {
            		@Override
            		public void onErrorResponse(VolleyError error) {
            			Log.i("key", "\u8bf7\u6c42\u5931\u8d25:\u6d88\u606f"+error.getMessage());
            		}
            	});
        mQueue.add(gvstringRequest);
        // 城市定位尚未完成时稍等一下
        if (ShoppingApplication.city_loaction == null) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
        
        
        if (ShoppingApplication.city_loaction != null) {
        try {
			Log.i("key", "\u5728\u4fc3\u9500\u9875\u9762\u4e2d\u83b7\u53d6\u57ce\u5e02\u5730\u5740city:"+URLDecoder.decode(ShoppingApplication.city_loaction,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        }
        
        // ctype=A is the category for the first load; a null city is concatenated as the text
        // "null".
        url = "http://"+ip+"/qcqy/CommodityServlet?op=selCommoditiesByt&ctype=A&address="+ShoppingApplication.city_loaction;
        Log.i("TEST", url);
        mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.i("TEST", "\u6570\u636e\u52a0\u8f7d\u5931\u8d25");
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String data = response.result;
				List<Goods> goods = JsonParseUtils.parseJsonMore(data);
				// Clears first so the list holds only this response, not one appended to the
				// previous category.
				gLists.clear();
				gLists.addAll(goods);
				handler.sendEmptyMessage(3);
			}
		});

        
	}
	
	/**
	 * 更新界面的Handler对象
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Message 1 builds a new grid adapter from gv_lists, message 3 redraws the goods list,
			// and other codes are ignored.
			switch (msg.what) {
			case 1://分类
				//设置GridView的数据适配器
				PromotionGVtitleAdapter adapter1 = new PromotionGVtitleAdapter(Promotion.this, gv_lists);
				gv_title_classify.setAdapter(adapter1);
				break;
			case 3:
                adapter.notifyDataSetChanged();
                break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 获取ip地址
	 */
	private void getIp() {
		// The properties file comes from the class path; ip stays null if it has no ip key.
		InputStream in = Promotion.class.getClassLoader().getResourceAsStream("shopping_config.properties");
		Properties pro = new Properties();
		try {
			pro.load(in);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		ip = pro.getProperty("ip");
	}

	/**
	 * 设置标题栏中GridView的条目点击事件 
	 */
	public void addListener() {
		gv_title_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// arg2 is the tapped grid position, used to pick that category's ttype from
				// gv_lists; the reply is handled the same way as the first load.
				mHttpUtils.send(HttpRequest.HttpMethod.GET,"http://"+ip+"/qcqy/CommodityServlet?op=selCommoditiesByt&ctype="+gv_lists.get(arg2).get("ttype").toString()+"&address="+ShoppingApplication.city_loaction , new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.i("TEST", "\u6570\u636e\u52a0\u8f7d\u5931\u8d25");
					}
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String data = response.result;
						List<Goods> goods = JsonParseUtils.parseJsonMore(data);
						gLists.clear();
						gLists.addAll(goods);
						handler.sendEmptyMessage(3);
					}
				});
			}
				
		});
		iv_back.setOnClickListener(this);
		
		/**
		 * 设置listview 的条目点击事件
		 */
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
						
						Intent intent = new Intent(Promotion.this,GoodsDetailActivity.class);
						Bundle bundle = new Bundle();
						// arg2 indexes gLists, which matches the adapter's rows; the Goods goes in
						// as Serializable under key map inside a bundle stored under extra bundle.
						Goods mGoods = gLists.get(arg2);
						bundle.putSerializable("map", mGoods);
						intent.putExtra("bundle", bundle);
						startActivity(intent);
			}
		});
	}

	/**
	 * 各个组件初始化
	 */
	private void initview() {
		
		gv_title_classify = (GridView) findViewById(R.id.gv_promotion_title_classify);
		iv_back = (ImageView) findViewById(R.id.iv_back_promotion);
		listview = (ListView) findViewById(R.id.lv_promotion_show);
		
		//初始化图片加载器
		mImageLoader = RequestManager.getImageLoader();
		
		mHttpUtils =  new HttpUtils();
		gLists = new ArrayList<Goods>();
        adapter = new PromotionGoodsShowAdapter(gLists, this, mImageLoader);
        
        //给listview设置适配器
        listview.setAdapter(adapter);

	}

	/**
	 * 设置点击事件
	 */
	@Override
	public void onClick(View arg0) {
		// Only the back image is registered here, and tapping it closes the screen.
		switch (arg0.getId()) {
		case R.id.iv_back_promotion:
			finish();
			break;
		default:
			break;
		}
	}
	
}
