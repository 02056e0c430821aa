/*
 * Checks the main screen's five-tab shell, the free design entry, the double back press to exit,
 * the update dialog and what a tapped push notification opens. TABS, LABELS and PAGES are parallel
 * arrays indexed by tab number, with home at 0 and the me tab at 4, and assertShows reads all
 * three for one index. openPush sends the push library's broadcast through the application. It
 * then follows the splash screen that broadcast starts and returns the screen the splash goes on
 * to.
 */
package com.jalrarix.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalrarix.decoration.activity.GuidePageActivity;
import com.jalrarix.decoration.activity.HyAppBrowser;
import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.activity.ScheduleDetailActivity;
import com.jalrarix.decoration.activity.StartActivity;
import com.jalrarix.decoration.activity.WantFreeDesignActivity;
import com.jalrarix.decoration.activity.user.MyMessageDetailActivity;
import com.jalrarix.decoration.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/** The main shell and an opened push. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
	/**
	 * The three arrays must keep the same tab order: index i in each refers to the same tab.
	 */
	private static final int[] TABS = {R.id.index_page, R.id.style_picture_page, R.id.decoration_live_page, R.id.store_page, R.id.self_page};
	private static final int[] LABELS = {R.id.txt_index, R.id.txt_style_picture, R.id.txt_decoration_live, R.id.txt_store, R.id.txt_self};
	/** A view only each tab's page has. */
	private static final int[] PAGES = {R.id.text_shouye_id, R.id.diy_gridview, R.id.live_gridview, R.id.firstcate_gridview, R.id.mine_gridview};

	@Test
	public void tabsFreeDesignButtonAndBackTwice() throws Exception {
		MainActivity main = AppDriver.launchMain(null);
		assertShows(main, 0);
		// Each tab is left for a different one, and the me tab is visited twice.
		for (int tab : new int[]{4, 2, 1, 3, 0, 4}) {
			AppDriver.click(main, TABS[tab]);
			assertShows(main, tab);
		}
		// turned and built again by the system, the shell shows one page: home
		ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
		AppDriver.click(turned.get(), TABS[4]);
		// After a recreate the shell comes back on home even though tab 4 was selected, and still
		// shows exactly one page.
		turned.recreate();
		AppDriver.settle();
		assertShows(turned.get(), 0);

		AppDriver.click(main, R.id.house_type_upload_img);
		Activity browser = AppDriver.next(main);
		assertTrue(browser instanceof HyAppBrowser);
		assertEquals("我要免费设计", ((TextView) browser.findViewById(R.id.text_title_id)).getText().toString());
		assertEquals("http://wap.decor-app.example/mfsj/index.html",
				shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
		AppDriver.click(browser, R.id.ll_button_goto);
		// The browser's button closes the browser and starts the free design form.
		assertTrue(browser.isFinishing());
		assertTrue(AppDriver.next(browser) instanceof WantFreeDesignActivity);

		main.onBackPressed();
		assertEquals("再按一次退出系统", AppDriver.toast());
		// 2100 ms outlasts the window in which a second press exits, so the next press only warns
		// again; the press after that falls inside the window and finishes the shell.
		Thread.sleep(2100);
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void updateDialogOnlyWhenServerHasNewerVersion() {
		// With the server's latest version at 15 no update dialog appears; raising it to 16 makes
		// the next start show one, titled with the version name.
		StubServer.setLatestVersion(15, "1.5");
		AppDriver.launchMain(null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		StubServer.setLatestVersion(16, "1.6");
		try {
			Activity main = AppDriver.next(AppDriver.launch());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertNotNull(dialog);
			assertEquals("发现新版本 1.6", shadowOf(dialog).getTitle().toString());
			// The positive button starts a screen whose data is the download link.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppDriver.settle();
			Intent download = shadowOf(main).getNextStartedActivity();
			assertEquals("http://api.decoration.example/apk/decoration.apk", String.valueOf(download.getData()));
		} finally {
			// Restores the default so that later tests start with no update dialog.
			StubServer.setLatestVersion(15, "1.5");
		}
	}

	@Test
	public void openedPushShowsMessageOrNodeThenMeTab() {
		// a push without a message or node starts the app as usual (a first start: the guide)
		assertTrue(openPush("{}") instanceof GuidePageActivity);

		// The message id from the push reaches the detail screen as an extra, and back from that
		// screen lands on the shell's me tab.
		Activity message = openPush("{\"m_id\":\"501\"}");
		assertTrue(message instanceof MyMessageDetailActivity);
		assertEquals("501", message.getIntent().getStringExtra("m_id"));
		AppDriver.waitFor(() -> AppDriver.texts(message).contains("您的装修项目已开工"));
		AppDriver.click(message, R.id.back_btn);
		assertShows((MainActivity) AppDriver.next(message), 4);

		Activity detail = openPush("{\"schedule_id\":\"901\",\"schedule_status\":\"3\"}");
		assertTrue(detail instanceof ScheduleDetailActivity);
		assertEquals("901", detail.getIntent().getStringExtra("schedule_id"));
		assertEquals("3", detail.getIntent().getStringExtra("schedule_status"));
		AppDriver.waitFor(() -> AppDriver.texts(detail).contains("开工交底"));
		AppDriver.click(detail, R.id.back_btn);
		assertShows((MainActivity) AppDriver.next(detail), 4);
	}

	/** The push service's broadcast for a tapped notification; returns the screen the splash goes on to. */
	private static Activity openPush(String extras) {
		AppDriver.server();
		// A stored user id and phone make the splash start as a logged-in user.
		SpUtils.put(RuntimeEnvironment.getApplication(), "LOGIN__U_ID", "1");
		SpUtils.put(RuntimeEnvironment.getApplication(), "LOGIN_PHONE", "13800138000");
		// The receiver is reached through this action and the app's category, and the push fields
		// travel as one JSON string under the library's extra key.
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.jalrarix.decoration")
				.putExtra(JPushInterface.EXTRA_EXTRA, extras);
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		AppDriver.settle();
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// For every push here the receiver opens the splash screen first.
		assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
		final Activity splash = AppDriver.start(StartActivity.class, start);
		// The splash moves on after a delay, so the test waits until it has queued its next start.
		AppDriver.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return AppDriver.next(splash);
	}

	private static void assertShows(MainActivity main, int tab) {
		for (int i = 0; i < TABS.length; i++) {
			// Only the selected tab's label is green; every other label must be gray.
			int colour = main.getResources().getColor(i == tab ? R.color.tab_menu_green : R.color.tab_menu_gray);
			assertEquals(colour, ((TextView) main.findViewById(LABELS[i])).getCurrentTextColor());
		}
		ViewGroup content = (ViewGroup) main.findViewById(R.id.content);
		int shown = 0;
		// Exactly one page in the content container may be visible, and it must hold the view that
		// only that tab's page has.
		for (int i = 0; i < content.getChildCount(); i++) {
			View page = content.getChildAt(i);
			if (page.getVisibility() == View.VISIBLE) {
				shown++;
				assertNotNull(page.findViewById(PAGES[tab]));
			}
		}
		assertEquals(1, shown);
	}
}
