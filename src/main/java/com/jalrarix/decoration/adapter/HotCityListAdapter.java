/*
 * Shows each hot city as one text row holding its c_name. The cities are given at construction.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.entity.CityInfo;

import java.util.List;

/**
 * Hot cities in the header of LocationSelectActivity.
 */
public class HotCityListAdapter extends BaseListAdapter<CityInfo> {

	public HotCityListAdapter(Context context, List<CityInfo> cities) {
		super(context);
		// setItems copies the list and redraws, so later changes to the caller's list do not show.
		// A null list means no rows.
		setItems(cities);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView == null ? LayoutInflater.from(context).inflate(R.layout.text_list_item, parent, false) : convertView);
		tv.setText(getItem(position).getC_name());
		return tv;
	}
}
