/*
 * Loads one project's basic details from the server and shows them in nine text views.
 * onCreateView inflates the layout, initview reads the project id from the arguments and binds the
 * views, and request sends that id to the server. In the callback, excueHttpResponse turns the
 * response into a bean and an int code. afterTask then either fills the views on 2000 or shows a
 * toast for any other code. initview must run before request, because request reads p_id and
 * setdata writes to the bound views.
 */
package com.jalrarix.decoration.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.Jibenxinxibeans;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.ReflectUtil;

/**
 * 项目详情-基本资料查看
 */
public class ProjectBaseInfoFragment extends Fragment implements
		View.OnClickListener {
	private View mView;
	private TextView xiaoqumingcheng_id;
	private TextView xiaoquweizhi_id;
	private TextView yezhuxingming_id;
	private TextView yezhudianhua_id;
	private TextView yezhuhuxing_id;
	private TextView huxingmianji_id;
	private TextView shejifengge_id;
	private TextView xiangmubaojia_id;
	private TextView xiangmujinli_id;
	private LinearLayout area_choose_id9;
	private ImageView array_right;
	private String p_id;
	private Jibenxinxibeans jibenxinxi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.xiangmujibenxinxixml, container, false);
		initview();
		request();
		return mView;
	}

	private void initview() {
		// The arguments must carry "p_id"; it is the only parameter the request sends.
		p_id = getArguments().getString("p_id");
		xiaoqumingcheng_id = (TextView) mView.findViewById(R.id.xiaoqumingcheng_id);
		xiaoquweizhi_id = (TextView) mView.findViewById(R.id.xiaoquweizhi_id);
		yezhuxingming_id = (TextView) mView.findViewById(R.id.yezhuxingming_id);
		yezhudianhua_id = (TextView) mView.findViewById(R.id.yezhudianhua_id);
		yezhuhuxing_id = (TextView) mView.findViewById(R.id.yezhuhuxing_id);
		huxingmianji_id = (TextView) mView.findViewById(R.id.huxingmianji_id);
		shejifengge_id = (TextView) mView.findViewById(R.id.shejifengge_id);
		xiangmubaojia_id = (TextView) mView.findViewById(R.id.xiangmubaojia_id);
		xiangmujinli_id = (TextView) mView.findViewById(R.id.xiangmujinli_id);
	}

	/**
	 * Called only from afterTask on code 2000, after excueHttpResponse has assigned jibenxinxi.
	 * Area and price are raw values with a unit appended, so an area of 90 shows as "90m²".
	 */
	private void setdata() {
		xiaoqumingcheng_id.setText(jibenxinxi.getData().getX_name());
		xiaoquweizhi_id.setText(jibenxinxi.getData().getX_address());
		yezhuxingming_id.setText(jibenxinxi.getData().getP_username());
		yezhudianhua_id.setText(jibenxinxi.getData().getP_mobile());
		yezhuhuxing_id.setText(jibenxinxi.getData().getHouse_type());
		huxingmianji_id.setText(jibenxinxi.getData().getP_area() + "m²");
		shejifengge_id.setText(jibenxinxi.getData().getStyle_name());
		xiangmubaojia_id.setText(jibenxinxi.getData().getP_price() + "万元");
		xiangmujinli_id.setText(jibenxinxi.getData().getPm_name());
	}

	private void request() {
		String url = "http://api.service.example/projectAction_getProjectDetail.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("p_id", p_id);
		// The callback has two steps: excueHttpResponse reduces the response to an int code, and
		// afterTask acts on that code.
		NetUtils.sendRequest(httpDatas, getActivity(), Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public int excueHttpResponse(String httpResult) {
						try {
							// ReflectUtil.copy fills the bean from the parsed JSON. Any exception
							// here becomes code 500, so afterTask shows a toast instead of reading
							// the bean.
							jibenxinxi = ReflectUtil.copy(Jibenxinxibeans.class,
									new JSONObject(httpResult));
						} catch (Exception ex) {
							ex.printStackTrace();
							return 500;
						}
						String result = jibenxinxi.getResult();
						// Success maps to 2000; any other result string is read as a numeric code,
						// so "401" gives 401.
						return Api.SUCCESS.equals(result) ? 2000 : Integer
								.parseInt(result);
					}

					@Override
					public void beforeTask() {
					}

					@Override
					public void afterTask(int code) {
						switch (code) {
						case 2000:
							setdata();
							break;
						default:
							// Every code other than 2000, including 500 from a parse failure, goes
							// to the shared result toast.
							MyApplication.showResultToast(code, getActivity());
							break;
						}

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
