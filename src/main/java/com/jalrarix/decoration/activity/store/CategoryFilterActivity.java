/*
 * Shows the child categories of the parent whose id arrives as the "t_id" intent extra, and
 * returns the user's pick to the caller. onCreate builds the views and then requests the child
 * list. A successful response fills the left list and shows the first category's children in the
 * right list, headed by a synthetic "全部" entry. Tapping a left row rebuilds the right list, and
 * tapping right rows toggles their is_choosed flags. The confirm button joins the chosen codes and
 * sets them as the result.
 */
package com.jalrarix.decoration.activity.store;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.adapter.CategoryGridAdapter;
import com.jalrarix.decoration.adapter.CategoryListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.MaterialCategory;
import com.jalrarix.decoration.model.MaterialCategoryList;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilterActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Parent category id read from the launching intent; it is sent as the only parameter of the
	 * request.
	 */
	private String t_id;
	private ImageView back_btn ;
	private TextView tv_include_title, tv_right;
	private ListView listView;
	private CategoryListAdapter listAdapter;
	private ListView right_listview;
	private CategoryGridAdapter gridAdapter;
	/**
	 * Written by excueHttpResponse and read in afterTask, so it always holds the most recently
	 * parsed response.
	 */
	private MaterialCategoryList leftList;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.category_filter);
		this.t_id = this.getIntent().getStringExtra("t_id");
		initView();
		request();
	}
	private void initView() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		tv_include_title = (TextView) findViewById(R.id.include_id).findViewById(R.id.text_title_id);
		tv_include_title.setText("筛选");
		tv_right = (TextView) findViewById(R.id.include_id).findViewById(R.id.text_area_id);
		tv_right.setOnClickListener(this);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("确定");
		listView = (ListView) this.findViewById(R.id.listview);
		listAdapter = new CategoryListAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override  
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A repeat tap on the current row is ignored, so it does not rebuild the right
				// list and reset its "全部" entry.
				if(listAdapter.curPosition != position){
					initGridView(position);
					listAdapter.curPosition = position;
					listAdapter.notifyDataSetChanged();
				}
			}
		});
		right_listview = (ListView) this.findViewById(R.id.right_listview);
		gridAdapter = new CategoryGridAdapter(this);
		right_listview.setAdapter(gridAdapter);
		right_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override  
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {  
				MaterialCategory category = gridAdapter.getItem(position);
				// "全部" and the single entries exclude each other. Picking "全部" clears every other
				// flag, and picking any other entry clears index 0, which loadGridView always
				// fills with the synthetic entry. Example: with [全部, A, B], tapping A and then B
				// leaves A and B chosen; tapping 全部 leaves only 全部. Unticking every single entry
				// leaves nothing chosen.
				if ("全部".equals(category.getT_name())) {
					List<MaterialCategory> list = gridAdapter.getList();
					for (MaterialCategory mc : list) {
						mc.is_choosed = false;
					}
					category.is_choosed = true;
				} else {
					MaterialCategory all_c = gridAdapter.getItem(0); 
					all_c.is_choosed = false;
					if (category.is_choosed) {
						category.is_choosed = false;
					} else {
						category.is_choosed = true;
					}
				}
				gridAdapter.notifyDataSetChanged();
			}
		});
	}
	private void initGridView(int position) {
		MaterialCategory category = listAdapter.getItem(position);
		loadGridView(category);
	}
	
	private void loadGridView(MaterialCategory category) {
		// A new list is built on each call, so the synthetic entry starts chosen again. The child
		// objects themselves are added, so their is_choosed flags carry over when the user returns
		// to a parent.
		List<MaterialCategory> mcList = new ArrayList<MaterialCategory>();
		// the first entry stands for the whole parent category
		MaterialCategory mc = new MaterialCategory();
		// The entry reuses the parent's id and code, so confirming "全部" returns the parent's own
		// code.
		mc.setT_id(category.getT_id());
		mc.setT_name("全部");
		mc.is_choosed = true;
		mc.setT_code(category.getT_code());
		mcList.add(mc);
		for (MaterialCategory c : category.getChildList()) {
			mcList.add(c);
		}
		gridAdapter.setItems(mcList);
	}
	private void request() {
		String url = "http://api.example/shopGoodsTypeAction_getChildList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("t_id", t_id);
		NetUtils.sendRequest(httpDatas ,this,Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack(){
			@Override
			public void beforeTask() {
				
			}

			@Override
			public int excueHttpResponse(String response) {
				// A parse failure maps to 500. A result equal to Api.SUCCESS maps to 2000, and any
				// other result is parsed as the numeric code that afterTask receives.
				try {
					leftList = ReflectUtil
							.copy(MaterialCategoryList.class, new JSONObject(response));
				} catch (Exception e) {
					e.printStackTrace();
					return 500;
				}
				String result = leftList.getResult();
				return Api.SUCCESS.equals(result) ? 2000 : Integer.parseInt(result); 
			}

			@Override
			public void afterTask(int code) {
				switch (code) {
				case 2000:
					listAdapter.setItems(leftList.getData());
					// The first category's children are shown straight away, so the right list is
					// filled without a tap.
					if(leftList.getData() != null && leftList.getData().size() > 0){
						MaterialCategory category = listAdapter.getItem(0);
						if(category != null) loadGridView(category);
					}
					break;
				default:
					MyApplication.showResultToast(code, CategoryFilterActivity.this);
					break;
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn :
			finish();
			break;
		case R.id.text_area_id :
			// Until the categories have loaded there is nothing to confirm.
			if (gridAdapter.getCount() == 0) {
				break;
			}
			// If "全部" is chosen, only its code is used, and stale child flags are ignored.
			// Otherwise the chosen codes are joined with commas and the trailing comma is cut.
			// Example: with codes "b" and "c" chosen, "b,c," becomes "b,c". With none chosen, the
			// result is "".
			String tcodes = "";
			MaterialCategory all_c = gridAdapter.getItem(0); 
			if (all_c.is_choosed) {
				tcodes = all_c.getT_code();
			} else {
				List<MaterialCategory> list = gridAdapter.getList();
				for (MaterialCategory mc : list) {
					if (mc.is_choosed) {
						tcodes += mc.getT_code() + ",";
					}
				}
				if (tcodes.length() > 0) {
					tcodes = tcodes.substring(0, tcodes.length() - 1);
				}
			}
			// The launching intent is reused, so its extras, including "t_id", go back together
			// with "t_code" and "t_name".
			Intent intent = this.getIntent();
			intent.putExtra("t_code", tcodes);
			MaterialCategory left_c = listAdapter.getItem(listAdapter.curPosition);
			String tname = left_c.getT_name();
			intent.putExtra("t_name", tname);
			this.setResult(RESULT_OK, intent);
			this.finish();
			break;
		default:
			break;
		}
	}

}
