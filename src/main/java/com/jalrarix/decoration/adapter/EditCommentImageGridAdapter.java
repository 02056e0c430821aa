/*
 * Shows the picked bitmaps as 80dp-tall cells and treats a null item as the add cell. Views are
 * built in code and recycled, so each call resets the scale type, the image and the click listener
 * for the current item. The background is set once, when the view is created.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.ScheduleDetailCommentActivity;
import com.jalrarix.decoration.utils.Utils;

/**
 * Photos picked for a new comment (ScheduleDetailCommentActivity). A null item is the add cell,
 * which opens the screen's photo chooser.
 */
public class EditCommentImageGridAdapter extends BaseListAdapter<Bitmap> {

	public EditCommentImageGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(context);
			iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 80)));
			iv.setBackgroundResource(R.color.adapter_img_bg);
		}
		Bitmap b = getItem(position);
		// The add cell shows the platform add icon centered. Tapping it calls modifyImg, so this
		// adapter needs a ScheduleDetailCommentActivity as its context.
		if (b == null) {
			iv.setScaleType(ImageView.ScaleType.CENTER);
			iv.setImageResource(android.R.drawable.ic_input_add);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((ScheduleDetailCommentActivity) context).modifyImg();
				}
			});
		} else {
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setImageBitmap(b);
			// Clears any listener that a recycled add cell may still carry.
			iv.setOnClickListener(null);
		}
		return iv;
	}
}
