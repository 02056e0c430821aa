/*
 * Builds the home screen: a pull-to-refresh scroll view with an auto-rotating ad banner and its
 * indicator dots, a grid of free designer cases, designer statistics, a search field and a city
 * label. When the view is created, a timer checks the global location flag every 1.5 seconds. Once
 * location is ready, loc_handler matches the located city against the global city list, sets the
 * label and starts the ad, designer-list and statistics requests. A broadcast receiver re-runs
 * those same three requests when another city is chosen. Each network callback stores its parsed
 * model in a field, and afterTask then reads that field to update the views.
 */
package com.jalrarix.decoration.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.EffectBigPictureShowActivity;
import com.jalrarix.decoration.activity.FreeDesignCaseActivity;
import com.jalrarix.decoration.activity.IndexAdWebActivity;
import com.jalrarix.decoration.activity.LocationSelectActivity;
import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.activity.housestyle.AddCommunityActivity;
import com.jalrarix.decoration.activity.housestyle.MyCommunityActivity;
import com.jalrarix.decoration.adapter.AroundCommunityGridAdapter;
import com.jalrarix.decoration.adapter.FreeDesignerGridAdapter;
import com.jalrarix.decoration.adapter.IndexBannerPagerAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.AroundCommunity;
import com.jalrarix.decoration.entity.CityInfo;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.AdData;
import com.jalrarix.decoration.model.DesignerStaticsData;
import com.jalrarix.decoration.model.FreeDesigner;
import com.jalrarix.decoration.model.FreeDesignerList;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.SimpleModel;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.PackageUtil;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.SpUtils;
import com.jalrarix.decoration.utils.Utils;
import com.jalrarix.decoration.view.GridViewForScrollView;
import com.jalrarix.decoration.view.ViewPagerForViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One onClick handles the search button, the city label and the "more" icon, because this fragment
 * registers itself as their listener.
 */
