/*
 * A date picker dialog whose title always reads 选择日期 and whose buttons read 确定 and 取消.
 */
package com.jalrarix.decoration.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * A date picker with a fixed Chinese title and 确定 / 取消 buttons.
 */
public class CustomDatePickerDialog extends DatePickerDialog {

	private static final String TITLE = "选择日期";

	public CustomDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
		super(context, listener, year, monthOfYear, dayOfMonth);
		setTitle(TITLE);
		// The dialog itself is passed as the click listener, so the positive button still reports
		// the chosen date to the listener the way DatePickerDialog does.
		setButton(BUTTON_POSITIVE, "确定", this);
		setButton(BUTTON_NEGATIVE, "取消", this);
	}

	/**
	 * Keeps the title from turning into the chosen date.
	 */
	@Override
	public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
		super.onDateChanged(view, year, month, dayOfMonth);
		// This has to come after the super call, which changes the title.
		setTitle(TITLE);
	}
}
