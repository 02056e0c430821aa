/*
 * Serves the pages of a ViewPager guide, one inflated view per bitmap, creating and removing pages
 * as the pager asks. Only the last page shows the button that starts MainActivity and closes the
 * hosting activity.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.GuidePageActivity;
import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.utils.LogUtil;

import java.util.List;

public class GuidePageShowPagerAdapter extends PagerAdapter {

	private List<Bitmap> pages;
	private LayoutInflater mInflater;
	private Context context;
	public GuidePageShowPagerAdapter(Context context, List<Bitmap> pages){
		this.context = context;
		this.pages = pages;
		mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// pages must not be null.
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its view itself, as returned by instantiateItem.
		return view==object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		LogUtil.e("position===="+position);
		View view = mInflater.inflate(R.layout.guide_page_item, null);
		TextView experience_btn = (TextView) view.findViewById(R.id.experience_btn);
		experience_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	// The context is cast to GuidePageActivity when it is finished, so this
                	// adapter has to be created with that activity as its context.
                	Intent intent = new Intent(context, MainActivity.class);
                	context.startActivity(intent);
                	((GuidePageActivity)context).finish();
                }
        });
		// With 3 pages, only position 2 shows the button.
		if(position == pages.size()-1){
			experience_btn.setVisibility(View.VISIBLE);
		}else{
			experience_btn.setVisibility(View.GONE);
		}
		Bitmap bitmap = pages.get(position);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		// The view is then added to the container at index 0 and returned as its own key, which
		// destroyItem relies on to remove it.
		image.setImageBitmap(bitmap);
		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem added, detaching the page's view from the
		// pager.
		container.removeView((View)object);
	}

}