public class IndexFragment extends Fragment implements View.OnClickListener {
    private View mView;
    private TextView text_shouye_id;
    private ImageView search_btn;
    private GridViewForScrollView community_gridview;
    private AroundCommunityGridAdapter adapter;
    private PullToRefreshScrollView pull_refresh_scrollview;
    /**
     * Request codes passed to startActivityForResult: CITY_SELECT for the city picker and
     * COMMUNITY for the community search screen.
     */
    private static final int CITY_SELECT = 1;
    private static final int COMMUNITY = 5;
    /**
     * The same string is used to register the receiver in onCreateView and is checked again in
     * changeCityReceiver, so senders must broadcast exactly this action.
     */
    private static final String DYNAMICACTION = "com.jalrarix.decoration.dynamic";
    private EditText keyword;
    private AroundCommunity communitys;
    private AdData adData;
    private SimpleModel download_sm;
    private String content;
    private ViewPagerForViewPager ad_viewpager;
    private LinearLayout pointGroup;
    /**
     * Index of the banner page being shown. onPageSelected and ViewPagerTask write it, and handler
     * reads it to move the pager.
     */
    private int currentItem = 0;
    /**
     * Created only on the first successful ad response, so reloading the ads never starts a second
     * auto-scroll task. It stays null until then.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private TextView people_count_tv;
    private TextView picture_count_tv;
    private DesignerStaticsData designerStaticsData;
    /**
     * Ticks of the location timer since initTimer last ran. loc_handler's case 2 also resets it,
     * so a new location request repeats every five ticks.
     */
    private int count = 0;
    private FreeDesignerGridAdapter freeDesignerGridAdapter;
    private FreeDesignerList freeDesignerList;
    private ImageView mIvFreeDesignMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params do not apply to the root of
        // the index layout.
        mView = inflater.inflate(R.layout.index, null);
        // initView must run before initListener, which uses text_shouye_id found here. The timer
        // starts last, so its handler messages find every view already bound.
        initView(mView);
        initViewPager();
        initGlobalInfo();
        initListener();
        initTimer();
        IntentFilter filter_dynamic = new IntentFilter();
        filter_dynamic.addAction(DYNAMICACTION);
        // Registered on the host activity. onDestroy unregisters it, so each creation is paired
        // with exactly one unregister.
        getActivity().registerReceiver(changeCityReceiver, filter_dynamic);
        return mView;
    }

    private Timer mTimer;
    private TimerTask mTimerTask;

    // Polls for the location result; asks for a new location fix after five ticks. A refresh
    // replaces the running timer and starts the count again.
    private void initTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        count = 0;
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                count++;
                LogUtil.e("---> count=" + count);
                // Once location is ready, what=1 triggers the data load and the timer stops. The
                // load therefore runs once per timer start.
                if (Global.LOCATION_TAG) {
                    Message message = new Message();
                    message.what = 1;
                    loc_handler.sendMessage(message);
                    mTimer.cancel();
                }
                // With a zero delay and a 1500 ms period, the ticks fall at 0, 1.5, 3, 4.5 and 6
                // s. So the first re-location request goes out at 6 s if no fix has arrived. If
                // both checks pass on the same tick, both messages are sent.
                if (count == 5) {
                    Message message = new Message();
                    message.what = 2;
                    loc_handler.sendMessage(message);
                }
            }
        };
        // run() executes on the Timer's own thread, which is why all UI work goes through
        // loc_handler instead of being done here.
        mTimer.schedule(mTimerTask, 0, 1500);
    }

    private void initView(View view) {
        community_gridview = (GridViewForScrollView) view.findViewById(R.id.community_gridview);
        freeDesignerGridAdapter = new FreeDesignerGridAdapter(getActivity());
        adapter = new AroundCommunityGridAdapter(getActivity());
        // The grid shows the free-designer adapter. Its items come from requestFreeDesigner.
        community_gridview.setAdapter(freeDesignerGridAdapter);
        community_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FreeDesigner freeDesigner = freeDesignerGridAdapter.getItem(position);
                // Placeholder items built when the designer list is empty have an empty e_id.
                // Tapping them opens nothing.
                if (!Utils.isEmpty(freeDesigner.getE_id())) {
                    EffectBigPictureShowActivity.startAction(getActivity(), freeDesigner.getE_id());
                }
            }
        });
        people_count_tv = (TextView) view.findViewById(R.id.people_count_tv);
        picture_count_tv = (TextView) view.findViewById(R.id.picture_count_tv);
        keyword = (EditText) view.findViewById(R.id.keyword);
        keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search. Returning true consumes every editor
                // action, including all the others.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                return true;
            }
        });
        text_shouye_id = (TextView) view.findViewById(R.id.text_shouye_id);
        search_btn = (ImageView) view.findViewById(R.id.search_btn);
        search_btn.setOnClickListener(this);
        text_shouye_id.setVisibility(View.VISIBLE);
        mIvFreeDesignMore = Finder.find(view, R.id.iv_free_design_more);
        mIvFreeDesignMore.setOnClickListener(this);

        pull_refresh_scrollview = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        // Refresh can only be started by pulling down from the top.
        pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A refresh re-binds the pager listener and restarts location polling. The data
                // requests fire again once loc_handler receives what=1. onRefreshComplete runs at
                // once, so the spinner closes before the new data arrives.
                initViewPager();
                initTimer();
                pull_refresh_scrollview.onRefreshComplete();
            }
        });
    }

    private void initViewPager() {
        // Called at creation, on refresh and after each ad load. Each call installs a new
        // listener, which resets lastPosition to 0.
        ad_viewpager = (ViewPagerForViewPager) mView.findViewById(R.id.ad_viewpager);
        ad_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int lastPosition = 0;

            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                // Enables the dot for the new page and disables the previous one. This relies on
                // pointGroup having exactly one child per banner page.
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
        // The listener reads the pointGroup field only when a page changes, so assigning it after
        // the listener is set still works.
        pointGroup = (LinearLayout) mView.findViewById(R.id.point_group);
    }

    private void initGlobalInfo() {
        PackageUtil.getAppMetaData(getActivity());
        // The channel is set to a fixed value here. The device id is kept globally for later
        // requests.
        Global.APP_CHANNEL = "360";
        Global.DEVICE_ID = Utils.getDeviceid(getActivity());
    }

    protected void initListener() {
        text_shouye_id.setOnClickListener(this);
    }

    private void requestAroundCommunity(String lat, String lon) {
        // The log line prints latitude and longitude separated by a semicolon.
        LogUtil.e("经纬度：", lat + ";" + lon);
        String url = "http://api.decoration.example/indexAction_getAroundXqList.action";
        HttpDatas httpDatas = new HttpDatas(url, true);
        // Sends longitude and latitude as strings, plus a fixed count of 3 nearby communities.
        httpDatas.putParam("longitude", String.valueOf(lon));
        httpDatas.putParam("latitude", String.valueOf(lat));
        httpDatas.putParam("count", "3");
        NetUtils.sendRequest(httpDatas, getActivity(), Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {
            @Override
            public void beforeTask() {
            }

            @Override
            public int excueHttpResponse(String response) {
                // A parse failure maps to code 500. A success result maps to 2000. Any other
                // result must be a numeric string, because it becomes the code passed to
                // afterTask.
                try {
                    communitys = ReflectUtil.copy(AroundCommunity.class, new JSONObject(response));
                } catch (Exception e) {
                    e.printStackTrace();
                    return 500;
                }
                String code = communitys.getResult();
                return Api.SUCCESS.equals(code) ? 2000 : Integer.parseInt(code);
            }

            @Override
            public void afterTask(int code) {
                // 2000 loads the nearby communities into their adapter. Every other code is passed
                // to showResultToast.
                switch (code) {
                    case 2000:
                        adapter.setItems(communitys.getData());
                        break;
                    default:
                        MyApplication.showResultToast(code, getActivity());
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                search();
                break;
            case R.id.text_shouye_id:
                Intent intent = new Intent();
                intent.setClass(getActivity(), LocationSelectActivity.class);
                // Opens the city picker with request code CITY_SELECT.
                startActivityForResult(intent, CITY_SELECT);
                break;
            case R.id.iv_free_design_more: //更多免费装修设计
                FreeDesignCaseActivity.startAction(getActivity());
                break;
        }
    }

    private void search() {
        Intent intent = new Intent();
        // The trimmed keyword, which may be empty, is passed as the "content" extra to the
        // community search screen.
        content = keyword.getText().toString().trim();
        intent.setClass(getActivity(), MyCommunityActivity.class);
        intent.putExtra("content", content);
        startActivityForResult(intent, COMMUNITY);
    }

    /**
     * Public, so code outside this fragment can open the add-community screen.
     */
    public void toCommunity() {
        Intent inte = new Intent(getActivity(), AddCommunityActivity.class);
        startActivity(inte);
    }

    /**
     * Public, so callers can set the city label directly.
     */
    public void setCityTxt(String city) {
        text_shouye_id.setText(city);
    }

    private class ViewPagerTask implements Runnable {
        @Override
        public void run() {
            // Runs on the executor thread every 3 seconds and wraps around. With 4 ads, item 3
            // becomes (3+1)%4 = 0. An empty ad list always gives 0.
            currentItem = adData.getData().isEmpty() ? 0 : (currentItem + 1) % adData.getData().size();
            // Posts to handler so that setCurrentItem runs on the main thread.
            handler.obtainMessage().sendToTarget();
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, and only moves the pager to
     * currentItem.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ad_viewpager.setCurrentItem(currentItem);
        }
    };

    private Handler loc_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what=1 comes when location is ready. what=2 comes on every fifth timer tick without
            // a fix.
            switch (msg.what) {
                case 1:
                    // Values saved by the location code. Each defaults to an empty string when
                    // nothing has been stored.
                    String latitude = (String) SpUtils.get(getActivity(), "LOCATION_LATITUDE", "");
                    String longitude = (String) SpUtils.get(getActivity(), "LOCATION_LONTITUDE", "");
                    String loc_city = (String) SpUtils.get(getActivity(), "LOCATION_CITY", "");
                    if (Global.allCityList != null) {
                        // Matches the located city by name. The first match marks the city as
                        // open, sets the current city id and saves it. With no match,
                        // IS_CITY_OPEN_TAG and CURRENT_CITYID keep their earlier values.
                        for (CityInfo c : Global.allCityList.getData().getAll_city()) {
                            if (loc_city.equals(c.getC_name())) {
                                Global.IS_CITY_OPEN_TAG = true;
                                Global.CURRENT_CITYID = c.getC_id();
                                SpUtils.put(getActivity(), "LOCATION_CITYID", c.getC_id());
                                break;
                            }
                        }
                        // The download count is uploaded only after a successful location and only
                        // while the saved flag is false. requestDownloadCount sets the flag on
                        // success.
                        if (Global.LOCATION_SUCCESS_TAG) {
                            boolean is_upload = (Boolean) SpUtils.get(getActivity(), "is_upload_download_count", false);//是否已经上传下载计数
                            LogUtil.e("is_upload=" + is_upload);
                            if (!is_upload) {
                                requestDownloadCount();
                            }
                        }
                    } else {
                        // Without a global city list, the city id falls back to "1" and is saved.
                        Global.CURRENT_CITYID = "1";
                        SpUtils.put(getActivity(), "LOCATION_CITYID", "1");
                    }
                    // Label priority: a city the user chose, then the located city if it is open,
                    // then a fixed default city name.
                    if (!Utils.isEmpty(Global.CHOOSE_CITYNAME)) {
                        text_shouye_id.setText(Global.CHOOSE_CITYNAME);
                    } else if (Global.IS_CITY_OPEN_TAG) {
                        text_shouye_id.setText(loc_city);
                    } else {
                        text_shouye_id.setText("合肥");
                    }

                    // These three requests run each time a what=1 message arrives, including after
                    // every pull-to-refresh.
                    requestIndexAdList();
                    requestFreeDesigner();
                    requestFreeDesignerStatics();
                    break;
                case 2:
                    // Resetting count makes the next re-location request fall five ticks later,
                    // i.e. 7.5 s.
                    count = 0;
                    // getActivity() can be null when the fragment is detached. The cast requires
                    // the host to be MainActivity.
                    if (getActivity() != null) {
                        LogUtil.e("重新发起定位");
                        ((MainActivity) getActivity()).startLocation();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private BroadcastReceiver changeCityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("接收自定义动态注册广播消息--选择其它城市");
            // Acts only on the dynamic city-change action it was registered for.
            if (intent.getAction().equals(DYNAMICACTION)) {
                // Shows the chosen city and reloads the ads, designers and statistics for it.
                text_shouye_id.setText(Global.CHOOSE_CITYNAME);
                requestIndexAdList();
                requestFreeDesigner();
                requestFreeDesignerStatics();
                if (Global.CHOOSE_CITYID.equals(Global.CURRENT_CITYID)) {
                    String latitude = (String) SpUtils.get(getActivity(), "LOCATION_LATITUDE", "");
                    String longitude = (String) SpUtils.get(getActivity(), "LOCATION_LONTITUDE", "");
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Stays null if no ad load ever succeeded, hence the check.
        if (scheduledExecutorService != null)
            scheduledExecutorService.shutdown();
        // Pairs with the registration in onCreateView.
        getActivity().unregisterReceiver(changeCityReceiver);
        mTimer.cancel();
        super.onDestroy();
    }

    private void requestDownloadCount() {
        String url = "http://api.decoration.example/downRecordAction_optDown.action";
        HttpDatas httpDatas = new HttpDatas(url, true);
        // Reports the device id as uuid, with a fixed download source.
        httpDatas.putParam("uuid", Utils.getDeviceid(getActivity()));
        httpDatas.putParam("down_source", "App");
        NetUtils.sendRequest(httpDatas, getActivity(),
                Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {
                    @Override
                    public void beforeTask() {
                    }

                    @Override
                    public int excueHttpResponse(String response) {
                        try {
                            download_sm = ReflectUtil.copy(SimpleModel.class, new JSONObject(response));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return 500;
                        }
                        String code = download_sm.getResult();
                        return Api.SUCCESS.equals(code) ? 2000 : Integer
                                .parseInt(code);
                    }

                    @Override
                    public void afterTask(int code) {
                        // The flag is saved only on 2000. Failures are silent, so the upload is
                        // tried again after the next successful location.
                        switch (code) {
                            case 2000:
                                SpUtils.put(getActivity(), "is_upload_download_count", true);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    private void requestIndexAdList() {
        String url = "http://api.decoration.example/indexAction_getAdList.action";
        HttpDatas httpDatas = new HttpDatas(url, true);
        NetUtils.sendRequest(httpDatas, getActivity(),
                Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {
                    @Override
                    public void beforeTask() {
                    }

                    @Override
                    public int excueHttpResponse(String response) {
                        try {
                            adData = ReflectUtil.copy(AdData.class, new JSONObject(response));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return 500;
                        }
                        String code = adData.getResult();
                        return Api.SUCCESS.equals(code) ? 2000 : Integer
                                .parseInt(code);
                    }

                    @Override
                    public void afterTask(int code) {
                        switch (code) {
                            case 2000:
                                ArrayList<ImageView> list = new ArrayList<ImageView>();
                                // Clears the old dots so that a reload does not append a second
                                // set.
                                pointGroup.removeAllViews();
                                for (int i = 0; i < adData.getData().size(); i++) {
                                    // A final copy of the index lets each click listener open its
                                    // own ad's URL.
                                    final int pos = i;
                                    ImageView imageView = new ImageView(getActivity());
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent it = new Intent(getActivity(), IndexAdWebActivity.class);
                                            it.putExtra("w_url", adData.getData().get(pos).getAd_url());
                                            startActivity(it);
                                        }
                                    });
                                    // One banner image view is built per ad and collected for the
                                    // pager adapter.
                                    Utils.displayImage(adData.getData().get(i).getAd_img(), imageView);
                                    list.add(imageView);

                                    ImageView point = new ImageView(getActivity());
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    // Every dot except the last gets a 20 px right margin. With 3
                                    // ads, dots 0 and 1 get the margin.
                                    if (i != adData.getData().size() - 1) {
                                        params.rightMargin = 20;
                                    }
                                    point.setLayoutParams(params);
                                    point.setBackgroundResource(R.drawable.point_bg);

                                    // Only the first dot starts enabled, matching page 0 of the
                                    // new adapter.
                                    if (i == 0) {
                                        point.setEnabled(true);
                                    } else {
                                        point.setEnabled(false);
                                    }
                                    pointGroup.addView(point);
                                }
                                // Re-binding the listener resets lastPosition to 0, in step with
                                // the freshly enabled first dot.
                                initViewPager();
                                // A new adapter is built from this load's image views each time
                                // ads arrive.
                                ad_viewpager.setAdapter(new IndexBannerPagerAdapter(getActivity(), list));
                                // The auto-scroll task starts once: first step after 1 s, then
                                // every 3 s.
                                if (scheduledExecutorService == null) {
                                    scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                                    scheduledExecutorService.scheduleAtFixedRate(new ViewPagerTask(),
                                            1, 3, TimeUnit.SECONDS);
                                }
                                break;
                            default:
                                MyApplication.showResultToast(code, getActivity());
                                break;
                        }
                    }
                });
    }


    private void requestFreeDesigner() {
        String url = "http://api.decoration.example/indexAction_indexFreeDesignerList.action";
        HttpDatas httpDatas = new HttpDatas(url, true);
        NetUtils.sendRequest(httpDatas, getActivity(), Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {
            @Override
            public void beforeTask() {
            }

            @Override
            public int excueHttpResponse(String response) {
                try {
                    freeDesignerList = ReflectUtil.copy(FreeDesignerList.class, new JSONObject(response));
                } catch (Exception e) {
                    e.printStackTrace();
                    return 500;
                }
                String code = freeDesignerList.getResult();
                return Api.SUCCESS.equals(code) ? 2000 : Integer.parseInt(code);
            }

            @Override
            public void afterTask(int code) {
                switch (code) {
                    case 2000:
                        // An empty but successful list still fills the grid, so the section keeps
                        // its size.
                        if (freeDesignerList.getData().size() == 0) {
                            // Fill the grid with three blank placeholders
                            List<FreeDesigner> fdList = new ArrayList<FreeDesigner>();
                            for (int i = 0; i < 3; i++) {
                                FreeDesigner fd = new FreeDesigner();
                                fd.setE_id("");
                                fd.setE_img("");
                                fd.setE_name("");
                                fd.setE_price("");
                                fd.setX_name("");
                                fdList.add(fd);
                            }
                            freeDesignerGridAdapter.setItems(fdList);
                        } else {
                            // Otherwise the grid shows the server's designers as returned.
                            freeDesignerGridAdapter.setItems(freeDesignerList.getData());
                        }
                        break;
                    default:
                        MyApplication.showResultToast(code, getActivity());
                        break;
                }
            }
        });
    }

    private void requestFreeDesignerStatics() {
        String url = "http://api.decoration.example/indexAction_indexDesignerCount.action";
        HttpDatas httpDatas = new HttpDatas(url, true);
        NetUtils.sendRequest(httpDatas, getActivity(), Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {
            @Override
            public void beforeTask() {
            }

            @Override
            public int excueHttpResponse(String response) {
                try {
                    designerStaticsData = ReflectUtil.copy(DesignerStaticsData.class, new JSONObject(response));
                } catch (Exception e) {
                    e.printStackTrace();
                    return 500;
                }
                String code = designerStaticsData.getResult();
                return Api.SUCCESS.equals(code) ? 2000 : Integer.parseInt(code);
            }

            @Override
            public void afterTask(int code) {
                switch (code) {
                    case 2000:
                        // The counts are shown only when both the model and its data are present.
                        // Otherwise the text views keep their previous text.
                        if (designerStaticsData != null && designerStaticsData.getData() != null) {
                            people_count_tv.setText(designerStaticsData.getData().getUsercount());
                            picture_count_tv.setText(designerStaticsData.getData().getEffectcount());
                        }
                        break;
                    default:
                        // Non-success codes, including 500 for a parse failure, are passed to
                        // showResultToast.
                        MyApplication.showResultToast(code, getActivity());
                        break;
                }
            }
        });
    }
}
