/*
 * Displays one shop's details taken from the "map" intent extra: address, distance, discount,
 * opening hours, a self-advancing image pager with dots, and a list of the shop's goods fetched
 * over HTTP. onCreate injects the annotated views first. init then finds the remaining views and
 * creates the lists. getData fills the header and pager from the extra, stores the shop id and
 * starts the carousel. preparaData requests the goods for that id. The goods response and the
 * carousel both go through one handler, told apart by msg.what (FINISH_DATA or 1). Taps dial the
 * shop, open route planning to its coordinates, open more goods categories, or open a goods detail
 * screen.
 */
package com.garletix.shopping.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.markupartist.android.widget.ActionBar;
import com.garletix.shopping.R;
import com.garletix.shopping.adapter.GoodsInfoAdapter;
import com.garletix.shopping.pay.util.GoodsCategoryJsonParse;
import com.garletix.shopping.utils.Constants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassifyShanghu4 extends BaseActivity implements
        View.OnClickListener {

	ActionBar actionbar;
	private TextView tv;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv_shop_name;
	private TextView business_time;
	private String id;
	private ViewPager viewpager;
	/**
	 * Index of the carousel page, advanced and wrapped by the handler's case 1.
	 */
	private int i;
	private Myadapter adapter;
	private RelativeLayout scrol_linear_relative_4;
	/**
	 * Pager pages, one per image URL that passed the "null" check in getData; the pager, the dots
	 * and the carousel wrap all use its size.
	 */
	private List<View> list1;
	private LinearLayout ll;
	/**
	 * Dot views kept parallel to list1, so dot i belongs to page i.
	 */
	private List<ImageView> pointlist;
	/**
	 * Raw image URLs read from the extra, in the order BLimg, dimg2, dimg3, img.
	 */
	private List<String> list;
	private String ip;
	private Context context;

	/**
	 * Set only when the extra's flag is 2; otherwise these keep their default of 0 and are still
	 * passed to the route screen.
	 */
	double goLatitude;
	double goLongitude;
	private GoodsInfoAdapter goodsInfoAdapter;
	@ViewInject(R.id.more_goods_category)
	TextView more_goods_category;
	@ViewInject(R.id.tv_discount)
	TextView tv_discount;
	@ViewInject(R.id.listview)
	ListView listview;
	HashMap<String, Object> hashMap;
	/**
	 * Parsed goods categories; this screen reads only the entry at index 0.
	 */
	ArrayList<GoodsCategoryJsonParse.LiveInfo.FirstItem> arrayList;
	/**
	 * 100 keeps the goods message apart from the carousel's msg.what of 1.
	 */
	final int FINISH_DATA = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.classifyshanghu4);
		// Injection must come before getData and addListener, which use tv_discount, listview and
		// more_goods_category.
		ViewUtils.inject(this);

		ip = Constants.getIp();
		context = this;

		init();
		// getData must follow init, which creates list, list1 and pointlist, and must precede
		// preparaData, whose URL needs the id that getData stores.
		getData();
		setupViews();
		addListener();
		preparaData();

	}

	public void preparaData() {
		HttpUtils httpUtils = new HttpUtils();
		// The query asks for this shop's id, which getData read from the extra.
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://" + ip + "/qcqy/FingerLoveServlet?op=queryCommodityByMid&mid=" + id,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String errorMsg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Log.i("tag", "这是商家商品的所有信息" + result);
						// The server ip is passed to the parser along with the response text.
						arrayList = GoodsCategoryJsonParse.get(result, ip);
						if (arrayList.isEmpty()) return; // a shop without goods has no category to list

						for (int i = 0; i < arrayList.get(0).second.size(); i++) {
							HashMap<String, String> hashMap = arrayList.get(0).second.get(i);
							String name = hashMap.get("name");
							String detailed = hashMap.get("detailed");
							String xprice = hashMap.get("xprice");
						}
						// Signals the handler to build the list adapter once arrayList is set.
						handler.sendEmptyMessage(FINISH_DATA);
					}
				});
	}

	private void addListener() {
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		this.more_goods_category.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, GoodsInfoActivity.class);
				// position is used directly as an index into the first category's item list, so
				// the rows must appear in that order.
				String imageUrl = arrayList.get(0).second.get(position).get("img");
				String goodsName = arrayList.get(0).second.get(position).get("name");
				String desc = arrayList.get(0).second.get(position).get("detailed");
				String xprice = arrayList.get(0).second.get(position).get("xprice");

				intent.putExtra("imageUrl", imageUrl);
				intent.putExtra("goodsName", goodsName);
				intent.putExtra("desc", desc);
				intent.putExtra("xprice", xprice);
				startActivity(intent);
			}
		});
	}

	private void getData() {
		hashMap = (HashMap<String, Object>) this.getIntent().getSerializableExtra("map");
		// The flag selects the distance text: 1 shows an unknown distance and zeroes the shared
		// target latitude, while 2 computes the distance. Any other value leaves tv3 unchanged.
		int flag = (Integer) hashMap.get("flag");
		if (flag == 1) {
			this.tv3.setText("未知距离");
			Constants.goLatitude = 0;
		} else if (flag == 2) {
			goLatitude = (Double) hashMap.get("latitude");
			goLongitude = (Double) hashMap.get("longitude");
			Constants.goLatitude = goLatitude;
			Constants.goLongitude = goLongitude;
			try {
				LatLng p1LL = new LatLng(Constants.latitude, Constants.longitude);
				LatLng p2LL = new LatLng(goLatitude, goLongitude);
				// The distance is in metres, and the cast truncates it; for example, 1534.8
				// becomes 1534, which distanceSwitch shows as "1.5km".
				int distance = (int) DistanceUtil.getDistance(p1LL, p2LL);
				String distanceStr = distanceSwitch(distance);
				this.tv3.setText(distanceStr);
			} catch (Exception e) {
				e.printStackTrace();
				this.tv3.setText("未知距离");
			}
		}


		this.id = (String) hashMap.get("id");
		String address = (String) hashMap.get("address");
		this.tv.setText(address);
		this.tv1.setText("联系我们");
		this.tv2.setText("到这里去");

		String discountStr = (String) hashMap.get("discount");
		tv_discount.setText("全场 " + discountStr + " 折");

		this.tv_shop_name.setText(hashMap.get("shop_name").toString());
		String business_timeaa = hashMap.get("business_hours").toString();
		this.business_time.setText(hashMap.get("business_hours").toString());
		// The hours text is set first, and the row is then hidden when the stored value reads
		// "null".
		if (business_timeaa.equals("null")) {
			business_time.setVisibility(View.GONE);
		}

		// 这里是对图片进行处理的
		String BLimg = hashMap.get("BLimg").toString();
		String dimg2 = hashMap.get("dimg2").toString();
		String dimg3 = hashMap.get("dimg3").toString();
		String img = hashMap.get("img").toString();
		list.add(BLimg);
		list.add(dimg2);
		list.add(dimg3);
		list.add(img);
		for (int i = 0; i < list.size(); i++) {
			View view = View.inflate(this, R.layout.imgview, null);
			ImageView iv = (ImageView) view.findViewById(R.id.iv);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			BitmapUtils b = new BitmapUtils(this);
			String url = list.get(i);
			// URLs whose last four characters are "null" get no page. list1 can therefore hold
			// fewer than four views, and the dot count follows it.
			String substring = url.substring(url.length() - 4);
			if (!substring.equals("null")) {
				b.display(iv, list.get(i));
				list1.add(view);
			}
		}
		// 创建小圆点的
		for (int i = 0; i < list1.size(); i++) {
			ImageView iv = new ImageView(this);
			if (i == 0) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(5, 5);
				layoutParams.leftMargin = 5;
				iv.setLayoutParams(layoutParams);
				iv.setBackgroundResource(R.drawable.dot_focused);
			} else {
				LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(5, 5);
				layoutParams1.leftMargin = 5;
				iv.setLayoutParams(layoutParams1);

				iv.setBackgroundResource(R.drawable.dot_normal);
			}
			ll.addView(iv);
			pointlist.add(iv);

		}
		// 给viewpager设置一个适配器
		viewpager.setAdapter(new Myadapter());
		// 通过handler进行自动轮播
		Message msage = Message.obtain();
		msage.what = 1;
		// The first carousel step comes 1.5 s after setup. Every case 1 message then posts the
		// next one.
		handler.sendMessageDelayed(msage, 1500);
		// 页面切换时更新小圆点
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int select) {
				Log.i("data", select + "" + "1");
				// All dots are repainted so that only the one matching the selected page is
				// focused.
				for (int i = 0; i < pointlist.size(); i++) {
					ImageView iv = pointlist.get(i);
					if (i == select) {
						iv.setBackgroundResource(R.drawable.dot_focused);
					} else {
						iv.setBackgroundResource(R.drawable.dot_normal);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				Log.i("data", arg0 + "" + "3");
			}
		});
	}

	private String distanceSwitch(int distance) {
		String distanceStr = null;
		// Values of 1000 m and above switch to kilometres rounded half-up to one decimal: 1250
		// gives 1.25 and then "1.3km", and 999 stays "999m".
		if(distance>999){
			distanceStr =  new BigDecimal(distance*1.0/1000).setScale(1, BigDecimal.ROUND_HALF_UP)+"km";
		}else{
			distanceStr = distance+"m";
		}
		return distanceStr;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case FINISH_DATA:
					goodsInfoAdapter = new GoodsInfoAdapter(ClassifyShanghu4.this, arrayList, 0, 2);
					listview.setAdapter(goodsInfoAdapter);

					// 动态的设置listview的高度
					ListAdapter listAdapter = listview.getAdapter();
					if (listAdapter != null) {
						int itemHeight = 0;
						// Each row is measured unconstrained (0 as a MeasureSpec is UNSPECIFIED)
						// so its natural height can be summed.
						for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
							View listItem = listAdapter.getView(index, null, listview);
							// 计算子项View 的宽高
							listItem.measure(0, 0);
							// 统计所有子项的总高度
							itemHeight += listItem.getMeasuredHeight();
						}

						ViewGroup.LayoutParams params = listview.getLayoutParams();
						// The total is the rows plus the dividers between them; for example, 3
						// rows of 100 px with 2 px dividers give 304 px. The list is therefore
						// tall enough for every row at once.
						params.height = itemHeight + listview.getDividerHeight() * (listAdapter.getCount() - 1);
						listview.setLayoutParams(params);
					}
					break;

				case 1:
					// Wraps after the last page: with 3 pages, i goes from 2 to 3 and is reset to
					// 0.
					i++;
					if (i == list1.size()) {
						i = 0;
					}
					viewpager.setCurrentItem(i);
					Message msage = Message.obtain();
					msage.what = 1;
					// This self-posting chain keeps the carousel cycling until onDestroy clears
					// the handler's queue.
					handler.sendMessageDelayed(msage, 1500);
					break;

			}
		}
	};

	private void init() {
		this.actionbar = (ActionBar) findViewById(R.id.actionbar_base);
		this.tv = (TextView) findViewById(R.id.dizhi);
		this.tv1 = (TextView) findViewById(R.id.lianxi);
		this.tv2 = (TextView) findViewById(R.id.go);
		this.tv3 = (TextView) findViewById(R.id.juli);
		business_time = (TextView) findViewById(R.id.business_time);
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		scrol_linear_relative_4 = (RelativeLayout) this
				.findViewById(R.id.scrol_linear_relative_4);
		list = new ArrayList<String>();
		list1 = new ArrayList<View>();
		pointlist = new ArrayList<ImageView>();
		ll = (LinearLayout) findViewById(R.id.lla);
		adapter = new Myadapter();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null); // ends the carousel's self-reposting message
	}

	private void setupViews() {
		actionbar.setTitle(R.string.firstpager_func_zhiaishenghuo3);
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

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.more_goods_category:
				Intent intentGoodsCategory = new Intent(this, MoreGoodsCategory.class);
				intentGoodsCategory.putExtra("id",id);
				startActivity(intentGoodsCategory);
				break;
			case R.id.lianxi:
				// 这里是打电话
				Intent intent01 = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + hashMap.get("phone").toString()));
				startActivity(intent01);
				break;
			case R.id.go:
				// 跳转到导航界面
				Intent intent02 = new Intent(this, MapRoutePlanActivity.class);
				// These coordinates are non-zero only when getData saw flag 2.
				intent02.putExtra("goLatitude", goLatitude);
				intent02.putExtra("goLongitude", goLongitude);
				intent02.putExtra("shanghuPosition", hashMap.get("address").toString());
				startActivity(intent02);
				break;
			default:
				break;
		}
	}

	/**
	 * Serves the views in list1 as the pages themselves. instantiateItem adds the view and returns
	 * it as the page key, isViewFromObject compares by identity, and destroyItem removes the same
	 * view from the pager.
	 */
	class Myadapter extends PagerAdapter {

		@Override
		public Object instantiateItem(View container, int position) {

			return super.instantiateItem(container, position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(list1.get(position));
			return list1.get(position);

		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(list1.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return list1.size();
		}

	}

}
