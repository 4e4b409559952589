/*
 * Shows the products of one category in a grid. The category id comes from the intent and the
 * server host from a properties resource. Products load in pages of offset steps of 10 on a
 * background thread using HttpURLConnection. Each parsed page is posted to the handler, which
 * appends it to list and refreshes Myadapter. When scrolling stops on the last cell and no
 * progress dialog is showing, the next page is requested. Two buttons sort the loaded items by
 * current price in place, and tapping a cell sends that item's Distinguishbean to
 * GoodsDetailActivity3.
 */
package com.garletix.shopping.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.lidroid.xutils.BitmapUtils;
import com.markupartist.android.widget.ActionBar;
import com.garletix.shopping.R;
import com.garletix.shopping.bean.Distinguishbean;
import com.garletix.shopping.netdata.RequestManager;
import com.garletix.shopping.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class Distinguish extends Activity {

	private ActionBar actionbar;
	private Button gao;
	private Button di;
	private TextView tv;
	private GridView gv;
	private Myadapter adapter;
	private List<Distinguishbean> list;
	/**
	 * Holds the most recently received page; each message 1 replaces it.
	 */
	private List<Distinguishbean> list2;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				list2 = (List<Distinguishbean>) msg.obj;
				// Pages are appended, so list grows with every load and the grid shows all of
				// them.
				list.addAll(list2);
				pd.dismiss();
				adapter.notifyDataSetChanged();

				// The empty view is shown only when nothing at all has been loaded.
				if (list.size() == 0) {

					rl.setVisibility(View.VISIBLE);
				}
				// An empty page means the server has no more items at the current offset.
				if (list2.size() == 0) {
					pd.dismiss();
					Toast.makeText(Distinguish.this, "没有更多商品", Toast.LENGTH_SHORT).show();

				}
			}
			if (msg.what == 2) {
				Toast.makeText(Distinguish.this, "meiyougengduo", Toast.LENGTH_SHORT).show();
			}
		};
	};
	private ImageView iv;
	private String id;
	private RelativeLayout rl;
	/**
	 * Its isShowing state is the guard against starting a second load while one is running.
	 */
	private ProgressDialog pd;
	ImageLoader mImageLoader;
	private String ip;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distinguish);

		Log.i("data", "创建对象了");

		// 从资源文件中获取ip
		InputStream in = GoodsShowActivity.class.getClassLoader()
				.getResourceAsStream("shopping_config.properties");
		Properties pro = new Properties();

		try {
			pro.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}

		ip = pro.getProperty("ip");

		// 获取大类id和名称
		Intent intent = getIntent();

		// Category id; it goes into the ctype query parameter of every page request.
		id = intent.getStringExtra("id");
		intent.getStringExtra("name");

		// The dialog is cancelable (last argument true), so the user can dismiss it before a page
		// arrives.
		pd = ProgressDialog.show(Distinguish.this, "拼命加载中...", "loading...",
				true, true);

		// Both lists exist before init() because the sort buttons and the adapter read list.
		list = new ArrayList<Distinguishbean>();
		list2 = new ArrayList<Distinguishbean>();
		init();
		initdata();
		setupViews();
		gv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				System.out.println();
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					int lastPosition = gv.getLastVisiblePosition();
					System.out.println("lastPosition::" + lastPosition);
					Log.i("data", "lastPosition" + lastPosition);
					// Example: with 10 items loaded, the next page loads only when the grid stops
					// on position 9 and no dialog is showing.
					if (lastPosition == adapter.getCount() - 1 && !pd.isShowing()) {
						Log.i("data", "联网加载更多数据11");

						pd = ProgressDialog.show(Distinguish.this, "拼命加载中...",
								"loading...", true, true);
						initdata();
					}

				}
			}
		});
		// The adapter is assigned before onCreate returns, so it already exists when the handler
		// processes the first page.
		adapter = new Myadapter();
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Distinguish.this,
						GoodsDetailActivity3.class);
				Distinguishbean mGoods = list.get(position);
				intent.putExtra("bean1", mGoods);
				// 把文字说明内容, 以及商品的金额传递过去
				startActivity(intent);
			}
		});

	}

	/**
	 * Offset sent as the number parameter; it becomes 0, 10, 20 and so on, and only after a page
	 * has been read and parsed.
	 */
	int i = 0;

	private void initdata() {

		// Network work runs off the main thread. The page is parsed into a new list2 here and
		// handed over in msg; the handler adds it to list on the main thread.
		new Thread() {
			public void run() {

				try {
					Log.i("data", "开始联网了");
					// Example: id "3" on the first load gives
					// ".../qcqy/CommodityServlet?op=selCommoditiesBytype&ctype=3&number=0".
					URL url = new URL("http://" + ip + "/qcqy/"
							+ "CommodityServlet?op=selCommoditiesBytype&ctype="
							+ id + "&number=" + i);
					Log.i("data", "开始联网了" + url);
					Log.i("data", url + "url");
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("GET");
					// Only the connect timeout is set, at 5000 ms; no read timeout is set.
					conn.setConnectTimeout(5000);
					int codea = conn.getResponseCode();
					Log.i("data", "codea" + codea);
					Log.i("data", codea + "codea");
					System.out.println("codea------aaaa--" + codea);
					// A non-200 reply posts no message, so this request does not dismiss the
					// progress dialog.
					if (codea == 200) {
						InputStream is = conn.getInputStream();
						String data = StreamUtils.toString(is);
						// A new local list per page; it shadows the field and is handed over whole
						// in the message.
						List<Distinguishbean> list2 = new ArrayList<Distinguishbean>();
						Log.i("data", "对应分类的数据asd" + data);
						JSONArray jsonArray = new JSONArray(data);

						if (jsonArray.equals("")) {
							Log.i("data", "haha1");
						}
						if (jsonArray.equals(null)) {
							Log.i("data", "haha2");
						}
						// This loop index shadows the offset field i; the later i = i + 10 updates
						// the field.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.optJSONObject(i);
							Distinguishbean bean = new Distinguishbean();
							bean.id = jsonObject.getString("id");
							bean.name = jsonObject.getString("name");
							bean.xprice = jsonObject.getString("xprice");
							bean.yprice = jsonObject.getString("yprice");
							bean.img = jsonObject.getString("img");
							list2.add(bean);
						}
						i = i + 10;
						// 数据解析完成后再通知界面刷新
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = list2;
						handler.sendMessage(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}.start();

	}

	private void init() {
		tv = (TextView) findViewById(R.id.tv);
		gv = (GridView) findViewById(R.id.gvdis);
		iv = (ImageView) findViewById(R.id.iv);
		gao = (Button) findViewById(R.id.gao);
		di = (Button) findViewById(R.id.di);

		rl = (RelativeLayout) findViewById(R.id.rl);
		actionbar = (ActionBar) findViewById(R.id.actionbar_base);

		gao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (list.size() > 0) {

					// Sorts from high to low by current price: the comparator returns 1 when lhs
					// is cheaper, e.g. 5.0 and 8.0 sort as 8.0 then 5.0. Double.parseDouble throws
					// on a price that is not a number.
					Collections.sort(list, new Comparator<Distinguishbean>() {

						@Override
						public int compare(Distinguishbean lhs,
								Distinguishbean rhs) {
							double newprice1 = Double.parseDouble(lhs.xprice);
							double newprice2 = Double.parseDouble(rhs.xprice);

							return newprice1 < newprice2 ? 1
									: newprice1 == newprice2 ? 0 : -1;
						}
					});
					// The list is reordered in place, so grid positions, and the items that clicks
					// pick, follow the new order.
					adapter.notifyDataSetChanged();

				}
			}
		});
		di.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (list.size() > 0) {

					// Same comparison with the sign reversed, sorting from low to high.
					Collections.sort(list, new Comparator<Distinguishbean>() {

						@Override
						public int compare(Distinguishbean lhs,
								Distinguishbean rhs) {

							double newprice1 = Double.parseDouble(lhs.xprice);
							double newprice2 = Double.parseDouble(rhs.xprice);

							return newprice1 > newprice2 ? 1
									: newprice1 == newprice2 ? 0 : -1;
						}
					});

					adapter.notifyDataSetChanged();

				}

			}
		});
		mImageLoader = RequestManager.getImageLoader();
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	private void setupViews() {
		actionbar.setTitle(R.string.firstpager_func_goods_show);

		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setHomeAction(new ActionBar.Action() {

			@Override
			public void performAction(View arg0) {
				finish();
			}

			@Override
			public int getDrawable() {
				return R.drawable.app;
			}
		});
	}

	/**
	 * Reads list directly, so every append or sort shows after notifyDataSetChanged.
	 */
	class Myadapter extends BaseAdapter {

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			Distinguishbean bean = list.get(arg0);

			return bean;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View view;
			// Reuses a recycled cell when one is given; child views are still looked up on each
			// bind.
			if (arg1 == null) {
				view = View.inflate(Distinguish.this, R.layout.distingussh_item,
						null);
			} else {
				view = arg1;
			}
			TextView tv = (TextView) view.findViewById(R.id.tv);
			TextView Pricea = (TextView) view.findViewById(R.id.Pricea);
			TextView Discounta = (TextView) view.findViewById(R.id.Discounta);
			ImageView iv = (ImageView) view.findViewById(R.id.iv);
			Distinguishbean bean = list.get(arg0);
			tv.setText(bean.name);

			Pricea.setText("原价" + bean.yprice);
			Discounta.setText("现价" + bean.xprice);
			// A new BitmapUtils is made for each bind; the image URL follows the host + "/qcqy/" +
			// img rule.
			BitmapUtils bitmapUtils = new BitmapUtils(Distinguish.this);
			String url = "http://" + ip + "/qcqy/" + bean.img;
			bitmapUtils.display(iv, url);
			return view;
		}

	}
}
