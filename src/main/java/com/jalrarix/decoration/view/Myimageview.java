/*
 * Image view that lets touches on transparent pixels fall through to the views behind it.
 * dispatchTouchEvent renders the view into its drawing cache and samples the pixel under the
 * touch. A fully transparent pixel returns false without dispatching; every other point takes the
 * normal path.
 */
package com.jalrarix.decoration.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.jalrarix.decoration.utils.LogUtil;

public class Myimageview extends ImageView {

	private boolean istouming = false;

	public Myimageview(Context context) {
		super(context);
	}

	public Myimageview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Myimageview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIstouming(boolean touming) {
		istouming = touming;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		this.setDrawingCacheEnabled(true);
		Bitmap bitmap = this.getDrawingCache();
		// The bounds test keeps getPixel inside the bitmap; touches outside it are dispatched
		// normally.
		if (ev.getY() >= 0 && ev.getX() >= 0 && ev.getX() < bitmap.getWidth() && ev.getY() < bitmap.getHeight()) {
			if (bitmap.getPixel((int) ev.getX(), (int) ev.getY()) == Color.TRANSPARENT) { // 判断点击区域是否透明
				LogUtil.e("dispatchTouchEvent", "向下分发");
				return false;
			}
		}
		LogUtil.e("dispatchTouchEvent", "不向下分发");

		return super.dispatchTouchEvent(ev);
	}
}
