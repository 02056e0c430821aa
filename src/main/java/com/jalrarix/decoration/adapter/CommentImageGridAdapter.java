/*
 * Shows each comment photo as a cropped thumbnail built in code, with no layout file.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.jalrarix.decoration.entity.DecorationImage;
import com.jalrarix.decoration.utils.Utils;

/**
 * Photos attached to one comment (ScheduleDetailCommentListAdapter), shown as thumbnails.
 */
public class CommentImageGridAdapter extends BaseListAdapter<DecorationImage> {

	public CommentImageGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(context);
			// The width fills the grid column and the height is fixed at 80dp, converted to pixels
			// for this screen.
			iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 80)));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		DecorationImage d = getItem(position);
		// The image address is the two fields joined, with no separator added between them.
		Utils.displayImage(d.getImg_ip() + d.getImg_s(), iv);
		return iv;
	}
}
