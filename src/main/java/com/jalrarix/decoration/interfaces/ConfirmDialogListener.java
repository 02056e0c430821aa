/*
 * One callback per dialog button, each given the dialog so the handler can dismiss it.
 */
package com.jalrarix.decoration.interfaces;

import android.content.DialogInterface;

/**
 * 确认对话框的两个按钮
 */
public interface ConfirmDialogListener {
	void onPositive(DialogInterface dialog);

	void onNegative(DialogInterface dialog);
}
