package com.garletix.shopping.base;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.garletix.shopping.R;

/**
 * Base of the map screens: sets the shop-location layout and exposes its MapView and BaiduMap.
 */
public class BaiduMapBaseActivity extends Activity {
	protected MapView mapView;
	protected BaiduMap baiduMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidunavigation_shanghu_location);
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
	}
}
