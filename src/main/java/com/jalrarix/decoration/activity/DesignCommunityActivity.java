/*
 * Hosts a single HouseDesignfragment page in a NoSlideViewPager under a TabPageIndicator. The
 * layout is inflated through a ContextThemeWrapper so its views take R.style.PicStyledIndicators.
 * When the adapter asks for the page, it passes e_id from the intent and the screen width and
 * height as fragment arguments. isShowTopLayout lets other code hide or show the indicator.
 */
package com.jalrarix.decoration.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.fragment.HouseDesignfragment;
import com.jalrarix.decoration.utils.Utils;
import com.jalrarix.decoration.view.NoSlideViewPager;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class DesignCommunityActivity extends BaseActivity implements
		View.OnClickListener {

	private TabPageIndicator indicator;
	private NoSlideViewPager mViewPage;
	private ArrayList<Fragment> fragmentList;
	
	private int width;
	private int height;
	

	private String e_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Measured before the page is created, so getItem can put both sizes into the fragment
		// arguments.
		width = Utils.getScreenW(DesignCommunityActivity.this);
		height = Utils.getScreenH(DesignCommunityActivity.this);
		// Cloning the inflater with this themed context makes the inflated views resolve
		// attributes from PicStyledIndicators.
		Context ctw = new ContextThemeWrapper(this, R.style.PicStyledIndicators);
		mView = LayoutInflater.from(this).cloneInContext(ctw).inflate(R.layout.designcommunityxml, null, false);
        setContentView(mView);
		initview();
	}
	private View mView;
	/**
	 * @Title: initview
	 * @Description: 初始化视图
	 */
	private void initview() {
		// Read before initFragment so e_id is set by the time getItem runs.
		e_id = getIntent().getStringExtra("e_id");
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		mViewPage = (NoSlideViewPager) findViewById(R.id.pager);
		initFragment();

	}

	private void initFragment() {
		fragmentList = new ArrayList<Fragment>();
		Fragment fg = new HouseDesignfragment();
		fragmentList.add(fg);
		FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(
				getSupportFragmentManager());
		mViewPage.setAdapter(adapter);
		mViewPage.setOffscreenPageLimit(1);
		indicator.setViewPager(mViewPage);
	}

	public class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
          Fragment fragment =fragmentList.get(position);
          Bundle args = new Bundle();
          args.putString("e_id", e_id);
          args.putInt("width", width);
      	  args.putInt("height", height);
          fragment.setArguments(args);
          return fragment;
		}

		@Override
		public int getCount() {
			// Fixed at 1 to match the single fragment added in initFragment.
			return 1;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "111111";
		}



		public String getUrl(int position) {
		
			return "222222";
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}
	
	/**
	 * 显示或隐藏顶部的指示器
	 */
	public void isShowTopLayout(boolean is_show){
		// true makes the indicator VISIBLE; false makes it GONE, so it takes no layout space.
		if(is_show){
			indicator.setVisibility(View.VISIBLE);
		}else{
			indicator.setVisibility(View.GONE);
		}
	}

}
