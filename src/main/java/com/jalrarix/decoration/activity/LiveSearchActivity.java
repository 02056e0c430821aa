/*
 * Lets the user set up a search from two inputs: a house structure picked in HouseStructureDialog,
 * and a community name that is typed or taken from a grid of popular keywords. It hands these
 * choices back by writing them to static fields on Global and then closing. onCreate builds the
 * views, then requestHotWord fetches up to nine keywords of type 1 and fills the grid adapter.
 * Tapping a keyword copies it into the community field.
 */
package com.jalrarix.decoration.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.adapter.LiveSearchGridAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.dialog.HouseStructureDialog;
import com.jalrarix.decoration.entity.Dictionary;
import com.jalrarix.decoration.entity.Keyword;
import com.jalrarix.decoration.entity.KeywordList;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.ReflectUtil;

public class LiveSearchActivity extends BaseActivity implements View.OnClickListener {
	private TextView choose_house_type;
	private TextView search_btn;
	
	private EditText community_txt;
	
	/**
	 * Stays null until a structure is chosen, so a search without a choice stores null in
	 * Global.house_type_id.
	 */
	private String house_type_id;
	
	private LiveSearchGridAdapter adapter;
	private GridView hot_gridview;
	/**
	 * Set by the request callback's excueHttpResponse and read in afterTask, which only uses it
	 * when the response was parsed and succeeded.
	 */
	private KeywordList list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_search);
		
		initView();
		requestHotWord();
	}

	private void initView() {
		choose_house_type = (TextView) findViewById(R.id.choose_house_type);
		choose_house_type.setOnClickListener(this);
		
		search_btn = (TextView) findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);
		
		community_txt = (EditText) findViewById(R.id.community_txt);
		
		hot_gridview = (GridView) findViewById(R.id.hot_gridview);
		adapter = new LiveSearchGridAdapter(this);
		hot_gridview.setAdapter(adapter);
		hot_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Keyword k = adapter.getItem(position);
				community_txt.setText(k.getKeywords());
			}
		});
	}
	
	private void requestHotWord(){
		String url = "http://api.decoration.example/keyWordsAction_getListByType.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		
		httpDatas.putParam("type", "1");
		httpDatas.putParam("count", "9");
		NetUtils.sendRequest(httpDatas, context, Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {
					}

					@Override
					public int excueHttpResponse(String responseStr) {
						// Returns 500 when parsing fails, 2000 when the result equals Api.SUCCESS,
						// and otherwise the result string parsed as an integer, so any non-success
						// result must be numeric. afterTask fills the grid only on 2000 and passes
						// any other code to showResultToast.
						try {
							list = ReflectUtil.copy(KeywordList.class, new JSONObject(responseStr));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String str = list.getResult();
						if (Api.SUCCESS.equals(str)) {
							return 2000;
						} else {
							return Integer.parseInt(str);
						}
					}

					@Override
					public void afterTask(int code) {
						switch (code) {
						case 2000:
							adapter.setItems(list.getData());
							break;
						default:
							MyApplication.showResultToast(code,
									context);
							break;
						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			Global.house_type_id = house_type_id;
			// If the label still shows the placeholder text, no structure was picked, so an empty
			// name is stored instead.
			if(!"户型".equals(choose_house_type.getText().toString())){
				Global.house_type_name =  choose_house_type.getText().toString();
			}else{
				Global.house_type_name = "";
			}
			Global.community_name = community_txt.getText().toString();
			// Setting the flag marks the Global search fields as freshly written by this screen
			// before it closes.
			Global.FROM_LIVE_SEARCH_FLAG = true;
			finish();
			
			break;
		case R.id.choose_house_type:
			chooseHouseStructure();
			break;
		default:
			break;
		}
	}
	
	/*
	 * 选择户型结构
	 */
	private void chooseHouseStructure(){
		new HouseStructureDialog(this).show(new HouseStructureDialog.OnStructureChooseListener() {
			@Override
			public void onChooseFinish(Dictionary c) {
				// The chosen dictionary entry supplies both the label shown and the id saved for
				// the search.
				choose_house_type.setText(c.getD_name());
				house_type_id = c.getD_id();
			}
		});
	}
}
