/*
 * Sets the content view from resLayout in onCreate, which Dialog runs once before the first show.
 * A layout from the three-argument constructor or from setResLayout therefore counts only before
 * that point; the other constructors keep the default.
 */
package com.jalrarix.decoration.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.jalrarix.decoration.R;

/**
 * A dialog that shows a loading layout: R.layout.loading_dialog unless another one is set before
 * the first show.
 */
public class LoadingDialog extends Dialog {

	private int resLayout = R.layout.loading_dialog;

	public LoadingDialog(Context context) {
		super(context);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public LoadingDialog(Context context, int theme, int resLayout) {
		super(context, theme);
		this.resLayout = resLayout;
	}

	public void setResLayout(int resLayout) {
		this.resLayout = resLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(resLayout);
	}
}
