/*
 * Puts a ListView inside the pull-to-refresh frame from PullToRefreshAdapterViewBase, which asks
 * createRefreshableView for the inner list and then drives the header and footer. Callers reach
 * the list through setAdapter and setOnItemClickListener, which forward to it.
 * setFooterViewVisible turns loading-more on or off by changing the allowed pull modes. Empty-view
 * calls made on the inner list go back to the wrapper, and the wrapper reaches the list's own
 * handling through setEmptyViewInternal.
 */
package com.jalrarix.decoration.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalrarix.decoration.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * A pull-to-refresh wrapper around a {@link ListView}; the footer can be switched on and off.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, int mode) {
		super(context, mode);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new InternalListView(context, attrs);
		// The platform list id is set so that code looking up android.R.id.list finds this inner
		// list.
		lv.setId(android.R.id.list);
		return lv;
	}

	/**
	 * The header's last-update label is set before the refresh ends.
	 */
	public void onRefreshComplete(CharSequence lastUpdated) {
		mHeaderLayout.setLastUpdate(lastUpdated);
		super.onRefreshComplete();
	}

	/**
	 * GONE removes the footer, so only pulling down refreshes; any other value adds it, so
	 * pulling up loads more. Calling it again with the same value changes nothing.
	 */
	public void setFooterViewVisible(int visible) {
		if (visible == View.GONE) {
			// mCurrentMode is reset too, so the active mode cannot stay at pull-up once that
			// direction is switched off.
			mCurrentMode = MODE_PULL_DOWN_TO_REFRESH;
			setmMode(MODE_PULL_DOWN_TO_REFRESH);
		} else {
			// Both flags are ORed together so pulls in either direction are accepted; mCurrentMode
			// is left as it is.
			setmMode(MODE_PULL_DOWN_TO_REFRESH | MODE_PULL_UP_TO_REFRESH);
		}
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	class InternalListView extends ListView implements EmptyViewMethodAccessor {

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Redirects to the outer view, so an empty view set on the list directly still goes
			// through the wrapper.
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			// The only way left to ListView's own setEmptyView, used through
			// EmptyViewMethodAccessor; the override above hides it from every other caller.
			super.setEmptyView(emptyView);
		}
	}
}
