/*
 * Drives one header or footer through its states. reset sets the idle look, pullToRefresh and
 * releaseToRefresh swap the label and turn the arrow while the user drags, refreshing swaps the
 * arrow for the spinner, and setLastUpdate fills the time line. The constructor picks the labels
 * and the arrow's resting angle once from the mode, so a footer reads and points the other way
 * from a header. The state methods can be called in any order, and reset brings back the idle look
 * from any of them.
 */
package com.jalrarix.decoration.pulltorefresh.internal;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.pulltorefresh.PullToRefreshBase;

/**
 * The header or footer of the pull-to-refresh views: an arrow that turns when a release would
 * refresh, a spinner while refreshing, the state text and the last-update time.
 */
public class LoadingLayout extends FrameLayout {

	/**
	 * Milliseconds for each arrow turn, as ViewPropertyAnimator.setDuration takes them.
	 */
	private static final int ROTATE_DURATION = 150;

	private final ImageView mArrow;
	private final ProgressBar mProgress;
	private final TextView mText;
	private final TextView mLastUpdate;
	private final String mPullLabel, mReleaseLabel, mRefreshingLabel;
	private final float mArrowRotation;

	public LoadingLayout(Context context, int mode) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.loading_layout, this);
		mArrow = (ImageView) findViewById(R.id.loading_arrow);
		mProgress = (ProgressBar) findViewById(R.id.loading_progress);
		mText = (TextView) findViewById(R.id.loading_text);
		mLastUpdate = (TextView) findViewById(R.id.loading_last_update);
		// Only the exact pull-up mode counts as a footer; any other value, including both flags
		// together, gives the header labels.
		boolean footer = mode == PullToRefreshBase.MODE_PULL_UP_TO_REFRESH;
		mPullLabel = context.getString(footer ? R.string.ptr_pull_up_label : R.string.ptr_pull_down_label);
		mReleaseLabel = context.getString(footer ? R.string.ptr_release_up_label : R.string.ptr_release_down_label);
		mRefreshingLabel = context.getString(footer ? R.string.ptr_loading_label : R.string.ptr_refreshing_label);
		// The footer's arrow rests turned half a circle, so it points the opposite way from the
		// header's.
		mArrowRotation = footer ? 180 : 0;
		// Called last, once the views and labels exist, so a new layout starts in the pull state
		// with the spinner hidden.
		reset();
	}

	public void reset() {
		mText.setText(mPullLabel);
		// Cancelling first stops a running turn from overwriting the rotation set on the next
		// line.
		mArrow.animate().cancel();
		mArrow.setRotation(mArrowRotation);
		mArrow.setVisibility(View.VISIBLE);
		mProgress.setVisibility(View.GONE);
	}

	public void pullToRefresh() {
		mText.setText(mPullLabel);
		mArrow.animate().rotation(mArrowRotation).setDuration(ROTATE_DURATION);
	}

	public void releaseToRefresh() {
		mText.setText(mReleaseLabel);
		// Turns half a circle from the resting angle: a header goes from 0 to 180 degrees, a
		// footer from 180 to 360.
		mArrow.animate().rotation(mArrowRotation + 180).setDuration(ROTATE_DURATION);
	}

	public void refreshing() {
		mText.setText(mRefreshingLabel);
		mArrow.animate().cancel();
		// INVISIBLE, unlike GONE, keeps the arrow's space in the layout while the spinner shows.
		mArrow.setVisibility(View.INVISIBLE);
		mProgress.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows "最后更新：" and the text under the state text; an empty text hides the line.
	 */
	public void setLastUpdate(CharSequence lastUpdate) {
		// Null and empty text both count as empty here.
		if (TextUtils.isEmpty(lastUpdate)) {
			mLastUpdate.setVisibility(View.GONE);
		} else {
			mLastUpdate.setText(getContext().getString(R.string.ptr_last_update, lastUpdate));
			mLastUpdate.setVisibility(View.VISIBLE);
		}
	}
}
