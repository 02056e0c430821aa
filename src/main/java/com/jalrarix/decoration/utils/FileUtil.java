/*
 * Bitmap helpers: turning a drawable into a bitmap and tinting a bitmap with one color, plus the
 * external-storage check from ActivityUtil.
 */
package com.jalrarix.decoration.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class FileUtil {

	public static boolean isSDCARDMounted() {
		return ActivityUtil.isSDCARDMounted();
	}

	/** 没有图像或尺寸为 0 时返回 null */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// A BitmapDrawable's existing bitmap is returned as is, with no drawing.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// Drawables with no intrinsic size, such as plain colors that report -1, cannot be drawn
		// into a sized bitmap.
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** 保留透明度，把图像着成 color */
	public static Bitmap createRGBImage(Bitmap bitmap, int color) {
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		// SRC_IN keeps each pixel's alpha and replaces its color: an opaque pixel becomes color,
		// and a half-transparent one becomes color at half alpha.
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
		return out;
	}
}
