/*
 * Shows one construction schedule node: its name, remark, plan and real dates, and a list of
 * standards. When schedule_status is "3" it also shows a paged list of comments. onCreate reads
 * the ids from the Intent, builds the views and loads the detail. It then either loads comment
 * page 1 or disables pull-to-refresh. Pulling from the end fetches the next page. onResume reloads
 * the detail and restarts the comments whenever Global.SCHEDULE_DETAIL_UPDATE_FLAG is set. Each
 * page is appended to commentList, and the whole list is passed to commentAdapter again after each
 * page.
 */
package com.jalrarix.decoration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.adapter.ScheduleDetailCommentListAdapter;
import com.jalrarix.decoration.adapter.ScheduleDetailListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.Comment;
import com.jalrarix.decoration.model.ConstructionProgress;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.ScheduleDetail;
import com.jalrarix.decoration.model.ScheduleDetailComment;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 施工进度详情页面
 * 
 */
public class ScheduleDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView text_title_id, tv_right, node_name_txt, node_remark_txt,
			plan_start_time_txt, plan_end_time_txt, real_start_time_txt,
			real_end_time_txt;
	private ImageView back_btn;
	private ConstructionProgress constructionProgress;
	private ScheduleDetail scheduleDetail;
	private ScheduleDetailComment scheduleDetailComment;
	private ListViewForScrollView listview, comment_listview;
	private ScheduleDetailListAdapter adapter;
	private ScheduleDetailCommentListAdapter commentAdapter;
	private String schedule_id, p_id, schedule_status, p_status, t_id;
	private LinearLayout layout_comment;
	private boolean is_from_push; // 是否从推送进
	private PullToRefreshScrollView mPullRefreshScrollView;
	/**
	 * Holds every comment loaded so far across pages. It is cleared only when onResume restarts
	 * paging.
	 */
	private List<Comment> commentList = new ArrayList<Comment>();
	/**
	 * pageNum is the 1-based comment page last requested. commentCount is the number of comments returned by
	 * the latest page.
	 */
	public int pageNum = 1, commentCount;
	// 刷新后不再更新实际开始/结束时间
	private boolean keepRealDates = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_detail);

		is_from_push = getIntent().getBooleanExtra("is_from_push", false);
		schedule_id = getIntent().getStringExtra("schedule_id");
		schedule_status = getIntent().getStringExtra("schedule_status");
		p_id = getIntent().getStringExtra("p_id");
		p_status = getIntent().getStringExtra("p_status");
		t_id = getIntent().getStringExtra("t_id");

		initView();

		request();
		// Comments are fetched only for status "3". For any other status pull-to-refresh is
		// disabled, so onRefresh never fires.
		if ("3".equals(schedule_status)) {
			requestComment(pageNum);
		} else {
			mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The global flag asks for a reload and is cleared below, so later resumes do not refetch.
		// keepRealDates is set before request(), so this and every later setData leave the real start and
		// end times as first shown.
		if (Global.SCHEDULE_DETAIL_UPDATE_FLAG) {
			keepRealDates=true;
			request();
			if ("3".equals(schedule_status)) {
				commentList.clear();
				// The mode is switched back on here because an earlier short page may have set it
				// to DISABLED.
				mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				// pageNum is reset before the request, so a failed reload leaves it at 1 rather
				// than rolling it back to 0.
				pageNum = 1;
				requestComment(pageNum);

			}
			Global.SCHEDULE_DETAIL_UPDATE_FLAG = false;
		}
	}

	private void initView() {
		layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
		text_title_id = (TextView) findViewById(R.id.text_title_id);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);

		node_name_txt = (TextView) findViewById(R.id.node_name_txt);
		node_remark_txt = (TextView) findViewById(R.id.node_remark_txt);
		plan_start_time_txt = (TextView) findViewById(R.id.plan_start_time_txt);
		plan_end_time_txt = (TextView) findViewById(R.id.plan_end_time_txt);
		real_start_time_txt = (TextView) findViewById(R.id.real_start_time_txt);
		real_end_time_txt = (TextView) findViewById(R.id.real_end_time_txt);

		// Resource id 0 removes any background from the four date fields.
		plan_start_time_txt.setBackgroundResource(0);
		plan_end_time_txt.setBackgroundResource(0);
		real_start_time_txt.setBackgroundResource(0);
		real_end_time_txt.setBackgroundResource(0);

		listview = (ListViewForScrollView) findViewById(R.id.listview);
		// The adapter receives status and ids once, from the Intent values read in onCreate.
		adapter = new ScheduleDetailListAdapter(this, schedule_status, p_id,
				p_status, t_id);
		listview.setAdapter(adapter);
		text_title_id.setText("施工进度详情");

		// 评论
		tv_right = (TextView) findViewById(R.id.include_id).findViewById(
				R.id.text_area_id);
		tv_right.setOnClickListener(this);
		tv_right.setText("评论");
		tv_right.setVisibility(View.VISIBLE);

		comment_listview = (ListViewForScrollView) findViewById(R.id.comment_listview);
		commentAdapter = new ScheduleDetailCommentListAdapter(this);
		comment_listview.setAdapter(commentAdapter);

		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		// 添加上拉刷新
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						if ("3".equals(schedule_status)) {
							// The field is incremented before the request; afterTask decrements it
							// again on failure. For example, if page 2 fails, pageNum returns to 1
							// and the next pull asks for page 2 again.
							pageNum++;
							requestComment(pageNum);
						}
					}
				});

	}

	private void request() {
		String url = "http://api.example/projectScheduleAction_getScheduleDetail.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("schedule_id", schedule_id);

		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {
							@Override
							public void beforeTask() {

							}

							@Override
							public int excueHttpResponse(String resultStr) {
								try {
									scheduleDetail = ReflectUtil.copy(
											ScheduleDetail.class,
											new JSONObject(resultStr));
								} catch (Exception e) {
									e.printStackTrace();
									return 500;
								}
								String result = scheduleDetail.getResult();
								// Success maps to 2000, a parse failure to 500, and any other
								// result string is parsed as the code.
								return Api.SUCCESS.equals(result) ? 2000
										: Integer.parseInt(result);
							}

							@Override
							public void afterTask(int resultCode) {
								switch (resultCode) {

								case 2000:
									setData();
									break;

								default:
									MyApplication.showResultToast(resultCode,
											ScheduleDetailActivity.this);
									break;
								}

							}
						});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			// When opened from a push, back starts MainActivity with GO_SHOW_SELF_PAGE set, so
			// leaving lands on the main screen instead of closing the app's only activity.
			if (is_from_push) {
				Global.GO_SHOW_SELF_PAGE = true;
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.text_area_id:
			// The comment page receives only schedule_id. If a comment is posted, the refresh
			// depends on SCHEDULE_DETAIL_UPDATE_FLAG being set on return.
			toCommentPage();

			break;

		}
	}

	private void toCommentPage() {
		Intent intent = new Intent(this, ScheduleDetailCommentActivity.class);
		intent.putExtra("schedule_id", schedule_id);
		startActivity(intent);
	}

	private void setData() {
		// setData is only called after a 2000 result, and that code requires scheduleDetail to
		// have been assigned.
		if (scheduleDetail != null) {
			constructionProgress = scheduleDetail.getData();
			// The adapter gets the node's standard list together with its schedule and node ids.
			adapter.setItems(constructionProgress.getStandard_list(),
					constructionProgress.getSchedule_id(),
					constructionProgress.getNode_id());
			node_name_txt.setText(constructionProgress.getNode_name());
			node_remark_txt.setText(constructionProgress.getNode_remark());
			plan_start_time_txt.setText(constructionProgress.getStart_date());
			plan_end_time_txt.setText(constructionProgress.getEnd_date());
			// Once keepRealDates is true, the real start and end texts keep their earlier values while the
			// other fields refresh.
			if(!keepRealDates){
			real_start_time_txt.setText(constructionProgress
					.getReal_start_date());
			real_end_time_txt.setText(constructionProgress.getReal_end_date());
			}
			
		}
	}

	private void requestComment(int pageNum) {
		String url = "http://api.example/projectScheduleAction_getScheduleCommentList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("schedule_id", schedule_id);
		httpDatas.putParam("user_type", "2");
		httpDatas.putParam("page", String.valueOf(pageNum));
		// Page size 12 must match the commentCount != 12 check in afterTask. Changing only one ends paging
		// early or never.
		httpDatas.putParam("pagesize", String.valueOf(12));

		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {

					}

					@Override
					public int excueHttpResponse(String resultStr) {
						try {
							scheduleDetailComment = ReflectUtil.copy(
									ScheduleDetailComment.class,
									new JSONObject(resultStr));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String result = scheduleDetailComment.getResult();
						return Api.SUCCESS.equals(result) ? 2000
								: Integer.parseInt(result);
					}

					@Override
					public void afterTask(int resultCode) {
						// The refresh indicator is stopped first, so it ends on both success and
						// failure.
						mPullRefreshScrollView.onRefreshComplete();

						switch (resultCode) {

						case 2000:
							// The page size decides whether paging continues. A full page of 12
							// keeps pull-to-refresh enabled; a page of 7 is appended and then
							// paging is disabled.
							commentCount = scheduleDetailComment.getData()
									.getComment_list().size();
							if (commentCount > 0) {
								// The comment section is only ever made visible here, never
								// hidden, so it stays shown after later empty pages.
								layout_comment.setVisibility(View.VISIBLE);
							}
							for (int i = 0; i < commentCount; i++) {
								commentList.add(scheduleDetailComment.getData()
										.getComment_list().get(i));
							}
							if (commentCount != 12) {
								mPullRefreshScrollView
										.setMode(PullToRefreshBase.Mode.DISABLED);
							}
							// The adapter is handed the whole accumulated list, not just this
							// page.
							commentAdapter.setItems(commentList);

							break;

						default:
							// Here pageNum is the method parameter (the page that was requested),
							// while the decrement targets the field. A failed page 3 moves the
							// field from 3 to 2; a failed page 1 leaves it at 1.
							if (pageNum > 1) {
								ScheduleDetailActivity.this.pageNum--;
							}
							MyApplication.showResultToast(resultCode,
									ScheduleDetailActivity.this);
							break;
						}

					}
				});

	}
}
