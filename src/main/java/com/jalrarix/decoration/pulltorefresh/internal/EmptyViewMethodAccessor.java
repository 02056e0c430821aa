package com.jalrarix.decoration.pulltorefresh.internal;

import android.view.View;

/**
 * Allows PullToRefreshBase methods to be called on adapter view. PullToRefreshBase specific.
 *
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Sets the empty view through the pull-to-refresh wrapper.
	 *
	 * @param emptyView
	 *            - Empty View to set
	 */
	public void setEmptyView(View emptyView);

	/**
	 * Calls the adapter view's
	 * {@link android.widget.AdapterView#setEmptyView(View)} method.
	 *
	 * @param emptyView
	 *            - Empty View to set
	 */
	public void setEmptyViewInternal(View emptyView);

}
