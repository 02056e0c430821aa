/*
 * Fills a picture_list_item row for each comment with the commenter's avatar and name, the comment
 * text, and the comment time in the extra field.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.Comment;
import com.jalrarix.decoration.utils.Utils;

/**
 * Netizen comments on a live-site node (NetFriendsCommentActivity).
 */
public class NetFriendsCommentListAdapter extends RowAdapter<Comment> {

	public NetFriendsCommentListAdapter(Context context) {
		super(context, R.layout.picture_list_item);
	}

	@Override
	void bind(Holder holder, Comment item) {
		// Every field is written on each bind, so a recycled row keeps nothing of its previous
		// comment.
		Utils.displayImage(item.getU_avatar(), holder.img);
		holder.name.setText(item.getU_name());
		holder.desc.setText(item.getC_content());
		holder.extra.setText(item.getC_time());
	}
}
