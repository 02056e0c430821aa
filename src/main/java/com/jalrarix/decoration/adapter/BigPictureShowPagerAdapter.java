package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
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
public class BigPictureShowPagerAdapter extends PagerAdapter {
	private Context context;
	private List<ImageData> list;

	public BigPictureShowPagerAdapter(Context context, List<ImageData> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.picture_page_item, container, false);
		ImageData d = list.get(position);
		Utils.displayImage(d.getImg_url(), (ImageView) view.findViewById(R.id.page_img));
		TextView desc = (TextView) view.findViewById(R.id.page_text);
		desc.setText(d.getDesc());
		desc.setVisibility(Utils.isEmpty(d.getDesc()) ? View.GONE : View.VISIBLE);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
