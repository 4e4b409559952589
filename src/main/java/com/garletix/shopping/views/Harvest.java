/*
 * Shows the user's saved shipping addresses, lets them add a new one, and passes the chosen
 * address with the incoming product details to the payment screen. onCreate calls init, which
 * reads the server ip from a properties file and the user id from SharedPreferences. It then
 * starts getData, which fetches and parses the address list on a worker thread. The result returns
 * to the main thread through handle, which swaps the list field read by Myadapter. Submitting the
 * form POSTs the encoded fields on another thread, and a success message makes the handler reload
 * the list.
 */
package com.garletix.shopping.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;
import com.garletix.shopping.R;
import com.garletix.shopping.bean.Addr;
import com.garletix.shopping.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class Harvest extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	String userid;
	private ListView lv;
	private ArrayList<Addr> list;
	private Button bt, submit;
	private LinearLayout ll;
	private Myadapter adapter;
	private String ip;
	private EditText name, phone, Addr, youbian, Addrs;
	private String name1, simpleaddr, detailaddr, phone1, code;
	private String price;
	private String commodityid;
	private String namec;
	private String count;
	private ActionBar actionbar;

	/**
	 * Built on the main thread with the no-argument constructor, so its messages run there. what=1
	 * carries a loaded address list, 2 means the add succeeded, 3 means the add got a non-200
	 * reply, and 4 means the query failed.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Replaces the field with the list built on the worker thread. Myadapter reads the
				// field on every call, so notifyDataSetChanged shows the new instance.
				list = (ArrayList<Addr>) msg.obj;
				// 判断集合中是否有值 ，如果有值 让adapteer操作
				if (list.size() != 0) {
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(Harvest.this, "还没有添加过", 3).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(Harvest.this, "添加成功", Toast.LENGTH_SHORT).show();
				// 如果添加成功， 让添加的则有值更新到listview中
				getData();
				ll.setVisibility(View.GONE);
				bt.setVisibility(View.VISIBLE);
			} else if (msg.what == 3) {
				Toast.makeText(Harvest.this, "添加失败", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 4) {
				// On 4 the list field is not replaced, so any rows shown before stay visible.
				Toast.makeText(Harvest.this, "查询失败", Toast.LENGTH_SHORT).show();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.haevest_activitv);

		// init must come first because it assigns bt, submit and lv, which the next lines use.
		init();
		bt.setOnClickListener(this);
		submit.setOnClickListener(this);

		// The fetch runs in the background. Until handle delivers the list, the adapter reports
		// zero rows from the empty list made in init.
		getData();

		lv.setOnItemClickListener(this);
		// 读取传入的商品信息
		Intent intent = getIntent();
		// Expects the launching intent to carry the extras xprice, commodityid, cname and count.
		// They are only kept here and forwarded to PayActivity in onItemClick.
		Bundle bundle4 = intent.getExtras();
		price = bundle4.getString("xprice");
		commodityid = bundle4.getString("commodityid");
		namec = bundle4.getString("cname");
		count = bundle4.getString("count");
	}

	/**
	 * 初始化数据集合
	 */
	private void init() {
		// Runs first so ip is set before getData builds its URL.
		getIp();
		// Created before list is assigned; this is fine because getCount and getView read the
		// field only when the ListView asks.
		adapter = new Myadapter();
		bt = (Button) findViewById(R.id.bt);
		submit = (Button) findViewById(R.id.submit);
		// 收货地址列表
		lv = (ListView) findViewById(R.id.lv);
		// 线性布局
		ll = (LinearLayout) findViewById(R.id.ll);
		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);
		youbian = (EditText) findViewById(R.id.youbian);
		Addr = (EditText) findViewById(R.id.addr);
		Addrs = (EditText) findViewById(R.id.addrs);
		actionbar = (ActionBar) findViewById(R.id.actionbar_base);
		setupViews();
		// 实例化集合
		list = new ArrayList<Addr>();
		// 获取sp中用户的id
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		// When no vip_id is stored, the literal "haha" is sent as userid in both the query and the
		// add requests.
		userid = sp.getString("vip_id", "haha");
		// 给listview添加adapter
		lv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// Pressing bt reveals the form and hides bt itself; a successful add reverses this in
		// handle.
		if (v.getId() == bt.getId()) {
			ll.setVisibility(View.VISIBLE);
			bt.setVisibility(View.GONE);
		}
		if (v.getId() == submit.getId()) {
			// All five fields must be non-empty, otherwise the toast in the else branch is shown.
			// The check runs before trimming, so a field holding only spaces passes and is sent as
			// an empty value.
			if (!TextUtils.isEmpty(name.getText())
					&& !TextUtils.isEmpty(Addr.getText())
					&& !TextUtils.isEmpty(phone.getText())
					&& !TextUtils.isEmpty(youbian.getText())
					&& !TextUtils.isEmpty(Addrs.getText())) {
				String namea = name.getText().toString().trim();
				String simpleaddra = Addr.getText().toString().trim();
				String detailaddra = Addrs.getText().toString().trim();
				Log.i("data", namea + simpleaddra + detailaddra);
				// 用URLEncoder 处理传过来的内容
				try {
					// Values are URL-encoded so that characters such as '&', '=' or Chinese text
					// cannot break the form body. They are stored in fields that the worker thread
					// reads.
					name1 = URLEncoder.encode(namea, "UTF-8");
					simpleaddr = URLEncoder.encode(simpleaddra, "UTF-8");
					detailaddr = URLEncoder.encode(detailaddra, "UTF-8");
					code = URLEncoder.encode(youbian.getText().toString().trim(), "UTF-8");
					phone1 = URLEncoder.encode(phone.getText().toString().trim(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// Network calls cannot run on the Android main thread, so the POST runs here and
				// reports back through handle.
				new Thread() {
					public void run() {
						// userid travels in the query string, while the address fields go in the
						// POST body.
						String url2 = "http://" + ip
								+ "/qcqy/ConsigneeServlet?"
								+ "op=addConsignee&userid=" + userid;
						String body = "name="
								+ name1 + "&phone=" + phone1 + "&simpleaddr="
								+ simpleaddr + "&detailaddr=" + detailaddr
								+ "&code=" + code;
						url2.trim();
						Log.i("data", url2);
						Message msg = Message.obtain();
						try {
							// 请求完之后在界面上刷新出来
							URL url1 = new URL(url2);
							HttpURLConnection conn;
							conn = (HttpURLConnection) url1.openConnection();
							// 请求方式
							conn.setRequestMethod("POST");
							// 连接超时
							conn.setConnectTimeout(5000);
							// setDoOutput allows writing the body, and getResponseCode afterwards
							// sends the request and waits for the reply.
							conn.setDoOutput(true);
							conn.getOutputStream().write(body.getBytes("UTF-8"));
							// This local code hides the field code (the postal code). The field
							// was already copied into body above, so nothing is lost.
							int code = conn.getResponseCode();
							Log.i("data", "code1" + code);
							if (code == 200) {
								InputStream is = conn.getInputStream();
								// The reply body is read and discarded; success depends only on
								// status 200.
								StreamUtils.toString(is);
								msg.what = 2;
								handle.sendMessage(msg);
							} else {
								Log.i("data", "联网失败1");
								msg.what = 3;
								handle.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			} else {
				Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 从配置文件获取ip
	 */
	private void getIp() {
		// Reads the ip key from shopping_config.properties on the classpath. If load throws
		// IOException, ip ends up null and the URLs contain the text "null".
		InputStream in = GoodsShowActivity.class.getClassLoader()
				.getResourceAsStream("shopping_config.properties");
		Properties pro = new Properties();
		try {
			pro.load(in);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		ip = pro.getProperty("ip");

	}

	/**
	 * 查询收货地址
	 */

	private void getData() {

		new Thread() {
			public void run() {
				// msg.obj is set before the request, so every outcome carries a list object.
				Message msg = Message.obtain();
				String url2 = "http://" + ip + "/qcqy/ConsigneeServlet?"
						+ "op=queryConsignee&userid=" + userid;
				url2.trim();
				Log.i("data", url2);

				// 用集合将其全部添加
				// (filled here and handed over in msg, so the adapter's list changes on the main thread only)
				ArrayList<Addr> list = new ArrayList<Addr>();
				msg.obj = list;

				try {
					// what starts as 1 and is changed to 4 on a non-200 reply or an exception. A
					// parse error midway therefore leaves a partial list that handle ignores.
					msg.what = 1;
					URL url1 = new URL(url2);
					HttpURLConnection conn = (HttpURLConnection) url1
							.openConnection();
					// 请求方式
					conn.setRequestMethod("GET");
					// 连接超时
					conn.setConnectTimeout(5000);

					int code = conn.getResponseCode();
					Log.i("data", "code" + code);
					if (code == 200) {

						InputStream is = conn.getInputStream();
						String result = StreamUtils.toString(is);
						Log.i("data", "查询" + result);
						// 解析地址列表
						JSONArray list1 = new JSONArray(result);
						for (int i = 0; i < list1.length(); i++) {
							// 将添加的地址信息全部放到list中
							Addr addr1 = new Addr();
							JSONObject mJsonObject2 = list1.optJSONObject(i);

							addr1.namea = mJsonObject2.getString("name");
							addr1.phone = mJsonObject2.getString("phone");
							addr1.id = mJsonObject2.getString("id");
							addr1.detailaddr = mJsonObject2
									.getString("detailaddr");
							addr1.simpleaddr = mJsonObject2
									.getString("simpleaddr");
							list.add(addr1);
						}
					} else {
						Log.i("data", "联网失败");
						msg.what = 4;
					}
				} catch (Exception e) {
					Log.i("data", "异常了");
					e.printStackTrace();
					msg.what = 4;
				}

				// Placed after try/catch so exactly one message is sent on every path.
				handle.sendMessage(msg);
			}
		}.start();
	}

	private void setupViews() {
		actionbar.setTitle(R.string.firstpager_func_ring_harvest);
		actionbar.setDisplayHomeAsUpEnabled(true);
		// The home icon closes this screen, and getDrawable supplies its image.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 带上选中的收货地址进入支付界面
		Intent intent = new Intent(Harvest.this, PayActivity.class);
		intent.putExtra("xprice", price);
		intent.putExtra("commodityid", commodityid);
		intent.putExtra("cname", namec);
		// position indexes list in the same order getView displays it. The consignee id is the id
		// parsed in getData.
		intent.putExtra("consigneeid", list.get(position).id);
		intent.putExtra("count", count);
		Log.i("data", count+"地址详情");	
		startActivity(intent);
	}

	/**
	 * Reads the outer list field on each call, so a swap done in handle takes effect after
	 * notifyDataSetChanged.
	 */
	class Myadapter extends BaseAdapter {
		@Override
		public int getCount() {
			// 让adapter对应的数据个数为集合的个数
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 得到adapter中的数据
			View view = View.inflate(Harvest.this, R.layout.harvest_item, null);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView Adr = (TextView) view.findViewById(R.id.Adr);
			name.setText(list.get(position).namea);
			Adr.setText(list.get(position).simpleaddr);
			return view;
		}
	}
}
