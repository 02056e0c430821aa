/*
 * Draws each sub-category as a text row whose colors follow the item's own is_choosed flag, so
 * selection is kept in the data rather than in the adapter.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.MaterialCategory;

/**
 * Sub-categories on the right of CategoryFilterActivity; chosen ones (is_choosed) are highlighted.
 */
public class CategoryGridAdapter extends BaseListAdapter<MaterialCategory> {

	public CategoryGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. Text, color and background are all set on every call,
		// so no old highlight carries over.
		TextView tv = (TextView) (convertView == null ? LayoutInflater.from(context).inflate(R.layout.text_list_item, parent, false) : convertView);
		MaterialCategory item = getItem(position);
		boolean selected = item.is_choosed;
		tv.setText(item.getT_name());
		tv.setTextColor(context.getResources().getColor(selected ? R.color.adapter_selected : R.color.adapter_text));
		tv.setBackgroundResource(selected ? R.color.adapter_row_selected_bg : R.color.adapter_row_bg);
		return tv;
	}
}
