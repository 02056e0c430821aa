/*
 * Fills a record_item row for each message with its title and time, and marks the unread ones.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.Message;

/**
 * My messages (MyMessageActivity); unread ones are marked 未读.
 */
public class MyMessageListAdapter extends RowAdapter<Message> {

	public MyMessageListAdapter(Context context) {
		super(context, R.layout.record_item);
	}

	@Override
	void bind(Holder holder, Message item) {
		holder.name.setText(item.getM_name());
		holder.time.setText(item.getM_time());
		// Only the string "0" counts as unread. Any other value, null included, leaves the mark
		// blank, which also clears a recycled row.
		holder.extra.setText("0".equals(item.getM_isread()) ? "未读" : "");
	}
}
