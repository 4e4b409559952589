/*
 * Shows one product passed in from the merchant product list and lets the user like, dislike or
 * book it. onCreate unpacks the SerializableMap from the "bundle" extra into goodsMap before
 * initData runs. initData fills the price, discount, like count and image from that map and reads
 * the user id from the "user" preferences. The like and dislike images send the same addzan
 * request with type 0 or 1 and show the server's reply as the new count. The book button checks
 * the "logined" flag in the "Config" preferences and then submits one addShopping request.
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
import com.markupartist.android.widget.ActionBar;
import com.garletix.shopping.R;
import com.garletix.shopping.netdata.RequestManager;
import com.garletix.shopping.utils.BaseActivity;
import com.garletix.shopping.utils.SerializableMap;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/*商家点进来看见的商品详情页面*/
public class MerchantSpaceReserveActivity extends BaseActivity implements View.OnClickListener{
	

	RequestQueue mQueue;
	ActionBar actionbar;
	ImageView iv_hui,iv_zan;
	TextView tv_goods_zan,tv_goods_price,tv_goods_discount,tv_detail;
	NetworkImageView niv_naviga_image;
	Button bt_goods_add,bt_goods_decrease,bt_book_goods;
	ImageLoader mImageLoader;
	
	/**
	 * Quantity to book; it starts at 1 and is not changed anywhere in this class, so the booked
	 * total equals the unit price.
	 */
	int goods_num = 1;//商品件数
	/**
	 * uid is read from "vid" in the "user" preferences and is null when absent; zan_num holds the
	 * latest like or dislike reply.
	 */
	String uid,zan_num,ip;//uid是唯一的用户id值
	/**
	 * Keys are detail, discount, price, c_zan, cimg, color, cid, size and sendaddr, as put by the
	 * sending screen.
	 */
	HashMap<String, Object> goodsMap;
	Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_details_logo);
		initView();
		getIp();
		/*获取上个界面传递过来的参数*/
		intent = getIntent();
		
		// Throws if the activity is started without the "bundle" extra or its "map" entry, since
		// both are dereferenced directly.
		SerializableMap myMap = (SerializableMap) intent.getBundleExtra("bundle").get("map");
		
		 goodsMap = (HashMap<String, Object>) myMap.getMap();
		 Log.i("key", "导航页面接受传递过来的Map:"+goodsMap.get("discount")+":"+goodsMap.get("price").toString());
		
		// Must follow the map unpacking because initData reads goodsMap; it also binds actionbar,
		// so setupViews has to come after it.
		initData();
		addListener();
		setupViews();
	}
	private void setupViews() {
		/** 标题等设置*/
		actionbar.setTitle(R.string.firstpager_commodity_reserve);
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setHomeAction(new ActionBar.Action() {
			
			@Override
			//点击返回关闭当前页面
			public void performAction(View view) {
				finish();
			}
			
			@Override
			public int getDrawable() {
				return R.drawable.app;
			}
		});
	}
	private void initData() {
		// actionbar is bound here rather than in initView.
		actionbar = (ActionBar) findViewById(R.id.actionbar_base);
		mQueue = RequestManager.getRequestQueue();
		mImageLoader = RequestManager.getImageLoader();
		
		SharedPreferences sp = getSharedPreferences("user",Context.MODE_PRIVATE);
		// When no id was saved this is null, and string concatenation then sends suid=null in the
		// booking URL.
		uid = sp.getString("vid", null);
		

		//设置显示数据
		tv_goods_zan.setText(goodsMap.get("c_zan").toString());
		// Example: discount "8.5" is displayed as 折扣:8.5折.
		tv_goods_discount.setText("折扣:"+goodsMap.get("discount").toString()+"折");
		tv_goods_price.setText("价格: ￥"+goodsMap.get("price").toString());
		niv_naviga_image.setImageUrl(goodsMap.get("cimg").toString(), mImageLoader);
	}
	private void initView() {
		
		tv_goods_zan = (TextView) findViewById(R.id.tv_navigation_goods_detail_zan);
		niv_naviga_image = (NetworkImageView) findViewById(R.id.niv_navigation_goods_information_big);
		tv_goods_discount = (TextView) findViewById(R.id.tv_navigation_goods_detail_discount);
		tv_goods_price = (TextView) findViewById(R.id.tv_navigation_goods_detail_price);
		bt_book_goods = (Button) findViewById(R.id.bt_navigation_goods_cart_book);
		iv_hui = (ImageView) findViewById(R.id.iv_navigation_goods_detail_hui);
		iv_zan = (ImageView) findViewById(R.id.iv_navigation_goods_detail_zan);
		
	}
	private void preparaData() {
		
	}
	private void addListener() {
		iv_hui.setOnClickListener(this);
		iv_zan.setOnClickListener(this);
		bt_book_goods.setOnClickListener(this);
	}
	/**
	 * Same lookup as the product list screen: the "ip" entry of shopping_config.properties, or
	 * null when it cannot be loaded.
	 */
	private void getIp() {
		InputStream in = GoodsShowActivity.class.getClassLoader().getResourceAsStream("shopping_config.properties");
		Properties pro = new Properties();
		
		try {
			pro.load(in);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		ip = pro.getProperty("ip");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_navigation_goods_detail_zan://赞一个
			// type=0 marks a like; the reply body is shown as the new count, in red.
			String strur2 = "http://"+ip+"/qcqy/ShoppingServlet?op=addzan&type=0&cid="+goodsMap.get("cid").toString();
			StringRequest stringRequest2 = new StringRequest(Request.Method.GET, strur2, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i("key", "点赞的返回值:"+response);
					zan_num = response;
					//在UI线程操作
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
			
			// Disabled right after queuing, so each image sends at most one request per screen
			// instance, whatever the outcome.
			iv_zan.setClickable(false);//点击完之后使其不能单击
			
			break;
		case R.id.iv_navigation_goods_detail_hui://踩一脚
			// Same endpoint as the like case, with type=1.
			String strurl = "http://"+ip+"/qcqy/ShoppingServlet?op=addzan&type=1&cid="+goodsMap.get("cid").toString();
			StringRequest stringRequest = new StringRequest(Request.Method.GET, strurl, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i("key", "点坏的返回值:"+response);
					zan_num = response;
					//在UI线程操作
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
			
			iv_hui.setClickable(false);//点击完之后使其不能单击
			
			break;
		case R.id.bt_navigation_goods_cart_book://预订 功能
			
			SharedPreferences sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
			// Only this boolean flag is checked; the uid read in initData is not re-read here.
			boolean flag = sp.getBoolean("logined", false);
			if(flag){
				//已经登录了,则数据库产生结果
				Log.i("key", "这里是商品详情页，若未登录或未填地址录则不执行此行");
				
				String sid = goodsMap.get("cid").toString();
				String suid = uid;
				String num = String.valueOf(goods_num);
				// Throws NumberFormatException if price is not numeric, which ends onClick before
				// any request is queued.
				float price = Float.valueOf(goodsMap.get("price").toString());
				// With goods_num 1 and price "59.9", total is "59.9"; a quantity of 2 would give
				// "119.8".
				String total =String.valueOf(goods_num*price);
				String size=goodsMap.get("size").toString();
				String color=goodsMap.get("color").toString();
				Log.i("key", "这是导航商品详情页的预订功能sid:"+sid+"suid:"+suid+"price:"+price+"total:"+total+"size:"+size+"color:"+color);
				
				// Only size and color are URL-encoded; sid, suid, num and total are appended as
				// they are.
				String url ="http://"+ip+"/qcqy/ShoppingServlet?op=addShopping&sid="+sid+"&suid="+suid+"&num="+num+"&total="+total+"&size="+Uri.encode(size)+"&S_Color="+Uri.encode(color) ;
				StringRequest stringReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("key", "商品详情页数据提交返回值:"+response);
						// Any response body is treated as success; only a Volley error shows the
						// failure toast.
						Toast.makeText(MerchantSpaceReserveActivity.this, "预订商品成功!!!", Toast.LENGTH_SHORT).show();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("key", "商品详情页请求错误:"+error);
						Toast.makeText(MerchantSpaceReserveActivity.this, "预订失败", Toast.LENGTH_SHORT).show();
					}
				});
				mQueue.add(stringReq);
				
			}else{
				//还未登录，请先登录,不执行预订功能
				Toast.makeText(this, "请先登录...", Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			break;
		}
	}

}
