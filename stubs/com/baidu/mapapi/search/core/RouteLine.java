// Stand-in for the Baidu search SDK's RouteLine: steps, length (m) and duration (s) of one route.
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {
	private final String title;
	private final List<T> steps;
	private final int distance, duration;

	protected RouteLine(String title, List<T> steps, int distance, int duration) {
		this.title = title;
		this.steps = steps;
		this.distance = distance;
		this.duration = duration;
	}

	public String getTitle() {
		return title;
	}

	public List<T> getAllStep() {
		return steps;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}
}
