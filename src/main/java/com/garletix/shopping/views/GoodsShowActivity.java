/*
 * Shows a product grid that is filled page by page from a server, above a banner pager of five
 * local images with dot indicators, and adds pull-to-refresh, pull-to-load-more, price sorting and
 * a category picker. onCreate finds the views, reads the server host from a properties resource,
 * starts a two-second scheduled task and attaches the adapters. onResume and the pull listener
 * then call getData. Its response appends parsed Goods to gLists and full records to listbean,
 * then posts code 3 or 4 to the handler, which refreshes the grid and closes whichever pull
 * gesture loadORfresh names. The category button fetches on a worker thread and posts code 5 so
 * that showSortItem builds its dialog.
 */
package com.garletix.shopping.views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.markupartist.android.widget.ActionBar;
import com.garletix.shopping.R;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.adapter.GoodsShowGVAdapter;
import com.garletix.shopping.adapter.ViewpagerAdapter;
import com.garletix.shopping.bean.Goodbean;
import com.garletix.shopping.bean.Goods;
import com.garletix.shopping.bean.GoodsShowActivitybean;
import com.garletix.shopping.customview.NoScrollGridView;
import com.garletix.shopping.freshUtil.PullToRefreshLayout;
import com.garletix.shopping.netdata.RequestManager;
import com.garletix.shopping.utils.JsonParseUtils;
import com.garletix.shopping.utils.ProgressUtil;
import com.garletix.shopping.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

