/*
 * Keeps two matrices for an ImageView: mBaseMatrix fits the drawable into the padded view, and
 * mSuppMatrix carries the user's zoom and pan. Their product is set as the image matrix. onTouch
 * passes each event to ScaleDragDetector, which reports drags, pinches and flings back through
 * OnGestureListener, and to a platform GestureDetector for taps, double taps and long presses.
 * Every change ends in checkAndDisplayMatrix, which pulls the picture back against the edges and
 * records in mScrollEdge which edges show, so that onDrag can hand the touch back to the parent.
 * update() must run again whenever the drawable or the view size changes.
 */
package cn.dalmelin.dmage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import cn.dalmelin.dmage.gestures.GestureDetector;
import cn.dalmelin.dmage.gestures.OnGestureListener;
import cn.dalmelin.dmage.log.Logger;
import cn.dalmelin.dmage.log.LoggerDefault;

/**
 * Zoom and pan for an ImageView: the picture is fitted in (the base matrix) and the user's
 * pinches, double taps, drags and flings move it (the supplementary matrix), never leaving a gap
 * at an edge it can fill. Once the picture shows an edge, a further drag that way is left to the
 * parent, so a pager can turn.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private static final String LOG_TAG = "PhotoViewAttacher";
	private static final Logger LOG = new LoggerDefault();
	/**
	 * Debug logging is on only when this tag's level allows DEBUG, and that is checked once, when
	 * the class loads.
	 */
	private static final boolean DEBUG = Log.isLoggable(LOG_TAG, Log.DEBUG);

	/**
	 * These scales belong to mSuppMatrix and are relative to the fitted picture: 1 shows it
	 * fitted, and at 3 pinching stops enlarging it.
	 */
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 1.75f;
	private static final float MAX_SCALE = 3.0f;

	/**
	 * Records which horizontal edges of the picture are on screen; BOTH also covers a picture no
	 * wider than the view.
	 */
	private static final int EDGE_NONE = -1;
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;

	private final ImageView mImageView;
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	/**
	 * getDrawMatrix reuses this matrix and getDisplayRect reuses mDisplayRect, so each result is
	 * overwritten by the next call and must be read before then.
	 */
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	private final float[] mMatrixValues = new float[9];
	private final GestureDetector mScaleDragDetector;
	private final android.view.GestureDetector mTapDetector;
	private OnViewTapListener mViewTapListener;
	private View.OnLongClickListener mLongClickListener;
	private FlingRunnable mFlingRunnable;
	private int mScrollEdge = EDGE_BOTH;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		// Whenever onTouch returns true the view's own click handling sees no touches, which is
		// why taps and long presses are reported again from mTapDetector.
		imageView.setOnTouchListener(this);
		Context context = imageView.getContext();
		mScaleDragDetector = new ScaleDragDetector(context);
		mScaleDragDetector.setOnGestureListener(this);
		mTapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mViewTapListener != null) {
					mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				// The next scale depends on the current one: below 1.75 it goes to 1.75, below 3
				// it goes to 3, otherwise back to 1. So taps cycle 1 → 1.75 → 3 → 1, and a pinched
				// 2.2 goes to 3. The picture is scaled about the tap point.
				setScale(scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE, e.getX(), e.getY());
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (mLongClickListener != null) {
					mLongClickListener.onLongClick(mImageView);
				}
			}
		});
		// Fits at once; with no drawable or zero size yet, the base matrix stays identity until
		// PhotoView calls update again.
		update();
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		mViewTapListener = listener;
	}

	public void setOnLongClickListener(View.OnLongClickListener listener) {
		mLongClickListener = listener;
	}

	/**
	 * Fits the current picture to the view again, at scale 1.
	 */
	public void update() {
		Drawable d = mImageView.getDrawable();
		mBaseMatrix.reset();
		// A missing drawable or any zero size leaves the base matrix as identity, so the picture
		// draws unscaled.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
			// CENTER scales evenly until the picture fits inside on both axes, then centres it.
			// For example, a 2000×1000 picture in a 1000×1000 view becomes 1000×500, with 250
			// above and 250 below.
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		// Resetting here means a new drawable or a new size always starts back at scale 1.
		mSuppMatrix.reset();
		checkAndDisplayMatrix();
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Returning false without a drawable leaves the touch to the view and its parent.
		if (mImageView.getDrawable() == null) {
			return false;
		}
		ViewParent parent = v.getParent();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (parent != null) {
				// Stops the parent from intercepting for now; onDrag gives the touch back once the
				// picture can move no further that way. Any running fling stops under the finger.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			cancelFling();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// After a pinch below fitted size, the picture snaps back to scale 1 about its own
			// centre.
			if (getScale() < MIN_SCALE) {
				RectF rect = getDisplayRect();
				if (rect != null) {
					setScale(MIN_SCALE, rect.centerX(), rect.centerY());
				}
			}
			break;
		default:
			break;
		}
		mScaleDragDetector.onTouchEvent(ev);
		mTapDetector.onTouchEvent(ev);
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		// The picture moves first and is clamped in checkAndDisplayMatrix, so mScrollEdge below
		// describes the position after this drag.
		mSuppMatrix.postTranslate(dx, dy);
		checkAndDisplayMatrix();
		ViewParent parent = mImageView.getParent();
		// The touch goes back to the parent when the picture has no room that way: always for
		// EDGE_BOTH, for EDGE_LEFT when the finger moves right by at least 1 pixel, and for
		// EDGE_RIGHT when it moves left. This never happens during a pinch.
		if (parent != null && !mScaleDragDetector.isScaling() && (mScrollEdge == EDGE_BOTH
				|| (mScrollEdge == EDGE_LEFT && dx >= 1f) || (mScrollEdge == EDGE_RIGHT && dx <= -1f))) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		if (DEBUG) {
			LOG.d(LOG_TAG, "onFling: vX " + velocityX + ", vY " + velocityY);
		}
		// The fling runs as a runnable posted to the view, which re-posts itself until the
		// scroller stops.
		mFlingRunnable = new FlingRunnable(mImageView.getContext());
		mFlingRunnable.fling((int) velocityX, (int) velocityY);
		mImageView.post(mFlingRunnable);
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		if (DEBUG) {
			LOG.d(LOG_TAG, "onScale: " + scaleFactor + " at " + focusX + "," + focusY);
		}
		// Growing stops once the scale reaches 3, but shrinking is always allowed.
		if (getScale() < MAX_SCALE || scaleFactor < 1f) {
			mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			checkAndDisplayMatrix();
		}
	}

	private float getScale() {
		mSuppMatrix.getValues(mMatrixValues);
		// MSCALE_X of the supplementary matrix alone gives the zoom relative to the fitted
		// picture; panning leaves it unchanged.
		return mMatrixValues[Matrix.MSCALE_X];
	}

	private void setScale(float scale, float focusX, float focusY) {
		// Replaces the whole supplementary matrix, so the current pan is dropped before
		// checkAndDisplayMatrix places the picture again.
		mSuppMatrix.setScale(scale, scale, focusX, focusY);
		checkAndDisplayMatrix();
	}

	private void cancelFling() {
		if (mFlingRunnable != null) {
			mFlingRunnable.cancel();
			mFlingRunnable = null;
		}
	}

	private int getWidth() {
		// Sizes exclude padding, matching the area the base matrix fits into.
		return mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
	}

	private int getHeight() {
		return mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
	}

	private Matrix getDrawMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		// Base first, then supplementary, so zoom and pan act in view coordinates on the already
		// fitted picture.
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		// Maps the drawable's bounds to where they land in the view.
		getDrawMatrix().mapRect(mDisplayRect);
		return mDisplayRect;
	}

	/**
	 * Centres a picture smaller than the view and closes any gap at the edges of a larger one.
	 */
	private void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float dx, dy;
			int viewWidth = getWidth(), viewHeight = getHeight();
			// Vertically, a picture shorter than the view is centred, and a taller one is pulled
			// up or down so no gap shows at the top or bottom.
			if (rect.height() <= viewHeight) {
				dy = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewHeight) {
				dy = viewHeight - rect.bottom;
			} else {
				dy = 0;
			}
			// The same is done horizontally, and the visible edges are recorded. For a view 1080
			// wide: a picture 800 wide at left 50 gives dx = (1080 − 800) / 2 − 50 = 90; a picture
			// 2000 wide at left 100 gives dx = −100 and EDGE_LEFT.
			if (rect.width() <= viewWidth) {
				dx = (viewWidth - rect.width()) / 2 - rect.left;
				mScrollEdge = EDGE_BOTH;
			} else if (rect.left >= 0) {
				dx = -rect.left;
				mScrollEdge = EDGE_LEFT;
			} else if (rect.right <= viewWidth) {
				dx = viewWidth - rect.right;
				mScrollEdge = EDGE_RIGHT;
			} else {
				dx = 0;
				mScrollEdge = EDGE_NONE;
			}
			// The correction goes into mSuppMatrix, so it carries into later gestures.
			mSuppMatrix.postTranslate(dx, dy);
		}
		// Applied even without a drawable, so the image matrix always follows the two matrices.
		mImageView.setImageMatrix(getDrawMatrix());
	}

	/**
	 * Turns touches into drags (past the touch slop), flings and pinches, following the
	 * average point of the fingers down.
	 */
	private static class ScaleDragDetector implements GestureDetector {

		private final ScaleGestureDetector mScaleDetector;
		private final float mTouchSlop;
		private final float mMinimumVelocity;
		/**
		 * Must be set before events arrive, because onScale and onDrag call it without a null
		 * check.
		 */
		private OnGestureListener mListener;
		private VelocityTracker mVelocityTracker;
		private float mLastX, mLastY;
		private boolean mIsDragging;

		ScaleDragDetector(Context context) {
			ViewConfiguration configuration = ViewConfiguration.get(context);
			mTouchSlop = configuration.getScaledTouchSlop();
			mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
			mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					float factor = detector.getScaleFactor();
					// A bad factor is dropped; returning false makes the scale detector keep
					// measuring from the previous span.
					if (Float.isNaN(factor) || Float.isInfinite(factor)) {
						return false;
					}
					mListener.onScale(factor, detector.getFocusX(), detector.getFocusY());
					return true;
				}
			});
		}

		@Override
		public void setOnGestureListener(OnGestureListener listener) {
			mListener = listener;
		}

		@Override
		public boolean isScaling() {
			return mScaleDetector.isInProgress();
		}

		@Override
		public boolean isDragging() {
			return mIsDragging;
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// The scale detector sees every event first, so isInProgress is already current when
			// the drag decision below is made.
			mScaleDetector.onTouchEvent(ev);
			int action = ev.getActionMasked();
			// When a pointer goes up it is still in the event but is left out of the average, so
			// the focus is already where the remaining fingers are. With fingers at x 100 and 300
			// and the second lifting, the average is 100, not 200.
			int skip = action == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
			float sumX = 0, sumY = 0;
			int count = 0;
			for (int i = 0; i < ev.getPointerCount(); i++) {
				if (i != skip) {
					sumX += ev.getX(i);
					sumY += ev.getY(i);
					count++;
				}
			}
			float x = sumX / count, y = sumY / count;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mVelocityTracker = VelocityTracker.obtain();
				mVelocityTracker.addMovement(ev);
				mIsDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = x - mLastX, dy = y - mLastY;
				// The early return below skips updating mLastX, so until the slop is crossed the
				// distance is measured from the down point, not from the last move.
				if (!mIsDragging) {
					mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
				}
				if (mIsDragging) {
					if (!mScaleDetector.isInProgress()) {
						// No drag is reported during a pinch, but the position is still tracked,
						// so the picture does not jump when the pinch ends.
						mListener.onDrag(dx, dy);
					}
					if (mVelocityTracker != null) {
						mVelocityTracker.addMovement(ev);
					}
				} else {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mIsDragging && mVelocityTracker != null) {
					mVelocityTracker.addMovement(ev);
					// 1000 gives velocities in pixels per second.
					mVelocityTracker.computeCurrentVelocity(1000);
					float vX = mVelocityTracker.getXVelocity(), vY = mVelocityTracker.getYVelocity();
					if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
						// Velocities are negated because the fling scrolls an offset that grows
						// opposite to the finger's motion.
						mListener.onFling(x, y, -vX, -vY);
					}
				}
				recycle();
				break;
			case MotionEvent.ACTION_CANCEL:
				recycle();
				break;
			default:
				break;
			}
			// Updating on every event, pointer downs and ups included, makes the next delta start
			// from the new average of the fingers.
			mLastX = x;
			mLastY = y;
			return true;
		}

		private void recycle() {
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
		}
	}

	/**
	 * Scrolls the picture after a fling, within the room it has beyond the view's edges.
	 */
	private class FlingRunnable implements Runnable {

		private final OverScroller mScroller;
		/**
		 * The scroller's last position as a scroll offset: how far the picture's left and top sit
		 * past the view's.
		 */
		private int mCurrentX, mCurrentY;

		FlingRunnable(Context context) {
			mScroller = new OverScroller(context);
		}

		void fling(int velocityX, int velocityY) {
			RectF rect = getDisplayRect();
			if (rect == null) {
				return;
			}
			// Offsets are the negated left and top, and each range runs from 0 to the overhang. A
			// picture 2000 wide in a 1080 view gives 0 to 920.
			int startX = Math.round(-rect.left), startY = Math.round(-rect.top);
			int minX = 0, maxX = Math.round(rect.width() - getWidth());
			int minY = 0, maxY = Math.round(rect.height() - getHeight());
			// A picture no wider, or no taller, than the view holds that axis at its start, so the
			// fling moves only the other axis.
			if (maxX < 0) {
				minX = maxX = startX;
			}
			if (maxY < 0) {
				minY = maxY = startY;
			}
			mCurrentX = startX;
			mCurrentY = startY;
			// With both axes held, no fling is started.
			if (minX != maxX || minY != maxY) {
				mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
			}
		}

		void cancel() {
			// Stops the scroller, so the next run does nothing and no longer re-posts itself.
			mScroller.forceFinished(true);
		}

		@Override
		public void run() {
			// Each frame moves the picture by the change in offset and then clamps it. An offset
			// going from 300 to 340 moves the picture 40 to the left.
			if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
				int newX = mScroller.getCurrX(), newY = mScroller.getCurrY();
				mSuppMatrix.postTranslate(mCurrentX - newX, mCurrentY - newY);
				checkAndDisplayMatrix();
				mCurrentX = newX;
				mCurrentY = newY;
				// 16 ms is about one frame at 60 frames per second.
				mImageView.postDelayed(this, 16);
			}
		}
	}
}
