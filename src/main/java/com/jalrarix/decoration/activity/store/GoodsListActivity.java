/*
 * Shows a pull-to-refresh grid of goods for one category code, fetched 12 at a time from the
 * goods-list service in one of four sort orders. Tapping a sort tab, pulling down or getting a new
 * category back from the filter screen restarts at page 1 and re-enables load-more. Pulling up
 * fetches the next page and appends it. requestData is the single fetch path: pageNum, t_sort and
 * t_code set what it sends, and its callback decides whether the list is replaced or extended and
 * whether more pages may be loaded. Tapping an item opens the detail screen with g_flag "2".
 */
package com.jalrarix.decoration.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.adapter.GoodsListAdapter;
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

public class GoodsListActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView comprehensive_ranking,sales_ranking,price_ranking,new_ranking,filter_btn,title;//综合排名
	private View comprehensive_line,sales_line,price_line,new_line;
	private ImageView go_back;//返回按钮
	private PullToRefreshGridView goods_gridview; //商品列表
	private String t_code;
	private String t_id;
	private String t_name;
	/**
	 * Sort codes 1–4 are comprehensive, sales, price and newest; the default "1" matches the
	 * show(1) call in onCreate.
	 */
	private String t_sort="1";
  	/**
  	 * Page last requested; rolled back by one when a load-more request fails, so the next pull-up
  	 * asks for the same page again.
  	 */
  	public int pageNum = 1;
    /**
     * Item count of the most recent successful response; compared with the page size 12 to decide
     * whether more pages exist.
     */
    public int dataSize;
    private GoodsListAdapter adapter;
    /**
     * The one list handed to the adapter; refreshes clear it and load-more appends to it.
     */
    private List<Goods> list = new ArrayList<Goods>();
    private GoodsList gList; 
    private TextView no_data_txt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_list);
		Intent intent = getIntent();
		t_code = intent.getStringExtra("t_code");
		t_id = intent.getStringExtra("t_id");		
		t_name = intent.getStringExtra("t_name");		
		initView();
		show(1);
		requestData(pageNum, true);
	}

	private void initView() {
		comprehensive_ranking = (TextView) findViewById(R.id.comprehensive_ranking);
		comprehensive_ranking.setOnClickListener(this);
		
		sales_ranking = (TextView) findViewById(R.id.sales_ranking);
		sales_ranking.setOnClickListener(this);
		
		price_ranking = (TextView) findViewById(R.id.price_ranking);
		price_ranking.setOnClickListener(this);
		
		new_ranking = (TextView) findViewById(R.id.new_ranking);
		new_ranking.setOnClickListener(this);
		
		comprehensive_line = findViewById(R.id.comprehensive_line);
		sales_line  = findViewById(R.id.sales_line);
		price_line  = findViewById(R.id.price_line);
		new_line  = findViewById(R.id.new_line);
		
		filter_btn = (TextView) findViewById(R.id.filter_btn);//筛选
		filter_btn.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.title);//标题
		title.setText(t_name);
   		goods_gridview = (PullToRefreshGridView) findViewById(R.id.goods_gridview);//商品列表
   		adapter = new GoodsListAdapter(this);
   		goods_gridview.setAdapter(adapter);
   		
   		go_back = (ImageView) findViewById(R.id.go_back);//返回按钮
   		go_back.setOnClickListener(this);
   		
   		no_data_txt = (TextView) findViewById(R.id.no_data_txt);//没有数据的提示
   	   	//列表刷新监听器
		goods_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Mode.BOTH is restored here because a short earlier page may have turned off
				// pull-up.
				pageNum = 1;
				goods_gridview.setMode(PullToRefreshBase.Mode.BOTH);
				requestData(pageNum, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
	 			// Incremented before the request; afterTask decrements it again if the request
	 			// fails.
	 			pageNum++;
	 			requestData(pageNum, false);
			}
		});	
		//列表项点击监听器
		goods_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Goods goods = adapter.getItem(position);
				Intent intent = new Intent(GoodsListActivity.this, GoodsDetailActivity.class);
				intent.putExtra("g_id", goods.getG_id());
				intent.putExtra("g_fashionid", goods.getG_fashionid());
				intent.putExtra("g_flag", "2");
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sales_ranking://销量排名
			// A tab only refetches when the sort actually changes; tapping price while t_sort is
			// already "3" does nothing.
			if(!"2".equals(t_sort)){
				show(2);
				t_sort ="2";
				pageNum = 1;
				goods_gridview.setMode(PullToRefreshBase.Mode.BOTH);
				requestData(pageNum,true);
			}
			break;
		case R.id.price_ranking://价格排名
			if(!"3".equals(t_sort)){
					show(3);
					t_sort ="3";
					pageNum = 1;
					goods_gridview.setMode(PullToRefreshBase.Mode.BOTH);
					requestData(pageNum,true);
			}
			break;
		case R.id.go_back://返回按钮
			GoodsListActivity.this.finish();
			break;
		// The filter screen receives the category id t_id, and its result comes back through
		// onActivityResult.
		case R.id.filter_btn://筛选
			Intent it = new Intent(GoodsListActivity.this, CategoryFilterActivity.class);
   			it.putExtra("t_id",t_id);
   			startActivityForResult(it,1);
			break;
		case R.id.comprehensive_ranking://综合排名
			if(!"1".equals(t_sort)){
				show(1);
				t_sort ="1";
				pageNum = 1;
				goods_gridview.setMode(PullToRefreshBase.Mode.BOTH);
			 	requestData(pageNum,true);
			}
			break;
		case R.id.new_ranking://最新
			if(!"4".equals(t_sort)){
				show(4);
				t_sort ="4";
				pageNum = 1;
				goods_gridview.setMode(PullToRefreshBase.Mode.BOTH);
		 		requestData(pageNum,true);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * num uses the same 1–4 codes as t_sort: the selected tab gets its underline and the theme
	 * color, and the other three are hidden and grey.
	 */
	private void show(int num){
		comprehensive_line.setVisibility(num==1?View.VISIBLE:View.INVISIBLE);
		sales_line.setVisibility(num==2?View.VISIBLE:View.INVISIBLE);
		price_line.setVisibility(num==3?View.VISIBLE:View.INVISIBLE);
		new_line.setVisibility(num==4?View.VISIBLE:View.INVISIBLE);
		
		comprehensive_ranking.setTextColor(num==1?getResources().getColor(R.color.theme_color):getResources().getColor(R.color.text_default));
		sales_ranking.setTextColor(num==2?getResources().getColor(R.color.theme_color):getResources().getColor(R.color.text_default));
		price_ranking.setTextColor(num==3?getResources().getColor(R.color.theme_color):getResources().getColor(R.color.text_default));
		new_ranking.setTextColor(num==4?getResources().getColor(R.color.theme_color):getResources().getColor(R.color.text_default));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  		// Only the result code is checked; on RESULT_OK the returned category code and name
  		// replace the current ones and the list reloads from page 1 with the current sort.
  		switch (resultCode) {
		case RESULT_OK:
			t_code = data.getStringExtra("t_code");
			title.setText(data.getStringExtra("t_name"));
			pageNum = 1;
			goods_gridview.setMode(PullToRefreshBase.Mode.BOTH);
			requestData(pageNum, true);
			break;

		default:
			break;
		}
	}
	
	private void requestData(final int page,final boolean isRefresh)
	{
		String url = "http://api.store.example/shopGoodsAction_getGoodsList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("t_code", t_code);
		httpDatas.putParam("t_sort", t_sort);
   		httpDatas.putParam("page", String.valueOf(page));
   		// The page size 12 here must match the 12 in the end-of-data check in afterTask.
   		httpDatas.putParam("pagesize", String.valueOf(12));
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {
			@Override
			public int excueHttpResponse(String data) {
				try {
					gList = ReflectUtil.copy(GoodsList.class, new JSONObject(data));
				} catch (Exception e) {
					e.printStackTrace();
					return 500;
				}
				String result = gList.getResult();
				return Api.SUCCESS.equals(result) ? 2000 : Integer.parseInt(result);
			}
			
			@Override
			public void beforeTask() {
			}
			
			@Override
			public void afterTask(int statusCode) {
				// Called before the switch, so the refresh indicator stops on both success and
				// failure.
				goods_gridview.onRefreshComplete();
				switch (statusCode) {
				case 2000:
					dataSize = gList.getData().size();
					// A refresh replaces the list and switches between the grid and the "no data"
					// text; load-more only appends and leaves visibility alone.
					if (isRefresh) {
						list.clear();
						if(dataSize>0){
							no_data_txt.setVisibility(View.GONE);
							goods_gridview.setVisibility(View.VISIBLE);
						}else{
							no_data_txt.setVisibility(View.VISIBLE);
							goods_gridview.setVisibility(View.GONE);
						}
					}
					
					for (int i = 0; i < dataSize; i++) {
		    			list.add(gList.getData().get(i));
		    		}
		    		//不足一页说明已加载完全部数据，关闭上拉加载
		    		if (dataSize != 12) {
		    			goods_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		    		}
		    		// The same list object is handed over each time, so the adapter always shows
		    		// every page loaded so far.
		    		adapter.setItems(list);
					break;
				default:
					// Only load-more rolls back; with pageNum 3 failing it returns to 2, while a
					// failed refresh keeps page 1 and the old items.
					if (!isRefresh) {
						pageNum--;
					}
					MyApplication.showResultToast(statusCode, GoodsListActivity.this);
					break;
				}
				
			}
		});
	}

}
