/*
 * Tests the comments and the owner's thread on the first node of the first live site, opened from
 * the live tab with LiveTest's helpers. Login and city live in static Global and MyApplication
 * fields, so they are cleared before each test, and a phone number passed to launchMain logs in.
 * rows() unwraps the HeaderViewListAdapter so that indexes count only data rows. StubServer.setNow
 * pins the server clock so that new comments get a known time; it is reset to null once the posts
 * are done.
 */
package com.jalrarix.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.activity.NetFriendsCommentActivity;
import com.jalrarix.decoration.activity.ScheduleInteractActivity;
import com.jalrarix.decoration.activity.user.LoginActivity;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.utils.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Comments on a live site's node. */
@RunWith(RobolectricTestRunner.class)
public class LiveCommentTest {

	/**
	 * These statics outlive a test, so each test starts logged out with no chosen city.
	 */
	@Before
	public void loggedOut() {
		Global.CHOOSE_CITYID = "";
		Global.CHOOSE_CITYNAME = "";
		Global.user = null;
		Global.isLogin = MyApplication.isLogin = false;
	}

	/** The first node of the first live site, opened from the live tab. */
	private static View firstNode(String phone) {
		MainActivity main = AppDriver.launchMain(phone);
		Activity site = LiveTest.openSite(main, LiveTest.liveTab(main), 0);
		return LiveTest.node(site, 0);
	}

	private static Activity open(View node, int id) {
		AppDriver.click(node.findViewById(id));
		// The node's context is the live site activity, which started the next screen.
		return AppDriver.next((Activity) node.getContext());
	}

	private static ListAdapter rows(Activity a, int id) {
		ListView list = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String row(ListAdapter rows, int i) {
		// A fresh row view is built for each call, and its texts are read in layout order.
		return AppDriver.texts(rows.getView(i, null, null)).toString();
	}

	@Test
	public void commentsArePagedAndANewOneIsListedAndCounted() throws Exception {
		View node = firstNode("13800138000");
		Activity comments = open(node, R.id.layout_comment);
		assertEquals("901", comments.getIntent().getStringExtra("schedule_id"));
		// The header counts all 13 comments while the first page lists 12, newest first; one
		// pull-up loads the last, after which the footer no longer shows loading.
		assertEquals("(13)", LiveTest.text(comments.getWindow().getDecorView(), R.id.comment_count));
		assertEquals(12, rows(comments, R.id.comment_listview).getCount());
		assertEquals("[网友13, 等完工再来看看, 2024-03-06 09:00:00]", row(rows(comments, R.id.comment_listview), 0));
		PullToRefreshListView list = (PullToRefreshListView) comments.findViewById(R.id.comment_listview);
		LiveTest.pullUp(list);
		assertEquals(13, rows(comments, R.id.comment_listview).getCount());
		assertFalse(list.getMode().showFooterLoadingLayout());

		// An empty comment is rejected with a toast before anything is sent.
		AppDriver.click(comments, R.id.btn_comment);
		assertEquals("评论内容不能为空", AppDriver.toast());
		// The clock is pinned so that both comments below get the same time.
		StubServer.setNow("2024-03-07 10:00:00");
		((EditText) comments.findViewById(R.id.content_txt)).setText("水电布线很整齐");
		AppDriver.click(comments, R.id.btn_comment);
		assertEquals("评论成功", AppDriver.toast());
		// A successful post finishes the page and opens a fresh one, whose count has risen to 14
		// and whose first row is the new comment.
		assertTrue(comments.isFinishing());
		Activity again = AppDriver.next(comments);
		assertTrue(again instanceof NetFriendsCommentActivity);
		assertEquals("(14)", LiveTest.text(again.getWindow().getDecorView(), R.id.comment_count));
		assertTrue(row(rows(again, R.id.comment_listview), 0).startsWith("[小王, 水电布线很整齐"));

		// a second comment in the same second is listed above the first
		((EditText) again.findViewById(R.id.content_txt)).setText("插座位置也合理");
		AppDriver.click(again, R.id.btn_comment);
		Activity third = AppDriver.next(again);
		StubServer.setNow(null);
		assertTrue(row(rows(third, R.id.comment_listview), 0).startsWith("[小王, 插座位置也合理"));
		assertTrue(row(rows(third, R.id.comment_listview), 1).startsWith("[小王, 水电布线很整齐"));
	}

	@Test
	public void ownerThreadIsPaged() throws Exception {
		// The thread can be read while logged out; it shows 13 entries, 12 on the first page, and
		// one pull-up loads the 13th.
		Activity thread = open(firstNode(null), R.id.layout_to_interact);
		assertTrue(thread instanceof ScheduleInteractActivity);
		assertEquals("(13)", LiveTest.text(thread.getWindow().getDecorView(), R.id.interact_count));
		assertEquals(12, rows(thread, R.id.interact_listview).getCount());
		LiveTest.pullUp((PullToRefreshListView) thread.findViewById(R.id.interact_listview));
		assertEquals(13, rows(thread, R.id.interact_listview).getCount());
		assertTrue(row(rows(thread, R.id.interact_listview), 12).contains("开工仪式完成，师傅们辛苦了"));
	}

	@Test
	public void postingLoggedOutOpensLogin() {
		// Posting while logged out starts LoginActivity instead of sending the comment.
		Activity comments = open(firstNode(null), R.id.layout_comment);
		((EditText) comments.findViewById(R.id.content_txt)).setText("不错");
		AppDriver.click(comments, R.id.btn_comment);
		assertEquals(LoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
	}
}
