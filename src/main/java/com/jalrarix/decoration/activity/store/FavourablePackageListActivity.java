/*
 * Shows a paged list of packages from the server, 12 per page, ordered by the sort key p_sort.
 * Opening the screen, pulling down or changing the sort reloads page 1 and replaces the list.
 * Pulling up requests the next page and appends it. pageNum, list and the pull mode are shared
 * between the listeners and the request callback. A page shorter than 12 switches the list to
 * pull-down only, and any reload switches it back to both directions.
 */
package com.jalrarix.decoration.activity.store;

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
import com.jalrarix.decoration.adapter.FavourablePackageListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.FavourablePackage;
import com.jalrarix.decoration.model.FavourablePackageList;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

public class FavourablePackageListActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView back_btn;
	private TextView tv_include_title;
	private TextView default_ranking, sales_ranking, price_ranking;
	private PullToRefreshListView favourable_listview;
	private TextView no_data_txt;
	
	private FavourablePackageListAdapter adapter;
	/**
	 * Holds every page loaded since the last refresh; the whole list is handed to the adapter
	 * after each successful load.
	 */
	private List<FavourablePackage> list = new ArrayList<FavourablePackage>();
	/**
	 * Size of the last page received, compared with the page size to decide whether more can be
	 * loaded.
	 */
	public int dataSize;
	/**
	 * The page most recently requested. It is raised before a load-more request and lowered again
	 * if that request fails.
	 */
	public int pageNum = 1;
	private FavourablePackageList gList;
	/**
	 * Sort key sent with each request; it starts at "1", the default order.
	 */
	private String p_sort = "1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.favourable_package_list);
		initView();
		requestData(pageNum, true);
	}

	private void initView() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		tv_include_title = (TextView) findViewById(R.id.include_id)
				.findViewById(R.id.text_title_id);
		tv_include_title.setText("优惠包");
		default_ranking = (TextView) findViewById(R.id.default_ranking);
		default_ranking.setOnClickListener(this);
		sales_ranking = (TextView) findViewById(R.id.sales_ranking);
		sales_ranking.setOnClickListener(this);
		price_ranking = (TextView) findViewById(R.id.price_ranking);
		price_ranking.setOnClickListener(this);
		favourable_listview = (PullToRefreshListView) this
				.findViewById(R.id.favourable_listview);
		adapter = new FavourablePackageListAdapter(this);
		favourable_listview.setAdapter(adapter);
		 
		no_data_txt = (TextView) this.findViewById(R.id.no_data_txt);
		favourable_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageNum = 1;
						// Re-enables pull-up in case a short page had turned it off.
						favourable_listview.setMode(PullToRefreshBase.Mode.BOTH);
						requestData(pageNum, true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Increments before the request, so a successful load leaves pageNum on
						// the page just shown.
						pageNum++;
						requestData(pageNum, false);
					}
				});

		favourable_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			 
			}
			 
		});
	}

	@Override  
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.default_ranking :
			// A sort only reloads when it differs from the current one. It resets to page 1 and
			// both pull directions, and replaces the list.
			if (!"1".equals(p_sort)) {
				p_sort = "1";
				pageNum = 1;
				favourable_listview.setMode(PullToRefreshBase.Mode.BOTH);
				requestData(pageNum, true);
			}
			break;
		case R.id.sales_ranking :
			if (!"2".equals(p_sort)) {
				p_sort = "2";
				pageNum = 1;
				favourable_listview.setMode(PullToRefreshBase.Mode.BOTH);
				requestData(pageNum, true);
			}
			break;
		case R.id.price_ranking :
			if (!"3".equals(p_sort)) {
				p_sort = "3";
				pageNum = 1;
				favourable_listview.setMode(PullToRefreshBase.Mode.BOTH);
				requestData(pageNum, true);
			}
			break;
		case R.id.new_ranking :
			if (!"4".equals(p_sort)) {
				p_sort = "4";
				pageNum = 1;
				favourable_listview.setMode(PullToRefreshBase.Mode.BOTH);
				requestData(pageNum, true);
			}
			break;
		case R.id.back_btn : 
			finish();
			break;
		default :
			break;
		}
		
	}

	private void requestData(int page, final boolean isRefresh) {
		String url = "http://api.example/shopPackageAction_getPackageList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("p_sort", p_sort);
		httpDatas.putParam("page", String.valueOf(page));
		// Must stay equal to the 12 used in afterTask, or a full page would be taken as the last
		// one.
		httpDatas.putParam("pagesize", String.valueOf(12));
		NetUtils.sendRequest(httpDatas, this,Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {

					}

					@Override
					public int excueHttpResponse(String response) {
						try {
							gList = ReflectUtil
									.copy(FavourablePackageList.class,
											new JSONObject(response));
						} catch (Exception e) {
							e.printStackTrace();
							// Parse failures map to 500; success maps to 2000, otherwise the
							// server's numeric result is passed on.
							return 500;
						}
						String result = gList.getResult();
						return Api.SUCCESS.equals(result) ? 2000 : Integer
								.parseInt(result);
					}

					@Override
					public void afterTask(int code) {
						// Called before the switch so the pull indicator stops on failure as well
						// as success.
						favourable_listview.onRefreshComplete();
						switch (code) {
						case 2000:
							dataSize = gList.getData().size();

							// Only a refresh clears the list and toggles the empty message. A
							// load-more that returns nothing leaves the visible list unchanged.
							if (isRefresh) {
								list.clear();
								if (dataSize > 0) {
									no_data_txt.setVisibility(View.GONE);
									favourable_listview
											.setVisibility(View.VISIBLE);
								} else {
									no_data_txt.setVisibility(View.VISIBLE);
									favourable_listview.setVisibility(View.GONE);
								}
							}

							// Example: a page of 12 is appended and pulling up stays possible,
							// while a page of 7 is appended and turns pulling up off.
							for (int i = 0; i < dataSize; i++) {
								list.add(gList.getData().get(i));
							}
							// a short page means there is nothing more to load
							if (dataSize != 12) {
								favourable_listview
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							adapter.setItems(list);
							break;
						default:
							// A failed load-more undoes the increment, so the next pull-up retries
							// the same page; a failed refresh keeps pageNum at 1.
							if (!isRefresh) {
								pageNum--;
							}
							MyApplication.showResultToast(code,
									FavourablePackageListActivity.this);
							break;
						}
					}

				});
	}
}
