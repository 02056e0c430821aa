/*
 * Short toasts from a string or a resource id, and a check for mounted external storage.
 */
package com.jalrarix.decoration.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

public class ActivityUtil {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static boolean isSDCARDMounted() {
		// Only MEDIA_MOUNTED counts; storage mounted read-only gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
