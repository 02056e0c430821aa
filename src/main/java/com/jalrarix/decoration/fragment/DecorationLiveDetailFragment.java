/*
 * Shows one construction-schedule entry: a header with title, planned dates, praise and comment
 * counts, a list of standard items, and a short interaction-comment list. onCreate resolves the
 * ids, inflates the layout and wires the views, then posts a message to the fragment's own handler
 * if the tab position is 0. That handler starts two requests, comments first and detail second.
 * Each callback parses the response into a model, maps the result to a code where 2000 means
 * success, and then fills views and sets a flag so later messages skip data already loaded. Clicks
 * open the share, comment and interaction screens or send a one-time praise request.
 */
package com.jalrarix.decoration.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.NetFriendsCommentActivity;
import com.jalrarix.decoration.activity.ScheduleInteractActivity;
import com.jalrarix.decoration.activity.SharePlatformActivity;
import com.jalrarix.decoration.adapter.ScheduleDetailCommentListAdapter;
import com.jalrarix.decoration.adapter.ScheduleDetailListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.ConstructionProgress;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.ScheduleDetail;
import com.jalrarix.decoration.model.ScheduleDetailComment;
import com.jalrarix.decoration.model.SimpleModel;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.Utils;
import com.jalrarix.decoration.view.ListViewForScrollView;

public class DecorationLiveDetailFragment extends Fragment implements View.OnClickListener {

	private View mRootView;

	private ListViewForScrollView listview;

	private ListViewForScrollView interact_listview;

	private ScheduleDetailListAdapter adapter;
	private ScheduleDetailCommentListAdapter interactAdapter;

	private LinearLayout layout_share;
	private LinearLayout layout_favor;
	private LinearLayout layout_comment;

	private LinearLayout layout_interact;
	private LinearLayout layout_to_interact;

	private TextView comment_count;
	private TextView interact_count;
	private TextView favor_count;
	private TextView title;
	private TextView plan_time_txt;
	/**
	 * Set only after a successful praise request and held only in this instance, so a new instance
	 * of the fragment starts at false again.
	 */
	private boolean favor_flag = false;
	
	private String schedule_id;
	private String p_id;
	private String t_id;
	private String p_status;
	private String schedule_status;

	private ScheduleDetail scheduleDetail;
	private ScheduleDetailComment scheduleDetailComment;
	private SimpleModel favor_sm;
	
	/**
	 * Checked once in onCreate: at 0 the fragment loads at once, while any other value leaves
	 * loading until sendMessage is called.
	 */
	private int mTabPos = 0;
	/**
	 * Both flags turn true only in a success branch, so after a failed or skipped request the next
	 * sendMessage retries just that request.
	 */
	private boolean	IS_FILLDATA_DETAIL = false;
	private boolean IS_FILLDATA_ACTION = false;
	public void setTabPos(int mTabPos) {
		this.mTabPos = mTabPos;
	}
	public DecorationLiveDetailFragment() {
	}

