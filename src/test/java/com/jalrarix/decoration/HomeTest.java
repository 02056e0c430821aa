/*
 * Robolectric tests that drive the home tab, its ad banner, the ad web pages and the city chooser
 * through AppDriver, checking the screens against data read back from StubServer.store(). Each
 * test fakes a location fix by setting the system property "baidu.location.city" in home(),
 * launches MainActivity, and waits until the design grid, the banner dots and the people count are
 * all filled. Expected names, ids and counts are computed from the store, so the asserts follow
 * the stub data rather than fixed copies of it. City state lives in static Global fields and in a
 * JVM-wide property, so it is reset before each test and the property is cleared after it.
 * confirm() acts on the latest alert dialog, so it must come right after the tap that raises that
 * dialog.
 */
package com.jalrarix.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrarix.decoration.activity.EffectBigPictureShowActivity;
import com.jalrarix.decoration.activity.HyAppBrowser;
import com.jalrarix.decoration.activity.IndexAdWebActivity;
import com.jalrarix.decoration.activity.LocationSelectActivity;
import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.activity.housestyle.IndexHouseStyleCommitActivity;
import com.jalrarix.decoration.entity.CityInfo;
import com.jalrarix.decoration.sortview.PinyinComparator;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The home tab, the ad page, choosing the city. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Global's city fields are static and outlive a test in the same process, so each test starts
	 * here with no chosen or located city and with the location flags cleared.
	 */
	@Before
	public void noCityYet() {
		Global.CHOOSE_CITYID = "";
		Global.CHOOSE_CITYNAME = null;
		Global.CURRENT_CITYID = null;
		Global.IS_CITY_OPEN_TAG = false;
		Global.LOCATION_TAG = false;
		Global.LOCATION_SUCCESS_TAG = false;
	}

	/**
	 * The property is JVM-wide, so a fix left set here would reach later tests in the run.
	 */
	@After
	public void noFix() {
		System.clearProperty("baidu.location.city");
	}

	@Test
	public void homeShowsLocatedCityBannerCountsAndDesigns() {
		// Fix in 合肥市, then wait for three banner dots; the label shows the name without the
		// trailing 市 of the fix.
		MainActivity main = home("合肥市", 3);
		assertEquals("合肥", label(main));
		assertEquals("1024", text(main, R.id.people_count_tv));
		// Only a lower bound is checked for the picture count.
		assertTrue(Integer.parseInt(text(main, R.id.picture_count_tv)) > 3560);
		// Expected grid names are the first three designs of communities whose _c_id is "1", the
		// city id that appears in the ad URLs below.
		assertEquals(designs("1", "e_name"), gridNames(main));

		ViewPager banner = (ViewPager) main.findViewById(R.id.ad_viewpager);
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.point_group);
		// The banner turns on its own, so the test waits until it shows page 1 and then checks
		// that only the matching dot (index 1) is enabled.
		AppDriver.waitFor(() -> banner.getCurrentItem() == 1);
		assertTrue(dots.getChildAt(1).isEnabled());
		assertFalse(dots.getChildAt(0).isEnabled() || dots.getChildAt(2).isEnabled());
		AppDriver.click(shownPage(banner));
		Intent ad = shadowOf(main).getNextStartedActivity();
		assertEquals(IndexAdWebActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("decoration://IndexHouseStyleCommit?type=1", ad.getStringExtra("w_url"));

		GridView grid = (GridView) main.findViewById(R.id.community_gridview);
		// Clicking the first cell opens the big picture page with that design's e_id.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity effect = AppDriver.next(main);
		assertTrue(effect instanceof EffectBigPictureShowActivity);
		assertEquals(designs("1", "e_id").get(0), effect.getIntent().getStringExtra("e_id"));

		// The first launch with a fix records one download for this device id; the same count
		// after the refresh below shows a refresh does not record another.
		String device = Utils.getDeviceid(main);
		assertEquals(1, downloads(device));
		// A fourth ad is put into the store for the refresh to fetch; the add runs while holding
		// the list's monitor.
		List<Map<String, Object>> ads = (List<Map<String, Object>>) StubServer.store().get("ads");
		Map<String, Object> added = new java.util.LinkedHashMap<String, Object>();
		added.put("ad_img", "http://api.decoration.example/img/banner2.png");
		added.put("ad_url", "http://wap.decoration.example/activity/new.html");
		added.put("_c_id", "1");
		synchronized (ads) {
			ads.add(added);
		}
		// The finally block removes the ad even if the wait fails, so later tests still see three
		// ads.
		try {
			pullDown(main.findViewById(R.id.pull_refresh_scrollview));
			// Four dots mean the refresh reloaded the ads and picked up the added one.
			AppDriver.waitFor(() -> dots.getChildCount() == 4);
		} finally {
			ads.remove(added);
		}
		assertEquals(1, downloads(device));
	}

	@Test
	public void withoutFixOrOpenCityHomeIsHefeiAndNoDownloadIsReported() {
		// With no fix the home falls back to 合肥, and no download is recorded for the device.
		MainActivity main = home(null, 3);
		assertEquals("合肥", label(main));
		assertEquals(0, downloads(Utils.getDeviceid(main)));

		// Cleared before the second launch so it runs with the same flag state as the first one
		// did.
		Global.LOCATION_TAG = false;
		// A fix in 拉萨市 still leaves the home on 合肥 with that city's designs, yet this time one
		// download is recorded.
		main = home("拉萨市", 3);
		assertEquals("合肥", label(main));
		assertEquals(designs("1", "e_name"), gridNames(main));
		assertEquals(1, downloads(Utils.getDeviceid(main)));
	}

	@Test
	public void adPageLoadsWapWithCityAndOpensDeepLinks() {
		MainActivity main = home("合肥市", 3);
		Activity gift = openAd(main, 0);
		assertEquals("主材包", text(gift, R.id.text_title_id));
		// The ad page loads the ad URL with app=1, CITY_ID and CITY_NAME appended after '?'
		// because the ad URL has no query.
		assertEquals("http://wap.decoration.example/activity/gift.html?app=1&CITY_ID=1&CITY_NAME=合肥", loaded(gift, R.id.webView));
		WebView page = (WebView) gift.findViewById(R.id.webView);
		// Links followed inside the page go through the WebView client, which appends the same
		// parameters with '&' since page=2 already starts a query.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://wap.decoration.example/activity/list.html?page=2");
		assertEquals("http://wap.decoration.example/activity/list.html?page=2&app=1&CITY_ID=1&CITY_NAME=合肥", loaded(gift, R.id.webView));

		Activity upload = deepLink(openAd(main, 1));
		assertTrue(upload instanceof IndexHouseStyleCommitActivity);
		assertEquals("上传户型图", text(upload, R.id.text_title_id));

		Activity browser = deepLink(openAd(main, 2));
		assertTrue(browser instanceof HyAppBrowser);
		assertEquals("我要免费设计", text(browser, R.id.text_title_id));
		assertEquals("http://wap.decoration.example/mfsj/index.html", loaded(browser, R.id.webview));
	}

	@Test
	public void chosenCityReloadsHomeAndItsAds() throws Exception {
		// Beijing has no ads in the store, so home() waits for zero dots.
		MainActivity main = home("北京市", 0);
		assertEquals("北京", label(main));
		Thread.sleep(1500); // the banner's first turn comes with no ads

		// Tapping the city label opens LocationSelectActivity.
		AppDriver.click(main, R.id.text_shouye_id);
		Activity cities = AppDriver.next(main);
		assertTrue(cities instanceof LocationSelectActivity);
		// list_loc begins with two header rows, the current city at position 0 and a row holding
		// the hot city list at position 1, so city rows start at position 2.
		ListView list = (ListView) cities.findViewById(R.id.list_loc);
		assertEquals("北京", text(list.getChildAt(0), R.id.current_city));
		ListView hot = (ListView) list.getChildAt(1).findViewById(R.id.hot_citiy_list);
		assertEquals(cityNames(true), AppDriver.texts(hot));
		List<String> rows = new ArrayList<String>();
		// Rows are built through the adapter's getView because only the visible rows exist as
		// children; a row reads "letter name" when its catalog letter is shown, else just the
		// name.
		for (int i = 2; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView letter = (TextView) row.findViewById(R.id.catalog);
			rows.add((letter.getVisibility() == View.VISIBLE ? letter.getText() + " " : "") + text(row, R.id.title));
		}
		// Worked: 安庆 opens A, 北京 opens B, and 蚌埠 follows under B with no letter; likewise 芜湖
		// follows 武汉 under W.
		assertEquals("A 安庆", rows.get(0));
		assertEquals("B 北京", rows.get(1));
		assertEquals("蚌埠", rows.get(2));
		assertTrue(rows.indexOf("W 武汉") >= 0 && rows.indexOf("芜湖") == rows.indexOf("W 武汉") + 1);
		// Each city in the store appears exactly once, so the row count equals the store's city
		// count.
		assertEquals(cityNames(false).size(), rows.size());

		View bar = cities.findViewById(R.id.sidebar_loc);
		// The touch lands in the middle of the third of 27 equal slots; for a 540 px bar, y = 50,
		// inside slot 40–60, which the assert expects to be C.
		float y = bar.getHeight() * (2.5f / 27);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		// While the finger is down, the dialog text view shows the touched letter.
		assertEquals("C", text(cities, R.id.dialog));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
		AppDriver.settle();
		// c is the index of the first row under C, so after the jump the list's first visible
		// position must be the two headers plus c.
		int c = 0;
		while (!rows.get(c).startsWith("C ")) {
			c++;
		}
		assertEquals(2 + c, list.getFirstVisiblePosition());

		// The two header rows are added to turn a row index into a list position.
		int wuhu = 2 + rows.indexOf("芜湖");
		list.performItemClick(list.getAdapter().getView(wuhu, null, list), wuhu, 0);
		// Confirming the switch finishes the chooser and stores 芜湖's id as the chosen city.
		confirm("是否切换城市为芜湖?", true);
		assertTrue(cities.isFinishing());
		assertEquals("28", Global.CHOOSE_CITYID);

		// Home then reloads for the new city: two ad dots, its picture count, and three grid cells
		// with empty names.
		AppDriver.waitFor(() -> ((LinearLayout) main.findViewById(R.id.point_group)).getChildCount() == 2);
		assertEquals("芜湖", label(main));
		assertEquals("3560", text(main, R.id.picture_count_tv));
		AppDriver.waitFor(() -> gridNames(main).equals(java.util.Arrays.asList("", "", "")));
		GridView grid = (GridView) main.findViewById(R.id.community_gridview);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// A click on an empty cell starts no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
		ViewPager banner = (ViewPager) main.findViewById(R.id.ad_viewpager);
		AppDriver.waitFor(() -> banner.getCurrentItem() == 1);

		Activity ad = openAd(main, 0);
		assertEquals("户型上传", text(ad, R.id.text_title_id));
		// The ad URL now carries CITY_ID=28 and CITY_NAME=芜湖.
		assertEquals("http://wap.decoration.example/activity/up_hx.html?app=1&CITY_ID=28&CITY_NAME=芜湖", loaded(ad, R.id.webView));
		// The second 芜湖 ad loads its URL as it is, with no city parameters added.
		assertEquals("http://wap.decor-app.example/wuhu/open.html", loaded(openAd(main, 1), R.id.webView));
	}

	@Test
	public void citiesUnderTheSameSignSortAsEqual() {
		CityInfo a = new CityInfo();
		CityInfo b = new CityInfo();
		a.setFirstLetter("#");
		b.setFirstLetter("#");
		// Two cities under the same "#" sign compare as equal, so the sort keeps them both.
		assertEquals(0, new PinyinComparator().compare(a, b));
	}

	@Test
	public void relocateThenOfferLocatedOrHotCity() {
		MainActivity main = home("北京市", 0);
		AppDriver.click(main, R.id.text_shouye_id);
		Activity cities = AppDriver.next(main);
		ListView list = (ListView) cities.findViewById(R.id.list_loc);
		View header = list.getChildAt(0);

		// A new fix is set before tapping refresh; the header first shows a pending text, then 芜湖,
		// and CURRENT_CITYID becomes 28.
		System.setProperty("baidu.location.city", "芜湖市");
		AppDriver.click(header.findViewById(R.id.btn_refresh_location));
		assertEquals("正在定位...", text(header, R.id.current_city));
		AppDriver.waitFor(() -> "芜湖".equals(text(header, R.id.current_city)));
		assertEquals("28", Global.CURRENT_CITYID);

		// Tapping the header offers the located city; declining leaves CHOOSE_CITYID untouched and
		// keeps the chooser open.
		AppDriver.click(header);
		confirm("是否切换城市为芜湖?", false);
		assertEquals("", Global.CHOOSE_CITYID);
		assertFalse(cities.isFinishing());

		ListView hot = (ListView) list.getChildAt(1).findViewById(R.id.hot_citiy_list);
		// The third hot city (index 2) is expected to be 上海 with id "3"; confirming it relabels
		// the home.
		hot.performItemClick(hot.getChildAt(2), 2, 0);
		confirm("是否切换城市为上海?", true);
		AppDriver.waitFor(() -> "上海".equals(label(main)));
		assertEquals("3", Global.CHOOSE_CITYID);
	}

	/** Starts the app located in the city (null: no fix) and waits for the home tab to show that many ads. */
	private static MainActivity home(String city, int ads) {
		// Clearing the property means the launch gets no location fix.
		if (city == null) {
			System.clearProperty("baidu.location.city");
		} else {
			System.setProperty("baidu.location.city", city);
		}
		MainActivity main = AppDriver.launchMain(null);
		// All three conditions together mean the design, ad and count requests have all been
		// answered and drawn.
		AppDriver.waitFor(() -> ((GridView) main.findViewById(R.id.community_gridview)).getChildCount() == 3
				&& ((LinearLayout) main.findViewById(R.id.point_group)).getChildCount() == ads
				&& !text(main, R.id.people_count_tv).isEmpty());
		return main;
	}

	/** A finger drags the page down from the counts (below the banner, which keeps touches to itself) and lets go. */
	private static void pullDown(View page) {
		// y is the offset of the counts view inside the page plus 5 px, so the press starts on the
		// counts and not on the banner.
		int[] at = new int[2], from = new int[2];
		page.findViewById(R.id.people_count_tv).getLocationInWindow(at);
		page.getLocationInWindow(from);
		float y = at[1] - from[1] + 5;
		// 31 events: DOWN at i = 0, MOVE for 1–29, UP at 30, each step 15 px lower and 20 ms
		// later, 450 px over 600 ms in all.
		for (int i = 0; i <= 30; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 30 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			page.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, action, 100, y + i * 15, 0));
		}
		// settle runs the refresh work posted once the finger is lifted.
		AppDriver.settle();
	}

	private static Activity openAd(MainActivity main, int index) {
		ViewPager banner = (ViewPager) main.findViewById(R.id.ad_viewpager);
		View[] page = new View[1];
		// The page is set and read back inside the retry loop because an automatic turn can move
		// the banner between those two steps; the one-slot array carries the view out of the
		// lambda.
		AppDriver.waitFor(() -> { // the banner may turn on its own meanwhile
			banner.setCurrentItem(index, false);
			AppDriver.settle();
			page[0] = banner.getCurrentItem() == index ? shownPage(banner) : null;
			return page[0] != null;
		});
		AppDriver.click(page[0]);
		return AppDriver.next(main);
	}

	private static View shownPage(ViewPager banner) {
		for (int i = 0; i < banner.getChildCount(); i++) {
			// A ViewPager lays out page k at left k × width; the width check stops every page
			// matching at left 0 before layout. Returns null when no child sits at the current
			// page.
			if (banner.getWidth() > 0 && banner.getChildAt(i).getLeft() == banner.getCurrentItem() * banner.getWidth()) {
				return banner.getChildAt(i);
			}
		}
		return null;
	}

	/** Follows the link the ad page opened, as the system resolves it through the manifest. */
	private static Activity deepLink(Activity adPage) {
		// The ad page must have finished itself after starting an ACTION_VIEW intent for the link.
		assertTrue(adPage.isFinishing());
		Intent link = shadowOf(adPage).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// The package manager resolves the intent against the manifest's intent filters, as the
		// system would, and the activity it names is then started with the same intent.
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
		try {
			Class<? extends Activity> cls = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
			return AppDriver.start(cls, link);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private static void confirm(String message, boolean ok) {
		// Reads the most recent alert dialog, checks its message, presses OK or Cancel, and
		// settles so that work posted by the click has run.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.settle();
	}

	private static String label(Activity main) {
		return text(main, R.id.text_shouye_id);
	}

	private static String text(Activity activity, int id) {
		// Searching from the decor view finds ids anywhere in the window, including the title bar.
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String loaded(Activity activity, int id) {
		// Gives the last URL the WebView was told to load, as recorded by its shadow.
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
	}

	private static List<String> gridNames(Activity main) {
		GridView grid = (GridView) main.findViewById(R.id.community_gridview);
		List<String> names = new ArrayList<String>();
		// Only cells laid out as children are read, which home() ensures are three.
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.add(text(grid.getChildAt(i), R.id.item_name));
		}
		return names;
	}

	/** The key of the first three free designs in the city's communities, from the server's store. */
	private static List<String> designs(String city, String key) {
		List<String> out = new ArrayList<String>();
		// Joins designs with communities on x_name, keeps those in the given city, and stops
		// adding after three, following the designs' order in the store.
		for (Map<String, Object> d : (List<Map<String, Object>>) StubServer.store().get("designs")) {
			for (Map<String, Object> c : (List<Map<String, Object>>) StubServer.store().get("communities")) {
				if (c.get("x_name").equals(d.get("x_name")) && city.equals(c.get("_c_id")) && out.size() < 3) {
					out.add((String) d.get(key));
				}
			}
		}
		return out;
	}

	private static List<String> cityNames(boolean hotOnly) {
		List<String> out = new ArrayList<String>();
		for (Map<String, Object> c : (List<Map<String, Object>>) StubServer.store().get("cities")) {
			// With hotOnly, only cities whose _hot is "1" are kept, in store order, matching the
			// hot list's order.
			if (!hotOnly || "1".equals(c.get("_hot"))) {
				out.add((String) c.get("c_name"));
			}
		}
		return out;
	}

	private static int downloads(String device) {
		int n = 0;
		Object rows = StubServer.store().get("app_downloads");
		// A store with no app_downloads entry counts as zero downloads.
		for (Map<String, Object> d : rows == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) rows) {
			n += device.equals(d.get("uuid")) ? 1 : 0;
		}
		return n;
	}
}
