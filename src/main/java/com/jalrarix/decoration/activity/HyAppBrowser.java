/*
 * Shows a web page in an embedded WebView under a simple action bar. The page address and title
 * come either from intent extras, as startAction sets them, or from the query parameters of a data
 * URI. onCreate resolves the title and address and falls back to fixed defaults, then initview
 * builds the views and the WebView client before the page loads. A progress bar follows page
 * loading, and a footer button leaves this screen for WantFreeDesignActivity. requestWebData
 * fetches a page's HTML itself and shows it as inline data, with a title taken from that HTML.
 */
package com.jalrarix.decoration.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.Utils;
import com.jalrarix.decoration.view.ObservableWebView;
import com.jalrarix.decoration.view.SimpleActionBarController;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HyAppBrowser extends BaseActivity {
	private ObservableWebView webView;
	private ProgressBar web_progress;
	SimpleActionBarController controller;
	private View ll_button_goto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hy_mini_browser);
		Intent tIntent = getIntent();
		String title = getIntent().getStringExtra("cc_title");
		String url = getIntent().getStringExtra("cc_url");
		String tSchema = tIntent.getScheme();
		LogUtil.e("tSchema:" + tSchema);
		// A data URI overrides both extras: getQueryParameter yields null for a missing key, so a
		// URI without cc_title falls back to the default title below even if an extra was set.
		Uri myURI = tIntent.getData();
		if (null != myURI) {
			url = myURI.getQueryParameter("cc_url");
			LogUtil.e("url:" + url);
			title = myURI.getQueryParameter("cc_title");
			LogUtil.e("title:" + title);
		}
		if (Utils.isEmpty(title)) {
			title = "我要免费设计";
		}
		// initview must run before loadUrl because it is what assigns webView.
		initview(title);
		if (Utils.isEmpty(url)) {
			url = "http://wap.decoration.example/mfsj/index.html";
		}
		if (!Utils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initview(String title) {
		ll_button_goto = Finder.find(HyAppBrowser.this, R.id.ll_button_goto);
		ll_button_goto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish runs first so that pressing back from the design screen does not return
				// to this browser.
				finish();
				WantFreeDesignActivity.startAction(HyAppBrowser.this);
			}
		});
		controller = new SimpleActionBarController(this);
		controller.setTitle(title);
		webView = (ObservableWebView) findViewById(R.id.webview);
		web_progress = (ProgressBar) findViewById(R.id.progress);
		// 允许javascript执行
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置string的编码utf-8
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 结束后，隐藏等待
				web_progress.setVisibility(View.INVISIBLE);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				web_progress.setVisibility(View.VISIBLE);
			}
		});
	}

	public static void startAction(Context context, String title, String url) {
		Intent intent = new Intent(context, HyAppBrowser.class);
		intent.putExtra("cc_url", url);
		intent.putExtra("cc_title", title);
		context.startActivity(intent);
	}

	private void requestWebData(String weburl) {
		final HttpDatas datas = new HttpDatas(weburl, false);
		NetUtils.sendRequest(datas, HyAppBrowser.this, Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {
					String htmlText = "";

					@Override
					public void beforeTask() {

					}

					@Override
					public int excueHttpResponse(String respondsStr) {
						htmlText = respondsStr;
						return 0;
					}

					@Override
					public void afterTask(int result) {
						// htmlText is set by excueHttpResponse before this runs. The loop below
						// keeps overwriting title, so the last match wins, and the default label
						// stays only when nothing matches.
						String title = "标题";
						LogUtil.i("tag.example", htmlText);
						String encodedHtml;
						try {
							// If UTF-8 encoding throws, the raw HTML is used unchanged for both
							// the title search and loadData.
							encodedHtml = URLEncoder.encode(htmlText, "utf-8");
							LogUtil.i("tag.example", encodedHtml);
						} catch (Exception e) {
							encodedHtml = htmlText;
						}
						Pattern p = Pattern
								.compile("<title>([^</title>]*)");
						Matcher m = p.matcher(encodedHtml);
						while (m.find()) {
							title = m.group(1);
						}
						controller.setTitle(title);
						webView.loadData(encodedHtml, "text/html",
								"UTF-8");

					}
				});

	}
}
