/*
 * Screen that lists the signed-in user's consignee addresses from the qcqy ConsigneeServlet, adds
 * new ones through an inline form, and deletes a tapped entry or opens it for editing. Each
 * network call runs on a new Thread and reports back through the handle Handler with a what code:
 * 1 carries a fresh Addr list, 2 means an add or delete succeeded and triggers a reload, and 3
 * means failure. init must run first because it loads ip and userid and attaches the adapter.
 * onResume then fetches the list, so it refreshes each time the screen returns.
 */
package com.garletix.shopping.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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

/**
 * 地址管理
 * 
 */
public class Addressgl extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ActionBar actionbar;
	String userid;
	private Button bt,submit;
	private ListView lv;
	private ArrayList<Addr> list;
	private String ip,price,count,commodityid,namec,name1,simpleaddr,code,detailaddr,phone1;
	/**
	 * Id of the most recently tapped entry; the delete handler reads it at click time, so the
	 * reused dialog acts on the current selection.
	 */
	private static String consigneeId;
	private Myadapter adapter;
	private Dialog alertDialog;
	private EditText name,phone,youbian,Addr,Addrs;
	private AlertDialog builder;
	private LinearLayout ll;
	private Addr bean;
	/**
	 * Runs on the main thread. The adapter reads the list field on every call, so replacing the
	 * field and calling notifyDataSetChanged is enough to redraw.
	 */
	private Handler handle=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what==1) {
				list=(ArrayList<Addr>) msg.obj;
				if (list.size()!=0) {
					adapter.notifyDataSetChanged();
				}else{
					// An empty result still replaces the old list, so the notify below drops any
					// rows shown before, and the toast says nothing has been added yet.
					Toast.makeText(Addressgl.this, "还没有添加过", 3).show();
					list.clear();
					adapter.notifyDataSetChanged();
				}
			}else if(msg.what==2){
				Toast.makeText(Addressgl.this, "操作成功", Toast.LENGTH_SHORT).show();
				// A successful add and a successful delete both end here: reload the list,
				// collapse the form, and show the button that opens it again.
				getData();
				ll.setVisibility(View.GONE);
				bt.setVisibility(View.VISIBLE);
			}else if(msg.what==3){
				Toast.makeText(Addressgl.this, "操作失败", Toast.LENGTH_SHORT).show();
			}
		};
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.haevest_activitv);
		init();
		bt.setOnClickListener(this);
		submit.setOnClickListener(this);
		lv.setOnItemClickListener(this);
	}
	
	/**
	 * 请求网络
	 */
	private void getData(){
		new Thread(){
			@Override
			public void run() {
				Message msg=Message.obtain();
				String url2="http://"+ip+"/qcqy/ConsigneeServlet?op=queryConsignee&userid="+userid;
				url2.trim();
				Log.i("data", url2);
				// filled here and handed over in msg, so the adapter's list changes on the main thread only
				ArrayList<Addr> list=new ArrayList<Addr>();
				msg.obj=list;
				try {
					// Set to 1 before the request, so each failure path below only has to
					// overwrite it with 3; on 3 the handler ignores msg.obj and the old list
					// stays.
					msg.what=1;
					URL url=new URL(url2);
					HttpURLConnection conn=(HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(5000);
					int code=conn.getResponseCode();
					Log.i("data", "code"+code);
					if (code==200) {
						InputStream inputStream =conn.getInputStream();
						String response=StreamUtils.toString(inputStream);
						Log.i("data", "查询"+response);
						// The body must be a JSON array of objects with name, phone, id,
						// detailaddr, simpleaddr and code keys. A missing key makes getString
						// throw, which lands in the catch and reports failure; an array of three
						// complete objects gives three Addr rows.
						JSONArray list2=new JSONArray(response);
						for (int i = 0; i < list2.length(); i++) {
							Addr addr=new Addr();
							JSONObject mJsonObject2=list2.optJSONObject(i);
							addr.namea=mJsonObject2.getString("name");
							addr.phone=mJsonObject2.getString("phone");
							addr.id=mJsonObject2.getString("id");
							addr.detailaddr=mJsonObject2.getString("detailaddr");
							addr.simpleaddr=mJsonObject2.getString("simpleaddr");
							addr.code=mJsonObject2.getString("code");
							list.add(addr);
						}
					}else{
						Log.i("data", "联网失败");
						msg.what=3;
					}
				} catch (Exception e) {
					Log.i("data", "异常了");
					e.printStackTrace();
					msg.what=3;
				}
				handle.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * 获取ip
	 */
	private void getIp() {
		InputStream is = GoodsShowActivity.class.getClassLoader()
				.getResourceAsStream("shopping_config.properties");
		Properties pro = new Properties();
		try {
			pro.load(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		ip = pro.getProperty("ip");
	}
	
	/**
	 * 设置标题返回键
	 */
	private void setupViews(){
		actionbar.setTitle(R.string.firstpager_func_ring_harvest);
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
	
	/**
	 * 
	 * 点击条目事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The id is kept on its own for the delete request, while bean keeps the whole entry for
		// the edit screen.
		consigneeId=list.get(position).id;
		bean=list.get(position);
		
		showMultiDia();
	}

	@Override
	public void onClick(View v) {
		// The add button and the form container ll swap visibility: pressing the button reveals
		// the form, and a successful submit hides the form again in the handler.
		if (v.getId()==bt.getId()) {
			ll.setVisibility(View.VISIBLE);
			bt.setVisibility(View.GONE);
		}
		if (v.getId()==submit.getId()) {
			// All five inputs must be non-empty. The check runs before trimming, so a field of
			// only spaces passes it and is sent as an empty value.
			if (!TextUtils.isEmpty(name.getText())&&!TextUtils.isEmpty(Addr.getText())&&!TextUtils.isEmpty(phone.getText())&&!TextUtils.isEmpty(youbian.getText())&&!TextUtils.isEmpty(Addrs.getText())) {
				
				String namea=name.getText().toString().trim();
				String simpleaddra=Addr.getText().toString().trim();
				String detailaddra=Addrs.getText().toString().trim();
				Log.i("data", namea+simpleaddra+detailaddra);
				try {
					// Name and both address parts are URL-encoded as UTF-8 because they go into
					// the form body and may hold non-ASCII text; postcode and phone are sent as
					// typed. The values are stored in fields so the worker thread can read them.
					name1=URLEncoder.encode(namea, "UTF-8");
					simpleaddr=URLEncoder.encode(simpleaddra, "UTF-8");
					detailaddr=URLEncoder.encode(detailaddra, "UTF-8");
					code=youbian.getText().toString().trim();
					phone1=phone.getText().toString().trim();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				new Thread(){
					public void run() {
						String url2="http://"+ip+"/qcqy/ConsigneeServlet?op=addConsignee&userid="+userid;
						String body="name="+name1+"&phone="+phone1+"&simpleaddr="+simpleaddr+"&detailaddr="+detailaddr+"&code="+code;
						url2.trim();
						Log.i("data", url2);
						Message msg=Message.obtain();
						try {
							URL url=new URL(url2);
							HttpURLConnection conn=(HttpURLConnection) url.openConnection();
							conn.setRequestMethod("POST");
							conn.setConnectTimeout(5000);
							conn.setDoOutput(true);
							conn.getOutputStream().write(body.getBytes("UTF-8"));
							int code2=conn.getResponseCode();
							Log.i("data", "code1"+code2);
							if (code2==200) {
								InputStream is=conn.getInputStream();
								String response=StreamUtils.toString(is);
								Log.i("data", "response"+response);
								JSONObject obj=new JSONObject(response);
								// The server answers with a JSON object whose code is the string
								// success; any other value reports failure through what 3.
								if (obj.getString("code").equals("success")) {
									msg.what=2;
									handle.sendMessage(msg);
								}else{
									msg.what=3;
									handle.sendMessage(msg);
								}
							}else{
								Log.i("data", "联网失败1");
								msg.what=3;
								handle.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				}.start();
			}else{
				Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		// getIp runs first so that ip is set before onResume issues the first request.
		getIp();
		adapter=new Myadapter();
		bt=(Button) findViewById(R.id.bt);
		submit=(Button) findViewById(R.id.submit);
		lv=(ListView) findViewById(R.id.lv);
		ll=(LinearLayout) findViewById(R.id.ll);
		name=(EditText) findViewById(R.id.name);
		phone=(EditText) findViewById(R.id.phone);
		youbian=(EditText) findViewById(R.id.youbian);
		Addr=(EditText) findViewById(R.id.addr);
		Addrs=(EditText) findViewById(R.id.addrs);
		actionbar=(ActionBar) findViewById(R.id.actionbar_base);
		setupViews();
		// Created before setAdapter so that getCount has a list to size before the first fetch
		// returns.
		list=new ArrayList<Addr>();
		SharedPreferences share=getSharedPreferences("user", MODE_PRIVATE);
		// Falls back to the literal haha when no vip_id was saved, and requests then go out with
		// that value as userid.
		userid=share.getString("vip_id", "haha");
		lv.setAdapter(adapter);
	}
	
	/**
	 * 适配器
	 */
	class Myadapter extends BaseAdapter{

		@Override
		public int getCount() {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// A new row is inflated on each call and filled from the Addr at that position.
			// getItem and getItemId are not used, because onItemClick indexes list directly.
			view=View.inflate(Addressgl.this, R.layout.addressgl_item, null);
			TextView code=(TextView) view.findViewById(R.id.code);
			code.setText(list.get(position).code);
			TextView phone=(TextView) view.findViewById(R.id.phone);
			phone.setText(list.get(position).phone);
			TextView simpleaddr=(TextView) view.findViewById(R.id.simpleaddr);
			simpleaddr.setText(list.get(position).simpleaddr);
			TextView detailaddr=(TextView) view.findViewById(R.id.detailaddr);
			detailaddr.setText(list.get(position).detailaddr);
			TextView name=(TextView) view.findViewById(R.id.name);
			name.setText(list.get(position).namea);
			return view;
		}
		
	}
	
	/**
	 * 弹出框
	 */
	private void showMultiDia(){
		// The dialog is built once and shown again on later taps. Its listeners read consigneeId
		// and bean when a button is clicked, so they act on the entry tapped last.
		if (alertDialog==null) {
			alertDialog= new AlertDialog.Builder(Addressgl.this).setTitle("确定删除？").setMessage("您确定删除该条信息吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					new Thread(){
						// Obtained when the thread object is constructed on the main thread, then
						// sent from run.
						Message msg=Message.obtain();
						@Override
						public void run() {
							// Delete passes userId and consigneeId in the query string of a POST
							// that has no body.
							String url2="http://"+ip+"/qcqy/ConsigneeServlet?op=delConsignee&userId="+userid+"&consigneeId="+consigneeId;
							Log.i("data", url2+"url2");
							url2.trim();
							try {
								URL url=new URL(url2);
								HttpURLConnection conn=(HttpURLConnection) url.openConnection();
								conn.setRequestMethod("POST");
								conn.setConnectTimeout(5000);
								int code2=conn.getResponseCode();
								Log.i("data", "code1"+code2);
								if (code2==200) {
									InputStream is=conn.getInputStream();
									String response=StreamUtils.toString(is);
									Log.i("data", "response"+response);
									JSONObject obj=new JSONObject(response);
									if (obj.getString("code").equals("success")) {
										msg.what=2;
										handle.sendMessage(msg);
									}else{
										msg.what=3;
										handle.sendMessage(msg);
									}
								}else{
									// Toast must be shown on the UI thread
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(Addressgl.this, "联网失败", Toast.LENGTH_SHORT).show();
										}
									});
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						};
					}.start();
				}
			}).setNegativeButton("修改", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(Addressgl.this, "点击修改", Toast.LENGTH_SHORT).show();
					// Editing happens in AddessDialog; onResume refetches the list when this
					// screen comes back.
					updateshow();
					new Thread(){
						@Override
						public void run() {
						};
					}.start();
				}
			}).setNeutralButton("关闭", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
				}
			}).create();
			alertDialog.show();
		}else{
			alertDialog.show();
		}
	}
	
	public void updateshow(){
		Intent i=new Intent(this,AddessDialog.class);
		i.putExtra("bean", bean);
		startActivity(i);
	}
	
	protected void onResume() {
		super.onResume();
		Log.i("data", "777777777777777777");
		getData();
	}
}
