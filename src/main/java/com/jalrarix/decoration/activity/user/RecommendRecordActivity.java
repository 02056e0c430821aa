/*
 * Shows a paged list of recommendation records that the user can refresh by pulling down and
 * extend by pulling up. onCreate builds the views and loads page 1. Pulling down resets pageNum to
 * 1 and reloads; pulling up increments pageNum and appends the next page. Each request goes
 * through NetUtils, whose callback parses the reply into recommendRecordList and maps its result
 * to a code in excueHttpResponse. afterTask then merges the page into the shared list and hands
 * that list to the adapter.
 */
package com.jalrarix.decoration.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.adapter.RecommendRecordListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.RecommendRecord;
import com.jalrarix.decoration.model.RecommendRecordList;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendRecordActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Number of records in the most recent successful page, compared against the fixed page size
	 * 12 to decide whether more pages may exist.
	 */
	public int dataSize;
	/**
	 * One-based page index sent as "page"; pull-up advances it before the request and afterTask
	 * rolls it back if that request fails.
	 */
	public int pageNum = 1;
	private ImageView back_btn;
	private TextView text_title_id;
	private RecommendRecordList recommendRecordList;
	private PullToRefreshListView record_listview;
	private RecommendRecordListAdapter adapter;
	/**
	 * Records accumulated across pages; cleared only when a refresh succeeds, appended to
	 * otherwise, and always the collection given to the adapter.
	 */
	private List<RecommendRecord> list = new ArrayList<RecommendRecord>();
	/**
	 * Placeholder set as the list's empty view after every response; its visibility is switched
	 * only on a successful refresh.
	 */
	private View eView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_record);

		initView();
		requestRecord(pageNum,true);
	}



	private void initView() {
		eView = Finder.inflate(this, R.layout.view_empty);
		text_title_id = (TextView) findViewById(R.id.text_title_id);
		text_title_id.setText("推荐记录");
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		record_listview = (PullToRefreshListView) findViewById(R.id.record_listview);
		adapter = new RecommendRecordListAdapter(this);
		record_listview.setAdapter(adapter);
		record_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				// Restores both pull directions, since an earlier short page may have limited the
				// list to pull-from-start.
				record_listview.setMode(PullToRefreshBase.Mode.BOTH);
				requestRecord(pageNum, true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				// Advanced before the request so the next page is fetched; afterTask decrements it
				// again on failure, so the next pull-up asks for the same page.
				pageNum++;

				requestRecord(pageNum, false);
			}

		});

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

	/**
	 * isRefresh true replaces the list with the returned page, false appends to it; every request
	 * asks for 12 records.
	 */
	private void requestRecord(int page,final boolean isRefresh) {
		String url = "http://api.example/amountroomAction_myShareList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("page", String.valueOf(page));
		httpDatas.putParam("pagesize", String.valueOf(12));
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {

					}

					@Override
					public int excueHttpResponse(String httpResponse) {
						try {
							// Any parse or copy failure returns 500, which afterTask handles in
							// its default branch.
							recommendRecordList = ReflectUtil
									.copy(RecommendRecordList.class,
											new JSONObject(httpResponse));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String resultCode = recommendRecordList.getResult();
						// Api.SUCCESS is mapped to 2000, the only code afterTask treats as
						// success; any other result string is parsed and passed on, so "3" becomes
						// 3.
						return Api.SUCCESS.equals(resultCode) ? 2000 : Integer
								.parseInt(resultCode);
					}

					@Override
					public void afterTask(int resultCode) {
						// Ends the pull animation whatever the outcome.
						record_listview.onRefreshComplete();
						record_listview.setEmptyView(eView);
						switch (resultCode) {
						case 2000:
							dataSize = recommendRecordList.getData().size();
							if(isRefresh){
								list.clear();
								if(dataSize>0){
									eView.setVisibility(View.GONE);		
								}else{
									eView.setVisibility(View.VISIBLE);
								}
							}
							for(int i=0;i<dataSize;i++){
								list.add(recommendRecordList.getData().get(i));
							}
							// A page with fewer than 12 records, say 7, is taken as the last one
							// and pull-up is switched off until the next pull-down; a final page
							// of exactly 12 leaves pull-up on, and the next empty page switches it
							// off.
							if(dataSize!=12){
								record_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							adapter.setItems(list);
							break;

						default:
							if (!isRefresh) {
								pageNum--;
							}
							MyApplication.showResultToast(resultCode,
									RecommendRecordActivity.this);
							break;
						}

					}
				});

	}

}
