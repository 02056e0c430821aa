/*
 * Lays adapter rows side by side and scrolls them by moving the child views. Drags and flings both
 * end in scrollContent, which offsets the children, lets fill recycle rows that left the view and
 * add rows at either edge, and then clamps at the ends. firstPosition and firstLeft describe the
 * first child and survive a relayout, which recycles every row and rebuilds the rows from that
 * position and offset.
 */
package com.jalrarix.decoration.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list laid out left to right: drag or fling to scroll, tap a row to click it. Only the rows in
 * view are kept; the ones scrolled out are reused.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * Adapter position of child 0; child i always shows position firstPosition + i.
	 */
	private int firstPosition;
	/**
	 * Left edge of child 0. It is kept even when there are no children, so fill knows where to
	 * start placing rows.
	 */
	private int firstLeft;
	/**
	 * The Scroller x already applied, so computeScroll passes only the change since the last
	 * frame.
	 */
	private int lastFlingX;
	private boolean dataChanged;
	private final Queue<View> recycled = new LinkedList<View>();
	private final Scroller scroller;
	private final GestureDetector gesture;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			firstPosition = 0;
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stopping the fling on touch down lets a tap halt a moving list; returning true
				// makes the detector follow the rest of the gesture.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Once a horizontal drag starts, a scrolling parent can no longer take over the
				// gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
				scrollContent((int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastFlingX = 0;
				// The fling starts at x = 0 with the velocity negated, because a swipe to the
				// right must produce a negative dx.
				scroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// A tap in a gap or past the last row matches no child and clicks nothing.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						int position = firstPosition + i;
						performItemClick(child, position, adapter.getItemId(position));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		firstPosition = 0;
		firstLeft = 0;
		recycled.clear();
		dataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		firstPosition = position;
		firstLeft = 0;
		dataChanged = true;
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// super runs first so rows still get their touches, and the detector sees every event even
		// when a row consumed it.
		return gesture.onTouchEvent(ev) || handled;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int x = scroller.getCurrX();
			scrollContent(x - lastFlingX);
			lastFlingX = x;
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (changed || dataChanged) {
			if (getChildCount() > 0) {
				// Keeping the first row's pixel offset lets a resize or data change rebuild the
				// rows without a jump.
				firstLeft = getChildAt(0).getLeft();
			}
			while (getChildCount() > 0) {
				recycle(0);
			}
			// An empty adapter gives max(0, -1) = 0, and fill then adds no rows.
			firstPosition = Math.max(0, Math.min(firstPosition, adapter.getCount() - 1));
			dataChanged = false;
		}
		scrollContent(0);
	}

	/**
	 * Moves the rows dx pixels to the left (right when negative), never past the first or the
	 * last row.
	 */
	private void scrollContent(int dx) {
		if (adapter == null) {
			return;
		}
		offsetChildren(-dx);
		fill();
		if (getChildCount() == 0) {
			return;
		}
		View last = getChildAt(getChildCount() - 1);
		// When the last row is in view but ends short of the right edge, the rows shift right and
		// fill adds earlier rows into the gap.
		if (firstPosition + getChildCount() == adapter.getCount() && last.getRight() < getWidth()) {
			offsetChildren(getWidth() - last.getRight());
			fill();
		}
		// Take three 100px rows in a 400px view. The right clamp moves them to 100..400, then this
		// left clamp moves them back to 0..300, so content narrower than the view stays
		// left-aligned.
		if (firstPosition == 0 && getChildAt(0).getLeft() > 0) {
			offsetChildren(-getChildAt(0).getLeft());
			fill();
		}
		invalidate();
	}

	private void offsetChildren(int dx) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight(dx);
		}
		firstLeft += dx;
	}

	/**
	 * Drops the rows out of view and adds rows on both sides until the width is covered.
	 */
	private void fill() {
		int width = getWidth();
		while (getChildCount() > 0 && getChildAt(0).getRight() <= 0) {
			recycle(0);
			firstPosition++;
		}
		while (getChildCount() > 0 && getChildAt(getChildCount() - 1).getLeft() >= width) {
			recycle(getChildCount() - 1);
		}
		int right = getChildCount() == 0 ? firstLeft : getChildAt(getChildCount() - 1).getRight();
		// Adds rows after the last one until the width is covered or the adapter runs out.
		for (int next = firstPosition + getChildCount(); right < width && next < adapter.getCount(); next++) {
			View child = addChild(next, -1);
			child.layout(right, 0, right + child.getMeasuredWidth(), child.getMeasuredHeight());
			right += child.getMeasuredWidth();
		}
		int left = getChildCount() == 0 ? firstLeft : getChildAt(0).getLeft();
		// While a gap remains at the left, earlier rows are added in front, moving firstPosition
		// back one per row.
		while (left > 0 && firstPosition > 0) {
			firstPosition--;
			View child = addChild(firstPosition, 0);
			child.layout(left - child.getMeasuredWidth(), 0, left, child.getMeasuredHeight());
			left -= child.getMeasuredWidth();
		}
		firstLeft = left;
	}

	private View addChild(int position, int index) {
		// Views are reused only when the adapter has one view type, so getView never receives a
		// recycled view of another type.
		View convertView = adapter.getViewTypeCount() == 1 ? recycled.poll() : null;
		View child = adapter.getView(position, convertView, this);
		LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, lp, true);
		// A fixed lp.width is measured exactly and any other width up to the list's width; height
		// always matches the list's.
		int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
		child.measure(widthSpec, MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
		return child;
	}

	private void recycle(int index) {
		recycled.offer(getChildAt(index));
		removeViewInLayout(getChildAt(index));
	}
}
