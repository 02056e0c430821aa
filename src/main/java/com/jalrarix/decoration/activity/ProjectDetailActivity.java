/*
 * Shows a project's details as three swipeable tabs, titled from con_list, with a TabPageIndicator
 * above a ViewPager. initview reads p_id, p_status and t_id from the launching Intent and builds
 * one fragment per tab in fragmentList. The inner adapter hands those three values to whichever
 * fragment it returns. con_list and fragmentList are parallel lists, so a tab's title and its
 * fragment must sit at the same index. The back button finishes the activity; the right-hand text
 * button would open BaiduTalkWebActivity but is hidden.
 */
package com.jalrarix.decoration.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.fragment.ConstructionProgressFragment;
import com.jalrarix.decoration.fragment.ProjectBaseInfoFragment;
import com.jalrarix.decoration.fragment.SupervisionInfoFragment;
import com.jalrarix.decoration.utils.LogUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 项目详情页面
 * 
 */
public class ProjectDetailActivity extends FragmentActivity implements
		View.OnClickListener {

	private ArrayList<Fragment> fragmentList;
	private TabPageIndicator indicator;
	private ViewPager mViewPage; // 需要进行切换的Viewpage
	private TextView text_title_id, tv_right;
	private ImageView back_btn;
	private ProjectBaseInfoFragment baseInfoFragment;
	private ConstructionProgressFragment progressFragment;
	private String p_status;
	private String p_id;
	private String t_id;
	private int tab = 0;
	ArrayList<String> con_list;
	private View mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The inflater is cloned with the StyledIndicators-themed context, so that style reaches
		// this layout's indicator without changing the activity's own theme.
		Context c = new ContextThemeWrapper(this, R.style.StyledIndicators);
		LayoutInflater localInflater = getLayoutInflater().cloneInContext(c);

		mView = localInflater.inflate(R.layout.xiangmuxiangqinxml, null, false);
		setContentView(mView);

		initview();
	}

	/**
	 * 初始化view
	 */
	private void initview() {

		// getExtras() is dereferenced directly, so a launch with no extras at all throws here; a
		// missing single key only yields null.
		p_id = getIntent().getExtras().getString("p_id");
		p_status = getIntent().getExtras().getString("p_status");
		t_id = getIntent().getExtras().getString("t_id");
		tab = getIntent().getIntExtra("tab", 0);

		text_title_id = (TextView) findViewById(R.id.text_title_id);
		// 右上角按钮，打开百度对话页面
		tv_right = (TextView) mView.findViewById(R.id.include_id)
				.findViewById(R.id.text_area_id);
		tv_right.setOnClickListener(this);
		tv_right.setBackgroundResource(R.drawable.baidu_talk_green);
		tv_right.setVisibility(View.GONE);
		// 返回按钮
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		// 顶部标签指示器
		indicator = (TabPageIndicator) findViewById(R.id.projcet_indicator);
		// ViewPage
		mViewPage = (ViewPager) findViewById(R.id.project_pager);

		con_list = new ArrayList<String>();
		text_title_id.setText("我的装修");

		con_list.add("基本信息");
		con_list.add("施工进度");
		con_list.add("监理信息");

		// The offscreen limit equals the tab count (3), so all three fragments stay alive and
		// switching tabs does not rebuild them.
		mViewPage.setOffscreenPageLimit(con_list.size());// 设置预加载的页面的个数
		fragmentList = new ArrayList<Fragment>();

		baseInfoFragment = new ProjectBaseInfoFragment();
		fragmentList.add(baseInfoFragment);
		progressFragment = new ConstructionProgressFragment();
		fragmentList.add(progressFragment);

		Fragment supervisionFragment = new SupervisionInfoFragment();
		fragmentList.add(supervisionFragment);

		// The adapter reads con_list and fragmentList from the outer activity, so both lists must
		// be filled before this point.
		FragmentPagerAdapter adapter = new ProjectTabPageIndicatorAdapter(
				this.getSupportFragmentManager());

		mViewPage.setAdapter(adapter);

		// TabPageIndicator needs the pager to already have its adapter, which is why setAdapter
		// comes first; it reads the tab titles from getPageTitle.
		indicator.setViewPager(mViewPage);

		indicator.setCurrentItem(0);
		// The listener goes on the indicator rather than the pager, because the indicator
		// registers itself as the pager's page listener and forwards the events on. tab then holds
		// the index of the last selected page.
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int num) {
				LogUtil.e("tag", num + "");
				tab = num;
			}
		});

	}

	public class ProjectTabPageIndicatorAdapter extends FragmentPagerAdapter {

		public ProjectTabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt instance at this index instead of creating a new fragment.
			// FragmentPagerAdapter only asks for a position whose fragment is not already in the
			// FragmentManager.
			Fragment fragment = fragmentList.get(position);
			Bundle args = new Bundle();
			args.putString("p_status", p_status);
			args.putString("p_id", p_id);
			args.putString("t_id", t_id);
			fragment.setArguments(args);

			return fragment;
		}

		@Override
		public int getCount() {
			// The count comes from con_list, so fragmentList needs at least as many entries;
			// otherwise get(position) throws.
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

		case R.id.text_area_id:
			Intent it = new Intent(ProjectDetailActivity.this,
					BaiduTalkWebActivity.class);
			startActivity(it);
			break;
		}
	}
}
