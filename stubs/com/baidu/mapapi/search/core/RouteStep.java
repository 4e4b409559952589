// Stand-in for the Baidu search SDK's RouteStep: one leg of a route, from its first to its last way point.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.List;

public class RouteStep {
	private final String instructions;
	private final List<LatLng> wayPoints;

	protected RouteStep(String instructions, LatLng from, LatLng to) {
		this.instructions = instructions;
		wayPoints = Arrays.asList(from, to);
	}

	public String getInstructions() {
		return instructions;
	}

	public List<LatLng> getWayPoints() {
		return wayPoints;
	}
}
