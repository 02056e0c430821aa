/*
 * Robolectric tests that drive the app from its main screen to each web page through taps, started
 * activities and waits done by AppDriver, then check the page's header title and the URL its
 * WebView last loaded. City state lives in static Global fields and, for the Baidu location stub,
 * in the system property baidu.location.city, so both are reset around every test to keep one
 * test's city from reaching the next.
 */
package com.jalrarix.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrarix.decoration.activity.AppBrowser;
import com.jalrarix.decoration.activity.BaiduTalkWebActivity;
import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.activity.PriceCountWebActivity;
import com.jalrarix.decoration.activity.SupervisorReportDetailActivity;
import com.jalrarix.decoration.activity.store.StoreAdWebActivity;
import com.jalrarix.decoration.httputils.UrlString;
import com.jalrarix.decoration.model.FreeDesigner;
import com.jalrarix.decoration.utils.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Web pages: each loads the URL its code builds. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	@Before
	public void noCityYet() {
		// Global fields are static and outlive any activity, so a city chosen in one test would
		// otherwise be seen by the next.
		Global.CHOOSE_CITYID = "";
		Global.CURRENT_CITYID = null;
		Global.IS_CITY_OPEN_TAG = false;
	}

	@After
	public void noFix() {
		// The LocationClient stub reads this property as the device's city on every start and
		// request, so leaving it set would hand a location fix to later tests.
		System.clearProperty("baidu.location.city");
	}

	@Test
	public void freeDesignHelpAndChatPages() {
		MainActivity main = AppDriver.launchMain(null);
		AppDriver.click(main, R.id.house_type_upload_img);
		Activity browser = AppDriver.next(main);
		AppDriver.click(browser, R.id.ll_button_goto);
		Activity request = AppDriver.next(browser);

		AppDriver.click(request, R.id.tv_notice);
		Activity help = AppDriver.next(request);
		assertTrue(help instanceof AppBrowser);
		assertEquals("申请服务常见问题", title(help));
		assertEquals("http://m.homedesign.example/mfsj/faq.html", loaded(help, R.id.webview));

		// Tapped on the same request screen as the help link, so the chat page is the next
		// activity started from it.
		AppDriver.click(request, R.id.text_area_id);
		Activity chat = AppDriver.next(request);
		assertTrue(chat instanceof BaiduTalkWebActivity);
		assertEquals("在线咨询", title(chat));
		assertEquals(UrlString.BAIDU_TALK_URL, loaded(chat, R.id.webview));
	}

	@Test
	public void priceCountPageOfAFreeDesignCase() {
		MainActivity main = AppDriver.launchMain(null);
		AppDriver.click(main, R.id.iv_free_design_more);
		Activity cases = AppDriver.next(main);
		ListView list = ((PullToRefreshListView) cases.findViewById(R.id.prlv_listview)).getRefreshableView();
		// Children include header views; the first data row sits at child index
		// getHeaderViewsCount(), which matches its adapter position only while the list has not
		// scrolled.
		AppDriver.waitFor(() -> list.getChildCount() > 1);
		View row = list.getChildAt(list.getHeaderViewsCount());
		AppDriver.click(row.findViewById(R.id.ll_price));
		Activity price = AppDriver.next(cases);
		assertTrue(price instanceof PriceCountWebActivity);
		String id = price.getIntent().getStringExtra("id");
		// The id handed to the price page must be the e_id of the very row tapped, and the
		// expected URL is built from it.
		assertEquals(id, ((FreeDesigner) list.getItemAtPosition(list.getPositionForView(row))).getE_id());
		assertEquals("报价计算", title(price));
		assertEquals("http://wap.decor-app.example/sum.php?app=1&id=" + id, loaded(price, R.id.webView));
	}

	@Test
	public void storeAdPageCarriesTheCity() {
		// Set before launch so the location stub's first report, posted on start, already carries
		// this city.
		System.setProperty("baidu.location.city", "芜湖市");
		MainActivity main = AppDriver.launchMain(null);
		// Waiting for the short city name in the title makes the store tab open only after the fix
		// has been applied.
		AppDriver.waitFor(() -> "芜湖".equals(((TextView) main.findViewById(R.id.text_shouye_id)).getText().toString()));
		AppDriver.click(main, R.id.store_page);
		View store = shownPage(main);
		ViewPager banner = (ViewPager) store.findViewById(R.id.ad_viewpager);
		AppDriver.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
		// One slot, since the lambda below may only capture effectively final locals but must hand
		// back the page it finds.
		View[] page = new View[1];
		AppDriver.waitFor(() -> { // the banner may turn on its own meanwhile
			banner.setCurrentItem(0, false);
			AppDriver.settle();
			// With item 0 current, the child whose left edge is 0 is the page on screen; other
			// children are neighbouring pages the pager keeps.
			for (int i = 0; i < banner.getChildCount(); i++) {
				page[0] = banner.getCurrentItem() == 0 && banner.getChildAt(i).getLeft() == 0 ? banner.getChildAt(i) : page[0];
			}
			return page[0] != null;
		});
		AppDriver.click(page[0]);
		Activity ad = AppDriver.next(main);
		assertTrue(ad instanceof StoreAdWebActivity);
		String url = ad.getIntent().getStringExtra("w_url");
		assertEquals("http://wap.decoration.example/store/tile.html", url);
		assertEquals(url + "?app=1&CITY_ID=28&CITY_NAME=芜湖", loaded(ad, R.id.webView));
	}

	@Test
	public void supervisorReportPageOfALiveSite() {
		MainActivity main = AppDriver.launchMain(null);
		AppDriver.click(main, R.id.decoration_live_page);
		AdapterView<?> grid = (AdapterView<?>) shownPage(main).findViewById(R.id.live_gridview);
		AppDriver.waitFor(() -> grid.getAdapter().getCount() > 0);
		Intent site = null;
		// Each item click starts one activity, read off by getNextStartedActivity; items are tried
		// in order until the started intent names site 401.
		for (int i = 0; site == null || !"401".equals(site.getStringExtra("t_id")); i++) {
			grid.performItemClick(null, i, 0);
			site = shadowOf(main).getNextStartedActivity();
		}
		// Started by hand with the recorded intent, since Robolectric records a started activity
		// rather than launching it.
		Activity live = AppDriver.start(com.jalrarix.decoration.activity.DecorationLiveDetailActivity2.class, site);
		AppDriver.click(live.findViewById(R.id.include_id).findViewById(R.id.text_area_id));
		Activity reports = AppDriver.next(live);
		ListView list = (ListView) reports.findViewById(R.id.listview);
		AppDriver.waitFor(() -> list.getChildCount() > 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity report = AppDriver.next(reports);
		assertTrue(report instanceof SupervisorReportDetailActivity);
		assertEquals("监理报告", title(report));
		assertEquals("http://wap.decoration.example/app/jlbgxq.php?app=1&s_id=31", loaded(report, R.id.webView));
	}

	/**
	 * Returns the first visible child of R.id.content, taken as the tab on screen, and fails the
	 * test when no child is visible.
	 */
	private static View shownPage(MainActivity main) {
		ViewGroup content = (ViewGroup) main.findViewById(R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				return content.getChildAt(i);
			}
		}
		throw new AssertionError("no tab shown");
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.text_title_id)).getText().toString();
	}

	/**
	 * Reads the URL Robolectric's WebView shadow recorded from the last loadUrl; the view id is
	 * passed because the pages name it webview or webView.
	 */
	private static String loaded(Activity activity, int id) {
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
	}
}
