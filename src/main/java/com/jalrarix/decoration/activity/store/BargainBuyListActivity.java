/*
 * Shows this week's discounted goods in a paged, pull-to-refresh list with three sort tabs:
 * default, by sales and by price. t_sort holds the sort code sent with each request. A tab click
 * that changes it highlights that tab through show, resets to page 1 and reloads. Pulling down
 * reloads page 1 and pulling up asks for the next page. The callback parses into gList, and
 * afterTask copies gList's goods into list, toggles the empty-state text on refreshes and turns
 * off pull-up when a page comes back short.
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
import com.jalrarix.decoration.adapter.BargainBuyListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.Goods;
import com.jalrarix.decoration.model.GoodsList;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 本周特价
 * 
 */
public class BargainBuyListActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_include_title, default_ranking, sales_ranking,
			price_ranking;
	private ImageView back_btn;
	private PullToRefreshListView bargain_listview;
	private BargainBuyListAdapter adapter;
	private List<Goods> list = new ArrayList<Goods>();// 本周特价集合
	private String t_sort = "1";// 1:默认2按：销量；3按：价格排序
	public int pageNum = 1;// 页数
	public int dataSize; // list里条目数
	private GoodsList gList;// 本周特价实体类
	private View default_line, sales_line, price_line;
	private TextView no_data_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bargain_buy_list);
		initView();
		// Highlights tab 1 to match the initial t_sort of "1", so the tab shown and the first
		// request agree.
		show(1);
		requestData(pageNum, true);
	}

	private void initView() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);

		tv_include_title = (TextView) findViewById(R.id.include_id)
				.findViewById(R.id.text_title_id);
		tv_include_title.setText("本周特价");

		default_ranking = (TextView) findViewById(R.id.default_ranking);
		default_ranking.setOnClickListener(this);
		sales_ranking = (TextView) findViewById(R.id.sales_ranking);
		sales_ranking.setOnClickListener(this);
		price_ranking = (TextView) findViewById(R.id.price_ranking);
		price_ranking.setOnClickListener(this);

		default_line = findViewById(R.id.default_line);
		sales_line = findViewById(R.id.sales_line);
		price_line = findViewById(R.id.price_line);

		bargain_listview = (PullToRefreshListView) findViewById(R.id.bargain_listview);
		adapter = new BargainBuyListAdapter(this);
		bargain_listview.setAdapter(adapter);
		no_data_txt = (TextView) findViewById(R.id.no_data_txt);

		/**
		 * 下拉刷新、上拉加载
		 */
		bargain_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resets to page 1 and restores pull-up, which an earlier short page may
						// have switched off.
						pageNum = 1;
						bargain_listview.setMode(PullToRefreshBase.Mode.BOTH);
						requestData(pageNum, true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Increments before the request; afterTask decrements again if this
						// load-more fails.
						pageNum++;
						requestData(pageNum, false);
					}
				});

		// The listener is empty, so tapping an item does nothing.
		bargain_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.default_ranking:// 默认排序
			// Tapping the tab that is already active does nothing, so no duplicate reload starts;
			// t_sort must be set before requestData, which reads it when building the request.
			if (!"1".equals(t_sort)) {
				show(1);
				t_sort = "1";
				pageNum = 1;
				// A short page under the previous sort may have disabled pull-up, so the new sort
				// turns it back on.
				bargain_listview.setMode(PullToRefreshBase.Mode.BOTH);
				requestData(pageNum, true);
			}
			break;
		case R.id.sales_ranking:// 按销量排序
			if (!"2".equals(t_sort)) {
				show(2);
				t_sort = "2";
				pageNum = 1;
				bargain_listview.setMode(PullToRefreshBase.Mode.BOTH);
				requestData(pageNum, true);
			}
			break;
		case R.id.price_ranking:// 按价格排序
			if (!"3".equals(t_sort)) {
				show(3);
				t_sort = "3";
				pageNum = 1;
				bargain_listview.setMode(PullToRefreshBase.Mode.BOTH);
				requestData(pageNum, true);
			}
			break;
		case R.id.back_btn:
			finish();
			break;
		}
	}

	/**
	 * num uses the same 1 to 3 codes as t_sort; the matching tab gets its underline and the theme
	 * colour, and the other tabs are greyed with hidden lines.
	 */
	private void show(int num) {
		default_line.setVisibility(num == 1 ? View.VISIBLE : View.INVISIBLE);
		sales_line.setVisibility(num == 2 ? View.VISIBLE : View.INVISIBLE);
		price_line.setVisibility(num == 3 ? View.VISIBLE : View.INVISIBLE);

		default_ranking.setTextColor(num == 1 ? getResources().getColor(
				R.color.theme_color) : getResources().getColor(
				R.color.text_default));
		sales_ranking.setTextColor(num == 2 ? getResources().getColor(
				R.color.theme_color) : getResources().getColor(
				R.color.text_default));
		price_ranking.setTextColor(num == 3 ? getResources().getColor(
				R.color.theme_color) : getResources().getColor(
				R.color.text_default));
	}

	/**
	 * 本周特价(按当前排序方式)
	 */
	private void requestData(final int page, final boolean isRefresh) {
		String url = "http://api.decor.example/shopGoodsAction_getSaleGoodsList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		// Read when the request is built, so the sort in use is the one current at call time.
		httpDatas.putParam("t_sort", t_sort);
		httpDatas.putParam("page", page + "");
		httpDatas.putParam("pagesize", 12 + "");

		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {

					}

					@Override
					public int excueHttpResponse(String response) {
						try {
							gList = ReflectUtil.copy(
									GoodsList.class, new JSONObject(response));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String result = gList.getResult();
						// A success result maps to 2000; any other result is parsed as the numeric
						// code that afterTask shows as a toast, and a parse failure returns 500.
						return Api.SUCCESS.equals(result) ? 2000 : Integer
								.parseInt(result);
					}

					@Override
					public void afterTask(int resultCode) {
						// Ends the pull indicator whatever the outcome.
						bargain_listview.onRefreshComplete();
						switch (resultCode) {
						case 2000:
							dataSize = gList.getData().size();
							// The empty-state text is decided only on refresh; a load-more
							// returning 0 rows keeps the list visible and only turns off pull-up.
							if (isRefresh) {
								list.clear();
								if(dataSize > 0){
									no_data_txt.setVisibility(View.GONE);
									bargain_listview.setVisibility(View.VISIBLE);
								}else {
									no_data_txt.setVisibility(View.VISIBLE);
									bargain_listview.setVisibility(View.GONE);
								}
							}
							for (int i = 0; i < dataSize; i++) {
								Goods g = gList.getData().get(i);
								list.add(g);
							}
							// For example, 12 goods leave pull-up enabled, while 5 goods switch to
							// pull-from-start only, so no page past the end is requested.
							if (dataSize != 12) {
								bargain_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							// Passes the whole accumulated list each time, including earlier
							// pages.
							adapter.setItems(list);
							break;
						default:
							if (!isRefresh) {
								// Only a failed load-more rolls pageNum back; a failed refresh
								// keeps the rows already shown.
								pageNum--;
							}
							MyApplication.showResultToast(resultCode,
									BargainBuyListActivity.this);
							break;
						}
					}

				});
	}

}
