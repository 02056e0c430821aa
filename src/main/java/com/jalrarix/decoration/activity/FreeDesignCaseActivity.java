/*
 * Shows a paged, filterable list of free design cases fetched from the server, 12 per page. The
 * activity loads page 1 on create. Pulling down, or picking a filter in either dialog, resets to
 * page 1 and replaces the list; pulling up asks for the next page and appends it. Every request
 * goes through requestData, whose callback parses the reply in excueHttpResponse and then updates
 * the shared list, adapter, empty view and refresh mode in afterTask. pageNum, mType and mSpace
 * are shared state that each of these paths reads or changes.
 */
package com.jalrarix.decoration.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.adapter.FreeDesignCaseAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.dialog.DesignStyleDialog;
import com.jalrarix.decoration.dialog.HouseStructureDialog;
import com.jalrarix.decoration.entity.Dictionary;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.FreeDesigner;
import com.jalrarix.decoration.model.FreeDesignerList;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.Utils;
import com.jalrarix.decoration.view.SimpleActionBarController;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: FreeDesignCaseActivity.java
 * @Description: 免费设计师案例列表
 */
public class FreeDesignCaseActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout layout_jiegou;
	private LinearLayout layout_space;
	private TextView jiegou_tv;
	private TextView space_tv;
	private PullToRefreshListView listView;
	private View eView;
	/**
	 * Filter ids sent as d_id and h_id; an empty string leaves that parameter out of the request,
	 * so no filter applies.
	 */
	private String mType = "";
	private String mSpace = "";
	private FreeDesignCaseAdapter adapter;
	/**
	 * One-based number of the last page asked for; load-more raises it before requesting and
	 * lowers it again on failure.
	 */
	private int pageNum = 1;
	/**
	 * All rows loaded so far across pages; the adapter is handed this list after each successful
	 * load.
	 */
	private List<FreeDesigner> list = new ArrayList<>();
	/**
	 * Row count of the latest successful page, compared with the page size to decide whether more
	 * pages may exist.
	 */
	private int dataCount;
	private String TAG = "app.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_design_case);
		initView();
		requestData(mType, mSpace, 1, true);
	}

	private void initView() {
		new SimpleActionBarController(this);
		layout_jiegou = (LinearLayout) findViewById(R.id.layout_jiegou);
		layout_space = (LinearLayout) findViewById(R.id.layout_space);
		layout_jiegou.setOnClickListener(this);
		layout_space.setOnClickListener(this);
		eView = Finder.inflate(this, R.layout.view_empty);
		jiegou_tv = (TextView) findViewById(R.id.jiegou_tv);
		space_tv = (TextView) findViewById(R.id.space_tv);
		listView = Finder.find(this, R.id.prlv_listview);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				// Mode BOTH re-enables pull-up, which afterTask may have turned off after a short
				// page.
				listView.setMode(PullToRefreshBase.Mode.BOTH);
				requestData(mType, mSpace, pageNum, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number moves forward before the request is sent; afterTask moves it back
				// if the load fails.
				pageNum++;
				requestData(mType, mSpace, pageNum, false);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position counts one extra leading row, so position 1 is adapter item 0.
				FreeDesigner freeDesigner = adapter.getItem(position - 1);
				EffectBigPictureShowActivity.startAction(FreeDesignCaseActivity.this, freeDesigner.getE_id());

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_jiegou:
			chooseDesignStyle();
			break;
		case R.id.layout_space:
			chooseHouseStructure();

			break;
		default:
			break;
		}
	}

	public static void startAction(Context context) {
		Intent intent = new Intent(context, FreeDesignCaseActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 请求数据
	 * 
	 * @param did
	 * @param hid
	 * @param page
	 * @param isRefresh
	 *            true 刷新，false 加载更多
	 */
	private void requestData(String did, String hid, int page, boolean isRefresh) {
		// Empty filter strings are skipped rather than sent, and the page size of 12 must match
		// the check in afterTask that detects the last page.
		String url = "http://api.example/houseAction_freeDesignerList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		if (!Utils.isEmpty(did)) {
			httpDatas.putParam("d_id", did);
		}
		if (!Utils.isEmpty(hid)) {
			httpDatas.putParam("h_id", hid);
		}
		httpDatas.putParam("page", String.valueOf(page));// 第几页
		httpDatas.putParam("pagesize", String.valueOf(12));// 每页显示条数
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {

			private FreeDesignerList freeDesignerList;

			@Override
			public void beforeTask() {
			}

			@Override
			public int excueHttpResponse(String respondsStr) {
				LogUtil.i(TAG, respondsStr);
				try {
					// The parsed reply is kept in the callback so afterTask can read it; a parse
					// failure is reported as code 500.
					freeDesignerList = ReflectUtil.copy(FreeDesignerList.class, new JSONObject(respondsStr));
				} catch (Exception e) {
					e.printStackTrace();
					return 500;
				}
				String resultStr = freeDesignerList.getResult();
				// Success maps to 2000; any other result string is passed on as its numeric code
				// for showResultToast.
				return Api.SUCCESS.equals(resultStr) ? 2000 : Integer.parseInt(resultStr);
			}

			@Override
			public void afterTask(int result) {
				// The adapter is created on the first reply, not in initView, and every later
				// request reuses it.
				if (adapter == null) {
					adapter = new FreeDesignCaseAdapter(FreeDesignCaseActivity.this, null);
					listView.setAdapter(adapter);
				}
				listView.setEmptyView(eView);
				// Ends the pull indicator on both success and failure.
				listView.onRefreshComplete();
				switch (result) {
				case 2000:
					dataCount = freeDesignerList.getData().size();
					// A refresh drops the old rows and shows the empty view only when page 1 came
					// back empty; a load-more keeps the rows and leaves the empty view as it is.
					if (isRefresh) {
						list.clear();
						if (dataCount > 0) {
							eView.setVisibility(View.GONE);
						} else {
							eView.setVisibility(View.VISIBLE);
						}
					}
					for (int i = 0; i < dataCount; i++) {
						list.add(freeDesignerList.getData().get(i));
					}
					// Any page whose row count is not 12 is taken as the last one, so pull-up is
					// turned off. For example, 7 rows on page 3 stops further loads, while 12 rows
					// keeps pull-up on, and a later empty page then ends it.
					if (dataCount != 12) {
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}

					adapter.setItems(list);
					break;

				default:
					// Only a failed load-more undoes its page increment; a failed refresh keeps
					// pageNum at 1.
					if (!isRefresh) {
						pageNum--;
					}
					MyApplication.showResultToast(result, FreeDesignCaseActivity.this);
					break;
				}
			}
		});
	}

	/**
	 * 选择设计风格
	 */
	private void chooseDesignStyle() {
		new DesignStyleDialog(this).show(new DesignStyleDialog.OnStyleChooseListener() {
			@Override
			public void onChooseFinish(Dictionary dictionary) {
				// Choosing the 全部 entry puts the placeholder label back, but its d_id is still
				// stored as the filter.
				if ("全部".equals(dictionary.getD_name())) {
					jiegou_tv.setText("设计风格");
				} else {
					jiegou_tv.setText(dictionary.getD_name());
				}
				mType = dictionary.getD_id();
				// A new filter starts again at page 1 with pull-up enabled, and the refresh
				// replaces the current rows.
				pageNum = 1;
				listView.setMode(PullToRefreshBase.Mode.BOTH);
				requestData(mType, mSpace, pageNum, true);
			}
		});
	}

	private void chooseHouseStructure() {
		new HouseStructureDialog(this).show(new HouseStructureDialog.OnStructureChooseListener() {
			@Override
			public void onChooseFinish(Dictionary dictionary) {
				if ("全部".equals(dictionary.getD_name())) {
					space_tv.setText("户型结构");
				} else {
					space_tv.setText(dictionary.getD_name());
				}
				// Same flow as chooseDesignStyle, for the h_id filter and its label.
				mSpace = dictionary.getD_id();
				pageNum = 1;
				listView.setMode(PullToRefreshBase.Mode.BOTH);
				requestData(mType, mSpace, pageNum, true);
			}
		});
	}

}
