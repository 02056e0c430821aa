/*
 * onTouchEvent is reached only for touches that no child consumed. Such touches go whole to the
 * pager, in this layout's coordinates with no offset; with no pager set, the layout handles them
 * as usual.
 */
package com.jalrarix.decoration.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The frame around the effect picture pager: a swipe that starts beside the pager still pages it.
 */
public class MyLayout extends LinearLayout {

	private ViewPager child_viewpager;

	public MyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChild_viewpager(ViewPager child_viewpager) {
		this.child_viewpager = child_viewpager;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (child_viewpager == null) {
			return super.onTouchEvent(event);
		}
		return child_viewpager.dispatchTouchEvent(event);
	}
}
