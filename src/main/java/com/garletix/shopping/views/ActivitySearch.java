/*
 * Searches products by name and shows the results in a grid; tapping a cell opens the detail
 * screen for that product. onResume runs the search for the "search" text from the launching
 * intent, and the button runs it again for the typed text. Both paths clear and refill two
 * parallel lists: lists, a set of maps the grid adapter shows, and gLists, the Goods objects
 * passed on click. The handler then rebuilds the adapter. The server address comes from the
 * properties file read in getIp.
 */
package com.garletix.shopping.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.garletix.shopping.R;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.adapter.GVSearchAdapter;
import com.garletix.shopping.bean.Goods;
import com.garletix.shopping.fragment.FirstPager;
import com.garletix.shopping.netdata.RequestManager;
import com.garletix.shopping.utils.JsonParseUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivitySearch extends BaseActivity{
	GridView gv_search;
	Button bt_search;
	EditText et_content;
	ArrayList<HashMap<String, Object>> lists;
	ImageLoader mImageLoader;
	RequestQueue mQueue;
	String ip,content;	
	JSONArray jsonAry;
	/**
	 * Kept index-aligned with lists, so a grid position also indexes the Goods sent to the detail
	 * screen. Both response listeners rebuild the two lists together to keep this true.
	 */
	List<Goods> gLists;
	/**
	 * Only what 3 is acted on, and the adapter is rebuilt each time from the current lists.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 3) {
				GVSearchAdapter adapter = new GVSearchAdapter(lists,ActivitySearch.this, mImageLoader);
				gv_search.setAdapter(adapter);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		gv_search = (GridView) findViewById(R.id.gv_search);
		bt_search = (Button) findViewById(R.id.bt_search_activity);
		et_content = (EditText) findViewById(R.id.et_search_activity);
		lists = new ArrayList<HashMap<String,Object>>();
		mImageLoader = RequestManager.getImageLoader();
		mQueue = ShoppingApplication.mQueue;
		gLists = new ArrayList<Goods>();
		getIp();
		addListener();
	}
	private void addListener() {
		gv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ActivitySearch.this,
						GoodsDetailActivity.class);	
				Bundle bundle = new Bundle();
				// This lookup relies on gLists having the same order and length as the maps shown
				// in the grid.
				Goods mGoods = gLists.get(position);
				bundle.putSerializable("map", mGoods);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
		bt_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				content = et_content.getText().toString();
				try {
					// The typed text is percent-encoded for the query string. If the encoding
					// throws, content keeps the raw text.
					content = URLEncoder.encode(content, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				ArrayList<String> info = new ArrayList<String>();
				String url = "http://" + ip
						+ "/qcqy/CommodityServlet?op=selectbyname&name="+content;
				StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								// Both lists are rebuilt from the same parsed result, so their
								// indexes line up. Maps built on this path carry only four keys,
								// fewer than the onResume path adds.
								List<Goods> goods = JsonParseUtils.parseJsonHot(response);
								gLists.clear();
								gLists.addAll(goods);
								lists.clear();
								for (Goods g : goods) {
									HashMap<String, Object> map = new HashMap<String, Object>();
									map.put("cname", g.getCname());
									map.put("cDetailed", g.getcDetailed());
									map.put("cimg", g.getCimg());
									map.put("c_price", g.getC_price());
									lists.add(map);
								}
								
								handler.sendEmptyMessage(3);
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								Log.i("key", "请求错误，消息:" + error.getMessage());

							}
						});
				mQueue.add(stringRequest);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		content = getIntent().getStringExtra("search");
		
		ArrayList<String> info = new ArrayList<String>();
		// The intent's text is inserted as is, without the URL encoding that the button path
		// applies.
		String url = "http://" + ip
				+ "/qcqy/CommodityServlet?op=selectbyname&name="+content;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							// Both lists are cleared before parsing so that each response replaces
							// the previous results.
							lists.clear();
							gLists.clear();
							jsonAry = new JSONArray(response);
							Log.i("key", "json:---->"+jsonAry.toString());
							for (int i = 0; i < jsonAry.length(); i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								JSONObject obj = jsonAry.getJSONObject(i);
								String cName = obj.getString("name");
								String cDetailed = obj.getString("detailed");
								String cPrice = obj.getString("yprice");
								String cimg = "http://" + ip + "/qcqy/"
										+ obj.getString("img");
								map.put("cname", cName);
								map.put("cDetailed", cDetailed);
								map.put("cimg", cimg);
								map.put("c_price", cPrice);
								map.put("zan", obj.get("zan").toString());
								map.put("rebate", obj.get("rebate").toString());
								map.put("id", obj.get("id").toString());
								lists.add(map);
								
								Goods mGoods = new Goods();
								mGoods.setCname(cName);
								mGoods.setcDetailed(cDetailed);
								// Numeric fields are parsed as they are copied; for example, a
								// "zan" of "12" becomes 12. A non-numeric value throws into the
								// catch, leaving both lists partly filled and sending no refresh
								// message.
								mGoods.setC_price(Double.parseDouble(cPrice));
								mGoods.setCimg(cimg);
								mGoods.setC_zan(Integer.parseInt(obj.get("zan").toString()));
								// The same JSON id is stored as both mid and cid.
								mGoods.setMid(Integer.parseInt(obj.get("id").toString()));
								mGoods.setC_rebate(obj.get("rebate").toString());
								mGoods.setCid(Integer.parseInt(obj.get("id").toString()));
								// xprice is assigned directly to a public field of Goods and is
								// not added to the grid's map.
								mGoods.xprice = obj.getString("xprice");
								gLists.add(mGoods);
							}
							Message msg = Message.obtain();
							msg.what = 3;
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("key", "请求错误，消息:" + error.getMessage());

					}
				});
		mQueue.add(stringRequest);
	}
	/**
	 * Loads the ip key from shopping_config.properties through a class loader and logs it. Every
	 * URL built in this class depends on this value.
	 */
	public void getIp(){
		// 获取ip
		InputStream in = FirstPager.class.getClassLoader()
				.getResourceAsStream("shopping_config.properties");
		Properties pro = new Properties();
		try {
			pro.load(in);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		ip = (String) pro.get("ip");
		Log.i("key", "ip:"+ip);

	}	
}