	/**
	 * Both status fields are fixed to "3" rather than taken from the caller; initView passes them
	 * to the list adapter.
	 */
	public DecorationLiveDetailFragment(String pid, String tid, String id) {
		this();
		this.p_id = pid;
		this.t_id = tid;
		this.p_status = "3";
		this.schedule_status = "3";
		this.schedule_id = id;
		// Kept in the arguments too, so a fragment the system recreates keeps its ids.
		Bundle args = new Bundle();
		args.putString("p_id", pid);
		args.putString("t_id", tid);
		args.putString("id", id);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null p_id with arguments present means the no-argument constructor ran, so the ids
		// come from the bundle; the statuses are not stored there and get the same fixed "3".
		if (p_id == null && getArguments() != null) {
			p_id = getArguments().getString("p_id");
			t_id = getArguments().getString("t_id");
			schedule_id = getArguments().getString("id");
			p_status = "3";
			schedule_status = "3";
		}
		// The root view is built here rather than in onCreateView, so the views and adapters exist
		// before sendMessage runs and the response callbacks have targets to write to.
		mRootView = Finder.inflate(getActivity(),
				R.layout.decoration_live_detail_fragment);
		initView(mRootView);
		if(mTabPos == 0){
			sendMessage();
		}
	}
	/**
	 * Posts an empty message instead of calling the requests directly, so they run later when the
	 * handler's looper handles it.
	 */
	public void sendMessage(){
		Message message = handler.obtainMessage();
		message.sendToTarget();
	}
	/**
	 * Built at field initialisation with the no-argument Handler constructor, so it is bound to
	 * the looper of the thread that constructs the fragment.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(!IS_FILLDATA_ACTION){
			requestInteract(schedule_id);
			}
			if(!IS_FILLDATA_DETAIL){
			request(schedule_id);
			}
		};
	};
	
	private void initView(View view) {
		title = (TextView) view.findViewById(R.id.title);
		plan_time_txt = (TextView) view.findViewById(R.id.plan_time_txt);
		favor_count = (TextView) view.findViewById(R.id.favor_count);
		comment_count = (TextView) view.findViewById(R.id.comment_count);
		interact_count = (TextView) view.findViewById(R.id.interact_count);
		layout_share = (LinearLayout) view.findViewById(R.id.layout_share);
		layout_share.setOnClickListener(this);
		layout_favor = (LinearLayout) view.findViewById(R.id.layout_favor);
		layout_favor.setOnClickListener(this);
		layout_comment = (LinearLayout) view.findViewById(R.id.layout_comment);
		layout_comment.setOnClickListener(this);

		layout_interact = (LinearLayout) view
				.findViewById(R.id.layout_interact);
		layout_to_interact = (LinearLayout) view
				.findViewById(R.id.layout_to_interact);
		layout_to_interact.setOnClickListener(this);
		
		listview = (ListViewForScrollView) view.findViewById(R.id.listview);
		listview.setFocusable(false);

		// The adapter receives the id and status values as they are at this moment, so they must
		// already be resolved; onCreate does this before calling initView.
		adapter = new ScheduleDetailListAdapter(getActivity(),
				schedule_status, p_id, p_status, t_id);
		listview.setAdapter(adapter);

		interact_listview = (ListViewForScrollView) view
				.findViewById(R.id.interact_listview);
		interact_listview.setFocusable(false);
		interactAdapter = new ScheduleDetailCommentListAdapter(getActivity());
		interact_listview.setAdapter(interactAdapter);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The same mRootView is returned on every call, so it is first detached from any earlier
		// parent; removeAllViewsInLayout clears all of that parent's children without requesting a
		// new layout pass.
		ViewGroup vg = (ViewGroup) mRootView.getParent();
		if (null != vg) {
			vg.removeAllViewsInLayout();
		}
		return mRootView;
	}

	/**
	 * Written in the comment callback and read there only, to decide whether the interaction block
	 * becomes visible.
	 */
	private int commentListSize;

	@Override
	public void onClick(View v) {
		Intent it = null;
		switch (v.getId()) {
		case R.id.layout_share:
			// Comma-joined with a leading 2; for example t_id "7", p_id "12" and schedule_id "45"
			// give "2,7,12,45".
			String paramStr = "2," + t_id + "," + p_id + "," + schedule_id;
			String desc = "来自365装修宝的分享，强大的施工进度管理平台，让您随时随地查看您的装修进度";
			Global.share_Img_path = "";
			it = new Intent(getActivity(), SharePlatformActivity.class);
			it.putExtra("mdesc", desc);
			it.putExtra("mparams", paramStr);
			startActivity(it);
			break;
		case R.id.layout_favor:
			doFavorRequest();
			break;
		case R.id.layout_comment:
			Intent commentIntent = new Intent(getActivity(),
					NetFriendsCommentActivity.class);
			commentIntent.putExtra("schedule_id", this.schedule_id);
			startActivity(commentIntent);
			
			break;
		case R.id.layout_to_interact:
			Intent interactIntent = new Intent(getActivity(),
					ScheduleInteractActivity.class);
			interactIntent.putExtra("schedule_id", this.schedule_id);
			startActivity(interactIntent);
			break;
		}

	}


