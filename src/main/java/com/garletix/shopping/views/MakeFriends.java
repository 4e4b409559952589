/*
 * Shows a forum topic list fetched from the backend and lets a signed-in user post a new topic or
 * open one for replies. The host comes from shopping_config.properties. getData runs on every
 * resume and after a successful post; it rebuilds lists from the server's JSON array and sends
 * message 3 to the handler, which attaches a fresh adapter. Tapping a row opens BBSReply with the
 * topic id and the stored user id, and posting uses the stored user name to decide whether anyone
 * is logged in.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.garletix.shopping.R;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.adapter.LVMeettingAdapter;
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

public class MakeFriends extends BaseActivity {
	ImageView iv_bottom_back;
	EditText et_speak;
	ListView lv_bbs_meetting;
	Button bt_fabiao;
	/**
	 * Rows keyed by the server field names; replaced with a new list at the start of every getData
	 * call and read by the item click listener.
	 */
	ArrayList<HashMap<String, Object>> lists;
	String ip;
	RequestQueue mQueue;
	ImageLoader mImageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_makefriends);
		initView();
		getIp();
		addListener();
	}
	protected void onResume() {
		super.onResume();
		// Refreshing here, not only in onCreate, reloads the topics whenever the screen comes back
		// to the front.
		getData();
		
	}
	//读取配置文件获取IP
	private void getIp() {
		InputStream in = FirstPager.class.getClassLoader().getResourceAsStream("shopping_config.properties");
		Properties pro = new Properties();
		try {
			pro.load(in);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		ip = (String) pro.get("ip");
		Log.i("key", "ip:" + ip);
	}
/**
 * Created while the activity is constructed on the main thread, so handleMessage and the adapter
 * change run there. Only what 3 is acted on, so the value 34 sent on errors leaves the current
 * list as it is.
 */
public Handler handler=new Handler(){
	@Override
	public void handleMessage(Message msg) {
		    if(msg.what==3){
			LVMeettingAdapter adapter = new LVMeettingAdapter(lists, MakeFriends.this);
			lv_bbs_meetting.setAdapter(adapter);
		    }
	}
};
		//获取服务器数据
		public void getData(){
			// A new list object is created here; the adapter set earlier is replaced only when
			// message 3 arrives.
			lists = new ArrayList<HashMap<String, Object>>();
			mQueue=ShoppingApplication.mQueue;
			String url="http://"+ip+"/qcqy/motifServlet?op=list1";
			StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						lists.clear();
						JSONArray jsonAry = new JSONArray(response);
						Log.i("key", "请求成功!-->论坛数据:---->" + jsonAry.toString());
						// Values are stored as returned by JSONObject.get, so m_id keeps its
						// parsed numeric type, which the item click cast relies on.
						for (int i = 0; i < jsonAry.length(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							JSONObject obj = jsonAry.getJSONObject(i);
							map.put("m_title", obj.get("m_title"));
							map.put("m_date", obj.get("m_date"));
							map.put("m_id", obj.get("m_id"));
							map.put("m_publisher", obj.get("m_publisher"));
							map.put("count", obj.get("count"));
							lists.add(map);
						}
						Log.i("key", "lists.size:-->" + lists.size());
						Message msg=Message.obtain();
						msg.what=3;
						handler.sendMessage(msg);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i("key", "请求错误，消息:"+error.getMessage());
					Message msg=Message.obtain();
					msg.what=34;
					handler.sendMessage(msg);
				}
			});
			mQueue.add(stringRequest);
				}
		
		
			public void initView() {
				iv_bottom_back = (ImageView) findViewById(R.id.iv_bottom_back);
				et_speak = (EditText) findViewById(R.id.et_bbs_speak);
				lv_bbs_meetting = (ListView) findViewById(R.id.lv_bbs_meetting);
				bt_fabiao = (Button) findViewById(R.id.bt_bbs_fabiao);
			}
			public void addListener() {
				iv_bottom_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				lv_bbs_meetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The cast succeeds only when m_id was parsed as a JSON integer.
						int m_id=(Integer) lists.get(position).get("m_id");
						Intent intent=new Intent(MakeFriends.this,BBSReply.class);
						SharedPreferences user_sp=getSharedPreferences("user", MODE_PRIVATE);
						// Empty string when no profile is stored, for example before any login.
						String userid=user_sp.getString("vid", "");
						Log.i("key", "userid:-->"+userid);
						intent.putExtra("m_id", m_id);
						intent.putExtra("r_publisherid", userid);
						startActivity(intent);
					}
				});
				bt_fabiao.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String m_title=et_speak.getText().toString();
						try {
							m_title=URLEncoder.encode(m_title, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// A null name means no login has saved a profile, which is the only
						// sign-in test used here.
						String m_publisher=getSharedPreferences("user", MODE_PRIVATE).getString("name", null);
						if(m_publisher==null){
							Toast.makeText(MakeFriends.this, "用户未登录...", Toast.LENGTH_SHORT).show();
						}else if(TextUtils.isEmpty(m_title)){
							Toast.makeText(MakeFriends.this, "帖子内容不能为空...", Toast.LENGTH_SHORT).show();
						}else{
							Log.i("key", "发帖内容:"+m_title+"发帖人:"+m_publisher);
							String publisher=m_publisher;
							try {
								publisher=URLEncoder.encode(m_publisher, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							//发帖到后台
							String url="http://"+ip+"/qcqy/motifServlet?op=add&m_publisher="+publisher+"&m_title="+m_title;
							StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									Log.i("key", "请求成功,返回消息:" + response+":"+"success".equals(response));
									// Only the exact body "success" counts; any other reply,
									// including one with surrounding whitespace, is treated as a
									// failure.
									if (!"success".equals(response)) {
										Toast.makeText(MakeFriends.this, "发帖失败", Toast.LENGTH_SHORT).show();
										return;
									}
									et_speak.setText("");
									Toast.makeText(MakeFriends.this, "发帖成功!!!", Toast.LENGTH_SHORT).show();
									// getData swaps in a new empty list, so the message below
									// rebuilds the adapter over it, and the rows reappear when the
									// refresh response sends its own message 3.
									getData();
									Message msg=Message.obtain();
									msg.what=3;
									handler.sendMessage(msg);
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									// Errors are only logged; the typed text stays in the box.
									Log.i("key", "发帖失败,错误消息为:"+error.getMessage());
								}
							});
								mQueue.add(stringRequest);
						}
					}
				});
			}
}
