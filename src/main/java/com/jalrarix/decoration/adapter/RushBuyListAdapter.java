/*
 * Fills a picture_list_item row for each good of one time slot with its picture, its name, and its
 * rush price in the extra view.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.View;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.RushBuy;
import com.jalrarix.decoration.utils.Utils;

/**
 * Goods of one rush-buy time slot (RushBuyFragment).
 */
public class RushBuyListAdapter extends RowAdapter<RushBuy> {

	public RushBuyListAdapter(Context context) {
		super(context, R.layout.picture_list_item);
	}

	@Override
	void bind(Holder holder, RushBuy item) {
		Utils.displayImage(item.getG_img(), holder.img);
		holder.name.setText(item.getG_name());
		// The description is hidden on every row, so no recycled row can show it; the price uses
		// the extra view instead.
		holder.desc.setVisibility(View.GONE);
		holder.extra.setText("抢购价 ￥" + item.getG_price());
	}
}
