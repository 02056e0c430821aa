/*
 * Runs the app under Robolectric's main looper while the app's background threads get their
 * answers from the stub server. start builds an activity through setup, and next takes the intent
 * that the previous screen started and starts that screen. Every action ends in settle, which
 * keeps running the looper until the looper, the stub server and both request pools have stayed
 * quiet for several rounds in a row. launch and launchMain chain these steps to reach the main
 * screen, and launchMain can seed a saved login first.
 */
package com.jalrarix.decoration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import com.jalrarix.decoration.activity.GuidePageActivity;
import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.activity.StartActivity;
import com.jalrarix.decoration.http.AsyncHttpHelper;
import com.jalrarix.decoration.utils.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Drives the app under Robolectric as a person would: starts screens, lets the requests settle, follows the screens opened. */
public final class AppDriver {

	private AppDriver() {
	}

	/** Starts the stub server (once per JVM). */
	public static void server() {
		StubServer.start();
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// The server and the first decode are set up before the activity is built, because setup
		// may already start requests and picture loading.
		server();
		decodeOnMainThread();
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/**
	 * Decodes a picture file on the main thread. Robolectric's native graphics look up their JNI classes on the
	 * first file decode, and abort the JVM when the app's picture threads race to be first.
	 */
	private static void decodeOnMainThread() {
		try {
			// The file is drawn white, decoded once and then deleted, and any failure here fails
			// the test.
			File file = File.createTempFile("first", ".png");
			ProfileTest.Media.draw(file, Color.WHITE);
			BitmapFactory.decodeFile(file.getPath());
			file.delete();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the requests under way have answered and nothing is left to run. */
	public static void settle() {
		// A 15 s wall-clock cap. On timeout settle returns without failing, so the caller's
		// asserts must catch any unsettled state.
		long end = System.currentTimeMillis() + 15000;
		int quiet = 0;
		// Eight quiet rounds in a row are required because a pool thread posts its answer to the
		// looper only after it ends, and a single check can fall in that gap. At 25 ms per round,
		// that means at least 200 ms of quiet.
		while (quiet < 8 && System.currentTimeMillis() < end) {
			ShadowLooper looper = shadowOf(Looper.getMainLooper());
			// Quiet is sampled before idle() runs the looper, so a round that still had queued
			// work counts as busy and resets the count.
			boolean idle = looper.isIdle() && StubServer.inFlight() == 0 && idle(AsyncTask.THREAD_POOL_EXECUTOR)
					&& idle(AsyncHttpHelper.getAsyncHttpClient().getThreadPool());
			looper.idle();
			quiet = idle ? quiet + 1 : 0;
			sleep(25);
		}
	}

	/** Whether the app's background requests (AsyncTask, loopj) have all ended. */
	private static boolean idle(Executor executor) {
		// The cast needs both executors to be ThreadPoolExecutors. Any other kind fails with
		// ClassCastException.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
		return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
	}

	/** Runs the main looper until the condition holds (or fails after 15 s). */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			// The condition is checked before each round, so one that already holds returns after
			// a single settle.
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("condition not reached");
				}
				shadowOf(Looper.getMainLooper()).idle();
				sleep(25);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		settle();
	}

	/** Starts the app from its LAUNCHER intent and waits until the splash moves on; returns the splash. */
	public static Activity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
		final Activity splash = start(StartActivity.class, intent);
		// peek leaves the intent in place, so next can still consume it.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return splash;
	}

	/**
	 * Starts the app and goes on to the main screen (through the guide on a first run). With a phone, the app
	 * starts as after that seeded user's earlier login, which the splash restores from the saved login.
	 */
	public static MainActivity launchMain(String phone) {
		if (phone != null) {
			Context app = RuntimeEnvironment.getApplication();
			// Writes the keys the splash reads back as a saved login. The u_id comes from USERS,
			// so phone must be a seeded one, and the name is the prefix plus phone.substring(7):
			// 13800138000 gives 8000.
			SpUtils.put(app, "LOGIN__U_ID", USERS.get(phone));
			SpUtils.put(app, "LOGIN_U_NAME", "用户" + phone.substring(7));
			SpUtils.put(app, "LOGIN_PHONE", phone);
		}
		Activity screen = next(launch());
		if (screen instanceof GuidePageActivity) {
			ViewPager pager = (ViewPager) screen.findViewById(R.id.pic_viewpager);
			// Jumping to the last guide page makes the experience button present before it is
			// clicked.
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			settle();
			click(pager.findViewById(R.id.experience_btn));
			screen = next(screen);
		}
		return (MainActivity) screen;
	}

	/** The seeded users: phone to u_id (password 123456). */
	public static final java.util.Map<String, String> USERS = new java.util.HashMap<String, String>();
	static {
		USERS.put("13800138000", "1");
		USERS.put("13900139000", "2");
	}

	/** Starts the screen the given one opened last, with the intent it passed. */
	public static Activity next(Activity from) {
		// getNextStartedActivity consumes the intent, so each started screen can be followed only
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no screen was started from " + from.getClass().getSimpleName());
		}
		try {
			// The class comes from the intent's component, so the started intent must name its
			// target explicitly.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return start(cls, intent);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static void click(View view) {
		view.performClick();
		settle();
	}

	public static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	public static String toast() {
		// String.valueOf gives the text "null" when no toast has been shown, instead of throwing.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** The texts of the shown text views under the view, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private static void collect(View view, List<String> out) {
		// Views that are not visible are skipped together with everything under them. Empty texts
		// are skipped too, and the order is depth-first with parents before children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that Thread.sleep cleared.
			Thread.currentThread().interrupt();
		}
	}
}
