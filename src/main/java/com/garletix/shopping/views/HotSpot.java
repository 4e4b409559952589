/*
 * Shows product categories in a grid and the products of one category in a list, scoped to the
 * city held in ShoppingApplication. onCreate creates the list adapter over gLists, wires listeners
 * and reads the server ip, then preparaData sends two requests. A Volley request fills gv_lists
 * with category types, and message 1 creates the grid adapter. An xUtils request fills gLists with
 * products of type 1018, and message 3 refreshes the list. Tapping a category refetches products
 * for its ttype, and tapping a product opens GoodsDetailActivity. gLists is one instance shared
 * with the adapter and is always refilled in place.
 */
package com.garletix.shopping.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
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
import com.garletix.shopping.adapter.HotSpotGoodsShowAdapter;
import com.garletix.shopping.adapter.PromotionGVtitleAdapter;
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

public class HotSpot extends BaseActivity implements View.OnClickListener {
	ImageView iv_back;
	GridView gv_hotspot_classify_title;
	ListView listview;
	ArrayList<HashMap<String, Object>> lists;
	private HttpUtils mHttpUtils;
	String ip;// ip地址

	ArrayList<HashMap<String, Object>> gv_lists;
	/**
	 * Uses the queue held by the application rather than creating one per screen.
	 */
	RequestQueue mQueue = ShoppingApplication.mQueue;
	// 定义缓存内存大小
	final LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(20);

	// 实现ImageCache，用lruCache缓存图片
	ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {

		@Override
		public Bitmap getBitmap(String url) {
			return lruCache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			lruCache.put(url, bitmap);
		}
	};

	ImageLoader mImageLoader;

	private HotSpotGoodsShowAdapter adapter;
	private List<Goods> gLists;

