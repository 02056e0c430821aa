/*
 * Binds each house type to a grid cell with its picture, name and floor area.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.entity.HouseStyleBeanData;
import com.jalrarix.decoration.utils.Utils;

/**
 * House types of one community, shown under its row in MyCommunityAdapter.
 */
public class HouseStyleGridAdapter extends RowAdapter<HouseStyleBeanData> {

	public HouseStyleGridAdapter(Context context) {
		super(context, R.layout.picture_grid_item);
	}

	@Override
	void bind(Holder holder, HouseStyleBeanData item) {
		Utils.displayImage(item.getT_img(), holder.img);
		holder.name.setText(item.getT_name());
		// A t_area of 89 reads 89㎡ in the description line under the name.
		holder.desc.setText(item.getT_area() + "㎡");
	}
}
