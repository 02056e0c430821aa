/*
 * Searches communities by keyword, 12 per page, and returns the tapped one to the caller.
 * requestData reads the search box on every call, so a page fetched by pull-up uses whatever text
 * is in the box at that moment. The first load, pull-down and the search button all reset pageNum
 * to 1 and replace the list, while pull-up appends the next page. Tapping a row adds comm_name and
 * comm_id to the launching intent and finishes with RESULT_OK.
 */
package com.jalrarix.decoration.activity.housestyle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.adapter.CommunitySearchListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.Community;
import com.jalrarix.decoration.entity.MyCommunityBean;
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

/** 搜索我的小区结果.*/
public class CommunitySearchListActivity extends BaseActivity implements View.OnClickListener {
	
	private PullToRefreshListView community_listview;
	private CommunitySearchListAdapter adapter;
	private List<Community> list = new ArrayList<Community>();
	private MyCommunityBean communityBean;
	private View eView;
	/**
	 * Page last requested; a failed load-more moves it back one.
	 */
	public int pageNum = 1;
	private String keywordStr;
	private EditText community_et;
	private TextView tv_include_title;
	private ImageView back_btn;
	private TextView search_btn;
	/**
	 * Row count of the last page received; a value other than 12 ends paging.
	 */
	public int dataSize;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_search_list);
		
		initView();
		// Loads page 1 as soon as the views exist, with whatever text the search box starts with.
		requestData(pageNum, true);
	}
	
	private void initView() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		
		tv_include_title = (TextView) findViewById(R.id.include_id).findViewById(R.id.text_title_id);
		tv_include_title.setText("搜索中心");
		search_btn = (TextView) findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);
		community_et = (EditText) findViewById(R.id.community_et);
		community_listview = (PullToRefreshListView) findViewById(R.id.community_listview);
		adapter = new CommunitySearchListAdapter(this);
		community_listview.setAdapter(adapter);
		eView = Finder.inflate(this,R.layout.view_empty);
		
		community_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				// Turns pull-up back on, since afterTask switches it off after a short page.
				community_listview.setMode(PullToRefreshBase.Mode.BOTH);
				requestData(pageNum, true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Advanced before the request; afterTask undoes this step if the load fails.
				pageNum++;
				requestData(pageNum, false);
			}
		});

		community_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list's click position is one ahead of the adapter index, so position 1 maps
				// to adapter item 0.
				Community com = adapter.getItem(position -1);
				// The result is the launching intent itself with the two extras added.
				Intent intent = getIntent();
				intent.putExtra("comm_name", com.getX_name());
				intent.putExtra("comm_id", com.getX_id());
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn://搜索
			pageNum = 1;
			community_listview.setMode(PullToRefreshBase.Mode.BOTH);
			requestData(pageNum, true);
			break;
		case R.id.back_btn:
			finish();
			break;
		}
	}

	private void requestData(int page, final boolean isRefresh) {
		keywordStr = community_et.getText().toString();
		String url = "http://api.decoration.example/indexAction_getXqList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("keywords", keywordStr);
		httpDatas.putParam("page", String.valueOf(page));
		// Page size 12 must match the dataSize != 12 test in afterTask.
		httpDatas.putParam("pagesize", String.valueOf(12));
		
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {
					}

					@Override
					public int excueHttpResponse(String response) {
						try {
							// A body that cannot be parsed yields 500, which afterTask handles as
							// a failure.
							communityBean = ReflectUtil.copy(
									MyCommunityBean.class, new JSONObject(
											response));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String result = communityBean.getResult();
						// 2000 marks success; any other result string is turned into a number and
						// passed to showResultToast.
						return Api.SUCCESS.equals(result)? 2000
								: Integer.parseInt(result);
					}

					@Override
					public void afterTask(int taskResult) {
						community_listview.setEmptyView(eView);
						community_listview.onRefreshComplete();
						switch (taskResult) {
						case 2000:
							dataSize = communityBean.getData().size();
							// Only a refresh clears the list and toggles the empty view; a
							// load-more just appends.
							if (isRefresh) {
								list.clear();
								if (dataSize > 0) {
									eView.setVisibility(View.GONE);
								} else {
									eView.setVisibility(View.VISIBLE);
								}
							}
							for (int i = 0; i < dataSize; i++) {
								list.add(communityBean.getData().get(i));
							}
							// A page of any size other than 12 is taken as the last one and
							// pull-up is disabled. For example, pages of 12, 12 and 5 leave 29
							// rows and only pull-down active.
							if (dataSize != 12) {
								community_listview
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							adapter.setItems(list);
							break;
						default:
							// A failed load-more puts pageNum back, so the next pull-up asks for
							// the same page again.
							if (!isRefresh) {
								pageNum--;
							}
							MyApplication.showResultToast(taskResult,
									CommunitySearchListActivity.this);
							break;
						}
					}
				}); 
	}
}
