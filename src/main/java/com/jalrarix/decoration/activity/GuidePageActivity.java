/*
 * Shows a swipeable guide of two images with a row of dots marking the current page. setData
 * decodes each drawable into a bitmap, builds one dot per bitmap and hands the bitmaps to the
 * pager adapter. The page listener then moves the enabled state from the previous dot to the newly
 * selected one. setData must run after initView, which looks up the dot container and the pager.
 */
package com.jalrarix.decoration.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.adapter.GuidePageShowPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导页
 * 
 */
public class GuidePageActivity extends BaseFragmentActivity implements View.OnClickListener {
	private LinearLayout pointGroup;
	private ViewPager pic_viewpager;
	/**
	 * Index of the page whose dot is enabled; it starts at 0 to match the first dot being enabled
	 * in setData.
	 */
	protected int lastPosition;
	private int[] drawable = new int[] { R.drawable.guide_1, R.drawable.guide_2 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_page);
		initView();
		setData();
	}

	private void initView() {
		pointGroup = (LinearLayout) findViewById(R.id.point_group);
		pic_viewpager = (ViewPager) findViewById(R.id.pic_viewpager);
		pic_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Enable the new dot, then disable the one at lastPosition, then record the new
				// position for the next change.
				pointGroup.getChildAt(position).setEnabled(true);
				pointGroup.getChildAt(lastPosition).setEnabled(false);
				lastPosition = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void setData() {
		List<Bitmap> bitmapList = new ArrayList<Bitmap>();
		for (int i = 0; i < drawable.length; i++) {
			bitmapList.add(BitmapFactory.decodeResource(getResources(), drawable[i]));
		}
		// 进行示图点添加工作
		pointGroup.removeAllViews();
		// One dot per page, so the dot index equals the page index. Every dot except the last gets
		// a 20 px right margin, so the gaps sit only between dots.
		for (int i = 0; i < bitmapList.size(); i++) {
			ImageView point = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i != bitmapList.size() - 1) {
				params.rightMargin = 20;
			}
			point.setLayoutParams(params);
			point.setBackgroundResource(R.drawable.guide_point_bg);
			// Only the first dot starts enabled, matching setCurrentItem(0).
			if (i == 0) {
				point.setEnabled(true);
			} else {
				point.setEnabled(false);
			}
			pointGroup.addView(point);
		}
		pic_viewpager.setAdapter(new GuidePageShowPagerAdapter(this, bitmapList));
		pic_viewpager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
}
