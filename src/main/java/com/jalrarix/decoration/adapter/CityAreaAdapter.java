/*
 * Shows each area of the city as one text row holding its name.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.entity.CityAreaBeanData;

/**
 * Areas of the current city in the bottom dialog of AddCommunityActivity.
 */
public class CityAreaAdapter extends BaseListAdapter<CityAreaBeanData> {

	public CityAreaAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both new and recycled views are cast to TextView, so the layout root must be one. The
		// text is replaced on every call.
		TextView tv = (TextView) (convertView == null ? LayoutInflater.from(context).inflate(R.layout.text_list_item, parent, false) : convertView);
		tv.setText(getItem(position).getName());
		return tv;
	}
}
