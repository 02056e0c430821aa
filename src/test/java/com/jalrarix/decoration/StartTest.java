/*
 * Checks where start-up leads and what it restores. On the first run of a version the splash opens
 * the guide, whose dots track the pager page and whose last page opens the main screen with the
 * index tab highlighted; a second start skips the guide. A login saved through SpUtils before
 * launch is restored into Global and into what MyApplication reports as the logged-in user.
 */
package com.jalrarix.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrarix.decoration.activity.GuidePageActivity;
import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash routes on; the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunShowsGuideThenMainAndRestoresLogin() {
		// launch returns the splash, and next gives the activity the splash started from it.
		Activity guide = AppDriver.next(AppDriver.launch());
		assertTrue(guide instanceof GuidePageActivity);
		// The city list is loaded by the time the guide shows, with more than three cities.
		assertTrue(Global.allCityList.getData().getAll_city().size() > 3);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.point_group);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pic_viewpager);
		assertEquals(pager.getAdapter().getCount(), dots.getChildCount());
		assertTrue(dots.getChildAt(0).isEnabled());
		// Jumping to the last page must move the enabled state from the first dot to the last.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		AppDriver.settle();
		assertTrue(dots.getChildAt(dots.getChildCount() - 1).isEnabled());
		assertTrue(!dots.getChildAt(0).isEnabled());

		AppDriver.click(pager.findViewById(R.id.experience_btn));
		Activity main = AppDriver.next(guide);
		assertTrue(main instanceof MainActivity);
		assertEquals(main.getResources().getColor(R.color.tab_menu_green),
				((TextView) main.findViewById(R.id.txt_index)).getCurrentTextColor());

		// the second start of this version goes straight to the main screen
		assertTrue(AppDriver.next(AppDriver.launch()) instanceof MainActivity);
	}

	@Test
	public void savedLoginIsRestored() {
		// Saved before launch so start-up finds a stored user id and name to restore.
		SpUtils.put(RuntimeEnvironment.getApplication(), "LOGIN__U_ID", "1");
		SpUtils.put(RuntimeEnvironment.getApplication(), "LOGIN_U_NAME", "张三");
		AppDriver.launch();
		assertTrue(Global.isLogin);
		assertEquals("张三", Global.user.getU_name());
		// A fresh MyApplication that never went through start-up still returns the saved id, so
		// getLoginUser does not rely on that instance's own start-up.
		assertEquals("1", new MyApplication().getLoginUser().getU_id());
	}
}
