/*
 * Holds only ERROR, which logs a message through LogUtil.e under this class's tag.
 */
package com.jalrarix.decoration.utils;

public class CorePreferences {
	private static final String TAG = "CorePreferences";

	public static void ERROR(String msg) {
		LogUtil.e(TAG, msg);
	}
}
