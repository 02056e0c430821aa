/*
 * Shows a paged grid of DIY design effects loaded from a remote list endpoint and filtered by a
 * style id and a space id. When the view is created, the fragment wires up its views and fetches
 * page 1. Pulling down resets to page 1 and replaces the list, while pulling up asks for the next
 * page and appends it. Picking a style or a space in its dialog stores the chosen id, resets
 * paging and reloads. Every request path reads the filter fields, pageNum and the accumulated
 * list, and afterTask updates them. Tapping an item opens the effect detail screen with that
 * item's e_id.
 */
package com.jalrarix.decoration.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.DiyDesignerEffectActivity;
import com.jalrarix.decoration.adapter.DiyDesignAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.dialog.DesignStyleDialog;
import com.jalrarix.decoration.dialog.HouseStyleSpaceDialog;
import com.jalrarix.decoration.entity.Dictionary;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.CrmDictionary;
import com.jalrarix.decoration.model.DiyEffect;
import com.jalrarix.decoration.model.DiyEffectList;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

public class DiyDesignFragment extends Fragment implements View.OnClickListener{
	
	private View mView ;
	
	private LinearLayout layout_fengge;
	private LinearLayout layout_space;
	
	private TextView fengge_tv;
	private TextView space_tv;
	
	private View eView;
	
	private PullToRefreshGridView diy_gridview;
	
	private DiyDesignAdapter adapter;
	private DiyEffectList diyEffectList;
	
	/**
	 * Both filters start as empty strings, which the first load sends as they are; a dialog choice
	 * replaces them with the chosen dictionary id.
	 */
	private String mType = "";
	private String mSpace = "";
	/**
	 * One-based page index, raised before a pull-up request and lowered again in afterTask if that
	 * load fails, so the next pull retries the same page.
	 */
	private int pageNum = 1;
	/**
	 * Items backing the adapter; a successful refresh clears them, and every successful load
	 * appends to them.
	 */
	private List<DiyEffect> list = new ArrayList<DiyEffect>();
	
	/**
	 * Item count of the last successful page, compared with the page size of 12 to decide whether
	 * more pages may exist.
	 */
	private int dataSize;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_diy_design, null);
		initView();
		// initView has to run before this call, because the request callback uses diy_gridview,
		// eView and adapter.
		request(pageNum,true, mType, mSpace);
		return mView;
	}

	
	private void initView() {
		layout_fengge = (LinearLayout) mView.findViewById(R.id.layout_fengge);
		layout_space = (LinearLayout) mView.findViewById(R.id.layout_space);
		layout_fengge.setOnClickListener(this);
		layout_space.setOnClickListener(this);
		
		fengge_tv = (TextView) mView.findViewById(R.id.fengge_tv);
		space_tv = (TextView) mView.findViewById(R.id.space_tv);
		
		eView = Finder.inflate(getActivity(), R.layout.view_empty);
		diy_gridview = (PullToRefreshGridView) mView.findViewById(R.id.diy_gridview);
		adapter = new DiyDesignAdapter(getActivity());
		diy_gridview.setAdapter(adapter);
		
		diy_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				pageNum = 1;
				// Turns pull-up loading back on, since afterTask switches it off after a short
				// page.
				diy_gridview.setMode(PullToRefreshBase.Mode.BOTH);
				request(pageNum, true, mType, mSpace);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				pageNum++;
				request(pageNum, false, mType, mSpace);
			}
		});
		
		//列表点击
		diy_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DiyEffect de = adapter.getItem(position);
				Intent intent = new Intent(getActivity(),
						DiyDesignerEffectActivity.class);
				intent.putExtra("e_id", de.getE_id());
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_space://户型空间
			chooseStyleSpace();
			break;
		case R.id.layout_fengge://设计风格
			chooseDesignerStyle();
			break;
		default:
			break;
		}
		
	}
	
	private void chooseDesignerStyle() {
		// 设计风格对话框
		new DesignStyleDialog(getActivity()).show(new DesignStyleDialog.OnStyleChooseListener() {

			@Override
			public void onChooseFinish(Dictionary d) {
				// Choosing "全部" restores the placeholder label, but its id still becomes the
				// filter value.
				if ("全部".equals(d.getD_name()))
					fengge_tv.setText("设计风格");
				else
					fengge_tv.setText(d.getD_name());
				mType = d.getD_id();
				// Paging and mode are reset before the refresh request, so a new filter starts at
				// page 1 with both pull directions enabled.
				pageNum = 1;
				diy_gridview.setMode(PullToRefreshBase.Mode.BOTH);
				request(pageNum, true, mType, mSpace);
			}
		});

	}
	
	private void chooseStyleSpace() {
		// 户型空间
		new HouseStyleSpaceDialog(getActivity()).show(new HouseStyleSpaceDialog.OnSpaceChooseListener() {
			@Override
			public void onChooseFinish(CrmDictionary d) {
				if ("全部".equals(d.getName()))
					space_tv.setText("户型空间");
				else
					space_tv.setText(d.getName());
				mSpace = d.getId();
				pageNum = 1;
				diy_gridview.setMode(PullToRefreshBase.Mode.BOTH);
				request(pageNum, true, mType, mSpace);
			}
		});
	}
	
	// 网络请求
	private void request(final int page, final boolean isRefresh, String type, String space) {
		String url = "http://api.example/houseAction_diyDesignerList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("d_id", String.valueOf(type));
		httpDatas.putParam("s_id", String.valueOf(space));
		httpDatas.putParam("page", String.valueOf(page));
		// Page size 12 must match the check in afterTask that detects the last page.
		httpDatas.putParam("pagesize", String.valueOf(12));
		NetUtils.sendRequest(httpDatas,getActivity(), Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {

			@Override
			public void beforeTask() {

			}

			@Override
			public int excueHttpResponse(String jsonString) {
				try {
					diyEffectList = ReflectUtil.copy(DiyEffectList.class,
							new JSONObject(jsonString));
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure is reported as code 500, which afterTask treats as an error.
					return 500;
				}
				String result = diyEffectList.getResult();
				// Api.SUCCESS maps to 2000, the success case in afterTask; any other result string
				// is parsed as a numeric error code.
				return Api.SUCCESS.equals(result) ? 2000 : Integer
						.parseInt(result);
			}

			@Override
			public void afterTask(int code) {
				// The empty view is attached on every completion, but its visibility changes only
				// on a successful refresh.
				diy_gridview.setEmptyView(eView);
				diy_gridview.onRefreshComplete();
				switch (code) {
				case 2000://请求成功
					dataSize = diyEffectList.getData().size();
					// A refresh drops the old items and shows the empty view only when the first
					// page comes back with nothing.
					if(isRefresh){
						list.clear();
						if(dataSize>0){
							eView.setVisibility(View.GONE);
						}else{
							eView.setVisibility(View.VISIBLE);
						}
					}
					for(int i=0;i<dataSize;i++){
						list.add(diyEffectList.getData().get(i));
					}
					// A short page, say 7 items, marks the end, so only pull-down stays available;
					// a full page of 12 keeps pull-up, even if the next page turns out empty.
					if(dataSize != 12)
						diy_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					adapter.setItems(list);
					break;
				default:
					// Only a failed load-more lowers pageNum, undoing the increment from
					// onPullUpToRefresh; a failed refresh leaves the current list on screen.
					if (!isRefresh) {
						pageNum--;
					}
					MyApplication.showResultToast(
							code, getActivity());
					break;
				}
			}
		});
		
	}
	

}
