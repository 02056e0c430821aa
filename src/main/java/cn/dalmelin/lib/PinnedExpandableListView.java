/*
 * Draws a pinned group header over an ExpandableListView. The view from
 * OnHeaderUpdateListener.getPinnedHeader is never added as a child. It is measured and laid out by
 * hand, refilled through updatePinnedHeader when the first visible group changes, and drawn after
 * the rows at headerOffset. updateHeader runs after each layout and each scroll, through an
 * internal scroll listener that also calls the caller's own. dispatchTouchEvent turns a tap on the
 * drawn header into a click on the header view.
 */
package cn.dalmelin.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps a header for the group at its top, made and filled by the
 * OnHeaderUpdateListener; the next group pushes it up. The header view handles its own clicks.
 */
public class PinnedExpandableListView extends ExpandableListView {

	public interface OnHeaderUpdateListener {
		View getPinnedHeader();

		void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
	}

	private OnHeaderUpdateListener headerUpdateListener;
	/**
	 * The caller's listener; the internal listener stays installed and forwards to this one.
	 */
	private OnScrollListener delegateScrollListener;
	private View headerView;
	private int headerOffset;
	/**
	 * -1 matches no group, so the next updateHeader always refills the header.
	 */
	private int pinnedGroup = -1;
	private boolean touchOnHeader;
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
			updateHeader();
		}
	};

	public PinnedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		super.setOnScrollListener(scrollListener);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// Stores the listener instead of replacing the internal one, so header updates keep
		// running on scroll.
		delegateScrollListener = listener;
	}

	public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
		headerUpdateListener = listener;
		// The header view is asked for once per listener; after that it is only refilled.
		headerView = listener == null ? null : listener.getPinnedHeader();
		if (headerView != null && headerView.getLayoutParams() == null) {
			headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		pinnedGroup = -1;
		requestLayout();
	}

	/**
	 * The group whose header is pinned, or -1 when none is.
	 */
	public int getPinnedGroup() {
		return pinnedGroup;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureHeader(MeasureSpec.getSize(widthMeasureSpec));
		}
	}

	/**
	 * Uses the exact list width and a free height. The header is laid out at 0,0 because
	 * dispatchDraw moves the canvas instead.
	 */
	private void measureHeader(int width) {
		headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateHeader();
	}

	private void updateHeader() {
		if (headerView == null) {
			return;
		}
		int firstVisible = getFirstVisiblePosition();
		long packed = getExpandableListPosition(firstVisible);
		// If the first row is neither a group nor a child row, such as a list header, the pin is
		// cleared.
		int group = getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL ? -1 : getPackedPositionGroup(packed);
		if (group < 0) {
			pinnedGroup = -1;
			invalidate();
			return;
		}
		if (group != pinnedGroup) {
			// Refills and remeasures only when the group changes, since new content may have a
			// different height.
			headerUpdateListener.updatePinnedHeader(headerView, group);
			pinnedGroup = group;
			measureHeader(getWidth());
		}
		headerOffset = 0;
		// Finds the next group's row. If it is on screen and its top reaches into the header, the
		// header moves up with it: with a header 60 high and the next group's top at 40, the
		// offset is −20.
		int nextGroupFlat = getFlatListPosition(getPackedPositionForGroup(group + 1));
		View next = getChildAt(nextGroupFlat - firstVisible);
		// nextGroupFlat > firstVisible keeps to rows below the first one; getChildAt gives null
		// when that row is off screen.
		if (nextGroupFlat > firstVisible && next != null && next.getTop() < headerView.getHeight()) {
			headerOffset = next.getTop() - headerView.getHeight();
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the rows, so the header covers them.
		super.dispatchDraw(canvas);
		if (headerView != null && pinnedGroup >= 0) {
			canvas.save();
			canvas.translate(0, headerOffset);
			drawChild(canvas, headerView, getDrawingTime());
			canvas.restore();
		}
	}

	/**
	 * A tap on the header clicks the header view; the rows under it get a cancel instead. A drag
	 * that starts on it scrolls the list as usual.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The header's band ends at headerOffset + height, so a header pushed up by 20 catches 20
		// fewer pixels.
		boolean onHeader = headerView != null && pinnedGroup >= 0 && ev.getY() < headerOffset + headerView.getHeight();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchOnHeader = onHeader;
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving past the touch slop makes it a drag, and the drag goes to the list.
			if (Math.abs(ev.getY() - downY) > touchSlop) {
				touchOnHeader = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchOnHeader && onHeader) {
				touchOnHeader = false;
				// The list has seen the down and may be pressing a row under the header; a cancel
				// clears that before the header is clicked.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				return headerView.performClick();
			}
			break;
		default:
			// Any other action, such as a second finger going down, ends the tap.
			touchOnHeader = false;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
