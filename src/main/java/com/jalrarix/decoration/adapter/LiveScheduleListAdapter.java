/*
 * Lists construction nodes by name as text rows, painting the row at curPosition in the selected
 * colours and every other row in the normal ones.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.ConstructionProgress;

/**
 * Construction nodes in the side panel of DecorationLiveDetailActivity; the node at curPosition is the one shown.
 */
public class LiveScheduleListAdapter extends BaseListAdapter<ConstructionProgress> {
	/**
	 * Public and set by the caller. getView reads it on each call, so rows already on screen keep
	 * their old colours until the list draws them again.
	 */
	public int curPosition = 0;

	public LiveScheduleListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView == null ? LayoutInflater.from(context).inflate(R.layout.text_list_item, parent, false) : convertView);
		ConstructionProgress item = getItem(position);
		boolean selected = position == curPosition;
		tv.setText(item.getNode_name());
		// Both text colour and background are set for every row, because a recycled row may still
		// carry the selected look.
		tv.setTextColor(context.getResources().getColor(selected ? R.color.adapter_selected : R.color.adapter_text));
		tv.setBackgroundResource(selected ? R.color.adapter_row_selected_bg : R.color.adapter_row_bg);
		return tv;
	}
}
