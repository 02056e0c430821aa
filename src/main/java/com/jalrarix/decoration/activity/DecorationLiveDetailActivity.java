/*
 * Shows a visitor's live view of one project's construction progress: a list of schedule nodes,
 * plus the detail and comment preview for the selected node. onCreate reads p_id and t_id from the
 * Intent, builds the views, then calls requestProgressList. When that call succeeds, the first
 * node is selected, schedule_id is set, and request and requestInteract are fired. Tapping another
 * row in the side panel repeats those two calls for that row's schedule_id. The share, favor,
 * comment and interact actions all read schedule_id, so they act on whichever node was selected
 * last. Each network callback turns the server result into 2000 on success, 500 on a parse
 * exception, or the server's numeric code, and afterTask switches on that value.
 */
package com.jalrarix.decoration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.adapter.LiveScheduleListAdapter;
import com.jalrarix.decoration.adapter.ScheduleDetailCommentListAdapter;
import com.jalrarix.decoration.adapter.ScheduleDetailListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.ConstructionProgress;
import com.jalrarix.decoration.model.ConstructionProgressList;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.ScheduleDetail;
import com.jalrarix.decoration.model.ScheduleDetailComment;
import com.jalrarix.decoration.model.SimpleModel;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.Utils;
import com.jalrarix.decoration.view.ListViewForScrollView;

/**
 * 访客工地直播详情
 * 
 */
