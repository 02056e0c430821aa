/*
 * Builds the materials store home screen: two auto-rotating image banners with dot indicators,
 * three fixed category shortcuts, and four product grids, each filled from its own HTTP request.
 * onCreateView wires the views, then fires every request through NetUtils, and each callback
 * stores the parsed model in a field before handing it to an adapter. The banner fields
 * currentItem and bottom_currentItem are shared by the page-change listeners, a background
 * scheduler that advances them every three seconds, and a Handler that applies them on the UI
 * thread. A CountDownTimer shows the time left in the rush-buy sale and re-requests that sale when
 * it reaches zero. Pull-to-refresh repeats the banner setup and all requests, and onDestroy stops
 * the schedulers and the timer.
 */
package com.jalrarix.decoration.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.store.BargainBuyListActivity;
import com.jalrarix.decoration.activity.store.FavourablePackageListActivity;
import com.jalrarix.decoration.activity.store.GoodsListActivity;
import com.jalrarix.decoration.activity.store.GroupPurchaseListActivity;
import com.jalrarix.decoration.activity.store.RushBuyListActivity;
import com.jalrarix.decoration.activity.store.StoreAdWebActivity;
import com.jalrarix.decoration.adapter.BargainPriceGridAdapter;
import com.jalrarix.decoration.adapter.FavourablePackageGridAdapter;
import com.jalrarix.decoration.adapter.GroupPurchaseGridAdapter;
import com.jalrarix.decoration.adapter.MaterialFirstCateGridAdapter;
import com.jalrarix.decoration.adapter.RushBuyGridAdapter;
import com.jalrarix.decoration.adapter.StoreBannerPagerAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.dialog.StoreInstructionDialog;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.AdData;
import com.jalrarix.decoration.model.FavourablePackageList;
import com.jalrarix.decoration.model.GoodsList;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.MaterialCategory;
import com.jalrarix.decoration.model.OfflineCampaignList;
import com.jalrarix.decoration.model.RushBuyData;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.SpUtils;
import com.jalrarix.decoration.utils.Utils;
import com.jalrarix.decoration.view.GridViewForScrollView;
import com.jalrarix.decoration.view.ViewPagerForViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Also serves as the click listener for the section headers, so every view registered with
 * setOnClickListener(this) lands in onClick.
 */
public class MaterialsStoreFragment extends Fragment implements View.OnClickListener {
    private View mView;
    private ImageView shop_cart, search_img;
    private ViewPagerForViewPager ad_viewpager, bottom_ad_viewpager;
    private GridViewForScrollView rushbuy_gridview, bargain_gridview, group_gridview, favourable_gridview, firstcate_gridview;
    private FavourablePackageGridAdapter favourablePackageGridAdapter;
    private RushBuyGridAdapter rushBuyGridAdapter;
    private MaterialFirstCateGridAdapter materialFirstCateGridAdapter;
    private GroupPurchaseGridAdapter groupPurchaseGridAdapter;
    private BargainPriceGridAdapter bargainPriceGridAdapter;

    private FavourablePackageList favourablePackageList;
    private AdData adData;
    private GoodsList bargainGoodsList, groupGoodsList;
    private RushBuyData rushBuyData;
    private OfflineCampaignList offlineCampaignList;

    private LinearLayout pointGroup, bottom_pointGroup, favourable_layout, rush_layout, group_layout, bargain_layout;

    /**
     * Index of the top banner page to show next: written by the scheduler thread in ViewPagerTask
     * and by the page listener on the UI thread, and read by handler.
     */
    private int currentItem = 0;
    private int bottom_currentItem = 0;
    /**
     * Each scheduler is created on the first successful banner response and then reused, so later
     * refreshes never start a second rotation task.
     */
    private ScheduledExecutorService scheduledExecutorService, bottom_scheduledExecutorService;

    private PullToRefreshScrollView pull_refresh_scrollview;

