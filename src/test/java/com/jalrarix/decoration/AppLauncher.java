/*
 * Runs the app's launch path once as a test and reports where it comes to rest. It starts the
 * splash from the launcher intent, waits until the splash starts its next screen, and then keeps
 * following started screens until one starts nothing. The final screen's class and visible texts
 * are printed, and its decor view is drawn into a bitmap that is written out as a PNG.
 */
package com.jalrarix.decoration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalrarix.decoration.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: `mvn -q test -Dtest=AppLauncher`. Starts the stub server, launches StartActivity from its
 * LAUNCHER intent, follows the screens the app opens, prints the one it rests on and writes screen.png in the build dir.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(org.robolectric.RuntimeEnvironment.getApplication(), StartActivity.class);
		Activity screen = AppDriver.start(StartActivity.class, launch);
		final Activity splash = screen;
		// The splash starts its next screen only later, so the loop below cannot begin until one
		// has been started.
		AppDriver.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		// peek leaves the intent in place for AppDriver.next, which consumes it. The loop ends on
		// the first screen that has started nothing.
		while (shadowOf(screen).peekNextStartedActivity() != null) {
			screen = AppDriver.next(screen);
		}
		System.out.println("Screen: " + screen.getClass().getName());
		System.out.println("Texts: " + AppDriver.texts(screen));
		View root = screen.getWindow().getDecorView();
		// The bitmap's size is the decor view's laid-out size, which follows the screen qualifiers
		// in Config.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Writes to target when the build.dir system property is unset.
		File picture = new File(System.getProperty("build.dir", "target"), "screen.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + picture.getAbsolutePath());
	}
}
