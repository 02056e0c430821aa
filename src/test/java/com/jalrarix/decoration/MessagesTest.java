/*
 * Tests the message list, a message's detail page and the unread badge on the me tab's first cell
 * against the messages held in StubServer's store. The expected badge is counted from that store
 * by unread and compared with the cell's text. Reading a message and going back must lower it by
 * one. The list is a pull-to-refresh list, so its adapter is unwrapped from the header view
 * adapter, and list positions count one header row.
 */
package com.jalrarix.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.activity.user.MyMessageActivity;
import com.jalrarix.decoration.activity.user.MyMessageDetailActivity;
import com.jalrarix.decoration.adapter.MyMessageListAdapter;
import com.jalrarix.decoration.httputils.MD5Util;
import com.jalrarix.decoration.model.Message;
import com.jalrarix.decoration.utils.Global;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Messages and the me tab's unread badge. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Test
	public void messagesPageOpenAndReadLowersBadge() throws Exception {
		MainActivity main = AppDriver.launchMain("13800138000");
		AppDriver.click(main, R.id.self_page);
		GridView grid = (GridView) main.findViewById(R.id.mine_gridview);
		// The badge must equal this user's unread messages, counted straight from the store.
		int unread = unread("1");
		assertEquals(String.valueOf(unread), badge(grid));
		// Clicks the laid-out first cell; badge also reads a laid-out child, so the grid must
		// already have been drawn.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity list = AppDriver.next(main);
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.message_listview);
		// The list wraps the app's adapter to add header and footer rows, so the adapter is
		// unwrapped to read the messages.
		MyMessageListAdapter adapter = (MyMessageListAdapter) ((HeaderViewListAdapter) ptr.getRefreshableView().getAdapter()).getWrappedAdapter();
		// these pages come over https, whose handshake outlasts AppDriver.settle's quiet spell: wait for them
		AppDriver.waitFor(() -> adapter.getCount() == 12);
		assertEquals("您的装修项目已开工", adapter.getItem(0).getM_name());
		pullUp(ptr);
		// The next page brings two more messages, so 12 + 2 = 14.
		AppDriver.waitFor(() -> adapter.getCount() == 14);
		assertEquals("欢迎使用装修助手", adapter.getItem(13).getM_name());

		int row = 0;
		// Finds the first unread row; it must lie on the first page, because the list is back to
		// 12 rows when that row is checked again below.
		while (!"0".equals(adapter.getItem(row).getM_isread())) {
			row++;
		}
		Message picked = adapter.getItem(row);
		// The header row takes position 0, so message row r is list position r + 1; for row 3 the
		// click goes to position 4.
		ptr.getRefreshableView().performItemClick(null, row + 1, 0);
		Activity detail = AppDriver.next(list);
		AppDriver.waitFor(() -> AppDriver.texts(detail).contains(picked.getM_name()));
		assertEquals(picked.getM_id(), detail.getIntent().getStringExtra("m_id"));
		assertEquals(Arrays.asList("消息详情", picked.getM_name(), picked.getM_time()), AppDriver.texts(detail).subList(0, 3));
		TextView content = (TextView) detail.findViewById(R.id.m_content);
		assertTrue(content.getText().toString().startsWith(picked.getM_name() + "\n\n详情请在“我的装修”中查看。"));
		// The content ends with an image span whose drawable becomes 32 wide once the picture has
		// downloaded, and the picture is saved under the MD5 of its source.
		ImageSpan image = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class)[0];
		AppDriver.waitFor(() -> image.getDrawable().getBounds().width() == 32);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "esun_msg/" + MD5Util.GetMD5Code(image.getSource())).exists());

		detail.finish();
		resume(list);
		// Coming back reloads only the first page of 12 rows, where the opened message now reads
		// as read.
		AppDriver.waitFor(() -> adapter.getCount() == 12);
		assertEquals("1", adapter.getItem(row).getM_isread());
		pullUp(ptr);
		AppDriver.waitFor(() -> adapter.getCount() == 14);
		AppDriver.click(list, R.id.back_btn);
		// Back from the list reports RESULT_CODE, which the test hands to the main screen so it
		// recounts the badge, one lower than before.
		assertEquals(MyMessageActivity.RESULT_CODE, shadowOf(list).getResultCode());
		shadowOf(main).receiveResult(list.getIntent(), MyMessageActivity.RESULT_CODE, null);
		AppDriver.settle();
		assertEquals(String.valueOf(unread - 1), badge(grid));
	}

	@Test
	public void shortListStopsPagingAndAnotherUsersMessageFails() {
		MainActivity main = AppDriver.launchMain("13900139000");
		AppDriver.click(main, R.id.self_page);
		GridView grid = (GridView) main.findViewById(R.id.mine_gridview);
		// Above nine unread messages the badge reads 9+; otherwise it shows the number.
		assertEquals(unread("2") > 9 ? "9+" : String.valueOf(unread("2")), badge(grid));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity list = AppDriver.next(main);
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.message_listview);
		Adapter rows = ((HeaderViewListAdapter) ptr.getRefreshableView().getAdapter()).getWrappedAdapter();
		AppDriver.waitFor(() -> rows.getCount() == 10);
		// Ten rows, fewer than a page of 12, leave only pull from start, so no further pages are
		// asked for.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());

		// a push names a message of another user: nothing is shown; back goes to the me tab
		Intent push = new Intent(main, MyMessageDetailActivity.class).putExtra("m_id", "501").putExtra("is_from_push", true);
		Activity detail = AppDriver.start(MyMessageDetailActivity.class, push);
		AppDriver.waitFor(() -> "操作失败，请稍后重试".equals(AppDriver.toast()));
		assertEquals("", ((TextView) detail.findViewById(R.id.m_name)).getText().toString());
		AppDriver.click(detail, R.id.back_btn);
		// Back from a detail opened by a push sets the flag that makes the main screen show the me
		// tab, and starts the main screen.
		assertTrue(Global.GO_SHOW_SELF_PAGE);
		assertTrue(AppDriver.next(detail) instanceof MainActivity);
	}

	private static void pullUp(PullToRefreshListView view) throws Exception {
		StoreTest.pull(view, false);
	}

	private static String badge(GridView grid) {
		// Reads the laid-out first cell rather than a fresh adapter view, so it shows what the
		// grid actually displays.
		TextView count = (TextView) grid.getChildAt(0).findViewById(R.id.msg_count);
		return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
	}

	private static int unread(String uid) {
		int n = 0;
		// The store keeps these fields as strings, so they are compared with equals against "1"
		// and "0"; a message of another user or of another type never counts.
		for (Map<String, Object> m : (List<Map<String, Object>>) StubServer.store().get("messages")) {
			n += uid.equals(m.get("_u_id")) && "1".equals(m.get("_type")) && "0".equals(m.get("m_isread")) ? 1 : 0;
		}
		return n;
	}

	private static void resume(Activity activity) {
		// Pausing and then resuming makes the list run its resume work, which reloads its first
		// page.
		new Instrumentation().callActivityOnPause(activity);
		new Instrumentation().callActivityOnResume(activity);
		AppDriver.settle();
	}
}
