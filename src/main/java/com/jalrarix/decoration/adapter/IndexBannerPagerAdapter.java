/*
 * Adds nothing to ViewPagerAdapter: the caller's prebuilt ImageViews are the pages, one per ad.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Ad banner of the home tab (IndexFragment), one ImageView per ad.
 */
public class IndexBannerPagerAdapter extends ViewPagerAdapter {

	public IndexBannerPagerAdapter(Context context, List<ImageView> views) {
		super(views);
	}
}
