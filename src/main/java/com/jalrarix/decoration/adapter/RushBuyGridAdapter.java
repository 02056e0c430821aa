/*
 * Fills a picture_grid_item cell for each rush-buy good with its picture, its name and its rush
 * price.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.RushBuy;
import com.jalrarix.decoration.utils.Utils;

/**
 * 掌上抢购 goods of the running slot on the store home (MaterialsStoreFragment).
 */
public class RushBuyGridAdapter extends RowAdapter<RushBuy> {

	public RushBuyGridAdapter(Context context) {
		super(context, R.layout.picture_grid_item);
	}

	@Override
	void bind(Holder holder, RushBuy item) {
		Utils.displayImage(item.getG_img(), holder.img);
		holder.name.setText(item.getG_name());
		// The price follows the label and yuan sign, so 99 shows as "抢购价 ￥99".
		holder.desc.setText("抢购价 ￥" + item.getG_price());
	}
}
