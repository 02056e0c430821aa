/*
 * Builds each page of the photo pager from a layout. The photo is loaded into the page's image
 * view and its description is set below it.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.entity.ImageData;
import com.jalrarix.decoration.utils.Utils;

import java.util.List;

/**
 * Photos of BigPictureShowActivity, each with its description below.
 */
public class BigPictureShowPagerAdapter extends ListPagerAdapter<ImageData> {

	public BigPictureShowPagerAdapter(Context context, List<ImageData> list) {
		super(context, list);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is inflated without attaching, then added to the container by hand so that it
		// can also be returned as the page's key.
		View view = LayoutInflater.from(context).inflate(R.layout.picture_page_item, container, false);
		ImageData d = list.get(position);
		Utils.displayImage(d.getImg_url(), (ImageView) view.findViewById(R.id.page_img));
		TextView desc = (TextView) view.findViewById(R.id.page_text);
		desc.setText(d.getDesc());
		// Hiding an empty description keeps a blank text view from taking space under the photo.
		desc.setVisibility(Utils.isEmpty(d.getDesc()) ? View.GONE : View.VISIBLE);
		container.addView(view);
		return view;
	}
}
