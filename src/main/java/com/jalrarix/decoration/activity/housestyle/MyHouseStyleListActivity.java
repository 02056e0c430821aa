/*
 * Shows a paged, pull-to-refresh list of floor plans for the estate whose id, name and area name
 * arrive as intent extras, and opens the upload screen with those same extras. onCreate reads the
 * extras, builds the views and requests page 1. Pulling down resets pageNum to 1 and re-enables
 * both pull directions, while pulling up increments pageNum first. The request callback parses the
 * response into mMyHouseStyleListBean, which afterTask then reads to fill hList for the adapter.
 * An empty first page jumps straight to the upload screen and closes this one.
 */
package com.jalrarix.decoration.activity.housestyle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.adapter.MyHouseStyleListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.HouseStyleBeanData;
import com.jalrarix.decoration.entity.MyHouseStyleListBean;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

public class MyHouseStyleListActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView iv_back_btn;
	private TextView tv_include_title, tv_right;
	private PullToRefreshListView mPullToRefreshListView;
	private List<HouseStyleBeanData> hList = new ArrayList<HouseStyleBeanData>();
	private MyHouseStyleListAdapter mMyHouseStyleListAdapter;
	private MyHouseStyleListBean mMyHouseStyleListBean;
	/**
	 * Last requested page, 1-based; a load-more raises it before the request and the failure
	 * branch lowers it again, so a failed page is asked for again on the next pull-up.
	 */
	public int pageNum = 1;
	/**
	 * Row count of the last successful page; any value other than the page size of 12 is taken to
	 * mean there are no further pages.
	 */
	public int dataSize;
	/**
	 * Forwarded unchanged to the upload screen; strId is also sent as the x_id query parameter.
	 */
	private String strId = "", strName = "", straName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhousestyle_list);
		Intent intent = getIntent();
		strId = intent.getStringExtra("x_id");
		strName = intent.getStringExtra("x_name");
		straName = intent.getStringExtra("a_name");
		initView();
		// The first load counts as a refresh, so it replaces rows rather than appending.
		request(pageNum, true);
	}

	private void initView() {
		tv_include_title = (TextView) findViewById(R.id.include_id)
				.findViewById(R.id.text_title_id);
		tv_right = (TextView) findViewById(R.id.include_id).findViewById(
				R.id.text_area_id);
		iv_back_btn = (ImageView) findViewById(R.id.include_id).findViewById(
				R.id.back_btn);

		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("上传户型");

		iv_back_btn.setOnClickListener(this);
		tv_right.setOnClickListener(this);

		tv_include_title.setText(R.string.my_housestyle);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.myhouse_style_list_view);
		mMyHouseStyleListAdapter = new MyHouseStyleListAdapter(this);
		mPullToRefreshListView.setAdapter(mMyHouseStyleListAdapter);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageNum = 1;
						// Restores pull-up, which an earlier short page may have switched off.
						mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						request(pageNum, true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageNum++;
						request(pageNum, false);
					}

				});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		case R.id.text_area_id:
			// Flag 2 keeps this list open beneath the upload screen, so pressing back returns
			// here.
			uploadHouseStyle(2);
			break;

		default:
			break;
		}

	}

	/**
	 * @param flag
	 *            ：1时打开上传户型页面后结束当前activity
	 * */
	private void uploadHouseStyle(int flag) {
		Intent intent = new Intent(context, HouseStyleCommitActivity.class);
		intent.putExtra("x_id", strId);
		intent.putExtra("x_name", strName);
		intent.putExtra("a_name", straName);
		startActivity(intent);
		// Only flag 1 closes the list; afterTask uses it when page 1 is empty, so leaving the
		// upload screen does not land on an empty list.
		if (1 == flag) {
			finish();
		}
	}

	private void request(final int page, final boolean isRefresh) {
		String url = "http://api.decor.example/houseAction_getHouseTypeAndSpaceList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("x_id", strId + "");// xiaoquid
		httpDatas.putParam("page", page + "");
		// Must stay in step with the 12 that afterTask compares dataSize against.
		httpDatas.putParam("pagesize", 12 + "");
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {
					}

					@Override
					public int excueHttpResponse(String response) {
						try {
							mMyHouseStyleListBean = ReflectUtil
									.copy(MyHouseStyleListBean.class,
											new JSONObject(response));
						} catch (Exception e) {
							e.printStackTrace();
							// Any parse failure becomes code 500, which afterTask handles in its
							// default branch with a toast.
							return 500;
						}
						String result = mMyHouseStyleListBean.getResult();
						// A success result maps to 2000; any other result string is read as a
						// numeric error code.
						return Api.SUCCESS.equals(result) ? 2000 : Integer
								.parseInt(result);
					}

					@Override
					public void afterTask(int resultCode) {
						// Stops the refresh indicator before the result is checked, so it ends on
						// success and failure alike.
						mPullToRefreshListView.onRefreshComplete();
						switch (resultCode) {
						case 2000:
							dataSize = mMyHouseStyleListBean.getData().size();
							// Only a refresh empties the list; a load-more appends to what is
							// already shown.
							if (isRefresh)
								hList.clear();
							// On page 1 with no rows the method returns before the adapter is
							// updated, because this screen is being replaced.
							if (page == 1 && dataSize == 0) {
								// 没有户型时直接进入上传户型页面
								uploadHouseStyle(1);
								return;
							}
							for (int i = 0; i < dataSize; i++) {
								HouseStyleBeanData hsb = mMyHouseStyleListBean
										.getData().get(i);
								hList.add(hsb);
							}
							// For example, 12 rows keep pull-up enabled, while 7 rows switch to
							// pull-from-start only; a last page of exactly 12 rows leaves pull-up
							// on until the next pull returns 0 rows.
							if (dataSize != 12) {
								mPullToRefreshListView
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							mMyHouseStyleListAdapter.setItems(hList);
							break;
						default:
							if (!isRefresh) {
								// Only a failed load-more undoes its increment; a failed refresh
								// keeps pageNum at 1 and leaves the old rows on screen.
								pageNum--;
							}
							MyApplication.showResultToast(resultCode,
									MyHouseStyleListActivity.this);
							break;
						}
					}

				});
	}

}
