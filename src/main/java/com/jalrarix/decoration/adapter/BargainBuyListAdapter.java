/*
 * Binds each discounted product to a list row with its picture, name and bargain price. The
 * description view is hidden.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.View;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.Goods;
import com.jalrarix.decoration.utils.Utils;

/**
 * 本周特价 goods in BargainBuyListActivity.
 */
public class BargainBuyListAdapter extends RowAdapter<Goods> {

	public BargainBuyListAdapter(Context context) {
		super(context, R.layout.picture_list_item);
	}

	@Override
	void bind(Holder holder, Goods item) {
		Utils.displayImage(item.getG_img(), holder.img);
		holder.name.setText(item.getG_name());
		holder.desc.setVisibility(View.GONE);
		// A g_price of 99 reads 特价 ￥99 in the extra view.
		holder.extra.setText("特价 ￥" + item.getG_price());
	}
}
