/*
 * Shows one product's detail screen, built from a Distinguishbean passed in the launching Intent,
 * and lets the user change the quantity, vote on the product, add it to the cart or pay for it.
 * onCreate binds the views, sets up the action bar and loads the server address and Volley
 * objects; onResume then reads the product, fills the prices and image, fetches related items for
 * the grid and attaches listeners. Volley callbacks and a background thread report back to the
 * main thread through two Handlers: one rebuilds the grid adapter, the other shows the cart
 * result. Logged-in state is read from the "Config" preferences and user ids from the "user"
 * preferences.
 */
package com.garletix.shopping.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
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
import com.garletix.shopping.adapter.GoodsDetailLikeGVAdapter;
import com.garletix.shopping.bean.Distinguishbean;
import com.garletix.shopping.bean.Goods;
import com.garletix.shopping.netdata.RequestManager;
import com.garletix.shopping.utils.JsonParseUtils;
import com.garletix.shopping.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailActivity1 extends BaseActivity implements View.OnClickListener {

	ImageLoader mImageLoader;
	// -----------init all views------------
	private EditText et_getaddress, et_goods_tel;
	private EditText et_goods_detail_location;
	private EditText et_goods_num;
	Button bt_goods_num_add;
	Button bt_goods_num_decrease;
	Button bt_discuss;
	private ImageView iv_back;
	TextView tv_zan;
	private ImageView iv_zan;
	private ImageView iv_huai;
	Spinner spin_color, spin_inch, spin_delivery, spin_location;
	TextView tv_detail, tv_discount, tv_price;
	Button cart_add;
	NetworkImageView niv_goods_information_big;
	Button bt_goods_cart_pay;
	GridView gv_goods_detail_like;
	private ActionBar actionbar;

	/**
	 * Created on the main thread, so the cart-adding thread can post here to touch the UI: 1 means
	 * the server answered code "success" (toast, then close the screen), 2 another code, 3 a
	 * non-200 HTTP status, 4 any exception along the way.
	 */
	private Handler handle1 = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Toast.makeText(GoodsDetailActivity1.this, "添加成功", Toast.LENGTH_SHORT).show();
				finish();
				Log.i("data", "发来消息1");
			}
			if (msg.what == 2) {
				Toast.makeText(GoodsDetailActivity1.this, "添加失败", Toast.LENGTH_SHORT).show();
			}
			if (msg.what == 3) {
				Toast.makeText(GoodsDetailActivity1.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
			if (msg.what == 4) {
				Toast.makeText(GoodsDetailActivity1.this, "添加失败4", Toast.LENGTH_SHORT).show();
			}
		}
	};
	ListView lv_discuss_goods;
	ArrayList<HashMap<String, Object>> dataList;
	RequestQueue mQueue;// volley框架的请求队列

	String zannum;// 商品的点赞数
	int cid;// 商品的ID
	String uid;// 用户的ID
	String ip;
	int num;
	ArrayList<HashMap<String, Object>> lists;
	/**
	 * Starts at 1 and holds the last quantity read; num() falls back to it when the quantity box
	 * cannot be parsed.
	 */
	int goods_num = 1;
	// -----数据实体类-----
	Distinguishbean mGoods;

	/**
	 * Order matters: initView must run first because setupViews uses the action bar view, and
	 * prepareData sets ip, dataList, mQueue and mImageLoader, which onResume relies on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail_information);// 商品详情
		initView();
		setupViews();
		prepareData();

	}

	/**
	 * Requires the Intent to carry a Bundle under "bundle" holding a Distinguishbean under "map";
	 * without them this throws. Runs on every return to the screen, so the product data and the
	 * related-goods request are reloaded each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Intent aintent = getIntent();
		Bundle abundle = aintent.getBundleExtra("bundle");
		mGoods = (Distinguishbean) abundle.get("map");
		// The id is turned into text and parsed, so it must be a decimal integer or a
		// NumberFormatException is thrown.
		cid = Integer.valueOf(mGoods.id + "");
		setData();
		addListener();
	}

	// 解析传递过来的数据
	private void setData() {
		// The image path from the product is joined onto the server address from the properties
		// file, so ip must already be set by prepareData.
		tv_discount.setText("现价: " + mGoods.xprice);
		tv_price.setText("原价: ￥" + mGoods.yprice);
		String url = "http://" + ip + "/qcqy/" + mGoods.img;
		niv_goods_information_big.setImageUrl(url, mImageLoader);
		getNetworkData();// 请求网络json数据
	}

	/**
	 * 请求网络数据
	 */
	private void getNetworkData() {
		// Volley calls onResponse on the main thread; the response must be a JSON array of
		// objects, each with img, detailed, xprice, zan, id, name, mid, color, c_rebate and size,
		// or the parse stops at the first missing field.
		String strurl = "http://" + ip
				+ "/qcqy/CommodityServlet?op=selCommodityByid&cid=" + mGoods.id;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, strurl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							// Cleared before parsing so repeated onResume calls don't pile up
							// entries; if parsing then fails, the list stays partly filled and no
							// adapter refresh is sent.
							dataList.clear();
							Log.i("key", "这是商品详情页的gridView加载的json数据,response:::__>"
									+ response);
							JSONArray jsonAry = new JSONArray(response);
							Log.i("key", "json:---->" + jsonAry.toString());
							for (int i = 0; i < jsonAry.length(); i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								JSONObject obj = jsonAry.getJSONObject(i);
								String imageUrl = "http://" + ip + "/qcqy/"
										+ obj.getString("img");
								String name = obj.getString("detailed");
								String price = obj.getString("xprice");
								String c_zan = obj.getString("zan");
								int cid = obj.getInt("id");
								String cname = obj.getString("name");
								map.put("id", cid);
								map.put("detailed", name);
								map.put("xprice", price);
								map.put("img", imageUrl);
								map.put("zan", c_zan);
								map.put("name", cname);
								map.put("id", obj.get("mid").toString());
								map.put("color", obj.get("color").toString());
								map.put("c_rebate",
										obj.get("c_rebate").toString());
								map.put("size", obj.get("size").toString());
								map.put("cname", cname);
								map.put("c_price", price);
								map.put("cimg", imageUrl);
								dataList.add(map);
							}
							Log.i("key", "dataList.size:-->" + dataList.size());
							// Message 1 tells the handler below to build a new adapter over the
							// filled dataList.
							Message msg = Message.obtain();
							msg.what = 1;
							handler.sendMessage(msg);
						} // 异常处理
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("key", "请求错误，消息:" + error.getMessage());
					}
				});
		// 添加到请求队列当中
		mQueue.add(stringRequest);
	}

	/**
	 * Replaces the grid adapter with a new one over the shared dataList each time message 1
	 * arrives.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 更新gv的adapter 的数据
			case 1:
				GoodsDetailLikeGVAdapter adapter = new GoodsDetailLikeGVAdapter(
						GoodsDetailActivity1.this, dataList, mImageLoader);
				gv_goods_detail_like.setAdapter(adapter);
				break;
			}
		};
	};

	public void initView() {
		et_getaddress = (EditText) findViewById(R.id.et_getaddress);
		et_goods_tel = (EditText) findViewById(R.id.et_goods_tel);
		et_goods_detail_location = (EditText) findViewById(R.id.et_get_goods_location);
		gv_goods_detail_like = (GridView) findViewById(R.id.gv_goods_detail_like);
		et_goods_num = (EditText) findViewById(R.id.et_detail_goods_num);
		bt_goods_num_add = (Button) findViewById(R.id.bt_detail_goods_add);
		bt_goods_num_decrease = (Button) findViewById(R.id.bt_detail_gods_decrease);
		bt_discuss = (Button) findViewById(R.id.bt_discuss_see);
		iv_back = (ImageView) findViewById(R.id.iv_back_goods_details);
		tv_zan = (TextView) findViewById(R.id.tv_goods_detail_zan);
		iv_zan = (ImageView) findViewById(R.id.iv_goods_detail_zan);
		iv_huai = (ImageView) findViewById(R.id.iv_goods_detail_hui);
		et_goods_detail_location = (EditText) findViewById(R.id.et_get_goods_location);
		spin_color = (Spinner) findViewById(R.id.spinner_goods_color);
		spin_delivery = (Spinner) findViewById(R.id.spinner_goods_courier);
		spin_inch = (Spinner) findViewById(R.id.spinner_goods_inch);
		spin_location = (Spinner) findViewById(R.id.spinner_goods_location);
		tv_detail = (TextView) findViewById(R.id.tv_goods_detail_detail);
		tv_discount = (TextView) findViewById(R.id.tv_goods_detail_discount);
		tv_price = (TextView) findViewById(R.id.tv_goods_detail_price);
		cart_add = (Button) findViewById(R.id.bt_goods_cart_add);
		niv_goods_information_big = (NetworkImageView) findViewById(R.id.niv_goods_information_big);
		bt_goods_cart_pay = (Button) findViewById(R.id.bt_goods_cart_pay);
		actionbar = (ActionBar) findViewById(R.id.actionbar_base);
	}

	/**
	 * Called from onResume, so each return sets the same listeners again; setOnClickListener also
	 * makes a view clickable, which turns the vote icons back on after onClick disabled them.
	 */
	public void addListener() {
		bt_goods_num_add.setOnClickListener(this);
		bt_goods_num_decrease.setOnClickListener(this);
		bt_discuss.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_zan.setOnClickListener(this);
		iv_huai.setOnClickListener(this);
		cart_add.setOnClickListener(this);
		bt_goods_cart_pay.setOnClickListener(this);
		// -----给GridView的item添加点击事件-----
		gv_goods_detail_like.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Intent intent = new Intent(GoodsDetailActivity1.this,
						GoodsDetailActivity.class);
				// The clicked position indexes dataList directly, as the grid adapter is built
				// over that same list.
				Goods goods = JsonParseUtils.parseJsonLike(dataList, arg2);
				Bundle bundle = new Bundle();

				bundle.putSerializable("map", goods);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Must run before onResume: it sets ip, creates both lists and fetches the shared Volley queue
	 * and image loader; uid is null when no "vid" is stored.
	 */
	private void prepareData() {
		// -------获取Ip的值-------
		getIp();
		lists = new ArrayList<HashMap<String, Object>>();
		dataList = new ArrayList<HashMap<String, Object>>();
		mQueue = RequestManager.getRequestQueue();// 获取了Volley框架中的请求队列
		mImageLoader = RequestManager.getImageLoader();// 获取Volley框架的ImageLoader对象
		// -------初始化我的ID---------
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		uid = sp.getString("vid", null);
	}

	/**
	 * Reads the "ip" key from shopping_config.properties on the classpath; an IOException while
	 * loading is only printed, leaving ip unset.
	 */
	private void getIp() {
		InputStream in = GoodsShowActivity.class.getClassLoader()
				.getResourceAsStream("shopping_config.properties");// 得到一个输入流
		Properties pro = new Properties();// 得到一个配置文件对象
		try {
			pro.load(in);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		ip = pro.getProperty("ip");
	}

	// 重写点击的监听方法
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// -----------立即付款的监听方法----------
		case R.id.bt_goods_cart_pay:
			// Users who are not logged in are sent to LoginActivity; otherwise the current
			// quantity and product fields go to Harvest as extras.
			SharedPreferences sp5 = getSharedPreferences("Config",
					MODE_PRIVATE);
			boolean flag5 = sp5.getBoolean("logined", false);
			if (!flag5) {
				Intent intent = new Intent(GoodsDetailActivity1.this,
						LoginActivity.class);
				Toast.makeText(GoodsDetailActivity1.this, "请先登录...", Toast.LENGTH_SHORT).show();
				startActivity(intent);
			} else {
				goods_num = num();
				Intent intenta = new Intent(GoodsDetailActivity1.this,
						Harvest.class);
				intenta.putExtra("xprice", mGoods.xprice + "");
				intenta.putExtra("commodityid", mGoods.id);
				intenta.putExtra("cname", mGoods.name);
				// Passed as a string, e.g. a quantity of 3 becomes "3".
				intenta.putExtra("count", String.valueOf(goods_num));
				startActivity(intenta);
			}
			break;
		// ------------添加购物车的监听方法---------
		case R.id.bt_goods_cart_add:
			// Same login check as paying; when logged in, the cart entry is sent to
			// ShoppingServlet with a GET request on a new thread.
			SharedPreferences sp4 = getSharedPreferences("Config",
					MODE_PRIVATE);
			boolean flag4 = sp4.getBoolean("logined", false);
			if (!flag4) {
				Intent intent = new Intent(GoodsDetailActivity1.this,
						LoginActivity.class);
				startActivity(intent);
				Toast.makeText(GoodsDetailActivity1.this, "请先登录...", Toast.LENGTH_SHORT).show();
			} else {
				Log.i("key", "这里是商品详情页，若未登录或未填地址录则不执行此行");
				String goodsid = String.valueOf(cid);
				String userid = uid;
				SharedPreferences user_sp = getSharedPreferences("user",
						MODE_PRIVATE);
				user_sp.edit();
				// The userid sent to the server comes from the "vip_id" entry, falling back to a
				// fixed default string when that entry is missing.
				String id = user_sp.getString("vip_id", "haha");
				goods_num = num();
				String num = String.valueOf(goods_num);
				double price = Double.parseDouble(mGoods.xprice);
				// Total is quantity times the current price, e.g. 3 × 19.5 gives "58.5"; xprice
				// must parse as a double or this throws on the main thread.
				String totalprice = String.valueOf(goods_num * price);
				String size = "";
				String color = "";
				// Size and color are sent as empty values.
				final String url = "http://" + ip + "/qcqy" + "/ShoppingServlet?op=addShopping"
						+ "&" + "commodityid" + "=" + mGoods.id + "&" + "userid"
						+ "=" + id + "&" + "count" + "=" + num + "&"
						+ "totalprice" + "=" + totalprice + "&" + "size" + "=" + size
						+ "&" + "color" + "=" + color;
				Log.i("data", url);

				// ---------利用GET请求添加到购物车当中-----------
				new Thread() {
					public void run() {
						// The network call cannot run on the main thread, so each outcome becomes
						// a Message to handle1 instead of touching views here.
						Message msg = Message.obtain();
						try {
							URL url1 = new URL(url);
							HttpURLConnection conn = (HttpURLConnection) url1
									.openConnection();
							conn.setRequestMethod("GET");
							conn.setConnectTimeout(5 * 1000);
							int code = conn.getResponseCode();
							Log.i("data", code + "code");
							// Only HTTP 200 bodies are parsed; the JSON must contain a "code"
							// field, and its value decides success (1) or failure (2).
							if (code == 200) {
								InputStream is = conn.getInputStream();
								String response = StreamUtils.toString(is);
								Log.i("data", response + "response" + code);
								JSONObject obj = new JSONObject(response);
								String codeString = obj.getString("code");
								if (codeString.equals("success")) {
									msg.what = 1;
									handle1.sendMessage(msg);
								} else {
									msg.what = 2;
									handle1.sendMessage(msg);
								}
							} else {
								msg.what = 3;
								handle1.sendMessage(msg);
							}
						} catch (Exception e) {
							Log.i("data", "出啊异常了");
							msg.what = 4;
							handle1.sendMessage(msg);
							e.printStackTrace();
						}

					};
				}.start();
			}
			break;
		// ---------返回事件---------
		case R.id.iv_back_goods_details:
			this.finish();
			break;
		// ----------点赞事件-------------
		case R.id.iv_goods_detail_zan:
			// type=0 is an upvote; the server's reply text is shown as the new count in red.
			String strurl2 = "http://" + ip
					+ "/qcqy/ShoppingServlet?op=addzan&type=0&cid=" + cid;
			StringRequest stringRequest2 = new StringRequest(Request.Method.GET,
					strurl2, 
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.i("key", "点赞的返回值:" + response);
							zannum = response;
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									tv_zan.setText(zannum);
									tv_zan.setTextColor(Color.RED);
								}
							});
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Log.i("key", "错误消息:" + error.getMessage());
						}
					});
			// The icon is disabled right after the request is queued, whatever its outcome, so the
			// user cannot vote twice until listeners are set again.
			mQueue.add(stringRequest2);
			// 添加到请求队列中
			iv_zan.setClickable(false);
			break;
		// -------点坏事件--------------------------
		case R.id.iv_goods_detail_hui:
			// Same as the upvote but with type=1; both update the same counter text.
			String strurl = "http://" + ip
					+ "/qcqy/ShoppingServlet?op=addzan&type=1&cid=" + cid;
			StringRequest stringRequest = new StringRequest(Request.Method.GET, strurl,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.i("key", "点坏的返回值:" + response);
							zannum = response;
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									tv_zan.setText(zannum);
									tv_zan.setTextColor(Color.RED);
								}
							});
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Log.i("key", "错误消息:" + error.getMessage());
						}
					});
			mQueue.add(stringRequest);
			// 添加到请求队列中
			iv_huai.setClickable(false);
			break;
		// ---------减少购买数量--------------
		case R.id.bt_detail_gods_decrease:
			// Only a value of exactly 1 is lifted to 2 before decrementing, so 1 stays 1 and 3
			// becomes 2.
			goods_num = num();
			if (goods_num == 1) {
				goods_num = 2;
			}
			et_goods_num.setText("" + (--goods_num));
			break;
		// --------商品购买数量----------
		case R.id.bt_detail_goods_add:
			// Reads the box first so typed values are respected, e.g. typing 5 and pressing add
			// shows 6.
			goods_num = num();
			et_goods_num.setText("" + (++goods_num));
			break;
		// -------浏览评论功能-----------
		case R.id.bt_discuss_see:
			// Passes the integer product id parsed in onResume.
			Intent intent = new Intent(GoodsDetailActivity1.this,
					GoodsDiscuss.class);
			intent.putExtra("cid", cid);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 数量框为空或不是数字时按当前数量算
	private int num() {
		// Empty or non-numeric text throws NumberFormatException, which is caught so the previous
		// quantity is returned instead.
		try {
			return Integer.valueOf(et_goods_num.getText().toString());
		} catch (NumberFormatException e) {
			return goods_num;
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void setupViews() {
		// The home action closes the screen, just like the back icon in onClick.
		actionbar.setTitle(R.string.firstpager_func_ring_shoping);
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setHomeAction(new ActionBar.Action() {
			@Override
			public void performAction(View view) {
				GoodsDetailActivity1.this.finish();
			}

			@Override
			public int getDrawable() {
				return R.drawable.app;
			}
		});
	}

}
