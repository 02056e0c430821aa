/*
 * Shows one product's detail page: it reads the product ids and a flag from the launching intent,
 * builds the views, then fires two requests, one for the product itself and one for a three-item
 * "guess you like" grid. When the detail response succeeds, setData fills in the name, price,
 * collect state, image carousel and its page dots. The carousel's page listener and setData share
 * the dot row and must agree that dot 0 starts enabled. Collecting requires a logged-in user, and
 * choosing a spec opens a reused dialog that writes the pick into currentFeature and count.
 */
package com.jalrarix.decoration.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaiduTalkWebActivity;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.activity.user.LoginActivity;
import com.jalrarix.decoration.adapter.GoodsImageListPagerAdapter;
import com.jalrarix.decoration.adapter.GuessYouLikeGridAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.dialog.FeatureDialog;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.Feature;
import com.jalrarix.decoration.model.Goods;
import com.jalrarix.decoration.model.GoodsData;
import com.jalrarix.decoration.model.GoodsList;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.SimpleModel;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.Utils;
import com.jalrarix.decoration.view.GridViewForScrollView;
import com.jalrarix.decoration.view.ViewPagerForViewPager;

import java.util.ArrayList;

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

	private ViewPagerForViewPager ad_viewpager;//商品图片轮播
	private LinearLayout pointGroup; //选择点容器
	private ImageView back_btn;
	private TextView tv_right;//购物车
	private LinearLayout connect_layout,choose_spec_layout,collect_layout;
	/**
	 * Parsed detail response; its getData() becomes goods only when the result code maps to 2000.
	 */
	private GoodsData goodsData;
	private Goods goods;
	private TextView goods_name,goods_price;
	private SimpleModel collect_sm;
	private TextView collect_tv;
	/**
	 * Taken from the launching intent; g_flag decides which id doCollect sends.
	 */
	private String g_id,g_fashionid,g_flag;
	private TextView text_title_id;//标题
	/**
	 * Quantity from the last spec-dialog selection; stays 0 until the user picks one.
	 */
	private int count = 0;
	private FeatureDialog featureDialog;
	private Feature currentFeature;
	
	private GridViewForScrollView youlike_gridview;//猜你喜欢(adapter中三个商品)
	private GuessYouLikeGridAdapter guessYouLikeGridAdapter;
	private GoodsList likeGoodsList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail);
		g_id = getIntent().getStringExtra("g_id");
		g_fashionid = getIntent().getStringExtra("g_fashionid");
		g_flag = getIntent().getStringExtra("g_flag");
   		initView();
   		requestGoodsDetail();//商品详情
   		requestYouLike();
	}
	
	private void initView()
	{
		 youlike_gridview = (GridViewForScrollView) findViewById(R.id.youlike_gridview);
		 guessYouLikeGridAdapter = new GuessYouLikeGridAdapter(this);
		 youlike_gridview.setAdapter(guessYouLikeGridAdapter);
		 // Tapping a suggestion opens a new instance of this same activity on top of the current
		 // one, always with g_flag "2".
		 youlike_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @Override
			 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 Goods goods = guessYouLikeGridAdapter.getItem(position);
				 Intent intent = new Intent(GoodsDetailActivity.this, GoodsDetailActivity.class);
				 intent.putExtra("g_id", goods.getG_id());
				 intent.putExtra("g_fashionid", goods.getG_fashionid());
				 intent.putExtra("g_flag", "2");
				 startActivity(intent);
			}
		});
		 connect_layout = (LinearLayout) findViewById(R.id.connect_layout);//联系我们
   		 connect_layout.setOnClickListener(this);
   		 collect_layout = (LinearLayout) findViewById(R.id.collect_layout);//收藏
   		 collect_layout.setOnClickListener(this);
   		 choose_spec_layout = (LinearLayout) findViewById(R.id.choose_spec_layout);//选择规格/颜色/尺寸
   		 choose_spec_layout.setOnClickListener(this);
   		 
   		 
   		 goods_name = (TextView) findViewById(R.id.goods_name);//商品名称
   		 goods_price = (TextView) findViewById(R.id.goods_price);//商品金钱
   		 collect_tv = (TextView) findViewById(R.id.collect_tv);//收藏文本
   		
   		 text_title_id=(TextView)findViewById(R.id.text_title_id);
	     back_btn=(ImageView)findViewById(R.id.back_btn);
 	 	 back_btn.setOnClickListener(this);
 	 	 
 	 	 text_title_id.setText("商品详情");
 		 tv_right=(TextView)findViewById(R.id.include_id).findViewById(R.id.text_area_id);
 		 tv_right.setOnClickListener(this);
 		 tv_right.setVisibility(View.VISIBLE);
 		 tv_right.setBackgroundResource(R.drawable.shop_cart_icon);
 	 	 
 	 	 
   		 //广告轮播
   		 ad_viewpager=(ViewPagerForViewPager)findViewById(R.id.ad_viewpager);
		//为viewpage添加滑动 事件监听器
		ad_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Starts at 0 because setData enables dot 0 and disables the rest, so the first swipe
			// turns off the right dot.
			private int lastPosition = 0;
			@Override
			public void onPageSelected(int position) {
				// Moves the enabled state from the previous dot to the new one; swiping 0→1
				// enables dot 1, disables dot 0 and stores 1.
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
		// Found after the listener is attached; this works because the listener reads pointGroup
		// only when a page changes, long after initView returns.
		pointGroup=(LinearLayout)findViewById(R.id.point_group);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.collect_layout://收藏 
				// Without a logged-in user the tap opens the login screen instead of sending a
				// request. When the goods is already collected, setData disables this layout, so
				// the tap never gets here.
				if(Global.user==null)
				{
					Intent intent = new Intent(GoodsDetailActivity.this,LoginActivity.class);
  					startActivity(intent);
				}
				else
				{
					doCollect();
				}
				break;
			case R.id.choose_spec_layout://选择规格/颜色/尺寸
				chooseParamsInfo();
				break;
			case R.id.connect_layout://联系我们
				Intent ii = new Intent(GoodsDetailActivity.this, BaiduTalkWebActivity.class);
				startActivity(ii);
				break;
			case R.id.back_btn:
				GoodsDetailActivity.this.finish();
				break;
			default:
				break;
		}
	}
	
	private void chooseParamsInfo() {
		// The dialog is created once and reused; each show passes the current goods. Until the
		// detail request succeeds there is none, and the dialog has nothing to show.
		if(goods == null) return;
		if(featureDialog == null){
			featureDialog = new FeatureDialog(this);
		}
		// Each selection overwrites currentFeature and count, so only the latest pick is kept.
		featureDialog.show(goods, new FeatureDialog.OnSelectListener() {
			
			@Override
			public void onSelect(Feature feature, int tcount) {
				currentFeature = feature;
				count = tcount;
			}
		});
	}
	
	private void requestGoodsDetail()
	{
		String url = "http://api.store.example/shopGoodsAction_getGoodsDetail.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("g_id", g_id);
		httpDatas.putParam("g_fashionid", g_fashionid);
   		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {
			@Override
			public int excueHttpResponse(String data) {
				try {
					goodsData = ReflectUtil.copy(GoodsData.class, new JSONObject(data));
				} catch (Exception e) {
					e.printStackTrace();
					return 500;
				}
				String result = goodsData.getResult();
				return Api.SUCCESS.equals(result) ? 2000 : Integer.parseInt(result);
			}
			
			@Override
			public void beforeTask() {
			}
			
			@Override
			public void afterTask(int statusCode) {
				switch (statusCode) {
				case 2000:
					
					// goods is set only on success, which is what lets chooseParamsInfo and
					// setData tell whether details have arrived.
					goods = goodsData.getData();
					setData();
					break;
				default:
					// Any non-2000 status, including the 500 from a parse failure, is shown as a
					// toast, and the page keeps its empty views.
					MyApplication.showResultToast(statusCode, GoodsDetailActivity.this);
					break;
				}
				
			}
		});
   		
	}
	
	private void setData()
	{
		if (goods != null) {
			goods_name.setText(goods.getG_name());
			goods_price.setText("￥" + goods.getG_price());
			// Is_collect "1" marks the product as already collected: the button is greyed,
			// disabled and relabelled, matching what doCollect shows after a successful collect.
			if ("1".equals(goods.getIs_collect())) {
				collect_layout.setEnabled(false);
				collect_layout.setBackgroundResource(R.drawable.collect_bg_gray);
				collect_tv.setText("已收藏");
			} else {
				collect_layout.setEnabled(true);
				collect_layout.setBackgroundResource(R.drawable.collect_bg_green);
				collect_tv.setText("收藏");
			}
			ArrayList<ImageView> list=new ArrayList<ImageView>(); 
			//清空选择点的ViewGroup
			pointGroup.removeAllViews();
			//添加选择点
			for(int i =0; i<goods.getG_img_list().size();i++){
				//图片
				ImageView image=new ImageView(this);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				// Each image gets one full-page ImageView and one dot, so dot i lines up with page
				// i in onPageSelected.
				Utils.displayImage(goods.getG_img_list().get(i).getP_source(), image);
				list.add(image);
				
				//选择点
				ImageView point=new ImageView(this);
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				//点之间的间隔
				if(i!=goods.getG_img_list().size()-1){
					// Only the last dot has no right margin; with 3 images the margins are 20, 20,
					// 0.
					params.rightMargin=20;
				}
				point.setLayoutParams(params);
				//设置内容 
				point.setBackgroundResource(R.drawable.point_bg);
				// Dot 0 enabled matches the listener's lastPosition of 0 and the pager's first
				// page.
				if(i==0)
					point.setEnabled(true);
				else
					point.setEnabled(false);
				pointGroup.addView(point);
			}
			ad_viewpager.setAdapter(new GoodsImageListPagerAdapter(this,list));
		}
	}
	private void doCollect(){
		String url = "http://api.store.example/shopCollectAction_addOrCancelCollect.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		// For g_flag "2" or "3" the fashion id is sent under the "g_id" key; for any other flag no
		// g_id parameter is added.
		if("2".equals(g_flag)||"3".equals(g_flag)){
			httpDatas.putParam("g_id", g_fashionid);
		}
 		// The request always carries type "1" plus the flag from the intent.
 		httpDatas.putParam("type", "1");
 		httpDatas.putParam("g_flag", g_flag);
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {
			@Override
			public int excueHttpResponse(String data) {
				try {
					collect_sm = ReflectUtil.copy(SimpleModel.class, new JSONObject(data));
				} catch (Exception e) {
					e.printStackTrace();
					return 500;
				}
				String result = collect_sm.getResult();
				return Api.SUCCESS.equals(result) ? 2000 : Integer.parseInt(result);
			}
			
			@Override
			public void beforeTask() {
			}
			
			@Override
			public void afterTask(int statusCode) {
				switch (statusCode) {
				case 2000:
					Toast.makeText(GoodsDetailActivity.this, "收藏成功！", Toast.LENGTH_SHORT).show();
					// Success shows the same greyed, disabled "已收藏" state that setData shows for
					// is_collect "1", so the button can't be pressed twice.
					collect_layout.setEnabled(false);
					collect_layout.setBackgroundResource(R.drawable.collect_bg_gray);
					collect_tv.setText("已收藏");
					break;
				default:
					MyApplication.showResultToast(statusCode, GoodsDetailActivity.this);
					break;
				}
				
			}
		});
	}
	
	private void requestYouLike()
	{
		String url = "http://api.store.example/shopGoodsAction_getLikeList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		// Asks the server for three suggestions, the number the grid is laid out for.
		httpDatas.putParam("g_count", "3");
   		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {
			@Override
			public int excueHttpResponse(String data) {
				try {
					likeGoodsList = ReflectUtil.copy(GoodsList.class, new JSONObject(data));
				} catch (Exception e) {
					e.printStackTrace();
					return 500;
				}
				String result = likeGoodsList.getResult();
				return Api.SUCCESS.equals(result) ? 2000 : Integer.parseInt(result);
			}
			
			@Override
			public void beforeTask() {
			}
			
			@Override
			public void afterTask(int statusCode) {
				switch (statusCode) {
				case 2000:
					// On success the whole data list replaces the adapter's items; on failure the
					// grid keeps whatever it had.
					guessYouLikeGridAdapter.setItems(likeGoodsList.getData());
					break;
				default:
					MyApplication.showResultToast(statusCode, GoodsDetailActivity.this);
					break;
				}
				
			}
		});
	}

}