    /**
     * Created with no Looper argument, so it is bound to the thread that builds the fragment, the
     * UI thread; ViewPagerTask runs on a scheduler thread and may only post here, because
     * ViewPager must be changed from the UI thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            ad_viewpager.setCurrentItem(currentItem);
        }

    };

    /**
     * Same role as handler, for the bottom banner and bottom_currentItem.
     */
    private Handler bottom_handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            bottom_ad_viewpager.setCurrentItem(bottom_currentItem);
        }

    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_materials_store, container, false);
        // Order matters: initview creates materialFirstCateGridAdapter, which setFirstCateData
        // fills, and initViewPager must find pointGroup and the pagers before any request callback
        // uses them.
        initview();
        initViewPager();
        setFirstCateData();
        doNetRequest();

        // The preference defaults to false when never saved, so the dialog appears unless the user
        // opted out; Global.IS_TIP_SHOW keeps it to one showing until that flag is reset, even if
        // the fragment is recreated.
        boolean no_show = (Boolean) SpUtils.get(getActivity(), "NO_SHOW_TIP", false);
        if (!no_show && !Global.IS_TIP_SHOW) {
            if (storeInstructionDialog == null)
                storeInstructionDialog = new StoreInstructionDialog(getActivity());
            storeInstructionDialog.show();
            Global.IS_TIP_SHOW = true;
        }

        return mView;
    }

    /**
     * Sends all six requests at once with no ordering among them; each callback fills only its own
     * section, so they may finish in any order.
     */
    private void doNetRequest() {
        // With the flag false nothing is requested, and every section keeps whatever it showed
        // before, or stays empty on first load.
        if (Global.IS_NETWORK_CONTECT) {
            requestStoreAdList();
            requestFavourablePackage();
            requestRushBuy();
            requestGroupList();
            requestBargainList();

            requestStoreBottomAdList();
        }
    }

    /**
     * The shortcuts are fixed in code rather than fetched: the four arrays are matched by index,
     * so entry i of tid, tcode, imageResId and names makes up one category.
     */
    private void setFirstCateData() {
        String[] tid = {"22", "24", "25"};
        String[] tcode = {"1001", "1003", "1004"};
        int[] imageResId = {R.drawable.first_cate_01, R.drawable.first_cate_02,
                R.drawable.first_cate_03};
        String[] names = {"建材", "家具", "家纺"};

        List<MaterialCategory> mList = new ArrayList<MaterialCategory>();
        // The bound 3 must match the array lengths; adding a category means growing all four
        // arrays and this bound together.
        for (int i = 0; i < 3; i++) {
            MaterialCategory mc = new MaterialCategory();
            mc.setT_name(names[i]);
            mc.setT_icon_resid(imageResId[i]);
            mc.setT_code(tcode[i]);
            mc.setT_id(tid[i]);

            mList.add(mc);
        }
        materialFirstCateGridAdapter.setItems(mList);
    }

    private void initview() {
        search_img = (ImageView) mView.findViewById(R.id.search_img);
        search_img.setOnClickListener(this);
        shop_cart = (ImageView) mView.findViewById(R.id.shop_cart);
        shop_cart.setOnClickListener(this);

        favourable_layout = (LinearLayout) mView.findViewById(R.id.favourable_layout);
        favourable_layout.setOnClickListener(this);
        rush_layout = (LinearLayout) mView.findViewById(R.id.rush_layout);
        rush_layout.setOnClickListener(this);
        group_layout = (LinearLayout) mView.findViewById(R.id.group_layout);
        group_layout.setOnClickListener(this);
        bargain_layout = (LinearLayout) mView.findViewById(R.id.bargain_layout);
        bargain_layout.setOnClickListener(this);

        favourable_gridview = (GridViewForScrollView) mView.findViewById(R.id.favourable_gridview);
        favourablePackageGridAdapter = new FavourablePackageGridAdapter(getActivity());
        favourable_gridview.setAdapter(favourablePackageGridAdapter);
        // Keeps the grid from taking focus when its items load, which would otherwise make the
        // enclosing scroll view jump down to it.
        favourable_gridview.setFocusable(false);

        rushbuy_gridview = (GridViewForScrollView) mView.findViewById(R.id.rushbuy_gridview);
        rushBuyGridAdapter = new RushBuyGridAdapter(getActivity());
        rushbuy_gridview.setAdapter(rushBuyGridAdapter);
        rushbuy_gridview.setFocusable(false);

        firstcate_gridview = (GridViewForScrollView) mView.findViewById(R.id.firstcate_gridview);
        materialFirstCateGridAdapter = new MaterialFirstCateGridAdapter(getActivity());
        firstcate_gridview.setAdapter(materialFirstCateGridAdapter);
        firstcate_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight to the list set in setFirstCateData, so the extras
                // carry that category's code, id and name to the goods list.
                MaterialCategory mc = materialFirstCateGridAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                intent.putExtra("t_code", mc.getT_code());
                intent.putExtra("t_id", mc.getT_id());
                intent.putExtra("t_name", mc.getT_name());
                startActivity(intent);
            }
        });

        group_gridview = (GridViewForScrollView) mView.findViewById(R.id.group_gridview);
        groupPurchaseGridAdapter = new GroupPurchaseGridAdapter(getActivity());
        group_gridview.setAdapter(groupPurchaseGridAdapter);
        group_gridview.setFocusable(false);

        bargain_gridview = (GridViewForScrollView) mView.findViewById(R.id.bargain_gridview);
        bargainPriceGridAdapter = new BargainPriceGridAdapter(getActivity());
        bargain_gridview.setAdapter(bargainPriceGridAdapter);
        bargain_gridview.setFocusable(false);

        pull_refresh_scrollview = (PullToRefreshScrollView) mView.findViewById(R.id.pull_refresh_scrollview);
        // Only pulling down from the top triggers a refresh; there is no load-more at the bottom.
        pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // initViewPager runs again so the page listeners start over with lastPosition 0,
                // matching the rebuilt dot rows where dot 0 is the enabled one.
                initViewPager();
                doNetRequest();

                // The requests are asynchronous, so the refresh indicator closes as soon as they
                // are sent, not when their data arrives.
                pull_refresh_scrollview.onRefreshComplete();
            }
        });


        // These three views are written by CountDown.onTick on every tick.
        hour_count_tv = (TextView) mView.findViewById(R.id.hour_count_tv);
        minute_count_tv = (TextView) mView.findViewById(R.id.minute_count_tv);
        second_count_tv = (TextView) mView.findViewById(R.id.second_count_tv);
    }

    /**
     * Looks up both banners and their dot rows and attaches listeners that keep one dot enabled
     * for the visible page; the dots themselves are added later by the request callbacks.
     */
    private void initViewPager() {
        ad_viewpager = (ViewPagerForViewPager) mView.findViewById(R.id.ad_viewpager);
        ad_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Page whose dot is currently enabled; it starts at 0 because each callback enables
            // dot 0 when it builds the row.
            private int lastPosition = 0;

            @Override
            public void onPageSelected(int position) {
                // Copying the position into currentItem lets the auto-advance continue from the
                // page the user swiped to, instead of jumping back to where the timer left off.
                currentItem = position;
                // Assumes pointGroup has one child per page, which the ad callback ensures by
                // adding exactly one dot per image.
                pointGroup.getChildAt(position).setEnabled(true);
                // When position equals lastPosition the same dot is enabled and then disabled, so
                // the new dot has to be enabled before the old one is cleared for the change to
                // show correctly.
                pointGroup.getChildAt(lastPosition).setEnabled(false);

                lastPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        pointGroup = (LinearLayout) mView.findViewById(R.id.point_group);


        bottom_ad_viewpager = (ViewPagerForViewPager) mView.findViewById(R.id.bottom_ad_viewpager);
        bottom_ad_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Separate from the top listener's lastPosition, so the two banners track their dots
            // independently.
            private int lastPosition = 0;

            @Override
            public void onPageSelected(int position) {
                bottom_currentItem = position;
                bottom_pointGroup.getChildAt(position).setEnabled(true);
                bottom_pointGroup.getChildAt(lastPosition).setEnabled(false);

                lastPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        bottom_pointGroup = (LinearLayout) mView.findViewById(R.id.bottom_point_group);


    }

    /**
     * Runs on the scheduler thread every three seconds after a one-second delay; it only computes
     * the next index and asks handler to apply it.
     */
    private class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            // Wraps back to the first page after the last, e.g. with 4 ads and currentItem 3, (3 +
            // 1) % 4 gives 0; the size is read on every tick, so a refresh that changes adData is
            // picked up at the next tick.
            currentItem = (currentItem + 1) % adData.getData().size();
            handler.obtainMessage().sendToTarget();

        }

    }

    private class BottomViewPagerTask implements Runnable {

        @Override
        public void run() {
            // Same wrap-around as ViewPagerTask, driven by the size of the bottom campaign list.
            bottom_currentItem = (bottom_currentItem + 1) % offlineCampaignList.getData().size();
            bottom_handler.obtainMessage().sendToTarget();

        }

    }

    @Override
    public void onClick(View v) {
        // Each section header opens the full list activity for that section; any other id
        // registered with this listener falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.favourable_layout:
                Intent it1 = new Intent(getActivity(),
                        FavourablePackageListActivity.class);
                startActivity(it1);
                break;
            case R.id.rush_layout:
                Intent it2 = new Intent(getActivity(),
                        RushBuyListActivity.class);
                startActivity(it2);
                break;
            case R.id.group_layout:
                Intent it3 = new Intent(getActivity(),
                        GroupPurchaseListActivity.class);
                startActivity(it3);
                break;
            case R.id.bargain_layout:
                Intent it4 = new Intent(getActivity(),
                        BargainBuyListActivity.class);
                startActivity(it4);
                break;

            default:
                break;
        }
    }

    /**
     * @category 店铺搜索（广告）列表接口
     */
    private void requestStoreAdList() {
        // Requested with the loading text from Constants; HttpDatas receives the endpoint and a
        // true flag.
        String url = "http://api.store-service.example/shopIndexAction_getAdList.action";
        HttpDatas httpDatas = new HttpDatas(url, true);
        NetUtils.sendRequest(httpDatas, getActivity(), Constants.LOADING_TXT,
                new HttpAsyncTask.TaskCallBack() {
                    @Override
                    public void beforeTask() {
                    }

                    @Override
                    public int excueHttpResponse(String result) {
                        try {
                            // ReflectUtil.copy fills an AdData from the JSON object, and the field
                            // is overwritten here before afterTask reads it.
                            adData = ReflectUtil.copy(
                                    AdData.class, new JSONObject(result));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return 500;
                        }
                        String re = adData.getResult();
                        // Only 2000 is treated as success by afterTask; every other value,
                        // including the 500 above, ends in showResultToast.
                        return Api.SUCCESS.equals(re) ? 2000 : Integer.parseInt(re);
                    }

                    @Override
                    public void afterTask(int result) {
                        switch (result) {
                            case 2000:
                                // The page list and the dot row are built in the same loop so that
                                // page i and dot i always match.
                                ArrayList<ImageView> list = new ArrayList<ImageView>();
                                //清空所有的点
                                pointGroup.removeAllViews();
                                for (int i = 0; i < adData.getData().size(); i++) {
                                    // The loop index is copied into a final local because the
                                    // click listener is created now but runs later.
                                    final int pos = i;
                                    //轮播图广告
                                    ImageView imageView = new ImageView(getActivity());
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        
                                        @Override
                                        public void onClick(View v) {
                                            Intent it = new Intent(getActivity(), StoreAdWebActivity.class);
                                            // Looks up the ad from the current adData when
                                            // clicked, so the URL passed to StoreAdWebActivity
                                            // comes from the most recent response.
                                            it.putExtra("w_url", adData.getData().get(pos).getAd_url());
                                            startActivity(it);
                                        }
                                    });
                                    Utils.displayImage(adData.getData().get(i).getAd_img(),
                                            imageView);
                                    list.add(imageView);
                                    // 加点
                                    ImageView point = new ImageView(getActivity());
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    // Every dot but the last gets a 20-pixel gap to its right, so
                                    // the row ends without trailing space.
                                    if (i != adData.getData().size() - 1)
                                        params.rightMargin = 20;
                                    point.setLayoutParams(params);
                                    point.setBackgroundResource(R.drawable.point_bg);

                                    // Dot 0 starts enabled because a new adapter shows page 0,
                                    // matching the listener's lastPosition of 0.
                                    if (i == 0) {
                                        point.setEnabled(true);
                                    } else {
                                        point.setEnabled(false);
                                    }

                                    pointGroup.addView(point);
                                }
                                // A fresh adapter is set on each success, which resets the banner
                                // to its first page.
                                ad_viewpager.setAdapter(new StoreBannerPagerAdapter(getActivity(), list));
                                // Only the first success starts rotation: one second to the first
                                // advance, then one every three seconds; later successes rely on
                                // the running task reading adData again.
                                if (scheduledExecutorService == null) {
                                    scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                                    scheduledExecutorService.scheduleAtFixedRate(
                                            new ViewPagerTask(), 1, 3, TimeUnit.SECONDS);
                                }
                                break;
                            default:
                                // Turns the non-success code into a user message through the
                                // application class.
                                MyApplication.showResultToast(result, getActivity());
                                break;
                        }
                    }
                });
    }

    /**
     * shutdown stops future rotation ticks once the fragment is gone, and cancelling the countdown
     * keeps onFinish from sending another rush-buy request.
     */
    @Override
    public void onDestroy() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        if (bottom_scheduledExecutorService != null) {
            bottom_scheduledExecutorService.shutdown();
        }
        if (myCount != null) {
            myCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * @category 店铺搜索(优惠套餐)列表接口
     */
    private void requestFavourablePackage() {
        String url = "http://api.store-service.example/shopIndexAction_getPackageList.action";
        HttpDatas httpDatas = new HttpDatas(url, true);
        NetUtils.sendRequest(httpDatas, getActivity(), Constants.LOADING_TXT,
                new HttpAsyncTask.TaskCallBack() {
                    @Override
                    public void beforeTask() {
                    }

                    @Override
                    public int excueHttpResponse(String result) {
                        try {
                            // Replaces the previous package list; the adapter receives the new
                            // data only on success.
                            favourablePackageList = ReflectUtil.copy(
                                    FavourablePackageList.class, new JSONObject(result));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return 500;
                        }
                        String re = favourablePackageList.getResult();
                        // Same code mapping as the ad request: 2000 on success, 500 on a parse
                        // failure, otherwise the server's numeric result.
                        return Api.SUCCESS.equals(re) ? 2000 : Integer.parseInt(re);
                    }

                    @Override
                    public void afterTask(int result) {
                        switch (result) {
                            case 2000:
                                favourablePackageGridAdapter.setItems(favourablePackageList.getData());
                                break;
                            default:
                                MyApplication.showResultToast(result, getActivity());
                                break;
                        }
                    }
                });
    }

    /**
     * @category 店铺搜索(限时抢购)接口
     */
    private void requestRushBuy() {
        String url = "http://api.store-service.example/shopIndexAction_getRushList.action";
        HttpDatas httpDatas = new HttpDatas(url, true);
        NetUtils.sendRequest(httpDatas, getActivity(), Constants.LOADING_TXT,
                new HttpAsyncTask.TaskCallBack() {
                    @Override
                    public void beforeTask() {
                    }

                    @Override
                    public int excueHttpResponse(String result) {
                        try {
                            rushBuyData = ReflectUtil.copy(
                                    RushBuyData.class, new JSONObject(result));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return 500;
                        }
                        String re = rushBuyData.getResult();
                        return Api.SUCCESS.equals(re) ? 2000 : Integer.parseInt(re);
                    }

                    @Override
                    public void afterTask(int result) {
                        switch (result) {
                            case 2000:
                                // Restarts the countdown from the server's current time on every
                                // successful response, including the one sent by
                                // CountDown.onFinish.
                                setCountDown();
                                // The grid gets the item list nested inside the response's data
                                // object.
                                rushBuyGridAdapter.setItems(rushBuyData.getData().getR_list());
                                break;
                            default:
                                MyApplication.showResultToast(result, getActivity());
                                break;
                        }
                    }
                });
    }

    private StoreInstructionDialog storeInstructionDialog;
    private CountDown myCount;
    private TextView hour_count_tv, minute_count_tv, second_count_tv;

    /**
     * Counts down to the end of the rush-buy sale, showing hours, minutes and seconds in the three
     * TextViews.
     */
    public class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the sale ends, a new rush-buy request refreshes the grid, and its callback
            // calls setCountDown again, which starts a new timer only if the server reports time
            // still left.
            requestRushBuy();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 3725400 ms left gives left_sec 3725, so hh = 1, mm = 125 / 60 = 2 and ss =
            // 125 % 60 = 5, shown as 01, 02 and 05.
            int left_sec = (int) (millisUntilFinished / 1000);
            int hh = left_sec / 3600;
            // Values below 10 get a leading zero so every field is two digits; hours of 100 or
            // more are shown in full.
            if (String.valueOf(hh).length() == 1) {
                hour_count_tv.setText("0" + hh);
            } else {
                hour_count_tv.setText(hh + "");
            }
            int mm = (left_sec % 3600) / 60;
            if (String.valueOf(mm).length() == 1) {
                minute_count_tv.setText("0" + mm);
            } else {
                minute_count_tv.setText(mm + "");
            }
            // Equal to left_sec % 60, since 3600 is a multiple of 60.
            int ss = (left_sec % 3600) % 60;
            if (String.valueOf(ss).length() == 1) {
                second_count_tv.setText("0" + ss);
            } else {
                second_count_tv.setText(ss + "");
            }
        }
    }

    /**
     * Works out the seconds left until the sale's end hour from the server's clock rather than the
     * device clock, then starts a matching timer.
     */
    private void setCountDown() {
        if (rushBuyData != null) {
            Calendar c = Calendar.getInstance();
            // The end time is read as an hour of the day and converted with Utils.toInt.
            c.set(Calendar.HOUR_OF_DAY, Utils.toInt(rushBuyData.getData().getR_end_time()));
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);

            Calendar now_cal = Utils.StrToCalendar(rushBuyData.getData().getR_now_time(), "yyyy-MM-dd HH:mm:ss");
            // Seconds since midnight in the server's time string, e.g. 18:30:15 gives 18*3600 +
            // 30*60 + 15 = 66615.
            int now_second = now_cal.get(Calendar.HOUR_OF_DAY) * 60 * 60 + now_cal.get(Calendar.MINUTE) * 60 + now_cal.get(Calendar.SECOND);
            // The sale ends on the hour, so an end time of 20 gives 72000 seconds, and with the
            // example above left_second is 72000 - 66615 = 5385.
            int end_second = Utils.toInt(rushBuyData.getData().getR_end_time()) * 60 * 60;
            int left_second = end_second - now_second;
            LogUtil.e("" + left_second);

            // A new answer replaces the running countdown. Once today's sale has ended there is
            // nothing to count down to.
            if (myCount != null) {
                myCount.cancel();
            }
            if (left_second > 0) {
                // The timer runs for left_second * 1000 milliseconds and ticks once per second,
                // e.g. 5385 seconds becomes 5385000 ms, starting at 01:29:45.
                myCount = new MaterialsStoreFragment.CountDown(left_second * 1000, 1000);
                myCount.start();
            }
        }
    }

    /**
     * @category 店铺搜索(团购列表)接口
     */
    private void requestGroupList() {
        String url = "http://api.store-service.example/shopIndexAction_getGroupList.action";
        HttpDatas httpDatas = new HttpDatas(url, true);
        NetUtils.sendRequest(httpDatas, getActivity(), Constants.LOADING_TXT,
                new HttpAsyncTask.TaskCallBack() {
                    @Override
                    public void beforeTask() {
                    }

                    @Override
                    public int excueHttpResponse(String result) {
                        try {
                            // Group-purchase and bargain responses both map into GoodsList but are
                            // kept in separate fields so neither request overwrites the other.
                            groupGoodsList = ReflectUtil.copy(
                                    GoodsList.class, new JSONObject(result));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return 500;
                        }
                        String re = groupGoodsList.getResult();
                        return Api.SUCCESS.equals(re) ? 2000 : Integer.parseInt(re);
                    }

                    @Override
                    public void afterTask(int result) {
                        switch (result) {
                            case 2000:
                                // On success the group grid gets the full data list from the
                                // response.
                                groupPurchaseGridAdapter.setItems(groupGoodsList.getData());
                                break;
                            default:
                                MyApplication.showResultToast(result, getActivity());
                                break;
                        }
                    }
                });
    }

    /**
     * @category 店铺搜索(特价商品)列表接口
     */
    private void requestBargainList() {
        String url = "http://api.store-service.example/shopIndexAction_getSaleGoodsList.action";
        HttpDatas httpDatas = new HttpDatas(url, true);
        NetUtils.sendRequest(httpDatas, getActivity(), Constants.LOADING_TXT,
                new HttpAsyncTask.TaskCallBack() {
                    @Override
                    public void beforeTask() {
                    }

                    @Override
                    public int excueHttpResponse(String result) {
                        try {
                            bargainGoodsList = ReflectUtil.copy(
                                    GoodsList.class, new JSONObject(result));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return 500;
                        }
                        String re = bargainGoodsList.getResult();
                        return Api.SUCCESS.equals(re) ? 2000 : Integer.parseInt(re);
                    }

                    @Override
                    public void afterTask(int result) {
                        switch (result) {
                            case 2000:
                                // The bargain grid is filled the same way from its own GoodsList.
                                bargainPriceGridAdapter.setItems(bargainGoodsList.getData());
                                break;
                            default:
                                MyApplication.showResultToast(result, getActivity());
                                break;
                        }
                    }
                });
    }

    /**
     * @category 店铺下方广告活动接口
     */
    private void requestStoreBottomAdList() {
        // Feeds the bottom banner, which is built like the top one but with no click handling on
        // its images.
        String url = "http://api.store-service.example/shopIndexAction_getActivityList.action";
        HttpDatas httpDatas = new HttpDatas(url, true);
        NetUtils.sendRequest(httpDatas, getActivity(), Constants.LOADING_TXT,
                new HttpAsyncTask.TaskCallBack() {
                    @Override
                    public void beforeTask() {
                    }

                    @Override
                    public int excueHttpResponse(String result) {
                        try {
                            offlineCampaignList = ReflectUtil.copy(
                                    OfflineCampaignList.class, new JSONObject(result));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return 500;
                        }
                        String re = offlineCampaignList.getResult();
                        return Api.SUCCESS.equals(re) ? 2000 : Integer.parseInt(re);
                    }

                    @Override
                    public void afterTask(int result) {
                        switch (result) {
                            case 2000:
                                ArrayList<ImageView> list = new ArrayList<ImageView>();
                                //清空所有的点
                                bottom_pointGroup.removeAllViews();
                                for (int i = 0; i < offlineCampaignList.getData().size(); i++) {
                                    //轮播图广告
                                    ImageView imageView = new ImageView(getActivity());
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    Utils.displayImage(offlineCampaignList.getData().get(i).getA_img(),
                                            imageView);
                                    list.add(imageView);
                                    // 加点
                                    ImageView point = new ImageView(getActivity());
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    // Same spacing rule as the top banner: a 20-pixel gap after
                                    // every dot but the last.
                                    if (i != offlineCampaignList.getData().size() - 1)
                                        params.rightMargin = 20;
                                    point.setLayoutParams(params);
                                    point.setBackgroundResource(R.drawable.point_bg);

                                    if (i == 0) {
                                        point.setEnabled(true);
                                    } else {
                                        point.setEnabled(false);
                                    }

                                    bottom_pointGroup.addView(point);
                                }
                                // A fresh adapter on each success resets the bottom banner to its
                                // first page, matching dot 0 being enabled.
                                bottom_ad_viewpager.setAdapter(new StoreBannerPagerAdapter(getActivity(), list));
                                // Starts rotation only once, with the same one-second delay and
                                // three-second period as the top banner; later refreshes reuse the
                                // running BottomViewPagerTask.
                                if (bottom_scheduledExecutorService == null) {
                                    bottom_scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                                    bottom_scheduledExecutorService.scheduleAtFixedRate(
                                            new BottomViewPagerTask(), 1, 3, TimeUnit.SECONDS);
                                }
                                break;
                            default:
                                MyApplication.showResultToast(result, getActivity());
                                break;
                        }
                    }
                });
    }

}
