/*
 * Shows the construction schedule for one project whose p_id, p_status and t_id come from the
 * fragment arguments. onCreateView builds the views, then posts p_id to the schedule-list
 * endpoint. ReflectUtil copies the JSON reply into constructionProgressList, and its result string
 * maps to 2000 on success or to its own number otherwise. On 2000 the fragment shows either the
 * empty-plan tip or the filled list; any other code becomes a toast. Rows with schedule_status "3"
 * open ScheduleDetailActivity, and changeData lets outside code rewrite a row's node in place.
 */
package com.jalrarix.decoration.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.ScheduleAndPlanActivity;
import com.jalrarix.decoration.activity.ScheduleDetailActivity;
import com.jalrarix.decoration.adapter.ConstructionProgressListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.ConstructionProgress;
import com.jalrarix.decoration.model.ConstructionProgressList;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

public class ConstructionProgressFragment extends Fragment implements View.OnClickListener {

	private View mView;

	private String p_id;   
	private String p_status;
	private String t_id;
	
	private ListView list_id;

	private ConstructionProgressListAdapter adapter;
	
	private TextView btn_compare;

	private ConstructionProgressList constructionProgressList;
    private LinearLayout plan_tip_layout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		mView = inflater.inflate(R.layout.construction_progress, container,false);
		
		// initview must run first: it reads p_id and creates the adapter and views that request
		// and its callbacks use.
		initview();
		
		// 获取网络数据
		request();
		
		return mView;
	}
	
	private void initview() {
		
		// Requires arguments to have been set; a fragment made without a Bundle throws here.
		Bundle mBundle = getArguments();
		p_id = mBundle.getString("p_id");
		p_status = mBundle.getString("p_status");
		t_id = mBundle.getString("t_id");
		
		list_id = (ListView) mView.findViewById(R.id.list_id);
		
		adapter = new ConstructionProgressListAdapter(getActivity(), p_id,
				p_status, t_id);
		list_id.setAdapter(adapter);
		list_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ConstructionProgress c = (ConstructionProgress) adapter
						.getItem(position);
				// Only rows with status "3" open the detail screen, and taps on other rows do
				// nothing. Comparing against the literal also keeps a null status from throwing.
				if ("3".equals(c.getSchedule_status())) {
					Intent intent = new Intent(getActivity(),
							ScheduleDetailActivity.class);
					intent.putExtra("schedule_id", c.getSchedule_id());
					intent.putExtra("schedule_status", c.getSchedule_status());
					intent.putExtra("p_id", p_id);
					intent.putExtra("p_status", p_status);
					intent.putExtra("t_id", t_id);
					startActivity(intent);
				}
			}
		});
		
		btn_compare = (TextView) mView.findViewById(R.id.btn_compare);
		btn_compare.setOnClickListener(this);
		
		plan_tip_layout = (LinearLayout) mView.findViewById(R.id.plan_tip_layout);
	}
	
	
	private void setdata() {
		
		// The adapter receives a new ArrayList holding the same items rather than the list
		// returned by getData.
		List<ConstructionProgress> list = new ArrayList<ConstructionProgress>();
		
		list.addAll(constructionProgressList.getData());
		
		adapter.setItems(list);
		
	}
	
	/** 获取网络数据 */
	private void request() {
		String url = "http://api.example/projectScheduleAction_getScheduleList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("p_id", p_id);

		NetUtils.sendRequest(httpDatas, getActivity(), Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {

			@Override
			public void beforeTask() {

			}

			@Override
			public int excueHttpResponse(String response) {
				try {
					constructionProgressList = ReflectUtil
							.copy(ConstructionProgressList.class, new JSONObject(
									response));
				} catch (Exception e) {
					e.printStackTrace();
					// A reply that fails to parse, or that makes copy throw, yields 500 instead of
					// a result code.
					return 500;
				}
				String result = constructionProgressList.getResult();
				// Example: a result equal to Api.SUCCESS becomes 2000 and "1001" becomes 1001; a
				// null or non-numeric result makes parseInt throw NumberFormatException out of
				// this method.
				return Api.SUCCESS.equals(result) ? 2000
						: Integer.parseInt(result);
			}

			@Override
			public void afterTask(int code) {
				switch (code) {
				case 2000:
					// An empty schedule hides the list and shows plan_tip_layout instead of
					// filling the adapter.
					if(constructionProgressList.getData().size()==0)
					{
						plan_tip_layout.setVisibility(View.VISIBLE);
						list_id.setVisibility(View.GONE);
					}
					else
					setdata();
					break;
				// Any code other than 2000 is shown as a toast through MyApplication.
				default:
					MyApplication.showResultToast(code,
							getActivity());
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Only btn_compare is handled, and it passes p_id alone to ScheduleAndPlanActivity.
		case R.id.btn_compare:
			Intent intent = new Intent(getActivity(),ScheduleAndPlanActivity.class);
			intent.putExtra("p_id",p_id);
			startActivity(intent);
			break;
		}
	}

	public void changeData(String node_id,String node_name,int num)
	{
		LogUtil.e("tag", node_id+","+node_name+","+num);
		// num is an adapter position. The item there is changed in place and notifyDataSetChanged
		// redraws the list, so no new request is made.
		ConstructionProgress progress=(ConstructionProgress) adapter.getItem(num);
		progress.setNode_id(node_id);
		progress.setNode_name(node_name);
		adapter.notifyDataSetChanged();					
	}
}
