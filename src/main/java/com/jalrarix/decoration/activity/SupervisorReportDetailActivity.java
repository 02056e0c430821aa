/*
 * Shows a supervision report as a web page. onCreate sets the title and back button, configures a
 * WebView, then loads the report URL built from the s_id extra. A loading dialog follows the
 * page's progress through the WebChromeClient callback and is dismissed once progress reaches 100.
 */
package com.jalrarix.decoration.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.dialog.MyLoadingDialog;
import com.jalrarix.decoration.httputils.UrlString;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.LogUtil;

/**
 * 监理报告: the report page of one supervision (extra s_id).
 */
public class SupervisorReportDetailActivity extends BaseActivity {
	private MyLoadingDialog progressDialog;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supervisor_report_detail);
		((TextView) findViewById(R.id.text_title_id)).setText("监理报告");
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Wide viewport plus overview mode lets the page lay out at its own width, then zooms it
		// out to fit the screen.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// With a WebViewClient set, links the page follows load inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// A dialog is created only when none is showing, so later progress callbacks reuse
				// the one already open.
				if (progressDialog == null || !progressDialog.isShowing()) {
					progressDialog = MyLoadingDialog.createDialog(SupervisorReportDetailActivity.this);
					progressDialog.setMessage(Constants.LOADING_TXT);
					progressDialog.show();
				}
				if (newProgress == 100) {
					progressDialog.dismiss();
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		// For an s_id of 8, the URL is SUPERVISOR_REPORT_DETAIL followed by ?app=1&s_id=8.
		String url = UrlString.SUPERVISOR_REPORT_DETAIL + "?app=1&s_id=" + getIntent().getStringExtra("s_id");
		LogUtil.e(url);
		webView.loadUrl(url);
	}
}
