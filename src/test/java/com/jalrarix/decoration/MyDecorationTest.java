/*
 * Robolectric tests that follow the me tab's decoration cell from app launch through the project
 * list, a project's detail tabs, node detail with comments and photo uploads, the plan screen and
 * supervision requests. The stub data comes from StubServer. Small static helpers act on views the
 * way a person would. cell opens a me-tab cell, list and rows unwrap pull-to-refresh lists down to
 * their data rows, and tapItem and dialogTap click and then call AppDriver.settle so queued work
 * runs before the next assert. firstProject and node chain these helpers, so each test builds its
 * own path from AppDriver.launchMain. Some tests read or change StubServer.store() to check what
 * was posted.
 */
package com.jalrarix.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrarix.decoration.activity.BigPictureShowActivity;
import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.activity.PictureChooseActivity;
import com.jalrarix.decoration.activity.ProjectDetailActivity;
import com.jalrarix.decoration.activity.ScheduleAndPlanActivity;
import com.jalrarix.decoration.activity.ScheduleDetailActivity;
import com.jalrarix.decoration.activity.ScheduleDetailCommentActivity;
import com.jalrarix.decoration.activity.SupervisorReportDetailActivity;
import com.jalrarix.decoration.model.Comment;
import com.jalrarix.decoration.utils.Global;
import com.viewpagerindicator.TabPageIndicator;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** My decoration: projects, progress, node comments with photos, plan, supervision. */
@RunWith(RobolectricTestRunner.class)
public class MyDecorationTest {

	/**
	 * Phone number used to launch as the owner whose projects the stub data lists; firstProject
	 * and most tests log in with it.
	 */
	private static final String OWNER = "13800138000";

	/** Opens a cell of the me tab (1 我的装修). */
	static Activity cell(MainActivity main, int pos) {
		// Switches to the me tab first, so that the grid read next belongs to the tab being shown.
		AppDriver.click(main, R.id.self_page);
		GridView grid = (GridView) main.findViewById(R.id.mine_gridview);
		// performItemClick needs a row view, so the cell is built fresh from the adapter with no
		// recycled view, and both position and id are pos.
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
		AppDriver.settle();
		return AppDriver.next(main);
	}

	/** The rows of a list, without a pull-to-refresh list's header and footer. */
	static Adapter rows(ListView list) {
		Adapter a = list.getAdapter();
		// Pull-to-refresh lists wrap their adapter in a HeaderViewListAdapter that adds loading
		// header and footer rows. Unwrapping it makes counts and positions refer to data rows
		// only.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static ListView list(Activity a, int id) {
		View v = a.findViewById(id);
		// A PullToRefreshListView wraps the ListView that holds the rows. Any other id is cast
		// straight to ListView, so an id of another view type fails with ClassCastException.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	static List<String> row(ListView list, int pos) {
		// Builds a fresh view for the row and collects its texts with AppDriver.texts, so get(0)
		// is the first text the row shows.
		return AppDriver.texts(rows(list).getView(pos, null, list));
	}

	static void tapItem(AdapterView<?> list, int pos) {
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		AppDriver.settle();
	}

	/** Pulls the list up for the next page, when its mode lets a person do so. */
	static boolean pullUp(PullToRefreshBase<?> v) throws Exception {
		// When the mode no longer shows the footer loading layout, the list has no further page,
		// and false marks the end of paging. After the last page loads, a second call therefore
		// returns false.
		if (!v.getMode().showFooterLoadingLayout()) {
			return false;
		}
		StoreTest.pull(v, false);
		return true;
	}

	static void resume(Activity a) {
		// Pausing and then resuming through the instrumentation replays what happens when a screen
		// started from this one closes. The tests call this before reading lists that should
		// reflect photos picked or comments posted on that screen.
		android.app.Instrumentation in = ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		in.callActivityOnPause(a);
		in.callActivityOnResume(a);
		AppDriver.settle();
	}

