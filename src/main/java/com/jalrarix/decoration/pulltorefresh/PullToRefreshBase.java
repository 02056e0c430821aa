/*
 * onInterceptTouchEvent and onTouchEvent use checkDragStart to pick an end and pullEvent to follow
 * the finger; on release the layout either refreshes or scrolls back. mState, mCurrentMode and the
 * motion fields are shared by these steps, and once refreshing every touch is swallowed until the
 * owner calls onRefreshComplete.
 */
package com.jalrarix.decoration.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalrarix.decoration.pulltorefresh.internal.LoadingLayout;

/**
 * A vertical LinearLayout of header, refreshable view and footer. The negative top (and, with the
 * footer, bottom) padding keeps header and footer out of sight; pulling past the view's end
 * scrolls them in, and releasing once they show fully starts a refresh of that end.
 * <p/>
 * Modes: 1 pulls down from the start (header), 2 pulls up from the end (footer), 3 both.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onHeaderRefresh();

		void onFooterRefresh();
	}

	/**
	 * Mode values are bit flags tested with &, so they must stay distinct bits; 3 sets both.
	 */
	public static final int MODE_PULL_DOWN_TO_REFRESH = 1;
	public static final int MODE_PULL_UP_TO_REFRESH = 2;

	/**
	 * mState goes to RELEASE_TO_REFRESH when a pull passes mHeaderHeight and back if it retreats,
	 * to REFRESHING on release past the threshold, and back to PULL_TO_REFRESH only in
	 * onRefreshComplete.
	 */
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	/**
	 * Content moves by the finger's travel divided by this value: 100 pixels of pull scroll 50.
	 */
	private static final float FRICTION = 2.0f;
	private static final int SCROLL_DURATION = 190;

	protected int mMode = MODE_PULL_DOWN_TO_REFRESH;
	/**
	 * Which end the current drag or refresh belongs to, set by checkDragStart or
	 * setHeaderRefreshingInternal.
	 */
	protected int mCurrentMode;
	/**
	 * Also used as the footer's offset and pull threshold, so the footer is taken to be as tall as
	 * the header.
	 */
	protected int mHeaderHeight;
	protected LoadingLayout mHeaderLayout;
	protected LoadingLayout mFooterLayout;

	private T mRefreshableView;
	private OnRefreshListener mOnRefreshListener;
	private int mState = PULL_TO_REFRESH;
	private int mTouchSlop;
	private float mInitialMotionY, mLastMotionY;
	private boolean mIsBeingDragged;
	private ValueAnimator mScrollAnimator;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, int mode) {
		super(context);
		mMode = mode;
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// createRefreshableView runs inside this constructor, before any subclass field
		// initialisers, so it must not depend on subclass fields.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
		mHeaderLayout = new LoadingLayout(context, MODE_PULL_DOWN_TO_REFRESH);
		mFooterLayout = new LoadingLayout(context, MODE_PULL_UP_TO_REFRESH);
		// Index 0 puts the header above the view; it is measured unbounded here because the
		// padding needs its height before any layout pass.
		addView(mHeaderLayout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mHeaderLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeaderLayout.getMeasuredHeight();
		// Runs last because it needs mHeaderHeight; mMode is the default 1, or whatever the
		// two-argument constructor stored before init.
		setmMode(mMode);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Whether the refreshable view shows its start, so a pull down begins a header refresh.
	 */
	protected abstract boolean isReadyForPullDown();

	/**
	 * Whether the refreshable view shows its end, so a pull up begins a footer refresh.
	 */
	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * Sets the mode; the footer is in the layout only while the mode pulls up.
	 */
	public void setmMode(int mode) {
		mMode = mode;
		boolean pullUp = (mode & MODE_PULL_UP_TO_REFRESH) != 0;
		if (pullUp && mFooterLayout.getParent() == null) {
			addView(mFooterLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else if (!pullUp && mFooterLayout.getParent() != null) {
			removeView(mFooterLayout);
		}
		// Negative padding pushes the header, and the footer when present, outside the visible
		// area; the header is hidden this way in every mode.
		setPadding(0, -mHeaderHeight, 0, pullUp ? -mHeaderHeight : 0);
	}

	/**
	 * Ends the refresh under way, if any: the header or footer goes back out of sight.
	 */
	public void onRefreshComplete() {
		// Does nothing while idle; it also ends a pull that is still in RELEASE_TO_REFRESH.
		if (mState != PULL_TO_REFRESH) {
			mState = PULL_TO_REFRESH;
			mIsBeingDragged = false;
			mHeaderLayout.reset();
			mFooterLayout.reset();
			smoothScrollTo(0);
		}
	}

	/**
	 * Shows the header refreshing, as after a pull down, without calling the listener.
	 */
	protected void setHeaderRefreshingInternal(boolean doScroll) {
		mCurrentMode = MODE_PULL_DOWN_TO_REFRESH;
		setRefreshingInternal(doScroll);
	}

	private void setRefreshingInternal(boolean doScroll) {
		mState = REFRESHING;
		boolean header = mCurrentMode == MODE_PULL_DOWN_TO_REFRESH;
		(header ? mHeaderLayout : mFooterLayout).refreshing();
		// A negative scroll shows the header in full above the view, and a positive one shows the
		// footer in full below it.
		int y = header ? -mHeaderHeight : mHeaderHeight;
		if (doScroll) {
			smoothScrollTo(y);
		} else {
			scrollTo(0, y);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false while refreshing lets the children, such as the list, keep handling
		// touches.
		if (mState == REFRESHING) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialMotionY = mLastMotionY = event.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkDragStart(event.getY());
			break;
		default:
			mIsBeingDragged = false;
			break;
		}
		// Returning true takes the rest of the gesture away from the child and sends it to
		// onTouchEvent.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mState == REFRESHING) {
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialMotionY = mLastMotionY = event.getY();
			// Claims the gesture only when an end is ready; otherwise its later events don't reach
			// this method.
			return isReadyForPullDown() || isReadyForPullUp();
		case MotionEvent.ACTION_MOVE:
			if (checkDragStart(event.getY())) {
				mLastMotionY = event.getY();
				pullEvent();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				// Only a release past the threshold refreshes, and the layout is moved to the
				// refreshing position before the listener runs.
				if (mState == RELEASE_TO_REFRESH) {
					setRefreshingInternal(true);
					if (mOnRefreshListener != null) {
						if (mCurrentMode == MODE_PULL_DOWN_TO_REFRESH) {
							mOnRefreshListener.onHeaderRefresh();
						} else {
							mOnRefreshListener.onFooterRefresh();
						}
					}
				} else {
					// A shorter pull leaves mState at PULL_TO_REFRESH and just scrolls back.
					smoothScrollTo(0);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * A move past the touch slop toward an end that the mode allows and the view shows starts a
	 * pull of that end.
	 */
	private boolean checkDragStart(float y) {
		float dy = y - mInitialMotionY;
		// Once the slop is passed, mInitialMotionY moves to y whether or not a pull starts, so the
		// pull is measured from that point and a refused move must pass the slop again. With a
		// slop of 8, a press at 100 and a move to 110 start a pull down; a later y of 150 then
		// scrolls round((110 - 150) / 2) = -20.
		if (!mIsBeingDragged && Math.abs(dy) > mTouchSlop) {
			if (dy > 0 && (mMode & MODE_PULL_DOWN_TO_REFRESH) != 0 && isReadyForPullDown()) {
				mCurrentMode = MODE_PULL_DOWN_TO_REFRESH;
				mIsBeingDragged = true;
			} else if (dy < 0 && (mMode & MODE_PULL_UP_TO_REFRESH) != 0 && isReadyForPullUp()) {
				mCurrentMode = MODE_PULL_UP_TO_REFRESH;
				mIsBeingDragged = true;
			}
			mInitialMotionY = y;
		}
		return mIsBeingDragged;
	}

	/**
	 * Follows the finger at half its travel and flips the label as the pull passes the header's
	 * height.
	 */
	private void pullEvent() {
		int scroll = Math.round((mInitialMotionY - mLastMotionY) / FRICTION);
		// Clamped so a pull down never scrolls toward the footer and a pull up never scrolls
		// toward the header.
		scroll = mCurrentMode == MODE_PULL_DOWN_TO_REFRESH ? Math.min(scroll, 0) : Math.max(scroll, 0);
		scrollTo(0, scroll);
		LoadingLayout layout = mCurrentMode == MODE_PULL_DOWN_TO_REFRESH ? mHeaderLayout : mFooterLayout;
		// With a header 120 pixels high, a pull of 240 pixels reaches a scroll of -120 and
		// switches to release; moving back below that flips it to pull again.
		if (mState == PULL_TO_REFRESH && Math.abs(scroll) >= mHeaderHeight) {
			mState = RELEASE_TO_REFRESH;
			layout.releaseToRefresh();
		} else if (mState == RELEASE_TO_REFRESH && Math.abs(scroll) < mHeaderHeight) {
			mState = PULL_TO_REFRESH;
			layout.pullToRefresh();
		}
	}

	private void smoothScrollTo(int y) {
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
		}
		// The running animation is cancelled first, so a request to stay in place also stops it;
		// otherwise the new one animates from getScrollY to y.
		if (getScrollY() == y) {
			return;
		}
		mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y).setDuration(SCROLL_DURATION);
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}
}
