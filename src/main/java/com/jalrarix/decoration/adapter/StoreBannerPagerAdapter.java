/*
 * Adds nothing to ViewPagerAdapter: the caller's prebuilt ImageViews are the pages, one per ad or
 * campaign banner.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Ad and campaign banners of the store home (MaterialsStoreFragment), one ImageView each.
 */
public class StoreBannerPagerAdapter extends ViewPagerAdapter {

	public StoreBannerPagerAdapter(Context context, List<ImageView> views) {
		super(views);
	}
}
