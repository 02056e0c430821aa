/*
 * Hosts four time-slot tabs of rush-buy goods, each backed by its own RushBuyFragment inside a
 * ViewPager linked to a TabPageIndicator. The tab labels in con_list set the page count. The
 * adapter gives each fragment start and end hours as arguments when the pager first asks for that
 * page. The fragments and con_list are built in initview before the adapter is attached, because
 * the adapter reads both.
 */
package com.jalrarix.decoration.activity.store;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.fragment.RushBuyFragment;
import com.jalrarix.decoration.utils.LogUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 掌上抢购
 * 
 */
public class RushBuyListActivity extends FragmentActivity implements View.OnClickListener {

	private ImageView back_btn;
	private TextView text_title_id;
	private View mView;
	private ViewPager mViewPage;
	private TabPageIndicator indicator;
	ArrayList<String> con_list;
	private ArrayList<Fragment> fragmentList;
	private RushBuyFragment rbf1;
	private RushBuyFragment rbf2;
	private RushBuyFragment rbf3;
	private RushBuyFragment rbf4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the layout through a themed context so the views in it, including the tab
		// indicator, pick up the StyledIndicators style.
		Context ctw = new ContextThemeWrapper(this, R.style.StyledIndicators);
		mView = getLayoutInflater().cloneInContext(ctw).inflate(R.layout.rush_buy_list, null, false);
		setContentView(mView);
		initview();
	}

	/**
	 * Index of the selected tab. It is first read from the "tab" intent extra, defaulting to 0,
	 * and then updated on every page change.
	 */
	private int tab = 0;

	private void initview() {
		tab = getIntent().getIntExtra("tab", 0);
		text_title_id = (TextView) findViewById(R.id.text_title_id);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		indicator = (TabPageIndicator) findViewById(R.id.rush_indicator);
		mViewPage = (ViewPager) findViewById(R.id.rush_pager);
		con_list = new ArrayList<String>();
		text_title_id.setText("掌上抢购");
		con_list.add("8:00-12:00");
		con_list.add("12:00-14:00");
		con_list.add("14:00-18:00");
		con_list.add("18:00-22:00");
		// 设置缓冲页面，当前页前后X个页面置于缓冲中。
		mViewPage.setOffscreenPageLimit(con_list.size());

		// One fragment per time slot, in the same order as con_list. getItem looks fragments up by
		// index, so both lists must stay the same length.
		fragmentList = new ArrayList<Fragment>();
		rbf1 = new RushBuyFragment();
		fragmentList.add(rbf1);
		rbf2 = new RushBuyFragment();
		fragmentList.add(rbf2);
		rbf3 = new RushBuyFragment();
		fragmentList.add(rbf3);
		rbf4 = new RushBuyFragment();
		fragmentList.add(rbf4);

		FragmentPagerAdapter mPageAdapter = new ProjectTabPageIndicatorAdapter(getSupportFragmentManager());
		mViewPage.setAdapter(mPageAdapter);
		indicator.setViewPager(mViewPage);
		indicator.setCurrentItem(0);
		// The listener is set on the indicator, not the pager, because the indicator is bound to
		// the pager here.
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				LogUtil.e("tag", position + "");
				tab = position;
			}

		});
	}

	public class ProjectTabPageIndicatorAdapter extends FragmentPagerAdapter {

		public ProjectTabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// Returns the pre-built fragment and gives it the start and end hours of its slot. For
			// example, index 2 gets startTime "14" and endTime "18". An index past 3 would get an
			// empty bundle.
			Fragment f = fragmentList.get(index);
			Bundle b = new Bundle();
			if (index == 0) {
				b.putString("startTime", "8");
				b.putString("endTime", "12");
			} else if (index == 1) {
				b.putString("startTime", "12");
				b.putString("endTime", "14");
			} else if (index == 2) {
				b.putString("startTime", "14");
				b.putString("endTime", "18");
			} else if (index == 3) {
				b.putString("startTime", "18");
				b.putString("endTime", "22");
			}

			f.setArguments(b);
			return f;
		}

		@Override
		public int getCount() {
			// The page count comes from the labels, so adding a slot label also needs a matching
			// fragment and hour pair in getItem.
			return con_list.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return con_list.get(position);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}

	}

}
