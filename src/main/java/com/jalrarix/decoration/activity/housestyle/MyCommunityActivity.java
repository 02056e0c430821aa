/*
 * Shows a searchable, paged list of residential communities, with a tappable grid of suggested
 * keywords in a search overlay and a city label. onCreate wires the views, sets the title and
 * city, fires the first list and keyword requests, then attaches listeners. The search button, the
 * keyboard search key, a keyword tap and the city-change broadcast each set pageNum to 1, restore
 * both pull directions and reload with refresh true. loadingdata stamps each Community with a
 * PinnedModel of list and section positions before handing mList to the adapter.
 * requestHouseStyleList fetches one community's house types, and insertItem splices them in as an
 * extra row below that community, shifting the rows after it. Each network callback turns a parse
 * exception into 500 and a success result into 2000; any other result string is parsed as the
 * code.
 */
package com.jalrarix.decoration.activity.housestyle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaiduTalkWebActivity;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.activity.LocationSelectActivity;
import com.jalrarix.decoration.activity.WantFreeDesignActivity;
import com.jalrarix.decoration.adapter.KeywordGridViewAdapter;
import com.jalrarix.decoration.adapter.MyCommunityAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.Community;
import com.jalrarix.decoration.entity.HouseStyleBeanData;
import com.jalrarix.decoration.entity.Keyword;
import com.jalrarix.decoration.entity.KeywordList;
import com.jalrarix.decoration.entity.MyCommunityBean;
import com.jalrarix.decoration.entity.MyHouseStyleListBean;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.PinnedModel;
import com.jalrarix.decoration.net.HttpAsyncTask.TaskCallBack;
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
import java.util.UUID;

public class MyCommunityActivity extends BaseActivity implements OnClickListener {

