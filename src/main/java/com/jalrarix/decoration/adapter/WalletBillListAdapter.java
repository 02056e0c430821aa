/*
 * Fills a record_item row for each wallet bill with what it was for, its time and its amount.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.WalletBill;

/**
 * Bills of the wallet (MyWalletActivity): what, when and how much.
 */
public class WalletBillListAdapter extends RowAdapter<WalletBill> {

	public WalletBillListAdapter(Context context) {
		super(context, R.layout.record_item);
	}

	@Override
	void bind(Holder holder, WalletBill item) {
		holder.name.setText(item.getW_name());
		holder.time.setText(item.getW_time());
		// The amount string is shown as received, with no sign added, unlike the reward records.
		holder.extra.setText(item.getW_money());
	}
}
