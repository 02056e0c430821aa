/*
 * Builds each page as a new zoomable PhotoView that loads the item's e_img and is sized to fill
 * the pager. A tap on any page calls doFullScreen on the hosting screen.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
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
public class EffectBigPictureShowPagerAdapter extends ListPagerAdapter<EffectBigPicture> {

	public EffectBigPictureShowPagerAdapter(Context context, List<EffectBigPicture> list) {
		super(context, list);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView view = new PhotoView(context);
		Utils.displayImage(list.get(position).getE_img(), view);
		// The cast requires an EffectBigPictureShowActivity as the context; any other host fails
		// on the first tap.
		view.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View v, float x, float y) {
				((EffectBigPictureShowActivity) context).doFullScreen();
			}
		});
		// No view is reused. Each position gets a fresh view, which is returned as the page key.
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}
}
