/*
 * Grid adapter over a plain string array; the caller supplies the row layout and two background
 * resources. setPressPostion picks the choice that draws with the press background, and getView
 * applies this on every draw.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Filter choices in the drop-down grids of StylePictureActivity. The pressed choice gets the press
 * background, the others the normal one.
 */
public class PopupAdapter extends BaseAdapter {
	private Context context;
	private int layout;
	private String[] items;
	private int normal;
	private int press;
	/**
	 * Starts at 0, so the first choice looks pressed until the caller picks another. An index
	 * outside the array leaves every choice normal.
	 */
	private int pressPostion = 0;

	public PopupAdapter(Context context, int layout, String[] items, int normal, int press) {
		this.context = context;
		this.layout = layout;
		this.items = items;
		this.normal = normal;
		this.press = press;
	}

	/**
	 * Only stores the index. Choices already on screen change only after the grid is redrawn, for
	 * example when the caller notifies the adapter.
	 */
	public void setPressPostion(int position) {
		this.pressPostion = position;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView == null ? LayoutInflater.from(context).inflate(layout, parent, false) : convertView);
		tv.setText(items[position]);
		// The background is set again on every view, so a view that was pressed turns normal when
		// it is reused for another choice.
		tv.setBackgroundResource(position == pressPostion ? press : normal);
		return tv;
	}
}
