/*
 * Puts a PhotoViewAttacher behind an ImageView. The constructor forces matrix scaling and creates
 * the attacher, which takes the view's touches. Every image setter and every size change makes the
 * attacher fit the picture again, and that also drops any zoom. Tap and long-press listeners are
 * handed straight to the attacher.
 */
package cn.dalmelin.dmage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that fits its picture in and lets it be pinched, double-tapped and dragged; taps
 * and long presses go to the listeners set on it.
 */
public class PhotoView extends ImageView {

	private final PhotoViewAttacher mAttacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Matrix scale type is what lets the attacher's setImageMatrix decide how the picture is
		// drawn.
		super.setScaleType(ScaleType.MATRIX);
		mAttacher = new PhotoViewAttacher(this);
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		mAttacher.setOnViewTapListener(listener);
	}

	/**
	 * The attacher takes the touches, so it is the one that reports long presses.
	 */
	@Override
	public void setOnLongClickListener(OnLongClickListener listener) {
		mAttacher.setOnLongClickListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor can call this setter while it loads a source from attrs, before
		// mAttacher is assigned, so the null check is needed there.
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mAttacher.update();
	}
}
