package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.Comment;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.Utils;

/**
 * Netizen comments on a live-site node (NetFriendsCommentActivity).
 */
public class NetFriendsCommentListAdapter extends BaseListAdapter<Comment> {

	public NetFriendsCommentListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.picture_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Comment item = getItem(position);
		Utils.displayImage(item.getU_avatar(), holder.img);
		holder.name.setText(item.getU_name());
		holder.desc.setText(item.getC_content());
		holder.extra.setText(item.getC_time());
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
		TextView desc;
		TextView extra;

		ViewHolder(View v) {
			img = Finder.find(v, R.id.item_img);
			name = Finder.find(v, R.id.item_name);
			desc = Finder.find(v, R.id.item_desc);
			extra = Finder.find(v, R.id.item_extra);
		}
	}
}
