/*
 * Registration form that checks five fields and sends them to the server. On a tap, the first
 * empty field or a password mismatch shows a message and stops. Otherwise a progress dialog opens,
 * username, email and phone are URL-encoded into the query string, and the password goes in the
 * POST body through getParams. A JSON reply whose code is success opens the login screen and
 * closes this one; any other reply or a network error closes the dialog and shows a message.
 */
package com.garletix.shopping.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.markupartist.android.widget.ActionBar;
import com.garletix.shopping.R;
import com.garletix.shopping.ShoppingApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面(通过volley发送请求获取数据来实现.)
 */
public class RegisterActivity extends BaseActivity {
	EditText et_name, et_password_2, et_password, et_email, et_phone;
	Button bt_register, bt_unRegister;
	String username, password, password2, email, phone, ip;
	/**
	 * Created by showDialog and closed by dissDialog, so dissDialog needs showDialog to have run
	 * first.
	 */
	AlertDialog dialog2 = null;
	RequestQueue mQueue;
	ActionBar actionbar;
	// 提示框
	AlertDialog.Builder adb;

	/**
	 * 环境初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// 1.实例化请求池
		mQueue = ShoppingApplication.mQueue;
		// 2.实例化各个组件
		initView();
		// The same class-path properties lookup as the other screens; ip is null if the key is
		// absent.
		InputStream in = RegisterActivity.class.getClassLoader()
				.getResourceAsStream("shopping_config.properties");
		Properties pro = new Properties();
		try {
			pro.load(in);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		ip = pro.getProperty("ip");
		// addListener and setupViews use fields that initView sets, so they must run after it.
		addListener();
		setupViews();

	}
	
	/**
	 * 添加监听器
	 */
	public void addListener() {
		// 注册按钮点击事件
		bt_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				username = et_name.getText().toString();
				password = et_password.getText().toString();
				password2 = et_password_2.getText().toString();
				email = et_email.getText().toString();
				phone = et_phone.getText().toString();
				// Checks run in field order and only the first failure is reported; for example,
				// an empty email with everything else filled shows only the email message.
				if (TextUtils.isEmpty(username)) {
					Toast.makeText(RegisterActivity.this, "\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(password)) {
					Toast.makeText(RegisterActivity.this, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(password2)) {
					Toast.makeText(RegisterActivity.this, "\u786e\u8ba4\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(email)) {
					Toast.makeText(RegisterActivity.this, "\u90ae\u7bb1\u4e0d\u80fd\u4e3a\u7a7a",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(phone)) {
					Toast.makeText(RegisterActivity.this, "\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a",
							Toast.LENGTH_SHORT).show();
				} else if (!password.equals(password2)) {
					Toast.makeText(RegisterActivity.this, "\u4e24\u6b21\u5bc6\u7801\u5fc5\u987b\u4e00\u81f4",
							Toast.LENGTH_SHORT).show();
				} else {
					// 提示对话框
					showDialog();
					System.out.println("username-----" + username
							+ "--email:" + email
							+ "--phone:" + phone + "::identify:");
					// 对参数进行URL编码,解决中文问题
					try {
						// Overwrites the fields with encoded text; each tap reads the EditTexts
						// again, so a retry does not encode twice.
						username = URLEncoder.encode(username, "UTF-8");
						email = URLEncoder.encode(email, "UTF-8");
						phone = URLEncoder.encode(phone, "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// URL
					String url = "http://" + ip
							+ "/qcqy/VipUserServlet?op=VipRegister&username="
							+ username + "&email="
							+ email + "&phone=" + phone;
					StringRequest jsonRequest = new StringRequest(
							Request.Method.POST, url,
							new Response.Listener<String>() {

								// 得到的是一个json对象--通过code 判断是否注册成功
								@Override
								public void onResponse(String response) {
									// Stays null if the reply is not JSON or has no code, which
									// sends it to the failure branch.
									String code = null;
									try {
										JSONObject jsonObj = new JSONObject(
												response);
										code = jsonObj.getString("code");
									} catch (JSONException e) {
										e.printStackTrace();
									}

									// 判断如果注册成功就跳转至登入界面.
									if ("success".equals(code)) {
										Intent intent = new Intent(
												RegisterActivity.this,
												LoginActivity.class);
										startActivity(intent);
										dissDialog();
										finish();
										Toast.makeText(RegisterActivity.this,
												"\u6ce8\u518c\u6210\u529f", Toast.LENGTH_SHORT)
												.show();
									} else {
										dissDialog();
										Toast.makeText(RegisterActivity.this,
												"\u6ce8\u518c\u5931\u8d25\u7528\u6237\u540d\u6216\u5df2\u5b58\u5728",
												Toast.LENGTH_SHORT).show();
									}
								}
							},
							new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									// Closes the dialog and shows a message only when Volley
									// passes a non-null error.
									if (error != null) {
										dissDialog();
										Log.i("\u8bf7\u6c42\u9519\u8bef:", "error: "
												+ error.getMessage());
										Toast.makeText(RegisterActivity.this,
												"\u670d\u52a1\u5668\u5fd9,\u8bf7\u7a0d\u540e\u518d\u8bd5.....",
												Toast.LENGTH_SHORT).show();
									}
								}
							}) {
						@Override
						protected Map<String, String> getParams() {
							// Volley calls this when building the POST body, reading the password
							// field as set by the latest tap.
							return Collections.singletonMap("password", password);
						}
					};
					mQueue.add(jsonRequest);
				}
			}
		});

		// 取消注册按钮监听事件
		bt_unRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * 实例化注册界面的组件
	 */
	public void initView() {
		et_name = (EditText) findViewById(R.id.et_regi_username);
		et_password_2 = (EditText) findViewById(R.id.et_regi_password_2);
		et_password = (EditText) findViewById(R.id.et_regi_password);
		et_email = (EditText) findViewById(R.id.et_regi_email);
		et_phone = (EditText) findViewById(R.id.et_regi_phone);

		bt_register = (Button) findViewById(R.id.bt_register);
		bt_unRegister = (Button) findViewById(R.id.bt_unRegister);
		
		actionbar = (ActionBar) findViewById(R.id.actionbar_base);
	}

	private void setupViews() {
		 actionbar.setTitle(R.string.individual_register);
		 actionbar.setDisplayHomeAsUpEnabled(true);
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

	// 显示进度条
	AlertDialog.Builder builder = null;

	public void showDialog() {
		// Each call inflates a new dialog and replaces dialog2, so dissDialog closes only the
		// newest one.
		View view = View.inflate(this, R.layout.load, null);
		builder = new AlertDialog.Builder(RegisterActivity.this);
		builder.setTitle("\u6ce8\u518c\u4e2d---");
		builder.setView(view);
		dialog2 = builder.create();
		dialog2.show();
	}

	// 销毁进度条
	public void dissDialog() {
		dialog2.dismiss();
	}
}
