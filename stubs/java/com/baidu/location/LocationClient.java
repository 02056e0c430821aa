// Stand-in for the Baidu location SDK: a device whose fix is read from the system properties baidu.location.city/latitude/longitude (none set: no fix).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	/**
	 * The context is ignored; fixes come from system properties instead of the location service
	 * the Baidu SDK runs.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		report();
	}

	public void stop() {
		started = false;
	}

	/** 0: a request is on its way; 1: the client is not started. */
	public int requestLocation() {
		if (!started) return 1;
		report();
		return 0;
	}

	private void report() {
		final BDLocation loc = new BDLocation();
		String city = System.getProperty("baidu.location.city");
		loc.latitude = number("baidu.location.latitude");
		loc.longitude = number("baidu.location.longitude");
		boolean fix = city != null || loc.latitude != Double.MIN_VALUE;
		loc.locType = fix ? BDLocation.TypeNetWorkLocation : BDLocation.TypeServerError;
		loc.city = fix && option.isNeedAddress ? city : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!started) return;
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(loc);
			}
		});
	}

	private static double number(String key) {
		try {
			return Double.parseDouble(System.getProperty(key));
		} catch (RuntimeException e) {
			return Double.MIN_VALUE;
		}
	}
}