	/** A picture on the device at the path. */
	static File photo(String path, String sample) throws Exception {
		File f = new File(path);
		f.getParentFile().mkdirs();
		// The sample is read from stubs/server/data and replaces any file already at the path, so
		// a destination can be filled again. Parent folders are created first because camera and
		// album paths may not exist yet on the test storage.
		Files.copy(new File("stubs/server/data/" + sample).toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return f;
	}

	static void dialogTap(int id) {
		// Acts on ShadowDialog.getLatestDialog, so it only suits cases where the wanted dialog is
		// the newest one. Inside the supervision dialog, once the date picker has opened,
		// dialogTapIn is used instead.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		AppDriver.settle();
	}

	/** From the app's start through 我的装修 to the user's first project. */
	private static Activity firstProject() {
		Activity list = cell(AppDriver.launchMain(OWNER), 1);
		ListView rows = list(list, R.id.decoration_listview);
		// The first project row is clicked as a view rather than through performItemClick; the
		// method then returns the started screen.
		rows(rows).getView(0, null, rows).performClick();
		return AppDriver.next(list);
	}

	private static void tab(Activity detail, int i) {
		TabPageIndicator indicator = (TabPageIndicator) detail.findViewById(R.id.projcet_indicator);
		// The indicator's first child holds one view per tab, in order. In these tests index 1 is
		// the progress tab and 2 the supervision tab.
		AppDriver.click(((ViewGroup) indicator.getChildAt(0)).getChildAt(i));
	}

	/** The project's progress tab, then the finished node at the position. */
	private static Activity node(Activity detail, int pos) {
		tab(detail, 1);
		tapItem(list(detail, R.id.list_id), pos);
		return AppDriver.next(detail);
	}

	@Test
	public void projectsPageThenDetailTabsProgressAndPlan() throws Exception {
		Activity list = cell(AppDriver.launchMain(OWNER), 1);
		ListView rows = list(list, R.id.decoration_listview);
		// The first page holds 12 projects. One pull up loads the 13th and switches the footer
		// mode off, so the second pullUp returns false.
		assertEquals(12, rows(rows).getCount());
		assertEquals("[包河区]滨湖世纪城", row(rows, 0).get(0));
		assertTrue(row(rows, 0).contains("施工中"));
		assertTrue(row(rows, 1).contains("已竣工"));
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.decoration_listview);
		assertTrue(pullUp(ptr));
		assertEquals(13, rows(rows).getCount());
		assertFalse(pullUp(ptr));

		rows(rows).getView(0, null, rows).performClick();
		Activity detail = AppDriver.next(list);
		assertTrue(detail instanceof ProjectDetailActivity);
		// Project row 0 passes t_id 401 to the detail screen. The base-info texts are collected
		// from the window's root view, so texts shown anywhere on the screen are searched.
		assertEquals("401", detail.getIntent().getStringExtra("t_id"));
		List<String> base = AppDriver.texts(detail.findViewById(R.id.xiaoqumingcheng_id).getRootView());
		for (String s : new String[] { "滨湖世纪城", "徽州大道1688号", "王先生", "13800138000", "三室两厅", "128m²", "现代简约",
				"15.6万元", "李经理" }) {
			assertTrue(s, base.contains(s));
		}

		tab(detail, 1);
		ListView nodes = list(detail, R.id.list_id);
		// Four progress nodes: row 0 finished, row 2 in progress, row 3 not started.
		assertEquals(4, nodes.getAdapter().getCount());
		assertEquals("[2024-03-03, 1, 开工交底, 已完成]", row(nodes, 0).toString());
		assertTrue(row(nodes, 2).contains("施工中"));
		assertTrue(row(nodes, 3).contains("未启动"));
		tapItem(nodes, 2);
		// Tapping the in-progress node starts nothing. The finished node at 1 opens
		// ScheduleDetailActivity with its schedule id, status 3 and project id 301 as extras.
		assertNull(shadowOf(detail).getNextStartedActivity());
		tapItem(nodes, 1);
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals(ScheduleDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("902", open.getStringExtra("schedule_id"));
		assertEquals("3", open.getStringExtra("schedule_status"));
		assertEquals("301", open.getStringExtra("p_id"));

		// btn_compare opens the plan screen, whose four rows pair each node with its planned
		// dates.
		AppDriver.click(detail, R.id.btn_compare);
		Activity plan = AppDriver.next(detail);
		assertTrue(plan instanceof ScheduleAndPlanActivity);
		ListView planRows = list(plan, R.id.listview);
		assertEquals(4, planRows.getAdapter().getCount());
		assertTrue(row(planRows, 1).containsAll(java.util.Arrays.asList("2024-03-04", "水电改造")));
		assertTrue(row(planRows, 3).contains("2024-04-11"));
	}

	@Test
	public void nodeDetailCommentsAndNewCommentWithPhotos() throws Exception {
		Activity detail = node(firstProject(), 0);
		List<String> texts = AppDriver.texts(detail);
		for (String s : new String[] { "开工交底", "设计师、项目经理与业主现场确认图纸和材料", "2024-03-01", "2024-03-03", "现场交底" }) {
			assertTrue(s, texts.contains(s));
		}
		ListView standards = list(detail, R.id.listview);
		ViewGroup strip = (ViewGroup) rows(standards).getView(0, null, standards).findViewById(R.id.layout_imgs);
		// The first standard row shows two pictures. The test taps the image inside the second
		// cell and expects serial 2 and three pictures in Global.BigPictureShowList for the big
		// picture screen.
		assertEquals(2, strip.getChildCount());
		AppDriver.click(((ViewGroup) strip.getChildAt(1)).getChildAt(0));
		Intent big = shadowOf(detail).getNextStartedActivity();
		assertEquals(BigPictureShowActivity.class.getName(), big.getComponent().getClassName());
		assertEquals(2, big.getIntExtra("serial", -1));
		assertEquals(3, Global.BigPictureShowList.size());

		ListView comments = list(detail, R.id.comment_listview);
		assertEquals(12, comments.getAdapter().getCount());
		PullToRefreshBase<?> scroll = (PullToRefreshBase<?>) detail.findViewById(R.id.pull_refresh_scrollview);
		// Comments page through the surrounding scroll view: 12 at first, more after one pull up,
		// and no further page after that.
		assertTrue(pullUp(scroll));
		int all = comments.getAdapter().getCount();
		assertTrue(all > 12);
		assertFalse(pullUp(scroll));

		AppDriver.click(detail, R.id.text_area_id);
		Activity form = AppDriver.next(detail);
		assertTrue(form instanceof ScheduleDetailCommentActivity);
		assertEquals("901", form.getIntent().getStringExtra("schedule_id"));
		GridView grid = (GridView) form.findViewById(R.id.noScrollgridview);
		AppDriver.click(form, R.id.text_area_id);
		// With no text typed, submitting only shows a toast and the form stays open.
		assertEquals("请填写您的宝贵意见哦", AppDriver.toast());

		// With nothing attached, cell 0 is the add cell, and tapping it opens the photo source
		// dialog.
		AppDriver.click(grid.getAdapter().getView(0, null, grid));
		dialogTap(R.id.take_photo);
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// No camera runs, so the test writes a sample picture at the EXTRA_OUTPUT path the form
		// asked for before returning RESULT_OK. After resume the grid shows that photo plus the
		// add cell.
		photo(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), "c2.png");
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		resume(form);
		assertEquals(2, grid.getAdapter().getCount());

		File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		photo(new File(album, "site1.png").getPath(), "c3.png");
		photo(new File(album, "site2.png").getPath(), "c4.png");
		AppDriver.click(grid.getAdapter().getView(1, null, grid));
		dialogTap(R.id.select);
		Activity chooser = AppDriver.next(form);
		assertTrue(chooser instanceof PictureChooseActivity);
		GridView pics = (GridView) chooser.findViewById(R.id.id_gridView);
		AppDriver.click(pics.getAdapter().getView(0, null, pics).findViewById(R.id.id_item_image));
		// The chooser's counter works against 5 minus the photos already attached. One camera
		// photo leaves room for 4, so one pick reads 1/4.
		assertEquals("完成(1/4)", ((TextView) chooser.findViewById(R.id.text_area_id)).getText().toString());
		AppDriver.click(chooser, R.id.text_area_id);
		assertTrue(chooser.isFinishing());
		resume(form);
		// Two photos plus the add cell.
		assertEquals(3, grid.getAdapter().getCount());

		AppDriver.click(form, R.id.complain_tv);
		((TextView) form.findViewById(R.id.content_txt)).setText("开槽后垃圾没有及时清理");
		AppDriver.click(form, R.id.text_area_id);
		// The post finishes the form when it completes, so the test waits for that before reading
		// the toast.
		AppDriver.waitFor(() -> form.isFinishing());
		assertEquals("评论发布成功", AppDriver.toast());
		resume(detail);
		// After the post the detail screen reloads its first page, still 12 rows. The new comment
		// comes first, with the complaint type and both photos.
		assertEquals(12, comments.getAdapter().getCount());
		Comment mine = (Comment) comments.getAdapter().getItem(0);
		assertEquals("开槽后垃圾没有及时清理", mine.getC_content());
		assertEquals("业主吐槽", mine.getUser_type());
		assertEquals(2, mine.getImg_list().size());
		assertTrue(AppDriver.texts(comments.getAdapter().getView(0, null, comments)).contains("业主吐槽"));
	}

