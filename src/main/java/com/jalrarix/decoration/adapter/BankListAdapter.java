/*
 * Binds each bank to a list row that shows only the bank's logo and name; the description and
 * extra views are hidden.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.View;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.BankCard;
import com.jalrarix.decoration.utils.Utils;

/**
 * Banks to choose from in BankListDialog.
 */
public class BankListAdapter extends RowAdapter<BankCard> {

	public BankListAdapter(Context context) {
		super(context, R.layout.picture_list_item);
	}

	@Override
	void bind(Holder holder, BankCard item) {
		Utils.displayImage(item.getB_loge(), holder.img);
		holder.name.setText(item.getB_bankName());
		// Both views are hidden on every bind, so a recycled row never shows them.
		holder.desc.setVisibility(View.GONE);
		holder.extra.setVisibility(View.GONE);
	}
}