	private ImageView search_btn;
	private InputMethodManager imm;
	private EditText edit_text_id;
	private RelativeLayout search_image_id;
	private TextView text_content_id, text_area_id, text_title_id;
	/**
	 * Keyword sent as the "keywords" parameter; it starts as the "content" intent extra (null if
	 * absent) and is replaced by typed search text or a tapped keyword.
	 */
	private String content = "";
	/**
	 * Empty-state view, inflated once and set as the list's empty view after every load; refresh
	 * loads show or hide it by whether the page had rows.
	 */
	private View eView;
	/**
	 * Request code for LocationSelectActivity, matched again in onActivityResult.
	 */
	private final static int CITY_SELECT = 1;
	private GridView gridview_id;
	private LinearLayout layout_kefu, layout_design, framlayout_id;
	/**
	 * 1-based page of the last community request; pull-up increments it and a failed pull-up
	 * decrements it.
	 */
	public int pageNum = 1;
	private ArrayList<Keyword> list_key;
	private KeywordList keywordList;
	private KeywordGridViewAdapter keywordadapter;
	private PullToRefreshPinnedSectionListView xiaoqu_listview;
	/**
	 * Loaded communities plus any inserted house-type rows, in display order; each PinnedModel
	 * list position is kept equal to the row's index here.
	 */
	private List<Community> mList = new ArrayList<Community>();
	private MyCommunityBean communitybean;
	private MyCommunityAdapter adapter;
	public int dataSize;
	/**
	 * Broadcast action matched by changeCityReceiver.
	 */
	private final static String DYNAMICACTION = "com.jalrarix.decoration.dynamic";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycommunity_xml);
		imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		new SimpleActionBarController(this);
		// Order matters: initdata writes to title and city views and loadingdata uses the list and
		// adapter, all set up in initview.
		initview();
		initdata();
		initlistener();
		// The keyboard's search key runs the same steps as search(), except that the keyboard is
		// hidden using the focused view's token.
		edit_text_id.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		edit_text_id.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					content = edit_text_id.getText().toString().trim();
					text_content_id.setText(content);
					pageNum = 1;
					// BOTH re-enables pull-up, which loadingdata turns off after a short page.
					xiaoqu_listview.setMode(Mode.BOTH);
					loadingdata(pageNum, true);
					InputMethodManager imm = (InputMethodManager) MyCommunityActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(MyCommunityActivity.this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					framlayout_id.setVisibility(View.GONE);
					return true;
				}
				return false;

			}
		});
		/*********** 动态注册广播接收器 **********/
		IntentFilter filter_dynamic = new IntentFilter();
		filter_dynamic.addAction(DYNAMICACTION);
		// Registered for the activity's lifetime; onDestroy unregisters it.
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
		content = getIntent().getStringExtra("content");
		text_area_id = (TextView) findViewById(R.id.text_area_id);
		text_title_id = (TextView) findViewById(R.id.text_title_id);
		text_area_id.setVisibility(View.VISIBLE);
		keywordadapter = new KeywordGridViewAdapter(this);
		gridview_id.setAdapter(keywordadapter);
		text_content_id.setText(content);
		layout_kefu = (LinearLayout) findViewById(R.id.layout_kefu);
		layout_kefu.setOnClickListener(this);
		layout_design = (LinearLayout) findViewById(R.id.layout_design);
		layout_design.setOnClickListener(this);
		// Kept in a field so loadingdata can toggle its visibility.
		eView = Finder.inflate(this, R.layout.view_empty);
		xiaoqu_listview = (PullToRefreshPinnedSectionListView) findViewById(R.id.xiaoqu_listview);
		adapter = new MyCommunityAdapter(this);
		xiaoqu_listview.setAdapter(adapter);
		xiaoqu_listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing the selected community makes the design button open the free-design
				// screen without a community after a refresh.
				adapter.setCurrentItemEntity(null);
				pageNum = 1;
				xiaoqu_listview.setMode(Mode.BOTH);
				loadingdata(pageNum, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number is advanced before the request is sent; a failed load steps it back.
				pageNum++;
				loadingdata(pageNum, false);
			}
		});

	}

	private void initdata() {
		text_title_id.setText(getResources().getString(R.string.my_xiaoqu));
		// The chosen city wins; otherwise the stored "LOCATION_CITY" preference is shown,
		// defaulting to an empty string.
		if (!Utils.isEmpty(Global.CHOOSE_CITYNAME)) {
			text_area_id.setText(Global.CHOOSE_CITYNAME);
		} else {
			String loc_city = (String) SpUtils.get(this, "LOCATION_CITY", "");

			text_area_id.setText(loc_city);
		}

		// The list and keyword requests are independent; neither waits for the other.
		loadingdata(pageNum, true);
		loadingdata_keyword();
	}

	public void loadingdata_keyword() {
		String url = "http://api.example/keyWordsAction_getListByType.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("type", String.valueOf(1));
		httpDatas.putParam("count", String.valueOf(9));
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT, new TaskCallBack() {

			@Override
			public void beforeTask() {

			}

			@Override
			public int excueHttpResponse(String response) {
				try {
					// A parse exception gives 500; otherwise Api.SUCCESS maps to 2000 and any
					// other result string is parsed as the code for afterTask.
					keywordList = ReflectUtil.copy(KeywordList.class, new JSONObject(response));
				} catch (Exception e) {
					e.printStackTrace();
					return 500;
				}
				String result = keywordList.getResult();
				return Api.SUCCESS.equals(result) ? 2000 : Integer.parseInt(result);
			}

			@Override
			public void afterTask(int resultCode) {
				switch (resultCode) {
				case 2000:
					// Kept because the grid click handler reads keywords from this list by
					// position, so it must match the adapter contents.
					list_key = keywordList.getData();
					keywordadapter.clear();
					keywordadapter.addAll(list_key);
					keywordadapter.notifyDataSetChanged();
					break;
				default:
					MyApplication.showResultToast(resultCode, MyCommunityActivity.this);
					break;
				}
			}
		});
	}

	private void loadingdata(final int page, final boolean isRefresh) {
		String url = "http://api.example/indexAction_getXqList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("keywords", content);
		httpDatas.putParam("page", String.valueOf(page));
		// Page size 12 is also the threshold checked after loading to decide whether more pages
		// exist.
		httpDatas.putParam("pagesize", String.valueOf(12));
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT, new TaskCallBack() {

			@Override
			public void beforeTask() {

			}

			@Override
			public int excueHttpResponse(String response) {
				try {
					communitybean = ReflectUtil.copy(MyCommunityBean.class, new JSONObject(response));
				} catch (Exception e) {
					e.printStackTrace();
					return 500;
				}
				String result = communitybean.getResult();
				return Api.SUCCESS.equals(result) ? 2000 : Integer.parseInt(result);
			}

			@Override
			public void afterTask(int resultCode) {
				// Runs before the result check so the refresh indicator stops on failure too.
				xiaoqu_listview.setEmptyView(eView);
				xiaoqu_listview.onRefreshComplete();
				switch (resultCode) {
				case 2000:
					// `dataSize` is an activity field and is also overwritten by `requestHouseStyleList`,
					// so it is only meaningful right after this assignment.
					dataSize = communitybean.getData().size();
					// A refresh replaces mList; a pull-up appends to it.
					if (isRefresh) {
						mList.clear();
						if (dataSize > 0) {
							eView.setVisibility(View.GONE);
						} else {
							eView.setVisibility(View.VISIBLE);
						}
					}
					for (int i = 0; i < dataSize; i++) {
						PinnedModel pinnedModel = new PinnedModel(1,
								UUID.randomUUID().toString());
						// Both branches set the list position to the row's index in mList. A new
						// section starts one past the last row's section. Example: with 12 rows in
						// sections 0 to 11, the next page's first item gets list position 12 and
						// section 12.
						if (mList.size() <= 0) {
							pinnedModel.setListPosition(i);
							pinnedModel.setSectionPosition(i);
						} else {
							pinnedModel.setListPosition(mList.size());
							pinnedModel.setSectionPosition(mList.get(mList.size() - 1).getPinnedModel()
									.getSectionPosition() + 1);
						}

						Community community = communitybean.getData().get(i);
						community.setPinnedModel(pinnedModel);
						mList.add(community);
					}

					/******* 返回条数不足一页时表示没有下一页，只保留下拉刷新 ********/
					if (dataSize != 12) {
						xiaoqu_listview.setMode(Mode.PULL_FROM_START);
					}

					adapter.setItems(mList);
					break;
				default:
					// Undoes the pull-up increment so the same page is requested again next time.
					if (!isRefresh) {
						pageNum--;
					}
					MyApplication.showResultToast(resultCode, MyCommunityActivity.this);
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
		gridview_id.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid adapter is filled from list_key, so position indexes the same keyword.
				edit_text_id.setText(list_key.get(position).getKeywords());
				text_content_id.setText(list_key.get(position).getKeywords());
				content = list_key.get(position).getKeywords();
				pageNum = 1;
				xiaoqu_listview.setMode(Mode.BOTH);
				loadingdata(pageNum, true);
				framlayout_id.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(edit_text_id.getWindowToken(), 0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// 搜索框
		case R.id.search_image_id:
			LogUtil.e("浮层", "出来");
			// Focuses the field, shows the overlay, then opens the keyboard on that field.
			edit_text_id.requestFocus();
			framlayout_id.setVisibility(View.VISIBLE);
			imm.showSoftInput(edit_text_id, 0);
			break;
		case R.id.search_btn:
			search();
			break;
		case R.id.layout_kefu:
			Intent ii = new Intent(MyCommunityActivity.this, BaiduTalkWebActivity.class);
			startActivity(ii);
			break;
		case R.id.layout_design:

			// 有选中的小区时，传入该小区名称和x_id

			Community c = adapter.getCurrentItemEntity();
			// Null when nothing is selected or after a pull-down; otherwise the community's name
			// and x_id go to the design screen.
			if (c == null) {
				WantFreeDesignActivity.startAction(this);
			} else {
				WantFreeDesignActivity.startAction(this, c.getX_name(), c.getX_id(), null, null, null);
			}

			break;
		// 地址选择
		case R.id.text_area_id:
			LogUtil.e("qqqqqqqqq", "选择城市");
			intent.setClass(this, LocationSelectActivity.class);
			// The chosen city comes back through onActivityResult under CITY_SELECT.
			startActivityForResult(intent, CITY_SELECT);
			break;
		case R.id.framlayout_id:
			LogUtil.e("浮层", "消失");
			// Tapping the overlay itself dismisses it along with the keyboard.
			framlayout_id.setVisibility(View.GONE);
			imm.hideSoftInputFromWindow(edit_text_id.getWindowToken(), 0);
			break;

		default:
			break;
		}
	}

	private void search() {
		content = edit_text_id.getText().toString().trim();
		text_content_id.setText(content);
		pageNum = 1;
		xiaoqu_listview.setMode(Mode.BOTH);
		loadingdata(pageNum, true);
		framlayout_id.setVisibility(View.GONE);
		imm.hideSoftInputFromWindow(edit_text_id.getWindowToken(), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CITY_SELECT:
			if (resultCode == RESULT_OK) {
				// Only the label changes here; the list and keywords reload when the DYNAMICACTION
				// broadcast arrives.
				String city = data.getStringExtra("city");
				text_area_id.setText(city);
			}
			break;

		default:
			break;
		}
	}

	private BroadcastReceiver changeCityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			LogUtil.e("接收自定义动态注册广播消息--选择其它城市");
			if (intent.getAction().equals(DYNAMICACTION)) {
				// The city comes from Global.CHOOSE_CITYNAME, not from the intent; the list
				// restarts at page 1 and the keyword grid reloads.
				text_area_id.setText(Global.CHOOSE_CITYNAME);
				pageNum = 1;
				xiaoqu_listview.setMode(Mode.BOTH);
				loadingdata(pageNum, true);
				// 重新加载顶部key
				loadingdata_keyword();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(changeCityReceiver);
		super.onDestroy();
	}

	/**
	 * pos is the community's index in mList and strId its x_id; on success the house types appear
	 * as a new row right below it.
	 */
	public void requestHouseStyleList(final int pos, String strId) {
		String url = "http://api.example/houseAction_getNewHouseTypeList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("x_id", strId);
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT, new TaskCallBack() {
			// Held per callback, so concurrent requests each fill their own list.
			MyHouseStyleListBean mMyHouseStyleListBean = new MyHouseStyleListBean();
			List<HouseStyleBeanData> hList = new ArrayList<HouseStyleBeanData>();

			@Override
			public void beforeTask() {

			}

			@Override
			public int excueHttpResponse(String response) {
				try {
					mMyHouseStyleListBean = ReflectUtil.copy(MyHouseStyleListBean.class,
							new JSONObject(response));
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
					// Overwrites the shared dataSize left by loadingdata.
					dataSize = mMyHouseStyleListBean.getData().size();
					for (int i = 0; i < dataSize; i++) {
						hList.add(mMyHouseStyleListBean.getData().get(i));
					}
					// Marks the community as touched before its detail row is inserted.
					mList.get(pos).isTouch=true;
					insertItem(pos, hList);
					// An empty result still inserts the detail row; the toast only tells the user
					// no house types exist.
					if (hList == null || hList.size() == 0) {
						ToastUtils.showToast("该小区暂无户型信息！", false);
					}
					adapter.setItems(mList);
					break;
				default:
					MyApplication.showResultToast(resultCode, MyCommunityActivity.this);
					break;
				}
			}
		});
	}

	/**
	 * Inserts a type-0 row sharing the community's section, then increments the list position of
	 * every later row. Example: inserting below index 3 puts the new row at index 4 with list
	 * position 4, and the row formerly at 4 moves to 5.
	 */
	public void insertItem(int listPosition, List<HouseStyleBeanData> hstyle_list) {
		final Community currentCommunity = mList.get(listPosition);
		Community insertCommunity = new Community();
		insertCommunity.isTouch=true;
		insertCommunity.setHstyle_list(hstyle_list);
		PinnedModel pinnedModel = new PinnedModel(0);
		pinnedModel.setType(0);
		pinnedModel.setSectionPosition(currentCommunity.getPinnedModel().getSectionPosition());
		pinnedModel.setListPosition(listPosition + 1);
		insertCommunity.setPinnedModel(pinnedModel);
		if (mList == null) {
			mList = new ArrayList<Community>();
			mList.add(insertCommunity);
		}

		// The loop below starts at listPosition + 2 because the inserted row already has its final
		// position.
		mList.add(listPosition + 1, insertCommunity);
		// 对下面所有item项位置重新分配
		for (int i = listPosition + 2; i < mList.size(); i++) {
			PinnedModel pi = mList.get(i).getPinnedModel();
			pi.setListPosition(pi.getListPosition() + 1);
		}

		// The detail row is cached under the community's unique child key before the adapter's
		// insert callback runs.
		adapter.cacheItem(currentCommunity.getPinnedModel().getUniqueChild(), insertCommunity);
		adapter.insertCallBack(listPosition, null);
	}

	/**
	 * 自动滑动到要选中的位置
	 * 
	 * @param pos
	 */
	public void selectItem(final int pos) {
	// Smooth-scrolls the inner ListView of the pull-to-refresh wrapper, not the wrapper itself.
	xiaoqu_listview.getRefreshableView().smoothScrollToPosition(pos);	
	}

}
