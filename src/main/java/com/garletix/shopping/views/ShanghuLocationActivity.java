/*
 * Shows a Baidu map with an animated marker at the fixed destination in Constants, and a popup
 * that stays hidden until that marker is tapped. Tapping the marker moves the popup onto the
 * marker and shows the marker's title. Each of the three travel buttons sets takeway and opens
 * MapRoutePlanActivity with that mode and the "shanghuPosition" string passed on from this
 * activity's own intent. mapView and baiduMap are inherited. initPop must run before draw, because
 * the marker click handler repositions popView.
 */
package com.garletix.shopping.views;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garletix.shopping.R;
import com.garletix.shopping.base.BaiduMapBaseActivity;
import com.garletix.shopping.utils.Constants;

import java.util.ArrayList;

public class ShanghuLocationActivity extends BaiduMapBaseActivity implements View.OnClickListener {

	private TextView popTitle;
	private View popView;

	@ViewInject(R.id.ll_take_bus)
	private LinearLayout takeBus;
	@ViewInject(R.id.ll_take_car)
	private LinearLayout takeCar;
	@ViewInject(R.id.ll_walking)
	private LinearLayout walking;

	/**
	 * Built once from Constants.latitude and longitude; the marker uses the separate go
	 * coordinates instead.
	 */
	public LatLng slPostion = new LatLng(Constants.latitude,
			Constants.longitude);
	/**
	 * Holds the last chosen mode, so a click id that matches no case sends the previous value.
	 */
	int takeway = 1;// 1、公交，2、驾车，3、步行

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fills the @ViewInject fields; the setOnClickListener calls below would hit null fields
		// if this ran later.
		ViewUtils.inject(this);

		initPop();
		draw();

		takeBus.setOnClickListener(this);
		takeCar.setOnClickListener(this);
		walking.setOnClickListener(this);
	}

	private void initPop() {
		popView = View.inflate(this, R.layout.pop, null);
		popTitle = (TextView) popView.findViewById(R.id.title);
		// Absolute mode pins the popup at pixel (100, 100) for now; it stays hidden until a marker
		// tap moves it.
		MapViewLayoutParams mapViewLayoutParams = new MapViewLayoutParams.Builder()
				.width(LayoutParams.WRAP_CONTENT)
				.height(LayoutParams.WRAP_CONTENT)
				.layoutMode(MapViewLayoutParams.ELayoutMode.absoluteMode)
				.point(new Point(100, 100)).build();
		mapView.addView(popView, mapViewLayoutParams);

		popView.setVisibility(View.GONE);
	}

	/**
	 * 画图标
	 */
	private void draw() {
		MarkerOptions markerOptions = new MarkerOptions();

		BitmapDescriptor bdB = BitmapDescriptorFactory
				.fromResource(R.drawable.eat_icon);

		ArrayList<BitmapDescriptor> bitmapDescriptors = new ArrayList<BitmapDescriptor>();
		bitmapDescriptors.add(bdB);
		bitmapDescriptors.add(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_geo));

		// With two icons and period 9, the marker alternates between the eat icon and the geo
		// icon, switching every 9 frames.
		markerOptions.icons(bitmapDescriptors);
		markerOptions.period(9);

		markerOptions.position(new LatLng(Constants.goLatitude,
				Constants.goLongitude));
		markerOptions.title("我要去的位置");
		markerOptions.draggable(true);
		baiduMap.addOverlay(markerOptions);

		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker argMarker) {
				// mapMode anchors the popup to the marker's geographic position, so the popup
				// follows the map when it is panned.
				MapViewLayoutParams newLayoutParams = new MapViewLayoutParams.Builder()
						.height(LayoutParams.WRAP_CONTENT)
						.width(LayoutParams.WRAP_CONTENT)
						.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
						.position(argMarker.getPosition()).build();
				mapView.updateViewLayout(popView, newLayoutParams);
				popView.setVisibility(View.VISIBLE);
				popTitle.setText(argMarker.getTitle());
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_take_bus:
			takeway = 1;
			break;
		case R.id.ll_take_car:
			takeway = 2;
			break;
		case R.id.ll_walking:
			takeway = 3;
			break;

		default:
			break;
		}

		// The shanghuPosition extra is copied through unchanged and is null when the launching
		// intent lacks it.
		Intent intent = new Intent(ShanghuLocationActivity.this,
				MapRoutePlanActivity.class);
		intent.putExtra("takeway", takeway);
		intent.putExtra("shanghuPosition",
				getIntent().getStringExtra("shanghuPosition"));
		startActivity(intent);
	}

}
