/*
 * Shows the comments for one item and lets a logged-in user post a new one, using Volley requests
 * to a server whose host is read from a bundled properties file. onCreate runs the steps in a
 * fixed order: bind views and create the shared list, load the host, start the first comment
 * fetch, then wire the submit button. Each fetch rebuilds the shared list from a JSON array and
 * sends message 3 to the handler. The handler then binds a fresh adapter over that list. A
 * successful post fetches the list again.
 */
package com.garletix.shopping.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.garletix.shopping.R;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.adapter.LVGoodsDiscussAdapter;
import com.garletix.shopping.netdata.RequestManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDiscuss extends BaseActivity {
	Intent intent;
	Button bt_commit;
	EditText et_dis_content;
	ListView lv_discuss_goods;
	RequestQueue mQueue;
	ImageLoader mImageLoader;
	/**
	 * Filled by the fetch callback and read by the adapter that the handler creates, so both must
	 * use this one instance.
	 */
	ArrayList<HashMap<String, Object>> lists;
	String ip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discuss_goods);
		// initView has to run before prepareData, because the queue and the list it uses are
		// assigned there; getIp has to run first too, or the URL is built with a null host.
		initView();
		intent=getIntent();
		getIp();
		prepareData();
		addListener();
	}
	/**
	 * Reads the server host from shopping_config.properties on the classpath into the ip field
	 * that every request URL is built from.
	 */
	private void getIp() {
		//通过资源类加载器获取资源
		InputStream resourceAsStream = GoodsShowActivity.class.getClassLoader().
				getResourceAsStream("shopping_config.properties");
		Properties pro = new Properties();
		try {
			// An IOException is only printed, so pro stays empty and getProperty returns null.
			pro.load(resourceAsStream);
		} catch (IOException e) {
			e.printStackTrace();
		}
		ip = pro.getProperty("ip");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void addListener() {
		bt_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the login flag from the "Config" preferences, which defaults to false, so
				// a user with no saved flag only gets a toast.
				boolean logined = getSharedPreferences("Config", MODE_PRIVATE).getBoolean("logined", false);
				Log.i("key", "flag4"+logined);
				if (!logined) {
					Toast.makeText(GoodsDiscuss.this, "请先登录...", Toast.LENGTH_SHORT).show();
				} else {
					String dis_content = et_dis_content.getText().toString();
					try {
						// Encodes the text so that spaces, '&' or '=' in the comment do not split
						// the query string.
						dis_content = URLEncoder.encode(dis_content,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					// Uses -1 when the starting intent carries no "cid" extra; the user id falls
					// back to an empty string in the same way.
					int cid=intent.getIntExtra("cid", -1);
					String user = getSharedPreferences("user", MODE_PRIVATE).getString("vid", "");
					//发表评论
					String urlcomdis = "http://"+ip+"/qcqy/CommentServlet?op=add&cid="+cid+"&uid="+user+"&content="+dis_content;
					StringRequest comdisReq = new StringRequest(Request.Method.GET, urlcomdis, 
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									Log.i("key","商品评论提交成功:"+response);
									Toast.makeText(GoodsDiscuss.this, "评论成功!!!", Toast.LENGTH_SHORT).show();
									// Starts a fresh fetch and also sends message 3 at once, so
									// the list is rebound with the current rows before the new
									// ones arrive.
									prepareData();
									Message msg=Message.obtain();
									msg.what=3;
									handler.sendMessage(msg);
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									Log.i("key","发表评论失败,错误消息为:"+error.getMessage());
								}
							});
					mQueue.add(comdisReq);
				}
			}
		});
	}

	private void prepareData() {
		int cid=intent.getIntExtra("cid", -1);
		String disUrl = "http://"+ip+"/qcqy/CommentServlet?op=selectbyid&cid="+cid;
		StringRequest disRequest = new StringRequest(Request.Method.GET, disUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i("key", "商品评论数据:" + response);
				// Clears the list before parsing, so each fetch replaces the rows instead of
				// adding to them.
				lists.clear();
				try {
					JSONArray jsonAry = new JSONArray(response);
					for (int i = 0; i < jsonAry.length(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						JSONObject obj = jsonAry.getJSONObject(i);
						// JSONObject.get throws if a key is missing; the loop then stops, and the
						// rows already added stay in the list.
						map.put("c_id", obj.get("c_id"));
						map.put("cname", obj.get("cname"));
						map.put("co_content", obj.get("co_content"));
						map.put("co_id", obj.get("co_id"));
						map.put("u_id", obj.get("u_id"));
						map.put("uname", obj.get("uname"));
						map.put("co_date", obj.get("co_date"));
						lists.add(map);
					}
					Log.i("key", "商品评论数据lists.size():" + lists.size());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A response of "[]" leaves the list empty, so no message is sent and the list
				// view is not rebound.
				if (lists.size() != 0) {
					Message msg = Message.obtain();
					msg.what = 3;
					handler.sendMessage(msg);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("key", "评论数据获取失败,错误消息为:" + error.getMessage());
			}
		});
		mQueue.add(disRequest);
	}
	
	/**
	 * Created with no Looper argument while the activity is being built, so handleMessage runs on
	 * the main thread, where view updates are allowed.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				LVGoodsDiscussAdapter adapter = new LVGoodsDiscussAdapter(lists, GoodsDiscuss.this);
				lv_discuss_goods.setAdapter(adapter);
				break;

			default:
				break;
			}
		};
	};

	private void initView() {
		bt_commit=(Button) findViewById(R.id.bt_discuss_commit);
		lv_discuss_goods=(ListView) findViewById(R.id.lv_discuss_goods_detail);
		et_dis_content =(EditText) findViewById(R.id.et_discuss_commit_content);
		// Uses the application-wide request queue instead of creating a new one for each screen.
		mQueue= ShoppingApplication.mQueue;
		mImageLoader = RequestManager.getImageLoader();
		lists=new ArrayList<HashMap<String, Object>>();
	}
}
