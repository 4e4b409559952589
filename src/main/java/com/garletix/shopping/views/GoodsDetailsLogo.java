/*
 * Shows a product handed over from the navigation screen as a map and lets the user like or
 * dislike it, book it into the server cart, or open map navigation. onCreate reads the map from
 * the intent, loads the server host, fills the views from map entries, and then attaches the click
 * handling. Network calls go through the shared Volley queue from RequestManager, so their results
 * arrive later in listener callbacks. initData reads "c_zan", "discount", "price" and "cimg" from
 * the map; the clicks also read "cid", and booking additionally reads "size" and "color".
 */
package com.garletix.shopping.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.garletix.shopping.R;
import com.garletix.shopping.netdata.RequestManager;
import com.garletix.shopping.utils.SerializableMap;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class GoodsDetailsLogo extends BaseActivity implements View.OnClickListener {
	
	ImageView iv_back,iv_hui,iv_zan;
	Button bt_book_goods,bt_route,bt_goods_decrease,bt_goods_add;
	TextView tv_detail,tv_goods_discount,tv_goods_price,tv_goods_zan;
	NetworkImageView niv_naviga_image;
	String vip_id,ip,zan_num;
	RequestQueue mQueue;
	ImageLoader mImageLoader;
	Intent intent;
	HashMap<String, Object> goodsMap;
	/**
	 * Quantity to book; it starts at 1 and is sent as num.
	 */
	int goods_num=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_details_logo);
		
		
		// initView must run before initData, which writes into the views it finds, and getIp must
		// run before any click builds a request URL.
		initView();
		getIp();
		intent = getIntent();
		// The product arrives wrapped in a SerializableMap stored under "map" inside the Bundle
		// extra named "bundle".
		SerializableMap myMap = (SerializableMap) intent.getBundleExtra("bundle").get("map");
		goodsMap = (HashMap<String, Object>) myMap.getMap();
		Log.i("key", "导航页面接受传递过来的Map:"+goodsMap.get("discount")+":"+goodsMap.get("price").toString());
		initData();
		addListener();
	}
	
//	接受数据,设置更新数据
	private void initData() {
//		请求队列
		mQueue = RequestManager.getRequestQueue();
		mImageLoader = RequestManager.getImageLoader();
//		接口取到用户ID
		SharedPreferences user_sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		// Null when no user id is stored.
		vip_id = user_sp.getString("vip_id", null);
		
//		设置得到的数据,更新UI
		
		tv_goods_zan.setText(goodsMap.get("c_zan").toString());
		// A discount value of 8 shows as "折扣:8折", and a price of 99 shows as "价格: ￥99".
		tv_goods_discount.setText("折扣:"+goodsMap.get("discount").toString()+"折");
		tv_goods_price.setText("价格: ￥"+goodsMap.get("price").toString());
		// NetworkImageView fetches the image through the shared ImageLoader.
		niv_naviga_image.setImageUrl(goodsMap.get("cimg").toString(), mImageLoader);
		
	}
	
	private void initView() {
		tv_goods_zan = (TextView) findViewById(R.id.tv_navigation_goods_detail_zan);
		niv_naviga_image = (NetworkImageView) findViewById(R.id.niv_navigation_goods_information_big);
		tv_goods_discount = (TextView) findViewById(R.id.tv_navigation_goods_detail_discount);
		tv_goods_price = (TextView) findViewById(R.id.tv_navigation_goods_detail_price);
		bt_book_goods = (Button) findViewById(R.id.bt_navigation_goods_cart_book);
		bt_route = (Button) findViewById(R.id.bt_navigation_goods_cart);
		iv_hui = (ImageView) findViewById(R.id.iv_navigation_goods_detail_hui);
		iv_zan = (ImageView) findViewById(R.id.iv_navigation_goods_detail_zan);
		iv_back = (ImageView) findViewById(R.id.iv_navigation_back_goods_details);
	}

	private void preparaData() {
		
	}
