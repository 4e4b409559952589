// Stand-in for the Baidu search SDK's TransitRouteLine.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
	TransitRouteLine(String title, List<TransitStep> steps, int distance, int duration) {
		super(title, steps, distance, duration);
	}

	public static class TransitStep extends RouteStep {
		public enum TransitRouteStepType {
			BUSLINE, SUBWAY, WALKING
		}

		private final TransitRouteStepType type;
		private final VehicleInfo vehicle;

		TransitStep(TransitRouteStepType type, VehicleInfo vehicle, String instructions, LatLng from, LatLng to) {
			super(instructions, from, to);
			this.type = type;
			this.vehicle = vehicle;
		}

		public TransitRouteStepType getStepType() {
			return type;
		}

		public VehicleInfo getVehicleInfo() {
			return vehicle;
		}
	}
}
