/*
 * Shows each spec item name as a keyword_item chip and reuses recycled chips.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.Feature;

/**
 * Items of one spec group (colour, size…) in FeatureDialog.
 */
public class SpecListAdapter extends BaseListAdapter<Feature> {

	public SpecListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled view is cast straight to TextView, so keyword_item's root must be a
		// TextView; the text is reset on every call.
		TextView tv = (TextView) (convertView == null ? LayoutInflater.from(context).inflate(R.layout.keyword_item, parent, false) : convertView);
		tv.setText(getItem(position).getR_item_name());
		return tv;
	}
}
