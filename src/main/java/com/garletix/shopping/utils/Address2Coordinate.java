/*
 * Looks up a place name with Android's Geocoder and returns its first match as a GeoPoint in
 * microdegrees, or null.
 */
package com.garletix.shopping.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 地址转经纬度
 *
 */
public class Address2Coordinate {
	private Context context;

	public Address2Coordinate(Context context) {
		this.context = context;
	}

	/**
	 * 根据地址查询经纬度
	 * 
	 * @param str
	 * @return
	 */
	public GeoPoint getGeoPointBystr(String str) {
        GeoPoint gpGeoPoint=null;
		// Null input, no match, or an IOException from the geocoder each leave the result null.
		if (str != null) {
			Geocoder geocoder = new Geocoder(context, Locale.CHINA);
			try {
				List<Address> list = geocoder.getFromLocationName(str, 1);
				if (!list.isEmpty()) {
					Address address = list.get(0);
					// Degrees are scaled by 1e6 and truncated: 39.9042 becomes 39904200.
					double Latitude = address.getLatitude() * 1e6;
					double Longitude = address.getLongitude() * 1e6;
					System.out.println("经度：" + Latitude);
					System.out.println("纬度：" + Longitude);
					// GeoPoint takes latitude first.
					gpGeoPoint = new GeoPoint((int) Latitude, (int) Longitude);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return gpGeoPoint;
	}
}
