/*
 * Shows a paged, keyword-searchable list of communities as expandable groups, where each group's
 * house-style rows are fetched only the first time it is opened and then kept on the group object.
 * A separate request fills a keyword grid. A tapped keyword, the keyboard search action, the
 * search button and a city-change broadcast all reset pageNum to 1, re-enable pulling both ways
 * and reload the first page. Pulling down reloads the first page and pulling up appends the next
 * one. The activity owns mList and hands it to the adapter. currentItemEntity holds the last group
 * touched and is read by the design button. The receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package com.jalrarix.decoration.activity.housestyle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalmelin.lib.PinnedExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedExpandablesListView;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaiduTalkWebActivity;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.activity.LocationSelectActivity;
import com.jalrarix.decoration.activity.WantFreeDesignActivity;
import com.jalrarix.decoration.adapter.KeywordGridViewAdapter;
import com.jalrarix.decoration.adapter.MyCommunityAdapter7cute;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.Community;
import com.jalrarix.decoration.entity.HouseStyleBeanData;
import com.jalrarix.decoration.entity.Keyword;
import com.jalrarix.decoration.entity.KeywordList;
import com.jalrarix.decoration.entity.MyCommunityBean;
import com.jalrarix.decoration.entity.MyHouseStyleListBean;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.ymex.Community7cute;
import com.jalrarix.decoration.model.ymex.CommunityItem;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.SpUtils;
import com.jalrarix.decoration.utils.ToastUtils;
import com.jalrarix.decoration.utils.Utils;
import com.jalrarix.decoration.view.SimpleActionBarController;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the pinned-header provider and the group-click handler for the inner expandable list.
 */
