/*
 * Stores and reads single values in the private "share_data" preferences file. The Java type of
 * the value, or of the default, selects the typed put or get.
 */
package com.jalrarix.decoration.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取，值的类型由传入的值（或默认值）决定
 */
public class SpUtils {
	private static final String FILE_NAME = "share_data";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = sp(context).edit();
		if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else {
			// Anything that is not a boolean, int, long or float, a Double included, is stored as
			// its toString text.
			editor.putString(key, object == null ? null : object.toString());
		}
		// commit writes to disk before returning, on the calling thread.
		editor.commit();
	}

	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = sp(context);
		try {
			if (defaultObject instanceof Boolean) {
				return sp.getBoolean(key, (Boolean) defaultObject);
			} else if (defaultObject instanceof Integer) {
				return sp.getInt(key, (Integer) defaultObject);
			} else if (defaultObject instanceof Long) {
				return sp.getLong(key, (Long) defaultObject);
			} else if (defaultObject instanceof Float) {
				return sp.getFloat(key, (Float) defaultObject);
			}
			// Defaults of any other type are read as strings. A missing key with a null default
			// returns null. A key stored with another type throws ClassCastException, and the
			// default is returned instead.
			String s = sp.getString(key, defaultObject == null ? null : defaultObject.toString());
			return s == null ? defaultObject : s;
		} catch (ClassCastException e) {
			return defaultObject;
		}
	}
}
