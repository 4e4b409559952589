// Stand-in for the Baidu map SDK's MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MarkerOptions {
	LatLng position;
	String title;
	List<BitmapDescriptor> icons;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		icons = Collections.singletonList(icon);
		return this;
	}

	public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
		this.icons = icons;
		return this;
	}

	/**
	 * Period and draggable are dropped here; the Baidu SDK keeps them on the marker.
	 */
	public MarkerOptions period(int period) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}
}
