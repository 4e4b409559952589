/*
 * Changes the stored user's password. On the commit button it checks that the two new passwords
 * match, then POSTs the old password and both new ones to a servlet at the address from
 * NetworkUtil, naming the user saved in the "user" preferences. A response containing "success"
 * clears the logged-in flag in the "Config" preferences and opens LoginActivity. Any other
 * response, or a network error, only shows a failure toast. Requests go on the application-wide
 * Volley queue, which delivers the callbacks on the main thread after onClick has returned.
 */
package com.garletix.shopping.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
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
import com.garletix.shopping.R;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class PasswordUpdate extends BaseActivity implements View.OnClickListener {
	EditText et_oldpassword;
	EditText et_newPassword;
	EditText et_newPassword_2;
	Button bt_commit;
	RequestQueue mQueue;
	/**
	 * Server address, read once in onCreate and used to build the request URL.
	 */
	String ip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_update);
		initView();
		mQueue = ShoppingApplication.mQueue;
		ip = NetworkUtil.getIp();
		bt_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_password_update_commit:
			SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
			// 读取保存的用户名，默认值为“000”
			String username = preferences.getString("name", "000");
			String oldpwd = et_oldpassword.getText().toString();
			String newpwd = et_newPassword.getText().toString();
			String newpwd2 = et_newPassword_2.getText().toString();
			// Only equality is checked, so two empty new-password fields pass and are sent.
			if (!newpwd.equals(newpwd2)) {// 如果两次密码输入不同则提示
				Toast.makeText(this, "两次密码输入不一致,请重试", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// The user name goes into the URL query, encoded by Uri.encode; the passwords
				// travel only in the POST body built by getParams.
				String url1 = "http://" + ip
						+ "/qcqy/VipUserServlet?op=updatepwd&user=" + Uri.encode(username);
				StringRequest stringRequest = new StringRequest(Request.Method.POST,
						url1, new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Log.i("key", "请求成功,返回消息:" + response);
								// Success is a substring test, so any response containing
								// "success" anywhere counts.
								if (!response.contains("success")) {
									Toast.makeText(PasswordUpdate.this, "修改失败,请重试...", Toast.LENGTH_SHORT).show();
									return;
								}
								Toast.makeText(PasswordUpdate.this, "修改成功!!!",
										Toast.LENGTH_SHORT).show();
								SharedPreferences sp = getSharedPreferences(
										"Config", MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								// The flag is cleared with a synchronous commit before
								// LoginActivity starts, so the stored state already reads as
								// logged out.
								editor.putBoolean("logined", false);
								editor.commit();
								Intent intent = new Intent(PasswordUpdate.this,
										LoginActivity.class);
								startActivity(intent);
								// Finishing removes this screen from the back stack, so going back
								// from login does not return here.
								PasswordUpdate.this.finish();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Log.i("key", "请求失败,消息为" + error.getMessage());
								Toast.makeText(PasswordUpdate.this,
										"修改失败,请重试...", Toast.LENGTH_SHORT).show();
							}
						}) {
					@Override
					protected Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("password", oldpwd);
						params.put("newpwd", newpwd);
						params.put("newpwd1", newpwd2);
						return params;
					}
				};
				mQueue.add(stringRequest);
			}
			break;
		}
	}

	private void initView() {
		et_oldpassword = (EditText) findViewById(R.id.et_oldpassword);
		et_newPassword = (EditText) findViewById(R.id.et_newpassword);
		et_newPassword_2 = (EditText) findViewById(R.id.et_newpassword_2);
		bt_commit = (Button) findViewById(R.id.bt_password_update_commit);
	}
}
