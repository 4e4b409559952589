// Stand-in for the Baidu search SDK's DrivingRouteLine.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
	DrivingRouteLine(String title, List<DrivingStep> steps, int distance, int duration) {
		super(title, steps, distance, duration);
	}

	public static class DrivingStep extends RouteStep {
		DrivingStep(String instructions, LatLng from, LatLng to) {
			super(instructions, from, to);
		}
	}
}
