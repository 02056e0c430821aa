/*
 * Returns the app's versionName and versionCode as strings. Both are read through the application
 * instance, so no Context is needed.
 */
package com.jalrarix.decoration.utils;

import com.jalrarix.decoration.application.MyApplication;

public class ResourcesUtils {

	/** {versionName, versionCode} */
	public static String[] getVersion() {
		MyApplication app = MyApplication.getInstance();
		return new String[] { PackageUtil.getVersion(app), String.valueOf(Utils.getVersionCode(app)) };
	}
}
