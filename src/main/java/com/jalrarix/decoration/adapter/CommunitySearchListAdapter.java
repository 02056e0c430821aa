package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.entity.Community;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.Utils;

/**
 * Communities found by CommunitySearchListActivity.
 */
public class CommunitySearchListAdapter extends BaseListAdapter<Community> {

	public CommunitySearchListAdapter(Context context) {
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
		Community item = getItem(position);
		Utils.displayImage(item.getX_img(), holder.img);
		holder.name.setText(item.getX_name());
		holder.desc.setText(item.getA_name());
		holder.extra.setText("户型图数:" + item.getHouse_count() + "个  效果图数:" + item.getEffect_count() + "个");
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
