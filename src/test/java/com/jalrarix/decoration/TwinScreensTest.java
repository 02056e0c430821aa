/*
 * Opens screens directly from an Intent and checks how each lists, filters, pages and reacts to
 * taps, with the data coming from StubServer. The helpers hide differences between screens: rows
 * unwraps header adapters so positions count data rows, pullUp and list handle both the handmark
 * pull-to-refresh library and the project's own, and popup and the pinned header are reached
 * through private fields. resume runs a pause and resume so screens that reload in onResume do so.
 * Writes a screen makes are read back from StubServer.store() by collection name. Every test
 * starts with a located city and no chosen city.
 */
package com.jalrarix.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.dalmelin.lib.PinnedExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.jalrarix.decoration.activity.AppointmentActivity;
import com.jalrarix.decoration.activity.DecorationLiveActivity;
import com.jalrarix.decoration.activity.DecorationLiveDetailActivity;
import com.jalrarix.decoration.activity.DesignCommunityActivity;
import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.activity.NetFriendsCommentActivity;
import com.jalrarix.decoration.activity.SchemaTestActivity;
import com.jalrarix.decoration.activity.SharePlatformActivity;
import com.jalrarix.decoration.activity.SupervisorReportActivity;
import com.jalrarix.decoration.activity.housestyle.HouseStyleCommitActivity;
import com.jalrarix.decoration.activity.housestyle.MessageCommitActivity;
import com.jalrarix.decoration.activity.housestyle.MyCommunityActivity7cute;
import com.jalrarix.decoration.activity.housestyle.MyHouseStyleListActivity;
import com.jalrarix.decoration.activity.stylepicture.StylePictureActivity;
import com.jalrarix.decoration.activity.user.MyDecorationInfoActivity;
import com.jalrarix.decoration.activity.user.MyInfoHouseStyleActivity;
import com.jalrarix.decoration.activity.user.SystemMessageDetailActivity;
import com.jalrarix.decoration.activity.user.SystemMsgActivity;
import com.jalrarix.decoration.entity.StylePictureBeanData;
import com.jalrarix.decoration.entity.SysMessageBeanData;
import com.jalrarix.decoration.fragment.StylePictureFragment;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.view.PopupButton;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/** Screens beside a fuller twin, and screens nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class TwinScreensTest {

	@Before
	public void located() {
		// A located city and an empty chosen city id and name make the screens load for the
		// located city.
		System.setProperty("baidu.location.city", "合肥市");
		Global.CHOOSE_CITYID = "";
		Global.CHOOSE_CITYNAME = "";
	}

	@After
	public void noFix() {
		// The property is process-wide, so it is cleared even when a test fails.
		System.clearProperty("baidu.location.city");
	}

	private static Activity open(Class<? extends Activity> cls, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
		// Extras come as key and value pairs; an odd count makes the last key read past the array
		// and throw.
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return AppDriver.start(cls, i);
	}

	private static Adapter rows(AdapterView<?> list) {
		Adapter a = list.getAdapter();
		// A list with headers or footers wraps its data in HeaderViewListAdapter, so unwrapping
		// keeps counts and positions to data rows only.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static List<String> row(AdapterView<?> list, int i) {
		// Builds a fresh view for data row i and collects its texts, so the row need not be on
		// screen.
		return AppDriver.texts(rows(list).getView(i, null, list));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void tap(AdapterView<?> list, int pos) {
		// The view comes from the list's own adapter, position and id are both pos, and settling
		// lets the tap's work finish.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		AppDriver.settle();
	}

	private static void resume(Activity a) {
		// Pause before resume matches a real return to the screen, and the settle lets any reload
		// started in onResume finish.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(a);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(a);
		AppDriver.settle();
	}

	/** Pulls a handmark list up, or the project's own list's footer. */
	private static void pullUp(View ptr) throws Exception {
		// A handmark list is pulled up through StoreTest.pull.
		if (ptr instanceof PullToRefreshBase) {
			StoreTest.pull((PullToRefreshBase) ptr, false);
			return;
		}
		// The project's own pull-to-refresh keeps its listener in a private field, and a pull up
		// there is its footer refresh.
		Field f = com.jalrarix.decoration.pulltorefresh.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		f.setAccessible(true);
		((com.jalrarix.decoration.pulltorefresh.PullToRefreshBase.OnRefreshListener) f.get(ptr)).onFooterRefresh();
		AppDriver.settle();
	}

	private static ListView list(Activity a, int id) {
		View v = a.findViewById(id);
		// Either library wraps the list, and getRefreshableView returns the inner ListView.
		if (v instanceof PullToRefreshBase) {
			return (ListView) ((PullToRefreshBase<?>) v).getRefreshableView();
		}
		return (ListView) ((com.jalrarix.decoration.pulltorefresh.PullToRefreshBase<?>) v).getRefreshableView();
	}

	private static PopupWindow popup(PopupButton b) throws Exception {
		// The popup is held privately by the button and only exists after the button has been
		// clicked.
		Field f = PopupButton.class.getDeclaredField("popupWindow");
		f.setAccessible(true);
		return (PopupWindow) f.get(b);
	}

	private static List<String> ids(ListView list) {
		List<String> out = new java.util.ArrayList<String>();
		for (int i = 0; i < rows(list).getCount(); i++) {
			// Works only on lists whose items are StylePictureBeanData; it returns their ids in
			// list order.
			out.add(((StylePictureBeanData) rows(list).getItem(i)).getE_id());
		}
		return out;
	}

	private static void photo(Uri to, String sample) throws Exception {
		File f = new File(to.getPath());
		// The screen chooses where the camera and the crop write, so the sample is copied there,
		// creating missing directories and replacing any file already present.
		f.getParentFile().mkdirs();
		Files.copy(new File("stubs/server/data/" + sample).toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	private static void group(ExpandableListView groups, int g) {
		// Group g is turned into its flat position, which changes as groups above it expand, and
		// clicked with g as the id.
		groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
		AppDriver.settle();
	}

	/** The view of a dialog on screen. */
	private static View shown(int id) {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			// Returns the view from the first showing dialog that has it, and null when none on
			// screen has it.
			if (d.isShowing() && d.findViewById(id) != null) {
				return d.findViewById(id);
			}
		}
		return null;
	}

	private static List<Map<String, Object>> store(String coll) {
		// Unchecked cast: each collection in the server's store holds one map per saved record.
		return (List<Map<String, Object>>) StubServer.store().get(coll);
	}

	@Test
	public void liveActivityListsSitesAndItsSiteShowsNodes() throws Exception {
		AppDriver.launchMain(null);
		Activity live = open(DecorationLiveActivity.class);
		GridView grid = (GridView) live.findViewById(R.id.live_gridview);
		assertEquals(3, ((ViewPager) live.findViewById(R.id.rec_viewpager)).getAdapter().getCount());
		assertEquals(3, ((ViewGroup) live.findViewById(R.id.point_group)).getChildCount());
		// The first page has 12 sites, and one pull up adds the single site left, giving 13.
		assertEquals(12, grid.getAdapter().getCount());
		assertEquals("滨湖世纪城 三室两厅", row(grid, 0).get(0));
		pullUp(live.findViewById(R.id.pull_refresh_scrollview));
		assertEquals(13, grid.getAdapter().getCount());
		tap(grid, 0);
		Activity site = AppDriver.next(live);
		assertTrue(site instanceof DecorationLiveDetailActivity);
		// The tapped site's project and task ids travel as extras, and the first node is shown
		// with its plan dates and interaction count.
		assertEquals("301", site.getIntent().getStringExtra("p_id"));
		assertEquals("401", site.getIntent().getStringExtra("t_id"));
		assertEquals("开工交底", text(site, R.id.node_name_txt));
		assertEquals("滨湖世纪城 三室两厅", text(site, R.id.title));
		assertEquals("2024-03-01至2024-03-03", text(site, R.id.plan_time_txt));
		assertEquals("(13)", text(site, R.id.interact_count));
		assertEquals(View.VISIBLE, site.findViewById(R.id.layout_interact).getVisibility());
		String likes = text(site, R.id.favor_count);
		AppDriver.click(site, R.id.layout_favor);
		assertEquals("点赞成功", AppDriver.toast());
		// A like adds one to the shown count; a second like is refused with a toast and leaves the
		// count as it is.
		assertEquals(String.valueOf(Integer.parseInt(likes) + 1), text(site, R.id.favor_count));
		AppDriver.click(site, R.id.layout_favor);
		assertEquals("您已经点过赞了", AppDriver.toast());

		AppDriver.click(site, R.id.layout_share);
		Intent share = shadowOf(site).getNextStartedActivity();
		assertEquals(SharePlatformActivity.class.getName(), share.getComponent().getClassName());
		// The share parameters start with kind 2 followed by the site's task, project and node
		// ids.
		assertEquals("2,401,301,901", share.getStringExtra("mparams"));
		AppDriver.click(site, R.id.layout_comment);
		assertEquals(NetFriendsCommentActivity.class.getName(), shadowOf(site).getNextStartedActivity().getComponent().getClassName());
		AppDriver.click(site.findViewById(R.id.include_id).findViewById(R.id.text_area_id));
		Intent reports = shadowOf(site).getNextStartedActivity();
		assertEquals(SupervisorReportActivity.class.getName(), reports.getComponent().getClassName());
		assertEquals("401", reports.getStringExtra("t_id"));

		// The schedule button shows the node list; picking node 1 hides it and shows that node's
		// name and dates.
		AppDriver.click(site, R.id.bt_one);
		assertEquals(View.VISIBLE, site.findViewById(R.id.layout_schedule).getVisibility());
		ListView nodes = (ListView) site.findViewById(R.id.schedule_listview);
		assertEquals(3, nodes.getAdapter().getCount());
		tap(nodes, 1);
		assertEquals(View.GONE, site.findViewById(R.id.layout_schedule).getVisibility());
		assertEquals("水电改造", text(site, R.id.node_name_txt));
		assertEquals("2024-03-04至2024-03-15", text(site, R.id.plan_time_txt));

		// The search choices, a hot keyword and house type row 3, reach the live screen only when
		// it resumes, which then shows both terms and the one matching site.
		AppDriver.click(live, R.id.search_image_id);
		Activity search = AppDriver.next(live);
		tap((GridView) search.findViewById(R.id.hot_gridview), 1);
		AppDriver.click(search, R.id.choose_house_type);
		tap((ListView) shown(R.id.structure_listview), 3);
		AppDriver.click(search, R.id.search_btn);
		resume(live);
		assertEquals("三室两厅  万科", text(live, R.id.keyword));
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("万科城市之光 三室两厅", row(grid, 0).get(0));

	}

	@Test
	public void stylePictureActivityFiltersByPopupsAndPages() throws Exception {
		AppDriver.launchMain(null);
		Activity pics = open(StylePictureActivity.class);
		ListView list = list(pics, R.id.style_picture_list);
		// The first page holds 12 pictures, each row showing community, space and style, house
		// type and price.
		assertEquals(12, rows(list).getCount());
		assertEquals("[滨湖世纪城, 空间/风格: 客厅  现代简约, 户型: 三室两厅, 参考报价: 6.8万]", row(list, 0).toString());
		PopupButton style = (PopupButton) pics.findViewById(R.id.btn_design);
		AppDriver.click(style);
		GridView styles = (GridView) popup(style).getContentView().findViewById(R.id.gv);
		assertEquals("[全部, 现代简约, 欧式, 中式, 田园, 地中海]", AppDriver.texts(styles).toString());
		// Picking a style closes the popup, puts the choice on the button and leaves only that
		// style's four pictures.
		tap(styles, 1);
		assertFalse(popup(style).isShowing());
		assertEquals("现代简约", style.getText().toString());
		assertEquals("[51, 56, 60, 64]", ids(list).toString());
		PopupButton price = (PopupButton) pics.findViewById(R.id.btn_price);
		AppDriver.click(price);
		// Filters combine: a price range narrows the four to two, and a house type leaves none.
		tap((GridView) popup(price).getContentView().findViewById(R.id.gv), 1);
		assertEquals("5万以下", price.getText().toString());
		assertEquals("[60, 64]", ids(list).toString());
		PopupButton structure = (PopupButton) pics.findViewById(R.id.btn_jiegou);
		AppDriver.click(structure);
		tap((GridView) popup(structure).getContentView().findViewById(R.id.gv), 3);
		assertEquals("三室两厅", structure.getText().toString());
		assertEquals(0, rows(list).getCount());

		// Position 0 of each popup is the all choice; resetting all three brings back the first
		// page of 12.
		AppDriver.click(style);
		tap((GridView) popup(style).getContentView().findViewById(R.id.gv), 0);
		AppDriver.click(price);
		tap((GridView) popup(price).getContentView().findViewById(R.id.gv), 0);
		AppDriver.click(structure);
		tap((GridView) popup(structure).getContentView().findViewById(R.id.gv), 0);
		assertEquals(12, rows(list).getCount());
		pullUp(pics.findViewById(R.id.style_picture_list));
		// After paging, the list holds every picture the server has.
		assertEquals(store("effects").size(), rows(list).getCount());
		// after paging, a filter starts from its first page, and coming back keeps the filter
		AppDriver.click(style);
		tap((GridView) popup(style).getContentView().findViewById(R.id.gv), 1);
		assertEquals("[51, 56, 60, 64]", ids(list).toString());
		// Coming back to the screen reloads with the chosen filter still applied.
		resume(pics);
		assertEquals("[51, 56, 60, 64]", ids(list).toString());
	}

	@Test
	public void stylePictureFragmentOpensTheDesignerAndAnAppointment() throws Exception {
		MainActivity main = AppDriver.launchMain("13800138000");
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content, new StylePictureFragment()).commit();
		// executePendingTransactions attaches the fragment at once, so its list can be found right
		// away.
		main.getSupportFragmentManager().executePendingTransactions();
		final ListView list = list(main, R.id.style_picture_list);
		// The fragment loads its rows asynchronously, so the test waits until they arrive.
		AppDriver.waitFor(() -> rows(list).getCount() > 0);
		assertEquals(12, rows(list).getCount());
		// In list positions, 1 here is the first data row, and its effect id 51 reaches the
		// designer screen.
		list.performItemClick(rows(list).getView(0, null, list), 1, 1);
		AppDriver.settle();
		Activity design = AppDriver.next(main);
		assertTrue(design instanceof DesignCommunityActivity);
		assertEquals("51", design.getIntent().getStringExtra("e_id"));
		// The more button shows three parts; picking one shows the grouped brands for it.
		AppDriver.click(design, R.id.more_id);
		ListView parts = (ListView) design.findViewById(R.id.partlist);
		assertEquals(3, parts.getAdapter().getCount());
		tap(parts, 0);
		ExpandableListView brands = (ExpandableListView) design.findViewById(R.id.expandableListView);
		assertEquals(View.VISIBLE, brands.getVisibility());
		assertTrue(brands.getExpandableListAdapter().getGroupCount() > 0);
		// Favoriting toggles: the first tap saves, the second cancels.
		AppDriver.click(design, R.id.shoucang_layout);
		assertEquals("收藏成功", AppDriver.toast());
		AppDriver.click(design, R.id.shoucang_layout);
		assertEquals("已取消收藏", AppDriver.toast());
		// Enlarging the image hides the page indicator, and shrinking it shows it again.
		AppDriver.click(design, R.id.max_min_img_layout);
		assertEquals(View.GONE, design.findViewById(R.id.indicator).getVisibility());
		AppDriver.click(design, R.id.max_min_img_layout);
		assertEquals(View.VISIBLE, design.findViewById(R.id.indicator).getVisibility());
		AppDriver.click(design, R.id.share_layout);
		Intent share = shadowOf(design).getNextStartedActivity();
		assertEquals(SharePlatformActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(share.getStringExtra("mparams").startsWith("1,51,"));

		AppDriver.click(design, R.id.appoint_icon);
		Activity appoint = AppDriver.next(design);
		assertTrue(appoint instanceof AppointmentActivity);
		TextView name = (TextView) appoint.findViewById(R.id.customer_name);
		TextView phone = (TextView) appoint.findViewById(R.id.customer_phone);
		// The phone field is filled from the logged-in user's phone.
		assertEquals("13800138000", phone.getText().toString());
		// Checks run in order: empty name, empty phone, a 10-digit phone, and only then is the
		// request sent and the screen finished.
		AppDriver.click(appoint, R.id.appoint_btn);
		assertEquals("请输入您的称呼", AppDriver.toast());
		name.setText("张先生");
		phone.setText("");
		AppDriver.click(appoint, R.id.appoint_btn);
		assertEquals("请输入您的联系电话", AppDriver.toast());
		phone.setText("1380013800");
		AppDriver.click(appoint, R.id.appoint_btn);
		assertEquals("联系电话格式不正确", AppDriver.toast());
		phone.setText("13800138000");
		AppDriver.click(appoint, R.id.appoint_btn);
		assertEquals("提交预约申请成功", AppDriver.toast());
		assertTrue(appoint.isFinishing());
		// The last appointment saved on the server carries type 4 with the entered name and phone.
		Map<String, Object> kept = store("appointments").get(store("appointments").size() - 1);
		assertEquals("[4, 张先生, 13800138000]", java.util.Arrays.asList(kept.get("type"), kept.get("username"), kept.get("phone")).toString());
	}

	@Test
	public void houseStyleListOpensTheUploadThatPostsTheCommunitysType() throws Exception {
		AppDriver.launchMain("13800138000");
		Activity types = open(MyHouseStyleListActivity.class, "x_id", "216", "x_name", "星海湾壹号", "a_name", "沙河口区");
		ListView list = list(types, R.id.myhouse_style_list_view);
		// 12 house types on the first page, each row showing the community, area and type name.
		assertEquals(12, rows(list).getCount());
		assertEquals("[星海湾壹号, 面积：60m², 户型：A户型]", row(list, 0).toString());
		// a row's spaces open on a tap, and a recycled row shows its own item's state
		View first = rows(list).getView(0, null, list);
		assertEquals(View.GONE, first.findViewById(R.id.house_gv).getVisibility());
		first.performClick();
		assertEquals(View.VISIBLE, first.findViewById(R.id.house_gv).getVisibility());
		// Handing the expanded row's view back for row 1 shows its spaces hidden, so the open
		// state follows the item, not the view.
		assertEquals(View.GONE, rows(list).getView(1, first, list).findViewById(R.id.house_gv).getVisibility());
		pullUp(types.findViewById(R.id.myhouse_style_list_view));
		assertEquals(13, rows(list).getCount());

		// The upload screen opens on top of the list without finishing it.
		AppDriver.click(types.findViewById(R.id.include_id).findViewById(R.id.text_area_id));
		Activity commit = AppDriver.next(types);
		assertTrue(commit instanceof HouseStyleCommitActivity);
		assertFalse(types.isFinishing());
		AppDriver.click(commit, R.id.take_picture_id);
		// The camera is started for a result with an output URI; the sample written there plays
		// the photo taken, and an OK result leads to a crop request with its own output.
		Intent camera = shadowOf(commit).getNextStartedActivityForResult().intent;
		photo((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), "c3.png");
		shadowOf(commit).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(commit).getNextStartedActivityForResult().intent;
		photo((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), "c4.png");
		shadowOf(commit).receiveResult(crop, Activity.RESULT_OK, null);
		// The form opens only after the crop result and a resume of the upload screen.
		resume(commit);
		Activity form = AppDriver.next(commit);
		assertTrue(form instanceof MessageCommitActivity);
		// The form is filled from the community and district extras, with a default house type.
		assertEquals("星海湾壹号", text(form, R.id.community_edit_id));
		assertEquals("沙河口区", text(form, R.id.city_text_id));
		assertEquals("一室一厅", text(form, R.id.jiegou_text_id));
		AppDriver.click(form, R.id.commit_id);
		assertEquals("面积输入不能为空", AppDriver.toast());
		AppDriver.click(form, R.id.jiegou_choose_id);
		tap((ListView) shown(R.id.bottom_dialog_list), 2);
		assertEquals("三室两厅", text(form, R.id.jiegou_text_id));
		((TextView) form.findViewById(R.id.mianji_edit_id)).setText(" 99 ");
		AppDriver.click(form, R.id.commit_id);
		AppDriver.waitFor(() -> form.isFinishing());
		assertEquals("上传成功，请您在1小时后再搜索您的小区！", AppDriver.toast());
		assertTrue(AppDriver.next(form) instanceof MyInfoHouseStyleActivity);
		Map<String, Object> kept = store("housetypes").get(store("housetypes").size() - 1);
		// The saved house type holds the community id from the extras, the picked structure's id,
		// the area and the logged-in user's id.
		assertEquals("[216, 13, 99, 1]", java.util.Arrays.asList(kept.get("x_id"), kept.get("h_id"), kept.get("t_area"), kept.get("_u_id")).toString());

		Activity none = open(MyHouseStyleListActivity.class, "x_id", "214", "x_name", "镜湖万达华府", "a_name", "镜湖区");
		// A community with no house types finishes its list screen at once and goes straight to
		// the upload screen with the same community id.
		assertTrue(none.isFinishing());
		Intent upload = shadowOf(none).getNextStartedActivity();
		assertEquals(HouseStyleCommitActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals("214", upload.getStringExtra("x_id"));
	}

	@Test
	public void community7cuteExpandsAGroupToItsHouseTypes() throws Exception {
		AppDriver.launchMain(null);
		Activity c = open(MyCommunityActivity7cute.class, "content", "");
		ExpandableListView groups = (ExpandableListView) ((PullToRefreshBase<?>) c.findViewById(R.id.xiaoqu_listview)).getRefreshableView();
		ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		// 12 communities on the first page, each group header showing counts of house plans and
		// effect pictures; a pull up adds the 13th.
		assertEquals(12, adapter.getGroupCount());
		assertEquals("[滨湖世纪城, 户型图数:3个, 效果图数:6个]", AppDriver.texts(adapter.getGroupView(0, false, null, groups)).toString());
		pullUp(c.findViewById(R.id.xiaoqu_listview));
		assertEquals(13, adapter.getGroupCount());

		// Expanding a group shows its house types in a grid; tapping one opens its detail with
		// that type's id.
		group(groups, 0);
		assertTrue(groups.isGroupExpanded(0));
		GridView types = (GridView) adapter.getChildView(0, 0, true, null, groups).findViewById(R.id.hstyle_gridview);
		assertEquals(3, types.getAdapter().getCount());
		tap(types, 0);
		Intent detail = shadowOf(c).getNextStartedActivity();
		assertEquals("701", detail.getStringExtra("t_id"));
		AppDriver.click(c, R.id.layout_design);
		// The free-design button sends the community's name and id.
		Intent free = shadowOf(c).getNextStartedActivity();
		assertEquals("[滨湖世纪城, 201]", java.util.Arrays.asList(free.getStringExtra("cellName"), free.getStringExtra("cellNameId")).toString());

		// A group with no data toasts instead of expanding, and the group open before is
		// collapsed.
		group(groups, 5);
		assertEquals("暂无该小区数据！", AppDriver.toast());
		assertFalse(groups.isGroupExpanded(0));

		// Scrolling group 3 to the top makes the pinned header, a private view of the list, show
		// that group; clicking the header expands it.
		groups.setSelection(groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(3)));
		AppDriver.settle();
		Field pinned = PinnedExpandableListView.class.getDeclaredField("headerView");
		pinned.setAccessible(true);
		View header = (View) pinned.get(groups);
		assertEquals("[保利香槟国际, 户型图数:1个, 效果图数:2个]", AppDriver.texts(header).toString());
		AppDriver.click(header);
		assertTrue(groups.isGroupExpanded(3));
		assertEquals(1, ((GridView) adapter.getChildView(3, 0, true, null, groups).findViewById(R.id.hstyle_gridview)).getAdapter().getCount());

		AppDriver.click(c, R.id.search_image_id);
		GridView keywords = (GridView) c.findViewById(R.id.gridview_id);
		// Picking a search keyword fills the search text, hides the keyword panel and reloads with
		// only the two matching communities.
		tap(keywords, 1);
		assertEquals("万科", text(c, R.id.text_content_id));
		assertEquals(View.GONE, c.findViewById(R.id.framlayout_id).getVisibility());
		assertEquals(2, adapter.getGroupCount());
	}

	@Test
	public void systemMessagesPageOpenDetailAndComeBack() throws Exception {
		AppDriver.launchMain("13800138000");
		Activity msgs = open(SystemMsgActivity.class);
		assertEquals("系统消息", text(msgs, R.id.text_title_id));
		ListView list = list(msgs, R.id.list_view);
		assertEquals(12, rows(list).getCount());
		// The next list call returns an error page, so that pull adds nothing and the following
		// pull adds the last two messages.
		StubServer.answerNextWithErrorPage("messageAction_getList");
		pullUp(msgs.findViewById(R.id.list_view));
		assertEquals(12, rows(list).getCount());
		pullUp(msgs.findViewById(R.id.list_view));
		assertEquals(14, rows(list).getCount());
		View first = rows(list).getView(0, null, list);
		assertEquals("[您的装修项目已开工, 2024-03-28 09:00:00]", AppDriver.texts(first).toString());
		// An unread message's title is gray.
		assertEquals(msgs.getResources().getColor(R.color.gray), ((TextView) first.findViewById(R.id.show_msg_name)).getCurrentTextColor());
		first.performClick();
		Activity detail = AppDriver.next(msgs);
		assertTrue(detail instanceof SystemMessageDetailActivity);
		assertEquals("501", detail.getIntent().getStringExtra("m_id"));
		assertEquals("消息详情", text(detail, R.id.text_title_id));
		assertEquals("您的装修项目已开工", text(detail, R.id.show_msg_name));
		assertEquals("2024-03-28 09:00:00", text(detail, R.id.show_time));
		// Back on the list, the first page is reloaded and the opened message is marked read, its
		// title in the default text color.
		resume(msgs);
		assertEquals(12, rows(list).getCount());
		assertEquals("[您的装修项目已开工, 2024-03-28 09:00:00]", row(list, 0).toString());
		assertEquals("1", ((SysMessageBeanData) rows(list).getItem(0)).getM_isread());
		TextView read = (TextView) rows(list).getView(0, null, list).findViewById(R.id.show_msg_name);
		assertEquals(msgs.getResources().getColor(R.color.text_default), read.getCurrentTextColor());
	}

	@Test
	public void decorationInfoTitleAndSchemaDeepLink() throws Exception {
		AppDriver.launchMain(null);
		Activity info = open(MyDecorationInfoActivity.class);
		assertEquals("我的装修", text(info, R.id.text_title_id));
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("decoration://SchemaTest?SID=42"));
		// The deep link must resolve through the package manager to this screen, which shows that
		// its intent filter matches the link's scheme and host.
		assertEquals(SchemaTestActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
		AppDriver.start(SchemaTestActivity.class, link);
		String log = "";
		// The screen logs the scheme and the SID parameter, each on its own line, which the
		// collected log text is searched for.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			log += item.msg + "\n";
		}
		assertTrue(log.contains("tSchema:decoration\n"));
		assertTrue(log.contains("tValue:42\n"));
	}
}
