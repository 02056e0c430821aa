/*
 * Lists the supervision entries for the t_id given in the fragment arguments, requested once when
 * the view is created. Tapping an entry with status "0" opens an apply dialog. On success that
 * entry is marked "1" locally and the adapter refreshes without a new request. Tapping status "3"
 * opens the report detail for that entry's s_id; other statuses do nothing.
 */
package com.jalrarix.decoration.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.SupervisorReportDetailActivity;
import com.jalrarix.decoration.adapter.SupervisionInfoListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.dialog.ApplySupervisorDialog;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.Supervision;
import com.jalrarix.decoration.model.SupervisionList;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.ReflectUtil;

public class SupervisionInfoFragment extends Fragment {
	private ListView listview;
	private SupervisionInfoListAdapter adapter;
	/**
	 * Holds the last parsed response. It is written in excueHttpResponse and read in afterTask
	 * only when the code is 2000.
	 */
	private SupervisionList list;
	private String t_id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_supervision_info, null);
		initView(view);
		request();
		return view;
	}

	private void initView(View view) {
		// The fragment must be created with arguments that contain t_id, because request sends it
		// as the only parameter.
		t_id = getArguments().getString("t_id");

		listview = (ListView) view.findViewById(R.id.listview);
		adapter = new SupervisionInfoListAdapter(getActivity());
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A plain ListView has no header row, so position indexes the adapter directly.
				Supervision s = (Supervision) adapter.getItem(position);
				if ("0".equals(s.getS_status())) {// 待申领
					applySupervisor(s);
				} else if ("3".equals(s.getS_status())) {// 已完结，查看报告
					Intent intent = new Intent(getActivity(),
							SupervisorReportDetailActivity.class);
					intent.putExtra("s_id", s.getS_id());
					startActivity(intent);
				}
			}
		});
	}

	private void applySupervisor(final Supervision s) {
		ApplySupervisorDialog mApplySupervisorDialog = new ApplySupervisorDialog(
				getActivity(), s);
		mApplySupervisorDialog.show(new ApplySupervisorDialog.OnApplySupervisorListener() {

			@Override
			public void onChooseFinish(boolean is_success) {
				if (is_success == true) {
					Toast.makeText(getActivity(), "申请提交成功", Toast.LENGTH_SHORT)
							.show();
					// Only the local copy changes, so the status shown stays "1" until the next
					// request.
					s.setS_status("1");
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void request() {
		String url = "http://api.example/supervisorAction_getList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("t_id", t_id);
		NetUtils.sendRequest(httpDatas, getActivity(), Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {

					}

					@Override
					public int excueHttpResponse(String response) {
						try {
							list = ReflectUtil.copy(
									SupervisionList.class, new JSONObject(
											response));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String result = list.getResult();
						return Api.SUCCESS.equals(result) ? 2000 : Integer
								.parseInt(result);
					}

					@Override
					public void afterTask(int code) {
						switch (code) {
						case 2000:
							// Replaces all adapter items with this response. Other codes only show
							// a toast and keep the current items.
							adapter.setItems(list.getData());
							break;
						default:
							MyApplication.showResultToast(code, getActivity());
							break;
						}
					}
				});
	}
}
