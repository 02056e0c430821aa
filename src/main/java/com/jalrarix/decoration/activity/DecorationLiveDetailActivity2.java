/*
 * Lists the construction progress nodes of one project as swipeable tabs. It reads p_id and t_id
 * from the intent, requests the schedule list for p_id, and builds one
 * DecorationLiveDetailFragment per returned node, paged by a ViewPager under a TabPageIndicator.
 * The action icon swaps the tab strip for a LabelPopupWindow over the same node list, opened at
 * the current tab mTabpos. The right action-bar text opens the supervisor report for t_id.
 * tabTitles stays null until a request succeeds with at least one node, so the label icon does
 * nothing before then.
 */
package com.jalrarix.decoration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.fragment.DecorationLiveDetailFragment;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.ConstructionProgressList;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.view.LabelPopupWindow;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class DecorationLiveDetailActivity2  extends FragmentActivity implements View.OnClickListener {

    /**
     * Index of the selected tab, updated by the page-change listener and passed to the popup; it
     * starts at 0 to match setCurrentItem(0) after loading.
     */
    private  int mTabpos = 0;
    private TabPageIndicatorAdapter tabPageIndicatorAdapter;
    private TabPageIndicator mIndicator;
    private List<Fragment> mFragments;
    private ViewPager mViewPage;
    private TextView tv_right;
    private TextView text_title_id;
    /**
     * Selects which schedule list is requested and is handed to every tab fragment.
     */
    private String p_id;
    /**
     * Forwarded to each tab fragment and to SupervisorReportActivity.
     */
    private String t_id;
    private ImageView mIvLabelAction;
    private LabelPopupWindow mLabelPopupWindow;

    private TextView mTvLabelActionTitle;

    private View mLLLabelView;

    /**
     * Built in the success callback with one entry per node, in the same order as the fragments,
     * so index i in both lists is the same node.
     */
    private List<LabelPopupWindow.LabelEntity> tabTitles;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.decoration_live_detail_activity);
        // 取p_id
        getExtraData();
        initView();

    }

    private void getExtraData() {
        p_id = getIntent().getStringExtra("p_id");
        t_id = getIntent().getStringExtra("t_id");
    }

    private void initView() {

        mIndicator = (TabPageIndicator)findViewById(R.id.tab_Page_Indicator);
        mIvLabelAction = Finder.find(this, R.id.iv_label_action);
        mTvLabelActionTitle = Finder.find(this, R.id.tv_label_action_title);
        mLLLabelView = Finder.find(this, R.id.ll_label_action);
        mIvLabelAction.setOnClickListener(this);
        mViewPage = (ViewPager) findViewById(R.id.view_page);

        findViewById(R.id.back_btn).setOnClickListener(this);
        ((TextView)findViewById(R.id.text_title_id)).setText(getTitle());
        setActionBarRight();

        // Started last so every view field is bound before the callback touches mViewPage and
        // mIndicator.
        requestProgressList(p_id);


    }

    private void setActionBarRight() {

        tv_right = (TextView) findViewById(R.id.include_id).findViewById(R.id.text_area_id);
        tv_right.setOnClickListener(this);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("监理");

    }

    /**
     * The page count comes from titles and the pages from fragments; the success callback fills
     * both lists in one loop, so their sizes match.
     */
    public class TabPageIndicatorAdapter extends FragmentPagerAdapter{
        private FragmentManager fragmentManager;
        private List<Fragment> fragments;
        private List<LabelPopupWindow.LabelEntity> titles;

        public TabPageIndicatorAdapter(FragmentManager fm){
            super(fm);
        }
        /**
         * Keeps references to the caller's lists rather than copies.
         */
        public TabPageIndicatorAdapter(FragmentManager fm,  List<Fragment> fragments,List<LabelPopupWindow.LabelEntity> titles){
            this(fm);
            fragmentManager = fm;
            this.fragments = fragments;
            this.titles =titles;
        }


        @Override
        public DecorationLiveDetailFragment getItem(int position) {
            Fragment fragment =  fragments.get(position);

            return  (DecorationLiveDetailFragment)fragment;
        }

        @Override
        public int getCount() {
            return titles.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return  titles.get(position).getTitle();

        }
    } ;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_label_action:
                if (tabTitles == null) {
                    // no nodes yet: no labels, and the tab strip has no pager to show
                    break;
                }
                if(mLabelPopupWindow==null){
                    // Created once on first use and reused, so it keeps the tabTitles list from
                    // the first successful load.
                    mLabelPopupWindow = new LabelPopupWindow(this,tabTitles);
                }

                // Each click flips the mode: if the strip is visible, hide it, show the title text
                // and open the popup at mTabpos; otherwise restore the strip and dismiss the
                // popup.
                if (mIndicator.isShown()) {

                    mIndicator.setVisibility(View.GONE);
                    mTvLabelActionTitle.setVisibility(View.VISIBLE);
                    mLabelPopupWindow.show(mLLLabelView,mIvLabelAction,mIndicator,mTabpos);


                } else {

                    mIndicator.setVisibility(View.VISIBLE);
                    mTvLabelActionTitle.setVisibility(View.GONE);
                    mLabelPopupWindow.dismiss();

                }

                break;

            case R.id.back_btn:
                finish();
                break;
            case R.id.text_area_id:
                // The report screen receives only t_id.
                Intent i = new Intent(this, SupervisorReportActivity.class);
                i.putExtra("t_id", t_id);
                startActivity(i);

                break;
        }
    }


    /**
     * Requests the schedule list for pid with type "1", showing Constants.LOADING_TXT while it
     * runs.
     */
    private void  requestProgressList(String pid){
        String url = "http://api.example/projectScheduleAction_getScheduleList.action";//标签
        HttpDatas httpDatas = new HttpDatas(url, true);
        httpDatas.putParam("p_id",pid);
        httpDatas.putParam("type","1");
        NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
                new HttpAsyncTask.TaskCallBack(){
                    // Holds the parsed response between excueHttpResponse and afterTask.
                    private ConstructionProgressList constructionProgressList;

                    @Override
                    public void beforeTask() {

                    }

                    @Override
                    public int excueHttpResponse(String response) {
                        try {
                            constructionProgressList = ReflectUtil.copy(ConstructionProgressList.class, new JSONObject(response));
                        }catch (Exception e){
                            e.printStackTrace();
                            return 500;
                        }
                        String resultCode = constructionProgressList.getResult();
                        return Api.SUCCESS.equals(resultCode) ? 2000 : Integer.parseInt(resultCode);
                    }

                    @Override
                    public void afterTask(int code) {
                        // Only 2000 builds the tabs; every other code goes to
                        // MyApplication.showResultToast.
                        switch (code) {
                            case 2000:
                                // 设置TabPageIndictor

                                //1. 组织Fragment，配置Adapter

                                if (constructionProgressList!=null&&constructionProgressList.getData().size() > 0) {
                                    // Reached only for a non-empty list; an empty list leaves the
                                    // pager without an adapter and tabTitles null.
                                    List<Fragment> tFragments = new ArrayList<Fragment>();
                                    tabTitles = new ArrayList<LabelPopupWindow.LabelEntity>();

                                    // Node i becomes a label of its schedule_id and node_name plus
                                    // a fragment for p_id, t_id and that schedule id at tab
                                    // position i; the third node, i = 2, is tab 2.
                                    for (int i = 0; i < constructionProgressList.getData().size(); i++) {
                                        LabelPopupWindow.LabelEntity entity =
                                                new LabelPopupWindow.LabelEntity(
                                                constructionProgressList.getData().get(i).getSchedule_id(),
                                                        constructionProgressList.getData().get(i).getNode_name());
                                        tabTitles.add(entity);

                                        DecorationLiveDetailFragment fragment=new DecorationLiveDetailFragment(p_id,t_id,entity.getId());
                                        fragment.setTabPos(i);
                                        tFragments.add(fragment);
                                    }

                                    tabPageIndicatorAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager(), tFragments, tabTitles);
                                    mViewPage.setAdapter(tabPageIndicatorAdapter);
                                    // Linked after setAdapter, since the indicator takes its tabs
                                    // from the pager's adapter.
                                    mIndicator.setViewPager(mViewPage);

                                    mIndicator.setVisibility(View.VISIBLE);
                                    mIndicator.setCurrentItem(0);
                                    // Registered on the indicator: selecting tab 1 sets mTabpos to
                                    // 1, so the popup later opens there, and calls sendMessage on
                                    // that tab's fragment.
                                    mIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                        @Override
                                        public void onPageSelected(int position) {
                                            mTabpos =position;
                                            tabPageIndicatorAdapter.getItem(mTabpos).sendMessage();

                                        }
                                    });

                                }





                                break;

                            default:
                                MyApplication.showResultToast(code,
                                        DecorationLiveDetailActivity2.this);
                                break;
                        }
                    }
                });
    }
}