	@Test
	public void commentPhotoRules() throws Exception {
		Activity detail = node(firstProject(), 1);
		AppDriver.click(detail, R.id.text_area_id);
		Activity form = AppDriver.next(detail);
		GridView grid = (GridView) form.findViewById(R.id.noScrollgridview);
		// a cancelled camera adds nothing
		AppDriver.click(grid.getAdapter().getView(0, null, grid));
		dialogTap(R.id.take_photo);
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		shadowOf(form).receiveResult(camera, Activity.RESULT_CANCELED, null);
		resume(form);
		// RESULT_CANCELED leaves only the add cell.
		assertEquals(1, grid.getAdapter().getCount());

		// the album lets 5 photos in all; then the add cell goes
		File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Rules");
		// Six pictures are placed so that one pick beyond the limit of five can be tried.
		for (int i = 1; i <= 6; i++) {
			photo(new File(album, "p" + i + ".png").getPath(), "c" + i + ".png");
		}
		AppDriver.click(grid.getAdapter().getView(0, null, grid));
		dialogTap(R.id.select);
		Activity chooser = AppDriver.next(form);
		GridView pics = (GridView) chooser.findViewById(R.id.id_gridView);
		for (int i = 0; i < 6; i++) {
			AppDriver.click(pics.getAdapter().getView(i, null, pics).findViewById(R.id.id_item_image));
		}
		// The sixth pick is refused with a toast, and the counter stays at 5/5.
		assertEquals("您最多只能选择5张照片", AppDriver.toast());
		assertEquals("完成(5/5)", ((TextView) chooser.findViewById(R.id.text_area_id)).getText().toString());
		AppDriver.click(chooser, R.id.text_area_id);
		resume(form);
		assertEquals(5, grid.getAdapter().getCount());
		// With five photos attached the grid has no add cell, so position 4 is the fifth photo.
		assertTrue(grid.getAdapter().getItem(4) != null);

		// a photo gone from the device fails the upload, and nothing is posted
		int before = ((List<?>) StubServer.store().get("comments")).size();
		// Deleting the first selected file makes its upload fail. The stub store's comment count,
		// compared before and after, shows nothing was posted, and the form stays open.
		new File(Global.SelectedImage.get(0).getImagepath()).delete();
		((TextView) form.findViewById(R.id.content_txt)).setText("照片上传失败时不发布");
		AppDriver.click(form, R.id.text_area_id);
		assertEquals("图片上传失败", AppDriver.toast());
		assertFalse(form.isFinishing());
		assertEquals(before, ((List<?>) StubServer.store().get("comments")).size());
	}

