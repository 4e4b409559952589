/*
 * Edits one saved consignee address and sends the changes to the server. The address to edit
 * arrives as an Addr in the "bean" extra, and its values are shown only as hints. The user id
 * comes from the "user" shared preferences. On submit, all five fields must be filled. They are
 * URL-encoded into fields, then a background thread POSTs them as a form body, with the user and
 * consignee ids in the query string. A "success" code in the JSON reply sends what 1 to the
 * handler, which shows a toast and closes the screen.
 */
package com.garletix.shopping.views;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garletix.shopping.R;
import com.garletix.shopping.bean.Addr;
import com.garletix.shopping.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

import org.json.JSONObject;

public class AddessDialog extends BaseActivity implements View.OnClickListener {
	private EditText name, phone, youbian, Addr, Addrs;
	private Button submit;
	private Addr bean;
	private String ip;
	/**
	 * The encoded values are kept in fields so the background thread started in onClick can read
	 * them.
	 */
	private String name1, phone1, code, simpleaddr, detailaddr;
	String userid;
	/**
	 * dispatchMessage is overridden here, with super called first. A what of 1 shows a toast and
	 * finishes the activity, and a what of 2 shows a different toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			if (msg.what == 1) {
				Toast.makeText(AddessDialog.this, "zsss", Toast.LENGTH_SHORT).show();
				AddessDialog.this.finish();
			}
			
			if (msg.what == 2) {
				Toast.makeText(AddessDialog.this, "shibai", Toast.LENGTH_SHORT).show();
			}
			

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addressglshow);
		init();
	}

	private void init() {
		
		getIp();
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		// If no vip_id has been stored, a fixed default string is used as the user id.
		userid = sp.getString("vip_id", "haha");

		// The caller must put an Addr under "bean". Its values become hints only, so every field
		// starts with no text.
		bean = (Addr) getIntent().getExtras().get("bean");
		name = (EditText) findViewById(R.id.name);
		name.setHint(bean.namea);
		phone = (EditText) findViewById(R.id.phone);
		phone.setHint(bean.phone);
		youbian = (EditText) findViewById(R.id.youbian);
		youbian.setHint(bean.code);
		Addr = (EditText) findViewById(R.id.addr);
		Addr.setHint(bean.simpleaddr);
		Addrs = (EditText) findViewById(R.id.addrs);
		Addrs.setHint(bean.detailaddr);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	private void getIp() {
		InputStream in = GoodsShowActivity.class
				.getClassLoader().getResourceAsStream("shopping_config.properties");
		Properties pro = new Properties();
		try {
			pro.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		ip = pro.getProperty("ip");

	}

	@Override
	public void onClick(View v) {
		// Hints do not count as text, so the user must type all five fields, even unchanged ones,
		// before anything is sent.
		if (!TextUtils.isEmpty(name.getText())
				&& !TextUtils.isEmpty(Addr.getText())
				&& !TextUtils.isEmpty(phone.getText())
				&& !TextUtils.isEmpty(youbian.getText())
				&& !TextUtils.isEmpty(Addrs.getText())) {
			
			String namea=name.getText().toString().trim();
			String simpleaddra=Addr.getText().toString().trim();
			String detailaddra=Addrs.getText().toString().trim();
			Log.i("data", namea+simpleaddra+detailaddra);
			try {
				   // Each value is encoded before being joined into the form body, so characters
				   // such as & or = cannot split a field.
				   name1 = URLEncoder.encode(namea,"UTF-8");
				   simpleaddr=URLEncoder.encode(simpleaddra,"UTF-8");
				   detailaddr=URLEncoder.encode(detailaddra,"UTF-8");
				   code = URLEncoder.encode(youbian.getText().toString().trim(),"UTF-8");
				   phone1 = URLEncoder.encode(phone.getText().toString().trim(),"UTF-8");
				   Log.i("data", simpleaddr+detailaddr);
			} catch (UnsupportedEncodingException e) {
				Log.i("data", "出异常了---");
				e.printStackTrace();
			}
			// The request runs on a separate thread because Android does not allow network access
			// on the main thread.
			new Thread() {
				public void run() {
					String url2="http://"
							+ ip
							+ "/qcqy/ConsigneeServlet?op=updateConsignee&userId="
							+ userid + "&consigneeId="
							+ bean.id;
					String body = "name=" + name1
							+ "&phone=" + phone1
							+ "&simpleaddr=" + simpleaddr
							+ "&detailaddr=" + detailaddr
							+ "&code=" + code;
					url2.trim();
					Log.i("data", url2);
					Message msg = Message.obtain();
					try {
						URL url1 = new URL(url2);
						HttpURLConnection conn = (HttpURLConnection) url1
								.openConnection();
						conn.setRequestMethod("POST");
						conn.setConnectTimeout(5000);		
						conn.setDoOutput(true);
						// The body is written first. getResponseCode then completes the request
						// and blocks until the server answers or the 5000 ms connect timeout
						// fails.
						conn.getOutputStream().write(body.getBytes("UTF-8"));
						// Toasts must be shown from the UI thread
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(AddessDialog.this, "kaishi", Toast.LENGTH_SHORT).show();
							}
						});
						int code = conn.getResponseCode();
						Log.i("data", "code1"+code);
						// Only a 200 reply is parsed. Its JSON "code" must equal "success" for the
						// handler to receive what 1. Exceptions such as a timeout or bad JSON are
						// only printed.
						if (code == 200) {
							InputStream is = conn.getInputStream(); // 获取输入流
							String response = StreamUtils.toString(is);
							Log.i("data", "response"+response);
							JSONObject jsonObj = new JSONObject(response);
							String huoqu = jsonObj.getString("code");
							if (huoqu.equals("success")) {
								msg.what = 1;
								handler.sendMessage(msg);
							} else {
								msg.what = 3;// 请求失败
								handler.sendMessage(msg);
							}
						} else {
							Log.i("data", "联网失败1");
							msg.what = 3;// 请求失败
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		} else {
			Toast.makeText(AddessDialog.this, "请输入内容", Toast.LENGTH_SHORT).show();
		}

	}

}
