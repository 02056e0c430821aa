/*
 * Opens the chat page at UrlString.BAIDU_TALK_URL in AppBrowser, titled 在线咨询, by putting both into
 * the intent before super.onCreate runs.
 */
package com.jalrarix.decoration.activity;

import android.os.Bundle;

import com.jalrarix.decoration.httputils.UrlString;

/**
 * 在线咨询: the Baidu customer-service chat page, in the app's browser.
 */
public class BaiduTalkWebActivity extends AppBrowser {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("cc_title", "在线咨询").putExtra("cc_url", UrlString.BAIDU_TALK_URL);
		super.onCreate(savedInstanceState);
	}
}
