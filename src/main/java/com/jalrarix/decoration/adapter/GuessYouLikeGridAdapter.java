/*
 * Binds each suggested product to a grid cell with its picture, name and price.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.Goods;
import com.jalrarix.decoration.utils.Utils;

/**
 * 猜你喜欢 goods under a product in GoodsDetailActivity.
 */
public class GuessYouLikeGridAdapter extends RowAdapter<Goods> {

	public GuessYouLikeGridAdapter(Context context) {
		super(context, R.layout.picture_grid_item);
	}

	@Override
	void bind(Holder holder, Goods item) {
		Utils.displayImage(item.getG_img(), holder.img);
		holder.name.setText(item.getG_name());
		// A g_price of 99 reads ￥99 under the name.
		holder.desc.setText("￥" + item.getG_price());
	}
}
