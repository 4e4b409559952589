/*
 * Plans a bus, driving or walking route from the current position in Constants to the target
 * position there, using the Baidu route-plan search, and shows the result as a fragment in the
 * frame layout. The starting mode comes from the intent, and the three icons switch it by storing
 * the mode in takeway and calling setRoutePlanOption. Each search callback turns its route lines
 * into display strings and fields, then posts a message to the handler. The handler swaps in that
 * mode's fragment only if the mode is still selected. Bus results are kept in parallel lists, so
 * returning to bus mode rebuilds its fragment without a new search, while driving and walking
 * search again on every switch.
 */
package com.garletix.shopping.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garletix.shopping.R;
import com.garletix.shopping.bean.PoiSearchBean;
import com.garletix.shopping.fragment.DrivingFragment;
import com.garletix.shopping.fragment.TransitFragment;
import com.garletix.shopping.fragment.WalkFragment;
import com.garletix.shopping.utils.Constants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MapRoutePlanActivity extends FragmentActivity implements
		OnGetRoutePlanResultListener, View.OnClickListener {
	// 浏览路线节点相关
	RoutePlanSearch mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	/**
	 * Read from the intent in onCreate with 1 as default; any other value selects no icon, starts
	 * no search and makes the handler drop every result.
	 */
	int takeway = 1; // 1 公交 2 驾车 3 步行

	/**
	 * Container whose content is replaced by the bus, driving or walking fragment.
	 */
	@ViewInject(R.id.map_famleLayout)
	FrameLayout map_famleLayout;
	@ViewInject(R.id.iv_bus)
	ImageView iv_bus;
	@ViewInject(R.id.iv_drive)
	ImageView iv_drive;
	@ViewInject(R.id.iv_walk)
	ImageView iv_walk;
	private PoiSearch poiSearch;

	// 地址感知出来地点的实体类
	List<PoiSearchBean> poiSearchResults;
	private String shanghuPosition;// 商户位置
	@ViewInject(R.id.tv_destination)
	TextView tv_destination;
	/**
	 * Set by onGetDrivingRouteResult together with the three strings below, and handed to
	 * DrivingFragment by the handler.
	 */
	DrivingRouteLine drivingRouteLineSelected;// 选中的驾车线路
	String drivingRouteName = "";// 驾车路线路径名称
	String drivingDistance = "0";// 驾车距离
	String drivingTime = "0";// 驾车时间

	/**
	 * Injected from the same view id as tv_destination, so both fields refer to one TextView.
	 */
	@ViewInject(R.id.tv_destination)
	TextView actv_destination;// 输入目的地

	/**
	 * Stays null until a bus search succeeds; onClick uses that to choose between searching and
	 * reusing the lists below.
	 */
	List<TransitRouteLine> routeLinelist;// 公交路线
	/**
	 * These four lists are appended to in step, one entry per route that has at least one step, so
	 * index k in each describes the same route; nothing in this class clears them.
	 */
	List<String> allTransitRoutes = new ArrayList<String>();//公交路线
	List<String> totalTimeList = new ArrayList<String>();//公交时间
	List<String> totalDistanceList = new ArrayList<String>();//公交距离
	List<String> walkingDisList = new ArrayList<String>();//步行距离

	/**
	 * Set by onGetWalkingRouteResult together with the three strings below, and handed to
	 * WalkFragment.
	 */
	WalkingRouteLine walkingRouteLineSelectde = null;// 选中的步行线路
	String walkRouteName = "";// 步行路线路径名称
	String walkDistance = "0";// 步行距离
	String walkTime = "0";// 步行时间

	/**
	 * Handler message codes; each successful result callback sends the code of its own mode.
	 */
	public final int SEARCH_FINISH = 100;
	public final int START_WALK_PLAN = 101;// 开始步行规划
	public final int START_DRIVING_PLAN = 102;// 开始驾车规划

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pathplan);
		// Injection must run before tv_destination is used two lines below, otherwise the field is
		// still null.
		ViewUtils.inject(this);
		shanghuPosition = getIntent().getStringExtra("shanghuPosition");
		tv_destination.setText(shanghuPosition);

		poiSearchResults = new ArrayList<PoiSearchBean>();

		poiSearch = PoiSearch.newInstance();
		// 创建 线路规划检索实例
		mSearch = RoutePlanSearch.newInstance();
		// 设置 路线规划检索监听者
		mSearch.setOnGetRoutePlanResultListener(this);
		takeway = getIntent().getIntExtra("takeway", 1);
		setRoutePlanOption();
		addListener();
	}

	private void addListener() {
		iv_bus.setOnClickListener(this);
		iv_drive.setOnClickListener(this);
		iv_walk.setOnClickListener(this);
		iv_bus.setSelected(takeway == 1);
		iv_drive.setSelected(takeway == 2);
		iv_walk.setSelected(takeway == 3);

	}

	private void setRoutePlanOption() {

		// 设置 路线规划检索 起、终点、城市。其中起、终点支持城市内具体点，以及中国内的城市间的点。
		Log.i("RoutePlan", Constants.goLatitude + "---" + Constants.latitude);
		// A search runs only when both the current and the target latitude are set;
		// Double.MIN_VALUE or 0 count as no position, and then only the toast is shown.
		if (Constants.latitude == Double.MIN_VALUE
				|| Constants.latitude == 0 || Constants.goLatitude == 0) {
			// 定位没有成功
			Toast.makeText(this, "定位失败，不能获取公交信息", Toast.LENGTH_SHORT).show();
		} else {
			// Every branch builds the same start and end nodes; only the transit option also gets
			// a city, and walking sets no policy.
			if (takeway == 1) {
				// 公共交通
				TransitRoutePlanOption transitRoutePlanOption = new TransitRoutePlanOption();
				transitRoutePlanOption.from(PlanNode.withLocation(new LatLng(
						Constants.latitude, Constants.longitude)));// 初始位置
				System.out.println("Constants.goLatitude" + Constants.goLatitude
						+ "*******Constants.goLongitude::"
						+ Constants.goLongitude);
				transitRoutePlanOption
						.to(PlanNode.withLocation(new LatLng(
								Constants.goLatitude, Constants.goLongitude)));// 终点
				transitRoutePlanOption.city(Constants.cityName);
				transitRoutePlanOption
						.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST);// 耗时最短

				// The search runs asynchronously; its result arrives in onGetTransitRouteResult.
				mSearch.transitSearch(transitRoutePlanOption);

			} else if (takeway == 2) {

				// 驾车线路节点
				DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
				drivingRoutePlanOption.from(PlanNode.withLocation(new LatLng(
						Constants.latitude, Constants.longitude)));// 初始位置
				System.out.println("Constants.goLatitude" + Constants.goLatitude
						+ "*******Constants.goLongitude::"
						+ Constants.goLongitude);
				drivingRoutePlanOption
						.to(PlanNode.withLocation(new LatLng(
								Constants.goLatitude, Constants.goLongitude)));// 终点
				drivingRoutePlanOption
						.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);// 耗时最短
				mSearch.drivingSearch(drivingRoutePlanOption);
			} else if (takeway == 3) {
				// 步行
				WalkingRoutePlanOption walkingRoutePlanOption = new WalkingRoutePlanOption();
				walkingRoutePlanOption.from(PlanNode.withLocation(new LatLng(
						Constants.latitude, Constants.longitude)));// 初始位置
				System.out.println("Constants.goLatitude" + Constants.goLatitude
						+ "*******Constants.goLongitude::"
						+ Constants.goLongitude);
				walkingRoutePlanOption
						.to(PlanNode.withLocation(new LatLng(
								Constants.goLatitude, Constants.goLongitude)));// 终点
				mSearch.walkingSearch(walkingRoutePlanOption);
			}
		}

	}

	// 返回上个页面
	public void gobackPrePage(View v) {
		finish();
	}

	@Override
	public void onGetDrivingRouteResult(final DrivingRouteResult drivingRouteResult) {
		// A failed driving search returns without a toast and leaves the shown fragment unchanged.
		if (null == drivingRouteResult || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		// Only the first route line is used.
		DrivingRouteLine drivingRouteLine = drivingRouteResult.getRouteLines().get(0);
		drivingRouteLineSelected = drivingRouteLine;// 选中的路线
		drivingRouteName = "途径： ";

		drivingRouteLine.getTitle();

		List<DrivingRouteLine.DrivingStep> allStep = drivingRouteLine.getAllStep();
		// m counts instructions that contain 入, and the loop stops after two, so at most two road
		// names are added; e.g. instructions "A入B" and "C入D" give "途径： B D ".
		int m = 0;
		for (int i = 0; i < allStep.size(); i++) {

			String drivingRouteStepInfo = allStep.get(i).getInstructions();
			int indexOf = drivingRouteStepInfo.indexOf("入");
			// Computed before the check, so with indexOf -1 this is the whole instruction, but it
			// is appended only when 入 was found.
			String drivingRouteNameStr = drivingRouteStepInfo.substring(indexOf + 1,
					drivingRouteStepInfo.length());
			if (indexOf >= 0) {
				m++;
				drivingRouteName = drivingRouteName + drivingRouteNameStr + " ";
			}
			if (m == 2) {
				break;
			}
		}

		int drivingDis = drivingRouteLine.getDistance();// 整条路线长度
		drivingDistance = distanceSwitch(drivingDis);

		int drivingTim = drivingRouteLine.getDuration();
		drivingTime = second2point(drivingTim);

		// Posting to the handler defers the fragment swap until the handler has checked that
		// driving is still selected.
		handler.sendEmptyMessage(START_DRIVING_PLAN);//发送派发驾车布局的消息
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
		// Unlike driving and walking, a failed bus search shows a toast; routeLinelist is left as
		// it was, so a later bus click can search again.
		if (null == transitRouteResult || transitRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "不能获得公交信息", Toast.LENGTH_SHORT).show();
			return;
		}
		routeLinelist = transitRouteResult.getRouteLines();
		// For each route, join the titles of all bus and subway steps, record the final step's
		// walking text, and add its duration and distance strings.
		for (TransitRouteLine transitRouteLine : routeLinelist) {
			List<TransitRouteLine.TransitStep> allStep = transitRouteLine.getAllStep();// 获得所有Steps
			String transitStepType = "";// 公交或地铁线路名称
			for (int i = 0; i < allStep.size(); i++) {
				TransitRouteLine.TransitStep.TransitRouteStepType stepType = allStep.get(i).getStepType();
				if (stepType == TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE
						|| stepType == TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY) {
					// 当前步骤为公交路线或地铁路线，获取公交或地铁路线
					String title = allStep.get(i).getVehicleInfo().getTitle();
					// Each title is prefixed by a space, so the joined text starts with one, e.g.
					// " L1 L2".
					transitStepType = transitStepType + " " + title;
				}

				// Only the final step adds to walkingDisList, which keeps that list at one entry
				// per route with steps.
				if (i == allStep.size() - 1) {
					// 最后一个Step
					if (stepType == TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE
							|| stepType == TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY) {
						// 最后一段为公交或地铁时不记录步行距离
						walkingDisList.add("");
					} else {
						// 当前步骤不是公交或地铁，取该步骤的步行距离
						String walkingStr = allStep.get(i).getInstructions();// 步行xxx米
						// Keeps the text before the first ASCII comma; without a comma the whole
						// instruction is kept.
						String[] distance = walkingStr.split(",");
						String walkingDistance = distance[0];
						walkingDisList.add(walkingDistance);
					}

				}

			}
			allTransitRoutes.add(transitStepType);

			int time = transitRouteLine.getDuration();
			String totalTime = second2point(time);
			totalTimeList.add(totalTime);
			int totDistance = transitRouteLine.getDistance();
			String totalDistance = distanceSwitch(totDistance);
			totalDistanceList.add(totalDistance);

		}
		handler.sendEmptyMessage(SEARCH_FINISH);

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
		if (null == walkingRouteResult || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		WalkingRouteLine walkingRouteLine = walkingRouteResult.getRouteLines().get(0);

		walkingRouteLineSelectde = walkingRouteLine;
		walkRouteName = "途径： ";

		walkingRouteLine.getTitle();

		List<WalkingRouteLine.WalkingStep> allStep = walkingRouteLine.getAllStep();

		int m = 0;
		for (int i = 0; i < allStep.size(); i++) {

			String walkRouteStepInfo = allStep.get(i).getInstructions();
			// Road names come from between the first 沿 and the first 走, e.g. "沿A路走100米" gives
			// "A路"; as for driving, at most two are kept.
			int indexOf = walkRouteStepInfo.indexOf("沿");
			int indexOf2 = walkRouteStepInfo.indexOf("走");
			// 只有同时含有“沿”和“走”时才截取路名
			if (indexOf >= 0 && indexOf2 > indexOf) {
				String roadName = walkRouteStepInfo.substring(indexOf + 1, indexOf2);
				m++;
				walkRouteName = walkRouteName + roadName + " ";
			}
			if (m == 2) {
				break;
			}
		}
		int walkDis = walkingRouteLine.getDistance();
		walkDistance = distanceSwitch(walkDis);
		int walkTim = walkingRouteLine.getDuration();
		walkTime = second2point(walkTim);

		handler.sendEmptyMessage(START_WALK_PLAN);
	}

	/**
	 * 将秒转换成小时分钟
	 * 
	 * @param time
	 */
	private String second2point(int time) {
		// Up to 60 seconds gives the less-than-a-minute text. Up to 3600 gives whole minutes
		// rounded down, e.g. 90 gives 1 minute and exactly 3600 gives 60 minutes. Above that it
		// gives hours plus leftover minutes, e.g. 3725 gives 1 hour 2 minutes, but a leftover of
		// 60 seconds or less shows hours only, e.g. 3660 gives 1 hour.
		String totalTime = "";
		if (time > 60) {
			if (time > 60 * 60) {
				// 多于一个小时
				int hours = time / 60 / 60;
				int minus = time - 60 * hours * 60;
				if (minus > 60) {
					int min = minus / 60;
					totalTime = hours + "小时" + min + "分钟";
				} else {
					totalTime = hours + "小时";
				}
			} else {
				int min = time / 60;
				totalTime = min + "分钟";
			}

		} else {
			totalTime = "小于1分钟";
		}
		return totalTime;
	}

	/**
	 * 将米转换成千米或米的字符串
	 * 
	 * @param distance
	 * @return
	 */
	private String distanceSwitch(int distance) {
		String totalDistance = "";
		// Up to 999 the value stays in metres, e.g. "999m"; from 1000 it is shown in kilometres
		// rounded half up to one decimal, e.g. 1250 becomes 1.25 and then "1.3km".
		if (distance > 999) {
			// new BigDecimal(double) takes the exact binary value of the quotient, so the rounding
			// works on that value rather than on its printed decimal form.
			BigDecimal bigDecimal = new BigDecimal(distance * 1.0 / 1000);
			bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);// 四舍五入
			totalDistance = bigDecimal + "km";

		} else {
			totalDistance = distance + "m";
		}
		return totalDistance;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bus:
			iv_bus.setSelected(true);
			iv_drive.setSelected(false);
			iv_walk.setSelected(false);
			// Without cached bus results a new search starts, and its handler message shows the
			// fragment; otherwise the cached lists rebuild the fragment at once. Clicking the
			// already selected bus icon does nothing.
			if (takeway != 1 && routeLinelist == null) {
				// opened on car or walk: bus routes were never searched
				takeway = 1;
				setRoutePlanOption();
			} else if (takeway != 1) {
				// Plain commit is used because a click arrives while the activity is shown, before
				// its state is saved.
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.map_famleLayout, new TransitFragment(allTransitRoutes, totalDistanceList, walkingDisList, totalTimeList, this, routeLinelist))
						.commit();
				takeway = 1;
			}
			break;
		case R.id.iv_drive:
			iv_bus.setSelected(false);
			iv_drive.setSelected(true);
			iv_walk.setSelected(false);
			// Driving and walking keep no results between switches, so each switch to them starts
			// a new search.
			if (takeway != 2) {
				takeway = 2;
				setRoutePlanOption();
			}
			break;
		case R.id.iv_walk:
			iv_bus.setSelected(false);
			iv_drive.setSelected(false);
			iv_walk.setSelected(true);
			if (takeway != 3) {
				takeway = 3;
				setRoutePlanOption();
			}
			break;

		}

	}

	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs there
	 * and may touch fragments and views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Each case uses commitAllowingStateLoss because a search result can arrive after
			// onSaveInstanceState, when commit would throw IllegalStateException.
			switch (msg.what) {
			case SEARCH_FINISH:
				// a late result of a way no longer picked is kept but not shown
				if (takeway != 1) {
					break;
				}
				// 搜索成功后派发公交fragment布局
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.map_famleLayout, new TransitFragment(allTransitRoutes, totalDistanceList, walkingDisList, totalTimeList, MapRoutePlanActivity.this, routeLinelist))
						.commitAllowingStateLoss();

				break;
			case START_WALK_PLAN:
				// As for bus, a walking result for a mode the user has already left is dropped
				// here.
				if (takeway != 3) {
					break;
				}
				// 派发walkfragment布局
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.map_famleLayout, new WalkFragment(walkRouteName, MapRoutePlanActivity.this, walkDistance, walkTime, walkingRouteLineSelectde))
						.commitAllowingStateLoss();

				break;
			case START_DRIVING_PLAN:
				// A driving result that arrives after the user switched away is dropped here.
				if (takeway != 2) {
					break;
				}
				// 派发driveingfragment布局
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.map_famleLayout, new DrivingFragment(drivingRouteName, MapRoutePlanActivity.this, drivingDistance, drivingTime, drivingRouteLineSelected))
						.commitAllowingStateLoss();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		// no result may reach a destroyed activity
		mSearch.destroy();
		// Passing null removes every pending message, including results posted just before
		// destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		Log.i("RoutePlan", "onResume键我回来了，大家好");
	};

	protected void onPause() {
		super.onPause();
		Log.i("RoutePlan", "按了onPause我走了，再见");
	};

	/**
	 * Only logs; results that arrive after this point are still shown because the handler uses
	 * commitAllowingStateLoss.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i("RoutePlan", "按了home键我要退出了，怎么才能回来嫩");
	};
}
