/*
 * Helpers for third-party login: a toast that can be raised from any thread, and closing of the
 * shared progress dialog.
 */
package com.jalrarix.decoration.thirdlogin;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

/**
 * 第三方登录的提示
 */
public class Util {
	/** 第三方登录时显示的进度框 */
	private static Dialog progressDialog;

	public static void toastMessage(final Activity activity, final String message) {
		// runOnUiThread lets callers on background threads show the toast; on the UI thread it
		// runs at once.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
