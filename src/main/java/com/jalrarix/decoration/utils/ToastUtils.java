/*
 * Shows toasts from any thread: on the main thread the toast is shown directly, and from any other
 * thread it is posted there through a Handler.
 */
package com.jalrarix.decoration.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jalrarix.decoration.application.MyApplication;

/**
 * 不需要 Context 的提示，使用应用实例，可在任意线程调用
 */
public class ToastUtils {

	public enum ToastStatus {
		OK
	}

	public static void showToast(final String msg, final boolean isLong) {
		show(new Runnable() {
			public void run() {
				Toast.makeText(MyApplication.getInstance(), msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * status only selects this overload; its value is never read.
	 */
	public static void showToast(final int resId, ToastStatus status) {
		show(new Runnable() {
			public void run() {
				Toast.makeText(MyApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private static void show(Runnable r) {
		// Toast.makeText needs a Looper thread, so calls from other threads are posted to the main
		// looper instead.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
