/*
 * Robolectric tests of the free-design request form (WantFreeDesignActivity) and the free-design
 * case list. The form is reached from the main screen's floating button through a browser page, or
 * from a community search result. The form checks its fields in a fixed order, and each accepted
 * request is appended to the "design_requests" list in StubServer.store(). The case list pages,
 * filters through two choice dialogs, and opens the price page and a paged big-picture screen. The
 * pick helper chooses in the newest choice dialog, and pullUp only pulls while the list's mode
 * allows it.
 */
package com.jalrarix.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalrarix.decoration.activity.AppBrowser;
import com.jalrarix.decoration.activity.BaiduTalkWebActivity;
import com.jalrarix.decoration.activity.EffectBigPictureShowActivity;
import com.jalrarix.decoration.activity.FreeDesignCaseActivity;
import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.activity.PriceCountWebActivity;
import com.jalrarix.decoration.activity.SharePlatformActivity;
import com.jalrarix.decoration.activity.WantFreeDesignActivity;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.utils.Global;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The free design request and the free design cases. */
@RunWith(RobolectricTestRunner.class)
public class FreeDesignTest {

	@Before
	public void freshProcess() {
		Global.user = null;
		// Clears the login and the cached house-type and style lists so that each test's dialogs
		// are filled from fresh requests.
		Global.isLogin = MyApplication.isLogin = false;
		Global.houseTypeNoAllList = Global.houseTypeList = Global.designStyleList = null;
	}

	/**
	 * The form reports the first missing or wrong field as a toast and stays open: community name,
	 * structure, area, area value, name, phone. Once everything is valid, one request is stored,
	 * the form closes, and the count of requesters shown next time is one higher.
	 */
	@Test
	public void requestFromTheFloatingButtonChecksEachField() {
		MainActivity main = AppDriver.launchMain(null);
		AppDriver.click(main, R.id.house_type_upload_img);
		Activity browser = AppDriver.next(main);
		AppDriver.click(browser, R.id.ll_button_goto);
		Activity form = AppDriver.next(browser);
		assertTrue(form instanceof WantFreeDesignActivity);
		// The form's summary line repeats the people and picture counts shown on the main screen.
		int people = Integer.parseInt(text(main, R.id.people_count_tv));
		assertEquals("已有" + people + "人免费获取" + text(main, R.id.picture_count_tv) + "套效果图", text(form, R.id.tv_free_design_num_info));
		// kept is the store's own list, so its size after submitting shows the new request without
		// reading the store again.
		List<Map<String, Object>> kept = (List<Map<String, Object>>) StubServer.store().get("design_requests");
		int requests = kept.size();

		submitExpecting(form, "请输入小区名称");
		set(form, R.id.et_cell_name, "天鹅湖花园");
		submitExpecting(form, "请选择户型结构");
		AppDriver.click(form, R.id.fl_cell_struct);
		assertEquals(Arrays.asList("一室一厅", "两室一厅", "三室两厅", "四室两厅"), pick(2));
		assertEquals("三室两厅", text(form, R.id.tv_cell_struct));
		submitExpecting(form, "请输入面积");
		set(form, R.id.et_area, "0");
		submitExpecting(form, "请输入正确的面积");
		set(form, R.id.et_area, "96.5");
		submitExpecting(form, "请输入你的姓名");
		set(form, R.id.et_username, "李女士");
		set(form, R.id.et_userphone, "1371234");
		submitExpecting(form, "请输正确的手机号码");
		set(form, R.id.et_userphone, "13712345678");
		AppDriver.click(form, R.id.tv_submit);
		assertEquals("申请提交成功，设计师会尽快与您联系", AppDriver.toast());
		assertTrue(form.isFinishing());
		assertEquals(requests + 1, kept.size());
		Map<String, Object> r = kept.get(requests);
		// x_id is empty because the community name was typed, not picked from a search. Structure
		// row 2 is stored as house_type "13".
		assertEquals(Arrays.asList("天鹅湖花园", "", "13", "96.5", "李女士", "13712345678"), Arrays.asList(r.get("x_name"), r.get("x_id"),
				r.get("house_type"), r.get("area"), r.get("name"), r.get("mobile")));

		AppDriver.click(form, R.id.tv_notice);
		Activity faq = AppDriver.next(form);
		assertTrue(faq instanceof AppBrowser);
		assertEquals("http://m.homedesign.example/mfsj/faq.html", shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl());
		// The same entry path is opened again to check that the requester count went up by one.
		AppDriver.click(main, R.id.house_type_upload_img);
		browser = AppDriver.next(main);
		AppDriver.click(browser, R.id.ll_button_goto);
		assertTrue(text(AppDriver.next(browser), R.id.tv_free_design_num_info).startsWith("已有" + (people + 1) + "人"));
	}

