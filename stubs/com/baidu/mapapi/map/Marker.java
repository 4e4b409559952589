// Stand-in for the Baidu map SDK's Marker: a point overlay kept in BaiduMap.overlays.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Marker {
	private final LatLng position;
	private final String title;
	private final List<BitmapDescriptor> icons;

	Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
		icons = options.icons;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public List<BitmapDescriptor> getIcons() {
		return icons;
	}
}
