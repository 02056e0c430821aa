/*
 * Robolectric tests for the store's promotion lists and rush-buy slots, run against StubServer
 * with a fixed server time. open starts the store tab at that time and taps one of its more
 * entries. rows reduces each list row to its name and price texts, so lists compare as plain
 * strings. The rush tests read each slot's fragment view and check its status text, countdown
 * seconds and rows, using StoreTest.tick to move the countdowns on.
 */
package com.jalrarix.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.activity.store.RushBuyListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Promotions: bargains, group buys, packages, rush-buy slots. */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

	private static Activity open(String serverNow, int moreId) {
		// Opens the store tab with a null phone, at the given server time.
		MainActivity main = StoreTest.storeTab(null, serverNow);
		AppDriver.click(StoreTest.shownTab(main).findViewById(moreId));
		return AppDriver.next(main);
	}

	/** The rows the list shows: the name and the price line of each. */
	private static List<String> rows(View list) {
		AdapterView<?> rows = (AdapterView<?>) ((PullToRefreshBase<?>) list).getRefreshableView();
		// The wrapped adapter skips the pull-to-refresh header and footer rows.
		Adapter adapter = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			List<String> texts = AppDriver.texts(adapter.getView(i, null, rows));
			// The first text is the item name and the last is the price line, joined by a space.
			out.add(texts.get(0) + " " + texts.get(texts.size() - 1));
		}
		return out;
	}

	/** Opens a promotion list, pages it to the end and sorts it by sales and by price. */
	private static void checkPromotion(int moreId, String title, int listId, int total, String first, String bySales,
			String byPrice) {
		Activity screen = open("2024-05-01 10:20:00", moreId);
		assertEquals(title, ((TextView) screen.findViewById(R.id.text_title_id)).getText().toString());
		View list = screen.findViewById(listId);
		assertEquals(12, rows(list).size());
		assertEquals(first, rows(list).get(0));
		// Pulling up loads the rest. Once every row is in, the mode drops to pull-from-start only,
		// so no further page is offered.
		StoreTest.pull((PullToRefreshBase<?>) list, false);
		assertEquals(total, rows(list).size());
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ((PullToRefreshBase<?>) list).getMode());
		// Changing the sort reloads from the first page of 12 rows, and pulling up again reaches
		// the same total.
		AppDriver.click(screen, R.id.sales_ranking);
		assertEquals(12, rows(list).size());
		assertEquals(bySales, rows(list).get(0));
		AppDriver.click(screen, R.id.price_ranking);
		assertEquals(byPrice, rows(list).get(0));
		StoreTest.pull((PullToRefreshBase<?>) list, false);
		assertEquals(total, rows(list).size());
		AppDriver.click(screen, R.id.default_ranking);
		assertEquals(first, rows(list).get(0));
	}

	@Test
	public void promotionListsPageAndSortByTheirTabs() {
		checkPromotion(R.id.bargain_layout, "本周特价", R.id.bargain_listview, 16, "马可波罗抛光砖800x800 特价 ￥115.20",
				"圣象复合地板 特价 ￥125.10", "东鹏抛光砖600x600 特价 ￥77.40");
		checkPromotion(R.id.group_layout, "今日团购", R.id.group_listview, 16, "马可波罗抛光砖800x800 团购价 ￥108.80",
				"圣象复合地板 团购价 ￥118.15", "东鹏抛光砖600x600 团购价 ￥73.10");
		checkPromotion(R.id.favourable_layout, "优惠包", R.id.favourable_listview, 13, "现代简约全屋主材包 套餐价 ￥29800",
				"卫浴三件套 套餐价 ￥4980", "阳台改造套餐 套餐价 ￥3800");
	}

	/** The view of the rush-buy slot tab at the position. */
	private static View slot(Activity rush, int position) {
		// FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
		// id>:<position>, which finds a slot's view without swiping to it.
		return ((FragmentActivity) rush).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.rush_pager + ":" + position).getView();
	}

	private static String status(View slot) {
		return ((TextView) slot.findViewById(R.id.status_tv)).getText().toString();
	}

	@Test
	public void rushSlotsShowTheirStateByTheServersTime() {
		// At 13:20 server time the 8-12 slot is over, 12-14 is running, and the later two are
		// waiting.
		Activity rush = open("2024-05-01 13:20:00", R.id.rush_layout);
		assertEquals(RushBuyListActivity.class, rush.getClass());
		assertEquals(Arrays.asList("掌上抢购", "8:00-12:00", "12:00-14:00", "14:00-18:00", "18:00-22:00"),
				AppDriver.texts(rush).subList(0, 5));

		View ended = slot(rush, 0);
		assertEquals("抢购已结束，去赶下一场抢购吧", status(ended));
		assertEquals(View.GONE, ended.findViewById(R.id.count_layout).getVisibility());
		assertEquals(View.GONE, ended.findViewById(R.id.tip_tv).getVisibility());
		assertEquals(12, rows(ended.findViewById(R.id.rushbuy_listview)).size());
		StoreTest.pull((PullToRefreshBase<?>) ended.findViewById(R.id.rushbuy_listview), false);
		assertEquals(16, rows(ended.findViewById(R.id.rushbuy_listview)).size());

		View running = slot(rush, 1);
		assertEquals("抢购中", status(running));
		assertEquals(Arrays.asList("抢购中", "距离本场结束"), AppDriver.texts(running).subList(0, 2));
		// Countdowns are in seconds. The running slot ends at 14:00, 40 minutes away, which is
		// also when 14-18 starts; 18-22 starts 4 h 40 min away.
		StoreTest.assertCountdown(40 * 60, running);
		assertEquals(Arrays.asList("东鹏抛光砖600x600 抢购价 ￥60.20", "诺贝尔仿古砖 抢购价 ￥78.40"),
				rows(running.findViewById(R.id.rushbuy_listview)).subList(0, 2));
		assertEquals(8, rows(running.findViewById(R.id.rushbuy_listview)).size());

		View next = slot(rush, 2);
		assertEquals(Arrays.asList("即将开抢", "距离本场开始"), AppDriver.texts(next).subList(0, 2));
		StoreTest.assertCountdown(40 * 60, next);
		View evening = slot(rush, 3);
		assertEquals("即将开抢", status(evening));
		StoreTest.assertCountdown(4 * 3600 + 40 * 60, evening);
		assertEquals(6, rows(evening.findViewById(R.id.rushbuy_listview)).size());
		// One 60 s tick takes the running countdown from 2400 to 2340 seconds.
		StoreTest.tick(60);
		StoreTest.assertCountdown(39 * 60, running);
	}

	@Test
	public void aSlotEndsInItsEndHourAndTheCountdownsMoveTheSlotsOn() {
		// at 12:30 the 8-12 slot is over, the 12-14 one runs
		Activity rush = open("2024-05-01 12:30:00", R.id.rush_layout);
		assertEquals("抢购已结束，去赶下一场抢购吧", status(slot(rush, 0)));
		assertEquals("抢购中", status(slot(rush, 1)));
		// At 12:30, 90 minutes remain until the 12-14 slot ends at 14:00.
		StoreTest.assertCountdown(90 * 60, slot(rush, 1));

		// 5 s before two: when the countdowns run out the 12-14 slot ends and the 14-18 one starts
		rush = open("2024-05-01 13:59:55", R.id.rush_layout);
		StoreTest.assertCountdown(5, slot(rush, 1));
		StoreTest.assertCountdown(5, slot(rush, 2));
		// The server clock is set to the hour before the countdowns run out, so what the screen
		// shows once they reach zero reflects 14:00. Slot 2 then counts the 4 hours to 18:00.
		StubServer.setNow("2024-05-01 14:00:00");
		StoreTest.tick(5);
		AppDriver.settle();
		assertEquals("抢购已结束，去赶下一场抢购吧", status(slot(rush, 1)));
		assertEquals("抢购中", status(slot(rush, 2)));
		StoreTest.assertCountdown(4 * 3600, slot(rush, 2));
		assertEquals("即将开抢", status(slot(rush, 3)));
	}
}
