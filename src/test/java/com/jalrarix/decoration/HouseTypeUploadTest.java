/*
 * Robolectric tests for uploading a floor plan, reached through the home banner's deep link, and
 * for the user's own house-type list. The upload path runs from the commit page, via the camera
 * and crop or the album picker, to HouseStyleUploadActivity, which reads the picture from
 * Global.SelectedImage. From there the test picks a community in CommunitySearchListActivity as an
 * activity result, chooses a house type in a dialog, enters the area and commits, which opens
 * MyInfoHouseStyleActivity. Results of activities started for a result are handed back by hand
 * with receiveResult. Helpers shared with MyDecorationTest write fixture images, resume paused
 * activities and read list rows.
 */
package com.jalrarix.decoration;

import static com.jalrarix.decoration.MyDecorationTest.list;
import static com.jalrarix.decoration.MyDecorationTest.photo;
import static com.jalrarix.decoration.MyDecorationTest.pullUp;
import static com.jalrarix.decoration.MyDecorationTest.resume;
import static com.jalrarix.decoration.MyDecorationTest.row;
import static com.jalrarix.decoration.MyDecorationTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrarix.decoration.activity.EffectBigPictureShowActivity;
import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.activity.PictureChooseActivity;
import com.jalrarix.decoration.activity.housestyle.CommunitySearchListActivity;
import com.jalrarix.decoration.activity.housestyle.HouseStyleUploadActivity;
import com.jalrarix.decoration.activity.housestyle.IndexHouseStyleCommitActivity;
import com.jalrarix.decoration.activity.user.LoginActivity;
import com.jalrarix.decoration.activity.user.MyInfoHouseStyleActivity;
import com.jalrarix.decoration.adapter.ViewPagerAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.MyInfoHouseStyleBeanData;
import com.jalrarix.decoration.utils.Global;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** My house types, and uploading a floor plan from the home ad. */
@RunWith(RobolectricTestRunner.class)
public class HouseTypeUploadTest {

	/** Taps the home banner whose link opens the upload (IndexHouseStyleCommit) and follows the link. */
	private static Activity uploadFromAd(MainActivity main) throws Exception {
		// Reflection reads ViewPagerAdapter's private views list so page 1 can be clicked
		// directly, without waiting for the banner to turn to it; page 1 is the ad linking to
		// IndexHouseStyleCommit.
		ViewPager ads = (ViewPager) main.findViewById(R.id.ad_viewpager);
		Field views = ViewPagerAdapter.class.getDeclaredField("views");
		views.setAccessible(true);
		AppDriver.click((View) ((List<?>) views.get(ads.getAdapter())).get(1));
		Activity web = AppDriver.next(main);
		// The ad page starts the deep link and finishes itself; resolving the link against the
		// manifest checks the mapping before the commit page is started by hand.
		Intent link = shadowOf(web).getNextStartedActivity();
		assertEquals("IndexHouseStyleCommit", link.getData().getHost());
		assertTrue(web.isFinishing());
		String cls = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name;
		assertEquals(IndexHouseStyleCommitActivity.class.getName(), cls);
		Activity commit = AppDriver.start(IndexHouseStyleCommitActivity.class, link);
		assertTrue(AppDriver.texts(commit).contains("上传户型图"));
		return commit;
	}

	/**
	 * The camera and crop intents name the file to write in EXTRA_OUTPUT, and the tests put a
	 * fixture image at that path themselves.
	 */
	private static Uri output(Intent i) {
		return (Uri) i.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
	}

