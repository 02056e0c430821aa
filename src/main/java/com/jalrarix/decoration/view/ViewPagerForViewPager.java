/*
 * A ViewPager that keeps its parent from taking its drags and reports short taps. On press and
 * move, when it holds more than one child, it asks the parent not to intercept. A release within 5
 * pixels of the press point calls the optional single-touch listener.
 */
package com.jalrarix.decoration.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 解决ViewPager嵌套ViewPager不滑动的bug
 * 
 * @see ViewPager
 */
public class ViewPagerForViewPager extends ViewPager {
	OnSingleTouchListener onSingleTouchListener;

	/**
	 * Holds the position from the latest ACTION_DOWN, read on ACTION_UP to measure how far the
	 * pointer travelled.
	 */
	PointF downPoint = new PointF();

	public interface OnSingleTouchListener {
		public void onSingleTouch(View v);
	}

	public ViewPagerForViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPagerForViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		switch (evt.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downPoint.x = evt.getX();
			downPoint.y = evt.getY();
			if (getChildCount() > 1) {
				this.getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.getChildCount() > 1) {
				this.getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A release close to the press point counts as a single tap
			float distance = PointF.length(evt.getX() - downPoint.x, evt.getY()
					- downPoint.y);
			if (distance < 5) {
				onSingleTouch(this);
				// Consumes the tap release, so super.onTouchEvent never sees this ACTION_UP.
				return true;
			}
			break;

		}

		return super.onTouchEvent(evt);
	}

	public void onSingleTouch(View view) {
		if (onSingleTouchListener != null) {
			onSingleTouchListener.onSingleTouch(view);
		}
	}

	public void setOnSingleTouchListener(
			OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

}
