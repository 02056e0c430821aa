/*
 * Drives the settings screen and the budget page the way a user would, through AppDriver for
 * launching, clicking, settling the main looper and reading toasts, and through StubServer for the
 * latest app version the check sees. The first test sets up the version, the city property and a
 * small cache file before launch. It then walks the push switch, cache clearing, the version
 * check, the about page and a two-step logout, whose result is handed back to the main screen by
 * hand. The second test changes the version and city, and puts both back in a finally block. The
 * third calls the budget page's JavaScript bridge through page(), on its own thread as a page
 * script would.
 */
package com.jalrarix.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.activity.user.AboutUsActivity;
import com.jalrarix.decoration.activity.user.DesignerPmDetailActivity;
import com.jalrarix.decoration.activity.user.MoreActivity;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Settings and the budget helper. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void settingsPushCacheVersionAboutAndLogout() throws Exception {
		// Version 15 named "1.5" is what the screen reports as current, so the notification dot
		// stays hidden and the version row later toasts that the app is up to date.
		StubServer.setLatestVersion(15, "1.5");
		// With this located city the service hotline row stays hidden; the next test sets another
		// city and sees it shown.
		System.setProperty("baidu.location.city", "合肥");
		Context app = RuntimeEnvironment.getApplication();
		// A 3 KB file in the cache directory gives the cache label a size in KB, and clearing the
		// cache must later delete it, which the empty directory listing checks.
		FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "page.cache"));
		out.write(new byte[3 * 1024]);
		out.close();
		MainActivity main = AppDriver.launchMain("13800138000");
		// Cell 5 of the personal grid opens the settings screen; openCell clicks the personal tab
		// first so the grid exists.
		Activity more = openCell(main, 5);
		assertEquals("当前版本:1.5", text(more, R.id.more_version_txt));
		assertEquals(View.GONE, more.findViewById(R.id.iv_notification).getVisibility());
		assertEquals(View.GONE, more.findViewById(R.id.relative_service).getVisibility());
		assertTrue(text(more, R.id.more_clear_cache_count).endsWith("KB"));

		// Turning push off must both stop JPush and save false under PUSH_SWITCH, so a settings
		// screen opened afresh shows the off artwork from the saved value.
		AppDriver.click(more, R.id.push_switch);
		assertTrue(JPushInterface.isPushStopped(app));
		assertFalse((Boolean) SpUtils.get(app, "PUSH_SWITCH", true));
		Activity again = openCell(main, 5);
		assertEquals(R.drawable.control_change_setting_normal, switchArt(again));
		// A click on the second screen turns push back on, and that screen's switch changes to the
		// selected artwork.
		AppDriver.click(again, R.id.push_switch);
		assertFalse(JPushInterface.isPushStopped(app));
		assertEquals(R.drawable.control_change_setting_select, switchArt(again));

		// Clearing asks for confirmation first; only the positive button empties the directory,
		// resets the label to 0K and toasts success.
		AppDriver.click(more, R.id.more_clear_cache_layout);
		answer(true);
		assertEquals("0K", text(more, R.id.more_clear_cache_count));
		assertEquals("缓存清除成功", AppDriver.toast());
		assertEquals(0, app.getCacheDir().list().length);

		AppDriver.click(more, R.id.more_version_layout);
		assertEquals("当前已是最新版本", AppDriver.toast());

		AppDriver.click(more, R.id.more_about_us);
		Activity about = AppDriver.next(more);
		assertTrue(about instanceof AboutUsActivity);
		String html = shadowOf((WebView) about.findViewById(R.id.show_about_us_detail)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("<h3>关于我们</h3>"));

		// The first logout is answered with the negative button and must leave the user logged in.
		// The second, answered positively, must set FINISH_CODE as the result and clear the saved
		// user id and phone, the global user and the push alias.
		AppDriver.click(more, R.id.unlogin_btn);
		answer(false);
		assertTrue(Global.isLogin);
		AppDriver.click(more, R.id.unlogin_btn);
		answer(true);
		assertEquals(MoreActivity.FINISH_CODE, shadowOf(more).getResultCode());
		assertEquals("", SpUtils.get(app, "LOGIN__U_ID", "x"));
		assertEquals("", SpUtils.get(app, "LOGIN_PHONE", "x"));
		assertFalse(Global.isLogin);
		assertEquals(null, Global.user);
		assertEquals("", JPushInterface.getAlias());
		// The finished settings screen's result goes to the main screen through receiveResult;
		// after settling, the main screen must switch to its logged-out layout.
		shadowOf(main).receiveResult(more.getIntent(), MoreActivity.FINISH_CODE, null);
		AppDriver.settle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.unlogin_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.user_layout).getVisibility());
		Activity loggedOut = openCell(main, 5);
		// Once logged out, the logout button is hidden on a newly opened settings screen.
		assertEquals(View.GONE, loggedOut.findViewById(R.id.unlogin_btn).getVisibility());
	}

	@Test
	public void newVersionIsOfferedAndTheHotlineShowsInCity28() {
		// Version 16 is newer than the running one, so the dot shows and the version row opens a
		// dialog titled with the new version name instead of a toast.
		StubServer.setLatestVersion(16, "1.6");
		// This city is one where the hotline row is shown; tapping it places an ACTION_CALL whose
		// number carries an extension after the comma.
		System.setProperty("baidu.location.city", "芜湖");
		// System properties and StubServer's version are set through static calls, so the finally
		// block puts both back even if an assertion fails, leaving later tests their defaults.
		try {
			Activity more = openCell(AppDriver.launchMain("13900139000"), 5);
			assertEquals(View.VISIBLE, more.findViewById(R.id.iv_notification).getVisibility());
			AppDriver.click(more, R.id.more_version_layout);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("发现新版本 1.6", shadowOf(dialog).getTitle().toString());
			// The positive button starts an ACTION_VIEW intent on the package download URL rather
			// than downloading inside the app.
			answer(true);
			Intent download = shadowOf(more).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			assertEquals("http://api.decoration.example/apk/decoration.apk", download.getDataString());

			assertEquals(View.VISIBLE, more.findViewById(R.id.relative_service).getVisibility());
			AppDriver.click(more, R.id.relative_service);
			Intent call = shadowOf(more).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals("tel:4000000000,100", call.getDataString());
		} finally {
			StubServer.setLatestVersion(15, "1.5");
			System.clearProperty("baidu.location.city");
		}
	}

	@Test
	public void budgetPagePriceAndAForemanFromItsList() throws Exception {
		// Cell 4 opens the budget screen, whose web view loads the estimate page and registers its
		// bridge under the name the page script uses.
		Activity budget = openCell(AppDriver.launchMain("13800138000"), 4);
		WebView web = (WebView) budget.findViewById(R.id.webview);
		assertEquals("https://api.example/html/estimate.html", shadowOf(web).getLastLoadedUrl());
		Object bridge = shadowOf(web).getJavascriptInterface("myjavascript");
		assertEquals("android", page(bridge, "getApiKey"));
		// The price comes in with spaces around it and is shown trimmed behind the currency sign:
		// " 12000 " becomes ￥12000 in the fragment placed in budget_view.
		page(bridge, "showToast", " 12000 ", "1", "28");
		Fragment price = ((FragmentActivity) budget).getSupportFragmentManager().findFragmentById(R.id.budget_view);
		assertEquals("￥12000", ((TextView) price.getView().findViewById(R.id.price)).getText().toString());

		// nothing in the app fills the foreman list: the detail opens as a row's tap starts it
		Intent tap = new Intent(budget, DesignerPmDetailActivity.class).putExtra("id", "32").putExtra("name", "李工长");
		// The detail screen is started with the same id and name extras a list row's tap would
		// send, and its title shows the name.
		Activity detail = AppDriver.start(DesignerPmDetailActivity.class, tap);
		assertEquals("李工长", ((TextView) detail.findViewById(R.id.text_title_id)).getText().toString());

		// back to the page, which can price again; its own links stay inside, others go out
		budget.onBackPressed();
		AppDriver.settle();
		assertEquals(null, ((FragmentActivity) budget).getSupportFragmentManager().findFragmentById(R.id.budget_view));
		page(bridge, "showToast", "8000", "2", "28");
		price = ((FragmentActivity) budget).getSupportFragmentManager().findFragmentById(R.id.budget_view);
		assertEquals("￥8000", ((TextView) price.getView().findViewById(R.id.price)).getText().toString());
		// A link on the estimate pages' own host is loaded in the same web view, while a link to
		// another host starts an outside activity with that URL as its data.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://api.example/html/estimate2.html");
		assertEquals("https://api.example/html/estimate2.html", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.other.example/a.html");
		assertEquals("http://m.other.example/a.html", shadowOf(budget).getNextStartedActivity().getDataString());
	}

	/** Calls the bridge as the page's script does: off the main thread, and only methods exposed to pages. */
	private static Object page(final Object bridge, String name, final Object... args) throws Exception {
		// Every bridge method reached this way takes only String parameters, so the signature is
		// that many String types; any other method shape makes getMethod throw
		// NoSuchMethodException.
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		final Method method = bridge.getClass().getMethod(name, types);
		// WebView exposes only methods carrying JavascriptInterface to pages, so a method without
		// the annotation fails here even though reflection could still call it.
		assertNotNull(name + " is not exposed to the page", method.getAnnotation(JavascriptInterface.class));
		// A one-element array carries the return value out of the anonymous thread, because
		// captured locals must be effectively final.
		final Object[] result = new Object[1];
		// The call runs on a separate thread as page script calls do, so any UI change the bridge
		// makes must be posted to the main looper to show up.
		Thread js = new Thread() {
			public void run() {
				try {
					result[0] = method.invoke(bridge, args);
				} catch (Exception e) {
					// A reflective failure ends the worker thread with result[0] still null, so
					// the caller then gets null.
					throw new RuntimeException(e);
				}
			}
		};
		js.start();
		// join waits for the bridge method to return, then settle runs whatever it posted to the
		// main looper before the result is read.
		js.join();
		AppDriver.settle();
		return result[0];
	}


	private static Activity openCell(MainActivity main, int cell) {
		AppDriver.click(main, R.id.self_page);
		GridView grid = (GridView) main.findViewById(R.id.mine_gridview);
		// getChildAt counts laid-out children, so the grid must show at least cell + 1 cells;
		// position and id are both the cell index.
		grid.performItemClick(grid.getChildAt(cell), cell, cell);
		return AppDriver.next(main);
	}

	private static void answer(boolean ok) {
		// Acts on whichever alert dialog opened last, pressing the positive button for true and
		// the negative for false, then settles so the handler's work is done.
		ShadowAlertDialog.getLatestAlertDialog().getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		AppDriver.settle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int switchArt(Activity more) {
		// The switch's two states differ only in background drawable, so the resource id it was
		// created from tells the selected art from the normal art.
		return shadowOf(more.findViewById(R.id.push_switch).getBackground()).getCreatedFromResId();
	}
}
