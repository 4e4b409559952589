/*
 * Signs a user in against the backend whose address comes from the bundled
 * shopping_config.properties, then stores the returned profile locally. The login button runs
 * local checks, shows a progress dialog and queues a Volley POST on the application-wide queue.
 * The response listener parses a JSON array of user records into the "user" preferences, sets
 * "logined" in the "Config" preferences and closes the screen; failures only dismiss the dialog
 * and show a toast. The "bottom" extra from the launching intent is carried back to MainActivity
 * when Back is pressed.
 */
package com.garletix.shopping.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.markupartist.android.widget.ActionBar;
import com.garletix.shopping.R;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.bean.Loginbean;
import com.garletix.shopping.utils.DeletableEditText;
import com.garletix.shopping.utils.NetworkUtils;
import com.garletix.shopping.utils.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类提供用户登录功能支持
 * 
 */
public class LoginActivity extends BaseActivity implements  View.OnClickListener {

	
	Button register;
	Button login;
	String location;
	String ip;
	DeletableEditText et_username;
	DeletableEditText et_password;
	/**
	 * Holds the most recently created progress dialog; dissDialog dismisses only that instance.
	 */
	AlertDialog dialog2 = null;
	AlertDialog.Builder builder = null;
	/**
	 * Value of the "bottom" extra, refreshed on every resume and forwarded to MainActivity on
	 * Back; 0 when the extra is absent.
	 */
	int bottom = 0;
	 boolean remember=true;
	 RequestQueue mQueue;
	 ActionBar actionbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		// Shares the request queue owned by ShoppingApplication instead of creating one per
		// screen.
		mQueue=ShoppingApplication.mQueue;
		//读取config配置的IP地址
    	InputStream in=LoginActivity.class.getClassLoader().getResourceAsStream("shopping_config.properties");
    	Properties pro=new Properties();
    	try {
			pro.load(in);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
    	ip=pro.getProperty("ip");
		addListener();
		setupViews();
	}
	 /**
     * 设置界面的一些view
     */
    private void setupViews() {
        actionbar.setTitle(R.string.individual_login);  
        actionbar.setDisplayHomeAsUpEnabled(true);
        // The home action closes this screen without the MainActivity hop that the Back key
        // performs.
        actionbar.setHomeAction(new ActionBar.Action() {
                public void performAction(View view) {
                	finish();
                } 
            	public int getDrawable() {
                    return R.drawable.app;
                }
        });
    }
	public void initView() {
		et_username = (DeletableEditText) findViewById(R.id.et_username);
		et_password = (DeletableEditText) findViewById(R.id.et_password);
		login = (Button) findViewById(R.id.bt_login_login);
		register = (Button) findViewById(R.id.bt_login_register);
		actionbar = (ActionBar) findViewById(R.id.actionbar_base);
	}

	public void addListener() {
		login.setOnClickListener(this);
		register.setOnClickListener(this);
	}

	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		Log.i("key", "intent:" + intent + ":" + intent.getStringExtra("location"));
		// Read on every resume rather than in onCreate so that an intent delivered through
		// onNewIntent is also picked up.
		bottom = intent.getIntExtra("bottom", 0);
		Log.i("key", "Login--->:bottom:" + bottom);
		if (intent != null) {
			location = intent.getStringExtra("location");
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets the following onResume read the extras of the new
		// launch instead of the first one.
		setIntent(intent);
	}

