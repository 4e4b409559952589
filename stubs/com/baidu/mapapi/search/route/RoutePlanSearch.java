// Stand-in for the Baidu search SDK's RoutePlanSearch: plans L-shaped (north-south + east-west) routes, answers on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Routes are made up locally in this stub, not fetched from the Baidu service: each is an L-shaped
 * path through a corner point, timed at a fixed speed, and a total over 5000 km driving, 50 km
 * walking or 100 km transit gives RESULT_NOT_FOUND.
 */
public class RoutePlanSearch {
	private static final String NS_ROAD = "南北向道路", EW_ROAD = "东西向道路", NS_LINE = "南北线", EW_LINE = "东西线";
	private static final double WALK_SPEED = 1.2, BUS_SPEED = 4.5, CAR_SPEED = 8.3; // m/s
	private static final int STOP_SPACING = 500;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public void drivingSearch(DrivingRoutePlanOption option) {
		LatLng a = option.from.location, b = option.to.location, c = new LatLng(b.latitude, a.longitude);
		int d1 = metres(a, c), d2 = metres(c, b);
		DrivingRouteResult r = new DrivingRouteResult();
		if (found(r, d1 + d2, 5000000)) {
			r.lines = Collections.singletonList(new DrivingRouteLine(NS_ROAD + "-" + EW_ROAD, Arrays.asList(
					new DrivingRouteLine.DrivingStep("从起点向正" + ns(a, b) + "方向出发,行驶" + len(d1) + "," + turn(a, b)
							+ "进入" + EW_ROAD, a, c),
					new DrivingRouteLine.DrivingStep("沿" + EW_ROAD + "行驶" + len(d2) + ",到达终点", c, b)),
					d1 + d2, (int) ((d1 + d2) / CAR_SPEED)));
		}
		deliver(r);
	}

	public void walkingSearch(WalkingRoutePlanOption option) {
		LatLng a = option.from.location, b = option.to.location, c = new LatLng(b.latitude, a.longitude);
		int d1 = metres(a, c), d2 = metres(c, b);
		WalkingRouteResult r = new WalkingRouteResult();
		if (found(r, d1 + d2, 50000)) {
			r.lines = Collections.singletonList(new WalkingRouteLine(NS_ROAD + "-" + EW_ROAD, Arrays.asList(
					new WalkingRouteLine.WalkingStep("从起点向" + ns(a, b) + "出发,沿" + NS_ROAD + "走" + len(d1), a, c),
					new WalkingRouteLine.WalkingStep(turn(a, b) + ",沿" + EW_ROAD + "走" + len(d2) + ",到达终点", c, b)),
					d1 + d2, (int) ((d1 + d2) / WALK_SPEED)));
		}
		deliver(r);
	}

	public void transitSearch(TransitRoutePlanOption option) {
		LatLng a = option.from.location, b = option.to.location;
		LatLng c1 = new LatLng(b.latitude, a.longitude), c2 = new LatLng(a.latitude, b.longitude);
		TransitRouteResult r = new TransitRouteResult();
		if (found(r, metres(a, c1) + metres(c1, b), 100000)) {
			r.lines = Arrays.asList(transit(a, c1, b, NS_LINE, EW_LINE), transit(a, c2, b, EW_LINE, NS_LINE));
		}
		deliver(r);
	}

	// Rides line1 from a to the corner c, then line2 towards b to its last stop, then walks the rest.
	private TransitRouteLine transit(LatLng a, LatLng c, LatLng b, String line1, String line2) {
		int d1 = metres(a, c), d2 = metres(c, b), walk = d2 % STOP_SPACING, ride = d2 - walk;
		double f = ride / (double) Math.max(d2, 1);
		LatLng e = new LatLng(c.latitude + (b.latitude - c.latitude) * f, c.longitude + (b.longitude - c.longitude) * f);
		List<TransitStep> steps = Arrays.asList(
				new TransitStep(TransitStep.TransitRouteStepType.BUSLINE, new VehicleInfo(line1),
						"乘坐" + line1 + ",经过" + d1 / STOP_SPACING + "站,在换乘站下车", a, c),
				new TransitStep(TransitStep.TransitRouteStepType.BUSLINE, new VehicleInfo(line2),
						"乘坐" + line2 + ",经过" + ride / STOP_SPACING + "站,下车", c, e),
				new TransitStep(TransitStep.TransitRouteStepType.WALKING, null, "步行" + walk + "米,到达终点", e, b));
		return new TransitRouteLine(line1 + "-" + line2, steps, d1 + d2, (int) ((d1 + ride) / BUS_SPEED + walk / WALK_SPEED));
	}

	private static boolean found(SearchResult r, int distance, int limit) {
		if (distance > limit) {
			r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		return distance <= limit;
	}

	private static int metres(LatLng a, LatLng b) {
		return (int) Math.round(DistanceUtil.getDistance(a, b));
	}

	private static String ns(LatLng a, LatLng b) {
		return b.latitude >= a.latitude ? "北" : "南";
	}

	// Heading north then going east (or south then west) is a right turn.
	private static String turn(LatLng a, LatLng b) {
		return (b.latitude >= a.latitude) == (b.longitude >= a.longitude) ? "右转" : "左转";
	}

	private static String len(int m) {
		return m >= 1000 ? Math.round(m / 100.0) / 10.0 + "公里" : m + "米";
	}

	private void deliver(final SearchResult r) {
		handler.post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				} else if (r instanceof DrivingRouteResult) {
					listener.onGetDrivingRouteResult((DrivingRouteResult) r);
				} else if (r instanceof TransitRouteResult) {
					listener.onGetTransitRouteResult((TransitRouteResult) r);
				} else {
					listener.onGetWalkingRouteResult((WalkingRouteResult) r);
				}
			}
		});
	}
}
