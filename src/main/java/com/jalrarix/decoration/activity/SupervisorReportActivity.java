/*
 * Shows the supervision reports for one project whose id arrives in the "t_id" extra. onCreate
 * sets up the views and the adapter first. request then posts the id with a loading text, turns
 * the JSON reply into a SupervisionList and hands its data to the adapter. Tapping a row opens the
 * report detail only when that item's status is "3".
 */
package com.jalrarix.decoration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.adapter.SupervisionReportListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.Supervision;
import com.jalrarix.decoration.model.SupervisionList;
import com.jalrarix.decoration.net.HttpAsyncTask.TaskCallBack;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.Utils;

/**
 * 监理报告列表
 */
public class SupervisorReportActivity extends BaseActivity implements OnClickListener {

	private String t_id;

	private ListView  listview;
	
	private ImageView back_btn;
	private TextView text_title_id;
	
	private SupervisionReportListAdapter adapter;
	
	/**
	 * Written in the response callback and read in afterTask, which runs only after a successful
	 * parse has returned 2000.
	 */
	private SupervisionList list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supervisor_report);
		t_id = getIntent().getStringExtra("t_id");
		initView() ;
		request();
	}

	private void initView() {
		text_title_id = (TextView) findViewById(R.id.text_title_id);
		text_title_id.setText("监理报告");
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		
		listview = (ListView) findViewById(R.id.listview);
		// The adapter is attached before the request starts, so afterTask only has to fill it.
		adapter = new SupervisionReportListAdapter(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Supervision s = (Supervision) adapter.getItem(position);
				// Rows with any other status ignore the tap.
				if ("3".equals(s.getS_status())) {			
					Intent intent = new Intent(SupervisorReportActivity.this, SupervisorReportDetailActivity.class);
					intent.putExtra("s_id", s.getS_id());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}
	}
	
	private void request(){
		// With an empty id no request is sent, and the list stays empty.
		if (!Utils.isEmpty(t_id)) {
			String url = "http://jk.decoration.example/supervisorAction_getList.action";
			HttpDatas httpDatas = new HttpDatas(url, true);
			httpDatas.putParam("t_id", t_id);
			NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,new TaskCallBack() {

				@Override
				public void beforeTask() {
				}

				@Override
				public int excueHttpResponse(String source) {
					try {

						JSONObject jsonObject = new JSONObject(source);
						list = ReflectUtil.copy(SupervisionList.class, jsonObject);
					} catch (Exception e) {
						e.printStackTrace();
						return 500;
					}
					// Same code mapping as elsewhere: 500 on a parse failure, 2000 when the result
					// equals Api.SUCCESS, and otherwise the numeric result.
					String result = list.getResult();
					return Api.SUCCESS.equals(result) ? 2000
							: Integer.parseInt(result);
				}

				@Override
				public void afterTask(int resultCode) {
					switch (resultCode) {
					case 2000:
						adapter.setItems(list.getData());
						break;
					default:
						// Every code other than 2000, including 500, is passed to the application
						// to show a result message.
						MyApplication.showResultToast(resultCode,
								SupervisorReportActivity.this);
						break;
					}
				}

			});
		}
	}

}
