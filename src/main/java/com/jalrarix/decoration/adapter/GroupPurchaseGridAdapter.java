/*
 * Binds each group-buy product to a grid cell with its picture, name and group price.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.Goods;
import com.jalrarix.decoration.utils.Utils;

/**
 * 今日团购 goods on the store home (MaterialsStoreFragment).
 */
public class GroupPurchaseGridAdapter extends RowAdapter<Goods> {

	public GroupPurchaseGridAdapter(Context context) {
		super(context, R.layout.picture_grid_item);
	}

	@Override
	void bind(Holder holder, Goods item) {
		Utils.displayImage(item.getG_img(), holder.img);
		holder.name.setText(item.getG_name());
		// A g_price of 99 reads 团购价 ￥99 in the description line.
		holder.desc.setText("团购价 ￥" + item.getG_price());
	}
}
