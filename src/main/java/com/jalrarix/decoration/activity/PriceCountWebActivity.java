/*
 * Shows the online price calculation as a web page for the "id" passed in the intent, and the back
 * button closes the screen. initView sets up the WebView, attaches a progress listener and loads
 * the page. The listener keeps a loading dialog up while the page loads and dismisses it at 100
 * percent.
 */
package com.jalrarix.decoration.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.dialog.MyLoadingDialog;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.LogUtil;

/**
 * 线上报价
 * 
 */
public class PriceCountWebActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView back_btn;
	private TextView text_title_id;

	private String id;
	
	private WebView webView;
	private MyLoadingDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_count_web);
		
		id=getIntent().getStringExtra("id");
		
		initView();
		
	}

	private void initView(){
		text_title_id=(TextView)findViewById(R.id.text_title_id);
		text_title_id.setText("报价计算");
		
		back_btn=(ImageView)findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		
		webView=(WebView)findViewById(R.id.webView);
		initWebView();
		// The listener is attached before loadUrl so that progress from the first load reaches the
		// dialog.
		webView.setWebChromeClient(new WebViewClient());
		
		LogUtil.e("http://wap.decor-app.example/sum.php?app=1&id="+id);
		webView.loadUrl("http://wap.decor-app.example/sum.php?app=1&id="+id);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(){
		WebSettings webSettings = webView.getSettings();
		// JavaScript is turned on so the page's scripts can run; the wide viewport together with
		// overview mode fits the page width to the screen.
		webSettings.setJavaScriptEnabled(true);//启用JavaScript
		webSettings.setSupportZoom(false);//不支持缩放
		webSettings.setBuiltInZoomControls(true);//内置缩放控件
		webSettings.setUseWideViewPort(true);//支持viewport
		webSettings.setLoadWithOverviewMode(true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	// 页面加载时显示加载框，加载完成后关闭
	private class WebViewClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {  
			// A dialog is created whenever none is showing, so a new load after a finished one
			// opens a fresh dialog. Progress 100 dismisses it, which can happen in the same call
			// that created it.
			if(progressDialog==null||!progressDialog.isShowing()){
				progressDialog=MyLoadingDialog.createDialog(PriceCountWebActivity.this);
				progressDialog.setMessage(Constants.LOADING_TXT);
				progressDialog.show();
			}
	    	if(progress==100){
	    		progressDialog.dismiss();
	    	}
	    	super.onProgressChanged(view, progress);
		}
	}
	
}
