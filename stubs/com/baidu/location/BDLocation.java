// Stand-in for the Baidu location SDK's BDLocation: one position fix (Double.MIN_VALUE coordinates = no fix).
package com.baidu.location;

public class BDLocation {
	private final double latitude, longitude;
	private final String province, city, addrStr;

	public BDLocation(double latitude, double longitude, String province, String city, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.province = province;
		this.city = city;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude + " " + addrStr;
	}
}
