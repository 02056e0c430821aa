/*
 * Binds each discounted product to a grid cell with its picture, name and bargain price.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.Goods;
import com.jalrarix.decoration.utils.Utils;

/**
 * 本周特价 goods on the store home (MaterialsStoreFragment).
 */
public class BargainPriceGridAdapter extends RowAdapter<Goods> {

	public BargainPriceGridAdapter(Context context) {
		super(context, R.layout.picture_grid_item);
	}

	@Override
	void bind(Holder holder, Goods item) {
		Utils.displayImage(item.getG_img(), holder.img);
		holder.name.setText(item.getG_name());
		// A g_price of 99 reads 特价 ￥99, shown in the description line under the name.
		holder.desc.setText("特价 ￥" + item.getG_price());
	}
}
