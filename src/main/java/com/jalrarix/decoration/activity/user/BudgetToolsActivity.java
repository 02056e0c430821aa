/*
 * Hosts a budget-estimate web page in a WebView. Links to the same scheme and host stay in the
 * view, and any other link is handed to an external app. The page calls back through a JavaScript
 * bridge with a price, tag and city id. Those values are posted to a main-thread Handler, which
 * shows BudgetToolPriceFragment over the budget_view container with those values as arguments. The
 * HTTP callbacks from the base class are left empty.
 */
package com.jalrarix.decoration.activity.user;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.fragment.BudgetToolPriceFragment;
import com.jalrarix.decoration.http.BaseAsyncHttpActivity;
import com.jalrarix.decoration.view.ObservableWebView;
import com.jalrarix.decoration.view.SimpleActionBarController;

import org.apache.http.Header;

public class BudgetToolsActivity extends BaseAsyncHttpActivity implements View.OnClickListener {

	private static final String ESTIMATE_URL = "https://api.example/html/estimate.html";

	private ObservableWebView webView;
	/**
	 * Set in onDestroy so the handler stops committing fragment transactions once the activity is
	 * gone.
	 */
	private boolean isActivityDestroyed = false;
	/**
	 * One fragment instance is reused for every price the page reports.
	 */
	private BudgetToolPriceFragment mBudgetToolPriceFragment = new BudgetToolPriceFragment();
	private ProgressBar web_progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_budget_tools);
		initView();
		initData();
		initListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void initView() {
		new SimpleActionBarController(this);
		webView = (ObservableWebView) findViewById(R.id.webview);
		web_progress = (ProgressBar) findViewById(R.id.progress);
		webView.getSettings().setJavaScriptEnabled(true);
		// Exposes MyJavaScript to page scripts as "myjavascript"; this depends on JavaScript being
		// enabled on the line above.
		webView.addJavascriptInterface(new MyJavaScript() {
		}, "myjavascript");
		webView.loadUrl(ESTIMATE_URL);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Same-site links load inside the WebView. Any other URL goes to an ACTION_VIEW
				// intent, and if no app can handle it the exception is only printed.
				if (isEstimateSite(url)) {
					view.loadUrl(url);
					return true;
				}
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				// Always returns true, so the WebView itself never navigates away to an off-site
				// URL.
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

	private boolean isEstimateSite(String url) {
		if (url == null) {
			return false;
		}
		Uri base = Uri.parse(ESTIMATE_URL);
		Uri target = Uri.parse(url);
		return base.getScheme().equalsIgnoreCase(target.getScheme())
				&& base.getHost().equalsIgnoreCase(target.getHost());
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void doRequset() {
	}

	@Override
	public void onRequestSuccess(int requestCode, int statusCode, Header[] headers, String body) {

	}

	@Override
	public void onRequestFailure(int requestCode, int statusCode, Header[] headers, String body) {

	}

	public class MyJavaScript {
		/**
		 * Called by page script with string arguments; tag must parse as an int. The values are
		 * packed into a Bundle and passed to the handler, since bridge calls do not arrive on the
		 * UI thread.
		 */
		@JavascriptInterface
		public void showToast(final String price, final String tag, final String cityid) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Message msg = handler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putString("price", price);
					bundle.putString("cityid", cityid);
					bundle.putInt("tag", Integer.parseInt(tag));
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			});
		}

		@JavascriptInterface
		public String getApiKey() {
			return "android";
		}
	}

	/**
	 * Created without a Looper, so it handles messages on the thread that built the activity,
	 * where fragment transactions are allowed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction trans = fragmentManager.beginTransaction();
			if (!mBudgetToolPriceFragment.isHidden()) {
				mBudgetToolPriceFragment.setArguments(msg.getData());
				trans.replace(R.id.budget_view, mBudgetToolPriceFragment);
				// Adding to the back stack lets the back button remove the fragment and return to
				// the web page.
				trans.addToBackStack(null);
				// commitAllowingStateLoss lets the commit go through even after state has been
				// saved, and the destroyed check skips it once the activity is gone.
				if (!isActivityDestroyed) {
					trans.commitAllowingStateLoss();
				}
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		isActivityDestroyed = true;
		super.onDestroy();
	}
}
