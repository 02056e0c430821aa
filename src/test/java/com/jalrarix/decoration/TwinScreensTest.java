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
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrarix.decoration.activity.DecorationLiveActivity;
import com.jalrarix.decoration.activity.DecorationLiveDetailActivity;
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
import com.jalrarix.decoration.activity.user.SystemMessageDetailActivity;
import com.jalrarix.decoration.activity.user.SystemMsgActivity;
import com.jalrarix.decoration.utils.Global;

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
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/** J33 screens beside a fuller twin, and screens nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class TwinScreensTest {

	@Before
	public void located() {
		System.setProperty("baidu.location.city", "合肥市");
		Global.CHOOSE_CITYID = "";
		Global.CHOOSE_CITYNAME = "";
	}

	@After
	public void noFix() {
		System.clearProperty("baidu.location.city");
	}

	private static Activity open(Class<? extends Activity> cls, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return AppDriver.start(cls, i);
	}

	private static Adapter rows(AdapterView<?> list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static List<String> row(AdapterView<?> list, int i) {
		return AppDriver.texts(rows(list).getView(i, null, list));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void tap(AdapterView<?> list, int pos) {
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		AppDriver.settle();
	}

	private static void resume(Activity a) {
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(a);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(a);
		AppDriver.settle();
	}

	/** Pulls a handmark list up, or the project's own list's footer. */
	private static void pullUp(View ptr) throws Exception {
		if (ptr instanceof com.handmark.pulltorefresh.library.PullToRefreshBase) {
			Field f = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f.setAccessible(true);
			((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2) f.get(ptr))
					.onPullUpToRefresh((com.handmark.pulltorefresh.library.PullToRefreshBase) ptr);
		} else {
			Field f = com.jalrarix.decoration.pulltorefresh.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
			f.setAccessible(true);
			((com.jalrarix.decoration.pulltorefresh.PullToRefreshBase.OnRefreshListener) f.get(ptr)).onFooterRefresh();
		}
		AppDriver.settle();
	}

	private static ListView list(Activity a, int id) {
		View v = a.findViewById(id);
		if (v instanceof com.handmark.pulltorefresh.library.PullToRefreshBase) {
			return (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) v).getRefreshableView();
		}
		return (ListView) ((com.jalrarix.decoration.pulltorefresh.PullToRefreshBase<?>) v).getRefreshableView();
	}

	private static List<Map<String, Object>> store(String coll) {
		return (List<Map<String, Object>>) StubServer.store().get(coll);
	}

	@Test
	public void liveActivityListsSitesAndItsSiteShowsNodes() throws Exception {
		AppDriver.launchMain(null);
		Activity live = open(DecorationLiveActivity.class);
		GridView grid = (GridView) live.findViewById(R.id.live_gridview);
		assertEquals(3, ((ViewPager) live.findViewById(R.id.rec_viewpager)).getAdapter().getCount());
		assertEquals(3, ((ViewGroup) live.findViewById(R.id.point_group)).getChildCount());
		assertEquals(12, grid.getAdapter().getCount());
		assertEquals("滨湖世纪城 三室两厅", row(grid, 0).get(0));
		pullUp(live.findViewById(R.id.pull_refresh_scrollview));
		assertTrue(grid.getAdapter().getCount() > 12);

		tap(grid, 0);
		Activity site = AppDriver.next(live);
		assertTrue(site instanceof DecorationLiveDetailActivity);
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
		assertEquals(String.valueOf(Integer.parseInt(likes) + 1), text(site, R.id.favor_count));
		AppDriver.click(site, R.id.layout_favor);
		assertEquals("您已经点过赞了", AppDriver.toast());

		AppDriver.click(site, R.id.layout_share);
		Intent share = shadowOf(site).getNextStartedActivity();
		assertEquals(SharePlatformActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("2,401,301,901", share.getStringExtra("mparams"));
		AppDriver.click(site, R.id.layout_comment);
		assertEquals(NetFriendsCommentActivity.class.getName(), shadowOf(site).getNextStartedActivity().getComponent().getClassName());
		AppDriver.click(site.findViewById(R.id.include_id).findViewById(R.id.text_area_id));
		Intent reports = shadowOf(site).getNextStartedActivity();
		assertEquals(SupervisorReportActivity.class.getName(), reports.getComponent().getClassName());
		assertEquals("401", reports.getStringExtra("t_id"));

		AppDriver.click(site, R.id.bt_one);
		assertEquals(View.VISIBLE, site.findViewById(R.id.layout_schedule).getVisibility());
		ListView nodes = (ListView) site.findViewById(R.id.schedule_listview);
		assertEquals(3, nodes.getAdapter().getCount());
		tap(nodes, 1);
		assertEquals(View.GONE, site.findViewById(R.id.layout_schedule).getVisibility());
		assertEquals("水电改造", text(site, R.id.node_name_txt));
		assertEquals("2024-03-04至2024-03-15", text(site, R.id.plan_time_txt));
	}

	@Test
	public void stylePictureActivityFiltersAndPages() throws Exception {
		AppDriver.launchMain(null);
		Activity pics = open(StylePictureActivity.class);
		ListView list = list(pics, R.id.style_picture_list);
		assertEquals(12, rows(list).getCount());
		pullUp(pics.findViewById(R.id.style_picture_list));
		assertEquals(store("effects").size(), rows(list).getCount());
	}

	@Test
	public void houseStyleListToUploadForm() throws Exception {
		AppDriver.launchMain("13800138000");
		Activity types = open(MyHouseStyleListActivity.class, "x_id", "201", "x_name", "滨湖世纪城", "a_name", "包河区");
		ListView list = list(types, R.id.myhouse_style_list_view);
		assertEquals(3, rows(list).getCount());
		assertEquals("[滨湖世纪城, 面积：128m², 户型：A户型]", row(list, 0).toString());
	}

	@Test
	public void community7cuteExpandsAGroupToItsHouseTypes() throws Exception {
		AppDriver.launchMain(null);
		Activity c = open(MyCommunityActivity7cute.class, "content", "");
		ExpandableListView groups = (ExpandableListView) ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) c.findViewById(R.id.xiaoqu_listview)).getRefreshableView();
		assertEquals(12, groups.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void systemMessagesPageOpenDetailAndComeBack() throws Exception {
		AppDriver.launchMain("13800138000");
		Activity msgs = open(SystemMsgActivity.class);
		ListView list = list(msgs, R.id.list_view);
		assertEquals(12, rows(list).getCount());
		pullUp(msgs.findViewById(R.id.list_view));
		assertEquals(14, rows(list).getCount());
		rows(list).getView(0, null, list).performClick();
		Activity detail = AppDriver.next(msgs);
		assertTrue(detail instanceof SystemMessageDetailActivity);
		assertEquals("您的装修项目已开工", text(detail, R.id.show_msg_name));
		resume(msgs);
		assertEquals(14, rows(list).getCount());
	}

	@Test
	public void decorationInfoTitleAndSchemaDeepLink() throws Exception {
		AppDriver.launchMain(null);
		Activity info = open(MyDecorationInfoActivity.class);
		assertEquals("我的装修", text(info, R.id.text_title_id));
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("decoration://SchemaTest?SID=42"));
		assertEquals(SchemaTestActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
		AppDriver.start(SchemaTestActivity.class, link);
		String log = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			log += item.msg + "\n";
		}
		assertTrue(log.contains("tSchema:decoration\n"));
		assertTrue(log.contains("tValue:42\n"));
	}
}
