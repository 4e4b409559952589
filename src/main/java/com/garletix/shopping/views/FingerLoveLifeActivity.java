/*
 * Shows a banner that advances on its own above a grid of goods fetched from the server, and opens
 * the goods detail screen when a tile is tapped. onCreate finds the views, builds the banner
 * images and dots, reads the server host and starts a two second timer. Each onResume sends a
 * Volley request, and its JSON reply is flattened into maps in lists. Handler message 3 then binds
 * a new grid adapter over those maps, while the timer's message 0 only moves the pager to
 * currentItem. onPageSelected keeps the focused dot in step, and onDestroy stops the timer.
 */
package com.garletix.shopping.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.garletix.shopping.R;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.adapter.FingerLoveLifeAdapter;
import com.garletix.shopping.adapter.ViewpagerAdapter;
import com.garletix.shopping.netdata.RequestManager;
import com.garletix.shopping.utils.JsonParseUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 这里也是一个比较基础的类:手指爱生活的主界面
 * */

public class FingerLoveLifeActivity extends BaseActivity implements OnPageChangeListener{
	ImageLoader mImageLoader;
	ViewPager viewpager_fingerlovelife;
	GridView gv_fingerlovelife;
	/**
	 * Host read from shopping_config.properties; it prefixes both the commodity request URL and
	 * every image URL.
	 */
	String ip;
	ImageView iv_back;
	JSONObject jsonObj;
	/**
	 * One map per commodity with keys detail, price, discount, cimg and cid; the same list
	 * instance is refilled on each reply and handed to each new adapter.
	 */
	ArrayList<HashMap<String, Object>> lists;
	/**
	 * Last parsed reply, kept so an item click can re-parse the full record at the tapped
	 * position.
	 */
	JSONArray jsonAry;
	private RequestQueue mQueue;
	private ArrayList<View> dots;
	private ArrayList<ImageView> imageviewList;
	/**
	 * Five banner images to match the five dots in prepareData. onPageSelected indexes dots by
	 * page position modulo their count, so both lists must keep the same length.
	 */
	private int[] pagerImager = { R.drawable.menu_viewpager_1,
			R.drawable.menu_viewpager_2, R.drawable.menu_viewpager_3,
			R.drawable.menu_viewpager_4, R.drawable.menu_viewpager_5, };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fingerlovelife);
		// Order matters: initView finds the views addListener attaches to, prepareData sets ip,
		// mQueue and lists before onResume calls getData, and hudong creates the executor
		// onDestroy shuts down.
		initView();//初始化
		prepareData();//准备数据
		hudong();//图片的切换操作
		addListener();//添加点击事件
		ViewpagerAdapter adapter = new ViewpagerAdapter(
				FingerLoveLifeActivity.this, imageviewList);
		viewpager_fingerlovelife.setAdapter(adapter);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the detail screen reloads the grid.
		getData();
	}
	/*
	 * 这里我们需要在主界面中加载的是,商品的展示,这里我们需要加载的是"/CommodityServlet,请求成功之后,将请求的数据添加到"GridView",中去展示
	 */
	public void getData(){
		StringRequest stringRequest = new StringRequest(Method.GET,"http://" + ip + "/qcqy/CommodityServlet"
				+ "?op=selCommodities"
				+ "&address=" + ShoppingApplication.city_loaction, 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							// The reply must be a JSON array; anything else throws into the catch
							// below, which sends no message, so no new adapter is bound.
							jsonAry = new JSONArray(response);
							Log.i("key", "json:---->" + jsonAry.toString());
							// 每次重新请求时先清空旧的商品数据
							lists.clear();
							for (int i = 0; i < jsonAry.length(); i++) {
								JSONObject obj = (JSONObject) jsonAry.get(i);
								String img = "http://" + ip + "/qcqy/"
										+ obj.getString("cimg");
								String detail = obj.getString("cDetailed");
								// getDouble and getInt throw when a key is missing or not numeric,
								// which abandons the rest of the loop.
								Double price = obj.getDouble("c_price");
								Double discount = obj.getDouble("c_rebate");
								int cid = obj.getInt("cid");
								Log.i("key", "imageurl-->" + img + "cDetailed:"
										+ detail + "||:price:" + price + "||discount:"
										+discount);
								// 定义一个HashMap用来存放每个商品的信息
								HashMap<String, Object> map = new HashMap<String, Object>();
								// 将图片的URL和说明存放到map中
								map.put("detail", detail);
								map.put("price", price);
								map.put("discount", discount);
								map.put("cimg", img);
								map.put("cid", cid);
								// 将每个商品的信息添加到集合中
								lists.add(map);
							}
							Log.i("key", "请求成功:返回的数据"
									+ new String(response.getBytes(), "utf-8"));
							Log.i("key", "lists.size():" + lists.size());
							// Message 3 makes the handler build a fresh adapter over lists.
							Message msg = Message.obtain();
							msg.what = 3;
							handler.sendMessage(msg);// 请求成功将数据添加到集合中之后,将集合交给Adapter--
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("key", "请求错误，消息:" + error.getMessage());
					}
				});
		mQueue.add(stringRequest);
	}
	public void initView() {
		viewpager_fingerlovelife = (ViewPager) findViewById(R.id.viewpager_finger_lovelife);
		gv_fingerlovelife = (GridView) findViewById(R.id.gv_finger_love_life);
		mImageLoader =RequestManager.getImageLoader();
		iv_back = (ImageView) findViewById(R.id.iv_finger_love_life_title_back);
	}

	public void hudong() {
		// 图片的自动切换
		executor = Executors
				.newSingleThreadScheduledExecutor();
		// First advance after two seconds, then two seconds after each run ends, on the executor's
		// own thread.
		executor.scheduleWithFixedDelay(new PagerTask(), 2L, 2L,
				TimeUnit.SECONDS);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further ticks so the timer no longer messages the handler once the screen is gone.
		executor.shutdownNow();
	}

	public void addListener() {
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewpager_fingerlovelife.setOnPageChangeListener(this);
		gv_fingerlovelife.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(FingerLoveLifeActivity.this, GoodsDetailActivity.class);
				// GoodsDetailActivity reads a Goods, parsed from the reply that the grid shows.
				Bundle bundle = new Bundle(); 
				// Relies on parseJsonMore keeping reply order so the parsed record matches the
				// tapped tile; tiles exist only after a reply has set jsonAry.
				bundle.putSerializable("map", JsonParseUtils.parseJsonMore(jsonAry.toString()).get(position)); 
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
	}

	/*
	 * 这里准备要展示的图片,并且加载出来 现在viewpager_fingerlovelife的展示
	 */
	private void prepareData() {
		imageviewList = new ArrayList<ImageView>();
		mQueue = ShoppingApplication.mQueue;
		lists = new ArrayList<HashMap<String, Object>>();
		// One ImageView per drawable, in the same order as the dots below.
		for (int i = 0; i < pagerImager.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(pagerImager[i]);
			imageviewList.add(iv);
		}
		// 数据点的准备
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.finger_dot_0));
		dots.add(findViewById(R.id.finger_dot_1));
		dots.add(findViewById(R.id.finger_dot_2));
		dots.add(findViewById(R.id.finger_dot_3));
		dots.add(findViewById(R.id.finger_dot_4));
		// The file is read from the classpath.
		InputStream in = FingerLoveLifeActivity.class.getClassLoader()
				.getResourceAsStream("shopping_config.properties");
		Properties pro = new Properties();
		try {
			pro.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		ip = pro.getProperty("ip");
	}

	/**
	 * Index of the banner page to show next, written by the timer thread and read by the handler.
	 */
	private int currentItem = 0;
	private ScheduledExecutorService executor; // the banner timer, shut down with the screen
	/**
	 * Index of the dot now focused, always already reduced modulo dots.size().
	 */
	private int oldPosition = 0;
	/**
	 * Created on the main thread, so messages from the timer or the network callback are handled
	 * on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==3){//请求成功
				FingerLoveLifeAdapter adapter = new FingerLoveLifeAdapter(
						FingerLoveLifeActivity.this, lists, mImageLoader);
				gv_fingerlovelife.setAdapter(adapter);
			}
			// Runs for every message, including 3, so each tick moves the pager to currentItem.
			viewpager_fingerlovelife.setCurrentItem(currentItem);
		};
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	/*
	 * 这里实现ViewPager的小点的焦点切换
	 */
	public void onPageSelected(int position) {
		// Position 7 with five dots focuses dot 2.
		dots.get(position % dots.size()).setBackgroundResource(R.drawable.dot_focused);
		dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
		oldPosition = position % dots.size();
	}

	private class PagerTask implements Runnable {
		@Override
		public void run() {
			int num = imageviewList.size();
			// With five images, currentItem 4 wraps to 0, so the banner loops.
			currentItem = (currentItem + 1) % num;
			// Message 0 only triggers the setCurrentItem in the handler.
			handler.sendEmptyMessage(0);
		}
	}
}
