// Stand-in for the Baidu map SDK's MapViewLayoutParams: a MapView child at a screen point (margins) or a map position.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapViewLayoutParams extends FrameLayout.LayoutParams {
	public enum ELayoutMode {
		absoluteMode, mapMode
	}

	public final ELayoutMode layoutMode;
	public final LatLng position;

	MapViewLayoutParams(Builder b) {
		super(b.width, b.height);
		layoutMode = b.layoutMode;
		position = b.position;
		// The point becomes margins whatever the mode and position is only stored, while the Baidu
		// SDK places mapMode children at their map position.
		if (b.point != null) {
			leftMargin = b.point.x;
			topMargin = b.point.y;
		}
	}

	public static class Builder {
		int width, height;
		ELayoutMode layoutMode;
		Point point;
		LatLng position;

		public Builder width(int width) {
			this.width = width;
			return this;
		}

		public Builder height(int height) {
			this.height = height;
			return this;
		}

		public Builder layoutMode(ELayoutMode layoutMode) {
			this.layoutMode = layoutMode;
			return this;
		}

		public Builder point(Point point) {
			this.point = point;
			return this;
		}

		public Builder position(LatLng position) {
			this.position = position;
			return this;
		}

		public MapViewLayoutParams build() {
			return new MapViewLayoutParams(this);
		}
	}
}
