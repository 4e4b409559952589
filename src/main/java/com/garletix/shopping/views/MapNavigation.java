/*
 * Shows a route on a Baidu map from the start point held in Constants.latitude/longitude to the
 * destination held in Constants.goLatitude/goLongitude, together with a list of route steps and a
 * route summary passed in through the launching Intent. onCreate sets up the map, injects the
 * views, measures the sliding panel and starts one route search chosen by the "takeway" extra.
 * RoutePlanSearch reports back through the onGet...RouteResult callbacks, which draw the first
 * route line, or for transit the line at "position", as an overlay. The flag useDefaultIcon is
 * shared between changeRouteIcon and the custom overlays' marker getters, and moveDescDialog
 * slides the panel using the distance computed at creation.
 */
package com.garletix.shopping.views;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garletix.shopping.R;
import com.garletix.shopping.ShoppingApplication;
import com.garletix.shopping.adapter.RouteStepInfoAdapter;
import com.garletix.shopping.bean.PoiSearchBean;
import com.garletix.shopping.utils.Constants;

import java.util.List;

public class MapNavigation extends Activity implements BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {
	private MyBroadcast myBroadcast;
	/**
	 * Reset to -1 each time a driving result is drawn.
	 */
	int nodeIndex = -1;
	MapView mMapView = null;
	BaiduMap mBaidumap = null;
	RoutePlanSearch mSearch = null;
	// 判断使用起终点的覆盖物
	boolean useDefaultIcon = false;
	// 存放搜索到的POI信息
	private PoiSearchBean searchBean;
	private TextView popupText = null;
	Button bt_start;
	/**
	 * Only the driving callback sets this, and SearchButtonProcess clears it.
	 */
	RouteLine route = null;
	/**
	 * Only the driving callback sets this, so changeRouteIcon does nothing until a driving route
	 * has been drawn.
	 */
	OverlayManager routeOverlay = null;
	List<String> stepInfoList = null;
	public static ShoppingApplication.MyLocationListener mMyLocationListener = null;
	public static LocationClient mLocationClient = null;
	/**
	 * Built when the object is constructed, so it takes whatever Constants.latitude/longitude hold
	 * at that moment and is used as the start node of every search.
	 */
	public LatLng slPostion = new LatLng(Constants.latitude, Constants.longitude);
	String transitRouteStr;
	/**
	 * Transport mode from the "takeway" extra: 1 is transit, 2 is driving, 3 is walking, and any
	 * other value starts no search.
	 */
	int takeway = 1;
	Intent intent;
	double goLatitude;
	double goLongitude;
	@ViewInject(R.id.listview)
	ListView listview;
	@ViewInject(R.id.ll_parent)
	LinearLayout ll_parent;
	@ViewInject(R.id.tv_transit_info)
	TextView tv_transit_info;
	/**
	 * Index into the transit result's route lines, read from the "position" extra with a default
	 * of 0.
	 */
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navi_map);
		mMapView = (MapView) findViewById(R.id.map_navi);
		initMap();
		mMapView = (MapView) findViewById(R.id.map_navi);
		// 初始化控件
		ViewUtils.inject(this);
		// ll_parent is only assigned by ViewUtils.inject just above, so the starting translation
		// can only be read after injection and before any animation moves the panel.
		curTranslationX = ll_parent.getTranslationX();
		translationY = ll_parent.getTranslationY();
		// Must run after injection because it measures ll_parent and tv_transit_info; it sets
		// moveDistance for moveDescDialog.
		measureListViewHeight();
		mSearch = RoutePlanSearch.newInstance();
		// Registers this activity so that the onGet...RouteResult methods below receive the
		// results of the search that transit() starts.
		mSearch.setOnGetRoutePlanResultListener(this);
		bt_start = (Button) findViewById(R.id.bt_show_route);
		addListener();
		textBaiduMapLink();
		transit();
		// getStringArrayListExtra returns null when the extra is absent, and that null is then
		// passed on to the adapter in fillData.
		stepInfoList = getIntent().getStringArrayListExtra("stepInfoList");
		transitRouteStr = getIntent().getStringExtra("transitRouteStr");
		position = getIntent().getIntExtra("position", 0);
		fillData();
	}

	/**
	 * 计算listview需要移动的距离
	 */
	private void measureListViewHeight() {
		// Both specs are UNSPECIFIED with size 0, so each view reports its natural height. For
		// example, a panel 600 px tall with a 100 px summary gives moveDistance 500, so sliding
		// leaves only the summary strip showing.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		ll_parent.measure(w, h);
		int ll_height = ll_parent.getMeasuredHeight();
		tv_transit_info.measure(w, h);
		int tv_height = tv_transit_info.getMeasuredHeight();
		moveDistance = ll_height - tv_height;
	}

	private void fillData() {
		RouteStepInfoAdapter adapter = new RouteStepInfoAdapter(MapNavigation.this, stepInfoList);
		listview.setAdapter(adapter);
		tv_transit_info.setText(transitRouteStr);
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		mBaidumap = mMapView.getMap();
		// Zooms to level 15 first, then centres on the destination, so the map opens at street
		// scale on the target rather than on the start point.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15);
		mBaidumap.setMapStatus(mapStatusUpdate);
		LatLng slLocation = new LatLng(Constants.goLatitude, Constants.goLongitude);
		MapStatusUpdate mapStatusUpdate2 = MapStatusUpdateFactory.newLatLng(slLocation);
		mBaidumap.setMapStatus(mapStatusUpdate2);
		mBaidumap.setOnMapClickListener(this);
	}

	private void transit() {
		// Each branch builds a from/to pair from slPostion to the destination and fires one
		// asynchronous search. Only the matching onGet...RouteResult callback will draw anything.
		takeway = getIntent().getIntExtra("takeway", 1);
		if (takeway == 1) {
			TransitRoutePlanOption planOption = new TransitRoutePlanOption();
			// plannode 参数不能为null
			PlanNode pnFrom = PlanNode.withLocation(slPostion);
			System.out.println("Constants.goLatitude" + Constants.goLatitude + "*******" + "Constants.goLongitude::"
					+ Constants.goLongitude);
			PlanNode pnTo = PlanNode.withLocation(new LatLng(Constants.goLatitude, Constants.goLongitude));
			planOption.from(pnFrom);
			planOption.to(pnTo);
			// Transit planning needs a city, and here it is a fixed value, so transit searches
			// only work for routes inside that city.
			planOption.city("郑州");
			planOption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST);
			mSearch.transitSearch(planOption);

		} else if (takeway == 2) {
			DrivingRoutePlanOption drivingplanOption = new DrivingRoutePlanOption();
			// plannode 参数不能为null
			PlanNode pnFrom = PlanNode.withLocation(slPostion);
			System.out.println("Constants.goLatitude" + Constants.goLatitude + "*******" + "Constants.goLongitude::"
					+ Constants.goLongitude);
			PlanNode pnTo = PlanNode.withLocation(new LatLng(Constants.goLatitude, Constants.goLongitude));
			drivingplanOption.from(pnFrom);
			drivingplanOption.to(pnTo);
			drivingplanOption.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);
			mSearch.drivingSearch(drivingplanOption);
		} else if (takeway == 3) {
			WalkingRoutePlanOption walkingplanOption = new WalkingRoutePlanOption();
			// plannode 参数不能为null
			PlanNode pnFrom = PlanNode.withLocation(slPostion);
			System.out.println("Constants.goLatitude" + Constants.goLatitude + "*******" + "Constants.goLongitude::"
					+ Constants.goLongitude);
			PlanNode pnTo = PlanNode.withLocation(new LatLng(Constants.goLatitude, Constants.goLongitude));
			walkingplanOption.from(pnFrom);
			walkingplanOption.to(pnTo);
			mSearch.walkingSearch(walkingplanOption);
		}
	}

	/*
	 * 百度地图创建广播
	 */
	private void textBaiduMapLink() {
		myBroadcast = new MyBroadcast();
		// Listens for two action strings and shows a toast for each. onDestroy unregisters the
		// receiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("network error");
		intentFilter.addAction("permission check error");
		registerReceiver(myBroadcast, intentFilter);

	}

	private void addListener() {
		bt_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchButtonProcess();

			}
		});
	}

	/**
	 * 清空当前路线和地图覆盖物
	 */
	public void SearchButtonProcess() {
		// 重置浏览节点的路线数据
		route = null;
		mBaidumap.clear();
	}

	/**
	 * 切换路线图标，刷新地图使其生效
	 * 
	 * @param view
	 */
	public void changeRouteIcon(View view) {
		if (routeOverlay == null) {
			return;
		}
		// The button text and toast describe the state after the flag is flipped below. For
		// example, if the flag was true, the toast announces the system icons and the flag becomes
		// false.
		if (useDefaultIcon) {
			((Button) view).setText("自定义起终点图标");
			Toast.makeText(this, "将使用系统起终点图标", Toast.LENGTH_SHORT).show();

		} else {
			((Button) view).setText("系统起终点图标");
			Toast.makeText(this, "将使用自定义起终点图标", Toast.LENGTH_SHORT).show();

		}
		useDefaultIcon = !useDefaultIcon;
		// Removing the overlay and adding it again redraws it, so its marker getters are asked
		// again under the flipped flag.
		routeOverlay.removeFromMap();
		routeOverlay.addToMap();
	}

	@Override
	// 路线规划相关监听事件
	public void onGetDrivingRouteResult(DrivingRouteResult dringRouteResult) {
		Toast.makeText(this, "---------进入驾车路线的规划----------", Toast.LENGTH_SHORT).show();
		// Returns on a null result or on any error code, so the steps below run only when the
		// result is NO_ERROR.
		if (dringRouteResult == null || dringRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (dringRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 出现起终点歧义
		}
		if (dringRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
			nodeIndex = -1;
			// Always takes the first of the returned route lines. The custom overlay is also made
			// the marker click listener, replacing any earlier one.
			route = dringRouteResult.getRouteLines().get(0);
			MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
			routeOverlay = overlay;
			overlay.setData(dringRouteResult.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
			mBaidumap.setOnMarkerClickListener(overlay);

		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
		if (transitRouteResult == null || transitRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		// Uses the plain TransitRouteOverlay, so useDefaultIcon has no effect on transit markers.
		TransitRouteOverlay transitRouteOverlay = new TransitRouteOverlay(mBaidumap);
		// position must be smaller than the number of route lines returned, or get throws.
		transitRouteOverlay.setData(transitRouteResult.getRouteLines().get(position));
		transitRouteOverlay.addToMap();
		transitRouteOverlay.zoomToSpan();
		mBaidumap.setOnMarkerClickListener(transitRouteOverlay);
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
		if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		WalkingRouteOverlay walkingRouteOverlay = new WalkingRouteOverlay(mBaidumap);
		// Draws the first walking route line and makes its overlay the marker click listener.
		walkingRouteOverlay.setData(walkingRouteResult.getRouteLines().get(0));
		walkingRouteOverlay.addToMap();
		walkingRouteOverlay.zoomToSpan();
		mBaidumap.setOnMarkerClickListener(walkingRouteOverlay);
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		// Returning false leaves the POI click unhandled here.
		return false;
	}

	@Override
	public void onMapClick(LatLng position) {
		// Any tap on the map closes an open info window.
		mBaidumap.hideInfoWindow();
	}

	/**
	 * 驾车更换真实的覆盖物
	 * 
	 * */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			// The drawable is used only while useDefaultIcon is true. Otherwise null is returned,
			// and the same rule applies to the terminal marker below.
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}

	}

	/**
	 * 公交更换真实的覆盖物
	 * 
	 * */
	private class MyTransitRouteOverlay extends TransitRouteOverlay {

		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			// Same icon rule as the driving overlay, for transit start and end markers.
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}

	}

	/**
	 * 步行更换真实的覆盖物
	 * 
	 * */
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			// Same icon rule as the driving overlay, for walking start and end markers.
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		// The map view and the route search are released before super.onDestroy. The receiver is
		// unregistered only if textBaiduMapLink created it.
		mMapView.onDestroy();
		mSearch.destroy();
		super.onDestroy();
		if (myBroadcast != null) {
			unregisterReceiver(myBroadcast);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView is told about each resume and pause so it follows the activity lifecycle.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	class MyBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action string picks the toast: network error, key check failure, or a success
			// message for any other action.
			String action = intent.getAction();
			if ("network error".equals(action)) {
				Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
			} else if ("permission check error".equals(action)) {
				Toast.makeText(getApplicationContext(), "key校验失败", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "成功显示", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Starting translations of ll_parent, captured in onCreate. translationY is then kept as the
	 * panel's current offset by moveDescDialog.
	 */
	float curTranslationX;// 当前x轴坐标
	float translationY;// 当前y轴坐标
	boolean moveDown = true;// 默认第一次点击向下拉
	/**
	 * Height of ll_parent minus the summary TextView, set by measureListViewHeight.
	 */
	float moveDistance = 0;

	/**
	 * 点击对话框展开显示公交方案
	 */
	public void moveDescDialog(View view) {
		// Toggles between two states. With translationY at 0 and moveDistance at 500, the first
		// call animates 0 to 500 and stores 500. The next call animates 500 to 0 and stores 0.
		// Each slide takes 1000 ms.
		if (moveDown) {
			ObjectAnimator moveAnim = ObjectAnimator.ofFloat(ll_parent, "translationY", translationY, moveDistance);
			translationY = translationY + moveDistance;
			// 区分点击状态
			moveDown = false;
			moveAnim.setDuration(1000);
			moveAnim.start();
		} else {
			ObjectAnimator moveAnim = ObjectAnimator.ofFloat(ll_parent, "translationY", translationY, 0);
			translationY= translationY - moveDistance;
			moveDown = true;
			moveAnim.setDuration(1000);
			moveAnim.start();
		}
	}
}
