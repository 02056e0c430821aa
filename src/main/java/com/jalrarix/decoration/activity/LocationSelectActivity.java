/*
 * Lets the user pick a city from a sorted, letter-indexed list that has two header rows: the last
 * located city, with a refresh button, and a hot-city list. City data comes from the cached
 * Global.allCityList or, when that is absent, from an HTTP request whose successful result is
 * cached there; setData then builds the list. A refresh tap starts the shared location client and
 * a Timer that polls a global flag off the main thread and hands the result to loc_handler.
 * Confirming a city writes the choice to Global fields, broadcasts DYNAMICACTION and closes the
 * screen.
 */
package com.jalrarix.decoration.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.adapter.HotCityListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.CityAnalysis;
import com.jalrarix.decoration.entity.CityData;
import com.jalrarix.decoration.entity.CityInfo;
import com.jalrarix.decoration.interfaces.ConfirmDialogListener;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.sortview.CharacterParser;
import com.jalrarix.decoration.sortview.PinyinComparator;
import com.jalrarix.decoration.sortview.SideBar;
import com.jalrarix.decoration.sortview.SortAdapter;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.CommonUtils;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.CustomDialogUtil;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.SpUtils;
import com.jalrarix.decoration.utils.Utils;
import com.jalrarix.decoration.view.BaseSectionListAdapter;
import com.jalrarix.decoration.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocationSelectActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Action of the broadcast sent after a city is confirmed; only receivers registered for this
	 * exact string get it.
	 */
	private static final String DYNAMICACTION = "com.jalrarix.decoration.dynamic";
	private ImageView back_btn;
	private TextView text_title_id;
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	private TextView dialog;
	private SideBar sideBar;
	private PinnedHeaderListView listview;
	private SortAdapter adapter;
	private ListView hotCityListView;
	private TextView currentCity;
	private RelativeLayout mainLayout;
	private CityData cityData;
	private CityAnalysis cityAnalysis;
	private boolean isLoading = true;
	private boolean isFailed;
	private ProgressBar pb_location;
	private ImageView btn_refresh_location;
	private CityInfo currentCityInfo;
	private List<LinearLayout> headViews;
	private LocationClient mLocationClient;
	private Timer mTimer;
	private TimerTask mTimerTask;

	// 定位相关参数
	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String coorType = "bd09ll";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locationselect_xml);
		// The location client is shared through the application object, so InitLocation must
		// configure it here, before any refresh tap calls start().
		mLocationClient = ((MyApplication) getApplication()).manualLocationClient;
		InitLocation();
		initview();
		initdata();
		initlistener();
	}

	// 初始化控件
	private void initview() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		text_title_id = (TextView) findViewById(R.id.text_title_id);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidebar_loc);
		mainLayout = (RelativeLayout) findViewById(R.id.location_main);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		listview = (PinnedHeaderListView) findViewById(R.id.list_loc);
		headViews = new ArrayList<>();
	}

	/**
	 * Tick counter for the polling Timer; it is incremented on the Timer thread and reset on the
	 * main thread by initTimer and loc_handler.
	 */
	private int count = 0;

	/**
	 * Polls every 1500 ms after a 1000 ms delay, for at most 60 ticks (about 1 s + 59 × 1.5 s ≈ 90
	 * s). Each refresh tap cancels the running Timer, builds a new one and resets count.
	 */
	private void initTimer() {
		count = 0;
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();

		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				count++;
				LogUtil.e("---> count=" + count);
				// The flag is read on the Timer thread. Once it is true, the result goes to
				// loc_handler so the view update runs on the handler's thread, and the timer is
				// cancelled so no further ticks follow.
				if (Global.MANUAL_LOCATION_TAG) {
					Message message = new Message();
					message.what = 1;
					loc_handler.sendMessage(message);
					mTimer.cancel();
				}

				if (count == 60) {
					mTimer.cancel();
					LogUtil.e("---> 取消定时任务");
				}
			}
		};

		// The first tick comes after 1000 ms, then one every 1500 ms; this overload of schedule
		// uses a fixed delay between runs.
		mTimer.schedule(mTimerTask, 1000, 1500);
	}

	@SuppressLint("InflateParams") private void initListView() {
		sideBar.setVisibility(View.VISIBLE);
		// First header row: the located city with its refresh button and progress bar; its
		// hot-city list is hidden.
		LinearLayout item_current_city = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.location_list_header, null);
		item_current_city.findViewById(R.id.hot_citiy_list).setVisibility(
				View.GONE);
		currentCity = (TextView) item_current_city
				.findViewById(R.id.current_city);
		item_current_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the current-city header offers the located city, when the list has it.
				for (CityInfo c : cityAnalysis.getAll_city()) {
					if (c.getC_name().equals(currentCity.getText().toString())) {
						showCustomerDialog(c);
						break;
					}
				}
			}
		});

		// The last located name is read from preferences under LOCATION_CITY; an empty value shows
		// the failure placeholder instead.
		String loc_city = (String) SpUtils.get(LocationSelectActivity.this,
				"LOCATION_CITY", "");

		if (!Utils.isEmpty(loc_city)) {
			currentCity.setText(loc_city);
		} else {
			currentCity.setText("定位失败...");
		}

		((TextView) item_current_city.findViewById(R.id.current_city_tip))
				.setText("定位城市");
		btn_refresh_location = (ImageView) item_current_city
				.findViewById(R.id.btn_refresh_location);
		btn_refresh_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap restarts the location client and a fresh polling timer; the label shows
				// a waiting text until loc_handler writes the new name.
				mLocationClient.start();
				currentCity.setText("正在定位...");

				initTimer();

			}
		});
		pb_location = (ProgressBar) item_current_city
				.findViewById(R.id.pb_location);
		// The second header row reuses the same layout with the current-city parts hidden, leaving
		// only the hot-city list, whose row clicks are handled in setListener.
		LinearLayout item_hot_city = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.location_list_header, null);
		((RelativeLayout) item_hot_city
				.findViewById(R.id.current_city_container))
				.setVisibility(View.GONE);
		item_hot_city.findViewById(R.id.current_city_tip).setVisibility(
				View.GONE);
		hotCityListView = (ListView) item_hot_city
				.findViewById(R.id.hot_citiy_list);
		hotCityListView.setAdapter(new HotCityListAdapter(
				LocationSelectActivity.this, cityAnalysis.getHot_city()));

		headViews.add(item_current_city);
		headViews.add(item_hot_city);
		CommonUtils.resetHeight(hotCityListView);
		// The two header views take list positions 0 (current city) and 1 (hot cities). Every city
		// position is offset by headViews.size().
		// Header views go in before setAdapter because older ListView versions reject
		// addHeaderView after an adapter is set.
		for (int i = 0; i < headViews.size(); i++) {
			listview.addHeaderView(headViews.get(i));
		}
		// First letters are filled in before sorting, so every entry has one when the comparator
		// and the SortAdapter see the list.
		fillFirstLetter();
		Collections.sort(cityAnalysis.getAll_city(), pinyinComparator);
		adapter = new SortAdapter(this, cityAnalysis.getAll_city());
		listview.setAdapter(adapter);
		// The adapter also acts as the scroll listener, which drives the pinned header inflated
		// next.
		listview.setOnScrollListener(adapter);
		listview.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.sortlistview_item,
		        listview, false));
		setListener();
	}

	private void setListener() {
		adapter.setOnItemClickListener(new BaseSectionListAdapter.SectionListItemClickListener(){
			@Override
			public void onSubItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// List positions include the two header rows, so the city index is position minus
				// 2; for example, a tap at position 5 opens the dialog for all_city.get(3).
				if (position >= headViews.size()) {
					showCustomerDialog(cityAnalysis.getAll_city().get(
							position - headViews.size()));
				} else if (position == 0 && !isFailed && !isLoading) {

					if (currentCityInfo != null) {
						showCustomerDialog(currentCityInfo);
					} else {
						Toast.makeText(LocationSelectActivity.this,
								R.string.text_city_not_support, Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onHeaderItemClick(View view, int startposition,
					int endposition) {
			}
		});
		listview.setOnItemClickListener(adapter);
		// Hot-city positions index straight into getHot_city(), since this inner list has no
		// header rows.
		hotCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showCustomerDialog(cityAnalysis.getHot_city().get(position));
			}
		});

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// A value of -1 means no city starts with the touched letter, so the list stays
				// where it is. Otherwise the header count is added; for example, a first "B" city
				// at index 4 selects position 6.
				if (position != -1) {
					listview.setSelection(headViews.size() + position);
				}

			}

		});

	}

	private void showCustomerDialog(final CityInfo cityInfo) {
		CustomDialogUtil.showCustomerDialog(LocationSelectActivity.this,
				"提示", "是否切换城市为" + cityInfo.getC_name() + "?", "确定", "取消",
				new ConfirmDialogListener() {

					@Override
					public void onPositive(DialogInterface dialog) {
						dialog.dismiss();
						// The choice is stored in the shared Global fields before the broadcast,
						// so receivers can read the new id and name.
						Global.CHOOSE_CITYID = cityInfo.getC_id();
						Global.CHOOSE_CITYNAME = cityInfo.getC_name();

						LogUtil.e("发送切换城市广播消息");
						Intent intent = new Intent();
						intent.setAction(DYNAMICACTION);
						intent.putExtra("msg", "接收动态注册广播成功！");
						sendBroadcast(intent);

						LocationSelectActivity.this.finish();
					}

					@Override
					public void onNegative(DialogInterface dialog) {
						dialog.dismiss();
					}

				});
	}

	/**
	 * A missing response or payload only sets isFailed, and the list stays unbuilt. The adapter
	 * null check lets initListView run at most once, so header views are never added twice.
	 */
	private void setData(CityData data) {
		if (data == null || data.getData() == null) {
			isFailed = true;
		} else {
			cityAnalysis = data.getData();
			if (adapter == null) {
				initListView();
			}

		}

	}

	/**
	 * Derives each city's index letter from getSelling of its c_letter: the first character,
	 * upper-cased, if it is A–Z, otherwise "#". For example, a result starting with "b" gives "B".
	 */
	private void fillFirstLetter() {
		for (int i = 0; i < cityAnalysis.getAll_city().size(); i++) {
			String sortString = characterParser.getSelling(
					cityAnalysis.getAll_city().get(i).getC_letter())
					.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				cityAnalysis.getAll_city().get(i)
						.setFirstLetter(sortString.toUpperCase());
			} else {
				cityAnalysis.getAll_city().get(i).setFirstLetter("#");
			}
		}
	}

	private void initdata() {
		text_title_id.setText("选择城市");
		// A cached Global.allCityList skips the network; otherwise requestCityData fetches the
		// list and stores it there when the request succeeds.
		cityData = Global.allCityList;
		if (cityData == null) {
			requestCityData();
		} else {
			setData(cityData);
		}
	}

	private void requestCityData() {
		String url = "http://api.decoration.example/indexAction_getCityList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		NetUtils.sendRequest(httpDatas, LocationSelectActivity.this,
				Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {

					}

					// Maps the response to a code for afterTask: a parse failure gives 500,
					// Api.SUCCESS gives 2000, and any other result string is parsed as the code,
					// so "3" becomes 3.
					@Override
					public int excueHttpResponse(String response) {
						try {
							cityData = ReflectUtil.copy(CityData.class,
									new JSONObject(response));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String result = cityData.getResult();
						return Api.SUCCESS.equals(result) ? 2000
								: Integer.parseInt(result);
					}

					@Override
					public void afterTask(int result_code) {
						switch (result_code) {
						case 2000:
							Global.allCityList = cityData;
							setData(cityData);

							break;

						// Every code other than 2000, including 500 from a parse failure, only
						// shows a toast; the list stays unbuilt and isFailed is not set.
						default:
							MyApplication.showResultToast(result_code,
									LocationSelectActivity.this);
							break;
						}

					}

				});

	}

	// 设置监听事件
	private void initlistener() {
		back_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onStop() {
		// Stops location updates whenever the screen leaves view; a later refresh tap starts the
		// client again.
		mLocationClient.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Cancels polling so no further tick is scheduled to post to loc_handler after the
		// activity is destroyed.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}
	
		private void InitLocation() {
			// Applies the accuracy mode, the coordinate type and address lookup to the shared
			// client; onCreate calls this before the list exists.
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(locationMode);// 设置定位模式
			option.setCoorType(coorType);// 返回的定位结果是百度经纬度
			option.setIsNeedAddress(true);
			mLocationClient.setLocOption(option);
		}

		/**
		 * Receives what == 1 from the Timer thread and updates the UI on the handler's thread;
		 * other message codes change nothing here.
		 */
		private Handler loc_handler = new Handler() {
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 1:
					count = 0;

					// The name shown is whatever LOCATION_CITY holds at this moment; the Timer
					// message only signals that it is ready.
					String loc_city = (String) SpUtils.get(
							LocationSelectActivity.this, "LOCATION_CITY", "");
					currentCity.setText(loc_city);

					// With a cached list, the first city whose name equals the located name sets
					// CURRENT_CITYID and LOCATION_CITYID; when no city matches, both keep their
					// old values.
					if (Global.allCityList != null) {
						for (CityInfo c : Global.allCityList.getData()
								.getAll_city()) {
							if (loc_city.equals(c.getC_name())) {
								Global.CURRENT_CITYID = c.getC_id();
								SpUtils.put(LocationSelectActivity.this,
										"LOCATION_CITYID", c.getC_id());
								break;
							}
						}
					} else {
						Global.CURRENT_CITYID = "1"; // 若未得到城市列表，则使用默认城市ID
						SpUtils.put(LocationSelectActivity.this,
								"LOCATION_CITYID", "1");
					}

					break;
				}
				super.handleMessage(msg);
			}
		};

}
