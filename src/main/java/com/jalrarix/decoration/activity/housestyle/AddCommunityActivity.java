/*
 * Lets the user enter a new community's name and address, pick a sub-area of the current city, and
 * post the community to the server. On each resume, loading_area asks for the area list (request
 * 22) of the chosen city, or the current city when none is chosen, and initData resets the title
 * and city labels. onRequestSuccess keeps the parsed list in mCityAreaBean for the bottom picker
 * and shows the first area's name. Submitting (request 21) posts a_id, name and address, and a
 * result of "1" closes the page. The search button and the city-change broadcast both hand the
 * search text to MyCommunityActivity and finish this page.
 */
package com.jalrarix.decoration.activity.housestyle;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.LocationSelectActivity;
import com.jalrarix.decoration.adapter.CityAreaAdapter;
import com.jalrarix.decoration.entity.CityAreaBean;
import com.jalrarix.decoration.http.BaseAsyncHttpActivity;
import com.jalrarix.decoration.http.HttpMethod;
import com.jalrarix.decoration.jsonparse.JSONException;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.utils.ActivityUtil;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.ReflectException;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.SpUtils;
import com.jalrarix.decoration.utils.ToastUtils;
import com.jalrarix.decoration.utils.Utils;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 我的发布版小区页面
 * 
 * 
 */
