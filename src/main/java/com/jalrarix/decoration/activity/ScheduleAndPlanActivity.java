/*
 * Lists a project's plan and schedule entries. It reads p_id from the Intent, sets up the title,
 * two close buttons and a ListView with an initially empty adapter, then requests the list from
 * the server. The callback parses the reply into the list field and turns its result into a code.
 * afterTask then either fills the adapter or shows a toast for that code.
 */
package com.jalrarix.decoration.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.adapter.ScheduleAndPlanListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.ScheduleAndPlanList;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.Utils;

/**
 * 项目进度计划列表页面
 * 
 */
public class ScheduleAndPlanActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView text_title_id;
	private ImageView back_btn, go_back_img;
	private String p_id;
	private ScheduleAndPlanListAdapter adapter;
	private ScheduleAndPlanList list;
	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_and_plan);

		p_id = getIntent().getStringExtra("p_id");
		initView();

		// initView runs first so that adapter exists by the time afterTask uses it.
		request();
	}

	private void initView() {

		text_title_id = (TextView) findViewById(R.id.text_title_id);
		text_title_id.setText("项目详情");
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		go_back_img = (ImageView) findViewById(R.id.go_back_img);
		go_back_img.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
		adapter = new ScheduleAndPlanListAdapter(this);
		listview.setAdapter(adapter);

	}

	private void request() {
		// With an empty p_id no request is sent and the list simply stays empty.
		if (!Utils.isEmpty(p_id)) {
			String url = "http://api.example/projectScheduleAction_getPlanAndScheduleList.action";
			HttpDatas httpDatas = new HttpDatas(url, true);
			httpDatas.putParam("p_id", p_id);

			NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
					new HttpAsyncTask.TaskCallBack() {
								@Override
								public void beforeTask() {

								}

								@Override
								public int excueHttpResponse(String resultStr) {
									try {
										// A reply that cannot be parsed into ScheduleAndPlanList
										// becomes code 500, which afterTask passes to
										// showResultToast.
										list = ReflectUtil.copy(
												ScheduleAndPlanList.class,new JSONObject(resultStr));
									} catch (Exception e) {
										e.printStackTrace();
										return 500;
									}
									String result = list.getResult();
									// A result equal to Api.SUCCESS maps to 2000. Any other result
									// is parsed as the code, so a result of "5" yields 5 and goes
									// to the toast branch.
									return Api.SUCCESS.equals(result) ? 2000
											: Integer.parseInt(result);
								}

								@Override
								public void afterTask(int resultCode) {

									switch (resultCode) {

									case 2000:
										// list was assigned in excueHttpResponse; this branch runs
										// only for 2000, so that parse succeeded.
										adapter.setItems(list.getData());
										break;

									default:
										MyApplication.showResultToast(
												resultCode,
												ScheduleAndPlanActivity.this);
										break;
									}

								}
							});

		}
	}

	@Override
	public void onClick(View v) {
		// Both the back button and go_back_img just close the page.
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.go_back_img:
			finish();

			break;

		}
	}
}
