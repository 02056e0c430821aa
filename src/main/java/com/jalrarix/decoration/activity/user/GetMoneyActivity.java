/*
 * Shows withdrawal options as three swipeable tabs, each a GetMoneyFragment built with index 0, 1
 * or 2. The tab titles come from the get_money_tabs_titles array. initView fills the pager's
 * adapter, binds the TabPageIndicator to the pager and selects the first tab. onCreate then makes
 * the action bar's right title open the withdrawal explanation page in AppBrowser.
 */
package com.jalrarix.decoration.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.AppBrowser;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.fragment.GetMoneyFragment;
import com.jalrarix.decoration.view.SimpleActionBarController;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GetMoneyActivity extends BaseActivity implements View.OnClickListener {
    private SimpleActionBarController controller;

    private ViewPager mViewPage; //容器
    private TabPageIndicator mIndicator; //选项卡
    private TabPageIndicatorAdapter tabPageIndicatorAdapter;//适配器
    private String[] mtitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_money);
        initView();
        controller = new SimpleActionBarController(this);
        TextView tvRight = controller.getActionRightTitle();
        tvRight.setText("提现说明");
        tvRight.setTextColor(getResources().getColor(R.color.green_app));
        // Clicks on this title come back through onClick, which matches them by R.id.text_area_id.
        tvRight.setOnClickListener(this);
    }

    public static void startAction(Context context){

        Intent intent =new Intent(context,GetMoneyActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        mtitles = getResources().getStringArray(R.array.get_money_tabs_titles);
        mIndicator = (TabPageIndicator) findViewById(R.id.tab_Page_Indicator);
        mViewPage = (ViewPager) findViewById(R.id.view_page);
        Fragment bankFragment;
        Fragment alipayFragment;
        Fragment wxFragment;

        bankFragment = new GetMoneyFragment(0);
        alipayFragment = new GetMoneyFragment(1);
        wxFragment = new GetMoneyFragment(2);

        List<android.support.v4.app.Fragment> fragments = new ArrayList<android.support.v4.app.Fragment>();
        // List order sets tab order and must line up with mtitles: position n shows
        // fragments.get(n) under the title mtitles[n].
        fragments.add(bankFragment);
        fragments.add(alipayFragment);
        fragments.add(wxFragment);

        tabPageIndicatorAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager(), fragments, mtitles);

        mViewPage.setAdapter(tabPageIndicatorAdapter);
        // The indicator is bound only after the adapter is set, because it reads the page titles
        // from the adapter.
        mIndicator.setViewPager(mViewPage);
        mIndicator.setVisibility(View.VISIBLE);
        mIndicator.setCurrentItem(0);
        // The listener goes on the indicator, not the pager, because the indicator takes over the
        // pager's page-change listener once it is bound. Here it only logs the selected index.
        mIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int num) {
                Log.i("getmoney.example","-----"+num);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.text_area_id:
                AppBrowser.startAction(this,"提现说明","http://wap.decoration.example/mfsj/txsm.html");
                break;
        }
    }

    //适配器
    public class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        private FragmentManager fragmentManager;
        private List<Fragment> fragments;
        private String[] titles;

        public TabPageIndicatorAdapter(FragmentManager fm,
                                       List<android.support.v4.app.Fragment> fragments, String[] titles) {
            // Chains to the one-argument constructor, which hands fm to FragmentPagerAdapter.
            this(fm);
            fragmentManager = fm;
            this.fragments = fragments;
            this.titles = titles;
        }

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from titles, not fragments, so the titles array needs exactly
            // as many entries as there are fragments. With four titles and three fragments,
            // getItem(3) would throw IndexOutOfBoundsException.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
