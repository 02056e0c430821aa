// Stand-in for the JPush SDK: a push service that keeps the alias and the stopped/resumed state and answers setAlias with success.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	private static final String TAG = "JPush";
	private static boolean debug, stopped;
	private static String alias;

	public static void setDebugMode(boolean enable) {
		debug = enable;
	}

	public static void init(Context context) {
		if (debug) Log.d(TAG, "init, stopped=" + stopped + ", alias=" + alias);
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	/**
	 * Always answers code 0 on the main looper without contacting any server, unlike JPush, whose
	 * callback can carry an error code.
	 */
	public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
		alias = newAlias;
		if (debug) Log.d(TAG, "alias=" + newAlias);
		if (callback == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.gotResult(0, newAlias, null);
			}
		});
	}

	/** The alias last set, for inspection. */
	public static String getAlias() {
		return alias;
	}
}