	/**
	 * Logged in, the form is filled with the searched community and hides the name and phone rows.
	 * The request then carries the user's own name and phone. Keeping the community name sends its
	 * id "201". Changing the name to another community sends an empty x_id. Structure row 0 is
	 * stored as "11".
	 */
	@Test
	public void loggedInRequestFromACommunityUsesTheUser() {
		MainActivity main = AppDriver.launchMain("13800138000");
		((EditText) main.findViewById(R.id.keyword)).setText("滨湖");
		AppDriver.click(main, R.id.search_btn);
		Activity search = AppDriver.next(main);
		ListView list = ((PullToRefreshBase<ListView>) search.findViewById(R.id.xiaoqu_listview)).getRefreshableView();
		AppDriver.click(list.getChildAt(0).findViewById(R.id.ll_item));
		List<Map<String, Object>> kept = (List<Map<String, Object>>) StubServer.store().get("design_requests");
		for (String community : new String[] {"滨湖世纪城", "滨湖世纪城二期"}) {
			AppDriver.click(search, R.id.layout_design);
			Activity form = AppDriver.next(search);
			// Each pass opens a new form from the search screen, so the first pass's edit does not
			// carry over and the name is filled again.
			assertEquals("滨湖世纪城", text(form, R.id.et_cell_name));
			assertEquals(View.GONE, form.findViewById(R.id.ll_user_name).getVisibility());
			assertEquals(View.GONE, form.findViewById(R.id.ll_user_phone).getVisibility());
			set(form, R.id.et_cell_name, community);
			AppDriver.click(form, R.id.fl_cell_struct);
			pick(0);
			set(form, R.id.et_area, "60");
			AppDriver.click(form, R.id.tv_submit);
			assertTrue(form.isFinishing());
			Map<String, Object> r = kept.get(kept.size() - 1);
			assertEquals(Arrays.asList(community, community.equals("滨湖世纪城") ? "201" : "", "11", "用户8000", "13800138000"),
					Arrays.asList(r.get("x_name"), r.get("x_id"), r.get("house_type"), r.get("name"), r.get("mobile")));
		}
	}

