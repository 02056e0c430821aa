/*
 * Lists the user's decoration projects, 12 per page, with pull-down refresh and pull-up paging.
 * onCreate first asks for the fund custody status; only a data value of "3" leads to the first
 * project list request, and any other value shows the custody layout and hides the list. Each list
 * response is parsed in excueHttpResponse into projectList and applied in afterTask, which
 * replaces or extends list and hands it to the adapter. onResume reloads from page 1 when
 * Global.PROJECT_LIST_UPDATE_FLAG is set, then clears the flag.
 */
package com.jalrarix.decoration.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaiduTalkWebActivity;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.activity.ProjectDetailActivity;
import com.jalrarix.decoration.adapter.ProjectManagementListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.Project;
import com.jalrarix.decoration.entity.ProjectList;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.SimpleModel;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

public class MyDecorationActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_right, text_title_id;
	private ImageView back_btn;
	/**
	 * Pages start at 1. dataCount holds the item count of the last page received.
	 */
	public int pageNum = 1;
	public int dataCount;
	private PullToRefreshListView decoration_listview;
	private ProjectManagementListAdapter adapter;
	private ProjectList projectList;
	private LinearLayout fund_custody_layout;
	private SimpleModel fund_sm;
	

	/**
	 * Holds every page loaded since the last refresh; the adapter is given this same list after
	 * each successful load.
	 */
	private List<Project> list = new ArrayList<Project>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_decoration);
		initview();
		requestFundCustody();
	}

	private void initview() {
		fund_custody_layout = (LinearLayout) findViewById(R.id.fund_custody_layout);
		tv_right = (TextView) findViewById(R.id.text_area_id);
		tv_right.setBackgroundResource(R.drawable.baidu_talk_green);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		text_title_id = (TextView) findViewById(R.id.text_title_id);
		text_title_id.setText("我的装修");
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		decoration_listview = (PullToRefreshListView) findViewById(R.id.decoration_listview);
		adapter = new ProjectManagementListAdapter(this);
		decoration_listview.setAdapter(adapter);
		// Pull-down resets to page 1 and restores both directions, because an earlier short page
		// may have limited the list to pull-from-start only.
		decoration_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageNum = 1;
						decoration_listview.setMode(PullToRefreshBase.Mode.BOTH);
						requestProjectList(pageNum, true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page number advances before the request is sent and steps back when it fails.
						pageNum++;
						requestProjectList(pageNum, false);
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			pageNum = 1;
			decoration_listview.setMode(PullToRefreshBase.Mode.BOTH);
			requestProjectList(pageNum, true);
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.text_area_id:
			Intent it = new Intent(this,BaiduTalkWebActivity.class);
			startActivity(it);
			break;
		}
	}

	 @Override 
	 public void onResume(){
		 super.onResume();
		 // Reloads page 1 only when the global flag is set, and clears the flag so that the reload
		 // happens once.
		 if(Global.PROJECT_LIST_UPDATE_FLAG){
				pageNum = 1;
				decoration_listview.setMode(PullToRefreshBase.Mode.BOTH);
				requestProjectList(pageNum, true);
				Global.PROJECT_LIST_UPDATE_FLAG = false;
			}
	 }
	/**
	 * Requests one page of type 1 projects with a page size of 12; isRefresh decides whether the
	 * current list is replaced or extended.
	 */
	private void requestProjectList(final int page, final boolean isRefresh) {
		String url = "https://api.app.example/projectAction_getProjectList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("type", "1");
		httpDatas.putParam("page", String.valueOf(page));
		httpDatas
				.putParam("pagesize", String.valueOf(12));
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {

					}

					@Override
					public int excueHttpResponse(String values) {
						try {
							projectList = ReflectUtil.copy(
									ProjectList.class, new JSONObject(values));

						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String result = projectList.getResult();
						if (Api.SUCCESS.equals(result)) {
							// http交互成功
							return 2000;
						} else {
							// 后台给的错误描述信息
							return Integer.parseInt(result);
						}
					}

					@Override
					public void afterTask(int result) {
						// The refresh indicator is stopped before the result code is examined, so
						// it also stops on failure.
						decoration_listview.onRefreshComplete();
						switch (result) {
						case 2000:
							dataCount = projectList.getData().size();
							// When the first page holds exactly one project, that project's detail
							// screen opens directly with its p_id, p_status and t_id, and this
							// screen finishes.
							if (dataCount == 1&&page==1) {
								Project project= projectList.getData().get(0);
								Intent intent = new Intent(context,ProjectDetailActivity.class);
								intent.putExtra("p_id", project.getP_id());
								intent.putExtra("p_status", project.getP_status());
								intent.putExtra("t_id", project.getT_id());
								startActivity(intent);
								finish();
							}
							{
							if (isRefresh) {
								list.clear();
							}
							for (int i = 0; i < dataCount; i++) {
								list.add(projectList.getData().get(i));
							}
							// A page shorter than 12 is treated as the last one and turns off
							// pull-up; for example, 7 items on page 2 leave only pull-down. A full
							// page of exactly 12 keeps both directions even if nothing follows.
							if (dataCount != 12) {
								decoration_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}

							adapter.setItems(list);
							break;

						}
						default:
							// Example: a pull-up that moved pageNum from 2 to 3 and then fails
							// sets it back to 2, so the next pull-up asks for page 3 again;
							// refreshes always ask for page 1 and are left alone.
							if (!isRefresh) {
								pageNum--;
							}
							MyApplication.showResultToast(result,
									MyDecorationActivity.this);
							break;
						}
					}
				});
	}
	
	private void requestFundCustody() {
		String url = "https://api.app.example/supervisorAction_getUserTradeInfo.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {

					}

					@Override
					public int excueHttpResponse(String values) {
						try {
							fund_sm = ReflectUtil.copy(
									SimpleModel.class, new JSONObject(values));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String result = fund_sm.getResult();
						if (Api.SUCCESS.equals(result)) {
							return 2000;
						} else {
							// 后台给的错误描述信息
							return Integer.parseInt(result);
						}
					}

					@Override
					public void afterTask(int result) {
						switch (result) {
						case 2000:
							// Only the data value "3" goes on to load the list, starting from the
							// current pageNum, which is 1 on first creation.
							if ("3".equals(fund_sm.getData())) {
								requestProjectList(pageNum, true);
							} else {
								fund_custody_layout.setVisibility(View.VISIBLE);
								decoration_listview.setVisibility(View.GONE);
							}
							break;
						default:
							// 后台自定义错误码
							MyApplication.showResultToast(result,
									MyDecorationActivity.this);
							break;
						}
					}
				});
	}
}
