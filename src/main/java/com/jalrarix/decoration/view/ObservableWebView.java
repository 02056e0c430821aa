/*
 * Adds nothing to WebView; its one constructor passes the layout's context and attributes straight
 * to the superclass.
 */
package com.jalrarix.decoration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView the browser screens declare in their layouts.
 */
public class ObservableWebView extends WebView {

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