	// 设置登陆页面点击Back键返回跳转到首页
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back reopens MainActivity with the saved tab value; the event is still passed on to
			// the default handling afterwards.
			Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			intent.putExtra("bottom", bottom);
			Log.i("key", "Login--->:bottom222222:" + bottom);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}


	// 将登陆信息传值
	private void saveUserInfo(JSONObject obj) throws JSONException {
    	SharedPreferences user_sp = getSharedPreferences("user", MODE_PRIVATE);
    	SharedPreferences.Editor user_edit = user_sp.edit();
     	// Clearing first removes every key of a previous account, including the separately stored
     	// vip_id, before the new profile is written.
     	user_edit.clear();
    	user_edit.putString("address", obj.getString("address"));
		user_edit.putString("appointmenttime", obj.getString("appointmenttime"));
		Log.i("key",obj.getString("address")+":"+obj.getString("email")+":"+obj.getString("name")+":"+obj.getString("phone")+"这是登陆的返回值解析");
		user_edit.putString("email", obj.getString("email"));
		user_edit.putString("identity", obj.getString("identity"));
		user_edit.putString("jifen", obj.getString("jifen"));
		user_edit.putString("name", obj.getString("name"));
		user_edit.putString("phone", obj.getString("phone"));
		user_edit.putString("registerdate", obj.getString("registerdate"));
		user_edit.putString("remarks1", obj.getString("remarks1"));
		user_edit.putString("remarks2", obj.getString("remarks2"));
		user_edit.putString("state", obj.getString("state"));
		user_edit.putString("user", obj.getString("user"));
		// A missing key makes getString throw before commit, so that record is not committed; the
		// exception reaches the response listener and counts as a failed login.
		String uid=obj.getString("vid");
		user_edit.putString("vid", uid);
    	user_edit.commit();
	}

	// 用户登录校验
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.bt_login_login:
			attemptToLogin();

			break;
		case R.id.bt_login_register:
			Log.i("register", "跳转到注册界面");
			Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void attemptToLogin() {
		// 获取编辑框中的内容
		String username = et_username.getText().toString();
		String password = et_password.getText().toString();
		try {
			// Only the user name is URL-encoded because it travels in the query string; the
			// password goes in the POST body via getParams. Encoding keeps an empty name empty, so
			// the check below still works.
			username = URLEncoder.encode(username,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.i("key", "username:" + username);
		if (TextUtils.isEmpty(username)) {
			et_username.setShakeAnimation();
			ToastUtils.showToastBottomShort(LoginActivity.this, "请输入帐号");
		} else if (TextUtils.isEmpty(password)) {
			et_password.setShakeAnimation();
			ToastUtils.showToastBottomShort(LoginActivity.this, "请输入密码");
		} else if (!NetworkUtils.isAvailable(getBaseContext())) {
			ToastUtils.showToastBottomShort(LoginActivity.this, getString(R.string.sys_login_fail_check_network));
		} else {
		
			 showDialog();
			// 传用户帐号密码到后台校验
			String url = "http://"+ip+"/qcqy/VipUserServlet?op=login&name="+username;
			StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i("RESPONSE", "请求成功");
					// rs turns false on any JSON error, for example a plain-text reply that is not
					// an array, or a record lacking one of the keys read below.
					boolean rs = true;
					Loginbean bean = null;
					try {
						JSONArray list = new JSONArray(response);
						// Each element overwrites the preferences because saveUserInfo clears them
						// first, so with several records the last one wins; bean likewise ends as
						// the last record.
						for (int i = 0; i < list.length(); i++) {
							JSONObject jsonObject = list.optJSONObject(i);
							bean = new Loginbean();
							bean.vip_address = jsonObject.getString("vip_address");
							bean.vip_id = jsonObject.getString("vip_id");
							bean.vip_name = jsonObject.getString("vip_name");
							bean.vip_email = jsonObject.getString("vip_email");
							bean.vip_phone = jsonObject.getString("vip_phone");
							saveUserInfo(jsonObject);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						rs = false;
					}
					
					// 返回空数组时没有用户信息，按登录失败处理
					if (rs && bean != null) {
						SharedPreferences sp = getSharedPreferences("Config", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putBoolean("logined",true);
						editor.commit();
						// 用户登录成功保存用户信息
						SharedPreferences user_sp = getSharedPreferences("user", MODE_PRIVATE);
						SharedPreferences.Editor user_edit = user_sp.edit();
						Log.i("RESPONSE", "保存的"+bean.vip_id);
						// vip_id is added after saveUserInfo has cleared and committed the
						// profile, so it sits alongside the server fields, next to the separately
						// stored "vid" key.
						user_edit.putString("vip_id", bean.vip_id).commit();
						String name=user_sp.getString("vip_id", "haha");
						Log.i("RESPONSE", name+"刚刚添加的");
						dissDialog();
						// The dialog is dismissed before finish so it is not left attached to a
						// closing window.
						finish();
					} else {
						dissDialog();
						Toast.makeText(LoginActivity.this, "登录失败,账号或密码错误", Toast.LENGTH_SHORT).show();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Network and HTTP errors end here, not in onResponse, so the dialog must be
					// dismissed on this path too.
					dissDialog();
					Log.i("key", "请求失败,消息为"+error.getMessage());
					Toast.makeText(LoginActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					// Volley sends this map as the form-encoded POST body; the anonymous subclass
					// captures the local password, which is why it is never reassigned.
					return Collections.singletonMap("password", password);
				}
			};
			mQueue.add(stringRequest);
		}
	}
	/**
	 * 显示正在加载
	 */
	public void showDialog() {

		View view = View.inflate(this, R.layout.load, null);
		builder = new AlertDialog.Builder(this);
		builder.setTitle("登陆中---");
		builder.setView(view);
		dialog2 = builder.create();
		// 显示这个对话框
		dialog2.show();
	}

	/**
	 * 隐藏正在加载
	 */
	public void dissDialog() {
		dialog2.dismiss();
	}
	
}
