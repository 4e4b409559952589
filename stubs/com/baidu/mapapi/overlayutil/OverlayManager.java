// Stand-in for the Baidu map demo's OverlayManager: shows a route's start, step and end points as markers on a BaiduMap.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	final BaiduMap map;
	RouteLine<?> route;
	private final List<Marker> markers = new ArrayList<Marker>();

	OverlayManager(BaiduMap map) {
		this.map = map;
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	/**
	 * Adds only markers, one per step plus start and end, while the Baidu demo overlays also draw
	 * the route as polylines.
	 */
	public void addToMap() {
		removeFromMap();
		List<? extends RouteStep> steps = route.getAllStep();
		markers.add(map.addOverlay(new MarkerOptions().position(steps.get(0).getWayPoints().get(0)).title("起点")
				.icon(getStartMarker())));
		for (RouteStep step : steps) {
			markers.add(map.addOverlay(new MarkerOptions().position(step.getWayPoints().get(0)).title(step.getInstructions())));
		}
		List<LatLng> last = steps.get(steps.size() - 1).getWayPoints();
		markers.add(map.addOverlay(new MarkerOptions().position(last.get(last.size() - 1)).title("终点")
				.icon(getTerminalMarker())));
	}

	public void removeFromMap() {
		map.overlays.removeAll(markers);
		markers.clear();
	}

	public void zoomToSpan() {
		double s = 90, w = 180, n = -90, e = -180;
		for (Marker m : markers) {
			s = Math.min(s, m.getPosition().latitude);
			n = Math.max(n, m.getPosition().latitude);
			w = Math.min(w, m.getPosition().longitude);
			e = Math.max(e, m.getPosition().longitude);
		}
		double span = DistanceUtil.getDistance(new LatLng(s, w), new LatLng(n, e));
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((s + n) / 2, (w + e) / 2)));
		// Zoom is estimated as 18 minus log2 of the span over 500 m, clamped to 3..21, where the
		// demo fits the markers' bounds.
		map.setMapStatus(MapStatusUpdateFactory.zoomTo((float) Math.min(21, Math.max(3, 18 - Math.log(span / 500) / Math.log(2)))));
	}

	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
