/*
 * Keeps the section row of the first visible row pinned at the top of a ListView. The adapter
 * marks section view types through PinnedSectionListAdapter. On each scroll, updatePinnedView
 * walks back to the nearest section row, builds a separate view for it from the adapter, measures
 * and lays it out by hand, and works out how far the next section row pushes it up. dispatchDraw
 * paints that view over the rows, and dispatchTouchEvent turns a tap on it into an item click at
 * its position.
 */
package cn.dalmelin.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose section rows (the view types the adapter calls pinned) stay at the top while
 * their section scrolls; the next section row pushes the pinned one up. A tap on the pinned row
 * clicks that row.
 */
public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	/**
	 * Set through setOnScrollListener and called from the internal listener, which stays
	 * installed.
	 */
	private OnScrollListener delegateScrollListener;
	private View pinnedView;
	/**
	 * Adapter position of the pinned row, or -1 when none is shown.
	 */
	private int pinnedPosition = -1;
	private int pinnedOffset;
	private boolean touchOnPinned;
	private float downY;
	private final int touchSlop;

	private final OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (delegateScrollListener != null) {
				delegateScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (delegateScrollListener != null) {
				delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			updatePinnedView(firstVisibleItem, visibleItemCount);
		}
	};

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		super.setOnScrollListener(scrollListener);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		delegateScrollListener = listener;
	}

	private boolean isPinned(int position) {
		ListAdapter adapter = getAdapter();
		// With list headers or footers the adapter is wrapped, so the interface is checked on the
		// inner adapter.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (!(adapter instanceof PinnedSectionListAdapter)) {
			return false;
		}
		// The view type is taken from the outer adapter because the position counts the headers.
		// Header and footer rows report a negative type and are never pinned.
		int viewType = getAdapter().getItemViewType(position);
		return viewType >= 0 && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(viewType);
	}

	/**
	 * Pins the section row that the first visible row belongs to, unless that row itself sits at
	 * the top.
	 */
	private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
		int section = -1;
		// Walks back from the first visible row to the nearest section row; when nothing is
		// visible, no search is made.
		for (int i = firstVisibleItem; i >= 0 && visibleItemCount > 0; i--) {
			if (isPinned(i)) {
				section = i;
				break;
			}
		}
		View first = getChildAt(0);
		// Nothing is pinned when there is no section above, or when the section row is itself
		// first and sits fully in place at the top.
		if (section < 0 || (section == firstVisibleItem && first != null && first.getTop() >= getPaddingTop())) {
			pinnedPosition = -1;
			return;
		}
		if (section != pinnedPosition || pinnedView == null) {
			pinnedView = getAdapter().getView(section, section == pinnedPosition ? pinnedView : null, this);
			LayoutParams lp = (LayoutParams) pinnedView.getLayoutParams();
			// Uses a fixed height from the row's layout params; otherwise the row chooses its own
			// height.
			int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			// Width inside the padding, matching the rows; dispatchDraw adds the padding back as
			// an offset.
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
			pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
			pinnedPosition = section;
		}
		pinnedOffset = 0;
		// Only the first section row below the top is checked. With a pinned row 50 high and the
		// next section 30 below the padding, the offset is −20.
		for (int i = 1; i < visibleItemCount; i++) {
			if (isPinned(firstVisibleItem + i)) {
				// getChildAt(i) is the row at firstVisibleItem + i, because child indexes count
				// from the first visible row.
				int top = getChildAt(i).getTop() - getPaddingTop();
				if (top < pinnedView.getHeight()) {
					pinnedOffset = top - pinnedView.getHeight();
				}
				break;
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedPosition >= 0 && pinnedView != null) {
			canvas.save();
			// Drawn after the rows, inside the padding and moved up by the push-up offset.
			canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
			drawChild(canvas, pinnedView, getDrawingTime());
			canvas.restore();
		}
	}

	/**
	 * A tap on the pinned row clicks it; the rows under it get a cancel instead. A drag that
	 * starts on it scrolls the list as usual.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The band includes the top padding and the push-up offset.
		boolean onPinned = pinnedPosition >= 0 && pinnedView != null
				&& ev.getY() < getPaddingTop() + pinnedOffset + pinnedView.getHeight();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchOnPinned = onPinned;
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - downY) > touchSlop) {
				touchOnPinned = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchOnPinned && onPinned) {
				touchOnPinned = false;
				// The rows get a cancel to drop any pressed state, and then the click goes through
				// the list's item click with the pinned row's position and id, as if that row had
				// been tapped.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				return performItemClick(pinnedView, pinnedPosition, getAdapter().getItemId(pinnedPosition));
			}
			break;
		default:
			// Any other action, such as a second finger going down, ends the tap.
			touchOnPinned = false;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
