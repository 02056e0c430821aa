/*
 * Uses a PinnedSectionListView as the refreshable view of PullToRefreshAdapterViewBase, pulling
 * only vertically. The list is built here with the platform's list id. Empty views set on the list
 * are passed to the wrapper, and setEmptyViewInternal reaches the list's own method.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import cn.dalmelin.lib.PinnedSectionListView;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/**
 * Pull to refresh around a {@link PinnedSectionListView}.
 */
public class PullToRefreshPinnedSectionListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshPinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new InternalPinnedSectionListView(context, attrs);
		// Gives the list the platform's standard list id.
		lv.setId(android.R.id.list);
		return lv;
	}

	class InternalPinnedSectionListView extends PinnedSectionListView implements EmptyViewMethodAccessor {

		public InternalPinnedSectionListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Forwards to the wrapper instead of the list; the list's own setEmptyView is reached
			// only through setEmptyViewInternal.
			PullToRefreshPinnedSectionListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