	/**
	 * Case 1 builds a new grid adapter from gv_lists each time categories load. Case 3 only
	 * notifies, because gLists is changed in place and the adapter already holds it.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1:
				// 代表数据初始化完毕
				PromotionGVtitleAdapter adapter1 = new PromotionGVtitleAdapter(
						HotSpot.this, gv_lists);
				gv_hotspot_classify_title.setAdapter(adapter1);
				break;

			case 3:
				/**
				 * 给所选择的listview做数据初始化
				 */
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_spot);

		mHttpUtils = new HttpUtils();

		gLists = new ArrayList<Goods>();

		initView();

		// The adapter receives the gLists reference, so later refills must keep this same
		// instance.
		adapter = new HotSpotGoodsShowAdapter(gLists, this, mImageLoader,
				mQueue, imageCache);
		listview.setAdapter(adapter);
		addListener();
		// Must run before preparaData, which builds both URLs from ip.
		getIp();
		// 获取商品类型和商品的数据
		preparaData();
	}

	public void preparaData() {
		gv_lists = new ArrayList<HashMap<String, Object>>();
		lists = new ArrayList<HashMap<String, Object>>();

		// If no city is known yet, waits 500 ms once on the calling thread. It then continues even
		// if the city is still null, in which case the URLs carry address=null.
		if (ShoppingApplication.city_loaction == null) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// 请求获取类型以后，可以手动点击进行刷新的数据
		StringRequest gvstringRequest = new StringRequest(Request.Method.GET,
				"http://" + ip + "/qcqy/CommoditytypeServlet?"
						+ "op=selcommCommoditytypes",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// 清空一次gvlist
						gv_lists.clear();
						try {
							JSONArray jsonAry = new JSONArray(response);
							Log.i("key", "hotspot--title:--->" + jsonAry.toString());
							for (int i = 0; i < jsonAry.length(); i++) {
								// 往gridview显示的集合添加数据
								HashMap<String, Object> map = new HashMap<String, Object>();
								// Each element must be an object with ttype, ttypename and tid. A
								// missing key throws and skips the message below, so the grid
								// stays unset.
								JSONObject obj = (JSONObject) jsonAry.get(i);
								String ttype = obj.getString("ttype");
								String ttypename = obj.getString("ttypename");
								String tid = obj.getString("tid");
								map.put("ttype", ttype);
								map.put("ttypename", ttypename);
								map.put("tid", tid);
								gv_lists.add(map);
							}
							Log.i("key", "lists.size():" + lists.size());
							// 刷新适配器
							Message msg = Message.obtain();
							msg.what = 1;
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("key", "请求失败:消息" + error.getMessage());

					}
				});
		mQueue.add(gvstringRequest);

		// The city is decoded only for this log line; the request URLs carry it unchanged.
		if (ShoppingApplication.city_loaction != null) {
			try {
				Log.i("key", "在热点商品里获取城市地址ShoppingApplication.city_location:"
						+ URLDecoder.decode(ShoppingApplication.city_loaction,
								"UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}

		// 初始化进入热点页面商品的查询
		// 需要传地址类型和商品的类型
		String url = "http://" + ip
				+ "/qcqy/CommodityServlet?op=selCommoditiesByt&ctype=1018&address="
				+ ShoppingApplication.city_loaction;

		Log.i("URLLLL", url);

		// The failure callback is empty, so on error the list keeps its previous contents.
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String data = response.result;
				List<Goods> goods = JsonParseUtils.parseJsonHot(data);
				// clear and addAll act on the instance the adapter holds; assigning a new list
				// would leave the adapter showing stale data.
				gLists.clear();
				gLists.addAll(goods);

				handler.sendEmptyMessage(3);
			}

		});
	}

	/**
	 * 从配置文件获取ip
	 */
	private void getIp() {
		InputStream in = HotSpot.class.getClassLoader().getResourceAsStream(
				"shopping_config.properties");
		Properties pro = new Properties();
		try {
			pro.load(in);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		ip = pro.getProperty("ip");

	}

	public void initView() {
		gv_hotspot_classify_title = (GridView) findViewById(R.id.gv_hot_spot_title_classify);
		listview = (ListView) findViewById(R.id.lv_hot_spot_show);
		mImageLoader = RequestManager.getImageLoader();
		iv_back = (ImageView) findViewById(R.id.iv_back_hot_spot);
	}

	/**
	 * Each cell's position matches the gv_lists order used by the grid adapter, and its ttype
	 * selects the products. This request and the initial one both refill gLists, so whichever
	 * reply arrives last decides the list.
	 */
	public void addListener() {
		gv_hotspot_classify_title
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 找到自己的相应的GridView，根据相应地点击条目的不同来获取不同的请求
						// 根据position来创建不同的请求
						String chooseUrl = "http://"
								+ ip
								+ "/qcqy/CommodityServlet?op=selCommoditiesByt&ctype="
								+ gv_lists.get(position).get("ttype").toString() + "&address="
								+ ShoppingApplication.city_loaction;
						mHttpUtils.send(HttpRequest.HttpMethod.GET, chooseUrl,
								new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> response) {
										// 解析json
										String data = response.result;

										List<Goods> goods = JsonParseUtils
												.parseJsonHot(data);
										gLists.clear();
										gLists.addAll(goods);

										handler.sendEmptyMessage(3);
									}

									@Override
									public void onFailure(HttpException error,
											String msg) {

									}
								});
					}
				});

		iv_back.setOnClickListener(this);
		// 给listview设置监听
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// 创建打开详情界面的意图
				Intent intent = new Intent(HotSpot.this,
						GoodsDetailActivity.class);

				// 设置intent传递的内容
				Bundle bundle = new Bundle();
				// position indexes gLists in display order. The Goods is stored under "map" inside
				// the "bundle" extra, which GoodsDetailActivity has to unpack the same way.
				Goods mGoods = gLists.get(position);

				bundle.putSerializable("map", mGoods);

				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back icon closes this screen.
		case R.id.iv_back_hot_spot:
			finish();
			break;
		default:
			break;
		}
	}
}