//该界面是显示商品的界面
public class GoodsShowActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * The sort dialog is created on the first sort click and reused after that, so its radio
	 * listener is attached only once.
	 */
	private AlertDialog builder;

	private ActionBar actionbar;
	/**
	 * Created in prepareData and read only for its size in getData's log line, so prepareData must
	 * run before the first onResume.
	 */
	public ArrayList<HashMap<String, Object>> lists;
	ImageView iv_back_goods_show, iv_goods_show_title_right;
	private NoScrollGridView gv_goods_show;
	private ViewPager viewpager_goods_show;
	ImageLoader mImageLoader;
	private RequestQueue mQueue;
	private ArrayList<ImageView> imageviewList;
	JSONObject jsonObj;
	JSONArray jsonAry;
	ProgressDialog pd;
	String ip;
	// 定义的五个指示点
	private ArrayList<View> dots;

	// 商品数据集合
	private List<Goods> gLists;
	/**
	 * Holds the full records parsed from the same responses as gLists, kept in server order; item
	 * clicks look up the chosen record here by id.
	 */
	private List<GoodsShowActivitybean> listbean;
	private int[] pagerImager = new int[] { R.drawable.menu_viewpager_1,
			R.drawable.menu_viewpager_2, R.drawable.menu_viewpager_3,
			R.drawable.menu_viewpager_4, R.drawable.menu_viewpager_5 };

	/**
	 * Advanced on the executor thread by PagerTask, wrapping at the number of banner images.
	 */
	private int currentItem = 0;

	// 记录上一次点的位置
	private int oldPosition = 0;

	/**
	 * Created in onCreate over gLists; message 3 and the sort listener call notifyDataSetChanged
	 * on it after gLists changes.
	 */
	GoodsShowGVAdapter adapter1;

	// 刷新显示的RelativeLayout
	private PullToRefreshLayout pull;
	// 上拉示意的按钮
	private ImageView pullup_icon;
	// 上拉加载的状态
	private TextView loadstate_tv;
	/**
	 * 1 means the load-more icon and text are hidden; startLoadMore shows them once and sets 2,
	 * and startRefesh hides them and sets 1 again.
	 */
	int loadMoreViewControl = 1;
	/**
	 * Stays 0 for the load started by onResume, so none of the finish calls runs for it.
	 */
	int loadORfresh = 0;// 1(load): 2(resh):

	private RelativeLayout scrol_linear_relative_goods_show;
	// 分类和排序
	private Button sort, classification;

	// 定义Handler类
	private Handler handler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that constructs the activity,
		// which on Android is the main thread, so these branches may touch views. Codes: 3 means a
		// page was added, 4 means parseJsonMore returned null, 5 means categories are ready.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 加载更多数据成功
			if (msg.what == 3) {
				// 通知Adapter数据改变了
				adapter1.notifyDataSetChanged();
				ProgressUtil.stopProgressBar();
				// 表示是loadmore，刷新到底时显示的是加载更多
				if (loadORfresh == 1) {
					pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					// 表示是resh
				} else if (loadORfresh == 2) {

					pull.refreshFinish(PullToRefreshLayout.SUCCEED);
				}
			}
			// 如果没有更多数据的话，msg.what为4，显示Toast提示语表示没有更多数据了
			if (msg.what == 4) {
				if (pd != null) {
					pd.dismiss();
				}
				ProgressUtil.stopProgressBar();
				if (loadORfresh == 1) {
					pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				} else if (loadORfresh == 2) {
					pull.refreshFinish(PullToRefreshLayout.SUCCEED);
				}
				Toast.makeText(GoodsShowActivity.this, "没有更多数据",
						Toast.LENGTH_SHORT).show();
			}

			// 分类数据加载完成，显示分类列表
			if (msg.what == 5) {
				showSortItem();
			}
		};
	};

	/**
	 * The offset sent as number=; it grows by 10 after each non-null page and is reset to 0 on
	 * refresh. After two pages, the next request asks for number=20.
	 */
	int i = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fun_goods_show);
		// This indicator is stopped by handler codes 3 and 4 or by the request error listener.
		ProgressUtil.startProgressBar(this);

		// 初始化界面
		initView();

		// setupViews uses the actionbar that initView looks up, so it must come after initView.
		setupViews();

		// 初始化数据
		prepareData();
		// 互动的方法
		hudong();

		// 给控件加监听
		addListener();
		// 给ViewPager添加适配器
		ViewpagerAdapter adapter = new ViewpagerAdapter(
				GoodsShowActivity.this, imageviewList);
		viewpager_goods_show.setAdapter(adapter);

		// 给GridView加适配器

		adapter1 = new GoodsShowGVAdapter(GoodsShowActivity.this, gLists,
				mImageLoader);
		gv_goods_show.setAdapter(adapter1);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume with the current offset, so coming back from a detail screen
		// appends the next page instead of reloading the first one.
		getData();
	}

	// 获取数据的方法
	public void getData() {

		try {
			URLEncoder.encode(ShoppingApplication.city_loaction, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// With i = 20 the query ends in op=selCommodities&number=20.
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				"http://" + ip + "/qcqy/CommodityServlet?op="
						+ "selCommodities&number=" + i,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String data = response;
						// A non-null list always raises the offset by 10, whatever its size; a
						// reply of 3 items still moves number from 0 to 10.
						List<Goods> goods = JsonParseUtils.parseJsonMore(data);
						if (goods != null) {
							gLists.addAll(goods);
							Message msg = Message.obtain();
							msg.what = 3;
							handler.sendMessage(msg);
							// This is the field i. The loop below declares its own i, which
							// shadows the field, so the loop leaves the offset alone.
							i += 10;
						} else {
							Message msg = Message.obtain();
							msg.what = 4;
							handler.sendMessage(msg);
						}
						try {
							// The same body is parsed a second time into full records. A missing
							// key throws JSONException, which is caught below, so records before
							// the bad entry stay in listbean and the rest are skipped.
							JSONArray list1 = new JSONArray(data);

							for (int i = 0; i < list1.length(); i++) {
								JSONObject mJsonObject2 = list1
										.optJSONObject(i);
								GoodsShowActivitybean bean = new GoodsShowActivitybean();
								bean.id = mJsonObject2.getString("id");
								bean.cnname = mJsonObject2.getString("id");
								bean.sname = mJsonObject2.getString("sname");
								bean.cnname = mJsonObject2.getString("cnname");
								bean.name = mJsonObject2.getString("name");
								bean.title = mJsonObject2.getString("title");
								bean.remarks1 = mJsonObject2
										.getString("remarks1");
								bean.remarks2 = mJsonObject2
										.getString("remarks2");
								bean.yprice = mJsonObject2.getString("yprice");
								bean.xprice = mJsonObject2.getString("xprice");
								bean.detailed = mJsonObject2
										.getString("detailed");
								bean.img = mJsonObject2.getString("img");
								bean.zan = mJsonObject2.getString("zan");
								bean.integral = mJsonObject2
										.getString("integral");
								bean.sendaddr = mJsonObject2
										.getString("sendaddr");
								listbean.add(bean);

							}

						} catch (Exception e) {
							e.printStackTrace();

						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Errors post nothing to the handler and leave i unchanged, so the next
						// attempt asks for the same offset.
						Log.i("key", "请求错误，消息a:" + error.getMessage());
						ProgressUtil.stopProgressBar();
						if (loadORfresh == 1) {
							pull.loadmoreFinish(PullToRefreshLayout.FAIL);
						} else if (loadORfresh == 2) {
							pull.refreshFinish(PullToRefreshLayout.FAIL);
						}
					}
				});

		// Volley runs the request asynchronously, so the log line below runs before any response
		// arrives.
		mQueue.add(stringRequest);

		Log.i("key", "bottom:--lists.size:" + lists.size());

	}

	// 用于设置标题头
	private void setupViews() {
		actionbar.setTitle(R.string.firstpager_func_goods_show);
		actionbar.setDisplayHomeAsUpEnabled(true);
		// The home icon closes this screen just as the back image does.
		actionbar.setHomeAction(new ActionBar.Action() {
			@Override
			public void performAction(View view) {
				GoodsShowActivity.this.finish();
			}

			@Override
			public int getDrawable() {
				return R.drawable.app;
			}
		});
	}

	// 初始化界面
	public void initView() {
		// 排序
		classification=(Button)findViewById(R.id.classification);
		sort=(Button)findViewById(R.id.sort);

		iv_back_goods_show = (ImageView) findViewById(R.id.iv_back_goods_show);
		iv_goods_show_title_right = (ImageView) findViewById(R.id.iv_goods_show_title_right);

		gv_goods_show = (NoScrollGridView) findViewById(R.id.gv_goods_show);
		viewpager_goods_show = (ViewPager) findViewById(R.id.viewpager_goodds_show);

		actionbar = (ActionBar) findViewById(R.id.actionbar_base);

		scrol_linear_relative_goods_show = (RelativeLayout) findViewById(R.id.scrol_linear_relative_goods_show);

		pull = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullup_icon = (ImageView) findViewById(R.id.pullup_icon);
		loadstate_tv = (TextView) findViewById(R.id.loadstate_tv);
		// This loader is handed to the grid adapter in onCreate to load product images.
		mImageLoader = RequestManager.getImageLoader();
		gLists = new ArrayList<Goods>();
		listbean = new ArrayList<GoodsShowActivitybean>();

		// 菜单
		classification.setOnClickListener(this);
		sort.setOnClickListener(this);

	}

	public void addListener() {

		iv_back_goods_show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoodsShowActivity.this.finish();
			}
		});

		viewpager_goods_show.setOnPageChangeListener(this);

		gv_goods_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

					Intent intent = new Intent(GoodsShowActivity.this,GoodsDetailActivity3.class);
					// The sort reorders only gLists, so the bean is found by the id of the goods shown.
					for (GoodsShowActivitybean bean : listbean) {
						// If several records share the id, the last one becomes the extra; if none
						// matches, the detail screen starts with no "bean" extra.
						if (bean.id.equals(String.valueOf(gLists.get(arg2).getCid()))) {
							intent.putExtra("bean", bean);
						}
					}
					startActivity(intent);
			}

		});
		// 抬头刷新的方法

		pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

				// A refresh empties both lists, redraws the empty grid, resets the offset to 0 and
				// marks mode 2 before fetching the first page again.
				ProgressUtil.startProgressBar(GoodsShowActivity.this);
				gLists.clear();
				listbean.clear();
				adapter1.notifyDataSetChanged();
				i = 0;
				loadORfresh = 2;
				getData();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

				// 加载更多的操作
				loadORfresh = 1;
				// Load-more keeps the lists and the offset, so the next page is appended after the
				// current items.
				getData();
			}

			// 开始刷新的时候的操作
			@Override
			public void startRefesh(PullToRefreshLayout pullToRefreshLayout) {

				// 开始刷新的时候隐藏图片和文字
				pullup_icon.setVisibility(View.INVISIBLE);
				loadstate_tv.setVisibility(View.INVISIBLE);
				loadMoreViewControl = 1;
			}

			// 开始加载更多的时候显示图片和文字
			@Override
			public void startLoadMore(PullToRefreshLayout pullToRefreshLayout) {

				// The icon and text are shown only on the first load-more pull after a refresh.
				if (loadMoreViewControl == 1) {
					pullup_icon.setVisibility(View.VISIBLE);
					loadstate_tv.setVisibility(View.VISIBLE);
					loadMoreViewControl = 2;
				}
			}

		});

	}

	// 互动的方法
	public void hudong() {

		// One thread runs PagerTask 2 seconds after start and then 2 seconds after each run ends.
		executor = Executors
				.newSingleThreadScheduledExecutor();
		executor.scheduleWithFixedDelay(new PagerTask(), 2, 2,
				TimeUnit.SECONDS);
	}

	private ScheduledExecutorService executor;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the banner task with the activity; hudong creates the executor in onCreate, so it
		// is set by now.
		executor.shutdownNow();
	}

	// 初始化数据的方法
	private void prepareData() {
		// 初始化ViewPager的数据

		// 初始化图片，集合，适配器
		imageviewList = new ArrayList<ImageView>();
		mQueue = ShoppingApplication.mQueue;
		lists = new ArrayList<HashMap<String, Object>>();
		// One ImageView per drawable, set as its background, so each image is stretched to the
		// page size.
		for (int i = 0; i < pagerImager.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(pagerImager[i]);
			imageviewList.add(iv);
		}

		// 初始化指示点以及指示点的集合

		dots = new ArrayList<View>();
		// There are five dots for the five pager images, and onPageSelected indexes dots by page
		// position modulo the dot count, so both counts must match.
		dots.add(findViewById(R.id.goods_dot_0));
		dots.add(findViewById(R.id.goods_dot_1));
		dots.add(findViewById(R.id.goods_dot_2));
		dots.add(findViewById(R.id.goods_dot_3));
		dots.add(findViewById(R.id.goods_dot_4));
		// 读取配置文件

		InputStream in = GoodsShowActivity.class.getClassLoader()
				.getResourceAsStream("shopping_config.properties");
		Properties pro = new Properties();
		try {
			// Only IOException is caught; if loading fails, getProperty returns null and the
			// request URLs contain the text "null" as host.
			pro.load(in);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		ip = pro.getProperty("ip");// 读取配置文件----IP

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	// 滑动页面后将对应position上的点变颜色
	@Override
	public void onPageSelected(int position) {
		// 将当前点选中
		dots.get(position % dots.size()).setBackgroundResource(R.drawable.dot_focused);
		// 将上一个点恢复正常
		dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
		// 记录老的位置
		oldPosition = position % dots.size();
	}

	// 分类和排序
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.classification:
			// Categories are fetched on a plain thread with HttpURLConnection, because a blocking
			// call is not allowed on the main thread. The dialog is then built through handler
			// code 5. Any exception is only printed, and then no dialog appears.
			new Thread() {
				public void run() {
					try {
						URL url = new URL("http://" + ip
								+ "/qcqy/CommoditytypeServlet?op="
								+ "selcommCommoditytypes");
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.setRequestMethod("GET");
						// The 5000 ms limit covers only connecting; reading the body has no
						// timeout set here.
						conn.setConnectTimeout(5000);
						code = conn.getResponseCode();
						System.out.println("code--++---" + code);
						if (code == 200) {
							InputStream is = conn.getInputStream();
							String response = StreamUtils.toString(is);
							System.out
									.println("response——————————————————————————>"
											+ response);
							JSONArray list = new JSONArray(response);

							// A fresh list is made on each click, so categories from earlier
							// clicks do not pile up.
							list1 = new ArrayList<Goodbean>();
							for (int i = 0; i < list.length(); i++) {
								Goodbean bean = new Goodbean();
								JSONObject mJsonObject2 = list.optJSONObject(i);
								bean.setId(mJsonObject2.getString("id"));
								bean.setName(mJsonObject2.getString("name"));
								list1.add(bean);
							}
							Message msg = Message.obtain();
							msg.what = 5;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();

			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
					.getDefaultDisplay();
			int height = display.getHeight();
			int width = display.getWidth();
			break;
		case R.id.sort:
			if(builder==null){
				builder = new AlertDialog.Builder(this).create();
				View view1=View.inflate(this, R.layout.sort_builder, null);
				// The four zeros remove the dialog's default spacing around the radio view.
				builder.setView(view1, 0,0,0,0);
				RadioGroup rg=(RadioGroup)view1.findViewById(R.id.rg);
				final RadioButton gao=(RadioButton)view1.findViewById(R.id.gao);
				final RadioButton di=(RadioButton)view1.findViewById(R.id.di);

				rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// 价格从高到低
						if(checkedId==gao.getId()){
							if(gLists.size()!=0){
								// Descending: returning 1 when lhs is cheaper puts it later, so
								// prices "30" and "12.5" end up as 30 then 12.5. A non-numeric
								// xprice makes parseDouble throw NumberFormatException.
								Collections.sort(gLists, new Comparator<Goods>() {
									@Override
									public int compare(Goods lhs, Goods rhs) {
										Double a = Double.parseDouble(lhs.xprice);
										Double b = Double.parseDouble(rhs.xprice);
										// Equality is tested on doubleValue() because == on two
										// Double objects compares references, while < and > unbox.
										return a < b ? 1 : a.doubleValue() == b.doubleValue() ? 0 : -1;
									}
								});
							}
							// Because the dialog is reused, the group keeps its last checked
							// button, and picking that same button again raises no change event.
							adapter1.notifyDataSetChanged();
							builder.dismiss();
						}

						// 价格从低到高
						if(checkedId==di.getId()){
							if(gLists.size()!=0){
								Collections.sort(gLists, new Comparator<Goods>() {
									@Override
									public int compare(Goods lhs, Goods rhs) {
										Double a = Double.parseDouble(lhs.xprice);
										Double b = Double.parseDouble(rhs.xprice);
										// Ascending mirror of the comparator above: "12.5" sorts
										// before "30".
										return a > b ? 1 : a.doubleValue() == b.doubleValue() ? 0 : -1;
									}
								});
							}
							adapter1.notifyDataSetChanged();
							builder.dismiss();
						}
					}
				});
				builder.show();
			}else{
				builder.show();
			}
			break;
		}
	}
	private ArrayList<Goodbean> list1;
	private int code;

	// 自定义线程类
	private class PagerTask implements Runnable {

		/**
		 * With 5 images, currentItem goes 0, 1, 2, 3, 4, 0; each step posts an empty message with
		 * code 0 to the handler.
		 */
		@Override
		public void run() {
			// 大小
			int num = imageviewList.size();
			// 获取当前要显示的下一个position
			currentItem = (currentItem + 1) % num;

			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Builds the dialog items from list1 names in list order, then opens Distinguish for the
	 * chosen category.
	 */
	private void showSortItem() {
		String[] sortNames = null;
		if (list1 != null) {
			sortNames = new String[list1.size()];

		} else {
			Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
		}
		for (int i = 0; i < list1.size(); i++) {
			sortNames[i] = list1.get(i).getName();

		}

		AlertDialog.Builder adb = new AlertDialog.Builder(this);

		adb.setTitle("选择分类");//分类

		// "items" 就是要显示的列表项目
		adb.setItems(sortNames, new   DialogInterface.OnClickListener() {

			// "which" 是用户选择的列表项目的索引
			public void onClick(DialogInterface dialog, int which) {
				System.out.println("which:" + which);

				// which indexes sortNames, which was filled in list1 order, so the same index
				// gives the chosen category.
				Goodbean item = list1.get(which);

				Intent intent = new Intent(GoodsShowActivity.this,
						Distinguish.class);
				intent.putExtra("id", item.getId());
				intent.putExtra("name", item.getName());
				startActivity(intent);

			}
		});

		// 取消
		adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		adb.show();
	}
}
