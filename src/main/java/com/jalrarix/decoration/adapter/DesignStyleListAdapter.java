/*
 * Shows each design style dictionary entry as one text row holding its d_name.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.entity.Dictionary;

/**
 * Design styles listed by DesignStyleDialog.
 */
public class DesignStyleListAdapter extends BaseListAdapter<Dictionary> {

	public DesignStyleListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when one is given. The layout root must be a TextView for the
		// cast to hold.
		TextView tv = (TextView) (convertView == null ? LayoutInflater.from(context).inflate(R.layout.text_list_item, parent, false) : convertView);
		tv.setText(getItem(position).getD_name());
		return tv;
	}
}
