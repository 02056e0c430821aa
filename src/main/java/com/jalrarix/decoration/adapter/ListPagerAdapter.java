/*
 * Base for pagers that build one page per list item. It counts the list, matches each page to its
 * key by identity, and removes a page's view when the pager drops it.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager with one page per item of a list (null for none); subclasses build and add the page in
 * instantiateItem.
 */
abstract class ListPagerAdapter<T> extends PagerAdapter {
	protected Context context;
	protected List<T> list;

	ListPagerAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the pager shows no pages instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This holds because subclasses return the page view itself from instantiateItem as its
		// key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