//加载事件
	private void addListener() {
		iv_hui.setOnClickListener(this);
		iv_zan.setOnClickListener(this);
		bt_book_goods.setOnClickListener(this);
		bt_route.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}
	
	private void getIp() {
		// Uses the same properties file and key as GoodsDetailActivity3.getIp, but keeps the
		// result in the ip field and closes the stream after loading.
		InputStream in = GoodsShowActivity.class.getClassLoader().getResourceAsStream("shopping_config.properties");
		//得到属性集
		Properties pro = new Properties();
		try {
			//加载属性文件
			pro.load(in);
			in.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		//得到具体属性的值
		ip = pro.getProperty("ip");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_navigation_back_goods_details:
			finish();
			break;
		case R.id.iv_navigation_goods_detail_zan:
			
//			请求服务器版点赞
			String strur2 = "http://"+ip+"/qcqy/ShoppingServlet?op=addzan&type=0&cid="+goodsMap.get("cid").toString();
			StringRequest stringRequest2 = new StringRequest(Request.Method.GET, strur2, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i("key", "点赞的返回值:"+response);
					zan_num=response;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tv_goods_zan.setText(zan_num);
							tv_goods_zan.setTextColor(Color.RED);
						}
					});
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i("key", "错误消息:"+error.getMessage());
				}
			});
			mQueue.add(stringRequest2);
			// The icon is disabled right after the request is queued, before any reply. So each
			// screen instance sends at most one like from this icon, even when the request fails.
			iv_zan.setClickable(false);
			
			break;
		case R.id.iv_navigation_goods_detail_hui:
			
//			请求服务器版点坏
			String strurl = "http://"+ip+"/qcqy/ShoppingServlet?op=addzan&type=1&cid="+goodsMap.get("cid").toString();
			StringRequest stringRequest = new StringRequest(Request.Method.GET, strurl, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i("key", "点坏的返回值:"+response);
					zan_num=response;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							tv_goods_zan.setText(zan_num);
							tv_goods_zan.setTextColor(Color.RED);
						}
					});
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i("key", "错误消息:"+error.getMessage());
				}
			});
			mQueue.add(stringRequest);
			iv_hui.setClickable(false);
			break;
		case R.id.bt_navigation_goods_cart_book:
					SharedPreferences sp4 = getSharedPreferences("Config",
							Context.MODE_PRIVATE);
					boolean flag4 = sp4.getBoolean("logined", false);
					// A logged-out user only gets a toast here and stays on this screen.
					if (!flag4) {

						Toast.makeText(this, "请先登录...", Toast.LENGTH_SHORT).show();
					} else {
			// 这里购物车数据的接口
						Log.i("key", "这里是商品详情页，若未登录或未填地址录则不执行此行");
			String sid = goodsMap.get("cid").toString();
			String num = String.valueOf(goods_num);
			
			float price =Float.valueOf(goodsMap.get("price").toString());//商品的单价	
			// The total is goods_num times the float price, so a price of "88.5" with goods_num 1
			// gives "88.5".
			String total=String.valueOf(goods_num * price ) ;//总价
			
			String size = goodsMap.get("size").toString();//大小
			String color = goodsMap.get("color").toString();//颜色
			Log.i("key", new StringBuilder().append("这是导航商品详情页的预订功能").append("sid:").append(sid)
					.append("suid:").append(vip_id).append("price:").append(price)
					.append("total:").append(total).append("size:").append(size).append("color:")
					.append(color).toString());
			
			// Size and colour are URL-encoded because they may contain spaces or non-ASCII text;
			// the other values are appended as they are.
			String url = new StringBuilder().append("http://").append(ip)
					.append("/qcqy/ShoppingServlet?op=addShopping")
					.append("&sid=").append(sid).append("&suid=").append(vip_id)
					.append("&num=").append(num).append("&total=").append(total)
					.append("&size=").append(Uri.encode(size)).append("&S_Color=").append(Uri.encode(color)).toString();

			StringRequest stringReq = new StringRequest(Request.Method.GET, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.i("key", "商品详情页数据提交返回值:" + response);
							// Any reply counts as success; only a Volley error, such as a network
							// failure or an error status, shows the failure toast.
							Toast.makeText(GoodsDetailsLogo.this, "预订商品成功!!!", Toast.LENGTH_SHORT).show();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.i("key", "商品详情页请求错误:" + error);
							Toast.makeText(GoodsDetailsLogo.this, "预订失败", Toast.LENGTH_SHORT).show();
						}
					});

			mQueue.add(stringReq);
						}
			
			break;
		case R.id.bt_navigation_goods_cart:
			Log.i("key", "跳转到导航页");
			// Opens MapNavigation with no extras.
			Intent intent = new Intent(this, MapNavigation.class);
			startActivity(intent);
			break;
		}
	}
}
