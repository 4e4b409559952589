/*
 * Profile screen that shows the stored user details and lets the user edit and save them to the
 * server. onCreate binds views, copies the "user" preferences into the TextViews, then registers
 * listeners. Alter hides the TextViews and shows EditTexts prefilled with the current values. Save
 * reads the edits into fields, URL-encodes them and sends an update GET to VipUserServlet. On
 * success the raw values are written back to preferences and the activity finishes. The name,
 * email, phone and address fields carry values from onClick into the later response listener.
 */
package com.garletix.shopping.views;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garletix.shopping.R;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.utils.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PersonSetting extends BaseActivity implements View.OnClickListener {

	TextView tv_name;
	TextView tv_age;
	TextView tv_email;
	TextView tv_phone;
	TextView tv_address;
	Button bt_save;
	Button bt_alter;

	EditText et_name;
	EditText et_email;
	EditText et_phone;
	EditText et_address;

	

	String ip;
	RequestQueue mQueue;
	String uid;
	String name;
	String phone;
	String email;
	String address;
	int suid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		mQueue = ShoppingApplication.mQueue;
		ip = NetworkUtil.getIp();
		
		// Order matters: getData writes into the TextViews bound by initView, and addListener
		// needs the buttons bound first.
		initView();
		getData();
		addListener();
		
	}
	
	private void getData() {
		// The name is stored under key "user" and the user id under "vid"; every read defaults to
		// "" when the key is absent.
		SharedPreferences user_sp  = getSharedPreferences("user", MODE_PRIVATE);
		String savedName = user_sp.getString("user", "");
		String savedEmail = user_sp.getString("email", "");
		String savedPhone = user_sp.getString("phone", "");
		String savedAddress = user_sp.getString("address", "");
		uid = user_sp.getString("vid", "");
		tv_name.setText(savedName);
		tv_email.setText(savedEmail);
		tv_phone.setText(savedPhone);
		tv_address.setText(savedAddress);
		
	}
	
	private void addListener() {
		bt_alter.setOnClickListener(this);
		bt_save.setOnClickListener(this);
	}
	
	private void initView() {
		bt_alter = (Button)findViewById(R.id.bt_person_alter);
		bt_save = (Button)findViewById(R.id.bt_person_save);
		
		et_name = (EditText)findViewById(R.id.et_person_name);
		et_phone = (EditText)findViewById(R.id.et_person_phone);
		et_email = (EditText)findViewById(R.id.et_person_email);
		et_address = (EditText)findViewById(R.id.et_person_address);
		
		tv_name = (TextView)findViewById(R.id.tv_person_name);
		tv_email = (TextView)findViewById(R.id.tv_person_email);
		tv_phone = (TextView)findViewById(R.id.tv_person_phone);
		tv_address = (TextView)findViewById(R.id.tv_person_address);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_person_alter:
			
			// Alter only swaps visibility and copies text; nothing is saved until the save button
			// is pressed.
			tv_name.setVisibility(View.GONE);
			tv_email.setVisibility(View.GONE);
			tv_phone.setVisibility(View.GONE);
			tv_address.setVisibility(View.GONE);
			
			et_name.setVisibility(View.VISIBLE);
			et_email.setVisibility(View.VISIBLE);
			et_phone.setVisibility(View.VISIBLE);
			et_address.setVisibility(View.VISIBLE);
			// 编辑框先填入当前资料，只改一项时其余各项不被清空
			et_name.setText(tv_name.getText());
			et_email.setText(tv_email.getText());
			et_phone.setText(tv_phone.getText());
			et_address.setText(tv_address.getText());
			
			break;
		case R.id.bt_person_save:
			
			// Kept in fields rather than locals because the response listener reads them later; a
			// second save before the first reply arrives overwrites them.
			name = et_name.getText().toString();
			email = et_email.getText().toString();
			phone = et_phone.getText().toString();
			address = et_address.getText().toString();
			
			// 编码后的值只用于URL，保存到本地的是原始值
			String encodedName = name;
			String encodedEmail = email;
			String encodedPhone = phone;
			String encodedAddress = address;
			// URLEncoder turns spaces into "+" and non-ASCII characters into %XX UTF-8 bytes, so
			// "12 Main St" becomes "12+Main+St".
			try {
				encodedName = URLEncoder.encode(name, "UTF-8");
				encodedEmail = URLEncoder.encode(email, "UTF-8");
				encodedPhone = URLEncoder.encode(phone, "UTF-8");
				encodedAddress = URLEncoder.encode(address, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset every Java platform must support, so this branch is not
				// expected to run. If it did, values encoded before the failure would keep their
				// encoding and the rest would stay raw.
				e.printStackTrace();
			}
			
			Log.i("key", "保存功能已执行");
			
			Log.i("key", "保存功能已执行");
				
				// uid goes into the URL as read from preferences, without encoding.
				String url = "http://"+ip+"/qcqy/VipUserServlet?op=update&uid="+uid+"&uphone="+encodedPhone+"&uname="+encodedName+"&uaddress="+encodedAddress+"&uemail="+encodedEmail;
				StringRequest jsonRequest = new StringRequest(
						Request.Method.GET, url, new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								Log.i("key", "修改个人信息成功,response="+response);
								Toast.makeText(PersonSetting.this, "修改个人信息成功", Toast.LENGTH_SHORT).show();

								// Preferences change only after the server answers with success,
								// so a failed save leaves the stored profile untouched.
								SharedPreferences user_sp  = getSharedPreferences("user", MODE_PRIVATE);
								SharedPreferences.Editor editor = user_sp.edit();
								editor.putString("user",name);
								editor.putString("email",email);
								editor.putString("phone", phone);
								editor.putString("address", address);
								// commit writes synchronously before finish, so the next screen
								// that reads these preferences sees the new values.
								editor.commit();
								//销毁当前activity
								finish();
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// On failure the activity stays open with the edit fields still
								// filled, so the user can press save again.
								if(error != null){
									Log.i("请求错误:", "error: "+error.getMessage());
									Toast.makeText(PersonSetting.this, "修改个人信息失败", Toast.LENGTH_SHORT).show();

								}
							}
						});
				mQueue.add(jsonRequest);
				
			break;

		default:
			break;
		}

	}
	
}