	/**
	 * The first page holds 12 cases, and one pull from the end loads the rest of the store's
	 * designs. After that the mode no longer allows pulling from the end. The filters narrow the
	 * list to 5 and then 2 cases. The second case opens the price page and a three-page picture
	 * screen. Choosing row 0 in both dialogs puts the original labels back.
	 */
	@Test
	public void casesFilterPageAndOpenTheDesign() {
		MainActivity main = AppDriver.launchMain(null);
		AppDriver.click(main, R.id.iv_free_design_more);
		Activity cases = AppDriver.next(main);
		assertTrue(cases instanceof FreeDesignCaseActivity);
		PullToRefreshBase<ListView> ptr = (PullToRefreshBase<ListView>) cases.findViewById(R.id.prlv_listview);
		ListView list = ptr.getRefreshableView();
		assertEquals(12, rows(list));
		assertTrue(pullUp(ptr));
		assertEquals(((List<?>) StubServer.store().get("designs")).size(), rows(list));
		assertTrue(!pullUp(ptr));
		// The labels are recorded before filtering so they can be compared once both filters are
		// reset.
		List<String> labels = Arrays.asList(text(cases, R.id.jiegou_tv), text(cases, R.id.space_tv));

		AppDriver.click(cases, R.id.layout_jiegou);
		assertEquals(Arrays.asList("全部", "现代简约", "欧式", "中式", "田园", "地中海"), pick(2));
		assertEquals("欧式", text(cases, R.id.jiegou_tv));
		assertEquals(5, rows(list));
		AppDriver.click(cases, R.id.layout_space);
		assertEquals(Arrays.asList("全部", "一室一厅", "两室一厅", "三室两厅", "四室两厅"), pick(2));
		assertEquals("两室一厅", text(cases, R.id.space_tv));
		assertEquals(2, rows(list));
		// Position 2 counts any header views of the list, not only case rows.
		View second = row(list, 2);
		assertEquals("万科城市之光两室一厅", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
		AppDriver.click(second.findViewById(R.id.ll_price));
		Activity price = AppDriver.next(cases);
		assertTrue(price instanceof PriceCountWebActivity);
		// The price page is opened for this case's id, 121.
		assertTrue(shadowOf((WebView) price.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("&id=121"));

		list.performItemClick(second, 2, 2);
		Activity effect = AppDriver.next(cases);
		assertTrue(effect instanceof EffectBigPictureShowActivity);
		assertEquals("客厅", text(effect, R.id.content_txt));
		LinearLayout dots = (LinearLayout) effect.findViewById(R.id.point_group);
		assertEquals(3, dots.getChildCount());
		((ViewPager) effect.findViewById(R.id.pic_viewpager)).setCurrentItem(1);
		AppDriver.settle();
		assertEquals("主卧", text(effect, R.id.content_txt));
		assertTrue(dots.getChildAt(1).isEnabled() && !dots.getChildAt(0).isEnabled());
		AppDriver.click(effect, R.id.text_area_id);
		// getNextStartedActivity reads the share intent without building the share screen. Its
		// extras carry the current page's caption and "3,121", which ends in the case id.
		Intent share = shadowOf(effect).getNextStartedActivity();
		assertEquals(SharePlatformActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("主卧", share.getStringExtra("mdesc"));
		assertEquals("3,121", share.getStringExtra("mparams"));
		AppDriver.click(effect, R.id.layout_kefu);
		assertTrue(AppDriver.next(effect) instanceof BaiduTalkWebActivity);
		AppDriver.click(effect, R.id.layout_design);
		assertTrue(AppDriver.next(effect) instanceof WantFreeDesignActivity);

		AppDriver.click(cases, R.id.layout_jiegou);
		pick(0);
		AppDriver.click(cases, R.id.layout_space);
		pick(0);
		assertEquals(labels, Arrays.asList(text(cases, R.id.jiegou_tv), text(cases, R.id.space_tv)));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Submits and expects the given toast. The form must still be open, because a failed check
	 * never finishes it.
	 */
	private static void submitExpecting(Activity form, String toast) {
		AppDriver.click(form, R.id.tv_submit);
		assertEquals(toast, AppDriver.toast());
		assertTrue(!form.isFinishing());
	}

	private static View row(ListView list, int pos) {
		// setSelection scrolls the position into view, and the child index is then relative to the
		// first visible row. For example, position 2 with first visible 2 is child 0.
		list.setSelection(pos);
		AppDriver.settle();
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	private static int rows(ListView list) {
		// Header and footer views added to the list are taken off, so only data rows are counted.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Picks the row of the choice dialog shown last; returns the rows it offered. */
	private static List<String> pick(int row) {
		ListView l = null;
		// Scans every shown dialog and keeps the last one still showing with a choice list, so the
		// newest dialog wins.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.structure_listview) != null) {
				l = (ListView) d.findViewById(R.id.structure_listview);
			}
		}
		List<String> offered = AppDriver.texts(l);
		// getChildAt needs the row to be laid out. This works for these short dialogs, where all
		// rows fit on screen.
		l.performItemClick(l.getChildAt(row), row, row);
		AppDriver.settle();
		return offered;
	}

	/** Pulls the list up when its mode lets a person do so; false when it doesn't. */
	private static boolean pullUp(PullToRefreshBase<ListView> p) {
		// Only modes that show a footer loading layout (pulling from the end, or both ways) accept
		// a pull-up.
		if (!p.getMode().showFooterLoadingLayout()) {
			return false;
		}
		StoreTest.pull(p, false);
		return true;
	}
}
