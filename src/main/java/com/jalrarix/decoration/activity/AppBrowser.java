/*
 * In-app web page viewer: the caller starts it through startAction with a title and URL passed as
 * intent extras, and onCreate reads them back, sets up the action bar and the WebView, then loads
 * the URL. The WebView client keeps navigation inside this screen and shows the progress bar only
 * while a page is loading.
 */
package com.jalrarix.decoration.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.utils.Utils;
import com.jalrarix.decoration.view.ObservableWebView;
import com.jalrarix.decoration.view.SimpleActionBarController;

public class AppBrowser extends BaseActivity {

    /**
     * 加载进度
     */
    private ProgressBar web_progress;

    private ObservableWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mini_browser);
        // The extra keys here must match those written by startAction; a missing extra yields
        // null.
        String title = getIntent().getStringExtra("cc_title");
        initview(title);
        String url = getIntent().getStringExtra("cc_url");
        // An empty or absent URL leaves the page blank instead of loading anything.
        if (!Utils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 初始化控件
     *
     * @param title
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initview(String title) {
        SimpleActionBarController sc = new SimpleActionBarController(this);
        sc.setTitle(title);
        // webView is assigned here, so initview must run before the loadUrl call in onCreate.
        webView = (ObservableWebView) findViewById(R.id.webview);
        web_progress = (ProgressBar) findViewById(R.id.progress);
        // 获取webSettings对象
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置支持JavaScrip脚本

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true keeps every navigation in
                // this activity instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                web_progress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                web_progress.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void startAction(Context ctx, String title,String url) {
        Intent intent = new Intent(ctx, AppBrowser.class);
        intent.putExtra("cc_url", url);
        intent.putExtra("cc_title", title);
        ctx.startActivity(intent);
    }

}
