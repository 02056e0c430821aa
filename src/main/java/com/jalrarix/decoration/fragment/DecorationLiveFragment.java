/*
 * Shows a paged grid of decoration projects under a recommendation banner, filtered by community
 * name and house type, and reloads both when the city changes. A repeating timer waits for a
 * location result. Once the global location flag is set, it posts message 1 to the handler, which
 * resolves the city id, sets the city label and starts the first list and banner requests. After
 * five ticks without a result, message 2 asks MainActivity to locate again. Pull-down, the
 * city-change broadcast and a return from search each reset pageNum to 1 and request again;
 * pull-up increments it.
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
import com.jalrarix.decoration.activity.DecorationLiveDetailActivity2;
import com.jalrarix.decoration.activity.LiveSearchActivity;
import com.jalrarix.decoration.activity.LocationSelectActivity;
import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.adapter.DecorationLiveGridAdapter;
import com.jalrarix.decoration.adapter.RecommendBannerPagerAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.CityInfo;
import com.jalrarix.decoration.entity.DecorationLiveBean;
import com.jalrarix.decoration.entity.DecorationLiveBeanData;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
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
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DecorationLiveFragment extends Fragment implements View.OnClickListener{

	private PullToRefreshScrollView mPullRefreshScrollView;
	
	private ImageView search_btn;
	
	private TextView keyword,tv_right;
	
	private LinearLayout search_image_id;
	
	private LinearLayout no_data_view;
	
	/**
	 * One-based page of the last list request. It is raised before a pull-up request and lowered
	 * back when that page fails, so it stays at the last page that loaded.
	 */
	public int pageNum = 1;
	
	private GridViewForScrollView live_gridview;
	
	private DecorationLiveGridAdapter adapter;
	
	private DecorationLiveBean mDecorationLiveBean;
	
	/**
	 * Items from every loaded page. It is cleared when a page-1 result arrives and then handed
	 * whole to the adapter.
	 */
	private List<DecorationLiveBeanData> list = new ArrayList<DecorationLiveBeanData>();
	
	/**
	 * Filters sent with every list request. Both stay empty until a search result is picked up in
	 * onResume.
	 */
	private String mXname = "",house_type_id = "";
	
	/** 本次请求返回的条数 */
	public int dataSize;
	
	/**
	 * Timer ticks since the last reset. The handler sets it back to 0 on message 2, so another
	 * five ticks pass before the next location retry.
	 */
	private int count = 0;
	
	/** 广告条 */
	private ViewPagerForViewPager rec_viewpager;
	private DecorationLiveBean recDecorationList;
	/**
	 * Action of the broadcast registered in onCreateView; receiving it triggers a reload for the
	 * newly chosen city.
	 */
	private static final String DYNAMICACTION = "com.jalrarix.decoration.dynamic";
	/** 圆点 */
	private LinearLayout pointGroup;
	/** 上次选中的点 */
	protected int lastPosition;
	
	private Timer mTimer;
	private TimerTask mTimerTask;
	
	/** 消息处理器 */
	private Handler loc_handler = new Handler() {
		// Receives the messages posted from the timer's background thread, so the label and
		// request calls run on the handler's thread rather than the timer's.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String loc_city = (String) SpUtils.get(getActivity(), "LOCATION_CITY", "");
				// Searches the global city list for the stored city name; on a match it marks the
				// city open and stores its id. With no match, the id and flag keep their earlier
				// values. With no list at all, id "1" is used.
				if(Global.allCityList != null){
					for(CityInfo c:Global.allCityList.getData().getAll_city()){
						if(loc_city.equals(c.getC_name())){
							Global.IS_CITY_OPEN_TAG = true;
							Global.CURRENT_CITYID = c.getC_id();
							SpUtils.put(getActivity(), "LOCATION_CITYID", c.getC_id());
							break;
						}
					}
				}else{
					Global.CURRENT_CITYID = "1";
					SpUtils.put(getActivity(), "LOCATION_CITYID", "1");
				}
				// The label shows the user-chosen city first, then the located city if it is open,
				// and otherwise a fixed default name.
				if(!Utils.isEmpty(Global.CHOOSE_CITYNAME)){
					tv_right.setText(Global.CHOOSE_CITYNAME);
				}else{
					if(Global.IS_CITY_OPEN_TAG){
						tv_right.setText(loc_city);
					}else{
						tv_right.setText("合肥");
					}
				}
				// The first list and banner requests are only started here, after location has
				// finished.
				doRequset(mXname,pageNum);
				requsetRecommend();
				break;
			case 2:
				// With ticks at 0, 1500, 3000, 4500 and 6000 ms, count reaches 5 at about 6
				// seconds; resetting it here makes the next retry come five ticks later.
				count = 0;
				((MainActivity)getActivity()).startLocation();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/** 广播接收者 */
	private BroadcastReceiver changeCityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.e("接收自定义动态注册广播消息--选择其它城市");
			if (intent.getAction().equals(DYNAMICACTION)) {
				tv_right.setText(Global.CHOOSE_CITYNAME);
				pageNum = 1;
				// A short last page may have switched the view to pull-down only, so both
				// directions are re-enabled before reloading from page 1.
				mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
				doRequset(mXname,pageNum);
				requsetRecommend();
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.activity_decoration_live, null);
		initView(mView);
		initTimer();
		// 注册自定义动态广播
		IntentFilter filter_dynamic = new IntentFilter();
		filter_dynamic.addAction(DYNAMICACTION);
		// Registered on the activity here and unregistered in onDestroy.
		getActivity().registerReceiver(changeCityReceiver,filter_dynamic);
		return mView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The search screen sets this global flag together with the filters. It is cleared at once
		// so later resumes do not reload again.
		if(Global.FROM_LIVE_SEARCH_FLAG){
			Global.FROM_LIVE_SEARCH_FLAG = false;
			house_type_id = Global.house_type_id;
			mXname = Global.community_name;
			keyword.setText(Global.house_type_name+"  "+mXname);
			pageNum = 1;
			list.clear();
			mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
			doRequset(mXname,pageNum);
		}
	}
	
	private void initTimer(){
		// Cancels any earlier timer so only one location-polling task runs.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer's own thread, which is why results go through loc_handler
				// rather than touching views.
				count++;
				LogUtil.e("---> count="+count);
				if(Global.LOCATION_TAG){
					Message msg = new Message();
					msg.what = 1;
					loc_handler.sendMessage(msg);
					// Stops further ticks once location is known, so message 1 is sent only from
					// this tick.
					mTimer.cancel();
				}
				if(count == 5){
					Message msg = new Message();
		        	msg.what = 2;
		        	loc_handler.sendMessage(msg);
				}
			}
		};
		// First tick runs immediately, then every 1500 ms.
		mTimer.schedule(mTimerTask, 0, 1500);
	}
	
    protected void initView(View mView) {
    	keyword = (TextView) mView.findViewById(R.id.keyword);
    	
    	search_btn = (ImageView) mView.findViewById(R.id.search_btn);
    	
    	search_btn.setOnClickListener(this);
    	
    	tv_right = (TextView) mView.findViewById(R.id.tv_right);
    	tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);

    	search_image_id = (LinearLayout) mView.findViewById(R.id.search_image_id);
    	search_image_id.setOnClickListener(this);
    	
    	live_gridview = (GridViewForScrollView) mView.findViewById(R.id.live_gridview);
    	adapter = new DecorationLiveGridAdapter(getActivity());
    	live_gridview.setAdapter(adapter);
    	
    	mPullRefreshScrollView = (PullToRefreshScrollView)mView.findViewById(R.id.pull_refresh_scrollview);
    	mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
    	mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
    		
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				pageNum = 1;
				mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
				doRequset(mXname,pageNum);
				requsetRecommend();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pre-increment so the request asks for the next page; afterTask undoes it if that
				// request fails.
				++pageNum;
				doRequset(mXname,pageNum);
			}
		});
    	
    	live_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The tapped item supplies the p_id and t_id extras that the detail screen
				// receives.
				DecorationLiveBeanData d = (DecorationLiveBeanData) adapter.getItem(position);
				Intent intent = new Intent(getActivity(), DecorationLiveDetailActivity2.class);
				intent.putExtra("p_id", d.getP_id());
				intent.putExtra("t_id", d.getT_id());
				startActivity(intent);
			}
		});
    	
    	// Keeps the grid from taking focus inside the scroll view.
    	live_gridview.setFocusable(false);
    	
    	no_data_view = (LinearLayout) mView.findViewById(R.id.no_data_view);
    	
    	rec_viewpager = (ViewPagerForViewPager) mView.findViewById(R.id.rec_viewpager);
		// The dot toggling relies on pointGroup having one child per banner page, which
		// setRecommendInfo builds after each banner load.
		rec_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 选中新的页面
			@Override
			public void onPageSelected(int position) {
				// 把该点设置为选中状态
				pointGroup.getChildAt(position).setEnabled(true);
				// 把上次选中的点设置为未选中状态
				pointGroup.getChildAt(lastPosition).setEnabled(false);
				// 更新上次选中的点
				lastPosition = position;
			}
			// 页面滑动过程中的回调
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {}
			// 页面滑动状态发生变化后的回调
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		// Assigned after the listener is set; the listener reads the field only when a page is
		// selected, so this order works.
		pointGroup = (LinearLayout) mView.findViewById(R.id.point_group);
		
    }
    
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.search_image_id:
			intent.setClass(getActivity(),LiveSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_right:
			intent.setClass(getActivity(), LocationSelectActivity.class);
			startActivityForResult(intent, 14);
			break;
		}
	}
    
    /**
     * Requests one page of 12 items with the current filters. The fixed size of 12 must match the
     * dataSize check in afterTask.
     */
    private void doRequset(String xname,final int page){
    	String url = "http://api.decor.example/projectAction_getProjectList.action";
    	HttpDatas httpDatas = new HttpDatas(url, true);
    	httpDatas.putParam("x_name", xname);
    	httpDatas.putParam("house_type_id", house_type_id);
    	httpDatas.putParam("page", ""+page);
    	httpDatas.putParam("pagesize", String.valueOf(12));
    	NetUtils.sendRequest(httpDatas, getActivity(), new HttpAsyncTask.TaskCallBack() {
			
			@Override
			public void beforeTask() {
			}
			
			@Override
			public int excueHttpResponse(String response) {
				// A parse exception maps to 500, a success result maps to 2000, and any other
				// result string is parsed as the numeric status passed to afterTask.
				try {
					mDecorationLiveBean = ReflectUtil.copy(DecorationLiveBean.class, new JSONObject(response));
				} catch (Exception e) {
					e.printStackTrace();
					return 500;
				}
				if (Api.SUCCESS.equals(mDecorationLiveBean.getResult())) {
					return 2000;
				} else {
					return Integer.parseInt(mDecorationLiveBean.getResult());
				}
			}
			
			@Override
			public void afterTask(int excueStatus) {
				// Stops the refresh indicator on both success and failure before the status is
				// handled.
				mPullRefreshScrollView.onRefreshComplete();
				switch (excueStatus) {
				case 2000:
					dataSize = mDecorationLiveBean.getData().size();
					// Only a first-page result clears old items and chooses between the empty view
					// and the grid.
					if(page == 1){
						list.clear();
						if(dataSize > 0){
							no_data_view.setVisibility(View.GONE);
							live_gridview.setVisibility(View.VISIBLE);
						}else{
							no_data_view.setVisibility(View.VISIBLE);
							live_gridview.setVisibility(View.GONE);
						}
					}
					for(int i=0; i<dataSize; i++){
						list.add(mDecorationLiveBean.getData().get(i));
					}
					// 不足一页时关闭上拉加载
					if(dataSize != 12){
						// For example, a page of 7 leaves only pull-down. A full page of 12 keeps
						// pull-up on, so the next pull may return 0 items and switch it off then.
						mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		        	}
					adapter.setItems(list);
			    	break;
				default:
					// A failed page 3 sets pageNum back to 2, so the next pull-up asks for page 3
					// again.
					if (page > 1) {
						pageNum--;
					}
					MyApplication.showResultToast(excueStatus, getActivity());
					break;
				}
			}
		});
    }
    
    /*******************************************************   广告条, 推荐部分   *******************************************************/
    // 推荐
    private void requsetRecommend() {
    	String url = "http://api.decor.example/projectAction_getRecommendList.action";
    	// The banner request takes no parameters and shares the same parse-to-status scheme as the
    	// list request.
    	HttpDatas httpDatas = new HttpDatas(url, true);
    	NetUtils.sendRequest(httpDatas, getActivity(),Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {
    		@Override
    		public void beforeTask() {}
    		
    		@Override
    		public int excueHttpResponse(String response) {
    			try {
    				recDecorationList = ReflectUtil.copy(DecorationLiveBean.class, new JSONObject(response));
    			} catch (Exception e) {
    				e.printStackTrace();
    				return 500;
    			}
    			if (Api.SUCCESS.equals(recDecorationList.getResult())) {
    				return 2000;
    			} else {
    				return Integer.parseInt(recDecorationList.getResult());
    			}
    		}
    		
    		@Override
    		public void afterTask(int excueStatus) {
    			switch (excueStatus) {
    			case 2000:
    				// Each successful load installs a new adapter, then rebuilds the dots to match
    				// its page count.
    				rec_viewpager.setAdapter(new RecommendBannerPagerAdapter(getActivity(), recDecorationList.getData()));
    				setRecommendInfo();
    				break;
    			
    			default:
    				MyApplication.showResultToast(excueStatus, getActivity());
    				break;
    			}
    		}
    	});
    }
    
    // 设置推荐方案的点
    private void setRecommendInfo() {
    	// Old dots are removed and lastPosition is reset to 0 so that the selected dot lines up
    	// with the fresh adapter's first page.
    	pointGroup.removeAllViews();
    	lastPosition = 0;
    	for (int i = 0; i < recDecorationList.getData().size(); i++) {
    		ImageView point = new ImageView(getActivity());
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
    				LinearLayout.LayoutParams.WRAP_CONTENT,
    				LinearLayout.LayoutParams.WRAP_CONTENT);
    		// Every dot except the last gets a 20-pixel right margin; with 3 items, the first two
    		// get it.
    		if (i != recDecorationList.getData().size() - 1) {
    			params.rightMargin = 20;
    		}
    		point.setLayoutParams(params);
    		point.setBackgroundResource(R.drawable.point_bg);
    		if (i == 0) {
    			point.setEnabled(true); // 第一个页面选中,第一点也要选中
    		} else {
    			// 把非选中的状态设置为false
    			point.setEnabled(false);
    		}
    		pointGroup.addView(point); // 把点放到容器中
    	}
    }
	
	@Override
	public void onDestroy() {
		// Undoes the registration made in onCreateView and stops the location timer so no more
		// messages are posted.
		getActivity().unregisterReceiver(changeCityReceiver);
		mTimer.cancel();
		super.onDestroy();
	}

}
