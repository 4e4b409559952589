/*
 * Home-page fragment: a looping banner ViewPager with five dot indicators, a grid of goods fetched
 * from a server for the current city, a search box and a set of tiles that open other activities.
 * onCreate starts an update check and takes the application's location client. onCreateView
 * registers a broadcast receiver, builds the views, reads the server host from a properties
 * resource, attaches the grid and banner adapters and starts the banner timer on ImageHandler.
 * initData runs on every onResume, on a city-button tap and on the first broadcast received; its
 * Volley response refills dataList and goodslist in step and posts message 3 so the grid redraws.
 * onDestroyView unregisters the receiver and stops the timer.
 */
package com.garletix.shopping.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.LocationClient;
import com.markupartist.android.widget.ActionBar;
import com.garletix.shopping.R;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.adapter.GVFirstPagerAdapter;
import com.garletix.shopping.adapter.ViewpagerAdapter;
import com.garletix.shopping.bean.Goods;
import com.garletix.shopping.customview.MyGridView;
import com.garletix.shopping.netdata.RequestManager;
import com.garletix.shopping.utils.UpdateManager;
import com.garletix.shopping.views.ActivitySearch;
import com.garletix.shopping.views.ClassifyShanghu;
import com.garletix.shopping.views.Distribution;
import com.garletix.shopping.views.FingerMarkCollection;
import com.garletix.shopping.views.GoodsDetailActivity3;
import com.garletix.shopping.views.GoodsShowActivity;
import com.garletix.shopping.views.MakeFriends;
import com.garletix.shopping.views.NationalCity;
import com.garletix.shopping.views.RingWallect;
import com.garletix.shopping.views.SuroundActivity;
import com.garletix.shopping.views.WroldActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @描述: 这个是首页主页面的第一个界面
 * 
 * 
 */
