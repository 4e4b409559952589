/*
 * Shows one product passed in through the launching intent and lets the user set a quantity, vote
 * on it, open its discussion, add it to the cart on the server, or go to the Harvest screen to
 * check out. onCreate binds views, sets up the action bar, then prepareData reads the server host
 * from a properties file and takes the shared Volley queue and image loader. onResume then reads
 * the Goods, fills the views and registers listeners, so the image loader already exists when
 * setData needs it. The add-to-cart request runs on a plain thread and reports back through
 * handle1 as a numeric message code.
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.markupartist.android.widget.ActionBar;
import com.garletix.shopping.R;
import com.garletix.shopping.adapter.GoodsDetailLikeGVAdapter;
import com.garletix.shopping.bean.Addr;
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
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

public class GoodsDetailActivity extends BaseActivity implements
		View.OnClickListener
{
	
	private EditText et_getaddress;
	private EditText et_goods_tel;
	private EditText et_goods_detail_location;
	GridView gv_goods_detail_like;
	private EditText et_goods_num;
	Button bt_goods_num_add;
	Button bt_goods_num_decrease;
	Button bt_discuss;
	private ImageView iv_back;
	TextView tv_zan;
	private ImageView iv_zan;
	private ImageView iv_huai;
	private ActionBar actionbar;
	Goods mGoods;
	RequestQueue mQueue;
	ImageLoader mImageLoader;
	ListView lv_discuss_goods;

	Spinner spin_color;

	Spinner spin_delivery;
	Spinner spin_inch;
	Spinner spin_location;
	TextView tv_detail;
	TextView tv_discount;
	TextView tv_price;
	Button cart_add;
	NetworkImageView niv_goods_information_big;
	Button bt_goods_cart_pay;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Order matters here: setupViews uses the actionbar field that initView assigns, and
		// prepareData must run before onResume calls setData.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail_information);
		initView();
		setupViews();
		SharedPreferences sharedPreferences = getSharedPreferences("user",
				MODE_PRIVATE);
		// Same preference key as uid in prepareData, but with a non-null fallback; it is read
		// again just before the cart request is built.
		id = sharedPreferences.getString("vip_id", "haha");
		prepareData();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The launching intent must carry a bundle under "bundle" holding a Goods under "map", as
		// the grid click below builds it; without one this line throws.
		mGoods = (Goods) this.getIntent().getBundleExtra("bundle").get("map");
		cid = mGoods.getCid();
		setData();
		addListener();
	}

	private void setData()
	{

		tv_zan.setText(mGoods.getC_zan() + "");
		tv_detail.setText(""+mGoods.getcDetailed());
		// xprice is a public string field; the cart request later parses it with
		// Double.parseDouble, so it must hold a number.
		tv_discount.setText("现价: ￥" + mGoods.xprice);
		tv_price.setText("原价: ￥" + mGoods.getC_price());
		niv_goods_information_big.setImageUrl(mGoods.getCimg(), mImageLoader);

	}

	public void initView()
	{
		et_getaddress = (EditText) this.findViewById(R.id.et_getaddress);
		et_goods_tel = (EditText) this.findViewById(R.id.et_goods_tel);
		et_goods_detail_location = (EditText) this
				.findViewById(R.id.et_get_goods_location);
		gv_goods_detail_like = (GridView) this
				.findViewById(R.id.gv_goods_detail_like);
		et_goods_num = (EditText) this.findViewById(R.id.et_detail_goods_num);
		bt_goods_num_add = (Button) this
				.findViewById(R.id.bt_detail_goods_add);
		bt_goods_num_decrease = (Button) this
				.findViewById(R.id.bt_detail_gods_decrease);
		bt_discuss = (Button) this.findViewById(R.id.bt_discuss_see);
		iv_back = (ImageView) this.findViewById(R.id.iv_back_goods_details);
		tv_zan = (TextView) this.findViewById(R.id.tv_goods_detail_zan);
		iv_zan = (ImageView) this.findViewById(R.id.iv_goods_detail_zan);
		iv_huai = (ImageView) this.findViewById(R.id.iv_goods_detail_hui);
		et_goods_detail_location = (EditText) this
				.findViewById(R.id.et_get_goods_location);
		spin_color = (Spinner) this.findViewById(R.id.spinner_goods_color);// 颜色
		spin_delivery = (Spinner) this.findViewById(R.id.spinner_goods_courier);// 快递
		spin_inch = (Spinner) this.findViewById(R.id.spinner_goods_inch);// 寸
		spin_location = (Spinner) this.findViewById(R.id.spinner_goods_location);

		tv_detail = (TextView) this.findViewById(R.id.tv_goods_detail_detail);
		tv_discount = (TextView) this
				.findViewById(R.id.tv_goods_detail_discount);
		tv_price = (TextView) this.findViewById(R.id.tv_goods_detail_price);
		cart_add = (Button) this.findViewById(R.id.bt_goods_cart_add);
		niv_goods_information_big = (NetworkImageView) this
				.findViewById(R.id.niv_goods_information_big);
		bt_goods_cart_pay = (Button) this.findViewById(R.id.bt_goods_cart_pay);

		actionbar = (ActionBar) this.findViewById(R.id.actionbar_base);
	}

	public void addListener()
	{
		bt_goods_num_add.setOnClickListener(this);
		bt_goods_num_decrease.setOnClickListener(this);
		bt_discuss.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_zan.setOnClickListener(this);
		iv_huai.setOnClickListener(this);
		cart_add.setOnClickListener(this);
		bt_goods_cart_pay.setOnClickListener(this);
		// A click on a recommended item opens another instance of this screen for that item, using
		// the same intent layout that onResume expects.
		gv_goods_detail_like
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3)
					{
						Intent intent = new Intent(GoodsDetailActivity.this,
								GoodsDetailActivity.class);
						// Gets a Goods for the clicked position from dataList.
						Goods goods = JsonParseUtils.parseJsonLike(dataList,
								arg2);
						Bundle bundle = new Bundle();
						bundle.putSerializable("map", goods);
						intent.putExtra("bundle", bundle);
						startActivity(intent);
					}
				});
	}

	/**
	 * Created as a field on the main thread, so messages posted from the cart thread are handled
	 * there and can show toasts. Code 1 means the server returned "success" and closes the screen;
	 * 2 means any other result code; 3 a non-200 HTTP status; 4 any exception, including a bad
	 * JSON body.
	 */
	private Handler handle1 = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			if(msg.what==1){
				Toast.makeText(GoodsDetailActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
				GoodsDetailActivity.this.finish();
				Log.i("data","发来消息1");
			}
			if(msg.what==2){
				Toast.makeText(GoodsDetailActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
			}
			if(msg.what==3){
				Toast.makeText(GoodsDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
			if(msg.what==4){
				Toast.makeText(GoodsDetailActivity.this, "添加失败4", Toast.LENGTH_SHORT).show();
			}
			// The Harvest screen opens in both branches; list size only picks the toast text.
			if(msg.what==5){//数据库中已经有数据了;
				if(list.size()!=0){
					Toast.makeText(GoodsDetailActivity.this,"有数据", Toast.LENGTH_SHORT).show();
					Intent intent= new  Intent(GoodsDetailActivity.this,Harvest.class);
					startActivity(intent);
				}else{//没有数据
					Toast.makeText(GoodsDetailActivity.this,"没有数据", Toast.LENGTH_SHORT).show();
					Intent intent= new  Intent(GoodsDetailActivity.this,Harvest.class);
					startActivity(intent);
				}
			}
			//用户之前没有添加过收获地址;
			if(msg.what==6){
				Toast.makeText(GoodsDetailActivity.this,"数据库中没有添加过", Toast.LENGTH_SHORT).show();
				Intent intent= new  Intent(GoodsDetailActivity.this,Harvest.class);
				startActivity(intent);
			}
		};
	} ;
	/**
	 * Read only by handle1's code 5 to choose its toast.
	 */
	private List<Addr>list=new ArrayList<Addr>();
	private String id;
	private void prepareData()
	{
		getIp();
		// Both lists start empty; the recommendation grid is built over dataList when handler gets
		// message 1.
		lists = new ArrayList<HashMap<String, Object>>();
		dataList = new ArrayList<HashMap<String, Object>>();
		mQueue = RequestManager.getRequestQueue();
		mImageLoader = RequestManager.getImageLoader();
		// null when no user id is stored, unlike the "haha" fallback used for id.
		uid = getSharedPreferences("user", MODE_PRIVATE
				).getString(
				"vip_id", null);
	}

	String ip;

	private void getIp()
	{

		InputStream in = GoodsShowActivity.class.getClassLoader()
				.getResourceAsStream("shopping_config.properties");
		Properties pro = new Properties();
		try
		{
			// On IOException the trace is only printed, getProperty then finds no "ip" key, and ip
			// stays null.
			pro.load(in);
		}
		catch (IOException e1)
		{

			e1.printStackTrace();
		}
		ip = pro.getProperty("ip");
	}

	int cid;
	/**
	 * Message 1 binds the recommendation grid to dataList with the shared image loader; other
	 * codes are ignored.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{

			case 1:
				GoodsDetailLikeGVAdapter adapter = new GoodsDetailLikeGVAdapter(
						GoodsDetailActivity.this, dataList, mImageLoader);

				gv_goods_detail_like.setAdapter(adapter);
				break;

			}
		};
	};
	/**
	 * Current quantity; num() falls back to this value when the text box can't be parsed.
	 */
	int goods_num = 1;
	String name="测试用户";
	String phone="12300000000";
	String simpleaddr="某省某市";
	String detailaddr="某路1号";
	String uid;
	String code = "450100";

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bt_goods_cart_pay:
			/**
			 * 点击时跳转到收获地址页面.
			 */
			SharedPreferences sp5 = getSharedPreferences("Config",
					MODE_PRIVATE);
			// Login state lives in the "Config" preferences, separate from the "user" file that
			// holds the user id.
			boolean flag5 = sp5.getBoolean("logined", false);
			if (!flag5) {

				Intent intent = new Intent(GoodsDetailActivity.this,
						LoginActivity.class);
				Toast.makeText(this, "请先登录...", Toast.LENGTH_SHORT).show();
				startActivity(intent);

			} else {
				// Quantity, price, product id and name are all passed to Harvest as strings.
				goods_num = num();
				Intent intenta=new Intent(GoodsDetailActivity.this,Harvest.class);
				intenta.putExtra("xprice", mGoods.xprice+"");
				intenta.putExtra("commodityid", mGoods.getCid()+"");
				intenta.putExtra("cname", mGoods.getCname()+"");
				intenta.putExtra("count", goods_num+"");
				Log.i("data", goods_num+"");
				Log.i("data", goods_num+"a");
				startActivity(intenta);
			}
			break;

		case R.id.bt_goods_cart_add:
			SharedPreferences sp4 = getSharedPreferences("Config", MODE_PRIVATE);
			boolean flag4 = sp4.getBoolean("logined", false);
			if (!flag4) {
				Intent intent = new Intent(GoodsDetailActivity.this,
						LoginActivity.class);
				startActivity(intent);
				Toast.makeText(this, "请先登录...", Toast.LENGTH_SHORT).show();

			}else{
				Log.i("key", "这里是商品详情页，若未登录或未填地址录则不执行此行");
				id = getSharedPreferences("user", MODE_PRIVATE).getString("vip_id", "haha");
				goods_num = num();
				String count = String.valueOf(goods_num);
				// Total is quantity times unit price, e.g. 2 items at "12.5" gives "25.0" after
				// String.valueOf.
				double xprice = Double.parseDouble(mGoods.xprice);
				String totalprice=String.valueOf(goods_num*xprice);
				String size = "";
				String color = "";
				// Parameters are concatenated without URL encoding; size and color are always sent
				// empty.
				final String url = "http://" + ip + "/qcqy"
						+ "/ShoppingServlet?op=addShopping&commodityid="
						+ mGoods.getCid() +"&userid="
						+ id+ "&count=" + count +"&totalprice="
						+ totalprice +"&size="
						 + size +"&color="+color;
				Log.i("data", url);
				// The blocking HTTP call runs off the main thread, since Android forbids network
				// access there; the one Message obtained is sent exactly once on every path.
				new Thread(){
					public void run() {
						Message msg = Message.obtain();
						try {
							URL url1 = new URL(url);
							HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
							conn.setRequestMethod("GET");
							conn.setConnectTimeout(5000);
							int code = conn.getResponseCode();
							Log.i("data", code+"code");
							if (code == 200) {
								InputStream is = conn.getInputStream();
								String response = StreamUtils.toString(is);
								Log.i("data",response+"response"+code);
								JSONObject object = new JSONObject(response);
								// getString throws if the body has no "code" field, which lands in
								// the catch and reports code 4.
								String resultCode = object.getString("code");
								if (resultCode.equals("success")) {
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

		case R.id.iv_back_goods_details:
			finish();
			break;

		case R.id.iv_goods_detail_zan:
			// type=0 records a like; the dislike branch below sends type=1 to the same operation.
			String strurl2 = "http://" + ip + "/qcqy/" + "ShoppingServlet?"
					+ "op=addzan&type=0&cid=" + cid;
			StringRequest stringRequest2 = new StringRequest(Request.Method.GET,
					strurl2, new Response.Listener<String>()
					{

						@Override
						public void onResponse(String response)
						{
							Log.i("key", "点赞的返回值:" + response);
							// The response body is taken as the new vote count and shown as-is in
							// red.
							zannum = response;
							runOnUiThread(new Runnable()
							{

								@Override
								public void run()
								{
									tv_zan.setText(zannum);
									tv_zan.setTextColor(Color.RED);
								}
							});
						}
					}, new Response.ErrorListener()
					{

						@Override
						public void onErrorResponse(VolleyError error)
						{
							Log.i("key", "错误消息:"
									+ error.getMessage());
						}
					});
			mQueue.add(stringRequest2);
			// Stops further taps on this icon from sending another vote.
			iv_zan.setClickable(false);
			break;

		case R.id.iv_goods_detail_hui:
			String strurl = "http://" + ip + "/qcqy/" + "ShoppingServlet?"
					+ "op=addzan&type=1&cid=" + cid;
			StringRequest stringRequest = new StringRequest(Request.Method.GET,
					strurl, new Response.Listener<String>()
					{

						@Override
						public void onResponse(String response)
						{
							Log.i("key", "点坏的返回值:" + response);
							zannum = response;
							runOnUiThread(new Runnable()
							{

								@Override
								public void run()
								{
									tv_zan.setText(zannum);
									tv_zan.setTextColor(Color.RED);
								}
							});
						}
					}, new Response.ErrorListener()
					{

						@Override
						public void onErrorResponse(VolleyError error)
						{
							Log.i("key", "错误消息:"
									+ error.getMessage());
						}
					});
			mQueue.add(stringRequest);
			iv_huai.setClickable(false);
			break;
		// Quantity can't drop below one: from 1 it is bumped to 2 and then reduced back to 1,
		// while 3 becomes 2.
		case R.id.bt_detail_gods_decrease:
			goods_num = num();
			if (goods_num == 1)
			{
				goods_num = 2;
			}
			et_goods_num.setText((goods_num - 1) + "");
			goods_num = goods_num - 1;

			break;
		case R.id.bt_detail_goods_add:
			goods_num = num();
			// Adds one to the parsed value, e.g. 4 becomes 5.
			et_goods_num.setText((goods_num + 1) + "");
			goods_num = goods_num + 1;
			break;

		case R.id.bt_discuss_see:
			Intent intent1 = new Intent(this, GoodsDiscuss.class);
			// The product id goes as an int extra under "cid".
			intent1.putExtra("cid", cid);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	// 数量框为空或不是数字时按当前数量算
	private int num()
	{
		try
		{
			// Integer.valueOf rejects surrounding spaces and values beyond int range, which also
			// fall back.
			return Integer.valueOf(et_goods_num.getText().toString());
		}
		catch (NumberFormatException e)
		{
			return goods_num;
		}
	}

	/**
	 * Posts params to path with a fresh HttpUtils instance; the outcome reaches the caller only
	 * through callBack.
	 */
	public void sendRequest(String path, RequestParams params,
			RequestCallBack<String> callBack)
	{

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, path, params, callBack);
	}

	ArrayList<HashMap<String, Object>> dataList;
	ArrayList<HashMap<String, Object>> lists;
	int num;
	String zannum;

	private void setupViews()
	{
		actionbar.setTitle(R.string.firstpager_func_ring_shoping);
		actionbar.setDisplayHomeAsUpEnabled(true);
		// The home action closes this screen, same as the back icon.
		actionbar.setHomeAction(new ActionBar.Action()
		{

			@Override
			public void performAction(View view)
			{

				GoodsDetailActivity.this.finish();

			}

			@Override
			public int getDrawable()
			{

				return R.drawable.app;
			}
		});
	}

}
