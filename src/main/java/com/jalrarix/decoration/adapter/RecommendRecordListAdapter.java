/*
 * Fills a record_item row for each reward with its name, time and amount.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.RecommendRecord;

/**
 * Rewarded shares and recommendations (RecommendRecordActivity).
 */
public class RecommendRecordListAdapter extends RowAdapter<RecommendRecord> {

	public RecommendRecordListAdapter(Context context) {
		super(context, R.layout.record_item);
	}

	@Override
	void bind(Holder holder, RecommendRecord item) {
		holder.name.setText(item.getR_name());
		holder.time.setText(item.getR_time());
		// The amount gets a leading plus sign, so a reward of 5 shows as "+5".
		holder.extra.setText("+" + item.getR_money());
	}
}
