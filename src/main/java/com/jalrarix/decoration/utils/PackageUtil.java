/*
 * Reads the app's own package data from PackageManager and turns lookup failures into empty
 * results, so callers never get an exception or a null.
 */
package com.jalrarix.decoration.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PackageUtil {

	/** application 的 meta-data（含 UMENG_CHANNEL），没有时为空 Bundle */
	public static Bundle getAppMetaData(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				return info.metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached when the manifest has no application meta-data or the lookup failed; a fresh
		// empty Bundle lets callers read keys without a null check.
		return new Bundle();
	}

	/** versionName */
	public static String getVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
