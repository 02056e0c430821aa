package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jalrarix.decoration.activity.EffectBigPictureShowActivity;
import com.jalrarix.decoration.model.EffectBigPicture;
import com.jalrarix.decoration.utils.Utils;

import java.util.List;

import cn.dalmelin.dmage.PhotoView;
import cn.dalmelin.dmage.PhotoViewAttacher;

/**
 * Zoomable plan pictures of EffectBigPictureShowActivity; a tap toggles its full-screen mode.
 */
public class EffectBigPictureShowPagerAdapter extends PagerAdapter {
	private Context context;
	private List<EffectBigPicture> list;

	public EffectBigPictureShowPagerAdapter(Context context, List<EffectBigPicture> list) {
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
		PhotoView view = new PhotoView(context);
		Utils.displayImage(list.get(position).getE_img(), view);
		view.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View v, float x, float y) {
				((EffectBigPictureShowActivity) context).doFullScreen();
			}
		});
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