public class DecorationLiveDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView back_btn;
	private TextView tv_right;
	private TextView text_title_id;
	/**
	 * Side panel holding schedule_listview; its visibility is toggled together with scrollview's
	 * right margin.
	 */
	private LinearLayout layout_schedule;
	private ScrollView scrollview;

	/**
	 * Project id from the Intent; it is sent to the schedule-list request and passed to
	 * ScheduleDetailListAdapter and the share parameters.
	 */
	private String p_id;
	private String t_id;
	/**
	 * Currently selected node; it stays null until the schedule list loads or a row is tapped.
	 */
	private String schedule_id;
	/**
	 * Set to the fixed value "3" in onCreate and passed to ScheduleDetailListAdapter along with
	 * schedule_status.
	 */
	private String p_status;
	private String schedule_status;

	private ImageButton bt_one;

	/**
	 * Must stay true exactly while layout_schedule is GONE, because showSchedule decides whether
	 * to open or close from this flag alone.
	 */
	private boolean isScheduleClosed = true;

	private TextView title;
	private ListViewForScrollView listview;

	private ScheduleDetail scheduleDetail;
	private ScheduleDetailListAdapter adapter;

	/**
	 * The scroll view's own LayoutParams object, edited in place; each edit is followed by
	 * setLayoutParams so the new margin is applied.
	 */
	private LinearLayout.LayoutParams params;

	private TextView plan_time_txt;
	private TextView node_name_txt;

	private TextView favor_count;
	private TextView comment_count;
	private TextView interact_count;

	private LinearLayout layout_share;
	private LinearLayout layout_favor;
	private LinearLayout layout_comment;
	private LinearLayout layout_interact;

	/**
	 * Blocks repeat likes on the current node; it is reset to false whenever another node is
	 * selected.
	 */
	private boolean favor_flag = false;
	private SimpleModel favor_sm;
	private LinearLayout layout_to_interact;

	private ScheduleDetailComment scheduleDetailComment;
	private ScheduleDetailCommentListAdapter interactAdapter;
	private ListViewForScrollView interact_listview;
	private int commentCount;

	private ListView schedule_listview;// 施工进度列表
	private LiveScheduleListAdapter liveScheduleListAdapter; // 施工进度Adapter
	private ConstructionProgressList constructionProgressList; // 施工进度List实体

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.decoration_live_detail);
		p_id = this.getIntent().getStringExtra("p_id");
		t_id = this.getIntent().getStringExtra("t_id");
		// These statuses are fixed rather than read from the Intent, and they must be assigned
		// before initView, which hands them to the adapter constructor.
		p_status = "3";
		schedule_status = "3";
		initView();
		// Runs after initView because its callback writes into node_name_txt and
		// liveScheduleListAdapter.
		requestProgressList(); // 施工进度
	}

	private void initView() {
		text_title_id = (TextView) findViewById(R.id.text_title_id);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		// Captured once and reused by showSchedule and the row click handler to shift the scroll
		// view.
		params = (LinearLayout.LayoutParams) scrollview.getLayoutParams();
		layout_schedule = (LinearLayout) findViewById(R.id.layout_schedule);

		bt_one = (ImageButton) findViewById(R.id.bt_one);
		bt_one.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		plan_time_txt = (TextView) findViewById(R.id.plan_time_txt); // 计划工期
		node_name_txt = (TextView) findViewById(R.id.node_name_txt); // 当前节点

		favor_count = (TextView) findViewById(R.id.favor_count);
		comment_count = (TextView) findViewById(R.id.comment_count);

		interact_count = (TextView) findViewById(R.id.interact_count);

		layout_share = (LinearLayout) findViewById(R.id.layout_share);
		layout_share.setOnClickListener(this);

		layout_favor = (LinearLayout) findViewById(R.id.layout_favor);
		layout_favor.setOnClickListener(this);

		layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
		layout_comment.setOnClickListener(this);

		layout_interact = (LinearLayout) findViewById(R.id.layout_interact);

		layout_to_interact = (LinearLayout) findViewById(R.id.layout_to_interact);
		layout_to_interact.setOnClickListener(this);

		schedule_listview = (ListView) findViewById(R.id.schedule_listview);
		liveScheduleListAdapter = new LiveScheduleListAdapter(
				DecorationLiveDetailActivity.this);
		schedule_listview.setAdapter(liveScheduleListAdapter);

		schedule_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Tapping the row that is already selected does nothing, so the detail and
						// comment requests are not repeated for the same node.
						if (liveScheduleListAdapter.curPosition != position) {
							ConstructionProgress p = liveScheduleListAdapter
									.getItem(position);
							node_name_txt.setText(p.getNode_name());
							schedule_id = p.getSchedule_id();
							// Closes the side panel the same way showSchedule() does; isScheduleClosed has
							// to match the panel's visibility or the next button press shows the
							// wrong state.
							layout_schedule.setVisibility(View.GONE);
							params.rightMargin = 0;
							scrollview.setLayoutParams(params);
							isScheduleClosed = true;
							// The new node has not been liked in this screen yet, so the local
							// like guard is cleared.
							favor_flag = false;
							request();
							requestInteract();
							// curPosition is updated after the requests start, and
							// notifyDataSetChanged makes the list redraw with the new selection.
							liveScheduleListAdapter.curPosition = position;
							liveScheduleListAdapter.notifyDataSetChanged();
						}
					}
				});

		listview = (ListViewForScrollView) findViewById(R.id.listview);
		adapter = new ScheduleDetailListAdapter(this, schedule_status, p_id,
				p_status, t_id);
		listview.setAdapter(adapter);

		interact_listview = (ListViewForScrollView) findViewById(R.id.interact_listview);
		interactAdapter = new ScheduleDetailCommentListAdapter(this);

		interact_listview.setAdapter(interactAdapter);

		text_title_id.setText("工地直播");

		// 监理
		tv_right = (TextView) findViewById(R.id.include_id).findViewById(
				R.id.text_area_id);
		tv_right.setOnClickListener(this);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("监理");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_one:
			showSchedule();
			break;
		case R.id.layout_share:
			// Comma-joined share parameters with a leading "2"; for example, t_id "7", p_id "12"
			// and schedule_id "30" give "2,7,12,30". A null schedule_id is written as the text
			// "null".
			String mparams = "2," + t_id + "," + p_id + "," + schedule_id;
			String desc = "来自家居助手的分享，强大的施工进度管理平台，让您随时随地查看您的装修进度";
			// share_Img_path is a static value shared across screens, so it is overwritten here
			// before the share screen starts.
			Global.share_Img_path = "";
			Intent it = new Intent(this, SharePlatformActivity.class);
			it.putExtra("mdesc", desc);
			it.putExtra("mparams", mparams);
			this.startActivity(it);
			break;
		case R.id.layout_favor:
			doFavorRequest();
			break;
		case R.id.layout_comment:
			Intent commentIntent = new Intent(DecorationLiveDetailActivity.this,NetFriendsCommentActivity.class);
			commentIntent.putExtra("schedule_id", schedule_id);
			startActivity(commentIntent);
			break;
		case R.id.layout_to_interact:
			Intent interactIntent = new Intent(DecorationLiveDetailActivity.this,ScheduleInteractActivity.class);
			interactIntent.putExtra("schedule_id", schedule_id);
			startActivity(interactIntent);
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.text_area_id:
			// 监理
			Intent reportIntent = new Intent(this,SupervisorReportActivity.class);
			reportIntent.putExtra("t_id", t_id);
			this.startActivity(reportIntent);
			break;	
		}

	}

	private void doFavorRequest() {
		// The like is checked only locally through favor_flag; the server is not asked whether
		// this node was already liked.
		if (favor_flag) {
			Toast.makeText(context, "您已经点过赞了", Toast.LENGTH_SHORT).show();
			return;
		}
		String url = "http://api.example/projectAction_addGoodPoint.action";

		final HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("schedule_id", schedule_id);

		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {

					}

					@Override
					public int excueHttpResponse(String httpResult) {

						try {
							favor_sm = ReflectUtil.copy(
									SimpleModel.class, new JSONObject(
											httpResult));

						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						// The result must equal Api.SUCCESS or be numeric text. For example, "401"
						// becomes 401, which afterTask passes to showResultToast.
						String result = favor_sm.getResult();
						return Api.SUCCESS.equals(result) ? 2000 : Integer
								.parseInt(result);
					}

					@Override
					public void afterTask(int result) {
						switch (result) {
						case 2000:
							Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT)
									.show();
							// The favor count is replaced with the response's data field rather
							// than incremented locally.
							favor_count.setText(favor_sm.getData());
							favor_flag = true;
							break;
						default:
							MyApplication.showResultToast(result,
									DecorationLiveDetailActivity.this);
							break;
						}

					}
				});

	}

	private void showSchedule() {

		if (isScheduleClosed) {
			layout_schedule.setVisibility(View.VISIBLE);
			// Opening the panel sets a -70 pixel right margin on the scroll view, and closing it
			// restores 0.
			params.rightMargin = -70;
			scrollview.setLayoutParams(params);
			isScheduleClosed = false;

		} else {
			layout_schedule.setVisibility(View.GONE);
			params.rightMargin = 0;
			scrollview.setLayoutParams(params);
			isScheduleClosed = true;

		}

	}
	
	 private void requestProgressList() {

			String url = "http://api.example/projectScheduleAction_getScheduleList.action";

			final HttpDatas httpDatas = new HttpDatas(
					url, true);

			httpDatas.putParam("p_id", p_id);
			// Lists the schedule nodes for p_id, with type fixed to "1".
			httpDatas.putParam("type", "1");

			NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
					new HttpAsyncTask.TaskCallBack() {

						@Override
						public void beforeTask() {

						}

						@Override
						public int excueHttpResponse(String httpResult) {

							try {
								constructionProgressList = ReflectUtil
										.copy(ConstructionProgressList.class,
												new JSONObject(httpResult));

							} catch (Exception e) {
								e.printStackTrace();
								return 500;
							}
							String result = constructionProgressList
									.getResult();
							return Api.SUCCESS.equals(result) ? 2000 : Integer
									.parseInt(result);
						}

						@Override
						public void afterTask(int result) {
							switch (result) {
							case 2000:
								// Only a non-empty list selects its first node and loads that
								// node's detail and comments. On an empty list, schedule_id keeps
								// its previous value and no follow-up requests are made.
								if (constructionProgressList != null && constructionProgressList.getData().size() >0) {
									node_name_txt.setText(constructionProgressList.getData().get(0).getNode_name());
									schedule_id = constructionProgressList.getData().get(0).getSchedule_id();
									request();
									requestInteract();
								}
								// The adapter gets the list even when it is empty, so the side
								// panel always reflects the latest response.
								liveScheduleListAdapter.setItems(constructionProgressList
												.getData());
								break;
							default:
								MyApplication.showResultToast(result,
										DecorationLiveDetailActivity.this);
								break;
							}

						}
					});
		}

	private void request() {
		 // With no node selected yet, no detail request is sent and the detail views keep their
		 // current contents.
		 if (!Utils.isEmpty(schedule_id)) {
			String url = "http://api.example/projectScheduleAction_getScheduleDetail.action";

			final HttpDatas httpDatas = new HttpDatas(
					url, true);

			httpDatas.putParam("schedule_id", schedule_id);

			NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
					new HttpAsyncTask.TaskCallBack() {

						@Override
						public void beforeTask() {

						}

						@Override
						public int excueHttpResponse(String httpResult) {
							try {
								scheduleDetail = ReflectUtil
										.copy(ScheduleDetail.class,
												new JSONObject(httpResult));

							} catch (Exception e) {
								e.printStackTrace();
								return 500;
							}
							String result = scheduleDetail.getResult();

							// Same result mapping as the other callbacks: success becomes 2000,
							// and any other result is parsed as a number.
							return Api.SUCCESS.equals(result) ? 2000 : Integer
									.parseInt(result);
						}

						@Override
						public void afterTask(int result) {
							switch (result) {
							case 2000:
								setData();
								break;
							default:
								MyApplication.showResultToast(result,
										DecorationLiveDetailActivity.this);
								break;
							}

						}
					});
		}
	}

	private void setData() {
		// scheduleDetail holds the last successful response, and setData is called only from
		// request's success branch.
		if (scheduleDetail != null) {

			ConstructionProgress standard = scheduleDetail.getData();

			// The adapter receives the node's standard items together with the schedule and node
			// ids those items belong to.
			adapter.setItems(standard.getStandard_list(),
					standard.getSchedule_id(), standard.getNode_id());

			title.setText(standard.getX_name() + " "
					+ standard.getHouse_type());

			// The planned period is shown as the start date, "至", then the end date; for example,
			// start "A" and end "B" give "A至B".
			plan_time_txt.setText(standard.getStart_date()
					+ "至" + standard.getEnd_date());

			// Like and comment counts come from the detail response and overwrite any count
			// written earlier by a like.
			favor_count.setText(standard.getPraise_count());
			comment_count.setText(standard.getComment_count());

		}
	}

	private void requestInteract() {
		
		String url = "http://api.example/projectScheduleAction_getScheduleCommentList.action";

		final HttpDatas httpDatas = new HttpDatas(
				url, true);

		// Unlike request, this call does not check schedule_id before sending it.
		httpDatas.putParam("schedule_id", schedule_id);
		httpDatas.putParam("user_type", "1");
		// Page 1 with page size 1 asks for a single preview entry, while the header shows the
		// total from all_count.
		httpDatas.putParam("page", "1");
		httpDatas.putParam("pagesize", "1");

		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {

					}

					@Override
					public int excueHttpResponse(String httpResult) {

						try {
							scheduleDetailComment = ReflectUtil.copy(
											ScheduleDetailComment.class,
											new JSONObject(httpResult));

						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String result = scheduleDetailComment.getResult();
						return Api.SUCCESS.equals(result) ? 2000 : Integer
								.parseInt(result);
					}

					@Override
					public void afterTask(int result) {
						switch (result) {
						case 2000:
							// The total is shown in parentheses; for example, an all_count of 5
							// gives "(5)".
							interact_count.setText("("
									+ scheduleDetailComment.getData()
											.getAll_count() + ")");
							commentCount = scheduleDetailComment.getData().getComment_list()
									.size();
							// This code only ever sets layout_interact to VISIBLE; nothing here
							// hides it again when a later node has no comments.
							if (commentCount > 0)
								layout_interact.setVisibility(View.VISIBLE);
							// The adapter is refilled on every successful call, so the preview
							// always shows the most recently selected node.
							interactAdapter.setItems(scheduleDetailComment
									.getData().getComment_list());
							break;
						default:
							MyApplication.showResultToast(result,
									DecorationLiveDetailActivity.this);
							break;
						}

					}
				});
	}

}
