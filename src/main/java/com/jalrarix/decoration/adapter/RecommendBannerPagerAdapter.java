/*
 * Builds one picture_page_item page per recommended live site, with a centre-cropped picture and a
 * caption of community name and house type. Tapping a page opens the site's detail screen with its
 * p_id and t_id. Pages are inflated fresh in instantiateItem, and the base class removes them.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.DecorationLiveDetailActivity2;
import com.jalrarix.decoration.entity.DecorationLiveBeanData;
import com.jalrarix.decoration.utils.Utils;

import java.util.List;

/**
 * Recommended live sites above the live grid; a page opens its site.
 */
public class RecommendBannerPagerAdapter extends ListPagerAdapter<DecorationLiveBeanData> {

	public RecommendBannerPagerAdapter(Context context, List<DecorationLiveBeanData> list) {
		super(context, list);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.picture_page_item, container, false);
		// Final so the click listener can read this item's ids when the page is tapped, long after
		// this method returns.
		final DecorationLiveBeanData d = list.get(position);
		ImageView img = (ImageView) view.findViewById(R.id.page_img);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Utils.displayImage(d.getP_img(), img);
		((TextView) view.findViewById(R.id.page_text)).setText(d.getX_name() + " " + d.getHouse_type());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DecorationLiveDetailActivity2.class);
				intent.putExtra("p_id", d.getP_id());
				intent.putExtra("t_id", d.getT_id());
				context.startActivity(intent);
			}
		});
		// The page has to be added to the container here and returned as its key, because the base
		// class's isViewFromObject compares by identity and destroyItem removes the same view.
		container.addView(view);
		return view;
	}
}
