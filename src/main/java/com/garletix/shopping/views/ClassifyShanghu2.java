/*
 * Lists the merchants of one sub-category whose id comes in the intent extra "id". A single GET
 * request returns a JSON array. Each object becomes a HashMap of strings, image URLs and, when
 * present, coordinates. Message 3 then tells the handler to bind the list to dataList. Tapping a
 * row passes that row's map to the next screen, so the row order and dataList must match.
 */
package com.garletix.shopping.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.markupartist.android.widget.ActionBar;
import com.garletix.shopping.R;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.adapter.ClassifyLVShanghu2Adapter;
import com.garletix.shopping.fragment.FirstPager;
import com.garletix.shopping.netdata.RequestManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassifyShanghu2 extends BaseActivity {
	
	RequestQueue			mQueue;
	String					ip;
	ActionBar				actionbar;
	Intent					intent;
	int						id;
	ArrayList<HashMap<String,Object>> dataList;
	ImageLoader				mImageLoader;
	ListView				lv_shanghu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify_shanghu_2);
		lv_shanghu = (ListView)findViewById(R.id.lv_classify_shanghu_2);
		actionbar = (ActionBar)findViewById(R.id.actionbar_base);
		mImageLoader = RequestManager.getImageLoader();
		mQueue = ShoppingApplication.mQueue;
		intent = getIntent();
		// Without the extra the id is 0, and the request asks for SecondId=0.
		id = intent.getIntExtra("id", 0);
		Log.i("key", "id:----->"+id);
		// ip must be set before preparaData builds the URL.
		getIp();
		preparaData();
		addListener();
		
		setupViews();
	}
	
	private void setupViews() {
		actionbar.setTitle(R.string.firstpager_func_zhiaishenghuo2);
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

	
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Each message 3 builds a new adapter over the current dataList; any other code, such
			// as 34 from the error listener, leaves the list as it is.
			case 3:
				ClassifyLVShanghu2Adapter adapter = new ClassifyLVShanghu2Adapter(ClassifyShanghu2.this, dataList,mImageLoader);
				lv_shanghu.setAdapter(adapter);
				break;

			default:
				break;
			}
		}
		
	};
	
	private void addListener() {
		lv_shanghu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(ClassifyShanghu2.this,ClassifyShanghu4.class);
				HashMap<String,Object> map = dataList.get(position);
				// The whole map goes in as a Serializable extra under "map"; its values are
				// Strings, Integers and Doubles.
				intent.putExtra("map", map);
				startActivity(intent);
			}
		});
	}
	
	public void preparaData() {
		// A new list is made for each request, and the response clears it again before filling it.
		dataList = new ArrayList<HashMap<String,Object>>();
		String url = "http://"+ip+"/qcqy/FingerLoveServlet?op=second&SecondId="+id;
		Log.i("url:",url);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            	try {
					// A missing key makes get or getString throw; the catch below then drops the
					// rest of the array and sends no message, so the list is not bound.
					dataList.clear();
					JSONArray jsonAry = new JSONArray(response);
					Log.i("key", "json:---->" + jsonAry.toString());
					for(int i=0;i<jsonAry.length();i++){
						HashMap<String,Object> map = new HashMap<String,Object>();
						JSONObject obj=jsonAry.getJSONObject(i);
						// This local is a String and hides the int field id inside the loop.
						String id = obj.getString("id");
						String img = "http://"+ip+"/qcqy/"+obj.get("img").toString();
						String shop_name = obj.get("shop_name").toString();
						String phone = obj.get("phone").toString();
						String address = obj.get("address").toString();
						String business_hours = obj.getString("business_hours").toString();
						String discount = obj.getString("discount").toString();
						// A JSON null longitude is read as JSONObject.NULL, whose equals(null) is
						// true. Flag 1 marks a merchant without coordinates, and flag 2 one with
						// longitude and latitude stored as doubles.
						if(obj.get("longitude").equals(null)){
							map.put("flag", 1);
						}
						else
						{
							double longitude = obj.getDouble("longitude");
							double latitude = obj.getDouble("latitude");
							map.put("longitude", longitude);
							map.put("latitude", latitude);
							map.put("flag", 2);
						}
						String BLimg = "http://"+ip+"/qcqy/"+ obj.getString("BLimg").toString();
						String dimg2 = "http://"+ip+"/qcqy/" + obj.getString("dimg2").toString();
						String dimg3 = "http://"+ip+"/qcqy/" + obj.getString("dimg3").toString();
						map.put("BLimg", BLimg);
						map.put("dimg2", dimg2);
						map.put("dimg3", dimg3);
						map.put("discount", discount);
						map.put("id", id);
						map.put("business_hours", business_hours);
						map.put("img", img);
						map.put("shop_name", shop_name);
						map.put("phone",phone);
						map.put("address", address);
						dataList.add(map);
					}
					Log.i("key", "商户分类的数据"+response);
                	Log.i("key", "商户分类dataList.size:-->"+dataList.size());
                	Message msg = Message.obtain();
                	msg.what=3;
                	handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("key","请求错误，消息:"+error.getMessage());
                Message msg=Message.obtain();
				// The handler has no case for 34, so a failed request leaves the list empty.
				msg.what=34;
				handler.sendMessage(msg);
            }
    	});
    	mQueue.add(stringRequest);
	}
	
	/**
	 * Reads the server host from the classpath properties file; on an IOException the table stays
	 * empty and ip becomes null.
	 */
	public void getIp() {
		InputStream in = FirstPager.class.getClassLoader().getResourceAsStream("shopping_config.properties"); 
    	Properties pro = new Properties(); 
    	try {
			pro.load(in);
		} catch (IOException e) {
			e.printStackTrace(); 
		}  
    	ip = (String) pro.get("ip");
    	Log.i("key", "ip:" + ip);
	}
	
}