	private void requestInteract(String id) {
		String url = "http://api.example/projectScheduleAction_getScheduleCommentList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("schedule_id", id);
		httpDatas.putParam("user_type", "1");
		// Page 1 with page size 1 fetches at most one comment, while all_count still reports the
		// total, so the block previews a single entry.
		httpDatas.putParam("page", "1");
		httpDatas.putParam("pagesize", "1");
		NetUtils.sendRequest(httpDatas, getActivity(),
				Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {
					}

					@Override
					public int excueHttpResponse(String response) {
						try {
							scheduleDetailComment = ReflectUtil.copy(
									ScheduleDetailComment.class,
									new JSONObject(response));
						} catch (Exception e) {
							e.printStackTrace();
							// Any parse failure becomes code 500, which afterTask passes to
							// showResultToast like any other error code.
							return 500;
						}
						String str = scheduleDetailComment.getResult();
						// Api.SUCCESS maps to 2000, the one code afterTask treats as success; any
						// other result string is read as a number, so "403" becomes 403 and is
						// shown by showResultToast.
						return Api.SUCCESS.equals(str) ? 2000 : Integer
								.parseInt(str);
					}

					@Override
					public void afterTask(int code) {
						switch (code) {
						case 2000:
							// The total is wrapped in brackets, so an all_count of 5 shows as
							// "(5)".
							interact_count.setText("("
									+ scheduleDetailComment.getData()
											.getAll_count() + ")");
							commentListSize = scheduleDetailComment.getData().getComment_list().size();
							// Only ever switched to visible here and never hidden again, so an
							// empty list leaves the block in whatever state the layout gives it.
							if (commentListSize > 0) {
								layout_interact.setVisibility(View.VISIBLE);
							}
							interactAdapter.setItems(scheduleDetailComment
									.getData().getComment_list());
							IS_FILLDATA_ACTION = true;
							break;
						default:
							MyApplication.showResultToast(code,
									getActivity());
							break;
						}

					}
				});
	}

	// 进度首次加载
	private void request(String id) {
		// An empty id sends nothing, so IS_FILLDATA_DETAIL stays false and a later sendMessage
		// tries again.
		if (!Utils.isEmpty(id)) {
			String url = "http://api.example/projectScheduleAction_getScheduleDetail.action";
			HttpDatas httpDatas = new HttpDatas(url, true);
			httpDatas.putParam("schedule_id", id);
			NetUtils.sendRequest(httpDatas, getActivity(),
					Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {

						@Override
						public void beforeTask() {
						}

						@Override
						public int excueHttpResponse(String response) {
							try {
								scheduleDetail = ReflectUtil.copy(
										ScheduleDetail.class, new JSONObject(
												response));
							} catch (Exception e) {
								e.printStackTrace();
								return 500;
							}
							String str = scheduleDetail.getResult();
							return Api.SUCCESS.equals(str) ? 2000 : Integer
									.parseInt(str);
						}

						@Override
						public void afterTask(int code) {
							switch (code) {
							case 2000:
								// The views are filled before the flag is set, so the flag marks
								// data that is already on screen.
								setData();
								IS_FILLDATA_DETAIL = true;
								break;
							default:
								MyApplication.showResultToast(code,
										getActivity());
								break;
							}

						}
					});
		}
	}

	// 点赞
	private void doFavorRequest() {
		// Once a praise has succeeded, later taps only show a toast and send nothing.
		if(favor_flag){
			Toast.makeText(getActivity(), "您已经点过赞了", Toast.LENGTH_SHORT).show();
		}else{
			String url = "http://api.example/projectAction_addGoodPoint.action";
			HttpDatas httpDatas = new HttpDatas(url, true);
			httpDatas.putParam("schedule_id", this.schedule_id);
			NetUtils.sendRequest(httpDatas, getActivity(),
					Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {

						@Override
						public void beforeTask() {
						}

						@Override
						public int excueHttpResponse(String response) {
							try {
								favor_sm = ReflectUtil.copy(SimpleModel.class,
										new JSONObject(response));
							} catch (Exception e) {
								e.printStackTrace();
								return 500;
							}
							String str = favor_sm.getResult();
							return Api.SUCCESS.equals(str) ? 2000 : Integer
									.parseInt(str);
						}

						@Override
						public void afterTask(int code) {
							switch (code) {
							case 2000:
								Toast.makeText(getActivity(), "点赞成功", Toast.LENGTH_SHORT).show();
								// The count is replaced with the data string the praise response
								// returns, not incremented locally.
								favor_count.setText(favor_sm.getData());
								// Set only on success, so a failed praise can be retried with
								// another tap.
								favor_flag = true;
								break;
							default:
								MyApplication.showResultToast(code,
										getActivity());
								break;
							}

						}
					});
		}
		
	}

	private void setData() {
		// Guards against setData running before any detail has been parsed.
		if (scheduleDetail != null) {
			ConstructionProgress standard = scheduleDetail.getData();
			adapter.setItems(standard.getStandard_list(),
					standard.getSchedule_id(), standard.getNode_id());
			// Name and house type are joined by one space, so "A" and "B" show as "A B"; the
			// planned dates below are joined with "至" in the same way.
			title.setText(standard.getX_name() + " " + standard.getHouse_type());
			plan_time_txt.setText(standard.getStart_date() + "至"
					+ standard.getEnd_date());
			// The praise and comment counts come from the detail response; a later successful
			// praise overwrites favor_count with its own value.
			favor_count.setText(standard.getPraise_count());
			comment_count.setText(standard.getComment_count());
		}
	}

}
