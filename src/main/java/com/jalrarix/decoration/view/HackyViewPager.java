/*
 * Wraps ViewPager's intercept check so that either pointer exception from a lost pinch pointer
 * counts as not intercepting. The touch then stays with the zooming page.
 */
package com.jalrarix.decoration.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for zoomable PhotoView pages: a pinch that ends while the pager intercepts can make
 * ViewPager read a pointer index that is gone, which throws IllegalArgumentException. The event
 * is then left to the page.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}
	}
}
