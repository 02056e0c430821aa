/*
 * Binds each found community to a list row showing its picture, its name, its area name, and its
 * floor-plan and effect-picture counts.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.entity.Community;
import com.jalrarix.decoration.utils.Utils;

/**
 * Communities found by CommunitySearchListActivity.
 */
public class CommunitySearchListAdapter extends RowAdapter<Community> {

	public CommunitySearchListAdapter(Context context) {
		super(context, R.layout.picture_list_item);
	}

	@Override
	void bind(Holder holder, Community item) {
		Utils.displayImage(item.getX_img(), holder.img);
		holder.name.setText(item.getX_name());
		holder.desc.setText(item.getA_name());
		// Counts of 3 and 5 read 户型图数:3个  效果图数:5个.
		holder.extra.setText("户型图数:" + item.getHouse_count() + "个  效果图数:" + item.getEffect_count() + "个");
	}
}
