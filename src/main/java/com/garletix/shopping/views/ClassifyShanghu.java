/*
 * Shows a two-level merchant catalogue, with groups in a list on the left and the items of the
 * selected group in a grid. One GET request fetches a JSON object whose keys are groups and whose
 * values are arrays of items. get turns that object into dataList, and the handler fills both
 * views. Tapping a group sends its position to the handler, which switches dataList1 and the grid.
 * Tapping a grid cell opens the next screen with that item's id.
 */
package com.garletix.shopping.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.markupartist.android.widget.ActionBar;
import com.garletix.shopping.R;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.adapter.ClassifyLVshanghu1Adapter;
import com.garletix.shopping.adapter.ClassifyLVshanghuAdapter;
import com.garletix.shopping.fragment.FirstPager;
import com.garletix.shopping.netdata.RequestManager;
import com.garletix.shopping.service.GPSLocationService;
import com.garletix.shopping.utils.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class ClassifyShanghu extends BaseActivity {
	
	String					ip;
	private ListView 		yi;
	private GridView 		er;
	ActionBar				actionbar;
	ArrayList<LiveInfo.FirstItem> 	dataList;
	List<LiveInfo.Item> 				dataList1;
	ImageLoader				mImageLoader;
	RequestQueue			mQueue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify_shanghu);
		
		//加定位服务
        Intent service = new Intent(ClassifyShanghu.this, GPSLocationService.class);
        // The location service starts only when NetworkUtils reports the network available;
        // otherwise the screen loads without it.
        boolean netState = NetworkUtils.isAvailable(this);
        if(netState){
        	startService(service);
        }
		mQueue = ShoppingApplication.mQueue;
		mImageLoader = RequestManager.getImageLoader();
		initView();
		// getIp must run before preparaData, because the request URL is built from ip.
		getIp();
		preparaData();
		addListener();
		
		setupViews();
	}
	
	private void setupViews() {
		actionbar.setTitle(R.string.firstpager_func_zhiaishenghuo);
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
	 * 初始化控件
	 */
	private void initView() {
		actionbar = (ActionBar)findViewById(R.id.actionbar_base);
		yi = (ListView)findViewById(R.id.lv_left);
		er = (GridView)findViewById(R.id.lv_right);
		
	}
	
	/**
	 * 获取数据源
	 */

	private void preparaData() {
		// This list is replaced by the one get returns when the response arrives.
		dataList = new ArrayList<LiveInfo.FirstItem>();
		String url="http://"+ip+""
				+ "/qcqy/FingerLoveServlet?op=all";
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            	try {
					dataList.clear();
					Log.i("json", "json:----> " + response);
					// Any exception get does not catch skips this assignment and the message,
					// leaving dataList empty after the clear above.
					dataList=get(response);
                	Log.i("key", "商户分类dataList.size:-->"+dataList.size());
                    Message m = Message.obtain();
                    // Message 0 selects the first group, so the grid starts on it.
                    m.what=0;
                    handler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("key","请求错误，消息:"+error.getMessage());
                Message m = Message.obtain();
                // The handler ignores -1, so after a failed request both views stay empty.
                m.what=-1;
                handler.sendMessage(m);
            }
    	});
    	mQueue.add(stringRequest);

	}
	/**
	 * Any message other than -1 is an index into dataList. It also sets dataList1, so grid taps
	 * resolve against the selected group. The adapters are created once; later messages only swap
	 * the grid data through setData.
	 */
	Handler handler = new Handler(){
		ClassifyLVshanghuAdapter adapter;
		ClassifyLVshanghu1Adapter adapter1;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				break;
			default:
				if(dataList.isEmpty()) break; // an empty or unparsable reply has no group to show
				dataList1=dataList.get(msg.what).second;
				if(adapter==null){
					adapter = new ClassifyLVshanghuAdapter(dataList,ClassifyShanghu.this,mImageLoader);
					yi.setAdapter(adapter);
				}
				if(adapter1==null){
				// The grid is first built over group 0; the first message comes from the response
				// with what 0, which matches the dataList1 set just above.
				adapter1 = new ClassifyLVshanghu1Adapter(dataList.get(0).second, ClassifyShanghu.this,mImageLoader);
				er.setAdapter(adapter1);
				}
				else adapter1.setData(dataList.get(msg.what).second);
				break;
			}
		}
	};
	
	//解析json数据
	public ArrayList<LiveInfo.FirstItem> get(String json){
		LiveInfo info=null;
		try {
			info = new LiveInfo();
			JSONObject jo = new JSONObject(json);
			Iterator<String> keys = jo.keys();
			while(keys.hasNext()){
				String key = keys.next().toString();
				Log.i("key", "keys---------------->"+key);
				// Item and FirstItem are inner classes of LiveInfo, so they are created through
				// the info instance.
				LiveInfo.FirstItem firstItem = info.new FirstItem();
				firstItem.key=key;
				// optJSONArray returns null when the value is not an array, and the loop then
				// throws a NullPointerException; this method does not catch it, but onResponse's
				// catch does.
				JSONArray array = jo.optJSONArray(key);
				for (int i = 0; i < array.length(); i++) {
					LiveInfo.Item item = info.new Item();
					JSONObject obj = array.optJSONObject(i);
					item.id=obj.optInt("id");
					item.name=obj.optString("name");
					item.img="http://"+ip+"/qcqy/"+obj.optString("img");
					firstItem.second.add(item);
				}
				info.first.add(firstItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info.first;
	}
	
	//自定义的实体类，用来装载解析出来的数据
	public class LiveInfo implements Serializable{
		public ArrayList<FirstItem>first ;
		public LiveInfo(){
			first = new ArrayList<FirstItem>();
		}
		public class Item implements Serializable{
			public String img;
			public int id;
			public String name;
		}
		public class FirstItem implements Serializable{
			public String key;
			public List<Item>second;
			public FirstItem(){
				second = new ArrayList<LiveInfo.Item>();
			}
		}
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
	
	public void addListener(){
		yi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Message m = Message.obtain();
				// The position becomes the message code, so it indexes dataList; the handler keeps
				// -1 for failed requests.
				m.what=position;
				handler.sendMessage(m);
				
			}
		});
		er.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(ClassifyShanghu.this, ClassifyShanghu2.class);
				// dataList1 is the group last selected through the handler, so position indexes
				// the items the grid currently shows.
				intent.putExtra("id", dataList1.get(position).id);
				startActivity(intent);
			}
		});
	}
	
}
