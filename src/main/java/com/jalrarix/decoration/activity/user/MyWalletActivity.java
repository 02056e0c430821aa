/*
 * Shows the user's wallet as a balance header above a paged list of bills, inside a
 * pull-to-refresh list. onCreate builds the views, then sends one balance request and asks for the
 * first bill page. Pull-down, or resuming with Global.FLAG_MONEY_CHANGE set, repeats both from
 * page 1; pull-up asks for the next page. Both requests go through NetUtils.sendRequest. Their
 * callback parses the response into a field in excueHttpResponse and turns it into a code that
 * afterTask switches on, where 2000 means the server's result matched Api.SUCCESS. pageNum, list
 * and the list mode are shared by these paths and are reset together on every refresh.
 */
package com.jalrarix.decoration.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.adapter.WalletBillListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.WalletBalanceData;
import com.jalrarix.decoration.model.WalletBill;
import com.jalrarix.decoration.model.WalletBillList;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

public class MyWalletActivity extends BaseActivity implements OnClickListener {

	private ImageView back_btn;
	private TextView text_title_id;
	private PullToRefreshListView listview;
	private WalletBillListAdapter adapter;
	private LinearLayout layout_recommend ;
	private LinearLayout layout_withdrawals ;
	private TextView cur_balance_tv;
	private TextView yesterday_balance_tv;
	private TextView b_yesterday_balance_tv;
	private TextView second_balance_tv;
	private LinearLayout layout_column_balance;
	private WalletBalanceData walletBalanceData;
	private WalletBillList walletBillList;
	/**
	 * Next page to request: 1 after any refresh, and increased before each pull-up request.
	 */
	public int pageNum = 1;
	/**
	 * Number of bills in the last successful page, compared with the page size of 12 to decide
	 * whether more pages may exist.
	 */
	public int billCount;
	/**
	 * Holds every page loaded since the last refresh and is handed whole to the adapter; it is
	 * cleared only when a refresh result arrives.
	 */
	private List<WalletBill> list = new ArrayList<WalletBill>();
	private View eView;
	/**
	 * Makes sure the empty view is added as a list footer only once; after that, empty results
	 * only toggle its visibility.
	 */
	private boolean isFirstEmpty = true ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		initView();
		requestBalance();
		requestBillList(pageNum,true);
	}
	@Override
	protected void onResume() {
		LogUtil.e("Global.FLAG_MONEY_CHANGE="+Global.FLAG_MONEY_CHANGE);
		// The flag is cleared before reloading so that later resumes do not fetch again unless it
		// is set anew.
		if (Global.FLAG_MONEY_CHANGE) {
			Global.FLAG_MONEY_CHANGE = false ;
			requestBalance();
			pageNum = 1 ;
			// Turns pull-up back on, since a short last page may have switched it off.
			listview.setMode(Mode.BOTH);
			requestBillList(pageNum,true);
		}
		super.onResume();
	}
	private void initView() {
		eView = Finder.inflate(this, R.layout.view_empty);
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		adapter = new WalletBillListAdapter(this); 
		listview.setAdapter(adapter);

		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The header is inflated against the inner list so it scrolls with the bills;
		// requestBalance fills its three text views.
		View header = getLayoutInflater().inflate(R.layout.wallet_stick_header, listview, false);
		cur_balance_tv = (TextView) header.findViewById(R.id.cur_balance_tv);
		yesterday_balance_tv = (TextView) header.findViewById(R.id.yesterday_balance_tv);
		b_yesterday_balance_tv = (TextView) header.findViewById(R.id.b_yesterday_balance_tv);
		header.setLayoutParams(layoutParams);
		listview.getRefreshableView().addHeaderView(header);


		text_title_id = (TextView) findViewById(R.id.text_title_id);
		text_title_id.setText("我的钱包");
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);

		layout_column_balance  = (LinearLayout) findViewById(R.id.layout_column_balance);

		layout_recommend  = (LinearLayout) findViewById(R.id.layout_recommend);
		layout_recommend.setOnClickListener(this);

		layout_withdrawals  = (LinearLayout) findViewById(R.id.layout_withdrawals);
		layout_withdrawals.setOnClickListener(this);
		second_balance_tv = (TextView) findViewById(R.id.second_balance_tv);

		listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				requestBalance();
				// A refresh restarts paging: page 1 with isRefresh true, so the accumulated rows
				// are replaced, and Mode.BOTH, so pull-up works again.
				pageNum = 1 ;
				listview.setMode(Mode.BOTH);
				requestBillList(pageNum,true);
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// pageNum is advanced before the request, and isRefresh is false so the new page
				// is appended to list.
				pageNum ++ ;
				requestBillList(pageNum,false);
			}
		});
		listview.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Positions include the list's header views. From position 2 onward the separate
				// balance bar in the activity layout is shown, and its second_balance_tv carries
				// the same total as the header; below 2 the bar is hidden.
				if(firstVisibleItem>=2){
					layout_column_balance.setVisibility(View.VISIBLE);
				}else{
					layout_column_balance.setVisibility(View.GONE);
				}
			}
		});

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_recommend:

			Intent intent = new Intent(MyWalletActivity.this, RecommendRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_withdrawals:
			GetMoneyActivity.startAction(MyWalletActivity.this);
			break;
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	private void requestBalance() {
		String url = "https://api.decoration.example/financialWalletAction_indexWalleBalance.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {

			@Override
			public void beforeTask() {

			}

			@Override
			public int excueHttpResponse(String response) {
				try {
					// A parse failure maps to 500, which afterTask passes to showResultToast like
					// any other non-success code. Otherwise a non-success result string is parsed
					// as the numeric code.
					walletBalanceData = ReflectUtil.copy(WalletBalanceData.class, new JSONObject(response));
				} catch (Exception e) {
					e.printStackTrace();
					return 500;
				}
				String result = walletBalanceData.getResult();
				return Api.SUCCESS.equals(result) ? 2000 : Integer.parseInt(result);
			}

			@Override
			public void afterTask(int resultCode) {
				switch (resultCode) {
				case 2000:
					// Skips the update when a success response has no data object. The total
					// balance goes both into the header and into the bar shown while scrolled.
					if (walletBalanceData != null && walletBalanceData.getData() != null) {
						cur_balance_tv.setText(walletBalanceData.getData().getW_totalbalance());
						second_balance_tv.setText(walletBalanceData.getData().getW_totalbalance());
						yesterday_balance_tv.setText(walletBalanceData.getData().getW_yesterdaybalance());
						b_yesterday_balance_tv.setText(walletBalanceData.getData().getW_beforeDaybalance());
					}
					break;
				default:
					MyApplication.showResultToast(resultCode, MyWalletActivity.this);
					break;
				}
			}
		});

	}

	private void requestBillList(final int page , final boolean isRefresh) {
	String url = "https://api.decoration.example/financialWalletAction_indexWalletBillList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("page",String.valueOf(page));
		// Fixed page size of 12; afterTask compares the returned count with the same number.
		httpDatas.putParam("pagesize",String.valueOf(12));
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {

			@Override
			public void beforeTask() {

			}

			@Override
			public int excueHttpResponse(String response) {
				try {
					walletBillList = ReflectUtil.copy(WalletBillList.class, new JSONObject(response));
				} catch (Exception e) {
					e.printStackTrace();
					return 500;
				}
				String result = walletBillList.getResult();
				return Api.SUCCESS.equals(result) ? 2000 : Integer.parseInt(result);
			}

			@Override
			public void afterTask(int resultCode) {
				// Called before the switch so the pull indicator stops on failure as well as
				// success.
				listview.onRefreshComplete();
				switch (resultCode) {
				case 2000:
					billCount = walletBillList.getData().size();
					// On refresh the old rows are dropped, and the empty footer is shown or hidden
					// according to this page's count. A pull-up page clears nothing and leaves the
					// footer as it was.
					if(isRefresh){
						list.clear();
						if (billCount > 0) {
							eView.setVisibility(View.GONE);
						} else {
							if (isFirstEmpty) {
								isFirstEmpty = false;
								// eView加入到footer中
								AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
								eView.setLayoutParams(layoutParams);
								listview.getRefreshableView().addFooterView(eView);
							}
							eView.setVisibility(View.VISIBLE);
						}
					}
					for (int i = 0; i < billCount; i++) {
						list.add(walletBillList.getData().get(i));
					}
					// 不足一页时不再上拉加载
					if (billCount != 12) {
						// Example: 30 bills load as 12, 12, then 6, and the third page switches
						// the mode. With exactly 24 bills, the switch happens when an empty third
						// page arrives.
						listview.setMode(Mode.PULL_FROM_START);
					}
					// The same list instance is passed every time, holding all pages loaded since
					// the last refresh.
					adapter.setItems(list);
					break;
				default:
					MyApplication.showResultToast(resultCode, MyWalletActivity.this);
					break;
				}
			}
		});
	}
}
