/*
 * Shows one house type, chosen by the t_id string extra, with its name, layout, area,
 * effect-picture count and a list of effect pictures. onCreate reads the id, binds views and sends
 * one request; the callback parses the reply into houseStyleBeanList, which the click handlers
 * also read. Until a reply with data has arrived, the big-picture button does nothing and the
 * design button opens WantFreeDesignActivity without house details.
 */
package com.jalrarix.decoration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.adapter.HouseStyleDetailListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HouseStyleBeanList;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.Utils;

/**
 * @Title: HouseStyleDetailActivity.java
 * @Description: 户型详情页
 */
public class HouseStyleDetailActivity extends BaseActivity implements View.OnClickListener{

	private TextView text_title_id;
	private ImageView back_btn;
	private TextView name_tv,type_tv,area_tv,count_tv;
	private ListView listview;
	private HouseStyleDetailListAdapter adapter;
	private LinearLayout layout_look,layout_kefu,layout_design;
	private String t_id;
	/**
	 * Parsed reply, set in excueHttpResponse; it is null before the first reply or if parsing
	 * failed, and every reader checks for that.
	 */
	private HouseStyleBeanList houseStyleBeanList;
	/**
	 * Shown in place of the list when the house type has no effect pictures.
	 */
	private LinearLayout no_data_view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_style_detail);
		
		// Null if the caller left out the extra; request then sends nothing.
		t_id = getIntent().getStringExtra("t_id");
		
		initView();
		request();
	}
	
	private void initView() {
		text_title_id = (TextView) findViewById(R.id.text_title_id);
		text_title_id.setText("户型效果图");
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		
		name_tv = (TextView) findViewById(R.id.name_tv);
		type_tv = (TextView) findViewById(R.id.type_tv);
		area_tv = (TextView) findViewById(R.id.area_tv);
		count_tv = (TextView) findViewById(R.id.count_tv);
		
		layout_look = (LinearLayout) findViewById(R.id.layout_look);
		layout_look.setOnClickListener(this);
		layout_kefu = (LinearLayout) findViewById(R.id.layout_kefu);
		layout_kefu.setOnClickListener(this);
		layout_design = (LinearLayout) findViewById(R.id.layout_design);
		layout_design.setOnClickListener(this);
		
		listview = (ListView) findViewById(R.id.listview);
		// The adapter is attached empty here and filled once the reply arrives.
		adapter = new HouseStyleDetailListAdapter(this);
		listview.setAdapter(adapter);
		
		no_data_view = (LinearLayout) findViewById(R.id.no_data_view);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent ;
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.layout_look:
			goLookHouseStyle();
			break;
		case R.id.layout_kefu:
			intent = new Intent(this,BaiduTalkWebActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_design:
			if(houseStyleBeanList != null && houseStyleBeanList.getData() != null){
				// With loaded data, the six house fields go to the design form so it opens
				// prefilled; otherwise the form opens with no house details.
				WantFreeDesignActivity.startAction(this,houseStyleBeanList.getData().getX_name(),houseStyleBeanList.getData().getX_id(),houseStyleBeanList.getData().getT_name(),houseStyleBeanList.getData().getH_id(),houseStyleBeanList.getData().getT_area(),houseStyleBeanList.getData().getT_id());
			}else {
				WantFreeDesignActivity.startAction(this);
			}
			break;
		}
	}
	
	/**
	 * 显示大图
	 */
	private void goLookHouseStyle() {
		if(houseStyleBeanList != null && houseStyleBeanList.getData() != null){
			// The big image path is passed under the img_path key, which
			// HouseStylePictureShowActivity reads.
			Intent intent = new Intent(context,HouseStylePictureShowActivity.class);
			intent.putExtra("img_path", houseStyleBeanList.getData().getT_big_img());
			startActivity(intent);
		}
	}
	
	/**
	 * 请求网络数据
	 */
	private void request() {
		// Without an id no request is made, and the page keeps its empty views.
		if(!Utils.isEmpty(t_id)){
			String url = "http://api.example/houseAction_getHouseTypeDetail.action";
			HttpDatas httpDatas = new HttpDatas(url,true);
			httpDatas.putParam("t_id", t_id);
			
	    	NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {

				@Override
				public void beforeTask() {
				}

				@Override
				public int excueHttpResponse(String respondsStr) {
					try {
						// The parsed object is stored in the field before the result code is
						// checked, so click handlers see it from here on; a parse failure returns
						// 500.
						houseStyleBeanList = ReflectUtil.copy(HouseStyleBeanList.class, new JSONObject(respondsStr));
					} catch (Exception e) {
						e.printStackTrace();
						return 500;
					}
					String resultStr = houseStyleBeanList.getResult();
					// Success maps to 2000; any other result string is returned as its numeric
					// code.
					return Api.SUCCESS.equals(resultStr) ? 2000 : Integer.parseInt(resultStr);
				}

				@Override
				public void afterTask(int result) {
					switch (result) {
					case 2000:
						if(houseStyleBeanList != null && houseStyleBeanList.getData() != null){
							name_tv.setText(houseStyleBeanList.getData().getX_name());
							type_tv.setText(houseStyleBeanList.getData().getT_name());
							// The area gets the ㎡ unit appended, and the count is followed by the
							// 套效果图 suffix.
							area_tv.setText(houseStyleBeanList.getData().getT_area()+"㎡");
							count_tv.setText(houseStyleBeanList.getData().getT_count()+"套效果图");
							adapter.setItems(houseStyleBeanList.getData().getEffect_list());
							// The adapter also keeps the house fields, the same six the design
							// button passes.
							adapter.setDesignParams(houseStyleBeanList.getData().getX_name(),houseStyleBeanList.getData().getX_id(),houseStyleBeanList.getData().getT_name(),houseStyleBeanList.getData().getH_id(),houseStyleBeanList.getData().getT_area(),houseStyleBeanList.getData().getT_id());
							LogUtil.e("aaaaaaaaa=="+houseStyleBeanList.getData().getEffect_list().size());
							// An empty effect list shows no_data_view. The list is made INVISIBLE,
							// so it still keeps its space in the layout.
							if(houseStyleBeanList.getData().getEffect_list().size() == 0){
								no_data_view.setVisibility(View.VISIBLE);
								listview.setVisibility(View.INVISIBLE);
							}
						}
						break;
					default:
						// Failure codes, including 500, go to showResultToast, and the views stay
						// empty.
						MyApplication.showResultToast(result, HouseStyleDetailActivity.this);
						break;
					}
				}
	    	});
		}
	}

}
