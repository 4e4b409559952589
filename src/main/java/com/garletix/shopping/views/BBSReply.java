/*
 * Screen that shows forum replies and posts new ones. onCreate takes the thread id m_id and its
 * publisher id from the launching Intent, loads the server host, then fetches replies with Volley
 * into lists; the handler builds a new LVReplyAdapter over lists whenever it receives what 3. The
 * send button checks login and content, sends the reply as query parameters, and on success clears
 * the input and reloads. getData must run before any reply is sent, because it is what assigns
 * mQueue.
 */
package com.garletix.shopping.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.adapter.LVReplyAdapter;
import com.garletix.shopping.fragment.FirstPager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class BBSReply extends BaseActivity {
	ImageView iv_bottom_back;
	Button bt_reply_fabiao;
	ListView lv_bbs_reply;
	int m_id;
	String r_publisherid;
	ArrayList<HashMap<String, Object>> lists;
	String ip;
	EditText et_reply;
	TextView tv_reply_title_person_name, tv_title_time;
	ImageLoader mImageLoader;
	NetworkImageView niv_person_image;
	RequestQueue mQueue;

	// 处理请求的handler
	public Handler handler = new Handler() {
		// Only what 3 is acted on. The 34 sent on a load error is ignored, so the previous adapter
		// stays on screen. A new adapter is set each time because getData replaces lists with a
		// new object.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 3) {
				LVReplyAdapter adapter = new LVReplyAdapter(BBSReply.this,
						lists);
				lv_bbs_reply.setAdapter(adapter);
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs_reply);
		initView();
		// 接受从论坛传过来的数据
		Intent intent = getIntent();
		// Defaults to 0 when the caller passes no m_id.
		m_id = intent.getIntExtra("m_id", 0);
		r_publisherid = intent.getStringExtra("r_publisherid");
		Log.i("key", "m_id:-->" + m_id + "r_publisherid:-->" + r_publisherid);
		// Order matters: getIp sets the ip that getData's URL needs, and getData sets the mQueue
		// that the send button uses.
		getIp();
		getData();
		addListener();
	}

	public void initView() {
		iv_bottom_back = (ImageView) findViewById(R.id.iv_bbs_repley_back);
		lv_bbs_reply = (ListView) findViewById(R.id.lv_bbs_reply);
		et_reply = (EditText) findViewById(R.id.et_bbs_reply_speak);
		bt_reply_fabiao = (Button) findViewById(R.id.bt_bbs_reply_fabiao);
		tv_reply_title_person_name = (TextView) findViewById(R.id.tv_bbs_repley_name);
		tv_title_time = (TextView) findViewById(R.id.tv_bbs_reply_time);
		niv_person_image = (NetworkImageView) findViewById(R.id.niv_bbs_reply_person);
	}

	/**
	 * 为界面添加按钮监听
	 */
	public void addListener() {
		// 为返回论坛界面按钮添加监听
		iv_bottom_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 发表按钮
		bt_reply_fabiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String rcontent = et_reply.getText().toString();
				try {
					// Encoded before the empty check; encoding an empty string gives an empty
					// string, so a blank reply is still caught.
					rcontent = URLEncoder.encode(rcontent, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}

				SharedPreferences mySharePre = getSharedPreferences("user", MODE_PRIVATE);
				// A saved name in the user preferences counts as being logged in, and that name is
				// also sent as rname.
				String user = mySharePre.getString("name", null);
				if (user == null) {
					Toast.makeText(BBSReply.this, "用户未登录...", Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(rcontent)) {
					Toast.makeText(BBSReply.this, "回复内容不能为空...", Toast.LENGTH_SHORT).show();
					return;
				}
				Log.i("key", "回复内容:" + rcontent + "回复人:" + user + "主题帖子id:"
						+ m_id + "主题发帖人:" + r_publisherid);
				// rmid is the thread id, rname the poster, rpublisherid the thread's publisher,
				// and rcontent the encoded text.
				String url1 = "http://" + ip
						+ "/qcqy/replyServlet?op=add&rmid=" + m_id + "&rname="
						+ user + "&rpublisherid=" + r_publisherid
						+ "&rcontent=" + rcontent;
				StringRequest stringRequest = new StringRequest(Request.Method.GET,url1,new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Log.i("key","请求成功,返回消息:"+ response+ ":"+ "success".equals(response));
								// The body must be exactly the text success; anything else, even
								// success followed by whitespace, counts as failure.
								if (!"success".equals(response)) {
									Toast.makeText(BBSReply.this, "回复失败", Toast.LENGTH_SHORT).show();
									return;
								}
								et_reply.setText("");
								Toast.makeText(BBSReply.this, "回复成功!!!", Toast.LENGTH_SHORT)
										.show();
								// getData swaps in a new empty lists and starts a reload; its own
								// response sends what 3 again once the new replies are parsed.
								getData();
								Message msg = Message.obtain();
								msg.what = 3;
								handler.sendMessage(msg);
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								Log.i("key", "发帖失败,错误消息为:" + error.getMessage());
							}
						});
				mQueue.add(stringRequest);
			}
		});
	}

	private void getIp() {
		InputStream in = FirstPager.class.getClassLoader().getResourceAsStream(
				"shopping_config.properties");
		Properties pro = new Properties();
		try {
			pro.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If loading failed, ip is null and the URLs are built with that value.
		ip = (String) pro.get("ip");
		Log.i("key", "ip:" + ip);
	}

	/**
	 * 从网络上获取数据
	 */
	private void getData() {
		lists = new ArrayList<HashMap<String, Object>>();
		// The application-wide Volley queue, also used by the reply sender.
		mQueue = ShoppingApplication.mQueue;
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				"http://" + ip + "/qcqy/replyServlet?op=list",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							lists.clear();
							JSONArray jsonAry = new JSONArray(response);
							Log.i("key", "请求成功!-->论坛数据:---->" + jsonAry.toString());
							for (int i = 0; i < jsonAry.length(); i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								// Each reply object needs these seven keys. get throws on a
								// missing key, which stops parsing, leaves lists partly filled and
								// sends no message.
								JSONObject obj = jsonAry.getJSONObject(i);
								map.put("r_content", obj.get("r_content"));
								map.put("r_count", obj.get("r_count"));
								map.put("r_date", obj.get("r_date"));
								map.put("r_id", obj.get("r_id"));
								map.put("r_mid", obj.get("r_mid")); // 主题帖子id
								map.put("r_publisher", obj.get("r_publisher"));
								map.put("r_publisherid",
										obj.get("r_publisherid"));
								lists.add(map);
							}
							Log.i("key", "商品回复:lists.size:-->" + lists.size());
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
						Message msg = Message.obtain();
						msg.what = 34;
						handler.sendMessage(msg);
					}
				});
		mQueue.add(stringRequest);

	}

}
