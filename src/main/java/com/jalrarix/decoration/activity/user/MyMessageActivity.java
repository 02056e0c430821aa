/*
 * Shows the user's messages in a pull-to-refresh list, 12 per page, and opens a message's detail
 * on tap. The list is loaded in onResume rather than onCreate. Pull-down reloads page 1 and
 * pull-up appends the next page. requestMessage parses the reply into messageList, and afterTask
 * merges its rows into mList, which the adapter shows. Leaving through the title back button or
 * the back key sets RESULT_CODE as the result before finishing.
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
import com.jalrarix.decoration.adapter.MyMessageListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.Message;
import com.jalrarix.decoration.model.MessageList;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息
 * 
 *
 */
public class MyMessageActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Result code set on both exit paths, so the caller can tell this screen closed.
	 */
	public static final int RESULT_CODE = 546;
	
	private TextView text_title_id;
	private ImageView back_btn;
	private PullToRefreshListView message_listview;
	private MyMessageListAdapter adapter;
	private MessageList messageList;
	/**
	 * All loaded messages across pages; it is cleared only by a successful refresh.
	 */
	private List<Message> mList = new ArrayList<Message>();
	/**
	 * Shared by onResume, the refresh listeners and afterTask; it tracks the last page asked for.
	 */
	public int pageNum = 1;
	public int dataCount;

	private View eView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message);
		// Logs the "ymex" extra; nothing else here reads it.
		LogUtil.i(getIntent().getStringExtra("ymex"));
		// initView creates the adapter and the empty view that the request in onResume relies on.
		initView();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Runs on every resume, so coming back from a message detail reloads the list from page 1.
		pageNum = 1;
		// Turns pull-up back on in case an earlier short page switched it off.
		message_listview.setMode(PullToRefreshBase.Mode.BOTH);
		requestMessage(pageNum, true);
	}
	
	private void initView(){    
		eView = Finder.inflate(this, R.layout.view_empty); 
		text_title_id = (TextView) findViewById(R.id.text_title_id);
		text_title_id.setText("我的消息");
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		message_listview = (PullToRefreshListView) findViewById(R.id.message_listview);
		adapter = new MyMessageListAdapter(this);
		message_listview.setAdapter(adapter);
		message_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				// Resets the mode for the same reason as onResume.
				message_listview.setMode(PullToRefreshBase.Mode.BOTH);
				requestMessage(pageNum, true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up loads the next page and appends it to mList; a failed load steps back.
				pageNum++;
				requestMessage(pageNum, false);
			}
			
		});
		
		message_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position includes the refreshable list's header row, so one is subtracted to
				// index the adapter.
				Message m = (Message) adapter.getItem(position - 1);
				Intent intent = new Intent(MyMessageActivity.this, MyMessageDetailActivity.class);
				// Only the message id is passed; the detail screen fetches the content itself.
				intent.putExtra("m_id", m.getM_id());
				startActivity(intent);
			}
		});
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			setResult(RESULT_CODE);
			finish();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Sets the same result as the title button, so both exits report alike.
		setResult(RESULT_CODE);
		finish();
	}
	
	private void requestMessage(int page, final boolean isRefresh){
		String url = "https://api.decoration.example/messageAction_getList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		// type is fixed at "1" for every request from this screen.
		httpDatas.putParam("type", "1");
		httpDatas.putParam("page", String.valueOf(page));
		// This 12 must agree with the short-page check in afterTask.
		httpDatas.putParam("pagesize", String.valueOf(12));
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {
						
					}

					@Override
					public int excueHttpResponse(String response) {
						try {
							// A parse failure returns 500 and skips the result check.
							messageList = ReflectUtil.copy(MessageList.class, new JSONObject(response));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String result = messageList.getResult();
						// Non-success result strings are parsed as the numeric code passed to
						// showResultToast.
						return Api.SUCCESS.equals(result) ? 2000 : Integer
								.parseInt(result);
					}

					@Override
					public void afterTask(int resultCode) {
						// Runs before the switch, so the spinner stops on both success and
						// failure.
						message_listview.onRefreshComplete();
						message_listview.setEmptyView(eView);
						switch (resultCode) {
						case 2000:
							// dataCount holds the row count of this page only, for example 12 on a full
							// page.
							dataCount =  messageList.getData().size();
							// On refresh the old rows are dropped and the empty view follows this
							// page's count; appended pages never change it.
							if (isRefresh){
								mList.clear();
								if (dataCount > 0){
									eView.setVisibility(View.GONE);
								}else{
									eView.setVisibility(View.VISIBLE);
								}
							}
							for (int i = 0; i < dataCount; i++) {
								mList.add(messageList.getData().get(i));
							}
							// a short page means there is nothing more to load
							if (dataCount != 12) {
								// For example, a 5-row page switches off pull-up until the next
								// pull-down or resume.
								message_listview
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							adapter.setItems(mList);
							break;
						default:
							// A failed pull-up gives back its page: pageNum goes from 3 back to 2,
							// so the same page is retried. A failed refresh keeps mList as it was.
							if (!isRefresh) {
								pageNum--;
							}
							MyApplication.showResultToast(resultCode, MyMessageActivity.this);
							break;
						}
						
					}
				});
	}

	

}
