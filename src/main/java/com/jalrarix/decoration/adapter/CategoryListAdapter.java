/*
 * Draws each parent category as a text row and highlights the row whose position equals
 * curPosition.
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
 * Parent categories on the left of CategoryFilterActivity; the row at curPosition is the one shown on the right.
 */
public class CategoryListAdapter extends BaseListAdapter<MaterialCategory> {
	/**
	 * Defaults to the first row. Setting it does not redraw, so callers call notifyDataSetChanged
	 * afterwards. With curPosition 2, only the third row gets the selected colors.
	 */
	public int curPosition = 0;

	public CategoryListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds only while the root of text_list_item is a TextView.
		TextView tv = (TextView) (convertView == null ? LayoutInflater.from(context).inflate(R.layout.text_list_item, parent, false) : convertView);
		MaterialCategory item = getItem(position);
		boolean selected = position == curPosition;
		tv.setText(item.getT_name());
		tv.setTextColor(context.getResources().getColor(selected ? R.color.adapter_selected : R.color.adapter_text));
		tv.setBackgroundResource(selected ? R.color.adapter_row_selected_bg : R.color.adapter_row_bg);
		return tv;
	}
}
