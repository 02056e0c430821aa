/*
 * Binds each community to a grid cell showing its picture, its name and a count of floor plans.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.entity.CommunityBean;
import com.jalrarix.decoration.utils.Utils;

/**
 * Communities around the located place (IndexFragment).
 */
public class AroundCommunityGridAdapter extends RowAdapter<CommunityBean> {

	public AroundCommunityGridAdapter(Context context) {
		super(context, R.layout.picture_grid_item);
	}

	@Override
	void bind(Holder holder, CommunityBean item) {
		Utils.displayImage(item.getX_img(), holder.img);
		holder.name.setText(item.getX_name());
		// A house_count of 12 reads 户型图数:12个.
		holder.desc.setText("户型图数:" + item.getHouse_count() + "个");
	}
}
