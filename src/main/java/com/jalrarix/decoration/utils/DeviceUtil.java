/*
 * Reads the device's ANDROID_ID and maps a null result to an empty string, so callers never get
 * null.
 */
package com.jalrarix.decoration.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {

	/** ANDROID_ID，取不到时为 "" */
	public static String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
