/*
 * Shows each space of a house type as a chip inflated from keyword_item, whose root must be a
 * TextView for the cast to hold.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.entity.HouseSpaceBeanData;

/**
 * Spaces of one house type, shown as chips under a row of MyHouseStyleListAdapter.
 */
public class GridViewAdapter extends BaseListAdapter<HouseSpaceBeanData> {

	public GridViewAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView == null ? LayoutInflater.from(context).inflate(R.layout.keyword_item, parent, false) : convertView);
		// Only the text changes per item; a recycled chip keeps the rest of its styling from the
		// layout.
		tv.setText(getItem(position).getS_name());
		return tv;
	}
}
