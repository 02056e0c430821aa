/*
 * Shows paged comments for one schedule, identified by the "schedule_id" extra, and lets a
 * logged-in user post a new one. Both server calls go through NetUtils.sendRequest. Its callback
 * first parses the reply into the shared field list and maps it to a code, 2000 meaning success,
 * and afterTask then acts on that code. Pulling down reloads page 1 and replaces cList, while
 * pulling up requests the next page of 12 and appends it. A successful post reopens this screen
 * with the same id and closes the current one, so the list loads again from page 1.
 */
package com.jalrarix.decoration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.user.LoginActivity;
import com.jalrarix.decoration.adapter.NetFriendsCommentListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.Comment;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.ScheduleDetailComment;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 网友评论页面
 * 
 */
public class NetFriendsCommentActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView back_btn;
	private TextView btn_comment;
	private TextView comment_count;
	private TextView text_title_id;
	
	private PullToRefreshListView comment_listview;
	private NetFriendsCommentListAdapter adapter;

	/**
	 * Last parsed server reply. Each excueHttpResponse overwrites it and the matching afterTask
	 * reads it, so both request kinds share it.
	 */
	private ScheduleDetailComment list;
	/**
	 * All comments loaded so far across pages; after each successful load, the whole list is
	 * passed to the adapter.
	 */
	private List<Comment> cList = new ArrayList<Comment>();
	
	private String schedule_id;
	
	private EditText content_txt;

	/**
	 * Item count of the latest page, compared with the page size 12 to decide whether more pages
	 * may follow.
	 */
	public int commentListSize;
	/**
	 * Page last requested, starting at 1. Pull-up raises it before the request, and a failed
	 * load-more lowers it again.
	 */
	public int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_friends_comment);
		schedule_id=getIntent().getStringExtra("schedule_id");
		initView();
		requestComment(pageNum, true);
	}

	private void initView() {
		text_title_id = (TextView) findViewById(R.id.text_title_id);
		text_title_id.setText("网友评论");

		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		
		content_txt = (EditText) findViewById(R.id.content_txt);

		btn_comment = (TextView) findViewById(R.id.btn_comment);
		btn_comment.setOnClickListener(this);

		comment_count = (TextView) findViewById(R.id.comment_count);

		comment_listview = (PullToRefreshListView) findViewById(R.id.comment_listview);
		adapter = new NetFriendsCommentListAdapter(this);
		comment_listview.setAdapter(adapter);
		comment_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						pageNum = 1;
						// Switching back to BOTH turns pull-up on again, which a short last page
						// may have turned off.
						comment_listview.setMode(PullToRefreshBase.Mode.BOTH);
						requestComment(pageNum, true);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						pageNum++;
						requestComment(pageNum, false);

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.btn_comment:
			submitComment();
			break;
		default:
			break;
		}
	}

	private void submitComment() {
		// Without a logged-in user, the text stays in the field and the login screen opens; the
		// user must tap send again after returning.
		if(Global.user==null){
			Intent intent=new Intent(this,LoginActivity.class);
			startActivity(intent);
			
		}else{
			String c_content=content_txt.getText().toString();
			// Empty text is rejected with a toast and no request is sent.
			if(Utils.isEmpty(c_content)){
				Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
			}else{
				String url = "http://jk.decor-app.example/projectAction_addDiaryComment.action";
				HttpDatas httpDatas = new HttpDatas(url, true);
				httpDatas.putParam("schedule_id", schedule_id);
				httpDatas.putParam("u_id", Global.user.getU_id());
				httpDatas.putParam("c_content", c_content);
				NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {}
					@Override
					public int excueHttpResponse(String json) {
						try {
							// A parse failure maps to code 500. Otherwise the result string
							// becomes 2000 when it equals Api.SUCCESS and is read as a numeric
							// code in every other case.
							list = ReflectUtil.copy(ScheduleDetailComment.class, new JSONObject(json));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String result = list.getResult();
						return Api.SUCCESS.equals(result) ? 2000 : Integer.parseInt(result);
					}

					@Override
					public void afterTask(int resultCode) {
						switch (resultCode) {
						case 2000:
							Toast.makeText(context, "评论成功",
									Toast.LENGTH_SHORT).show();
							// Reopening this activity, rather than adding the new comment locally,
							// reloads the list and count from page 1; finish removes the old copy
							// from the back stack.
							Intent intent=new Intent(NetFriendsCommentActivity.this,NetFriendsCommentActivity.class);
							intent.putExtra("schedule_id", schedule_id);
							startActivity(intent);
							finish();
							break;
						default:
							MyApplication.showResultToast(resultCode,
									NetFriendsCommentActivity.this);
							break;
						}
					}
				});
			}
		}
	}  
	
	private void requestComment(int page,final boolean isRefresh) { // 显示正在加载框
		String url = "http://jk.decor-app.example/commentAction_getDiaryCommentList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("schedule_id", schedule_id);
		httpDatas.putParam("page", String.valueOf(page));
		// The page size here must match the 12 that afterTask checks against to detect the last
		// page.
		httpDatas.putParam("pagesize", String.valueOf(12));
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {}

					@Override
					public int excueHttpResponse(String json) {
						try {
							list = ReflectUtil.copy(ScheduleDetailComment.class, new JSONObject(json));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String result = list.getResult();
						return Api.SUCCESS.equals(result) ? 2000 : Integer.parseInt(result);
					}

					@Override
					public void afterTask(int resultCode) {
						// The pull spinner is stopped for every outcome, success or failure.
						comment_listview.onRefreshComplete();
						switch (resultCode) {
						case 2000:
							commentListSize=list.getData().getComment_list().size();
							comment_count.setText("("+list.getData().getAll_count()+")");
							if (isRefresh) {
								cList.clear();
							}
							for(int i=0;i<commentListSize;i++){
								cList.add(list.getData().getComment_list().get(i));
							}
							// A page with a size other than 12 is treated as the last, so only
							// pull-down stays enabled. With 30 comments, pages 1 and 2 return 12
							// each and page 3 returns 6, which switches the mode. With exactly 24
							// comments, page 3 returns 0 and has the same effect.
							if (commentListSize != 12) {
								comment_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							adapter.setItems(cList);
							break;
						default:
							// Only a failed load-more undoes its increment, so the next pull-up
							// asks for the same page again; a failed refresh leaves the current
							// list as it is.
							if (!isRefresh) {
								pageNum--;
							}
							MyApplication.showResultToast(resultCode,
									NetFriendsCommentActivity.this);
							break;
						}
					}
				});
	}
	
}
