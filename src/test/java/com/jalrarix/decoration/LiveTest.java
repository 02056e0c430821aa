/*
 * Drives the live-sites tab and a live site's screen in Robolectric, with StubServer answering the
 * app's requests. Each test launches the main screen through AppDriver and opens the live tab with
 * liveTab. It then reaches deeper screens with openSite, node and tapTab, settling the main looper
 * after every step before it asserts. Rows are read by asking an adapter to build a fresh row
 * view, so a row need not be on screen. The static helpers are shared with other tests. freshStart
 * resets the static city and login fields in Global and MyApplication, because they outlive any
 * one activity.
 */
package com.jalrarix.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalrarix.decoration.activity.BigPictureShowActivity;
import com.jalrarix.decoration.activity.DecorationLiveDetailActivity2;
import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.activity.SharePlatformActivity;
import com.jalrarix.decoration.activity.SupervisorReportActivity;
import com.jalrarix.decoration.activity.SupervisorReportDetailActivity;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.utils.Global;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import org.robolectric.shadows.ShadowInstrumentation;

import stubserver.StubServer;

/** The live sites tab and a live site's nodes. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

	@Before
	public void freshStart() {
		// The chosen city and the login flags are static and last for the whole test process, so
		// every test starts with no chosen city and nobody logged in; the location property is set
		// before any launch can read it.
		System.setProperty("baidu.location.city", "合肥市");
		Global.CHOOSE_CITYID = "";
		Global.CHOOSE_CITYNAME = "";
		Global.user = null;
		Global.isLogin = MyApplication.isLogin = false;
	}

	@After
	public void noFix() {
		// A system property stays set for the rest of the JVM, so the one set in freshStart is
		// cleared after each test.
		System.clearProperty("baidu.location.city");
	}

	/** The live tab of a freshly started app, once its grid has loaded; returns the tab's root view. */
	static View liveTab(MainActivity main) {
		AppDriver.click(main, R.id.decoration_live_page);
		View v = main.findViewById(R.id.live_gridview);
		// Walks up from the grid until its parent is the content container, which leaves v on the
		// tab's own root; the grid must sit inside that container, or the walk runs past the top
		// of the view tree.
		while (((View) v.getParent()).getId() != R.id.content) {
			v = (View) v.getParent();
		}
		final GridView grid = (GridView) v.findViewById(R.id.live_gridview);
		// The grid fills from a server reply that arrives later, so the tab is returned only once
		// the adapter holds at least one item.
		AppDriver.waitFor(() -> grid.getAdapter().getCount() > 0);
		return v;
	}

	static GridView grid(View tab) {
		return (GridView) tab.findViewById(R.id.live_gridview);
	}

	static List<String> cell(AdapterView<?> list, int i) {
		// Builds row i afresh from the adapter with no view to reuse, so the texts come from the
		// data even for rows that are off screen or not laid out.
		return AppDriver.texts(list.getAdapter().getView(i, null, list));
	}

	static void tap(AdapterView<?> list, int i) {
		// Passes the position as the row id as well, then settles so whatever the click starts or
		// loads has run.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		AppDriver.settle();
	}

	/** Pulls the list up to load more (only when its mode allows it). */
	static void pullUp(PullToRefreshBase<?> view) throws Exception {
		// false pulls from the end, which asks for the next page.
		StoreTest.pull(view, false);
	}

	/** Taps the grid cell and opens the live site it starts. */
	static DecorationLiveDetailActivity2 openSite(MainActivity main, View tab, int cell) {
		tap(grid(tab), cell);
		// The cast fails with ClassCastException if the tapped cell starts any other screen.
		return (DecorationLiveDetailActivity2) AppDriver.next(main);
	}

	static View node(Activity site, int i) {
		ViewPager pager = (ViewPager) site.findViewById(R.id.view_page);
		// Takes node i's fragment from the pager's adapter and returns that fragment's view.
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
	}

	static void tapTab(Activity site, int i) {
		// The indicator's first child holds one view per tab in pager order, so child i is the tab
		// of node i.
		AppDriver.click(((ViewGroup) ((ViewGroup) site.findViewById(R.id.tab_Page_Indicator)).getChildAt(0)).getChildAt(i));
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Comes back to the screen after the one it opened has finished. */
	static void resume(Activity a) {
		// Pausing and then resuming runs the screen's resume work, as when the screen above it
		// finishes; settle lets any reload that starts complete.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(a);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(a);
		AppDriver.settle();
	}

	@Test
	public void liveTabShowsRecommendsPagesAndSearches() throws Exception {
		MainActivity main = AppDriver.launchMain(null);
		View tab = liveTab(main);
		// Three recommended sites give three banner pages and one dot for each.
		assertEquals(3, ((ViewPager) tab.findViewById(R.id.rec_viewpager)).getAdapter().getCount());
		assertEquals(3, ((ViewGroup) tab.findViewById(R.id.point_group)).getChildCount());
		assertEquals(12, grid(tab).getAdapter().getCount());
		assertEquals("[滨湖世纪城 三室两厅, 现代简约, 128㎡, 浏览：]", cell(grid(tab), 0).subList(0, 4).toString());
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) tab.findViewById(R.id.pull_refresh_scrollview);
		// The next page request gets an error page: the error toast shows and the grid keeps its
		// 12 cells, and the following pull asks for that page again.
		StubServer.answerNextWithErrorPage("projectAction_getProjectList");
		pullUp(pull);
		assertEquals("服务器异常，请稍后重试", AppDriver.toast());
		assertEquals(12, grid(tab).getAdapter().getCount());
		pullUp(pull);
		// The retried page brings one site, so 12 + 1 = 13; after this page the footer loading
		// layout is switched off.
		assertEquals(13, grid(tab).getAdapter().getCount());
		assertFalse(pull.getMode().showFooterLoadingLayout());
		ViewPager banner = (ViewPager) tab.findViewById(R.id.rec_viewpager);
		// Moves the banner, refreshes from the start, then moves it again; afterwards exactly one
		// of the three dots may be enabled, so a refresh must not leave an old dot lit.
		banner.setCurrentItem(2);
		StoreTest.pull(pull, true);
		banner.setCurrentItem(1);
		int lit = 0;
		for (int i = 0; i < 3; i++) {
			lit += ((ViewGroup) tab.findViewById(R.id.point_group)).getChildAt(i).isEnabled() ? 1 : 0;
		}
		assertEquals(1, lit);

		AppDriver.click(tab.findViewById(R.id.search_image_id));
		Activity search = AppDriver.next(main);
		GridView hot = (GridView) search.findViewById(R.id.hot_gridview);
		assertEquals(9, hot.getAdapter().getCount());
		// Tapping the second hot word fills the community field with that word.
		tap(hot, 1);
		assertEquals("万科", ((EditText) search.findViewById(R.id.community_txt)).getText().toString());
		AppDriver.click(search, R.id.choose_house_type);
		ListView structures = null;
		// Several dialogs may have been shown during this test; the last one still showing that
		// holds the structure list is the one kept.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			structures = d.isShowing() && d.findViewById(R.id.structure_listview) != null ? (ListView) d.findViewById(R.id.structure_listview) : structures;
		}
		assertEquals("全部", cell(structures, 0).get(0));
		// Picking a row writes its name onto the house type button.
		tap(structures, 3);
		assertEquals("三室两厅", text(search.getWindow().getDecorView(), R.id.choose_house_type));
		AppDriver.click(search, R.id.search_btn);
		// The search button finishes the search screen; resume brings the tab back to the front so
		// it runs the new query.
		assertTrue(search.isFinishing());
		resume(main);
		// The keyword line joins the structure and the community with two spaces, and the query
		// returns a single site.
		assertEquals("三室两厅  万科", text(tab, R.id.keyword));
		assertEquals(1, grid(tab).getAdapter().getCount());
		assertEquals("万科城市之光 三室两厅", cell(grid(tab), 0).get(0));
	}

	@Test
	public void anotherCityReloadsTheGridFromItsFirstPage() throws Exception {
		MainActivity main = AppDriver.launchMain(null);
		View tab = liveTab(main);
		assertEquals("合肥", text(tab, R.id.tv_right));
		// The second page is loaded first, so the city change must restart paging rather than
		// continue it.
		pullUp((PullToRefreshBase<?>) tab.findViewById(R.id.pull_refresh_scrollview));
		assertEquals(13, grid(tab).getAdapter().getCount());

		chooseCity(main, tab.findViewById(R.id.tv_right), "芜湖");
		assertEquals("芜湖", text(tab, R.id.tv_right));
		// The new city's grid and banner replace the old ones instead of adding to them: one site
		// and one banner page.
		assertEquals(1, grid(tab).getAdapter().getCount());
		assertEquals("镜湖万达华府 三室两厅", cell(grid(tab), 0).get(0));
		assertEquals(1, ((ViewPager) tab.findViewById(R.id.rec_viewpager)).getAdapter().getCount());

		chooseCity(main, tab.findViewById(R.id.tv_right), "合肥");
		// Back in the first city the grid shows its first page of 12 again, and one more pull
		// gives 13 as at the start, which shows the page counter was reset as well.
		assertEquals(12, grid(tab).getAdapter().getCount());
		pullUp((PullToRefreshBase<?>) tab.findViewById(R.id.pull_refresh_scrollview));
		assertEquals(13, grid(tab).getAdapter().getCount());
	}

	/** Picks a hot city on the city screen the city button opens, and confirms it. */
	static void chooseCity(Activity screen, View cityButton, String name) {
		AppDriver.click(cityButton);
		Activity cities = AppDriver.next(screen);
		// The hot city list is found anywhere in the screen's view tree by hotCities.
		ListView hot = hotCities(cities.getWindow().getDecorView());
		int city = -1;
		// Keeps the last row whose texts include the name; with no match city stays -1 and the tap
		// below fails.
		for (int i = 0; i < hot.getAdapter().getCount(); i++) {
			city = cell(hot, i).contains(name) ? i : city;
		}
		tap(hot, city);
		// Picking a city asks for confirmation; its positive button applies the choice and closes
		// the city screen.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
		assertTrue(cities.isFinishing());
	}

	@Test
	public void liveSiteShowsItsNodesAndTheirStandards() throws Exception {
		MainActivity main = AppDriver.launchMain(null);
		View tab = liveTab(main);
		DecorationLiveDetailActivity2 site = openSite(main, tab, 0);
		// The site's ids reach the site screen as string extras.
		assertEquals("301", site.getIntent().getStringExtra("p_id"));
		assertEquals("401", site.getIntent().getStringExtra("t_id"));
		assertEquals(3, ((ViewPager) site.findViewById(R.id.view_page)).getAdapter().getCount());
		// There is one indicator tab per node, titled in node order.
		assertTrue(AppDriver.texts(site.findViewById(R.id.tab_Page_Indicator)).toString().contains("开工交底, 水电改造, 泥木工程"));
		View first = node(site, 0);
		assertEquals("滨湖世纪城 三室两厅", text(first, R.id.title));
		assertEquals("2024-03-01至2024-03-03", text(first, R.id.plan_time_txt));
		// The comment count shows bare in one place and in brackets beside the interaction list.
		assertEquals("13", text(first, R.id.comment_count));
		assertEquals("(13)", text(first, R.id.interact_count));
		assertEquals(View.VISIBLE, first.findViewById(R.id.layout_interact).getVisibility());
		assertEquals("[业主, 2024-03-13 18:00:00, 这一阶段很满意]", cell((ListView) first.findViewById(R.id.interact_listview), 0).toString());
		// turned and built again by the system, a node still shows its site
		FragmentActivity turned = Robolectric.buildActivity(DecorationLiveDetailActivity2.class, site.getIntent()).setup().recreate().get();
		AppDriver.settle();
		// A recreated FragmentPagerAdapter restores node fragments under its own tag,
		// android:switcher:<pager id>:<position>, so the node is looked up by that tag instead of
		// through node().
		View again = turned.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_page + ":0").getView();
		assertEquals("2024-03-01至2024-03-03", text(again, R.id.plan_time_txt));

		ListView standards = (ListView) first.findViewById(R.id.listview);
		View row = standards.getAdapter().getView(0, null, standards);
		assertTrue(AppDriver.texts(row).contains("三方现场确认施工图纸"));
		// The standard's photos sit in layout_imgs, and each child wraps the image view that is
		// clicked.
		ViewGroup photos = (ViewGroup) row.findViewById(R.id.layout_imgs);
		assertEquals(2, photos.getChildCount());
		AppDriver.click(((ViewGroup) photos.getChildAt(1)).getChildAt(0));
		Activity big = AppDriver.next(site);
		assertTrue(big instanceof BigPictureShowActivity);
		ViewPager pics = (ViewPager) big.findViewById(R.id.pic_viewpager);
		assertEquals(3, pics.getAdapter().getCount());
		// The viewer opens on page 2 of 3 and lights the dot of that page.
		assertEquals(2, pics.getCurrentItem());
		assertTrue(((ViewGroup) big.findViewById(R.id.point_group)).getChildAt(2).isEnabled());

		// A node can be liked once: the first press adds one to the shown count, and the second
		// press only warns.
		String likes = text(first, R.id.favor_count);
		AppDriver.click(first.findViewById(R.id.layout_favor));
		assertEquals("点赞成功", AppDriver.toast());
		assertEquals(String.valueOf(Integer.parseInt(likes) + 1), text(first, R.id.favor_count));
		AppDriver.click(first.findViewById(R.id.layout_favor));
		assertEquals("您已经点过赞了", AppDriver.toast());

		AppDriver.click(first.findViewById(R.id.layout_share));
		Activity share = AppDriver.next(site);
		assertTrue(share instanceof SharePlatformActivity);
		// The share screen gets its parameters as one comma-separated string that includes the
		// site's t_id and p_id.
		assertEquals("2,401,301,901", share.getIntent().getStringExtra("mparams"));

		AppDriver.click(site, R.id.iv_label_action);
		// The label popup is read from a private field of the site screen through reflection.
		PopupWindow labels = (PopupWindow) field(site, "mLabelPopupWindow");
		assertTrue(labels.isShowing());
		GridView grid = (GridView) labels.getContentView().findViewById(R.id.grid_view_label);
		assertEquals(3, grid.getAdapter().getCount());
		// Choosing a label closes the popup and turns the pager to that node, which then shows its
		// own dates and standards.
		AppDriver.click(grid.getAdapter().getView(2, null, grid).findViewById(R.id.tv_label));
		assertFalse(labels.isShowing());
		assertEquals(2, ((ViewPager) site.findViewById(R.id.view_page)).getCurrentItem());
		assertEquals("2024-03-16至2024-04-10", text(node(site, 2), R.id.plan_time_txt));
		assertEquals("防水施工", cell((ListView) node(site, 2).findViewById(R.id.listview), 0).get(0));

		// The text area inside include_id opens the site's supervisor reports.
		AppDriver.click(site.findViewById(R.id.include_id).findViewById(R.id.text_area_id));
		Activity reports = AppDriver.next(site);
		assertTrue(reports instanceof SupervisorReportActivity);
		ListView list = (ListView) reports.findViewById(R.id.listview);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("[1, 水电验收, 已发布]", cell(list, 0).toString());
		assertEquals("[2, 泥木验收, 未申请]", cell(list, 1).toString());
		// Tapping the unapplied report starts nothing; tapping the published one opens its detail
		// page, whose URL carries the report id.
		tap(list, 1);
		assertNull(shadowOf(reports).getNextStartedActivity());
		tap(list, 0);
		Activity report = AppDriver.next(reports);
		assertTrue(report instanceof SupervisorReportDetailActivity);
		assertTrue(shadowOf((WebView) report.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("s_id=31"));
	}

	@Test
	public void aNodeLoadsWhenItsTabIsTappedAndIsLikedOnce() throws Exception {
		MainActivity main = AppDriver.launchMain(null);
		View tab = liveTab(main);
		DecorationLiveDetailActivity2 site = openSite(main, tab, 0);
		// The second node has no plan time before its tab is tapped and has one afterwards.
		assertEquals("", text(node(site, 1), R.id.plan_time_txt));
		tapTab(site, 1);
		View second = node(site, 1);
		assertEquals("2024-03-04至2024-03-15", text(second, R.id.plan_time_txt));
		String likes = text(second, R.id.favor_count);
		AppDriver.click(second.findViewById(R.id.layout_favor));
		assertEquals("点赞成功", AppDriver.toast());
		AppDriver.click(site, R.id.back_btn);
		assertTrue(site.isFinishing());

		// Reopening the same site reads the count from the server again, and it keeps the added
		// like; a second like is refused with a failure toast and the count does not change.
		site = openSite(main, tab, 0);
		tapTab(site, 1);
		second = node(site, 1);
		String counted = String.valueOf(Integer.parseInt(likes) + 1);
		assertEquals(counted, text(second, R.id.favor_count));
		AppDriver.click(second.findViewById(R.id.layout_favor));
		assertEquals("操作失败，请稍后重试", AppDriver.toast());
		assertEquals(counted, text(second, R.id.favor_count));

		// a site whose work has not begun has no nodes: no tabs, and the label stays closed
		site = openSite(main, tab, 5);
		assertEquals("306", site.getIntent().getStringExtra("p_id"));
		assertNull(((ViewPager) site.findViewById(R.id.view_page)).getAdapter());
		AppDriver.click(site, R.id.iv_label_action);
		// The popup field may still be null if the popup was never built, hence the either-or
		// check.
		PopupWindow labels = (PopupWindow) field(site, "mLabelPopupWindow");
		assertTrue(labels == null || !labels.isShowing());
	}

	static ListView hotCities(View v) {
		// Searches depth first in child order and returns the first list with this id that already
		// has an adapter; any view with this id is taken to be a ListView.
		if (v.getId() == R.id.hot_citiy_list && ((ListView) v).getAdapter() != null) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = hotCities(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		// null when no such list exists anywhere in the subtree.
		return null;
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own runtime class, so a field declared in a
		// superclass throws NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