public class AddCommunityActivity extends BaseAsyncHttpActivity implements
		View.OnClickListener {
	/**
	 * Action the dynamic receiver listens for; any broadcast with it replaces this page with
	 * MyCommunityActivity.
	 */
	private final static String DYNAMICACTION="com.jalrarix.decoration.dynamic";
	private ImageView back_btn, search_btn;
	private EditText enter_community_edit_id, enter_comm_address;
	private RelativeLayout commit_id, city_area_id,city_id;
	private TextView text_area_id, text_title_id, city_text_id,
			city_area_text_id;
	private CityAreaAdapter mCityAreaAdapter;
	private CityAreaBean mCityAreaBean;
	/**
	 * content is the search keyword, read from the launching intent and passed on to
	 * MyCommunityActivity; a_id also comes from the launching intent and is sent with the
	 * submission.
	 */
	private String content, a_id;// a_id 在界面传递
	private EditText keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcommit);
		initView();
		initListener();
		//注册自定义动态广播消息--切换城市
		IntentFilter filter_dynamic = new IntentFilter();
		filter_dynamic.addAction(DYNAMICACTION);
		registerReceiver(changeCityReceiver, filter_dynamic);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the area list follows Global.CHOOSE_CITYID each time the page
		// comes back into view; initData then swaps in an empty bean, so the picker has no rows
		// until request 22's reply refills mCityAreaBean.
		loading_area();// 加载小区
		initData();
	}

	@Override
	protected void doRequset() {
		// Name and address are sent exactly as typed, without trimming; code 21 routes the reply
		// to the submit branch of onRequestSuccess.
		RequestParams params = new RequestParams();
		params.put("a_id", a_id);
		params.put("x_name", enter_community_edit_id.getText().toString());
		params.put("x_address", enter_comm_address.getText().toString());
		mAsyncHttpControl.addAsyncHttpRquest(21, "http://api.decoration.example/jgxxAction_addXqxx.action",
				HttpMethod.POST, params);
	}
	private void loading_area() {
		String c_id ;
		// A chosen city takes precedence; only when Global.CHOOSE_CITYID is empty does the request
		// fall back to Global.CURRENT_CITYID.
		if (!Utils.isEmpty(Global.CHOOSE_CITYID)) {
			c_id = Global.CHOOSE_CITYID;
		} else {
			c_id = Global.CURRENT_CITYID;
		}
		RequestParams params = new RequestParams();
		params.put("c_id", c_id);
		mAsyncHttpControl.addAsyncHttpRquest(22, "http://api.decoration.example/jgxxAction_getListByCityId.action",
				HttpMethod.POST, params);
	}

	@Override
	public void onRequestSuccess(int requestCode, int statusCode,
			Header[] headers, String body) {

		switch (requestCode) {
		case 21:// 提交
			try {
				JSONObject jo = new JSONObject(body);
				// Only the exact string "1" counts as success; any other result leaves the page
				// open and shows nothing.
				if ((jo.get("result").toString()).equals("1")) {
					ToastUtils.showToast("提交成功", false);
					finish();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 22:// 加载小区
			LogUtil.e("小区", body);
			mCityAreaBean = new CityAreaBean();
			try {
				// ReflectUtil.copy fills a new CityAreaBean from the reply. When the result is not
				// Api.SUCCESS or the list is empty, the area label keeps its old text, but
				// mCityAreaBean still holds the parsed bean used by the picker.
				mCityAreaBean = ReflectUtil.copy(
						mCityAreaBean.getClass(), new JSONObject(body));
				if (Api.SUCCESS.equals(mCityAreaBean.getResult()) && mCityAreaBean.getData() != null
						&& !mCityAreaBean.getData().isEmpty()) {
					city_area_text_id.setText(mCityAreaBean.getData().get(0)
							.getName());
				}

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

	@Override
	public void onRequestFailure(int requestCode, int statusCode,
			Header[] headers, String body) {

	}

	@Override
	protected void initView() {
		// Both extras are null when the launching intent does not supply them.
		a_id = getIntent().getStringExtra("a_id");
		content = getIntent().getStringExtra("content");
		enter_community_edit_id = (EditText) findViewById(R.id.enter_community_edit_id);
		enter_comm_address = (EditText) findViewById(R.id.enter_comm_address);
		commit_id = (RelativeLayout) findViewById(R.id.commit_id);
		keyword = (EditText) findViewById(R.id.keyword);
		keyword.setText(content);
		search_btn = (ImageView) findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);
		city_text_id = (TextView) findViewById(R.id.city_text_id);
		city_area_text_id = (TextView) findViewById(R.id.city_area_text_id);
		city_area_id = (RelativeLayout) findViewById(R.id.city_area);
		city_id = (RelativeLayout) findViewById(R.id.city_id);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		text_area_id = (TextView) findViewById(R.id.text_area_id);
		text_title_id = (TextView) findViewById(R.id.text_title_id);
		back_btn.setVisibility(View.VISIBLE);
		text_area_id.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		mCityAreaBean = new CityAreaBean();
		text_title_id.setText("我的小区");
	    String city_name;
		// The name falls back to the "LOCATION_CITY" preference, or "" if it was never stored,
		// when no city is chosen.
		if (!Utils.isEmpty(Global.CHOOSE_CITYNAME)) {
			city_name = Global.CHOOSE_CITYNAME;
		} else {
			city_name = (String) SpUtils.get(this, "LOCATION_CITY",
					"");
		}
		text_area_id.setText(city_name);
		city_text_id.setText("当前城市：" + city_name);
		mCityAreaAdapter = new CityAreaAdapter(this);
	}

	@Override
	protected void initListener() {
		back_btn.setOnClickListener(this);
		text_area_id.setOnClickListener(this);
		commit_id.setOnClickListener(this);
		city_area_id.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 14 matches the request started from the text_area_id click; the returned city changes
		// only the top label, not the area list.
		case 14:
			if (resultCode == RESULT_OK) {
				String city = data.getStringExtra("city");
				text_area_id.setText(city);

			}
			break;
		default:
			break;
		}
	}
	
	//广播改变城市
	private BroadcastReceiver changeCityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.e("接收自定义动态注册广播消息--选择其它城市");
			// 解析数据
			if (intent.getAction().equals(DYNAMICACTION)) {
				// The received broadcast intent is reused and pointed at MyCommunityActivity, so
				// its action and any extras go along with the added content.
				intent.setClass(AddCommunityActivity.this, MyCommunityActivity.class);
				intent.putExtra("content",content);
				startActivity(intent);
				finish();
			}

		}
	};

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.search_btn://搜索
			content=keyword.getText().toString().trim();
			intent.setClass(this, MyCommunityActivity.class);
			intent.putExtra("content", content);
			startActivity(intent);
			finish();
			break;
		case R.id.city_area:
			// Builds a full-screen-width dialog at the bottom of the screen. The adapter is
			// cleared and refilled from mCityAreaBean on every open, so its row order matches
			// getData(), and the click handler can map a position straight back to that list.
			final Dialog dialog = new Dialog(this, R.style.choose_type_dialog);
			dialog.setContentView(R.layout.bottom_dialog);
			dialog.setCanceledOnTouchOutside(true);
			Window win = dialog.getWindow();
			win.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = Utils.getScreenW(this);
			win.setAttributes(lp);
			ListView bottomListView = (ListView) dialog
					.findViewById(R.id.bottom_dialog_list);
			bottomListView.setAdapter(mCityAreaAdapter);
			mCityAreaAdapter.clear();
			mCityAreaAdapter.addAll(mCityAreaBean.getData());
			mCityAreaAdapter.notifyDataSetChanged();
			bottomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					city_area_text_id.setText(mCityAreaBean.getData()
							.get(position).getName());
					dialog.dismiss();
				}
			});
			dialog.show();

			break;
		case R.id.commit_id:
			checkInput();
			// Both fields must be non-empty; TextUtils.isEmpty checks only length, so text of
			// spaces alone passes.
			if (!TextUtils.isEmpty(enter_comm_address.getText().toString())&&(!TextUtils.isEmpty(enter_community_edit_id.getText().toString()))) {
				doRequset();
			} else {
				ActivityUtil.showToast(this, "请输入小区 名称或者地址！");

			}

			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.text_area_id:
			LogUtil.e("---------------", "选择城市");
			intent.setClass(this, LocationSelectActivity.class);
			// The result comes back through onActivityResult under code 14.
			startActivityForResult(intent, 14);
			break;
		default:
			break;
		}
	}

	private void checkInput() {
		if (!TextUtils.isEmpty(enter_comm_address.getText().toString())&&(!TextUtils.isEmpty(enter_community_edit_id.getText().toString()))) {
			enter_comm_address.setEnabled(true);
		}
	}
}
