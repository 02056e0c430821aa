/*
 * Uses a PinnedExpandableListView as the refreshable view of PullToRefreshAdapterViewBase, pulling
 * only vertically. The list is created here with the platform's list id. Its setEmptyView is
 * routed to the wrapper, and setEmptyViewInternal is the way to reach the list's own.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import cn.dalmelin.lib.PinnedExpandableListView;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/**
 * Pull to refresh around a {@link PinnedExpandableListView}.
 */
public class PullToRefreshPinnedExpandablesListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

	public PullToRefreshPinnedExpandablesListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		ExpandableListView lv = new InternalPinnedExpandableListView(context, attrs);
		// Gives the list the platform's standard list id.
		lv.setId(android.R.id.list);
		return lv;
	}

	class InternalPinnedExpandableListView extends PinnedExpandableListView implements EmptyViewMethodAccessor {

		public InternalPinnedExpandableListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// A call on the list goes to the wrapper's setEmptyView; the list's own setEmptyView
			// is reached only through setEmptyViewInternal.
			PullToRefreshPinnedExpandablesListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