public class FirstPager extends Fragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	private EditText et_search;
	private Button bt_search;
	private ViewPager viewpager; // 首页轮画view
	private ActionBar actionbar;
	private MyGridView gv_main_pager_show;
	private ImageView iv_func_ring_wallect;
	// 首页轮画集合
	private List<ImageView> imageviewList;
	/**
	 * One map per goods item, owned by the grid adapter as well; it is cleared and refilled in
	 * place so the adapter keeps seeing the same list, and entry i matches goodslist entry i.
	 */
	private ArrayList<HashMap<String, Object>> dataList;
	private int[] images = new int[] { R.drawable.detail_show_1,
			R.drawable.detail_show_2, R.drawable.detail_show_3,
			R.drawable.detail_show_4, R.drawable.detail_show_5,
			R.drawable.detail_show_6 };

	// 首页菜单轮画
	private ArrayList<View> dots;
	/**
	 * Five banner drawables; their count has to equal the five dot views added in prepareData,
	 * because onPageSelected indexes dots by position modulo the banner size.
	 */
	private int[] pagerImager = new int[] { R.drawable.menu_viewpager_1,
			R.drawable.menu_viewpager_2, R.drawable.menu_viewpager_3,
			R.drawable.menu_viewpager_4, R.drawable.menu_viewpager_5 };
	// 首页gv展示商品
	private ArrayList<Goods> goodslist;

	private int currentItem = 0;
	/**
	 * Index (0 to 4) of the dot currently drawn as focused.
	 */
	private int oldPosition = 0;
	private View view;
	private GVFirstPagerAdapter adapter;
	private ImageView iv_func_integra;
	private ImageView iv_func_hot_spot; // hot点
	private ImageView iv_func_fingerlovelife; // 指尖lovelife类目
	private ImageView iv_func_world;
	/**
	 * Holds the same object as ShoppingApplication.mLocationClient; onStop and onDestroy stop it.
	 */
	public static LocationClient mLocationClient;
	private ImageView iv_func_suround;
	private ImageView iv_func_loan;
	private ImageView iv_func_goods_show; // 商品橱窗
	private UpdateManager mUpdateManager;
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the fragment.
	 */
	private ImageHandler handler = new ImageHandler();
	// handler更新
	private final int FLUSH = 100;
	/**
	 * Set true in onCreateView and false in onDestroyView; while false, a FLUSH message does not
	 * reschedule itself.
	 */
	private boolean isRunning = false;
	Button tv_cityc;

	ImageLoader mImageLoader;

	private Button bt_conversation_register;
	RequestQueue mQueue;
	
	/**
	 * Lets the receiver act only on the first broadcast; nothing in this class sets it back to
	 * true, so later broadcasts just log.
	 */
	boolean shifou=true;
	Receiver r;
	String ip;
	String address;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The update check runs once per fragment creation, before any view exists.
		mUpdateManager = new UpdateManager(getActivity());
		mUpdateManager.checkUpdate();

	mLocationClient=ShoppingApplication.mLocationClient;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_main_firstpager, null);
		// Registered receivers are called on the main thread, so onReceive cannot run until
		// onCreateView returns and tv_cityc is set.
		zhuce();

		// initView creates goodslist and prepareData creates dataList, mQueue and ip; both must
		// finish before the adapter is built and before onResume calls initData.
		initView();
		prepareData();
		Log.i("data", "\u521b\u5efa\u4e86-----------");
		adapter = new GVFirstPagerAdapter(getActivity(), dataList, mImageLoader);
		gv_main_pager_show.setAdapter(adapter);

		// 轮画适配器
		viewpager = (ViewPager) view.findViewById(R.id.viewpage_lunhua);
		ViewpagerAdapter pagerAdapter = new ViewpagerAdapter(getActivity(),
				imageviewList);
		viewpager.setAdapter(pagerAdapter);

		// With five images this starts at page 15; onPageSelected reduces positions modulo 5, so
		// 15 maps to dot 0.
		viewpager.setCurrentItem(imageviewList.size() * 3);
		isRunning = true;
		// The first FLUSH is handled right away and advances one page; each later one is scheduled
		// 3000 ms after the previous.
		handler.sendEmptyMessage(FLUSH);
		// Runs last because it attaches listeners to views assigned by initView.
		addListener();

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 获取位置结束
		mLocationClient.stop();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// ends what onCreateView started: the receiver and the banner loop
		getActivity().unregisterReceiver(r);
		isRunning = false;
		// A null token removes every pending message, so no scheduled FLUSH reaches viewpager
		// after its view is gone.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 按所在城市加载首页商品数据
	 */
	private void initData() {

		Log.i("data",ShoppingApplication.city_loaction);
		try {
		 // URL-encoded as UTF-8 so the city fits in the query string; for example a space becomes
		 // "+".
		 address=	URLEncoder.encode(ShoppingApplication.city_loaction, "UTF-8");
		 Log.i("data","address"+address);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = "http://" + ip
				+ "/qcqy/CommodityServlet?op=selCommoditiesByt&ctype=1019&address=" + address;
		Log.i("data", url);

		// Volley delivers both callbacks on the main thread, so the lists are cleared and refilled
		// on the same thread the grid reads them from.
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							// Both lists are cleared together so a reload replaces rather than
							// appends, and index i keeps meaning the same item in each.
							dataList.clear();
							goodslist.clear();
							JSONArray jsonAry = new JSONArray(response);
							Log.i("data", response);

							Log.i("key", "\u8fd9\u662f\u9996\u9875\u7684gv\u6570\u636ejson:---->"
									+ jsonAry.toString());

							// Every item must carry cimg, img, yprice, detailed, xprice, zan, cid,
							// cname, colorname and sizename. A missing key throws and ends the
							// loop, leaving only the items parsed before it, which the catch
							// shows.
							for (int index = 0; index < jsonAry.length(); index++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								JSONObject obj = jsonAry.getJSONObject(index);
								// The image URL is the server prefix plus cimg; for cimg "a.jpg"
								// it ends in "/qcqy/a.jpg".
								String imageUrl ="http://"+ip+"/qcqy/"+ obj.getString("cimg");
								Log.i("img", "***********************"
										+ obj.getString("img"));
								Log.i("img", "***********************"
										+ imageUrl.toString());
								Goods good = new Goods();

								String yprice = obj.getString("yprice");
								String name = obj.getString("detailed");
								String price = obj.getString("xprice");
								String c_zan = obj.getString("zan");
								// cid is stored as an int in the map and as a string in Goods.
								int id = obj.getInt("cid");
								String cname = obj.getString("cname");
								obj.get("cid").toString();
								String color=obj.get("colorname").toString();
								String size=obj.getString("sizename");
								Log.i("key", "\u8fd9\u662fjsonAry\u7684\u957f\u5ea6:::__>"
										+ jsonAry.length());
								good.yprice = obj.getString("yprice");
								good.id = obj.getString("cid");
								good.img = obj.getString("cimg");
								good.name = cname;
								good.xprice = obj.getString("xprice");

								map.put("yprice", yprice);
								map.put("id", id);
								map.put("detailed", name);
								map.put("xprice", price);
								map.put("img", imageUrl);
								map.put("zan", c_zan);
								map.put("name", cname);
								map.put("color", color);
								map.put("size", size);
								
								dataList.add(map);
								goodslist.add(good);
							}
							Log.i("key",
									"dataList.size:-->" + dataList.size());
							// Message 3 reaches ImageHandler, which calls notifyDataSetChanged on
							// a later turn of the main loop.
							Message msg= Message.obtain();
							msg.what=3;
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(3);
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("data", "\u8bf7\u6c42\u9519\u8bef\uff0c\u6d88\u606f:" + error.getMessage());
						// The lists are not cleared on a network error, so the grid keeps showing
						// the previous load.
						Message msg=Message.obtain();
						msg.what=34;
						handler.sendMessage(msg);
					}
				});

		// The queue is the app-wide one taken from ShoppingApplication in prepareData.
		mQueue.add(stringRequest);
	}

	/**
	 * 注册广播接收者
	 */
	private void zhuce() {

		Log.i("data", "\u542f\u52a8\u5e7f\u64ad\u63a5\u53d7\u8005");
		// 创建一个意图过滤器
		IntentFilter ifilter = new IntentFilter();
		// 指定接收的广播类型

		ifilter.addAction("com.xiazdong");

		// Priority only affects ordering among receivers of ordered broadcasts.
		ifilter.setPriority(1000);
		r = new Receiver();
		getActivity().registerReceiver(r, ifilter);
	}

	/**
	 * 启动服务（空实现）
	 */
	private void startService(Intent intent) {

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void addListener() {
		tv_cityc.setOnClickListener(this);
		gv_main_pager_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(),
						GoodsDetailActivity3.class);
				// The click position indexes goodslist directly, which relies on it staying in the
				// same order as dataList; this putExtra overload requires Goods to be Serializable
				// or Parcelable.
				Goods goods = goodslist.get(arg2);
				intent.putExtra("goods", goods);
				Log.i("data", goods.id + goods.img + "aa");
				startActivity(intent);

			}
		});
		viewpager.setOnPageChangeListener(this);

		viewpager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		iv_func_fingerlovelife.setOnClickListener(this); // 指尖lovelife
		iv_func_loan.setOnClickListener(this);
		iv_func_goods_show.setOnClickListener(this); // 商品橱窗
		iv_func_ring_wallect.setOnClickListener(this); // 进入肯钱包
		iv_func_hot_spot.setOnClickListener(this); // 进入hot页面
		iv_func_suround.setOnClickListener(this);
		bt_search.setOnClickListener(this);
		iv_func_world.setOnClickListener(this);
		iv_func_integra.setOnClickListener(this);
	}

	private void prepareData() {
		imageviewList = new ArrayList<ImageView>();
		dataList = new ArrayList<HashMap<String, Object>>();
		
		for (int i = 0; i < pagerImager.length; i++) {
			// Each drawable is set as the background, so it is scaled to the view's bounds.
			ImageView iv = new ImageView(getActivity());
			iv.setBackgroundResource(pagerImager[i]);
			imageviewList.add(iv);

		}

		mQueue = ShoppingApplication.mQueue;

		
		mImageLoader = RequestManager.getImageLoader();

		// Exactly five dots, matching the five entries of pagerImager.
		dots = new ArrayList<View>();
		dots.add(view.findViewById(R.id.dot_0));
		dots.add(view.findViewById(R.id.dot_1));
		dots.add(view.findViewById(R.id.dot_2));
		dots.add(view.findViewById(R.id.dot_3));
		dots.add(view.findViewById(R.id.dot_4));
getIp();
	}
	private void getIp(){
		//载入获取ip
		InputStream in = FirstPager.class.getClassLoader().getResourceAsStream("shopping_config.properties");
		Properties pro=new Properties();
		try {
			pro.load(in);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		 // Properties.get returns Object, hence the cast; it yields null when the file has no "ip"
		 // key.
		 ip=(String) pro.get("ip");
		Log.i("key","ip:"+ip);
	}

	private void initView() {
		tv_cityc = (Button) view.findViewById(R.id.tv_city_title);
		et_search = (EditText) view.findViewById(R.id.et_search_firstpager);
		bt_search = (Button) view.findViewById(R.id.bt_search_firstpager);
		viewpager = (ViewPager) view.findViewById(R.id.viewpage_lunhua);
		gv_main_pager_show = (MyGridView) view
				.findViewById(R.id.gv_main_pager_show);
		iv_func_fingerlovelife = (ImageView) view
				.findViewById(R.id.iv_func_fingerlovelife); // 指尖lovelife
		iv_func_loan = (ImageView) view.findViewById(R.id.iv_func_loan);
		iv_func_goods_show = (ImageView) view
				.findViewById(R.id.iv_func_goods_show); // 商品橱窗
		iv_func_ring_wallect = (ImageView) view
				.findViewById(R.id.iv_func_ring_wallect);

		iv_func_hot_spot = (ImageView) view.findViewById(R.id.iv_func_hot_spot);
		iv_func_suround = (ImageView) view.findViewById(R.id.iv_func_suround);
		iv_func_world = (ImageView) view.findViewById(R.id.iv_func_world);
		iv_func_integra = (ImageView) view.findViewById(R.id.iv_func_integra);
		actionbar = (ActionBar) view.findViewById(R.id.actionbar_base);
		// goodslist is created here, not in prepareData, so the item-click handler and initData
		// depend on initView having run.
		goodslist = new ArrayList<Goods>();
		setupViews();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Example: moving to page 16 focuses dot 16 % 5 = 1, resets the previously focused dot 0,
		// and stores 1 as oldPosition.
		dots.get(position % imageviewList.size()).setBackgroundResource(
				R.drawable.dot_focused);
		dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
		oldPosition = position % imageviewList.size();
	}

	   @Override
		public void onResume() {
			super.onResume();
			// Each resume refreshes the city label and reloads the grid, so coming back from
			// another activity loads goods for the current city_loaction.
			tv_cityc.setText(ShoppingApplication.city_loaction);
			initData();
		}
	@Override
	public void onStop() {
		super.onStop();
		// Stopped only if running; onDestroy calls stop without this check.
		if (mLocationClient.isStarted())
			mLocationClient.stop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_city_title:
			// The grid reloads here, and again through onResume when the user returns from the
			// city list.
			initData();
			Intent intenta=new Intent(getActivity(),NationalCity.class);
			startActivity(intenta);
			
			break;
		case R.id.bt_search_firstpager:
			Intent intent = new Intent(getActivity(), ActivitySearch.class);
			String text = et_search.getText().toString();
			Log.i("key", "\u641c\u7d22\u6570\u636e:" + text);
			// TextUtils.isEmpty is true for null or "", so whitespace-only text still passes.
			if (TextUtils.isEmpty(text)) {
				Toast.makeText(getActivity(), "\u641c\u7d22\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a!!!", Toast.LENGTH_SHORT)
						.show();
			} else {
				try {
					// The text is encoded before being put in the intent, so ActivitySearch
					// receives it already encoded; "a b" arrives as "a+b".
					text=URLEncoder.encode(text, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				intent.putExtra("search", text);

				startActivity(intent);
			}
			break;
		case R.id.iv_func_goods_show:
			Intent intent3 = new Intent(getActivity(), GoodsShowActivity.class);
			startActivity(intent3);
			break;
		case R.id.iv_func_ring_wallect:
			Intent intent4 = new Intent(getActivity(), RingWallect.class);

			startActivity(intent4);
			break;
		case R.id.iv_func_loan:
			Intent intent5 = new Intent(getActivity(),
					FingerMarkCollection.class);

			startActivity(intent5);
			break;
		case R.id.iv_func_suround:
			Intent intent6 = new Intent(getActivity(), SuroundActivity.class);

			startActivity(intent6);
			break;

		case R.id.iv_func_fingerlovelife:

			Intent intent7 = new Intent(getActivity(), ClassifyShanghu.class);
			startActivity(intent7);
			break;
		case R.id.iv_func_hot_spot:
			Intent intent1 = new Intent(getActivity(), Distribution.class);
			startActivity(intent1);
			break;

		case R.id.iv_func_world:
			Intent intent2 = new Intent(getActivity(), WroldActivity.class);
			startActivity(intent2);
			break;

		case R.id.iv_func_integra:
			Intent intent8 = new Intent(getActivity(), MakeFriends.class);
			startActivity(intent8);
			break;
		default:
			break;
		}

	}

	private void setupViews() {
		actionbar.setTitle(R.string.firstpager_func_ring_wallect1);
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setHomeAction(new ActionBar.Action() {

			@Override
			public void performAction(View view) {

			}

			@Override
			public int getDrawable() {
				return R.drawable.app;
			}
		});

	}

	// 首页轮画handler
	private class ImageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case FLUSH:
				if (isRunning) {
					// Each FLUSH moves one page forward and schedules the next; once isRunning is
					// false the chain ends after the current message.
					viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
					handler.sendEmptyMessageDelayed(FLUSH, 3000);
				}
				break;
			case 3:
				adapter.notifyDataSetChanged();
				break;
			case 4:
				 // Message 4 reloads the grid through initData.
				 initData();
			}
		}
	}

	class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("data", "\u63a5\u6536\u5230:");
			
			// Only the first broadcast updates the label and loads data; shifou is then cleared.
			if(shifou){
				Log.i("data", "\u63a5\u6536\u5230:\u52a0\u8f7d");
				tv_cityc.setText(ShoppingApplication.city_loaction);
				initData();
				shifou=false;
			}
		}

	}

}
