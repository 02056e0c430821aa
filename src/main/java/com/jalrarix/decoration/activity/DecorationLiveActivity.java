/*
 * Shows a paged grid of site-live items and a banner pager of recommended items with one indicator
 * dot per page. onCreate requests page 1 of the list and the recommendation list once. Each pull
 * from the end of the scroll view requests the next page of 12, and results pile up in list, which
 * is handed to the adapter. When the global search flag is set, onResume copies the filter values
 * from Global and restarts at page 1. Both requests go through NetUtils with a callback:
 * excueHttpResponse parses the reply and turns it into a code, where 2000 means success, and
 * afterTask updates the views from that code.
 */
package com.jalrarix.decoration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.adapter.DecorationLiveGridAdapter;
import com.jalrarix.decoration.adapter.RecommendBannerPagerAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.DecorationLiveBean;
import com.jalrarix.decoration.entity.DecorationLiveBeanData;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.net.HttpAsyncTask.TaskCallBack;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.view.GridViewForScrollView;
import com.jalrarix.decoration.view.ViewPagerForViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 工地直播页面
 */
public class DecorationLiveActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Its mode becomes DISABLED when a page brings fewer than 12 items, and only onResume sets it
	 * back to PULL_FROM_END.
	 */
	private PullToRefreshScrollView mPullRefreshScrollView;
	
	private TextView tv_include_title,tv_right,keyword;
	private ImageView back_btn,search_btn;
	private LinearLayout search_image_id,no_data_view,pointGroup;
	private GridViewForScrollView live_gridview;
	private ViewPagerForViewPager rec_viewpager;
	private DecorationLiveGridAdapter adapter;
	
	/**
	 * mDecorationLiveBean is overwritten by every list response; recDecorationList holds the
	 * recommendation response that setRecommendInfo reads.
	 */
	private DecorationLiveBean mDecorationLiveBean,recDecorationList;
	/**
	 * pageNum is the last page requested, starting at 1; dataSize is the item count of the newest
	 * page.
	 */
	public int pageNum = 1,dataSize;
	/**
	 * Items from all loaded pages, cleared on page 1 or after a search; after each success the
	 * whole list is passed to adapter.setItems.
	 */
	private List<DecorationLiveBeanData> list = new ArrayList<DecorationLiveBeanData>();
	
	//请求参数
	private String mXname = "",house_type_id = "";   //小区名称、户型id
	/**
	 * Index of the enabled indicator dot; it starts at 0 to match the first dot, which
	 * setRecommendInfo enables.
	 */
	protected int lastPosition;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_decoration_live);
		initView();
		doRequset(mXname, pageNum);		//列表接口请求
		requsetRecommend();				//获取推荐列表
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		//是否从直播搜索页返回
		if(Global.FROM_LIVE_SEARCH_FLAG){
			// The flag is cleared at once so later resumes do not query again.
			Global.FROM_LIVE_SEARCH_FLAG = false;
			house_type_id = Global.house_type_id;
			mXname = Global.community_name;
			keyword.setText(Global.house_type_name+"  "+mXname);
			pageNum=1; 						//数据需要刷新
			list.clear();
			// Turns pull-to-load back on, because an earlier short page may have set the mode to
			// DISABLED.
			mPullRefreshScrollView.setMode(Mode.PULL_FROM_END);
			doRequset(mXname, pageNum);      //列表请求
		}
	}
	
	protected void initView() {
		back_btn=(ImageView) findViewById(R.id.back_btn);
		back_btn.setVisibility(View.INVISIBLE);
		tv_include_title = (TextView) findViewById(R.id.include_id).findViewById(R.id.text_title_id);
		tv_right = (TextView) findViewById(R.id.include_id).findViewById(R.id.text_area_id);
		keyword =(TextView) findViewById(R.id.keyword); 		//搜索关键字
		search_btn=(ImageView) findViewById(R.id.search_btn); 	//搜索icon
		search_btn.setOnClickListener(this);
		 
		search_image_id=(LinearLayout) findViewById(R.id.search_image_id);
		search_image_id.setOnClickListener(this);
		
		tv_include_title.setText("工地直播");
		tv_right.setVisibility(View.INVISIBLE);
		
		live_gridview = (GridViewForScrollView) findViewById(R.id.live_gridview);
		adapter = new DecorationLiveGridAdapter(this);
		live_gridview.setAdapter(adapter);
		
		//scrollview
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The page number goes up before the request; a failed response lowers it again,
				// so the next pull asks for the same page.
				pageNum++;
				doRequset(mXname, pageNum);
			}
		});
		
		live_gridview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter item at the clicked position supplies the p_id and t_id extras for
				// the detail screen.
				DecorationLiveBeanData d = (DecorationLiveBeanData) adapter.getItem(position);
				Intent intent = new Intent(DecorationLiveActivity.this, DecorationLiveDetailActivity.class);
				intent.putExtra("p_id", d.getP_id());
				intent.putExtra("t_id", d.getT_id());
				startActivity(intent);
			}
		});
		
		no_data_view = (LinearLayout) findViewById(R.id.no_data_view);
		rec_viewpager = (ViewPagerForViewPager) findViewById(R.id.rec_viewpager);
		rec_viewpager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Enables the dot for the new page and disables the previous one; pointGroup has
				// one child per banner page, built by setRecommendInfo.
				pointGroup.getChildAt(position).setEnabled(true);
				pointGroup.getChildAt(lastPosition).setEnabled(false);
				lastPosition = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		pointGroup = (LinearLayout) findViewById(R.id.point_group);
	}
	

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Only the search area opens the search screen; any other id falls through to default.
		switch (v.getId()) {
		case R.id.search_image_id:
			intent.setClass(DecorationLiveActivity.this,LiveSearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 请求列表数据
	 */
	private void doRequset(final String xname, final int page) {
		String url = "http://jk.example/projectAction_getProjectList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		// x_name comes from the argument and house_type_id from the field; the page size of 12
		// must match the check in afterTask.
		httpDatas.putParam("x_name", xname);
		httpDatas.putParam("house_type_id", house_type_id);
		httpDatas.putParam("page", ""+page);
		httpDatas.putParam("pagesize", String.valueOf(12));
		
		NetUtils.sendRequest(httpDatas, DecorationLiveActivity.this, Constants.LOADING_TXT,
				new TaskCallBack() {

					@Override
					public void beforeTask() {
					}

					@Override
					public int excueHttpResponse(String response) {
						// Returns 500 if parsing fails; otherwise a result equal to Api.SUCCESS
						// becomes 2000 and any other result is parsed as a number, so "3" becomes
						// 3.
						try {
							JSONObject json = new JSONObject(response);
							mDecorationLiveBean = ReflectUtil.copy(
									DecorationLiveBean.class, json);
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}

						String result = mDecorationLiveBean.getResult();
						return Api.SUCCESS.equals(result) ? 2000
								: Integer.parseInt(result);
					}

					@Override
					public void afterTask(int code) {
						// The refresh indicator is stopped before the code is checked, so it also
						// stops on failure.
						mPullRefreshScrollView.onRefreshComplete();
						switch (code) {
						case 2000:
							dataSize = mDecorationLiveBean.getData().size();
							
			                // Page 1 replaces the old items and later pages are added to the end;
			                // two full pages give 24 items.
			                if(page==1){ //第一页需要刷新，清空上一次集合
			                	list.clear();
			                }
			                for(int i = 0; i < dataSize; i++){
			                	list.add(mDecorationLiveBean.getData().get(i));   //累计添加
							}
			                // The empty view is switched only for page 1, so an empty later page
			                // leaves the grid as it is.
			                if(page==1){
			                	if(dataSize>0){ //有数据
			                		no_data_view.setVisibility(View.GONE);
									live_gridview.setVisibility(View.VISIBLE);
								} else{
									no_data_view.setVisibility(View.VISIBLE);
									live_gridview.setVisibility(View.GONE);
								}
			                }
			                
			                // Seven items turn pulling off. Exactly 12 items leave it on, so one
			                // more pull is needed, and a result of 0 then turns it off.
			                if(dataSize!=12){ //不足12条，无更多加载
			                	mPullRefreshScrollView.setMode(Mode.DISABLED);
			                }
			                //adapterList集合重新赋值
							adapter.setItems(list);
							break;

						default:
							// On a failed later page the counter goes back to the last page that
							// loaded; a failed page 1 keeps pageNum at 1.
							if (page > 1) {
								pageNum--;
							}
							MyApplication.showResultToast(code, DecorationLiveActivity.this);
							break;
						}
					}
				});
	}
	
	
	/**
	 * 请求推荐列表数据
	 */
	private void requsetRecommend() {
		String url = "http://jk.example/projectAction_getRecommendList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		
		NetUtils.sendRequest(httpDatas, DecorationLiveActivity.this, Constants.LOADING_TXT,
				new TaskCallBack() {

					@Override
					public void beforeTask() {
					}

					@Override
					public int excueHttpResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							recDecorationList = ReflectUtil.copy(
									DecorationLiveBean.class, json);
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}

						String result = recDecorationList.getResult();
						return Api.SUCCESS.equals(result) ? 2000
								: Integer.parseInt(result);
					}

					@Override
					public void afterTask(int code) {
						switch (code) {
						case 2000:
							// The pager adapter is set before the dots are built, so
							// onPageSelected can find a child for each page.
							rec_viewpager.setAdapter(new RecommendBannerPagerAdapter(DecorationLiveActivity.this,recDecorationList.getData()));
							setRecommendInfo();
							 
							break;

						default:
							MyApplication.showResultToast(code, DecorationLiveActivity.this);
							break;
						}
					}
				});
	}
	
	
	/**
	 * 按推荐数量生成指示点，第一个为选中状态
	 */
	private void setRecommendInfo(){
		// Old dots are removed first, so a repeat call does not add extra ones.
		pointGroup.removeAllViews();
		for(int i=0;i < recDecorationList.getData().size();i++){
			ImageView point = new ImageView(this);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Every dot except the last gets a right margin of 20 pixels. Only dot 0 starts
			// enabled, which matches the starting lastPosition.
			if(i != recDecorationList.getData().size()-1){
				params.rightMargin = 20;
			}
			point.setLayoutParams(params);
			point.setBackgroundResource(R.drawable.point_bg);
			if(i == 0){
				point.setEnabled(true);
			}else{
				point.setEnabled(false);
			}
			pointGroup.addView(point);
		}
	}
	

}
