/*
 * Shows a paged list of style pictures from a POST service, filtered by style, house type and
 * price chosen in three popup grids, under a header that shows the current city. At creation it
 * requests the first list page and three dictionaries (types "1", "2", "3"), and each dictionary
 * response builds a parallel pair of name and id arrays and the grid popup for its button. List
 * responses are parsed into mStylePictureBean and passed through a Handler, which replaces the
 * shown rows for page one and appends them for later pages. Pull-down, pull-up, filter taps,
 * onResume and a city-update broadcast all send the list request, using the shared mStyle, mType
 * and mPrice fields and mPage's current page. The receiver registered in initView is unregistered
 * in onDestroy.
 */
package com.jalrarix.decoration.activity.stylepicture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.LocationSelectActivity;
import com.jalrarix.decoration.adapter.PopupAdapter;
import com.jalrarix.decoration.adapter.StylePictureAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.DictionaryBean;
import com.jalrarix.decoration.entity.Page;
import com.jalrarix.decoration.entity.StylePictureBean;
import com.jalrarix.decoration.entity.StylePictureBeanData;
import com.jalrarix.decoration.http.BaseAsyncHttpActivity;
import com.jalrarix.decoration.http.HttpMethod;
import com.jalrarix.decoration.jsonparse.JSONException;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.pulltorefresh.PullToRefreshBase;
import com.jalrarix.decoration.pulltorefresh.PullToRefreshListView;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.ReflectException;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.view.PopupButton;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class StylePictureActivity extends BaseAsyncHttpActivity implements View.OnClickListener {
	private PopupButton btn_design, btn_jiegou, btn_price;
	private StylePictureAdapter mStylePictureAdapter;
	private Page mPage;
	private StylePictureBean mStylePictureBean;// 效果图列表
	/**
	 * Holds rows from every page loaded since the last reset; it is cleared only when a page-one
	 * response is handled.
	 */
	private List<StylePictureBeanData> mList = new ArrayList<StylePictureBeanData>();
	private DictionaryBean mDictionaryBean;// 筛选
	private PopupAdapter mAdapterOne, mAdapterTwo, mAdapterThree;
	private PullToRefreshListView mPullToRefreshListView;
	private LayoutInflater li_grid;
	/**
	 * Three parallel pairs: each name array fills a popup grid, and the id array at the same index
	 * is what the request sends. Index 0 of each pair is 全部 with an empty id.
	 */
	private String[] mSlecdataOneId, mSlecdataTwoId, mSlecdataThreeId, mSlecDataOne,
			mSlecDataTwo, mSlecDataThree;
	/**
	 * Filter ids sent as style_id, house_type and price_id. An empty string means no filter for
	 * that field, which is also what choosing 全部 sets.
	 */
	private String mStyle = "", mType = "", mPrice = "";
	/**
	 * Request codes for the list and the three dictionaries. The handler also uses STYLEPICTURE
	 * and STYLEPICTURESELCTEDONE as message codes meaning replace and append, which is separate
	 * from their role as request codes.
	 */
	private static final int STYLEPICTURE = 1, STYLEPICTURESELCTEDONE = 2,
			STYLEPICTURESELCTEDTWO = 3, STYLEPICTURESELCTEDTHREE = 4;
	private TextView tv_include_title, tv_right;
	private ImageView iv_back_btn;
	private MyApplication mMyApplication;
	CityUpdateReceiver cityUpdateReceiver;
	/**
	 * Action the receiver listens for; a broadcast with it clears the filters and reloads the
	 * list.
	 */
	private static final String CITY_UPDATE = "city_update";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMyApplication = (MyApplication)getApplication();//获取应用实例
		setContentView(R.layout.activity_style_picture_popup);// 效果图
		// initView finds the views that initData and initListener use, and initData creates mPage,
		// which every request reads.
		initView();
		initData();
		initListener();
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Assumes registerReceiver() ran during initView, so cityUpdateReceiver is set.
		unregisterReceiver(cityUpdateReceiver);
	}



	/** 注册广播 */
	public void registerReceiver() {
		this.cityUpdateReceiver = new CityUpdateReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CITY_UPDATE);
		this.registerReceiver(cityUpdateReceiver, intentFilter);
	}

	@Override
	protected void onResume() {
		// Reloads page 1 with the current filters: doRequset and request send the same list
		// request, and both responses arrive under STYLEPICTURE.
		mPage.resetPageState();
		doRequset();
		mStylePictureAdapter.notifyDataSetChanged();//即时刷新adapter
		// Reads the city name again on each resume, so the header follows the application's
		// current city.
		tv_right.setText( mMyApplication.getCityInfo().getC_name());
		request(mStyle, mType, mPrice);
		super.onResume();
		
	}

	@Override
	protected void initView() {
		tv_include_title=(TextView)findViewById(R.id.include_id).findViewById(R.id.text_title_id);
		tv_right=(TextView)findViewById(R.id.include_id).findViewById(R.id.text_area_id);
		iv_back_btn=(ImageView)findViewById(R.id.include_id).findViewById(R.id.back_btn);
		btn_design = (PopupButton) findViewById(R.id.btn_design);
		btn_jiegou = (PopupButton) findViewById(R.id.btn_jiegou);
		btn_price = (PopupButton) findViewById(R.id.btn_price);

		btn_design.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(R.drawable.ico_fg), null,
				getResources().getDrawable(R.drawable.ico_jiao), null);
		btn_jiegou.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(R.drawable.ico_hx), null,
				getResources().getDrawable(R.drawable.ico_jiao), null);
		btn_price.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(R.drawable.ico_bj), null,
				getResources().getDrawable(R.drawable.ico_jiao), null);
		 li_grid = LayoutInflater.from(this);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.style_picture_list);
		registerReceiver();
	}

	@Override
	protected void initData() {
		tv_right.setVisibility(View.VISIBLE);//显示城市
		tv_right.setText(app.getCityInfo().getC_name());
		tv_include_title.setText(R.string.style_picture);//效果图
		mStylePictureAdapter = new StylePictureAdapter(this);
		mPullToRefreshListView.setAdapter(mStylePictureAdapter);
		mPage = new Page();
		mStylePictureBean = new StylePictureBean();
		mDictionaryBean = new DictionaryBean();
		// The first list request goes out with empty filters and mPage's starting page. The three
		// dictionary requests run alongside it, each answering under its own request code.
		doRequset();
		//筛选数据请求
		doRequestDictionary("1", STYLEPICTURESELCTEDONE);// 风格数据请求
		doRequestDictionary("2", STYLEPICTURESELCTEDTWO);// 户型数据请求
		doRequestDictionary("3", STYLEPICTURESELCTEDTHREE);// 价格数据请求
	}

	@Override
	protected void initListener() {
		iv_back_btn.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onHeaderRefresh() {
						LogUtil.e("list列表", "刷新");
						// Pull-down restarts paging, so its response is handled as a replacement
						// of mList.
						mPage.resetPageState();
						request(mStyle, mType, mPrice);
					}

					@Override
					public void onFooterRefresh() {
						LogUtil.e("list列表", "刷新");
						// Pull-up advances the page before requesting, and the response is then
						// appended to the rows already shown.
						mPage.nextValid();
						request(mStyle, mType, mPrice);
					}
				});
		mPullToRefreshListView.setFooterViewVisible(View.VISIBLE);
	}

	/**
	 * 加载数据
	 */
	private void viewGetStyle() {
		// Runs only after the style dictionary response parses, so the popup lists whatever that
		// response held.
		View v_view = li_grid.inflate(R.layout.popup, null);
		GridView gv_grid = (GridView) v_view.findViewById(R.id.gv);
		mAdapterOne = new PopupAdapter(this, R.layout.popup_item,
				mSlecDataOne, R.drawable.normal,
				R.drawable.press);
		gv_grid.setAdapter(mAdapterOne);
		gv_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mAdapterOne.setPressPostion(position);
				mAdapterOne.notifyDataSetChanged();
				// position indexes both arrays the same way. For example, with two dictionary
				// entries the arrays hold three items, and tapping position 0 picks 全部 and sets
				// mStyle to empty.
				mStyle = mSlecdataOneId[position];
				// A filter change restarts paging, so the new results replace the list instead of
				// being appended to it.
				mPage.resetPageState();
				request(mStyle, mType, mPrice);
				btn_design.setText(mSlecDataOne[position]);
				btn_design.hidePopup();
			}
		});

		btn_design.setPopupView(v_view);
	}

	private void viewGetJieGou() {
		View v_view = li_grid.inflate(R.layout.popup1, null);
		GridView gv_grid = (GridView) v_view.findViewById(R.id.gv);
		mAdapterTwo = new PopupAdapter(this, R.layout.popup_item, mSlecDataTwo,
				R.drawable.normal, R.drawable.press);
		gv_grid.setAdapter(mAdapterTwo);
		gv_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mAdapterTwo.setPressPostion(position);
				mAdapterTwo.notifyDataSetChanged();
				// Same parallel-array lookup as the style grid. mStyle and mPrice keep their
				// values, so the filters combine.
				mType = mSlecdataTwoId[position];
				mPage.resetPageState();
				request(mStyle, mType, mPrice);
				btn_jiegou.setText(mSlecDataTwo[position]);
				btn_jiegou.hidePopup();
			}
		});
		btn_jiegou.setPopupView(v_view);
	}

	private void viewGetPrice() {
		View v_view = li_grid.inflate(R.layout.popup2, null);
		GridView gv_grid = (GridView) v_view.findViewById(R.id.gv);
		mAdapterThree = new PopupAdapter(this, R.layout.popup_item,
				mSlecDataThree, R.drawable.normal, R.drawable.press);
		gv_grid.setAdapter(mAdapterThree);
		gv_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mAdapterThree.setPressPostion(position);
				mAdapterThree.notifyDataSetChanged();
				// Same lookup for price. The other two filters stay as set, so all three are sent
				// together.
				mPrice = mSlecdataThreeId[position];
				mPage.resetPageState();
				request(mStyle, mType, mPrice);
				btn_price.setText(mSlecDataThree[position]);
				btn_price.hidePopup();
			}
		});
		btn_price.setPopupView(v_view);
	}

	/**
	 * Created on the activity's thread, so list and adapter updates run on that thread's looper.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case STYLEPICTURE:
			case STYLEPICTURESELCTEDONE:
				// STYLEPICTURE means page one, so earlier rows are dropped. STYLEPICTURESELCTEDONE
				// keeps them and adds the new page after them.
				if (msg.what == STYLEPICTURE) {
					mList.clear();
				}
				// Uses mStylePictureBean as set by the latest parsed list response.
				mList.addAll(mStylePictureBean.getData());
				mStylePictureAdapter.setItems(mList);
				// Ends whichever header or footer refresh started the request.
				mPullToRefreshListView.onRefreshComplete();
				break;
			}

		}
	};
	/**
	 * 加载筛选的数据
	 */
	@Override
	public void onRequestSuccess(int requestCode, int statusCode,
			Header[] headers, String body) {
		switch (requestCode) {
		case STYLEPICTURE:
			LogUtil.e("效果图列表", body);
			try {
				// If parsing fails, the page is treated as not loaded.
				mStylePictureBean = ReflectUtil.copy(
						mStylePictureBean.getClass(), new JSONObject(body));
			} catch (ReflectException e) {
				e.printStackTrace();
				onRequestFailure(requestCode, statusCode, headers, body);
				break;
			} catch (JSONException e) {
				e.printStackTrace();
				onRequestFailure(requestCode, statusCode, headers, body);
				break;
			}
			
			// The message code depends on whether this response is for page 1 or a later page.
			if (this.mPage.currentPage == 1) {
				handler.sendEmptyMessage(STYLEPICTURE);
			} else {
				handler.sendEmptyMessage(STYLEPICTURESELCTEDONE);
			}
			
			break;
		case STYLEPICTURESELCTEDONE:
			LogUtil.e("效果图列表筛选值列表1", body);
			try {
				// mDictionaryBean is shared by all three dictionaries. Each case reads it right
				// after parsing, so the order in which the responses arrive does not matter.
				mDictionaryBean = ReflectUtil.copy(
						mDictionaryBean.getClass(), new JSONObject(body));
				List<String> dataOne = new ArrayList<String>();
				List<String> dataOneId = new ArrayList<String>();
				// A leading 全部 entry with an empty id makes index 0 clear this filter. Dictionary
				// item i lands at index i + 1.
				dataOne.add("全部");//default
				dataOneId.add("");
				for (int i = 0; i < mDictionaryBean.getData().size(); i++) {// 数据解析
					dataOne.add(mDictionaryBean.getData().get(i).getD_name());
					dataOneId.add(mDictionaryBean.getData().get(i).getD_id());
				}
				mSlecDataOne = dataOne.toArray(new String[dataOne
						.size()]);
				mSlecdataOneId = dataOneId
						.toArray(new String[dataOneId.size()]);
				// The popup is attached only when parsing succeeds. On a parse error the arrays
				// and the popup keep their earlier state.
				viewGetStyle();
				
			} catch (ReflectException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		case STYLEPICTURESELCTEDTWO:
			try {
				// Same parsing as the style case, filling the house-type arrays and their popup.
				mDictionaryBean = ReflectUtil.copy(
						mDictionaryBean.getClass(), new JSONObject(body));
				List<String> dataTwo = new ArrayList<String>();
				List<String> dataTwoId = new ArrayList<String>();
				dataTwo.add("全部");
				dataTwoId.add("");
				for (int i = 0; i < mDictionaryBean.getData().size(); i++) {// 数据解析
					dataTwo.add(mDictionaryBean.getData().get(i).getD_name());
					dataTwoId.add(mDictionaryBean.getData().get(i).getD_id());
				}
				mSlecDataTwo = dataTwo.toArray(new String[dataTwo
						.size()]);
				mSlecdataTwoId = dataTwoId
						.toArray(new String[dataTwoId.size()]);
				viewGetJieGou();
			} catch (ReflectException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		case STYLEPICTURESELCTEDTHREE:
			try {
				// Same parsing again, for the price arrays and their popup.
				mDictionaryBean = ReflectUtil.copy(
						mDictionaryBean.getClass(), new JSONObject(body));
				List<String> dataThree = new ArrayList<String>();
				List<String> dataThreeId = new ArrayList<String>();
				dataThree.add("全部");
				dataThreeId.add("");
				for (int i = 0; i < mDictionaryBean.getData().size(); i++) {// 数据解析
					dataThree.add(mDictionaryBean.getData().get(i).getD_name());
					dataThreeId.add(mDictionaryBean.getData().get(i).getD_id());
				}
				mSlecDataThree = dataThree.toArray(new String[dataThree
						.size()]);
				mSlecdataThreeId = dataThreeId
						.toArray(new String[dataThreeId.size()]);
				viewGetPrice();
			} catch (ReflectException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		default:
			break;
		}
	}

	// 获取效果图列表数据
	private void request(String styleid, String typeid, String priceid) {
		// Takes the filter ids as arguments but reads the page number from mPage. The server is
		// asked for 12 rows per page.
		RequestParams requestParams = new RequestParams();
		requestParams.put("style_id", String.valueOf(styleid));// 风格id
		requestParams.put("house_type", String.valueOf(typeid));// 户型id
		requestParams.put("price_id", String.valueOf(priceid));// 价格id
		requestParams.put("page", String.valueOf(mPage.currentPage));
		requestParams.put("pagesize", "12");// 默认为12
		mAsyncHttpControl.addAsyncHttpRquest(STYLEPICTURE,
				"http://api.decor-service.example/effectAction_getEffectList.action", HttpMethod.POST, requestParams);
	}
	@Override
	protected void doRequset() {
		// Sends the same list request as request(), but reads the filter fields directly. Its
		// response is also handled under STYLEPICTURE.
		RequestParams requestParams = new RequestParams();
		requestParams.put("style_id", String.valueOf(mStyle));// 风格id
		requestParams.put("house_type", String.valueOf(mType));// 户型id
		requestParams.put("price_id", String.valueOf(mPrice));// 价格id
		requestParams.put("page", String.valueOf(mPage.currentPage));
		requestParams.put("pagesize", "12");// 默认为12
		mAsyncHttpControl.addAsyncHttpRquest(STYLEPICTURE,
				"http://api.decor-service.example/effectAction_getEffectList.action", HttpMethod.POST, requestParams);
	}
	// 获取点击筛选的值的数据
	private void doRequestDictionary(String type, int requestCode) {
		// type selects the dictionary. The caller's requestCode routes the response to the
		// matching case in onRequestSuccess.
		RequestParams requestParams = new RequestParams();
		requestParams.put("type", String.valueOf(type));
		mAsyncHttpControl.addAsyncHttpRquest(requestCode,
				"http://api.decor-service.example/dictionaryAction_getListByType.action", HttpMethod.POST, requestParams);
	}

	@Override
	public void onRequestFailure(int requestCode, int statusCode,
			Header[] headers, String body) {
		// A list page that fails to load is asked for again by the next pull-up.
		if (requestCode == STYLEPICTURE) {
			// The page never drops below 1. For example, a failed page 3 steps back to 2, while a
			// failed page 1 stays at 1.
			if (mPage.currentPage > 1) {
				mPage.currentPage--;
			}
			// Stops the refresh indicator on failure as well as on success. Dictionary failures
			// change nothing.
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.text_area_id:
			intent.setClass(this, LocationSelectActivity.class);
			// Tapping the header city label opens the city picker.
			startActivityForResult(intent, 14);
			
			break;

		default:
			break;
		}
	}

	/** 通知更新界面 */
	public class CityUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The receiver acts only on CITY_UPDATE and ignores any other action.
			if (CITY_UPDATE.equals(action)) {
				LogUtil.e("CITY_UPDATE", action);				
				tv_right.setText(app.getCityInfo().getC_name());//修改头部城市地点
				// Reloads the list from page 1 with no filters for the new city.
				mPage.resetPageState();
				mStyle = "";
				mType = "";
				mPrice = "";
				// Button labels go back to their default captions to match the cleared filters.
				btn_design.setText("设计风格");
				btn_jiegou.setText("户型结构");
				btn_price.setText("装修报价");
				doRequset();// 刷新时进行数据的刷新操作
			}
		}
	}
}
