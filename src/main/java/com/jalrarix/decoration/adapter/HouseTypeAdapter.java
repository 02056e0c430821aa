/*
 * Fills a house_type_item row for each part type with its picture and name, while RowAdapter does
 * the inflating and view reuse.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.entity.E_goods_data;
import com.jalrarix.decoration.utils.Utils;

/**
 * Part types of an effect (sofa, lamp…) in the side list of the DIY designer.
 */
public class HouseTypeAdapter extends RowAdapter<E_goods_data> {

	public HouseTypeAdapter(Context context) {
		super(context, R.layout.house_type_item);
	}

	@Override
	void bind(Holder holder, E_goods_data item) {
		// Both fields are written on every bind, because a recycled row still shows the previous
		// item.
		Utils.displayImage(item.getT_img(), holder.img);
		holder.name.setText(item.getT_name());
	}
}