	@Test
	public void supervisionApplyWithDateAndReport() throws Exception {
		Activity detail = firstProject();
		tab(detail, 2);
		ListView items = list(detail, R.id.listview);
		// Each row's texts are number, name and state. A published item opens its report with s_id
		// 31; an item not yet applied for opens the apply dialog.
		assertEquals("[1、, 水电验收, 已发布]", row(items, 0).toString());
		tapItem(items, 0);
		Intent report = shadowOf(detail).getNextStartedActivity();
		assertEquals(SupervisorReportDetailActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("31", report.getStringExtra("s_id"));

		assertEquals("[2、, 泥木验收, 未申请]", row(items, 1).toString());
		tapItem(items, 1);
		// The apply dialog is held in a variable because the date picker opened from it becomes
		// the latest dialog, and later taps must still reach this dialog.
		Dialog apply = ShadowDialog.getLatestDialog();
		dialogTap(R.id.btn_apply);
		assertEquals("请选择预约时间", AppDriver.toast());

		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -1);
		pickDate(apply, day);
		// A date one day in the past is refused with a toast.
		dialogTapIn(apply, R.id.btn_apply);
		assertEquals("预约时间不能小于当前时间", AppDriver.toast());

		day.add(Calendar.DAY_OF_MONTH, 3);
		pickDate(apply, day);
		// The day is now two days after today. Calendar.MONTH counts from 0, so month index 2 is
		// written as 3, and single-digit days are not padded. The apply_time field and the stored
		// apply_date must both match this string.
		String date = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
		assertEquals(date, ((TextView) apply.findViewById(R.id.apply_time)).getText().toString());
		dialogTapIn(apply, R.id.btn_apply);
		assertEquals("申请提交成功", AppDriver.toast());
		// Success closes the dialog, marks row 1 as applied and stores the date on the supervision
		// with s_id 32.
		assertFalse(apply.isShowing());
		assertTrue(row(items, 1).contains("已申请"));
		for (Map<String, Object> sv : (List<Map<String, Object>>) StubServer.store().get("supervisions")) {
			if ("32".equals(sv.get("s_id"))) {
				assertEquals(date, sv.get("apply_date"));
			}
		}
		// an applied item offers nothing more
		Dialog last = ShadowDialog.getLatestDialog();
		// Tapping an item already applied for opens neither a dialog nor a screen: the latest
		// dialog is unchanged and no activity was started.
		tapItem(items, 1);
		assertTrue(ShadowDialog.getLatestDialog() == last);
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	private static void pickDate(Dialog apply, Calendar day) {
		dialogTapIn(apply, R.id.apply_time);
		// Tapping apply_time opens a DatePickerDialog. updateDate takes the zero-based month
		// straight from the Calendar, and the positive button writes the date back into the apply
		// dialog.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals("选择日期", shadowOf(picker).getTitle().toString());
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
	}

	/**
	 * Clicks inside the given dialog rather than the latest one, then settles.
	 */
	private static void dialogTapIn(Dialog d, int id) {
		d.findViewById(id).performClick();
		AppDriver.settle();
	}

	@Test
	public void custodyGateAndSingleProjectOpensDirectly() {
		Activity gate = cell(AppDriver.launchMain("13900139000"), 1);
		// A user without fund custody sees the custody notice instead of the project list, and
		// nothing is started.
		assertEquals(View.VISIBLE, gate.findViewById(R.id.fund_custody_layout).getVisibility());
		assertEquals(View.GONE, gate.findViewById(R.id.decoration_listview).getVisibility());
		assertTrue(AppDriver.texts(gate).contains("您的项目尚未开通资金托管"));
		assertNull(shadowOf(gate).getNextStartedActivity());

		Map<String, Object> user = null;
		for (Map<String, Object> u : (List<Map<String, Object>>) StubServer.store().get("users")) {
			if ("2".equals(u.get("u_id"))) {
				user = u;
			}
		}
		// Setting this user's _custody to 3 in the stub store lifts the gate. With a single
		// project, the list screen finishes and opens that project's detail directly.
		user.put("_custody", "3");
		try {
			Activity list = cell(AppDriver.launchMain("13900139000"), 1);
			assertTrue(list.isFinishing());
			Activity detail = AppDriver.next(list);
			assertTrue(detail instanceof ProjectDetailActivity);
			assertEquals("330", detail.getIntent().getStringExtra("p_id"));
			assertEquals("430", detail.getIntent().getStringExtra("t_id"));
			assertTrue(AppDriver.texts(detail).contains("融创城"));
			tab(detail, 1);
			assertEquals(View.VISIBLE, detail.findViewById(R.id.plan_tip_layout).getVisibility());
		} finally {
			// Puts the store value back even when an assert fails, so tests that run later against
			// the same store see the gate again.
			user.put("_custody", "0");
		}
	}
}
