/*
 * Exercises community search, the house type detail and reporting a community against the stub
 * server's data. Each test reaches a screen through the home search box or by starting it
 * directly, then taps, pulls and touches through AppDriver, and checks list counts, visible texts,
 * toasts and the extras of started intents. The helpers below find list rows by scrolling, read
 * the image zoom from its matrix, and build touch gestures with chosen timings.
 */
package com.jalrarix.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalrarix.decoration.activity.BaiduTalkWebActivity;
import com.jalrarix.decoration.activity.EffectBigPictureShowActivity;
import com.jalrarix.decoration.activity.HouseStyleDetailActivity;
import com.jalrarix.decoration.activity.HouseStylePictureShowActivity;
import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.activity.WantFreeDesignActivity;
import com.jalrarix.decoration.activity.housestyle.AddCommunityActivity;
import com.jalrarix.decoration.activity.housestyle.MyCommunityActivity;
import com.jalrarix.decoration.utils.Utils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Searching communities, the house type detail, reporting a community. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

	@Test
	public void searchFromHomePagesAndExpandsHouseTypes() {
		// A single space is the keyword, and the counts below are what the stub returns for it.
		Activity search = search(AppDriver.launchMain(null), " ");
		GridView chips = (GridView) search.findViewById(R.id.gridview_id);
		// Nine chips both before and after choosing the city, so the chip list does not depend on
		// the city.
		assertEquals(9, chips.getAdapter().getCount());
		LiveTest.chooseCity(search, search.findViewById(R.id.text_area_id), "合肥");
		assertEquals(9, chips.getAdapter().getCount());
		ListView list = ptr(search).getRefreshableView();
		// The first page holds 12 rows. One pull-up loads the rest, and the total must equal the
		// number of communities the stub stores with _c_id 1, counted from the store itself.
		assertEquals(12, list.getCount());
		assertTrue(pullUp(search));
		int inCity = 0;
		for (Map<String, Object> c : (List<Map<String, Object>>) StubServer.store().get("communities")) {
			inCity += "1".equals(c.get("_c_id")) ? 1 : 0;
		}
		assertEquals(inCity, list.getCount());
		// With every row loaded, the list's mode no longer offers a pull from the end, so pullUp
		// returns false.
		assertFalse(pullUp(search));

		AppDriver.click(search, R.id.search_image_id);
		// The search icon shows the chip panel. A chip tap fills the keyword, hides the panel and
		// searches.
		assertEquals(View.VISIBLE, search.findViewById(R.id.framlayout_id).getVisibility());
		assertEquals("万科", ((TextView) chips.getChildAt(1)).getText().toString());
		chips.performItemClick(chips.getChildAt(1), 1, 1);
		AppDriver.settle();
		assertEquals(View.GONE, search.findViewById(R.id.framlayout_id).getVisibility());
		assertEquals("万科", ((TextView) search.findViewById(R.id.text_content_id)).getText().toString());
		// Two communities, each showing its name, its plan count and its design count.
		assertEquals(Arrays.asList("万科城市之光", "户型图数:2个", "效果图数:2个", "万科森林公园", "户型图数:0个", "效果图数:0个"),
				AppDriver.texts(list));

		// Tapping a row expands it, and a grid holding its house types appears below it as row 1.
		AppDriver.click(row(list, 0).findViewById(R.id.ll_item));
		GridView types = (GridView) row(list, 1).findViewById(R.id.hstyle_gridview);
		assertEquals(Arrays.asList("C户型", "118㎡", "D户型", "56㎡"), AppDriver.texts(types));
		types.performItemClick(types.getChildAt(1), 1, 1);
		Activity detail = AppDriver.next(search);
		// House type D has no designs, so the count reads zero and the empty view shows.
		assertEquals("0套效果图", ((TextView) detail.findViewById(R.id.count_tv)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.no_data_view).getVisibility());

		// Row 2 is now the second community, which has no house types. It gets a toast, and the
		// list keeps three rows: community, grid, community.
		AppDriver.click(row(list, 2).findViewById(R.id.ll_item));
		assertEquals("该小区暂无户型信息！", AppDriver.toast());
		assertEquals(3, list.getCount());
		AppDriver.click(search, R.id.layout_design);
		Intent design = shadowOf(search).getNextStartedActivity();
		assertEquals(WantFreeDesignActivity.class.getName(), design.getComponent().getClassName());
		// The design request carries the community tapped last.
		assertEquals("万科森林公园", design.getStringExtra("cellName"));
		assertEquals("213", design.getStringExtra("cellNameId"));
		AppDriver.click(search, R.id.layout_kefu);
		assertTrue(AppDriver.next(search) instanceof BaiduTalkWebActivity);
	}

	@Test
	public void houseTypeDetailOpensDesignsAndThePlan() {
		Activity search = search(AppDriver.launchMain(null), "滨湖");
		ListView list = ptr(search).getRefreshableView();
		AppDriver.click(row(list, 0).findViewById(R.id.ll_item));
		GridView types = (GridView) row(list, 1).findViewById(R.id.hstyle_gridview);
		assertEquals(Arrays.asList("A户型", "128㎡", "B户型", "89㎡", "E户型", "95㎡"), AppDriver.texts(types));
		types.performItemClick(types.getChildAt(0), 0, 0);
		Activity detail = AppDriver.next(search);
		assertTrue(detail instanceof HouseStyleDetailActivity);
		// Only the first six visible texts are compared: the header, the community, the house
		// type, its area, the design count and the plan link.
		assertEquals(Arrays.asList("户型效果图", "滨湖世纪城", "A户型", "128㎡", "3套效果图", "查看户型图"), AppDriver.texts(detail).subList(0, 6));
		ListView designs = (ListView) detail.findViewById(R.id.listview);
		assertEquals(3, designs.getCount());
		AppDriver.click(designs.getChildAt(1));
		Activity effect = AppDriver.next(detail);
		assertTrue(effect instanceof EffectBigPictureShowActivity);
		assertEquals("欧式奢华客厅", ((TextView) effect.findViewById(R.id.content_txt)).getText().toString());
		assertEquals(1, ((ViewPager) effect.findViewById(R.id.pic_viewpager)).getAdapter().getCount());
		AppDriver.click(effect, R.id.layout_design);
		Intent design = shadowOf(effect).getNextStartedActivity();
		// The extras in order: community name and id, house type name and id, area, design id.
		assertEquals(Arrays.asList("滨湖世纪城", "201", "A户型", "13", "128", "701"), Arrays.asList(design.getStringExtra("cellName"),
				design.getStringExtra("cellNameId"), design.getStringExtra("cellStruct"), design.getStringExtra("cellStructId"),
				design.getStringExtra("area"), design.getStringExtra("t_id")));

		AppDriver.click(detail, R.id.layout_look);
		final Activity plan = AppDriver.next(detail);
		assertTrue(plan instanceof HouseStylePictureShowActivity);
		final ImageView img = (ImageView) plan.findViewById(R.id.image);
		// The plan image loads asynchronously, so waitFor runs the looper until a drawable is set.
		AppDriver.waitFor(() -> img.getDrawable() != null);
		// Records the x scale after the first fit. The double tap below must raise it past 1.5
		// times that.
		float fitted = scale(img);
		// A down and up, then another down 150 ms after the first, all at the centre: a double
		// tap.
		touch(img, MotionEvent.ACTION_DOWN, 0);
		touch(img, MotionEvent.ACTION_UP, 50);
		touch(img, MotionEvent.ACTION_DOWN, 150);
		touch(img, MotionEvent.ACTION_UP, 200);
		assertTrue(scale(img) > fitted * 1.5f);

		// A second of looper time, so the next touch is not taken as part of the double tap.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		touch(img, MotionEvent.ACTION_DOWN, 0);
		// Holding past the long-press timeout opens the dialog that has the save option.
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		touch(img, MotionEvent.ACTION_UP, ViewConfiguration.getLongPressTimeout() + 150);
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.save_picture));
		// The album directory must hold exactly the one saved file, and the toast names its full
		// path.
		String[] saved = new File(Utils.getAlbumFile(plan)).list();
		assertEquals(1, saved.length);
		assertEquals("图片保存成功：" + Utils.getAlbumFile(plan) + "/" + saved[0], AppDriver.toast());
		assertFalse(plan.isFinishing());

		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		touch(img, MotionEvent.ACTION_DOWN, 0);
		touch(img, MotionEvent.ACTION_UP, 50);
		// A single tap closes the screen once the double-tap timeout passes without a second tap.
		ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 100, TimeUnit.MILLISECONDS);
		assertTrue(plan.isFinishing());
	}

	@Test
	public void reportedCommunityIsFoundByALaterSearch() {
		AppDriver.launchMain(null);
		// launchMain only brings the app up, and the report screen is started directly.
		Activity add = AppDriver.start(AddCommunityActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddCommunityActivity.class));
		TextView area = (TextView) add.findViewById(R.id.city_area_text_id);
		assertEquals("蜀山区", area.getText().toString());
		// Opens the area dialog twice, picking index 4 and then index 3. The list must be the same
		// both times, and the field must show the last pick.
		for (int open = 0; open < 2; open++) {
			AppDriver.click(add, R.id.city_area);
			ListView areas = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_dialog_list);
			assertEquals(Arrays.asList("蜀山区", "包河区", "庐阳区", "瑶海区", "高新区"), AppDriver.texts(areas));
			areas.performItemClick(areas.getChildAt(4 - open), 4 - open, 4 - open);
			AppDriver.settle();
		}
		assertEquals("瑶海区", area.getText().toString());

		EditText name = (EditText) add.findViewById(R.id.enter_community_edit_id);
		EditText address = (EditText) add.findViewById(R.id.enter_comm_address);
		address.setText("长江东路9号");
		AppDriver.click(add, R.id.commit_id);
		// An address alone is refused, and the name field stays editable.
		assertEquals("请输入小区 名称或者地址！", AppDriver.toast());
		assertTrue(name.isEnabled());
		String newName = "东湖新苑";
		name.setText(newName);
		AppDriver.click(add, R.id.commit_id);
		assertEquals("提交成功", AppDriver.toast());
		assertTrue(add.isFinishing());

		// A fresh report screen's search box must find the new name in a later search.
		add = AppDriver.start(AddCommunityActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddCommunityActivity.class));
		((EditText) add.findViewById(R.id.keyword)).setText(newName);
		AppDriver.click(add, R.id.search_btn);
		Activity search = AppDriver.next(add);
		assertTrue(search instanceof MyCommunityActivity);
		assertEquals(Arrays.asList(newName, "户型图数:0个", "效果图数:0个"), AppDriver.texts(ptr(search).getRefreshableView()));
	}

	/** Types the keyword on the home tab and searches. */
	private static Activity search(MainActivity main, String keyword) {
		((EditText) main.findViewById(R.id.keyword)).setText(keyword);
		AppDriver.click(main, R.id.search_btn);
		Activity search = AppDriver.next(main);
		assertTrue(search instanceof MyCommunityActivity);
		return search;
	}

	private static View row(ListView list, int pos) {
		// setSelection scrolls pos into view. ListView only holds children for visible rows, so
		// the child index is pos minus the first visible position.
		list.setSelection(pos);
		AppDriver.settle();
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	private static float scale(ImageView img) {
		float[] v = new float[9];
		img.getImageMatrix().getValues(v);
		// Reads only the horizontal scale of the image matrix.
		return v[Matrix.MSCALE_X];
	}

	/** A touch on the middle of the view, the given ms after now. */
	private static void touch(View v, int action, long at) {
		long t = SystemClock.uptimeMillis();
		// Each call reads the clock anew and sets the event time to now plus at, so a series of
		// calls gives the spacing between events. The coordinates are the view's centre.
		MotionEvent e = MotionEvent.obtain(t, t + at, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private static PullToRefreshBase<ListView> ptr(Activity a) {
		// The cast matches the list's type, and the helpers above call getRefreshableView on it to
		// reach the ListView.
		return (PullToRefreshBase<ListView>) a.findViewById(R.id.xiaoqu_listview);
	}

	/** Pulls the list up when its mode lets a person do so; false when it doesn't. */
	private static boolean pullUp(Activity a) {
		PullToRefreshBase<ListView> p = ptr(a);
		// The footer loading layout shows only in modes that allow a pull from the end of the
		// list.
		if (!p.getMode().showFooterLoadingLayout()) {
			return false;
		}
		// The pull itself is done by StoreTest.pull.
		StoreTest.pull(p, false);
		return true;
	}
}
