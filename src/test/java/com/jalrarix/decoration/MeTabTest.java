/*
 * Tests the me tab: which grid cells need a login, the header in each login state, the unread
 * badge, and logging out from the more screen. CELLS lists, by position, the screen each of the
 * six grid cells opens. tap returns the grid's activity so that opened can read the screen it just
 * started. backTo carries a finished screen's result back, so the me tab can react to a login or a
 * logout.
 */
package com.jalrarix.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.activity.user.BudgetToolsActivity;
import com.jalrarix.decoration.activity.user.LoginActivity;
import com.jalrarix.decoration.activity.user.MoreActivity;
import com.jalrarix.decoration.activity.user.MyDecorationActivity;
import com.jalrarix.decoration.activity.user.MyInfoHouseStyleActivity;
import com.jalrarix.decoration.activity.user.MyMessageActivity;
import com.jalrarix.decoration.activity.user.MyWalletActivity;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.utils.Global;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The me tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabTest {
	/**
	 * Position i of the grid opens CELLS[i]; while nobody is logged in, the first four open the
	 * login screen instead.
	 */
	private static final Class<?>[] CELLS = { MyMessageActivity.class, MyDecorationActivity.class,
			MyInfoHouseStyleActivity.class, MyWalletActivity.class, BudgetToolsActivity.class, MoreActivity.class };

	/** A new start of the app's process: nobody logged in. */
	@Before
	public void freshProcess() {
		// These statics outlive an activity, so each test clears the login flags, the cookies and
		// any Tencent session left by earlier tests.
		Global.isLogin = false;
		Global.user = null;
		MyApplication.isLogin = false;
		MyApplication.cookieStore = null;
		LoginActivity.mTencent = null;
		Tencent.signInForTest(null, null, null, null);
	}

	@Test
	public void loginGateHeaderBadgeCellsAndLogout() {
		MainActivity main = AppDriver.launchMain(null);
		AppDriver.click(main, R.id.self_page);
		assertHeader(main, false);
		GridView grid = (GridView) main.findViewById(R.id.mine_gridview);
		for (int i = 0; i < CELLS.length; i++) {
			// Cells 0 to 3 lead to login, while cells 4 and 5 open their own screens without one.
			assertEquals(i < 4 ? LoginActivity.class : CELLS[i], opened(tap(grid, i)));
		}

		tap(grid, 0);
		Activity login = AppDriver.next(main);
		AccountTest.login(login, "13800138000", "123456");
		assertEquals("登录成功", AppDriver.toast());
		backTo(login, main);
		// After login the shell goes on to the screen the first tapped cell asked for, the
		// messages screen.
		assertEquals(MyMessageActivity.class, opened(main));
		assertHeader(main, true);
		assertEquals("小王", text(main, R.id.user_name_tv));
		// The avatar arrives after the header shows, so its colour is checked only once the
		// picture has loaded.
		assertShows(main, R.id.avatar_img, Color.rgb(74, 144, 226));
		// Three unread messages show as the number itself; more than nine show as 9+.
		assertEquals("3", badge(grid));
		for (int i = 0; i < CELLS.length; i++) {
			assertEquals(CELLS[i], opened(tap(grid, i)));
		}

		tap(grid, 5);
		Activity more = AppDriver.next(main);
		logout(more);
		backTo(more, main);
		assertHeader(main, false);
		// After logout the gate is back, and a login-only cell opens login again.
		assertEquals(LoginActivity.class, opened(tap(grid, 3)));
	}

	@Test
	public void badgeReadsNinePlusAboveNine() {
		MainActivity main = AppDriver.launchMain("13900139000");
		AppDriver.click(main, R.id.self_page);
		assertEquals("9+", badge((GridView) main.findViewById(R.id.mine_gridview)));
	}

	static Activity tap(GridView grid, int position) {
		// The position also serves as the row id; the grid's context is returned as the activity
		// to ask what was started.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		AppDriver.settle();
		// Fails with ClassCastException if the grid's context is not an Activity.
		return (Activity) grid.getContext();
	}

	static void logout(Activity more) {
		AppDriver.click(more, R.id.unlogin_btn);
		// The latest dialog is the logout confirmation, and its positive button logs out.
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
	}

	/** The screen comes to the front again (the one above it closed). */
	static void resume(Activity a) {
		Instrumentation i = new Instrumentation();
		// Pausing and then resuming runs the screen's resume work, as if the screen above it had
		// closed.
		i.callActivityOnPause(a);
		i.callActivityOnResume(a);
		AppDriver.settle();
	}

	/** The image view shows a picture of the colour (the placeholder is not). */
	static void assertShows(Activity a, int id, int color) {
		ImageView view = (ImageView) a.findViewById(id);
		// Waits while the drawable is not a bitmap, then compares the centre pixel with the colour
		// by the summed red, green and blue differences, which must stay under 30; for 74,144,226
		// against 80,140,230 the sum is 6 + 4 + 4 = 14, which passes.
		AppDriver.waitFor(() -> {
			Drawable d = view.getDrawable();
			if (!(d instanceof BitmapDrawable)) {
				return false;
			}
			Bitmap b = ((BitmapDrawable) d).getBitmap();
			int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
			return Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
					+ Math.abs(Color.blue(p) - Color.blue(color)) < 30;
		});
	}

	/** The class of the screen the activity started last. */
	static Class<?> opened(Activity from) {
		try {
			// Reading the next started activity removes it from the queue, so each call sees a
			// newer start; if nothing was started the call fails.
			return Class.forName(shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	static String badge(GridView grid) {
		// Builds cell 0 afresh from the adapter, so the badge reflects the adapter's current count
		// even before the grid is laid out again; a hidden badge reads as an empty string.
		View cell = grid.getAdapter().getView(0, null, grid);
		TextView count = (TextView) cell.findViewById(R.id.msg_count);
		return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
	}

	static void assertHeader(Activity main, boolean loggedIn) {
		// The logged-out and logged-in headers are shown one at a time, never both together.
		assertEquals(loggedIn ? View.GONE : View.VISIBLE, main.findViewById(R.id.unlogin_layout).getVisibility());
		assertEquals(loggedIn ? View.VISIBLE : View.GONE, main.findViewById(R.id.user_layout).getVisibility());
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The finished screen's result goes back to the screen that started it. */
	static void backTo(Activity done, Activity to) {
		assertTrue(done.isFinishing());
		// Hands the finished screen's result code and data to the screen that started it, as the
		// system would, then settles so the result handling runs.
		shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		AppDriver.settle();
	}
}