	/** Searches CommunitySearchListActivity by the keyword, pulling up for more pages, and picks the row. */
	private static int community(Activity upload, String keyword, int pulls, int pos) throws Exception {
		// The search is started for a result; after the pick, the result code and intent the
		// search set are passed back to the upload page, whose onActivityResult fills in the
		// community.
		AppDriver.click(upload, R.id.community_name_tv);
		Intent req = shadowOf(upload).getNextStartedActivityForResult().intent;
		Activity search = AppDriver.start(CommunitySearchListActivity.class, req);
		((TextView) search.findViewById(R.id.community_et)).setText(keyword);
		AppDriver.click(search, R.id.search_btn);
		// Each pull-up must report that it loaded another page.
		for (int i = 0; i < pulls; i++) {
			assertTrue(pullUp((PullToRefreshListView) search.findViewById(R.id.community_listview)));
		}
		ListView rows = list(search, R.id.community_listview);
		int count = rows(rows).getCount();
		// The click position is pos + 1 because the pull list has a header row at 0, while rows()
		// counts only data rows; for example, index 12 is clicked at position 13.
		rows.performItemClick(rows(rows).getView(pos, null, rows), pos + 1, pos);
		AppDriver.settle();
		assertTrue(search.isFinishing());
		shadowOf(upload).receiveResult(req, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		AppDriver.settle();
		// Returns the number of rows that were loaded before the pick.
		return count;
	}

	@Test
	public void cameraCropUploadThenListedInMyHouseTypes() throws Exception {
		Activity commit = uploadFromAd(AppDriver.launchMain("13800138000"));
		// The camera intent writes to a file, so the result carries no data and the app reads the
		// image from the output path.
		AppDriver.click(commit, R.id.take_picture_id);
		Intent camera = shadowOf(commit).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		photo(output(camera).getPath(), "c3.png");
		shadowOf(commit).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(commit).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop is asked for an output 200 pixels wide.
		assertEquals(200, crop.getIntExtra("outputX", 0));
		photo(output(crop).getPath(), "c4.png");
		shadowOf(commit).receiveResult(crop, Activity.RESULT_OK, null);
		// Resuming the commit page makes it go on to the upload page with the cropped file's path
		// in SelectedImage.
		resume(commit);
		Activity upload = AppDriver.next(commit);
		assertTrue(upload instanceof HouseStyleUploadActivity);
		assertEquals(output(crop).getPath(), Global.SelectedImage.get(0).getImagepath());

		// Checks run in a fixed order: community first, then an empty area, then the area's
		// format; the house type already defaults to the first option.
		AppDriver.click(upload, R.id.commit_btn);
		assertEquals("请选择小区", AppDriver.toast());
		assertEquals("一室一厅", ((TextView) upload.findViewById(R.id.house_type_tv)).getText().toString());
		// The keyword 万科 yields two rows with no pull, and picking the first fills in 万科城市之光.
		assertEquals(2, community(upload, "万科", 0, 0));
		assertEquals("万科城市之光", ((TextView) upload.findViewById(R.id.community_name_tv)).getText().toString());

		AppDriver.click(upload, R.id.house_type_layout);
		ListView kinds = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.structure_listview);
		// The dialog offers four house types; index 2 is 三室两厅.
		assertEquals(4, kinds.getAdapter().getCount());
		assertEquals("一室一厅", AppDriver.texts(kinds.getAdapter().getView(0, null, kinds)).get(0));
		kinds.performItemClick(kinds.getAdapter().getView(2, null, kinds), 2, 2);
		AppDriver.settle();
		assertEquals("三室两厅", ((TextView) upload.findViewById(R.id.house_type_tv)).getText().toString());

		TextView area = (TextView) upload.findViewById(R.id.house_area_et);
		AppDriver.click(upload, R.id.commit_btn);
		assertEquals("面积不能为空", AppDriver.toast());
		area.setText("12a");
		AppDriver.click(upload, R.id.commit_btn);
		assertEquals("面积格式不正确", AppDriver.toast());
		// Surrounding spaces are accepted, and the stored area is "96.5", as checked below.
		area.setText(" 96.5 ");
		AppDriver.click(upload, R.id.commit_btn);
		// A successful upload finishes the page, shows the wait notice, clears SelectedImage and
		// opens the house-type list.
		AppDriver.waitFor(() -> upload.isFinishing());
		assertEquals("上传成功，请您在1小时后再搜索您的小区！", AppDriver.toast());
		assertTrue(Global.SelectedImage.isEmpty());

		Activity mine = AppDriver.next(upload);
		assertTrue(mine instanceof MyInfoHouseStyleActivity);
		ListView rows = list(mine, R.id.housetype_listview);
		AppDriver.waitFor(() -> rows(rows).getCount() > 0);
		// A new upload shows as under review and not yet designed.
		assertEquals("[万科城市之光, 户型: 三室两厅, 审核状态: 审核中, 设计状态: 未设计]", row(rows, 0).toString());
		MyInfoHouseStyleBeanData kept = (MyInfoHouseStyleBeanData) rows(rows).getItem(0);
		assertEquals("96.5", kept.getT_area());
		assertTrue(kept.getT_big_img().startsWith("http://"));
		// The stored image URL is served by the stub server with the same length as the cropped
		// file, so the bytes sent are the crop output.
		java.net.HttpURLConnection img = (java.net.HttpURLConnection) new java.net.URL(kept.getT_big_img()).openConnection();
		assertEquals(200, img.getResponseCode());
		assertEquals(new File(output(crop).getPath()).length(), img.getContentLengthLong());
	}

