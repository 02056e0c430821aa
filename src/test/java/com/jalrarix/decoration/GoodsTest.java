/*
 * Robolectric tests of store goods. They open a category from the store tab into
 * GoodsListActivity, then page, sort, and narrow it with CategoryFilterActivity, whose result is
 * fed back by hand. They then open GoodsDetailActivity for pictures, specs, per-user collecting
 * and related goods. The last test holds AsyncTask work back to check the detail screen when
 * loading is cancelled. The helpers category, list, names, tap and text are shared by all three
 * tests.
 */
package com.jalrarix.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalrarix.decoration.activity.BaiduTalkWebActivity;
import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.activity.store.CategoryFilterActivity;
import com.jalrarix.decoration.activity.store.GoodsDetailActivity;
import com.jalrarix.decoration.activity.store.GoodsListActivity;
import com.jalrarix.decoration.activity.user.LoginActivity;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.dialog.FeatureDialog;
import com.jalrarix.decoration.dialog.MyLoadingDialog;
import com.jalrarix.decoration.utils.Global;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

/** Goods: list, filter, detail. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

	@Before
	public void newProcess() {
		Global.user = null;
		Global.isLogin = false;
		MyApplication.isLogin = false;
		// The cookie store is cleared as well, so a session from an earlier test's login is not
		// carried into a logged-out test.
		MyApplication.cookieStore = null;
	}

	/** The store tab's category at the position, opened. */
	private static Activity category(String phone, int position) {
		// Opens the store tab for the phone (null means logged out) at a fixed time, taps the
		// first-level category at the position, and returns the screen that tap started.
		MainActivity main = StoreTest.storeTab(phone, "2024-05-01 10:20:00");
		StoreTest.tapItem(StoreTest.shownTab(main), R.id.firstcate_gridview, position);
		return AppDriver.next(main);
	}

	private static AdapterView<?> list(Activity screen, int id) {
		View v = screen.findViewById(id);
		// Goods grids are wrapped in pull-to-refresh views, so the inner adapter view is
		// unwrapped. Plain lists are returned as they are.
		return (AdapterView<?>) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
	}

	/** The names of the goods in the list, in order. */
	private static List<String> names(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(((com.jalrarix.decoration.model.Goods) list.getAdapter().getItem(i)).getG_name());
		}
		return out;
	}

	private static void tap(Activity screen, int listId, int position) {
		// A null view is passed because only the position matters for the item click. settle runs
		// the work the click posts.
		list(screen, listId).performItemClick(null, position, position);
		AppDriver.settle();
	}

	private static String text(Object root, int id) {
		// Accepts either an activity or a view as the root to search.
		View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/**
	 * The first page holds 12 goods, and one pull from the end adds the thirteenth. The list then
	 * only allows pulling from the start. Each ranking button reloads a first page in its own
	 * order, and the new ranking shows its underline and hides the price one. A filter result
	 * retitles the list and keeps the current ranking.
	 */
	@Test
	public void goodsListPagesSortsAndNarrowsByTheFilter() {
		Activity goods = category(null, 0);
		assertEquals(GoodsListActivity.class, goods.getClass());
		assertEquals("建材", text(goods, R.id.title));
		AdapterView<?> grid = list(goods, R.id.goods_gridview);
		assertEquals(12, grid.getAdapter().getCount());
		assertEquals("马可波罗抛光砖800x800", names(grid).get(0));
		StoreTest.pull((PullToRefreshBase<?>) goods.findViewById(R.id.goods_gridview), false);
		assertEquals(13, grid.getAdapter().getCount());
		assertEquals("科勒台上盆", names(grid).get(12));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ((PullToRefreshBase<?>) goods.findViewById(R.id.goods_gridview)).getMode());

		AppDriver.click(goods, R.id.sales_ranking);
		assertEquals(Arrays.asList("圣象复合地板", "东鹏抛光砖600x600", "马可波罗抛光砖800x800"), names(grid).subList(0, 3));
		// A ranking reloads from the first page, so the extra paged item is gone and the count is
		// 12 again.
		assertEquals(12, grid.getAdapter().getCount());
		AppDriver.click(goods, R.id.price_ranking);
		assertEquals(Arrays.asList("东鹏抛光砖600x600", "蒙娜丽莎仿古砖"), names(grid).subList(0, 2));
		assertEquals(Arrays.asList("东鹏抛光砖600x600", "￥86.00"), AppDriver.texts(grid.getChildAt(0)));
		AppDriver.click(goods, R.id.new_ranking);
		assertEquals("恒洁恒温花洒", names(grid).get(0));
		assertEquals(View.VISIBLE, goods.findViewById(R.id.new_line).getVisibility());
		assertEquals(View.INVISIBLE, goods.findViewById(R.id.price_line).getVisibility());

		AppDriver.click(goods, R.id.filter_btn);
		Activity filter = AppDriver.next(goods);
		assertEquals(CategoryFilterActivity.class, filter.getClass());
		assertEquals("22", filter.getIntent().getStringExtra("t_id"));
		assertEquals(Arrays.asList("瓷砖", "地板", "卫浴"), AppDriver.texts(filter.findViewById(R.id.listview)));
		assertEquals(Arrays.asList("全部", "抛光砖", "仿古砖"), AppDriver.texts(filter.findViewById(R.id.right_listview)));
		// Choosing left row 1 replaces the right list with that row's children.
		tap(filter, R.id.listview, 1);
		assertEquals(Arrays.asList("全部", "实木地板", "复合地板"), AppDriver.texts(filter.findViewById(R.id.right_listview)));
		tap(filter, R.id.right_listview, 1);
		tap(filter, R.id.right_listview, 2);
		AppDriver.click(filter.findViewById(R.id.include_id).findViewById(R.id.text_area_id));
		assertTrue(filter.isFinishing());
		// Two chosen children are sent as their codes joined by a comma, in the order they were
		// chosen.
		assertEquals("10010201,10010202", shadowOf(filter).getResultIntent().getStringExtra("t_code"));
		// The filter's own intent is used as the request, and its result is delivered to the goods
		// list by hand.
		shadowOf(goods).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		AppDriver.settle();
		assertEquals("地板", text(goods, R.id.title));
		// newest first, as the tab still asks
		assertEquals(Arrays.asList("安信实木地板", "德尔复合地板", "大自然实木地板", "圣象复合地板"), names(grid));

		// 全部 after a child takes the whole parent again
		AppDriver.click(goods, R.id.filter_btn);
		filter = AppDriver.next(goods);
		tap(filter, R.id.right_listview, 2);
		tap(filter, R.id.right_listview, 0);
		AppDriver.click(filter.findViewById(R.id.include_id).findViewById(R.id.text_area_id));
		// Picking row 0 after a child drops the child and sends only the parent's code.
		assertEquals("100101", shadowOf(filter).getResultIntent().getStringExtra("t_code"));
		shadowOf(goods).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		AppDriver.settle();
		assertEquals("瓷砖", text(goods, R.id.title));
		assertEquals(Arrays.asList("蒙娜丽莎仿古砖", "东鹏抛光砖600x600", "诺贝尔仿古砖", "马可波罗抛光砖800x800"), names(grid));

		// categories that can't be had leave nothing to confirm
		StubServer.answerNextWithErrorPage("shopGoodsTypeAction_getChildList");
		// The error page answers the next child-list request. The filter then shows the
		// server-error toast, has nothing chosen, and confirming leaves it open.
		AppDriver.click(goods, R.id.filter_btn);
		filter = AppDriver.next(goods);
		assertEquals("服务器异常，请稍后重试", AppDriver.toast());
		AppDriver.click(filter.findViewById(R.id.include_id).findViewById(R.id.text_area_id));
		assertFalse(filter.isFinishing());
	}

	/**
	 * Tapping grid position 4 opens goods 5 with its id and fashion id as string extras. The
	 * picture pager has as many dots as pictures, and only the current one is enabled. Collecting
	 * as a logged-in user changes the label and disables the button. The liked goods open their
	 * own detail.
	 */
	@Test
	public void goodsDetailShowsPicturesSpecsAndLikesAndCollectsForTheUser() {
		Activity goods = category("13800138000", 0);
		tap(goods, R.id.goods_gridview, 4);
		Activity detail = AppDriver.next(goods);
		assertEquals(GoodsDetailActivity.class, detail.getClass());
		assertEquals("5", detail.getIntent().getStringExtra("g_id"));
		assertEquals("F5", detail.getIntent().getStringExtra("g_fashionid"));
		assertEquals("大自然实木地板", text(detail, R.id.goods_name));
		assertEquals("￥368.00", text(detail, R.id.goods_price));
		ViewPager pictures = (ViewPager) detail.findViewById(R.id.ad_viewpager);
		ViewGroup dots = (ViewGroup) detail.findViewById(R.id.point_group);
		assertEquals(3, pictures.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		pictures.setCurrentItem(2);
		AppDriver.settle();
		assertTrue(dots.getChildAt(2).isEnabled() && !dots.getChildAt(0).isEnabled());

		AppDriver.click(detail, R.id.choose_spec_layout);
		Dialog spec = ShadowDialog.getLatestDialog();
		assertTrue(spec instanceof FeatureDialog && spec.isShowing());
		assertEquals(Arrays.asList("大自然实木地板", "￥368.00", "规格", "910x125", "1210x165"),
				AppDriver.texts(spec.getWindow().getDecorView()));
		spec.dismiss();

		assertEquals("收藏", text(detail, R.id.collect_tv));
		AppDriver.click(detail, R.id.collect_layout);
		assertEquals("收藏成功！", AppDriver.toast());
		assertEquals("已收藏", text(detail, R.id.collect_tv));
		assertFalse(detail.findViewById(R.id.collect_layout).isEnabled());

		AdapterView<?> likes = list(detail, R.id.youlike_gridview);
		assertEquals(Arrays.asList("圣象复合地板", "东鹏抛光砖600x600", "马可波罗抛光砖800x800"), names(likes));
		tap(detail, R.id.youlike_gridview, 0);
		Activity other = AppDriver.next(detail);
		assertEquals("圣象复合地板", text(other, R.id.goods_name));
		assertEquals("收藏", text(other, R.id.collect_tv));
		AppDriver.click(other, R.id.connect_layout);
		// The chat screen is checked from its intent without being started.
		assertEquals(BaiduTalkWebActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());

		// the collect is kept for this user: the goods opens collected again
		tap(goods, R.id.goods_gridview, 4);
		assertEquals("已收藏", text(AppDriver.next(goods), R.id.collect_tv));
	}

	/**
	 * Logged out, collect opens login and leaves the label unchanged. Collects are kept per user,
	 * so one user's collect does not show for another. With network work held back and the loading
	 * dialog cancelled, the spec panel does not open and the name stays empty.
	 */
	@Test
	public void collectNeedsLoginAndIsPerUserAndSpecsWaitForTheGoods() {
		Activity goods = category(null, 0);
		tap(goods, R.id.goods_gridview, 0);
		Activity detail = AppDriver.next(goods);
		AppDriver.click(detail, R.id.collect_layout);
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertEquals("收藏", text(detail, R.id.collect_tv));

		// user 2 collects goods 1; user 1 does not see it collected
		goods = category("13900139000", 0);
		tap(goods, R.id.goods_gridview, 0);
		detail = AppDriver.next(goods);
		AppDriver.click(detail, R.id.collect_layout);
		assertEquals("已收藏", text(detail, R.id.collect_tv));
		goods = category("13800138000", 0);
		tap(goods, R.id.goods_gridview, 0);
		assertEquals("收藏", text(AppDriver.next(goods), R.id.collect_tv));

		// on a slow network the loading is cancelled with back: the spec panel has no goods to show yet
		tap(goods, R.id.goods_gridview, 1);
		// getNextStartedActivity takes the intent off the queue without starting it. The detail is
		// then built by hand after the executor is replaced, so its loading never runs.
		Intent open = shadowOf(goods).getNextStartedActivity();
		List<Runnable> held = new ArrayList<Runnable>();
		// Each AsyncTask runnable is added to held and never run, which stands for a network that
		// has not answered yet.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		detail = Robolectric.buildActivity(GoodsDetailActivity.class, open).setup().get();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof MyLoadingDialog && d.isShowing()) {
				// Back on the showing loading dialog cancels the load, as a person pressing back
				// would.
				d.onBackPressed();
			}
		}
		// The number of shown dialogs is recorded so that the spec click can be checked not to add
		// one.
		int shown = ShadowDialog.getShownDialogs().size();
		AppDriver.click(detail, R.id.choose_spec_layout);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		assertEquals("", text(detail, R.id.goods_name));
		// Removing the override keeps later tests from running with their AsyncTask work held
		// back.
		ShadowPausedAsyncTask.overrideExecutor(null);
	}
}
