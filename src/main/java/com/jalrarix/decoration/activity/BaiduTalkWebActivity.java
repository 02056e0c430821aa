package com.jalrarix.decoration.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.httputils.UrlString;

/**
 * 在线咨询: the Baidu customer-service chat page.
 */
public class BaiduTalkWebActivity extends BaseActivity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supervisor_report_detail);
		((TextView) findViewById(R.id.text_title_id)).setText("在线咨询");
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// The chat keeps its links in this view.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(UrlString.BAIDU_TALK_URL);
	}
}
