/*
 * Shows a paged, sortable list of group-purchase goods with pull-to-refresh. Each load goes
 * through requestData, which posts the current sort key and page number and, on success, either
 * replaces or extends the shared list before handing it to the adapter. Pull-down and a change of
 * sort tab both reset pageNum to 1, re-enable both pull directions and reload. Pull-up increments
 * pageNum and appends. A short page disables pull-up until the next reset.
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
import com.jalrarix.decoration.adapter.GroupPurchaseListAdapter;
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
 * 今日拼团
 *
 */
public class GroupPurchaseListActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back_btn;
	private PullToRefreshListView group_listview;
	private TextView default_ranking;
	private TextView sales_ranking;
	private TextView price_ranking;
	private View default_line;
	private View sales_line;
	private View price_line;
	private TextView tv_include_title;
	private GroupPurchaseListAdapter adapter;
	/**
	 * Accumulated items across all loaded pages. It is cleared only when a refresh load succeeds,
	 * so a failed refresh leaves the previous items on screen.
	 */
	private List<Goods> list = new ArrayList<Goods>();
	/**
	 * Item count of the most recent successful response. It is compared with the page size of 12
	 * to decide whether more pages may exist.
	 */
	public int dataSize;
	private GoodsList gList;
	private TextView no_data_txt;
	/**
	 * 1-based page index sent to the server. A failed load-more request rolls it back by one so
	 * the next pull-up asks for the same page again.
	 */
	public int pageNum = 1;
	private String p_sort="1";//1-默认  2-销量 3-价格

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_purchase_list);
		initView();
		// Marks the default tab before the first load so the highlighted tab matches the initial
		// p_sort of "1".
		show(1);
		requestData(pageNum, true);
	}

	private void initView() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		tv_include_title = (TextView) findViewById(R.id.include_id).findViewById(R.id.text_title_id);
		tv_include_title.setText("今日团购");
		default_ranking = (TextView) findViewById(R.id.default_ranking);
		default_ranking.setOnClickListener(this);
		sales_ranking = (TextView) findViewById(R.id.sales_ranking);
		sales_ranking.setOnClickListener(this);
		price_ranking = (TextView) findViewById(R.id.price_ranking);
		price_ranking.setOnClickListener(this);
		default_line = findViewById(R.id.default_line);
		sales_line = findViewById(R.id.sales_line);
		price_line = findViewById(R.id.price_line);
		group_listview = (PullToRefreshListView) findViewById(R.id.group_listview);
		adapter = new GroupPurchaseListAdapter(this);
		group_listview.setAdapter(adapter);

		no_data_txt = (TextView) findViewById(R.id.no_data_txt);
		group_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				// Restores pull-up, which may have been switched off after a short last page.
				group_listview.setMode(PullToRefreshBase.Mode.BOTH);
				requestData(pageNum, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Advances the page before the request. afterTask undoes this if the request
				// fails.
				pageNum++;
				requestData(pageNum, false);
			}

		});
		group_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.default_ranking:{ // 默认
			// Tapping the tab that is already active does nothing, so the list is not reloaded
			// needlessly.
			if(!"1".equals(p_sort)){
			show(1);
			p_sort = "1";
			pageNum = 1;
			group_listview.setMode(PullToRefreshBase.Mode.BOTH);
			requestData(pageNum, true);
			}
			break;
		}
		case R.id.sales_ranking:{ // 销量
			if(!"2".equals(p_sort)){
				show(2);
				p_sort = "2";
				pageNum = 1;
				group_listview.setMode(PullToRefreshBase.Mode.BOTH);
				requestData(pageNum, true);
				}
			break;
		}
		case R.id.price_ranking:{ // 价格
			if(!"3".equals(p_sort)){
				show(3);
				p_sort = "3";
				pageNum = 1;
				group_listview.setMode(PullToRefreshBase.Mode.BOTH);
				requestData(pageNum, true);
				}
			break;
		}
		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Highlights tab num (1 default, 2 sales, 3 price) by showing only its underline and giving it
	 * the theme colour. Every other tab gets an invisible underline and the default text colour.
	 */
	private void show(int num) {
		default_line.setVisibility(num == 1 ? View.VISIBLE : View.INVISIBLE);
		sales_line.setVisibility(num == 2 ? View.VISIBLE : View.INVISIBLE);
		price_line.setVisibility(num == 3 ? View.VISIBLE : View.INVISIBLE);
		default_ranking.setTextColor(num == 1 ? getResources().getColor(R.color.theme_color) : getResources().getColor(
				R.color.text_default));
		sales_ranking.setTextColor(num == 2 ? getResources().getColor(R.color.theme_color) : getResources().getColor(
				R.color.text_default));
		price_ranking.setTextColor(num == 3 ? getResources().getColor(R.color.theme_color) : getResources().getColor(
				R.color.text_default));
	}

	/**
	 * 拼团列表数据请求
	 * 
	 * @param isRefresh
	 *            是否第一次加载
	 */
	private void requestData(int page, boolean isRefresh) {
		String url = "http://api.example/shopGroupAction_getGroupList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("p_sort", p_sort);
		httpDatas.putParam("page", String.valueOf(page));
		// Fixed page size of 12. afterTask compares the returned count against the same literal to
		// detect the last page.
		httpDatas.putParam("pagesize", String.valueOf(12));
		NetUtils.sendRequest(httpDatas, GroupPurchaseListActivity.this, Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {

					}

					@Override
					public int excueHttpResponse(String json) {
						try {
							// A JSON parse or copy failure maps to code 500, which afterTask
							// treats like any other non-success result.
							gList = ReflectUtil.copy(GoodsList.class, new JSONObject(json));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String result = gList.getResult();
						// Success is reported as 2000. Any other result string is parsed as the
						// numeric error code passed to afterTask and shown in the toast.
						return Api.SUCCESS.equals(result) ? 2000 : Integer.parseInt(gList.getResult());

					}

					@Override
					public void afterTask(int resultCode) {
						// Ends the refresh animation whatever the outcome, so the list does not
						// stay stuck in its loading state.
						group_listview.onRefreshComplete();
						switch (resultCode) {
						case 2000:

							dataSize = gList.getData().size();
							// A refresh swaps the contents and picks between the list and the
							// empty-data text. Load-more only appends and leaves visibility as it
							// is.
							if (isRefresh) {
								list.clear();
								if (dataSize > 0) {
									no_data_txt.setVisibility(View.GONE);
									group_listview.setVisibility(View.VISIBLE);
								} else {
									no_data_txt.setVisibility(View.VISIBLE);
									group_listview.setVisibility(View.GONE);
								}
							}
							for (int i = 0; i < dataSize; i++) {
								list.add(gList.getData().get(i));

							}
							// 该页数据不足12条
							if (dataSize != 12) {
								// For example, if page 2 returns 7 items, they are appended and
								// the mode drops to pull-down only. Further pulls up are then
								// impossible until a refresh or a sort change.
								group_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							adapter.setItems(list);
							break;
						default:
							// Only load-more steps the page back. A refresh always requests page
							// 1.
							if (!isRefresh) {
								pageNum--;
							}
							MyApplication.showResultToast(resultCode, GroupPurchaseListActivity.this);
							break;
						}
					}
				});

	}

}