public class MyCommunityActivity7cute extends BaseActivity implements
		View.OnClickListener, PinnedExpandableListView.OnHeaderUpdateListener,
		ExpandableListView.OnGroupClickListener {

	/**
	 * Request code for the city picker, matched again in onActivityResult.
	 */
	private static final int CITY_SELECT = 1;
	/**
	 * Action of the broadcast that changeCityReceiver reacts to by reloading the list.
	 */
	private static final String DYNAMICACTION = "com.jalrarix.decoration.dynamic";
	private PullToRefreshPinnedExpandablesListView xiaoqu_listview;
	private GridView gridview_id;
	/**
	 * framlayout_id is the search overlay. search_image_id shows it, and it is hidden again after
	 * any search or when it is tapped.
	 */
	private LinearLayout layout_kefu, layout_design, framlayout_id/* 浮层 */;
	private TextView text_content_id, text_area_id, text_title_id;
	private EditText edit_text_id;
	private ImageView search_btn;
	private ArrayList<Keyword> list_key;
	private KeywordGridViewAdapter keywordadapter;
	private MyCommunityAdapter7cute adapter;
	private View eView;
	private InputMethodManager imm;

	/**
	 * The keyword sent as the "keywords" parameter. initview replaces it with the intent extra
	 * "content", which is null when the caller did not supply one.
	 */
	private String content = "";
	/**
	 * The 1-based page last requested. Pulling up increments it before the request, and a failed
	 * pull-up decrements it again.
	 */
	public int pageNum = 1, dataSize;
	private RelativeLayout search_image_id;
	/**
	 * Stays null until a group is clicked. The design button then passes this community's name and
	 * id.
	 */
	private Community7cute currentItemEntity;
	private KeywordList keywordList;
	/**
	 * The single list behind the adapter. A refresh clears it and a page load appends to it, and
	 * setItems is always given this same instance.
	 */
	private List<Community7cute> mList = new ArrayList<Community7cute>();
	/**
	 * Records the last group position that onCuteGroupClick accepted.
	 */
	private int prePosition = -1;

	private PinnedExpandableListView pinnedExpandableListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycommunity_xml_7cute);
		// Shows and hides the keyboard for edit_text_id from the overlay handlers.
		imm = (InputMethodManager) getApplicationContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		new SimpleActionBarController(this);
		// Views must exist before initdata and initlistener use them, so initview runs first.
		initview();
		initdata();
		initlistener();
		// Makes the keyboard show a search action, which the listener below handles.
		edit_text_id.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		edit_text_id.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					content = edit_text_id.getText().toString().trim();
					text_content_id.setText(content);
					// a new search starts again from the first page
					pageNum = 1;
					// Pull-up may have been switched off by an earlier short page, so a new search
					// turns it back on.
					xiaoqu_listview.setMode(PullToRefreshBase.Mode.BOTH);
					loadingdata(pageNum, true);
					((InputMethodManager) MyCommunityActivity7cute.this
							.getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					framlayout_id.setVisibility(View.GONE);
					return true;
				}
				// Other editor actions return false so that their default handling still runs.
				return false;
			}
		});
		IntentFilter filter_dynamic = new IntentFilter();
		filter_dynamic.addAction(DYNAMICACTION);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(changeCityReceiver, filter_dynamic);
	}

	private void initview() {
		gridview_id = (GridView) findViewById(R.id.gridview_id);
		text_content_id = (TextView) findViewById(R.id.text_content_id);
		text_area_id = (TextView) findViewById(R.id.text_area_id);
		framlayout_id = (LinearLayout) findViewById(R.id.framlayout_id);
		search_btn = (ImageView) findViewById(R.id.search_btn);
		edit_text_id = (EditText) findViewById(R.id.edit_text_id);
		search_image_id = (RelativeLayout) findViewById(R.id.search_image_id);
		// Read before the first load in initdata, so the first page is already filtered by the
		// caller's keyword.
		content = getIntent().getStringExtra("content");
		text_area_id = (TextView) findViewById(R.id.text_area_id);
		text_title_id = (TextView) findViewById(R.id.text_title_id);
		text_area_id.setVisibility(View.VISIBLE);
		// 关键字的gridview
		keywordadapter = new KeywordGridViewAdapter(MyCommunityActivity7cute.this);
		gridview_id.setAdapter(keywordadapter);
		text_content_id.setText(content);
		layout_kefu = (LinearLayout) findViewById(R.id.layout_kefu);
		layout_kefu.setOnClickListener(this);
		layout_design = (LinearLayout) findViewById(R.id.layout_design);
		layout_design.setOnClickListener(this);
		// Empty-state view. It is attached on every list response but is only shown or hidden on a
		// refresh.
		eView = Finder.inflate(MyCommunityActivity7cute.this,
				R.layout.view_empty);
		xiaoqu_listview = (PullToRefreshPinnedExpandablesListView) findViewById(R.id.xiaoqu_listview);
		adapter = new MyCommunityAdapter7cute(this, mList);

		// The adapter and the group listeners go on the inner list, not on the pull-to-refresh
		// wrapper.
		pinnedExpandableListView = (PinnedExpandableListView) xiaoqu_listview.getRefreshableView();
		pinnedExpandableListView.setGroupIndicator(null);// 移除默认箭头
		pinnedExpandableListView.setOnGroupClickListener(this);
		pinnedExpandableListView.setAdapter(adapter);
		// Accordion behaviour: opening a group collapses every other expanded group. For example,
		// with group 0 open, expanding group 3 collapses group 0.
		pinnedExpandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						for (int i = 0; i < adapter.getGroupCount(); i++) {
							if (i != groupPosition
									&& pinnedExpandableListView
											.isGroupExpanded(i)) {
								LogUtil.i("dalmelin.cn", "I=" + i);
								pinnedExpandableListView.collapseGroup(i);
							}
						}
					}
				});
		xiaoqu_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ExpandableListView> refreshView) {
						pageNum = 1;
						xiaoqu_listview.setMode(PullToRefreshBase.Mode.BOTH);
						loadingdata(pageNum, true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ExpandableListView> refreshView) {
						// Example: pageNum goes from 2 to 3 and page 3 is requested. If it fails,
						// afterTask sets it back to 2 because isRefresh is false.
						pageNum += 1;
						loadingdata(pageNum, false);
					}
				});
	}

	private void initdata() {
		text_title_id.setText(getResources().getString(R.string.my_xiaoqu));
		// A city chosen in the app wins. Otherwise the label uses the value stored under
		// "LOCATION_CITY", or an empty string when none is stored.
		if (!Utils.isEmpty(Global.CHOOSE_CITYNAME)) {
			text_area_id.setText(Global.CHOOSE_CITYNAME);
		} else {
			String loc_city = (String) SpUtils.get(this,
					"LOCATION_CITY", "");
			text_area_id.setText(loc_city);
		}

		// Both requests start at once, and neither waits for the other.
		this.loadingdata(pageNum, true);
		this.loadingdata_keyword();
	}

	// 请求关键字数据
	public void loadingdata_keyword() {
		String url = "http://decor-api.example/keyWordsAction_getListByType.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("type", "1");
		httpDatas.putParam("count", "9");
		NetUtils
				.sendRequest(
						httpDatas,
						MyCommunityActivity7cute.this,
						Constants.LOADING_TXT,
						new HttpAsyncTask.TaskCallBack() {

							@Override
					public void beforeTask() {
					}

					// Parses the response into KeywordList. A parse failure maps to 500,
					// Api.SUCCESS maps to 2000, and any other result text is turned into its
					// integer code for afterTask.
					@Override
					public int excueHttpResponse(String response) {
						try {
							keywordList = ReflectUtil.copy(
									KeywordList.class, new JSONObject(
											response));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String result = keywordList.getResult();
						return Api.SUCCESS.equals(result) ? 2000 : Integer
								.parseInt(result);

					}

					@Override
					public void afterTask(int resultCode) {
						switch (resultCode) {
						case 2000:
							list_key = keywordList.getData();
							// Appends to the grid. It is called only from initdata, so the grid is
							// filled once.
							keywordadapter.addAll(list_key);
							keywordadapter.notifyDataSetChanged();
							break;
						default:
							MyApplication.showResultToast(resultCode,
									MyCommunityActivity7cute.this);
							break;
						}
					}

				});
	}

	// 请求小区数据
	private void loadingdata(int page, final boolean isRefresh) {
		String url = "http://decor-api.example/indexAction_getXqList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("keywords", content);
		httpDatas.putParam("page", String.valueOf(page));
		// Page size 12 must match the dataSize != 12 end-of-list check in afterTask.
		httpDatas.putParam("pagesize", String.valueOf(12));
		NetUtils
				.sendRequest(
						httpDatas,
						MyCommunityActivity7cute.this,
						Constants.LOADING_TXT,
						new HttpAsyncTask.TaskCallBack() {
							// Filled by this request's excueHttpResponse and read by the same
							// request's afterTask.
							private MyCommunityBean communitybean;

							@Override
					public void beforeTask() {
					}

					@Override
					public int excueHttpResponse(String response) {
						try {
							communitybean = ReflectUtil.copy(
									MyCommunityBean.class, new JSONObject(
											response));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String result = communitybean.getResult();
						return Api.SUCCESS.equals(result) ? 2000 : Integer
								.parseInt(result);
					}

					@Override
					public void afterTask(int resultCode) {
						// Runs before the result is checked, so the refresh indicator stops on
						// failure too.
						xiaoqu_listview.setEmptyView(eView);
						xiaoqu_listview.onRefreshComplete();
						switch (resultCode) {
						case 2000:
							// dataSize is a shared field, also overwritten by requestHouseStyleList, and
							// is read only right after being set.
							dataSize = communitybean.getData().size();
							// A refresh replaces the list, while a page load appends to it.
							if (isRefresh) {
								mList.clear();
								if (dataSize > 0) {
									eView.setVisibility(View.GONE);
								} else {
									eView.setVisibility(View.VISIBLE);
								}
							}

							for (int i = 0; i < dataSize; i++) {
								final Community community = communitybean
										.getData().get(i);
								mList.add(Community7cute.transform(community));
							}
							// A page shorter than 12 leaves only pull-down. For example, 7 rows
							// switch pull-up off, while 12 rows keep it, and the next pull then
							// returns 0 rows and switches it off.
							if (dataSize != 12) {
								xiaoqu_listview
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							// Passes the same mList again. The header listener is attached only
							// after a successful load.
							adapter.setItems(mList);
							pinnedExpandableListView
									.setOnHeaderUpdateListener(MyCommunityActivity7cute.this);
							break;
						default:
							// Only a failed page load rolls pageNum back; a failed refresh leaves
							// it at 1.
							if (!isRefresh) {
								pageNum--;
							}
							MyApplication.showResultToast(resultCode,
									MyCommunityActivity7cute.this);
							break;
						}
					}

				});
	}

	private void initlistener() {
		search_btn.setOnClickListener(this);
		framlayout_id.setOnClickListener(this);
		search_image_id.setOnClickListener(this);
		text_area_id.setOnClickListener(this);
		gridview_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// list_key indexes match the grid positions because the adapter received the same
				// list.
				edit_text_id.setText((list_key.get(position).getKeywords()));
				text_content_id
						.setText((list_key.get(position).getKeywords()));
				// 搜索的关键字
				content = list_key.get(position).getKeywords();
				pageNum = 1;
				xiaoqu_listview.setMode(PullToRefreshBase.Mode.BOTH);
				loadingdata(pageNum, true);
				framlayout_id.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(edit_text_id.getWindowToken(), 0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the city branch uses this intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.search_image_id:
			LogUtil.e("浮层", "出来");
			edit_text_id.requestFocus();
			framlayout_id.setVisibility(View.VISIBLE);
			imm.showSoftInput(edit_text_id, 0);
			break;
		case R.id.search_btn:
			search();
			break;
		case R.id.layout_kefu:
			Intent ii = new Intent(this, BaiduTalkWebActivity.class);
			startActivity(ii);

			break;
		case R.id.layout_design:
			// With no group clicked yet, the design screen opens without a community name or id.
			if (currentItemEntity == null) {
				WantFreeDesignActivity.startAction(this);
			} else {
				WantFreeDesignActivity.startAction(this,
						currentItemEntity.getX_name(),
						currentItemEntity.getX_id(), null, null, null);
			}
			break;
		case R.id.text_area_id:// 选择城市
			LogUtil.e("qqqqqqqqq", "选择城市");
			intent.setClass(this, LocationSelectActivity.class);
			// The chosen city comes back in onActivityResult under CITY_SELECT.
			startActivityForResult(intent, CITY_SELECT);
			break;
		case R.id.framlayout_id:
			LogUtil.e("浮层", "消失");
			framlayout_id.setVisibility(View.GONE);
			imm.hideSoftInputFromWindow(edit_text_id.getWindowToken(), 0);
			break;
		}
	}

	/**
	 * Repeats the keyboard-search sequence but hides the keyboard using edit_text_id's window
	 * token.
	 */
	private void search() {
		// 搜索的关键字
		content = edit_text_id.getText().toString().trim();
		text_content_id.setText(content);
		pageNum = 1;
		xiaoqu_listview.setMode(PullToRefreshBase.Mode.BOTH);
		loadingdata(pageNum, true);
		framlayout_id.setVisibility(View.GONE);
		imm.hideSoftInputFromWindow(edit_text_id.getWindowToken(), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CITY_SELECT:
			// Only the label changes here; the list is reloaded only by the broadcast handler.
			if (resultCode == RESULT_OK) {
				String city = data.getStringExtra("city");
				text_area_id.setText(city);
			}
			break;
		}
	}

	private BroadcastReceiver changeCityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.e("接收自定义动态注册广播消息--选择其它城市");
			if (intent.getAction().equals(DYNAMICACTION)) {
				text_area_id.setText(Global.CHOOSE_CITYNAME);
				pageNum = 1;
				xiaoqu_listview.setMode(PullToRefreshBase.Mode.BOTH);
				loadingdata(pageNum, true);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, matching the registration in onCreate.
		unregisterReceiver(changeCityReceiver);
		super.onDestroy();
	}

	@Override
	public View getPinnedHeader() {

		// Inflated from the group layout; updatePinnedHeader fills in the fields as the list
		// scrolls.
		ViewGroup v = (ViewGroup) getLayoutInflater().inflate(
				R.layout.mycommunity_group_xml, null);
		v.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// A tap on the pinned header behaves like a group click. It loads or checks the pinned
		// group, toggles its expansion (which triggers the accordion listener), then scrolls and
		// redraws.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = pinnedExpandableListView.getPinnedGroup();
				onCuteGroupClick(position);
				currentItemEntity = adapter.getGroup(position);
				if (pinnedExpandableListView.isGroupExpanded(position)) {
					pinnedExpandableListView.collapseGroup(position);
				} else {
					pinnedExpandableListView.expandGroup(position);
				}
				pinnedExpandableListView.smoothScrollToPosition(position);
				adapter.notifyDataSetChanged();
			}
		});
		return v;
	}

	@Override
	public void updatePinnedHeader(View convertView, int firstVisibleGroupPos) {
		// The header always shows the first visible group: its name, both counts and its image.
		Community7cute c = adapter.getGroup(firstVisibleGroupPos);
		TextView house_title_id = (TextView) convertView
				.findViewById(R.id.house_title_id);
		ImageView image_id1 = (ImageView) convertView
				.findViewById(R.id.image_id1);
		TextView huxingshu_id = (TextView) convertView
				.findViewById(R.id.huxingshu_id);
		TextView xiaoguotushu_id = (TextView) convertView
				.findViewById(R.id.xiaoguotushu_id);
		house_title_id.setText(c.getX_name());
		huxingshu_id.setText("户型图数:" + c.getHouse_count() + "个");
		xiaoguotushu_id.setText("效果图数:" + c.getEffect_count() + "个");
		Utils.displayImage(c.getX_img(), image_id1);
	}

	/**
	 * For an uncached group it starts the request and returns true before any data arrives. For a
	 * cached group with no rows it shows a toast and returns false. Neither caller shown uses the
	 * return value.
	 */
	public boolean onCuteGroupClick(int groupPosition) {
		Community7cute cute = adapter.getGroup(groupPosition);

		currentItemEntity = cute;
		if (!cute.isCache()) {
			requestHouseStyleList(groupPosition, cute.getX_id());
		} else {
			if (!haveData(cute)) {// 无数据
				ToastUtils.showToast("暂无该小区数据！", false);
				return false;
			}
		}
		prePosition = groupPosition;
		return true;
	}

	/**
	 * Only the first child is checked, because requestHouseStyleList stores every row in one
	 * CommunityItem. A null child list counts as no data.
	 */
	private boolean haveData(Community7cute cute) {
		List<HouseStyleBeanData> list;
		if (cute.getChilds() == null) {
			list = null;
		} else {
			list = cute.getChilds().get(0)
					.getHouseStyleBeanDatas();
		}
		return list != null && list.size() != 0;
	}

	public void requestHouseStyleList(final int pos, String strId) {
		String url = "http://decor-api.example/houseAction_getNewHouseTypeList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("x_id", strId);
		NetUtils.sendRequest(httpDatas, MyCommunityActivity7cute.this,
				Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {
					// These fields are created fresh for each request, so rows from different
					// groups never mix.
					MyHouseStyleListBean mMyHouseStyleListBean = new MyHouseStyleListBean();

					List<HouseStyleBeanData> hList = new ArrayList<HouseStyleBeanData>();

					@Override
			public void beforeTask() {
			}

			@Override
			public int excueHttpResponse(String response) {
				try {
					mMyHouseStyleListBean = ReflectUtil
							.copy(MyHouseStyleListBean.class, new JSONObject(
									response));
				} catch (Exception e) {
					e.printStackTrace();
					return 500;
				}
				String result = mMyHouseStyleListBean.getResult();
				return Api.SUCCESS.equals(result) ? 2000 : Integer.parseInt(result);
			}

			@Override
			public void afterTask(int resultCode) {
				switch (resultCode) {
				case 2000:
					dataSize = mMyHouseStyleListBean.getData().size();
					for (int i = 0; i < dataSize; i++) {
						hList.add(mMyHouseStyleListBean.getData().get(i));
					}

					Community7cute cc = adapter.getGroup(pos);
					// Marked cached even when empty. A second tap on a group with 0 rows then
					// toasts through haveData instead of sending another request.
					cc.setCache(true);
					List<CommunityItem> cis = new ArrayList<CommunityItem>();
					CommunityItem communityItem = new CommunityItem();
					communityItem.setHouseStyleBeanDatas(hList);
					cis.add(communityItem);
					// One CommunityItem wraps all the rows, which is the layout haveData reads at
					// index 0.
					cc.setChilds(cis);
					if (hList == null || hList.size() == 0) {
						ToastUtils.showToast("暂无该小区数据！", false);
					}
					currentItemEntity = cc;
					// Re-sets mList so the adapter redraws the group with its new children.
					adapter.setItems(mList);
					break;
				default:
					MyApplication.showResultToast(resultCode,
							MyCommunityActivity7cute.this);
					break;
				}
			}
		});
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		onCuteGroupClick(groupPosition);
		// Returning false lets the list expand or collapse the group itself, which then triggers
		// the accordion listener.
		return false;
	}
}
