/*
 * Shows system messages in a pull-to-refresh list, fetched from the server in pages of twelve.
 * Pulling the header resets mPage and reloads; pulling the footer advances mPage and loads the
 * next page; onResume also resets and reloads. Every request uses code 15. A reply whose result is
 * "1" is mapped into mSysMessageBean, and the handler then replaces the list when on page 1 or
 * appends to it otherwise. A rejected or unparsable reply goes through onRequestFailure, which
 * steps the page back and ends the refresh animation.
 */
package com.jalrarix.decoration.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.adapter.SystemListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.Page;
import com.jalrarix.decoration.entity.SysMessageBean;
import com.jalrarix.decoration.http.BaseAsyncHttpActivity;
import com.jalrarix.decoration.http.HttpMethod;
import com.jalrarix.decoration.jsonparse.JSONException;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.pulltorefresh.PullToRefreshBase;
import com.jalrarix.decoration.pulltorefresh.PullToRefreshListView;
import com.jalrarix.decoration.utils.ActivityUtil;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.ReflectException;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.TimeUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class SystemMsgActivity extends BaseAsyncHttpActivity implements
		View.OnClickListener {

	private PullToRefreshListView mPullToRefreshListView;
	private TextView tv_include_title;
	private TextView tv_right;
	private ImageView iv_back_btn;

	private SystemListAdapter mSystemListAdapter;
	private SysMessageBean mSysMessageBean;
	/**
	 * currentPage decides which page doRequset asks for. When the reply arrives, it also decides
	 * whether that reply replaces or extends the list.
	 */
	private Page mPage;

	private MyApplication mMyApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast is needed for getLoginUser, which doRequset reads on every request.
		mMyApplication = (MyApplication) getApplication();
		setContentView(R.layout.activity_sysmsg_list);

		this.initView();
		this.initData();
		this.initListener();
		// onResume runs right after onCreate and also resets the page and calls doRequset, so
		// opening the screen sends this request twice.
		this.doRequset();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.onBackPressed();
			break;
		default:
			break;
		}

	}

	@Override
	protected void initView() {

		tv_include_title = (TextView) this.findViewById(R.id.include_id)
				.findViewById(R.id.text_title_id);
		tv_right = (TextView) this.findViewById(R.id.include_id).findViewById(
				R.id.text_area_id);
		iv_back_btn = (ImageView) this.findViewById(R.id.include_id)
				.findViewById(R.id.back_btn);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_view);

	}

	@Override
	protected void initData() {

		mPage = new Page();
		mSysMessageBean = new SysMessageBean();

		tv_right.setVisibility(View.INVISIBLE);
		tv_include_title.setText(R.string.my_info);

		mSystemListAdapter = new SystemListAdapter(this);

		mPullToRefreshListView.setAdapter(mSystemListAdapter);

		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onHeaderRefresh() {
						LogUtil.e("list列表", "刷新");
						mPage.resetPageState();
						doRequset();
					}

					@Override
					public void onFooterRefresh() {
						LogUtil.e("list列表", "刷新");
						mPage.nextValid();
						doRequset();
					}
				});

		mPullToRefreshListView.setFooterViewVisible(View.VISIBLE);

	}

	@Override
	protected void initListener() {

		iv_back_btn.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		mPage.resetPageState();
		this.doRequset();
		// This runs before any reply to the request just sent, so it only redraws the current
		// contents.
		mSystemListAdapter.notifyDataSetChanged();
		super.onResume();
	}

	/**
	 * The handler is created as a field on the main thread, so handleMessage runs there and may
	 * touch the adapter and list view. Message 1 replaces the list and message 2 appends to it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {

			case 1:
				mSystemListAdapter.clear();
				mSystemListAdapter.addAll(mSysMessageBean.getData());
				mSystemListAdapter.notifyDataSetChanged();
				// Only a full reload passes a timestamp, and it is in seconds:
				// System.currentTimeMillis() / 1000 turns 5,250 ms into 5.
				mPullToRefreshListView.onRefreshComplete(TimeUtil
						.toDateAndTime(System.currentTimeMillis() / 1000));
				LogUtil.e("页数：：：", "" + mPage.currentPage);
				break;
			case 2:
				// Appends without clearing, so this page's items follow the ones already shown.
				mSystemListAdapter.addAll(mSysMessageBean.getData());
				mSystemListAdapter.notifyDataSetChanged();
				mPullToRefreshListView.onRefreshComplete();
				LogUtil.e("页数：：：", "" + mPage.currentPage);
				break;
			default:
				break;
			}
		};

	};

	@Override
	public void onRequestSuccess(int requestCode, int statusCode,
			Header[] headers, String body) {

		switch (requestCode) {
		case 15:
			try {
				String result = new JSONObject(body).get("result").toString();
				String msg = new JSONObject(body).get("msg").toString();
				if (result.equals("1")) {
					LogUtil.e("------------------------------", body);

					LogUtil.e("------------------------------", result);

					LogUtil.e("------------------------------", msg);

					// Only the old bean's class is used, and the field is then replaced. After a
					// failed reply, the field still holds the last successful page's data.
					mSysMessageBean = ReflectUtil.copy(
							mSysMessageBean.getClass(), new JSONObject(body));

				} else {// 返回结果不为1时

					ActivityUtil.showToast(SystemMsgActivity.this, msg);
					// Calling onRequestFailure here and in the catch blocks undoes the page step
					// and stops the refresh indicator. The break then skips the handler message,
					// so the list keeps its current rows.
					onRequestFailure(requestCode, statusCode, headers, body);
					break;
				}
			} catch (ReflectException e) {
				e.printStackTrace();
				onRequestFailure(requestCode, statusCode, headers, body);
				break;
			} catch (JSONException e) {
				e.printStackTrace();
				onRequestFailure(requestCode, statusCode, headers, body);
				break;
			}
			if (mPage.currentPage == 1) {
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(2);
			}
			break;
		}
	}

	@Override
	public void onRequestFailure(int requestCode, int statusCode,
			Header[] headers, String body) {
		// A page that fails to load is asked for again by the next pull-up.
		if (mPage.currentPage > 1) {
			// For example, a failed load of page 3 sets currentPage back to 2; page 1 is never
			// lowered to 0.
			mPage.currentPage--;
		}
		mPullToRefreshListView.onRefreshComplete();
	}

	@Override
	protected void doRequset() {
		RequestParams requestParams = new RequestParams();
		// getLoginUser is used without a null check, so this screen expects a logged-in user.
		requestParams.add("u_id", mMyApplication.getLoginUser().getU_id());
		requestParams.add("type", "1");
		requestParams.add("page", String.valueOf(mPage.currentPage));
		// Each request asks for 12 messages from page currentPage, with type fixed at "1".
		requestParams.add("pagesize", "12");

		// 15 is the code onRequestSuccess switches on to recognise this reply.
		mAsyncHttpControl.addAsyncHttpRquest(15,
				"http://api.example/messageAction_getList.action", HttpMethod.POST,
				requestParams);

	}

}
