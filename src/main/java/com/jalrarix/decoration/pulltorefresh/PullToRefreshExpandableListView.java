package com.jalrarix.decoration.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jalrarix.decoration.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * A pull-to-refresh wrapper around an {@link ExpandableListView}.
 * <p/>
 * The visibility of the footer can be changed at runtime. Note: If the footer's visibility is changed to
 * GONE, it is no longer possible to pull up to refresh
 *
 */
public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

	public PullToRefreshExpandableListView(Context context) {
		super(context);
	}

	public PullToRefreshExpandableListView(Context context, int mode) {
		super(context, mode);
	}

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Always builds an InternalExpandableListView; the cast in getContextMenuInfo relies on this.
	 */
	@Override
	protected final ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		ExpandableListView lv;

		lv = new InternalExpandableListView(context, attrs);
		// Set it to this so it can be used in ListActivity/ListFragment
		lv.setId(android.R.id.list);
		return lv;
	}

	/**
	 * The inner view re-exposes View's protected getContextMenuInfo so the wrapper can return it.
	 */
	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return ((InternalExpandableListView) getRefreshableView()).getContextMenuInfo();
	}

	/**
	 * The header's last-update label is set before the base class finishes the refresh.
	 */
	public void onRefreshComplete(CharSequence lastUpdated) {
		this.mHeaderLayout.setLastUpdate(lastUpdated);
		super.onRefreshComplete();
	}

	/**
	 * Change Pull to Refresh Footer's Visibility.
	 *
	 * @param visible
	 *            If GONE, the footer is removed and only pulling from the start is possible. Otherwise the footer is shown
	 */
	public void setFooterViewVisible(int visible) {
		// GONE removes the footer and sets both mMode and mCurrentMode to 1. The negative top
		// padding keeps the header hidden above the view.
		if (visible == View.GONE) {
			removeView(mFooterLayout);
			mMode = MODE_PULL_DOWN_TO_REFRESH;
			mCurrentMode = MODE_PULL_DOWN_TO_REFRESH;
			this.setPadding(0, -mHeaderHeight, 0, 0);
		} else {
			// Any other value sets mMode to 3, adds the footer, and hides it with a bottom padding
			// equal to the header's height.
			this.mMode = MODE_PULL_DOWN_TO_REFRESH | MODE_PULL_UP_TO_REFRESH;
			addView(mFooterLayout);
			this.setPadding(0, -mHeaderHeight, 0, -mHeaderHeight);
		}
	}

	public void setAdapter(BaseExpandableListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		getRefreshableView().setOnItemLongClickListener(listener);
	}

	public void setOnChildClickListener(ExpandableListView.OnChildClickListener onChildClickListener) {
		getRefreshableView().setOnChildClickListener(onChildClickListener);
	}

	public void setOnGroupClickListener(ExpandableListView.OnGroupClickListener onGroupClickListener) {
		getRefreshableView().setOnGroupClickListener(onGroupClickListener);
	}

	public void setOnGroupExpandListener(ExpandableListView.OnGroupExpandListener onGroupExpandListener) {
		getRefreshableView().setOnGroupExpandListener(onGroupExpandListener);
	}

	public void setOnGroupCollapseListener(ExpandableListView.OnGroupCollapseListener onGroupCollapseListener) {
		getRefreshableView().setOnGroupCollapseListener(onGroupCollapseListener);
	}

	/**
	 * 显示刷新分页加载的view
	 */
	public void showRefreshView() {
		setHeaderRefreshingInternal(true);
	}

	/**
	 * ExpandableListView is a ListView, so this returns the same refreshable view.
	 */
	public ListView getActureListView() {
		return getRefreshableView();
	}

	class InternalExpandableListView extends ExpandableListView implements EmptyViewMethodAccessor {

		public InternalExpandableListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * Routed to the wrapper, which calls setEmptyViewInternal. That method goes to the real
		 * AdapterView version, so the two calls don't loop.
		 */
		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshExpandableListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}

		@Override
		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return super.getContextMenuInfo();
		}
	}

}
