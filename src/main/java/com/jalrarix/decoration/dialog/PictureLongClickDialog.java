/*
 * A full-width dialog at the bottom of the screen offering save or cancel for a picture.
 * show(listener) stores the listener and opens the dialog, and either button closes it and reports
 * whether save was pressed.
 */
package com.jalrarix.decoration.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.jalrarix.decoration.R;

/**
 * The choice a long press on a picture offers, at the bottom of the screen: save it, or cancel.
 */
public class PictureLongClickDialog extends Dialog implements View.OnClickListener {

	private OnChooseFinishListener listener;

	public PictureLongClickDialog(Context context) {
		super(context, R.style.DialogTheme);
		setContentView(R.layout.picture_long_click_dialog);
		findViewById(R.id.save_picture).setOnClickListener(this);
		findViewById(R.id.cancel_save).setOnClickListener(this);
		setCanceledOnTouchOutside(true);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Replaces any earlier listener, so each call reports only to its own caller.
	 */
	public void show(OnChooseFinishListener listener) {
		this.listener = listener;
		show();
	}

	@Override
	public void onClick(View v) {
		// Dismissed before the listener runs. A tap outside closes the dialog without calling the
		// listener at all.
		dismiss();
		if (listener != null) {
			// The other button, cancel_save, reports false.
			listener.onChoose(v.getId() == R.id.save_picture);
		}
	}

	public interface OnChooseFinishListener {
		void onChoose(boolean isSave);
	}
}
