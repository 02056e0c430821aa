/*
 * Template for list adapters. getView inflates the subclass's layout only when no row can be
 * recycled, builds a Holder of that row's item_* views, keeps it in the row's tag, then passes the
 * holder and the item to bind. Subclasses only fill views, so bind must set every view it uses.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.utils.Finder;

/**
 * List adapter whose rows are one layout built from the shared item_* views (picture_list_item,
 * picture_grid_item, record_item, house_type_item); a row's views are looked up once and kept in
 * its tag, and subclasses only fill them from the item.
 */
abstract class RowAdapter<T> extends BaseListAdapter<T> {
	private final int layout;

	RowAdapter(Context context, int layout) {
		super(context);
		this.layout = layout;
	}

	/**
	 * Called for every row shown, new or recycled. Any view left unset keeps the previous item's
	 * value.
	 */
	abstract void bind(Holder holder, T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row is expected to be one this adapter built, with its Holder in the tag.
			holder = (Holder) convertView.getTag();
		}
		bind(holder, getItem(position));
		return convertView;
	}

	/**
	 * The row and its item_* views; those its layout lacks are null.
	 */
	static class Holder {
		final View view;
		final ImageView img;
		final TextView name;
		final TextView desc;
		final TextView extra;
		final TextView time;

		/**
		 * The lookups run once per inflated row. An id missing from the layout leaves its field
		 * null, so bind must not touch that field for such a layout.
		 */
		Holder(View v) {
			view = v;
			img = Finder.find(v, R.id.item_img);
			name = Finder.find(v, R.id.item_name);
			desc = Finder.find(v, R.id.item_desc);
			extra = Finder.find(v, R.id.item_extra);
			time = Finder.find(v, R.id.item_time);
		}
	}
}
