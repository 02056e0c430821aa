/*
 * Covers the store tab, and holds helpers that TwinScreensTest also uses. storeTab fixes the
 * server's clock before launch, so the rush-buy slot and its countdown follow that time; tick then
 * moves the main looper's clock to run the countdown. pull, page and the other helpers reach
 * private fields of the list and pager libraries by reflection to do what a finger would. The
 * store tip shows once per process through Global.IS_TIP_SHOW, which each test clears to stand for
 * a fresh process.
 */
package com.jalrarix.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.activity.store.BargainBuyListActivity;
import com.jalrarix.decoration.activity.store.FavourablePackageListActivity;
import com.jalrarix.decoration.activity.store.GoodsListActivity;
import com.jalrarix.decoration.activity.store.GroupPurchaseListActivity;
import com.jalrarix.decoration.activity.store.RushBuyListActivity;
import com.jalrarix.decoration.activity.store.StoreAdWebActivity;
import com.jalrarix.decoration.dialog.StoreInstructionDialog;
import com.jalrarix.decoration.utils.Global;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The store tab. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	@Before
	public void newProcess() {
		// The flag is static and outlives a test, so without this reset the tip would never show
		// in a later test.
		Global.IS_TIP_SHOW = false;
	}

	static MainActivity storeTab(String phone, String serverNow) {
		// The server is set up before its clock, and the clock is set before launch, because the
		// tab's first load already reads the server time.
		AppDriver.server();
		StubServer.setNow(serverNow);
		MainActivity main = AppDriver.launchMain(phone);
		AppDriver.click(main, R.id.store_page);
		return main;
	}

	/** What a pull on the list does: its listener, as the pull's direction and the list's mode allow. */
	@SuppressWarnings({"rawtypes", "unchecked"})
	static void pull(PullToRefreshBase view, boolean down) {
		// Fails when the list's mode does not allow this direction, so the test cannot pull where
		// a user could not.
		assertTrue(down ? view.getMode().showHeaderLoadingLayout() : view.getMode().showFooterLoadingLayout());
		try {
			Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
			Field listener2 = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			listener.setAccessible(true);
			listener2.setAccessible(true);
			// A single OnRefreshListener handles both directions; only when none is set is the
			// two-way listener called for the given direction.
			if (listener.get(view) != null) {
				((PullToRefreshBase.OnRefreshListener) listener.get(view)).onRefresh(view);
			} else if (down) {
				((PullToRefreshBase.OnRefreshListener2) listener2.get(view)).onPullDownToRefresh(view);
			} else {
				((PullToRefreshBase.OnRefreshListener2) listener2.get(view)).onPullUpToRefresh(view);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		// Settles so the reload the listener starts has finished before the caller checks the
		// list.
		AppDriver.settle();
	}

	static void tapItem(View screen, int gridId, int position) {
		AdapterView<?> grid = (AdapterView<?>) screen.findViewById(gridId);
		// The item is clicked with a null view, so only the position, used as the id too, reaches
		// the listener.
		grid.performItemClick(null, position, position);
		AppDriver.settle();
	}

	/** The countdown shown (hh, mm, ss, two digits each) in seconds, checked within two seconds of the expected. */
	static void assertCountdown(int expected, View root) {
		int left = 0;
		for (int id : new int[] {R.id.hour_count_tv, R.id.minute_count_tv, R.id.second_count_tv}) {
			String t = ((TextView) root.findViewById(id)).getText().toString();
			// Each field must have exactly two digits, so a single-digit display fails.
			assertEquals(2, t.length());
			// Folds hours, minutes and seconds in base 60: 01, 40, 00 gives 1 × 3600 + 40 × 60 =
			// 6000.
			left = left * 60 + Integer.parseInt(t);
		}
		// Accepts the expected value or up to two seconds less, for time the countdown spends
		// running before the check.
		assertTrue("countdown " + left + " for " + expected, left <= expected && left >= expected - 2);
	}

	static void tick(int seconds) {
		// Moves the main looper's clock forward and runs the delayed messages due in that span,
		// which is what drives the countdown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The tab's view shown in the main screen. */
	static View shownTab(MainActivity main) {
		// Tabs stay as children of content and only the selected one is visible, so the first
		// visible child is the shown tab.
		ViewGroup content = (ViewGroup) main.findViewById(R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				return content.getChildAt(i);
			}
		}
		throw new AssertionError("no tab shown");
	}

	static List<String> grid(View screen, int id) {
		return AppDriver.texts(screen.findViewById(id));
	}

	@Test
	public void storeTabShowsItsSectionsAndOpensTheirScreens() {
		MainActivity main = storeTab(null, "2024-05-01 10:20:00");
		View tab = shownTab(main);
		// The tip opens as soon as the tab is first shown in this process, and the close button
		// hides it.
		Dialog tip = tip();
		assertTrue(tip.isShowing());
		AppDriver.click(tip.findViewById(R.id.close_btn));
		assertFalse(tip.isShowing());

		ViewPager ads = (ViewPager) tab.findViewById(R.id.ad_viewpager);
		assertEquals(3, ads.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) tab.findViewById(R.id.point_group)).getChildCount());
		// Setting the item without smooth scrolling makes page 1's view exist and be positioned at
		// once before it is found and clicked.
		ads.setCurrentItem(1, false);
		page(ads, 1).performClick();
		Activity web = AppDriver.next(main);
		assertEquals(StoreAdWebActivity.class, web.getClass());
		assertEquals("http://wap.decoration.example/store/floor.html", web.getIntent().getStringExtra("w_url"));
		// The ad screen loads its URL with the app flag and the chosen city id added as query
		// parameters.
		assertTrue(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl().startsWith(
				"http://wap.decoration.example/store/floor.html?app=1&CITY_ID="));

		assertEquals(Arrays.asList("建材", "家具", "家纺"), grid(tab, R.id.firstcate_gridview));
		// Position 1 is the second category; its code and id go to the goods list as extras and
		// its name becomes the title.
		tapItem(tab, R.id.firstcate_gridview, 1);
		Activity goods = AppDriver.next(main);
		assertTrue(goods instanceof GoodsListActivity);
		assertEquals("1003", goods.getIntent().getStringExtra("t_code"));
		assertEquals("24", goods.getIntent().getStringExtra("t_id"));
		assertEquals("家具", ((TextView) goods.findViewById(R.id.title)).getText().toString());

		assertEquals(Arrays.asList("现代简约全屋主材包", "套餐价 ￥29800", "北欧风主材包", "套餐价 ￥26800", "新中式主材包",
				"套餐价 ￥35800", "欧式全屋主材包", "套餐价 ￥39800"), grid(tab, R.id.favourable_gridview));
		// 10:20 is in the 8-12 slot: its first goods at the rush price, 1 h 40 min to go
		assertEquals(Arrays.asList("马可波罗抛光砖800x800", "抢购价 ￥89.60", "东鹏抛光砖600x600", "抢购价 ￥60.20",
				"蒙娜丽莎仿古砖", "抢购价 ￥68.60"), grid(tab, R.id.rushbuy_gridview));
		// From 10:20 to the end of the 8 to 12 slot is 1 h 40 min, 6000 seconds.
		assertCountdown(6000, tab);
		// 65 seconds on the looper clock lowers the display to 5935.
		tick(65);
		assertCountdown(6000 - 65, tab);
		assertEquals(8, grid(tab, R.id.group_gridview).size());
		assertEquals(Arrays.asList("马可波罗抛光砖800x800", "团购价 ￥108.80"), grid(tab, R.id.group_gridview).subList(0, 2));
		assertEquals(Arrays.asList("马可波罗抛光砖800x800", "特价 ￥115.20"), grid(tab, R.id.bargain_gridview).subList(0, 2));
		assertEquals(2, ((ViewPager) tab.findViewById(R.id.bottom_ad_viewpager)).getAdapter().getCount());
		assertEquals(2, ((ViewGroup) tab.findViewById(R.id.bottom_point_group)).getChildCount());

		int[] more = {R.id.favourable_layout, R.id.rush_layout, R.id.group_layout, R.id.bargain_layout};
		Class<?>[] opens = {FavourablePackageListActivity.class, RushBuyListActivity.class, GroupPurchaseListActivity.class,
				BargainBuyListActivity.class};
		for (int i = 0; i < more.length; i++) {
			// Each more link starts its list screen, checked in the order of the two arrays.
			tab.findViewById(more[i]).performClick();
			assertEquals(opens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		// a pull reloads at the server's new time; at 12:00 the countdown's end reloads the 12-14 slot
		StubServer.setNow("2024-05-01 11:59:50");
		// At 11:59:50 the reload leaves 10 seconds, and 3 seconds later 7 remain.
		pull((PullToRefreshBase) tab.findViewById(R.id.pull_refresh_scrollview), true);
		assertCountdown(10, tab);
		tick(3);
		assertCountdown(7, tab);
		// The server clock moves to 12:00 before the countdown runs out, so the reload at zero
		// fetches the 12 to 14 slot: two hours, 7200 seconds, and other first goods.
		StubServer.setNow("2024-05-01 12:00:00");
		tick(7);
		AppDriver.settle();
		assertCountdown(7200, tab);
		assertEquals(Arrays.asList("东鹏抛光砖600x600", "抢购价 ￥60.20"), grid(tab, R.id.rushbuy_gridview).subList(0, 2));
	}

	/** The view of the pager's page at the position. */
	static View page(ViewPager pager, int position) {
		try {
			// Children of a ViewPager are not ordered by adapter position, so its private
			// infoForChild and ItemInfo.position map each child to its page.
			Method info = ViewPager.class.getDeclaredMethod("infoForChild", View.class);
			Field pos = Class.forName("android.support.v4.view.ViewPager$ItemInfo").getDeclaredField("position");
			info.setAccessible(true);
			pos.setAccessible(true);
			for (int i = 0; i < pager.getChildCount(); i++) {
				Object item = info.invoke(pager, pager.getChildAt(i));
				if (item != null && pos.getInt(item) == position) {
					return pager.getChildAt(i);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		// Reached when the page has no child, for example one beyond the pager's offscreen limit.
		throw new AssertionError("no page " + position);
	}

	@Test
	public void tipShowsOncePerStartUntilToldNotTo() {
		MainActivity main = storeTab(null, "2024-05-01 10:20:00");
		Dialog tip = tip();
		assertTrue(tip.isShowing());
		View box = tip.findViewById(R.id.no_show_img);
		// Two clicks leave the do-not-show box as it started, unticked.
		AppDriver.click(box);
		AppDriver.click(box);
		AppDriver.click(tip.findViewById(R.id.close_btn));
		// other tabs and back in the same start: no tip
		AppDriver.click(main, R.id.index_page);
		AppDriver.click(main, R.id.store_page);
		// Switching tabs and back shows no new dialog: the last tip is still the one already
		// closed.
		assertEquals(tip, tip());
		assertFalse(tip.isShowing());

		// the box left unticked: the next start shows it again; ticked: never again
		Global.IS_TIP_SHOW = false;
		storeTab(null, "2024-05-01 10:20:00");
		assertTrue(tip != tip() && tip().isShowing());
		tip = tip();
		// This time the box is ticked, so on the next start no new dialog is shown and tip() still
		// returns the old one.
		AppDriver.click(tip.findViewById(R.id.no_show_img));
		AppDriver.click(tip.findViewById(R.id.close_btn));
		Global.IS_TIP_SHOW = false;
		storeTab(null, "2024-05-01 10:20:00");
		assertEquals(tip, tip());
	}

	/** The store tip shown last. */
	static Dialog tip() {
		Dialog last = null;
		// Scans every dialog shown so far and keeps the last store tip, returning null when none
		// was shown.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof StoreInstructionDialog) {
				last = d;
			}
		}
		return last;
	}
}
