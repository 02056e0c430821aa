/*
 * Forwards to android.util.Log at error, info and debug level, under the fixed "decoration" tag
 * unless a tag is passed; tag and message both go through String.valueOf, so a null becomes the
 * text "null".
 */
package com.jalrarix.decoration.utils;

import android.util.Log;

/**
 * 日志，消息可为 null
 */
public class LogUtil {
	private static final String TAG = "decoration";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(String.valueOf(tag), String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(String.valueOf(tag), String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(String.valueOf(tag), String.valueOf(msg));
	}
}
