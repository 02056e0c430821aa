/*
 * A waiting dialog that touches outside it cannot close. showDialog and cancelDialog can each be
 * called again without showing or dismissing twice.
 */
package com.jalrarix.decoration.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.jalrarix.decoration.R;

/**
 * 转圈的等待框
 */
public class MyProgressDialog extends Dialog {
	private Context context;

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.dialog_my_progress);
		setCanceledOnTouchOutside(false);
	}

	public void showDialog() {
		// Skips a finishing Activity, whose window can no longer take a dialog. Any context that
		// is not an Activity is not checked.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		if (!isShowing()) {
			show();
		}
	}

	public void cancelDialog() {
		if (isShowing()) {
			dismiss();
		}
	}
}
