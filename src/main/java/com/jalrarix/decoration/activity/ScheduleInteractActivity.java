/*
 * Shows the paged list of owner comments for one schedule, 12 to a page, with pull-down to reload
 * and pull-up to load the next page. Both gestures share pageNum: pull-down resets it to 1 and
 * re-enables both pull directions, pull-up advances it, and a failed load-more steps it back so
 * the next pull asks for the same page again. Every response goes through requestInteract, whose
 * callback either replaces or extends cList before handing it to the adapter. The header count
 * shows the server's total, not the number of loaded rows.
 */
package com.jalrarix.decoration.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.adapter.ScheduleDetailCommentListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.Comment;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.ScheduleDetailComment;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *施工相关业主互动
 */
public class ScheduleInteractActivity extends BaseActivity  implements View.OnClickListener{
	private TextView text_title_id,interact_count;
	private ImageView back_btn;
	private ScheduleDetailComment scheduleDetailComment;
	private ScheduleDetailCommentListAdapter interactAdapter;
	private PullToRefreshListView interact_listview;
	private List<Comment> cList=new ArrayList<Comment>();
	private String schedule_id;
	/**
	 * Last page requested, so a pull-up asks for pageNum + 1.
	 */
	public int pageNum=1;
	/**
	 * Number of comments in the most recent page only, not the running total.
	 */
	public int commentCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_interact);
		schedule_id= getIntent().getStringExtra("schedule_id");
		initView();
		requestInteract(pageNum,true);
	}
	private void initView() {
		text_title_id=(TextView)findViewById(R.id.text_title_id);
		text_title_id.setText("业主互动");
		back_btn=(ImageView)findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		interact_count=(TextView)findViewById(R.id.interact_count);
		interact_listview=(PullToRefreshListView)findViewById(R.id.interact_listview);
		interactAdapter=new ScheduleDetailCommentListAdapter(this);
		interact_listview.setAdapter(interactAdapter);
		interact_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum =1;
				// Reopens pull-up, which an earlier short page may have switched off.
				interact_listview.setMode(PullToRefreshBase.Mode.BOTH);
				requestInteract(pageNum,true);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum++;
				requestInteract(pageNum,false);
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
	private void requestInteract(int page,final boolean isRefresh) {
		String url="http://jk.decoration.example/projectScheduleAction_getScheduleCommentList.action";
		HttpDatas httpDatas = new HttpDatas(url,true);
		httpDatas.putParam("schedule_id", schedule_id);
		httpDatas.putParam("user_type", "1");
		httpDatas.putParam("page", String.valueOf(page));
		// Page size must match the 12 compared in afterTask, or the end-of-list test would not
		// detect the last page.
		httpDatas.putParam("pagesize", String.valueOf(12));
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {
			@Override
			public void beforeTask() {
			}
			@Override
			public int excueHttpResponse(String response) {
				try {
					scheduleDetailComment=ReflectUtil.copy(ScheduleDetailComment.class,
							new JSONObject(response));
				} catch (Exception e) {
					e.printStackTrace();
					return 500;
				}
				String result=scheduleDetailComment.getResult();
				return Api.SUCCESS.equals(result) ? 2000 : Integer.parseInt(result);
			}
			@Override
			public void afterTask(int code) {
				// Stops the pull indicator after both success and failure.
				interact_listview.onRefreshComplete();
				switch (code) {
				case 2000:
					commentCount=scheduleDetailComment.getData().getComment_list().size();
					interact_count.setText("("+scheduleDetailComment.getData().getAll_count()+")");
					// A refresh replaces the list; a load-more appends to it.
					if(isRefresh) cList.clear();
					for(int i=0;i<commentCount;i++){
						cList.add(scheduleDetailComment.getData().getComment_list().get(i));
					}
					// a short page means there is nothing more to load
					if(commentCount!=12){
						// Example: 30 comments load as pages of 12, 12 and 6, and the third page's
						// 6 switches the list to pull-down only.
						interact_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					interactAdapter.setItems(cList);
					break;

				default:
					// Undoes the pageNum++ from the failed pull-up so a retry reloads that page; a
					// failed refresh keeps page 1.
					if (!isRefresh) {
						pageNum--;
					}
					MyApplication.showResultToast(code, ScheduleInteractActivity.this);
					break;
				}
			}
		});
	}
}
