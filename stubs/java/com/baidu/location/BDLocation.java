// Stand-in for the Baidu location SDK: one location result.
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	/**
	 * Set only by direct field access here, unlike Baidu's class, which has public setters.
	 */
	int locType;
	String city;
	double latitude = Double.MIN_VALUE, longitude = Double.MIN_VALUE;

	public int getLocType() {
		return locType;
	}

	public String getCity() {
		return city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
