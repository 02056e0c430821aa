/*
 * Lists the user's house layouts page by page in a pull-to-refresh list and opens the big effect
 * picture for qualifying rows. onCreate builds the views, attaches the adapter, then requests page
 * 1. Pull-down resets pageNum to 1 and reloads; pull-up increments pageNum and appends. Each reply
 * is parsed into mMyInfoHouseStyleBean in excueHttpResponse and read back in afterTask, which
 * merges its rows into list and hands the whole list to the adapter. pageNum, list and the list's
 * mode are shared between the refresh listeners and afterTask.
 */
package com.jalrarix.decoration.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.activity.EffectBigPictureShowActivity;
import com.jalrarix.decoration.adapter.MyInfoHouseStyleAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.MyInfoHouseStyleBean;
import com.jalrarix.decoration.entity.MyInfoHouseStyleBeanData;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心--我的户型页面
 * 
 */
public class MyInfoHouseStyleActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_include_title; // 文字标题
	private ImageView iv_back_btn; // 返回按钮
	private PullToRefreshListView housetype_listview;
	private View eView;
	/**
	 * Replaced by every parsed reply; afterTask reads the instance that excueHttpResponse just
	 * stored.
	 */
	private MyInfoHouseStyleBean mMyInfoHouseStyleBean;
	/**
	 * Accumulates rows across pages; it is cleared only by a successful refresh and is passed
	 * whole to the adapter each time.
	 */
	private List<MyInfoHouseStyleBeanData> list = new ArrayList<MyInfoHouseStyleBeanData>();
	/**
	 * 1-based page index sent as the page parameter; it always holds the last page requested.
	 */
	private int pageNum = 1;
	private MyInfoHouseStyleAdapter mMyInfoHouseStyleAdapter;

	/**
	 * Row count of the latest page only, not of list.
	 */
	private int dataCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_housestyle);
		initView();
		initData();
		// initData must run first so the adapter exists before afterTask calls setItems.
		requestHouseList(pageNum, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}

	}

	private void initView() {
		tv_include_title = (TextView) findViewById(R.id.include_id)
				.findViewById(R.id.text_title_id);
		iv_back_btn = (ImageView) findViewById(R.id.include_id).findViewById(
				R.id.back_btn);
		iv_back_btn.setOnClickListener(this);
		housetype_listview = (PullToRefreshListView) findViewById(R.id.housetype_listview);
		eView = Finder.inflate(this, R.layout.view_empty);
		housetype_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageNum = 1;
						// Restores pull-up, which afterTask switches off after a short page.
						housetype_listview.setMode(PullToRefreshBase.Mode.BOTH);
						requestHouseList(pageNum, true);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up asks for the next page, and its rows are appended to the list; a failed load steps back.
						pageNum++;
						requestHouseList(pageNum, false);
					}

				});
		housetype_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The refreshable list counts its header row in position, so position-1 is the
				// adapter index; the first data row arrives as 1 and maps to 0.
				MyInfoHouseStyleBeanData item= (MyInfoHouseStyleBeanData) mMyInfoHouseStyleAdapter.getItem(position-1);
				// Only rows whose design_status is "3" and whose check_status is "2" or "4" open
				// the picture; for example, check "2" with design "1" does nothing.
				if (("2".equals(item.getCheck_status())&&"3".equals(item.getDesign_status()))||("4".equals(item.getCheck_status())&&"3".equals(item.getDesign_status()))){
					Intent intent = new Intent(MyInfoHouseStyleActivity.this, EffectBigPictureShowActivity.class);
					// The row's e_id is the only thing the picture screen receives.
					intent.putExtra("e_id", item.getE_id());
					startActivity(intent);
				}
				
			}
		});
	}

	private void initData() {
		mMyInfoHouseStyleBean = new MyInfoHouseStyleBean();
		tv_include_title.setText(R.string.my_housestyle);

		mMyInfoHouseStyleAdapter = new MyInfoHouseStyleAdapter(this);
		housetype_listview.setAdapter(mMyInfoHouseStyleAdapter);

	}

	private void requestHouseList(int page, final boolean isRefresh) {
		String url = "https://api.decoration.example/houseAction_myNewHouseList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("page", String.valueOf(page));
		// The page size 12 must match the 12 checked in afterTask, or a full page would be taken
		// as the last one.
		httpDatas.putParam("pagesize", String.valueOf(12));
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {

					}

					@Override
					public int excueHttpResponse(String response) {
						try {
							// Any parse failure maps to 500, which afterTask treats like any other
							// non-2000 code.
							mMyInfoHouseStyleBean = ReflectUtil.copy(
									MyInfoHouseStyleBean.class, new JSONObject(
											response));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String result = mMyInfoHouseStyleBean.getResult();
						// The success marker becomes 2000; any other result string is parsed as
						// the numeric code shown to the user.
						return Api.SUCCESS.equals(result) ? 2000 : Integer
								.parseInt(result);
					}

					@Override
					public void afterTask(int resultCode) {
						// Ends the pull animation whatever the outcome, so a failed load doesn't
						// leave the spinner showing.
						housetype_listview.onRefreshComplete();
						housetype_listview.setEmptyView(eView);
						switch (resultCode) {
						case 2000:
							dataCount = mMyInfoHouseStyleBean.getData().size();
							// A refresh replaces the rows and decides the empty view; an appended
							// page leaves the empty view as it was.
							if (isRefresh) {
								list.clear();
								if (dataCount > 0) {
									eView.setVisibility(View.GONE);
								} else {
									eView.setVisibility(View.VISIBLE);
								}
							}
							for (int i = 0; i < dataCount; i++) {
								list.add(mMyInfoHouseStyleBean.getData().get(i));
							}
							// a short page means there is nothing more to load
							if (dataCount != 12) {
								// For example, a 7-row page sets PULL_FROM_START, so pull-up stays
								// off until the next pull-down sets BOTH again.
								housetype_listview
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							mMyInfoHouseStyleAdapter.setItems(list);
							break;
						default:
							// Only a failed pull-up undoes its increment: pageNum goes from 3 back
							// to 2, so the next pull-up asks for page 3 again. A failed refresh
							// keeps the old rows, because list is cleared only on success.
							if (!isRefresh) {
								pageNum--;
							}
							MyApplication.showResultToast(resultCode, MyInfoHouseStyleActivity.this);
							break;
						}

					}
				});
	}
}
