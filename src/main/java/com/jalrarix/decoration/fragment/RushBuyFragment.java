/*
 * Shows a paged list of rush-buy items for one time slot, with a countdown to the slot's start or
 * end. The arguments give the slot as start and end hours. requestData fetches pages of 12; on
 * success, setData compares the server's current time with the slot and restarts the countdown,
 * and then the page either replaces the list (refresh) or is appended (load more). Pull-down
 * reloads page 1, and pull-up asks for the next page. When the countdown finishes it reloads page
 * 1, which recomputes the slot state, so the screen moves from upcoming to running to ended.
 */
package com.jalrarix.decoration.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.adapter.RushBuyListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.RushBuy;
import com.jalrarix.decoration.model.RushBuyData;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RushBuyFragment extends Fragment implements View.OnClickListener {
	private View mView;
	private PullToRefreshListView rushbuy_listview;
	private RushBuyListAdapter adapter;
	/**
	 * Holds every page loaded since the last refresh; the adapter is given this whole list each
	 * time.
	 */
	private List<RushBuy> list = new ArrayList<RushBuy>() ;
	/**
	 * Hour-of-day strings from the arguments, sent to the server as they are and converted with
	 * Utils.toInt for the time comparisons.
	 */
	private String startTime;
	private String endTime;
	/**
	 * One-based number of the last page requested.
	 */
	public int pageNum = 1;
	public int section;
	public int dataSize;
	private RushBuyData rushBuyData;
	private LinearLayout count_layout;
	private TextView hour_count_tv;
	private TextView minute_count_tv;
	private TextView second_count_tv;
	private TextView status_tv;
	private TextView tip_tv;
	private TextView no_data_txt;
	// The one running countdown: a new one replaces it, and it stops with the view.
	private CountDown myCount;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_rush_buy_list, container,
				false);
		initView();
		requestData(pageNum, true);
		return mView;
	}

	private void initView() {
		Bundle mBundle = getArguments() ;
		startTime = mBundle.getString("startTime") ;
		endTime = mBundle.getString("endTime");
		
		rushbuy_listview = (PullToRefreshListView) mView
				.findViewById(R.id.rushbuy_listview);
		adapter = new RushBuyListAdapter(getActivity());
		rushbuy_listview.setAdapter(adapter);
		no_data_txt = (TextView) mView.findViewById(R.id.no_data_txt) ;
		
		rushbuy_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				// Restores pull-up loading, which a short page earlier switched off by setting
				// PULL_FROM_START.
				rushbuy_listview.setMode(PullToRefreshBase.Mode.BOTH);
				requestData(pageNum, true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// pageNum is advanced before the request; afterTask decrements it again on failure
				// so the next pull-up asks for the same page.
				pageNum++;
				requestData(pageNum, false);
			}
		});
		
		rushbuy_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
			
		});

		count_layout = (LinearLayout) mView.findViewById(R.id.count_layout);
		tip_tv = (TextView) mView.findViewById(R.id.tip_tv);
		status_tv = (TextView) mView.findViewById(R.id.status_tv);
		hour_count_tv = (TextView) mView.findViewById(R.id.hour_count_tv);
		minute_count_tv = (TextView) mView.findViewById(R.id.minute_count_tv);
		second_count_tv = (TextView) mView.findViewById(R.id.second_count_tv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			getActivity().finish();
			break;
		}
	}

	/**
	 * isRefresh true replaces the list and toggles the empty-state text; false appends the page to
	 * the list.
	 */
	private void requestData(final int page, final boolean isRefresh) {
		String url = "http://api.service.example/shopRushAction_getRushList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("r_start_time",startTime);
		httpDatas.putParam("r_end_time",endTime);
		httpDatas.putParam("page", String.valueOf(page));
		// The page size 12 must match the dataSize != 12 check in afterTask.
		httpDatas.putParam("pagesize",String.valueOf(12));
		NetUtils.sendRequest(httpDatas, getActivity(),Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {
					@Override
					public int excueHttpResponse(String httpResult) {
						try {
							rushBuyData = ReflectUtil.copy(RushBuyData.class,new JSONObject(httpResult));
						} catch (Exception ex) {
							ex.printStackTrace();
							return 500;
						}
						String result = rushBuyData.getResult();
						return Api.SUCCESS.equals(result) ? 2000 : Integer.parseInt(result);
					}

					@Override
					public void beforeTask() {

					}

					@Override
					public void afterTask(int code) {
						// Runs for every code, so the pull indicator stops on failure too.
						rushbuy_listview.onRefreshComplete();
						
						
						switch (code) {
						case 2000:
							
							// Runs on every successful page, load-more included, so each response
							// restarts the countdown from the server's current time.
							setData();
							
							dataSize = rushBuyData.getData().getR_list().size() ;
							
							if (isRefresh) {
								// Only a refresh clears the list and decides between the empty
								// text and the list. A load-more page with no items leaves both
								// views as they are.
								list.clear();
								
								if(dataSize > 0 ){
									no_data_txt.setVisibility(View.GONE) ;
									rushbuy_listview.setVisibility(View.VISIBLE) ;
								}else{
									no_data_txt.setVisibility(View.VISIBLE) ;
									rushbuy_listview.setVisibility(View.GONE) ;
								}
							}
							
							for (int i = 0; i < dataSize; i++) {
								list.add(rushBuyData.getData().getR_list().get(i));
							}
							
							// a short page means there is nothing more to load
							if (dataSize != 12) {
								rushbuy_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							
							// Hands the adapter the full accumulated list, not just the new page.
							adapter.setItems(list);
							break;
						default:
							if (!isRefresh) {
								// Undoes the increment from onPullUpToRefresh; a failed refresh
								// leaves pageNum at 1.
								pageNum--;
							}
							MyApplication.showResultToast(code, getActivity());
							break;
						}
					}
				});
	}

	/**
	 * Example: startTime "10" and server time 09:30:15 give nowHour 9, which is below 10. Then
	 * now_second = 34215 and start_second = 36000, so the countdown runs 1785 s. With endTime "12"
	 * and a time of 10:00:00 the slot is running, and the countdown runs 43200 − 36000 = 7200 s.
	 */
	private void setData() {
		if (rushBuyData != null) {

			Calendar now_cal = Utils.StrToCalendar(
					rushBuyData.getData().getR_now_time(),
					"yyyy-MM-dd HH:mm:ss");
			int nowHour = now_cal.get(Calendar.HOUR_OF_DAY);
			// Only whole hours are compared. Before the start hour the sale is upcoming, from the
			// end hour on it is over (the slot ends at endTime:00).
			if (nowHour < Utils.toInt(startTime)) {// 即将开抢
				count_layout.setVisibility(View.VISIBLE);
				status_tv.setText("即将开抢");
				tip_tv.setText("距离本场开始");
				tip_tv.setVisibility(View.VISIBLE);
				int now_second = now_cal
						.get(Calendar.HOUR_OF_DAY)
						* 3600
						+ now_cal.get(Calendar.MINUTE)
						* 60
						+ now_cal.get(Calendar.SECOND);
				int start_second = Utils.toInt(startTime) * 3600;
				int left_second = start_second - now_second;
				LogUtil.e(left_second+"");
				// Cancels the previous timer so that only one timer writes to the countdown views
				// and triggers the reload on finish.
				if (myCount != null) {
					myCount.cancel();
				}
				myCount = new CountDown(left_second*1000, 1000);
				myCount.start();
			} else if (nowHour >= Utils.toInt(endTime)) {// 已结束
				count_layout.setVisibility(View.GONE);
				status_tv.setText("抢购已结束，去赶下一场抢购吧");
				tip_tv.setVisibility(View.GONE);
			} else {// 进行中
				count_layout.setVisibility(View.VISIBLE);
				status_tv.setText("抢购中");
				tip_tv.setText("距离本场结束");
				tip_tv.setVisibility(View.VISIBLE);
				int now_second = now_cal
						.get(Calendar.HOUR_OF_DAY)
						* 3600 + now_cal.get(Calendar.MINUTE)
						* 60 + now_cal.get(Calendar.SECOND);
				int end_second = Utils.toInt(endTime) * 3600;
				int left_second = end_second - now_second;
				LogUtil.e(left_second+"");
				if (myCount != null) {
					myCount.cancel();
				}
				myCount = new CountDown(left_second * 1000,
						1000);
				myCount.start();
			}

		}
	}
	
	@Override
	public void onDestroyView() {
		// Stops the timer so onTick and onFinish do not update views or start requests after the
		// view is gone.
		if (myCount != null) {
			myCount.cancel();
		}
		super.onDestroyView();
	}

	/**
	 * Inner class, so its callbacks update this fragment's views and pageNum directly.
	 */
	public class CountDown extends CountDownTimer {
		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Reloads page 1 as a refresh; setData then sees the new hour and switches the slot
			// state.
			pageNum = 1;
			rushbuy_listview.setMode(PullToRefreshBase.Mode.BOTH);
			requestData(pageNum,true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Splits the remaining whole seconds (truncated) into hours, minutes and seconds,
			// padding each single digit with a leading zero. For example, 1785 s shows as 00, 29,
			// 45.
			int left_sec = (int) (millisUntilFinished / 1000);
			int hh = left_sec / 3600;
			if (String.valueOf(hh).length() == 1) {
				hour_count_tv.setText("0" + hh);
			} else {
				hour_count_tv.setText("" + hh);
			}
			int mm = left_sec % 3600 / 60;
			if (String.valueOf(mm).length() == 1) {
				minute_count_tv.setText("0" + mm);
			} else {
				minute_count_tv.setText("" + mm);
			}

			int ss = left_sec % 3600 % 60;
			if (String.valueOf(ss).length() == 1) {
				second_count_tv.setText("0" + ss);
			} else {
				second_count_tv.setText("" + ss);
			}
		}
	}
}
