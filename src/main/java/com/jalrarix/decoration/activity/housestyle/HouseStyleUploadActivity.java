/*
 * Form for uploading a floor plan. The community is picked in CommunitySearchListActivity, the
 * house type comes from a cached global dictionary or a server request, and the area is typed in.
 * On commit the form is checked and login is required. The pictures in Global.SelectedImage are
 * then uploaded through MyApplication.postDecorationImg, and the first returned image's URLs are
 * posted with the form fields to the add-house-type endpoint. The shared selection is cleared on
 * back, on the back button and after a successful submit.
 */
package com.jalrarix.decoration.activity.housestyle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.activity.user.LoginActivity;
import com.jalrarix.decoration.activity.user.MyInfoHouseStyleActivity;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.dialog.HouseStructureNoAllDialog;
import com.jalrarix.decoration.entity.DecorationImage;
import com.jalrarix.decoration.entity.Dictionary;
import com.jalrarix.decoration.entity.DictionaryList;
import com.jalrarix.decoration.entity.ImageItem;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.Simage;
import com.jalrarix.decoration.model.SimpleModel;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.ToastUtils;
import com.jalrarix.decoration.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HouseStyleUploadActivity extends BaseActivity implements View.OnClickListener{

	private ImageView back_btn;
	private TextView text_title_id;
	private TextView community_name_tv;
	private TextView house_type_tv;
	private EditText house_area_et;
	private TextView commit_btn;
	/**
	 * Set only from a community-search result. Commit refuses to go on while it is empty.
	 */
	private String community_id;
	/**
	 * Defaults to the first dictionary entry. It stays null if no list was loaded, and is then
	 * sent as is.
	 */
	private String house_type_id;
	/**
	 * Captured when commit is tapped and read later by commitinfo, after the image upload
	 * finishes.
	 */
	private String area_size;
	private LinearLayout house_type_layout;
	private DictionaryList hTypeList;
	private SimpleModel commit_sm;
	private MyApplication mMyApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_style_upload);

		initView();
		
		// A cached list skips the network request. In both branches the first entry is
		// preselected.
		if (Global.houseTypeNoAllList != null
				&& Global.houseTypeNoAllList.getData().size() > 0) {
				
			house_type_tv.setText(Global.houseTypeNoAllList.getData().get(0).getD_name());
			house_type_id = Global.houseTypeNoAllList.getData().get(0).getD_id();

		} else {
			requestHouseStructure();
		}
	}

	private void initView() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		back_btn.setVisibility(View.VISIBLE);
		
		text_title_id = (TextView)findViewById(R.id.text_title_id);
		text_title_id.setText("户型上传");
		
		community_name_tv = (TextView) findViewById(R.id.community_name_tv);
		community_name_tv.setOnClickListener(this);
		house_type_tv = (TextView) findViewById(R.id.house_type_tv);
		commit_btn = (TextView) findViewById(R.id.commit_btn);
		commit_btn.setOnClickListener(this);
		
		house_type_layout = (LinearLayout)findViewById(R.id.house_type_layout);
		house_type_layout.setOnClickListener(this);
		house_area_et = (EditText) findViewById(R.id.house_area_et);

		mMyApplication = MyApplication.getInstance();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.community_name_tv:
			Intent it = new Intent(HouseStyleUploadActivity.this,CommunitySearchListActivity.class);
			startActivityForResult(it, 1);
			break;
		case R.id.house_type_layout:
			chooseHouseStructure();
			break;
		case R.id.commit_btn:
			// Checks run in this order: community chosen, area not empty, area format per
			// Utils.isAreaSize, then login. Only when all pass does the upload start.
			if (Utils.isEmpty(community_id)) {
				Toast.makeText(this, "请选择小区", Toast.LENGTH_SHORT).show();
			} else {
				area_size = house_area_et.getText().toString().trim();
				if (Utils.isEmpty(area_size)) {
					Toast.makeText(this, "面积不能为空", Toast.LENGTH_SHORT)
							.show();
				} else if (!Utils.isAreaSize(area_size)) {  
					Toast.makeText(this, "面积格式不正确", Toast.LENGTH_SHORT)
							.show();
				} else {
					if(Global.isLogin) {
					   upLoadImg();
					}else {
						// The form keeps its values while the login screen is shown. The user has
						// to tap commit again afterwards.
						Intent inte = new Intent(this,LoginActivity.class);
						startActivity(inte);
					}
					
				}
			}
			break;
		case R.id.back_btn:	
			// Clears the shared selection so that the picture is not reused by a later screen.
			Global.SelectedImage = new ArrayList<Simage>();
			finish();
			break;
		}
	}
	
	private void chooseHouseStructure() {
		HouseStructureNoAllDialog hsDialog = new HouseStructureNoAllDialog(this);
		hsDialog.show(new HouseStructureNoAllDialog.OnStructureChooseListener() {
					@Override
					public void onChooseFinish(Dictionary d) {
						house_type_tv.setText(d.getD_name());
						house_type_id = d.getD_id();
					}
				});
	}
	
	private void requestHouseStructure(){
		String url = "http://api.homedecor.example/dictionaryAction_getListByType.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("type", "2");
		NetUtils.sendRequest(httpDatas, context, Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {

			@Override
			public void beforeTask() {

			}

			// Maps the response to a code for afterTask: 500 if parsing fails, 2000 when the
			// result equals Api.SUCCESS, and otherwise the result string parsed as an int.
			@Override
			public int excueHttpResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					hTypeList = ReflectUtil.copy(DictionaryList.class, jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
					return 500;
				}
				String result = hTypeList.getResult();
				if (Api.SUCCESS.equals(result)){
					return 2000;
				}else{
					return Integer.parseInt(result);
				}

			}

			@Override
			public void afterTask(int result) {
				switch (result) {
				case 2000:
					
					if (hTypeList != null
							&& hTypeList.getData().size() > 0) {
							
						house_type_tv.setText(hTypeList.getData().get(0).getD_name());
						house_type_id = hTypeList.getData().get(0).getD_id();

					}
					
					
					// Cached globally even when the data list is empty, so later openings of this
					// form take the first branch in onCreate.
					Global.houseTypeNoAllList = hTypeList;
					break;
				default:
					// Any code other than 2000, including 500, is reported through
					// MyApplication.showResultToast.
					MyApplication.showResultToast(result, context);
					break;
				}

			}
		});
		
	}
	
	/**
	 * Posts the selected community, house type and area, together with the small and large image
	 * URLs returned by the upload.
	 */
	public void commitinfo(String img_s,String img_l) {
		String url = "http://api.homedecor.example/houseAction_addHouseType.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("x_id", community_id);
		httpDatas.putParam("house_type", house_type_id);
		httpDatas.putParam("area", area_size);
		httpDatas.putParam("img_s", img_s);
		httpDatas.putParam("img_l", img_l);
		NetUtils.sendRequest(httpDatas, context, Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {

					}

					@Override
					public int excueHttpResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							commit_sm = ReflectUtil
									.copy(SimpleModel.class, jsonObject);
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String result = commit_sm.getResult();
						if (Api.SUCCESS.equals(result)){
							return 2000;
						}else{
							return Integer.parseInt(result);
						}

					}

					@Override
					public void afterTask(int result) {
						switch (result) {
						case 2000:
							// On success the selection is cleared, the user's house-style list is
							// opened, and this form is closed so back does not return to it.
							Global.SelectedImage = new ArrayList<Simage>();
							ToastUtils.showToast("上传成功，请您在1小时后再搜索您的小区！", false);
							Intent inte = new Intent(HouseStyleUploadActivity.this,MyInfoHouseStyleActivity.class);
							startActivity(inte);
							finish();
							break;
						default:
							MyApplication.showResultToast(result, context);
							break;
						}

					}
				});
	}
	
	/**
	 * Wraps each Simage path in an ImageItem. Nothing happens when the shared list is null or
	 * empty.
	 */
	private void upLoadImg(){

		if (Global.SelectedImage != null
				&& Global.SelectedImage.size() > 0) {
			List<ImageItem> imgList = new ArrayList<ImageItem>();
			for (Simage si : Global.SelectedImage) {
				ImageItem imageItem = new ImageItem();
				imageItem.setImagePath(si.getImagepath());
				imgList.add(imageItem);
			}
			try {
				mMyApplication.postDecorationImg(imgList, new MyApplication.ImgCallback() {

					@Override
					public void result(ArrayList<DecorationImage> imgList) {
						// Only the first uploaded image is submitted. An empty or null result
						// neither submits nor shows a message.
						if (imgList != null && imgList.size() > 0) {
							LogUtil.e("图片上传::", imgList.get(0).getImg_l());
							LogUtil.e("图片上传::", imgList.get(0).getImg_s());
							commitinfo(imgList.get(0).getImg_s(), imgList.get(0).getImg_l());
						}
					}

					@Override
					public void badResult() {
						Toast.makeText(HouseStyleUploadActivity.this,
								"图片上传失败", Toast.LENGTH_SHORT).show();
					}
				},this,true,0);
			} catch (Exception e) {
			}

		}
		
		};
	
	/**
	 * Any RESULT_OK is treated as a community choice whatever the request code. Only request 1 is
	 * started from this screen, and its comm_name and comm_id extras fill the form.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
	    case RESULT_OK: 
	    	String comm_name = data.getStringExtra("comm_name");
	    	String comm_id = data.getStringExtra("comm_id");
	    	community_name_tv.setText(comm_name);
	    	community_id = comm_id;
			break;
	    default:

		}
	}
	
	/**
	 * Clears the shared selection on the system back key too, the same as the on-screen back
	 * button.
	 */
	@Override
	public void onBackPressed() {
		Global.SelectedImage = new ArrayList<Simage>();
		super.onBackPressed();
	}
}
