/*
 * Opens the address passed in the w_url extra and sets the header title from keywords in that
 * address. It then routes by host: pages on the app's own web host load with city parameters
 * appended, two custom hosts are re-dispatched as ACTION_VIEW intents and this screen closes, and
 * any other address loads as is. Links followed inside the page always get the city parameters
 * through MyWebViewClient. MyWebChromeClient fills an empty header from the page title and shows a
 * loading dialog while pages load.
 */
package com.jalrarix.decoration.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.dialog.MyLoadingDialog;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.SpUtils;
import com.jalrarix.decoration.utils.Utils;

/**  
 * 显示广告内容的url
  */
public class IndexAdWebActivity extends BaseActivity implements View.OnClickListener{
	private WebView webView;
	private MyLoadingDialog progressDialog;
	private TextView text_title_id;
	private String w_url;
	private ImageView back_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.supervisor_report_detail);
		// The launching intent must carry w_url, because initView calls contains and Uri.parse on
		// it without a null check.
		w_url=getIntent().getStringExtra("w_url");
		initView();
	}

	private void initView() {
		text_title_id = (TextView) findViewById(R.id.text_title_id);
		if(w_url.contains("gift")){
			text_title_id.setText("主材包");
		}else if(w_url.contains("up_hx")){
			text_title_id.setText("户型上传");
		}
		back_btn=(ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		
		initWebView();
		
		// 设置webviewClient
		webView.setWebViewClient(new MyWebViewClient());
		
		 webView.setWebChromeClient(new MyWebChromeClient());
	
		LogUtil.e("Uri.parse(url).getHost():"+Uri.parse(w_url).getHost());
		if("wap.decoration.example".equals(Uri.parse(w_url).getHost())){ 
			String CITY_ID, CITY_NAME;
			// A city chosen in the app takes precedence; otherwise the stored location city name
			// is paired with Global.CURRENT_CITYID. The separator is "&" when the address already
			// has a query, so "/p" becomes "/p?app=1&CITY_ID=..." and "/p?a=1" becomes
			// "/p?a=1&app=1&CITY_ID=...".
			if(!Utils.isEmpty(Global.CHOOSE_CITYID)){
				CITY_ID = Global.CHOOSE_CITYID;
				CITY_NAME = Global.CHOOSE_CITYNAME;
			}else{
				CITY_NAME = (String) SpUtils.get(this, "LOCATION_CITY", "");
				CITY_ID = Global.CURRENT_CITYID;
			}
			LogUtil.e(w_url + (w_url.contains("?") ? "&" : "?") + "app=1&CITY_ID=" + CITY_ID
					+ "&CITY_NAME=" + CITY_NAME);
			webView.loadUrl(w_url + (w_url.contains("?") ? "&" : "?") + "app=1&CITY_ID=" + CITY_ID
					+ "&CITY_NAME=" + CITY_NAME);
		}else if("IndexHouseStyleCommit".equals(Uri.parse(w_url).getHost())){
			// The URI goes out unchanged to whichever activity resolves ACTION_VIEW for it.
			// HyAppBrowser's onCreate reads the cc_url and cc_title query parameters from such a
			// data URI.
			Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(w_url));
			startActivity(intent);
			finish();
		}else if("HyAppBrowser".equals(Uri.parse(w_url).getHost())){
			Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(w_url));
			startActivity(intent);
			finish();
		}else{
			webView.loadUrl(w_url);
		}
	}

	@SuppressLint("SetJavaScriptEnabled") private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true); // 开启DOM storage API 功能
		webSettings.setSupportZoom(false);// 不支持缩放
		webSettings.setBuiltInZoomControls(true);// 启用内置缩放装置
		// Together with overview mode, this lays pages out at their viewport width and zooms them
		// out to fit the screen.
		webSettings.setUseWideViewPort(true);// 扩大比例的缩放
		webSettings.setLoadWithOverviewMode(true);// 自适应屏幕
	}
	
	/**
	 * 在页面内加载链接，并附带城市参数
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Uses the same city choice and separator rule as initView, but applies them to every
			// link regardless of host; returning true keeps the navigation in this WebView.
			String CITY_ID, CITY_NAME;
			if(!Utils.isEmpty(Global.CHOOSE_CITYID)){
				CITY_ID = Global.CHOOSE_CITYID;
				CITY_NAME = Global.CHOOSE_CITYNAME;
			}else{
				CITY_NAME = (String) SpUtils.get(IndexAdWebActivity.this, "LOCATION_CITY", "");
				CITY_ID = Global.CURRENT_CITYID;
			}
			LogUtil.e(url + (url.contains("?") ? "&" : "?") + "app=1&CITY_ID=" + CITY_ID
					+ "&CITY_NAME=" + CITY_NAME);
			view.loadUrl(url + (url.contains("?") ? "&" : "?") + "app=1&CITY_ID=" + CITY_ID
					+ "&CITY_NAME=" + CITY_NAME);
			return true;
		}

		@Override
		public void onPageFinished(android.webkit.WebView view, String url) {
			super.onPageFinished(view, url);
			
		}
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Only fills the header when initView left it empty, that is, when w_url contained
			// neither "gift" nor "up_hx" and the view had no text.
			if(!Utils.isEmpty(title) && Utils.isEmpty(text_title_id.getText().toString())){
				text_title_id.setText(title);
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// A dialog is created whenever none is showing, so a callback reporting 100 with no
			// dialog up creates one and dismisses it in the same call.
			if (progressDialog == null || !progressDialog.isShowing()) {
				progressDialog = MyLoadingDialog.createDialog(IndexAdWebActivity.this);
				progressDialog.setMessage(Constants.LOADING_TXT);
				progressDialog.show();
			}
			if (newProgress == 100) {
				progressDialog.dismiss();
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.back_btn:
				finish();
				break;
		}
		
	}
}
