/*
 * Builds and shows a two-button AlertDialog whose clicks go straight to a ConfirmDialogListener.
 * The int overload turns resource ids into strings and hands them to the String overload, which
 * does all the building.
 */
package com.jalrarix.decoration.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalrarix.decoration.interfaces.ConfirmDialogListener;

/**
 * 确认对话框：标题、内容、确定、取消；由监听自己关闭对话框
 */
public class CustomDialogUtil {

	public static void showCustomerDialog(Context context, int title, int message, int positive, int negative,
			ConfirmDialogListener listener) {
		// Each id must name a string resource, since getString throws for any other id.
		showCustomerDialog(context, context.getString(title), context.getString(message), context.getString(positive),
				context.getString(negative), listener);
	}

	public static void showCustomerDialog(Context context, String title, String message, String positive,
			String negative, final ConfirmDialogListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// When Utils.isEmpty reports the title empty, it is left out and the dialog shows only its
		// message.
		if (!Utils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// listener is used without a null check, so it must be non-null by the time a
				// button is clicked.
				listener.onPositive(dialog);
			}
		});
		builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onNegative(dialog);
			}
		});
		// Cancelling the dialog, as with the back key, calls neither listener method.
		builder.show();
	}
}
