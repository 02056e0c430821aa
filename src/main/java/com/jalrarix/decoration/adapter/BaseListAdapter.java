/*
 * Holds the rows in a list and answers count, item and id from it, leaving getView to subclasses.
 * addAll, clear and getList change or expose the live list without redrawing, so callers must call
 * notifyDataSetChanged themselves. Only setItems redraws.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of T; subclasses supply getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list = new ArrayList<T>();

	public BaseListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so ids are not stable when rows are inserted or
		// removed.
		return position;
	}

	/** Appends without notifying; a null list adds nothing. */
	public boolean addAll(List<? extends T> data) {
		return data != null && list.addAll(data);
	}

	public void clear() {
		list.clear();
	}

	public List<T> getList() {
		return list;
	}

	/** Replaces the rows (a copy of items, null for none) and redraws. */
	public void setItems(List<T> items) {
		list = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
		notifyDataSetChanged();
	}
}
