/*
 * Measures every row of a ListView's adapter and fixes the list's height to their sum plus
 * dividers, so the whole list shows without scrolling of its own.
 */
package com.jalrarix.decoration.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class CommonUtils {

	/** 把 ListView 的高度设为所有行的高度之和（放在 ScrollView 中时用） */
	public static void resetHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// A positive fixed height in the row's layout params is measured exactly;
			// match_parent, wrap_content or missing params are measured unbounded.
			int rowHeight = item.getLayoutParams() == null ? 0 : item.getLayoutParams().height;
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					rowHeight > 0 ? View.MeasureSpec.makeMeasureSpec(rowHeight, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		// Dividers sit only between rows: three 50 px rows with 1 px dividers give 150 + 2 = 152.
		// An empty adapter gives 0.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
