/*
 * Pages through ImageViews that are built beforehand. The context argument is not used; only the
 * views reach the parent.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Pictures of a product in GoodsDetailActivity, one ImageView each.
 */
public class GoodsImageListPagerAdapter extends ViewPagerAdapter {

	public GoodsImageListPagerAdapter(Context context, List<ImageView> views) {
		super(views);
	}
}
