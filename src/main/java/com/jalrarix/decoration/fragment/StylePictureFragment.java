/*
 * Shows a paged list of style pictures, fetched twelve per page and filtered by design style,
 * house structure, reference price and a search keyword. Every search, dialog choice, location
 * result and city-change broadcast sets pageNum to 1, puts the list in BOTH mode and calls request
 * with the shared filter fields; pull-up instead advances pageNum and appends. A repeating timer
 * polls Global.LOCATION_TAG every 1.5 s and posts to loc_handler, which resolves the city id, sets
 * the city label and starts the load. The broadcast receiver registered in onCreateView is
 * unregistered in onDestroy.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.DesignCommunityActivity;
import com.jalrarix.decoration.activity.LocationSelectActivity;
import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.adapter.StylePictureAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.dialog.DesignStyleDialog;
import com.jalrarix.decoration.dialog.HouseStructureDialog;
import com.jalrarix.decoration.dialog.ReferToPriceDialog;
import com.jalrarix.decoration.entity.CityInfo;
import com.jalrarix.decoration.entity.Dictionary;
import com.jalrarix.decoration.entity.StylePictureBean;
import com.jalrarix.decoration.entity.StylePictureBeanData;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.SpUtils;
import com.jalrarix.decoration.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//效果图
public class StylePictureFragment extends Fragment implements View.OnClickListener {
	private TextView btn_style, btn_jiegou, btn_price;
	private TextView tv_right;
	private ImageView search_btn;
	/**
	 * Each filter id starts empty and is sent with every request; the matching dialog sets it to
	 * the chosen Dictionary id.
	 */
	private String mStyle = "";// 风格
	private String mType = "";// 户型结构
	private String mPrice = "";// 参考报价

	private PullToRefreshListView mPullToRefreshListView;
	private StylePictureAdapter mStylePictureAdapter;
	private StylePictureBean mStylePictureBean;
	/**
	 * Number of items in the last successful response; it is compared with the page size of 12 to
	 * detect the last page.
	 */
	private int dataSize;
	/**
	 * Empty view shown only when a refresh returns no items.
	 */
	private View eView;
	/**
	 * The page number starts at 1. Pull-up increments it before the request, and a failed pull-up
	 * decrements it again.
	 */
	private int pageNum = 1;
	/**
	 * Items gathered across all loaded pages. Only a successful refresh clears it; a pull-up
	 * appends to it.
	 */
	private List<StylePictureBeanData> list = new ArrayList<StylePictureBeanData>();
	private EditText keyword;
	/**
	 * Keyword captured at the last search click, not the live text, so paging keeps the keyword
	 * that was searched.
	 */
	private String content = "";
	// 动态注册广播内容
	private static final String DYNAMICACTION = "com.jalrarix.decoration.dynamic";

	/**
	 * Timer ticks counted on the timer thread; loc_handler resets it to 0 when it restarts
	 * location.
	 */
	private int count = 0;

	private Timer mTimer;

	private TimerTask mTimerTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_style_picture, null);
		initView(view);
		initData();
		initListener();

		// The list is not requested here; the first load waits for the timer to see a known
		// location, or for a pull.
		initTimer();
		// 动态注册广播
		IntentFilter filter_dynamic = new IntentFilter();
		filter_dynamic.addAction(DYNAMICACTION);
		// Registered on the host activity, so it must be unregistered in onDestroy or the receiver
		// outlives the fragment.
		getActivity().registerReceiver(changeCityReceiver, filter_dynamic);
		return view;
	}

	private void initTimer() {
		// Cancels any earlier timer so that two pollers never post to loc_handler at once.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread, so all UI work is posted to loc_handler rather than
				// done here.
				count++;
				LogUtil.e("---> count=" + count);
				if (Global.LOCATION_TAG == true) {
					Message message = new Message();
					message.what = 1;
					loc_handler.sendMessage(message);
					// Stops further ticks once the location is known, so the list loads once per
					// timer.
					mTimer.cancel();
				}
				// Ticks fire at 0, 1.5, 3, 4.5 and 6 s, so count reaches 5 after about 6 s without
				// a location and message 2 asks for location again.
				if (count == 5) {
					Message message = new Message();
					message.what = 2;
					loc_handler.sendMessage(message);
				}
			}
		};
		// No initial delay, then a 1500 ms period.
		mTimer.schedule(mTimerTask, 0, 1500);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreateView.
		getActivity().unregisterReceiver(changeCityReceiver);
		mTimer.cancel();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView(View view) {
		keyword = (EditText) view.findViewById(R.id.keyword);

		search_btn = (ImageView) view.findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);
		btn_style = (TextView) view.findViewById(R.id.btn_style);
		btn_style.setOnClickListener(this);
		btn_jiegou = (TextView) view.findViewById(R.id.btn_jiegou);
		btn_jiegou.setOnClickListener(this);
		btn_price = (TextView) view.findViewById(R.id.btn_price);
		btn_price.setOnClickListener(this);

		tv_right = (TextView) view.findViewById(R.id.tv_right);// 切换城市

		eView = Finder.inflate(getActivity(), R.layout.view_empty);
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.style_picture_list);
		mStylePictureAdapter = new StylePictureAdapter(getActivity());
		mPullToRefreshListView.setAdapter(mStylePictureAdapter);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down restarts at page 1 and restores BOTH mode, because a short
						// page may have switched the list to PULL_FROM_START.
						pageNum = 1;
						mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						request(pageNum, true, mStyle, mType, mPrice, content);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page is advanced before the request. afterTask rolls it back if the
						// request fails.
						pageNum += 1;
						request(pageNum, false, mStyle, mType, mPrice, content);
					}

				});

		mPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Subtracts one to skip the header row that the pull-to-refresh list
						// places ahead of the adapter items.
						StylePictureBeanData s = (StylePictureBeanData) mStylePictureAdapter
								.getItem(position - 1);

						Intent intent = new Intent();
						intent.setClass(getActivity(),
								DesignCommunityActivity.class);
						// Passes the three ids of the tapped item to the detail screen.
						intent.putExtra("e_id", s.getE_id());
						intent.putExtra("s_id", s.getS_id());
						intent.putExtra("e_style_id", s.getE_style_id());
						startActivity(intent);

					}
				});
	}

	private void initData() {
		tv_right.setVisibility(View.VISIBLE);
	}

	private void initListener() {
		tv_right.setOnClickListener(this);
	}

	/**
	 * Sends the filters and page to the effect-list endpoint. The pagesize of 12 must stay equal
	 * to the 12 checked in afterTask.
	 */
	private void request(final int page, final boolean isRefresh,
			String styleid, String typeid, String priceid, String x_name) {
		String url = "http://api.example/effectAction_getEffectList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("style_id", String.valueOf(styleid));
		httpDatas.putParam("house_type", String.valueOf(typeid));
		httpDatas.putParam("price_id", String.valueOf(priceid));
		httpDatas.putParam("x_name", x_name);

		httpDatas.putParam("page", String.valueOf(page));
		httpDatas.putParam("pagesize", String.valueOf(12));
		NetUtils.sendRequest(httpDatas, getActivity(), Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {

					}

					@Override
					public int excueHttpResponse(String response) {
						try {
							mStylePictureBean = ReflectUtil
									.copy(StylePictureBean.class,
											new JSONObject(response));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String result = mStylePictureBean.getResult();
						return Api.SUCCESS.equals(result) ? 2000 : Integer
								.parseInt(result);
					}

					@Override
					public void afterTask(int code) {
						// Runs for every code, so the refresh spinner always stops and the empty
						// view is attached, even on failure.
						mPullToRefreshListView.setEmptyView(eView);
						mPullToRefreshListView.onRefreshComplete();
						switch (code) {
						case 2000:
							dataSize = mStylePictureBean.getData().size();
							// On refresh the old items are dropped and the empty view follows this
							// response. On pull-up the items are only appended.
							if (isRefresh) {
								list.clear();// 清空数据
								if (dataSize > 0) {
									eView.setVisibility(View.GONE);

								} else {
									eView.setVisibility(View.VISIBLE);
								}
							}
							for (int i = 0; i < dataSize; i++) {
								list.add(mStylePictureBean.getData().get(i));
							}
							// 判断是否需要切换到了PULL_FROM_START模式
							if (dataSize != 12) {
								mPullToRefreshListView
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							mStylePictureAdapter.setItems(list);
							break;
						default:
							// Undoes the increment from a failed pull-up so a retry asks for the
							// same page: page 2 to 3 fails, then back to 2. Refreshes keep page 1.
							if (!isRefresh) {
								pageNum--;
							}
							MyApplication.showResultToast(code, getActivity());
							break;
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.search_btn:// 搜索
			// Stores the trimmed keyword so that later pages and filter changes reuse it.
			content = keyword.getText().toString().trim();
			pageNum = 1;
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			request(pageNum, true, mStyle, mType, mPrice, content);
			break;

		case R.id.tv_right:// 切换城市
			intent.setClass(getActivity(), LocationSelectActivity.class);
			// Opens city selection with request code 14.
			startActivityForResult(intent, 14);
			break;

		case R.id.btn_style:
			chooseDesignStyle();
			break;
		case R.id.btn_jiegou:
			chooseHouseStructure();
			break;
		case R.id.btn_price:
			chooseReferToPrice();
			break;
		default:
			break;
		}
	}

	// 户型结构
	private void chooseHouseStructure() {
		HouseStructureDialog mHouseStructureDialog = new HouseStructureDialog(
				getActivity());
		mHouseStructureDialog
				.show(new HouseStructureDialog.OnStructureChooseListener() {

					@Override
					public void onChooseFinish(Dictionary d) {
						// The "全部" choice restores the placeholder label, but its id is still
						// stored and sent as the filter.
						if ("全部".equals(d.getD_name())) {
							btn_jiegou.setText("户型结构");
						} else {
							btn_jiegou.setText(d.getD_name());
						}
						
						mType = d.getD_id();
						pageNum = 1;
						mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						request(pageNum, true, mStyle, mType, mPrice, content);
					}
				});
	}

	// 设计风格
	private void chooseDesignStyle() {
		DesignStyleDialog mDesignStyleDialog = new DesignStyleDialog(
				getActivity());
		mDesignStyleDialog
				.show(new DesignStyleDialog.OnStyleChooseListener() {

					@Override
					public void onChooseFinish(Dictionary d) {
						// Same pattern as the structure dialog: the label, then the id, then a
						// reload from page 1 with all current filters.
						if ("全部".equals(d.getD_name())) {
							btn_style.setText("设计风格");
						} else {
							btn_style.setText(d.getD_name());
						}
						
						mStyle = d.getD_id();
						pageNum = 1;
						mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						request(pageNum, true, mStyle, mType, mPrice, content);
					}
				});
	}

	// 参考报价
	private void chooseReferToPrice() {
		ReferToPriceDialog mReferToPriceDialog = new ReferToPriceDialog(
				getActivity());
		mReferToPriceDialog.show(new ReferToPriceDialog.OnPriceChooseListener() {

			@Override
			public void onChooseFinish(Dictionary d) {
				// Same pattern for price: the placeholder label for "全部", then the id, then a
				// reload from page 1.
				if ("全部".equals(d.getD_name())) {
					btn_price.setText("参考报价");
				} else {
					btn_price.setText(d.getD_name());
				}
				mPrice = d.getD_id();
				pageNum = 1;
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				request(pageNum, true, mStyle, mType, mPrice, content);
			}
		});
	}

	/**
	 * Created on the main thread, so messages from the timer thread are handled here, where views
	 * may be touched.
	 */
	private Handler loc_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Reads the located city name saved under LOCATION_CITY; an empty default matches
				// no real city name.
				String loc_city = (String) SpUtils.get(getActivity(),
						"LOCATION_CITY", "");
				// Finds the city id by an exact name match and saves it. If no name matches,
				// CURRENT_CITYID keeps its previous value. Without a city list, it falls back to
				// id "1".
				if (Global.allCityList != null) {
					for (CityInfo c : Global.allCityList.getData()
							.getAll_city()) {
						if (loc_city.equals(c.getC_name())) {
							Global.CURRENT_CITYID = c.getC_id();
							SpUtils.put(getActivity(), "LOCATION_CITYID", c
									.getC_id());
							break;
						}
					}
				} else {
					Global.CURRENT_CITYID = "1";
					SpUtils.put(getActivity(), "LOCATION_CITYID", "1");
				}

				// Label priority: a city the user chose, then the located city if IS_CITY_OPEN_TAG
				// is set, otherwise the fixed default name.
				if (!Utils.isEmpty(Global.CHOOSE_CITYNAME)) {
					tv_right.setText(Global.CHOOSE_CITYNAME);
				} else {
					if (Global.IS_CITY_OPEN_TAG == true) {
						tv_right.setText(loc_city);
					} else {
						tv_right.setText("合肥");
					}
				}

				pageNum = 1;
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				request(pageNum, true, mStyle, mType, mPrice, content);

				break;
			case 2:
				// Resetting count lets the timer post message 2 again after five more ticks while
				// it is still running.
				count = 0;
				((MainActivity) getActivity()).startLocation();

				break;
			}
			super.handleMessage(msg);
		}
	};
	private BroadcastReceiver changeCityReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.e("接收自定义动态注册广播消息--选择其它城市");
			// Reloads only for the action this receiver was registered with, using the chosen city
			// name as the label.
			if (intent.getAction().equals(DYNAMICACTION)) {
				tv_right.setText(Global.CHOOSE_CITYNAME);
				pageNum = 1;
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				request(pageNum, true, mStyle, mType, mPrice, content);
			}
		}
	};
}
