/*
 * Binds each group-buy product to a list row with its picture, name and group price. The
 * description view is hidden.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.View;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.Goods;
import com.jalrarix.decoration.utils.Utils;

/**
 * 今日团购 goods in GroupPurchaseListActivity.
 */
public class GroupPurchaseListAdapter extends RowAdapter<Goods> {

	public GroupPurchaseListAdapter(Context context) {
		super(context, R.layout.picture_list_item);
	}

	@Override
	void bind(Holder holder, Goods item) {
		Utils.displayImage(item.getG_img(), holder.img);
		holder.name.setText(item.getG_name());
		holder.desc.setVisibility(View.GONE);
		// A g_price of 99 reads 团购价 ￥99 in the extra view.
		holder.extra.setText("团购价 ￥" + item.getG_price());
	}
}
