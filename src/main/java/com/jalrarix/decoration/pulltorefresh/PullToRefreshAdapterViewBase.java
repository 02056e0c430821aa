/*
 * Subclasses still create the list through createRefreshableView, and the base class calls the two
 * ready checks when deciding whether a touch may start a pull; setEmptyView keeps the empty view a
 * sibling of the list inside this layout.
 */
package com.jalrarix.decoration.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.jalrarix.decoration.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * Pull to refresh around a list: ready to pull down when its first row shows whole, up when its
 * last row does, and either way while it is empty.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	private View mEmptyView;

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, int mode) {
		super(context, mode);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Puts the empty view in the list's place, below the header, so an empty list can still be
	 * pulled.
	 */
	public void setEmptyView(View emptyView) {
		if (mEmptyView != null) {
			removeView(mEmptyView);
		}
		if (emptyView != null) {
			// A view can have only one parent, so it is detached from any old one before addView;
			// the weight 1 params match the list's own.
			if (emptyView.getParent() instanceof ViewGroup) {
				((ViewGroup) emptyView.getParent()).removeView(emptyView);
			}
			addView(emptyView, indexOfChild(getRefreshableView()) + 1, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
		}
		T view = getRefreshableView();
		// The list then swaps visibility between itself and the empty view, and passing null
		// clears it.
		if (view instanceof EmptyViewMethodAccessor) {
			((EmptyViewMethodAccessor) view).setEmptyViewInternal(emptyView);
		} else {
			view.setEmptyView(emptyView);
		}
		mEmptyView = emptyView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		T view = getRefreshableView();
		View first = view.getChildAt(0);
		if (view.getCount() == 0 || first == null) {
			return true;
		}
		// Ready only at the very top: with a top padding of 10, a first child whose top is 4 has
		// scrolled 6 pixels and is not ready.
		return view.getFirstVisiblePosition() == 0 && first.getTop() >= view.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		T view = getRefreshableView();
		// getChildAt returns null for index -1 when no rows are laid out, and that case counts as
		// ready.
		View last = view.getChildAt(view.getChildCount() - 1);
		if (view.getCount() == 0 || last == null) {
			return true;
		}
		return view.getLastVisiblePosition() == view.getCount() - 1
				&& last.getBottom() <= view.getHeight() - view.getPaddingBottom();
	}
}