	@Test
	public void myHouseTypesPageAndOpenDesigned() throws Exception {
		MainActivity main = AppDriver.launchMain("13800138000");
		Activity mine = MyDecorationTest.cell(main, 2);
		assertTrue(mine instanceof MyInfoHouseStyleActivity);
		ListView rows = list(mine, R.id.housetype_listview);
		AppDriver.waitFor(() -> rows(rows).getCount() > 0);
		// The first page holds 12 rows; one pull-up loads the rest, which must match every store
		// entry whose _u_id is "1".
		assertEquals(12, rows(rows).getCount());
		PullToRefreshListView ptr = (PullToRefreshListView) mine.findViewById(R.id.housetype_listview);
		assertTrue(pullUp(ptr));
		AppDriver.waitFor(() -> rows(rows).getCount() > 12);
		int all = 0;
		for (Map<String, Object> h : (List<Map<String, Object>>) StubServer.store().get("housetypes")) {
			all += "1".equals(h.get("_u_id")) ? 1 : 0;
		}
		assertEquals(all, rows(rows).getCount());
		// A further pull-up reports that nothing more was loaded.
		assertFalse(pullUp(ptr));

		int designed = -1, pending = -1;
		// The scan keeps the last row that is both returned and designed, and the first row under
		// review.
		for (int i = 0; i < rows(rows).getCount(); i++) {
			List<String> t = row(rows, i);
			if (t.contains("审核状态: 已回传") && t.contains("设计状态: 已设计")) {
				designed = i;
			} else if (t.contains("审核状态: 审核中") && pending < 0) {
				pending = i;
			}
		}
		// Tapping a row under review starts nothing; a designed row opens its design, here e_id
		// 102.
		rows.performItemClick(rows(rows).getView(pending, null, rows), pending + 1, pending);
		AppDriver.settle();
		assertNull(shadowOf(mine).getNextStartedActivity());
		assertEquals("[滨湖世纪城, 户型: E户型, 审核状态: 已回传, 设计状态: 已设计]", row(rows, designed).toString());
		rows.performItemClick(rows(rows).getView(designed, null, rows), designed + 1, designed);
		AppDriver.settle();
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(EffectBigPictureShowActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("102", open.getStringExtra("e_id"));
	}

	@Test
	public void cropCancelStaysThenAlbumPickAndLoggedOutCommitAsksLogin() throws Exception {
		// a fresh start with no saved login (the login of an earlier method stays in the statics)
		Global.isLogin = false;
		MyApplication.isLogin = false;
		Global.user = null;
		MyApplication.cookieStore = null;
		// launchMain(null) starts the app with no login.
		Activity commit = uploadFromAd(AppDriver.launchMain(null));
		AppDriver.click(commit, R.id.take_picture_id);
		Intent camera = shadowOf(commit).getNextStartedActivityForResult().intent;
		photo(output(camera).getPath(), "c3.png");
		shadowOf(commit).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(commit).getNextStartedActivityForResult().intent;
		// A cancelled crop must not lead on to the upload page.
		shadowOf(commit).receiveResult(crop, Activity.RESULT_CANCELED, null);
		// Intents started so far are drained, so the null check after the resume only sees what
		// the resume itself starts.
		while (shadowOf(commit).getNextStartedActivity() != null) {
		}
		resume(commit);
		assertTrue(Global.SelectedImage.isEmpty());
		assertNull(shadowOf(commit).getNextStartedActivity());

		// Two fixture images are written into an album folder for the picker to list.
		File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Plans");
		photo(new File(album, "plan1.png").getPath(), "c5.png");
		photo(new File(album, "plan2.png").getPath(), "c6.png");
		AppDriver.click(commit, R.id.choose_picture_id);
		Activity chooser = AppDriver.next(commit);
		assertTrue(chooser instanceof PictureChooseActivity);
		GridView pics = (GridView) chooser.findViewById(R.id.id_gridView);
		AppDriver.click(pics.getAdapter().getView(0, null, pics).findViewById(R.id.id_item_image));
		AppDriver.click(pics.getAdapter().getView(1, null, pics).findViewById(R.id.id_item_image));
		// The picker accepts one picture; tapping a second shows this limit, and text_area_id
		// confirms the choice.
		assertEquals("您最多只能选择1张照片", AppDriver.toast());
		AppDriver.click(chooser, R.id.text_area_id);
		resume(commit);
		Activity upload = AppDriver.next(commit);
		assertTrue(upload instanceof HouseStyleUploadActivity);
		assertTrue(Global.SelectedImage.get(0).getImagepath().startsWith(album.getPath()));

		// An empty keyword with one pull-up yields 13 rows, and index 12, the last, is 万科森林公园.
		assertEquals(13, community(upload, "", 1, 12));
		assertEquals("万科森林公园", ((TextView) upload.findViewById(R.id.community_name_tv)).getText().toString());
		((TextView) upload.findViewById(R.id.house_area_et)).setText("88");
		// The store's size before the commit shows that a logged-out commit adds nothing: the app
		// opens LoginActivity and keeps the upload page open.
		int before = ((List<?>) StubServer.store().get("housetypes")).size();
		AppDriver.click(upload, R.id.commit_btn);
		assertTrue(AppDriver.next(upload) instanceof LoginActivity);
		assertFalse(upload.isFinishing());
		assertEquals(before, ((List<?>) StubServer.store().get("housetypes")).size());
	}
}
