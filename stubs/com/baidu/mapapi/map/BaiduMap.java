// Stand-in for the Baidu map SDK's BaiduMap: keeps its markers, map status and listeners in public fields.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public final List<Marker> overlays = new ArrayList<Marker>();
	public LatLng center;
	public float zoom = 12;
	public OnMapClickListener mapClickListener;
	public OnMarkerClickListener markerClickListener;

	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(options);
		overlays.add(marker);
		return marker;
	}

	public void clear() {
		overlays.clear();
	}

	/**
	 * Does nothing in this stub, while the Baidu SDK hides any InfoWindow shown on the map.
	 */
	public void hideInfoWindow() {
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			center = update.target;
		}
		if (update.zoom > 0) {
			zoom = update.zoom;
		}
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}
}
