/*
 * Collects a house type for one community and submits it, after uploading the user's selected
 * images. The community id and its two display names come from the launching intent. On start, a
 * dictionary request fills a list of structure options and preselects the first one; a bottom
 * dialog lets the user pick another. Tapping commit checks the area and login state, uploads the
 * images in Global.SelectedImage, and then posts the house type with the first returned image's
 * small and large paths. Every request parses JSON in excueHttpResponse into a result code (2000
 * on success), which afterTask then acts on; leaving by either back path empties the shared image
 * list.
 */
package com.jalrarix.decoration.activity.housestyle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.activity.LocationSelectActivity;
import com.jalrarix.decoration.activity.user.LoginActivity;
import com.jalrarix.decoration.activity.user.MyInfoHouseStyleActivity;
import com.jalrarix.decoration.adapter.ConstructionAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.DecorationImage;
import com.jalrarix.decoration.entity.Dictionary;
import com.jalrarix.decoration.entity.DictionaryList;
import com.jalrarix.decoration.entity.ImageItem;
import com.jalrarix.decoration.entity.LocationCommunity;
import com.jalrarix.decoration.entity.LocationCommunitys;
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
import com.jalrarix.decoration.utils.SpUtils;
import com.jalrarix.decoration.utils.ToastUtils;
import com.jalrarix.decoration.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 信息上传
 */
public class MessageCommitActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Response of the house-type post; it is filled in excueHttpResponse and its result string
	 * becomes the callback's code.
	 */
	private SimpleModel commit_sm;
	private MyApplication mMyApplication;
	private TextView jiegou_text_id, community_edit_id, city_text_id;
	private EditText mianji_edit_id;
	private RelativeLayout commit_id, jiegou_choose_id;
	/**
	 * Structure dictionary response; con_list holds its entries, and both the default choice and
	 * the dialog rows index into that same list.
	 */
	private DictionaryList cons;
	private ArrayList<Dictionary> con_list;
	private LocationCommunitys locationcommunitys;
	/**
	 * Request code for LocationSelectActivity, matched again in onActivityResult.
	 */
	private static final int CITY_SELECT = 1;
	private TextView text_area_id;
	private ImageView back_btn;
	private TextView text_title_id;
	/**
	 * x_id is posted with the commit, x_name and a_name are only displayed, and house_type holds
	 * the chosen entry's d_id, which stays null until the structure list loads or the user picks
	 * an entry.
	 */
	private String x_id, x_name, a_name, house_type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagecommitxml);
		// Views and intent extras must be read before initData writes labels from them.
		initView();
		initData();
		initListener();
	}

	private void initView() {
		Intent inte = getIntent();
		x_id = inte.getStringExtra("x_id");
		x_name = inte.getStringExtra("x_name");
		a_name = inte.getStringExtra("a_name");
		jiegou_text_id = (TextView) findViewById(R.id.jiegou_text_id);
		community_edit_id = (TextView) findViewById(R.id.community_edit_id);
		mianji_edit_id = (EditText) findViewById(R.id.mianji_edit_id);
		commit_id = (RelativeLayout) findViewById(R.id.commit_id);
		city_text_id = (TextView) findViewById(R.id.city_text_id);
		jiegou_choose_id = (RelativeLayout) findViewById(R.id.jiegou_choose_id);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		text_area_id = (TextView) findViewById(R.id.text_area_id);
		text_title_id = (TextView) findViewById(R.id.text_title_id);
		back_btn.setVisibility(View.VISIBLE);
		mMyApplication = MyApplication.getInstance();
	}

	private void initData() {
		text_title_id.setText("信息提交");
		// The city label prefers the globally chosen city, then the stored LOCATION_CITY value,
		// then an empty string.
		if (!Utils.isEmpty(Global.CHOOSE_CITYNAME)) {
			text_area_id.setText(Global.CHOOSE_CITYNAME);
		} else {
			String loc_city = (String) SpUtils.get(MessageCommitActivity.this,
					"LOCATION_CITY", "");

			text_area_id.setText(loc_city);
		}
		community_edit_id.setText(x_name);
		city_text_id.setText(a_name);
		// Starts the structure request; house_type gets its first value from its callback.
		loading_structure();
	}

	private void initListener() {
		back_btn.setOnClickListener(this);
		text_area_id.setOnClickListener(this);
		jiegou_choose_id.setOnClickListener(this);
		commit_id.setOnClickListener(this);
	}

	private void loading_structure() {
		String url = "http://api.example/dictionaryAction_getListByType.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		// Asks the dictionary endpoint for entries of type 2 only.
		httpDatas.putParam("type", "2");
		NetUtils.sendRequest(httpDatas, context, Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {

					}

					@Override
					public int excueHttpResponse(String result) {
						try {
							// A parse failure returns 500, so afterTask falls to the default
							// branch and shows the generic result toast.
							cons = ReflectUtil.copy(
									DictionaryList.class, new JSONObject(result));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						result = cons.getResult();
						// A result equal to Api.SUCCESS maps to 2000; any other result, for
						// example "403", is parsed into that number and passed to showResultToast.
						return Api.SUCCESS.equals(result) ? 2000
								: Integer.parseInt(result);
					}

					@Override
					public void afterTask(int resultCode) {
						switch (resultCode) {
						case 2000:
							con_list = cons.getData();
							// Preselects the first entry, so the list is expected to hold at least
							// one item.
							jiegou_text_id.setText(con_list.get(0).getD_name());
							house_type = con_list.get(0).getD_id();
							break;
						default:
							MyApplication.showResultToast(resultCode, context);
							break;
						}
					}
				});
	}

	/**
	 * Requests the communities list with no parameters added; on success it only logs each
	 * community name and changes no view.
	 */
	private void loading_area() {
		String url = "http://api.example/jgxxAction_getListByCityId.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		NetUtils.sendRequest(httpDatas, context, Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {

					}

					@Override
					public int excueHttpResponse(String result) {
						try {
							locationcommunitys = ReflectUtil
									.copy(LocationCommunitys.class,
											new JSONObject(result));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						result = cons.getResult();
						return Api.SUCCESS.equals(result) ? 2000
								: Integer.parseInt(result);
					}

					@Override
					public void afterTask(int resultCode) {
						switch (resultCode) {
						case 2000:
							// Walks every returned community once, in response order.
							ArrayList<LocationCommunity> list_community = locationcommunitys
									.getData();
							int i = 0;
							while (i < list_community.size()) {
								LogUtil.e("区名", list_community.get(i).getName());
								i++;
							}
							break;
						default:
							MyApplication.showResultToast(resultCode, context);
							break;
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CITY_SELECT:
			// Only an OK result updates the label; a cancelled selection keeps the previous city.
			if (resultCode == RESULT_OK) {
				// LocationSelectActivity is expected to return the name under the "city" extra.
				String city = data.getStringExtra("city");
				text_area_id.setText(city);

			}
			break;

		default:
			break;
		}
	}

	/**
	 * Posts the house type using the trimmed area text and the image paths from upLoadImg's
	 * callback; it is reached only after a successful image upload.
	 */
	public void commitinfo(String img_s, String img_l) {
		String url = "http://api.example/houseAction_addHouseType.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("x_id", x_id);
		httpDatas.putParam("house_type", house_type);
		httpDatas.putParam("area", mianji_edit_id.getText().toString().trim());
		httpDatas.putParam("img_s", img_s);
		httpDatas.putParam("img_l", img_l);
		NetUtils.sendRequest(httpDatas, context, Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {

					}

					@Override
					public int excueHttpResponse(String result) {
						try {
							commit_sm = ReflectUtil.copy(
									SimpleModel.class, new JSONObject(result));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						result = commit_sm.getResult();
						return Api.SUCCESS.equals(result) ? 2000
								: Integer.parseInt(result);
					}

					@Override
					public void afterTask(int resultCode) {
						switch (resultCode) {
						case 2000:
							// On success, shows the confirmation toast and then opens the user's
							// house-style list.
							ToastUtils.showToast("上传成功，请您在1小时后再搜索您的小区！", false);
							Intent inte = new Intent(MessageCommitActivity.this,
									MyInfoHouseStyleActivity.class);
							startActivity(inte);
							// Finishing here keeps the back key from returning to an already
							// submitted form.
							MessageCommitActivity.this.finish();
							break;
						default:
							MyApplication.showResultToast(resultCode, context);
							break;
						}
					}
				});
	}

	/**
	 * When Global.SelectedImage is null or empty, no upload and no commit request are made.
	 */
	private void upLoadImg() {
		if (Global.SelectedImage != null && Global.SelectedImage.size() > 0) {
			// Wraps each selected image path in an ImageItem, keeping the selection order.
			List<ImageItem> imgList = new ArrayList<ImageItem>();
			for (Iterator<Simage> iterator = Global.SelectedImage.iterator(); iterator
					.hasNext();) {
				Simage si = iterator.next();
				ImageItem imageItem = new ImageItem();
				imageItem.setImagePath(si.getImagepath());
				imgList.add(imageItem);
			}
			try {
				mMyApplication.postDecorationImg(imgList,
						new MyApplication.ImgCallback() {

							@Override
							public void result(ArrayList<DecorationImage> imgList) {
								// Only the first uploaded image's paths are submitted; an empty
								// result list ends the flow silently.
								if (imgList != null && imgList.size() > 0) {
									LogUtil.e("图片上传::", imgList.get(0).getImg_l());
									LogUtil.e("图片上传::", imgList.get(0).getImg_s());
									commitinfo(imgList.get(0).getImg_s(), imgList
											.get(0).getImg_l());
								}
							}

							@Override
							public void badResult() {
								Toast.makeText(MessageCommitActivity.this,
										"图片上传失败", Toast.LENGTH_SHORT).show();
							}
						}, this, true, 0);
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Used only by the area-label branch to start the city picker.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.commit_id:
			// Whitespace-only input counts as empty, because the text is trimmed before the check.
			if (mianji_edit_id.getText().toString().trim().equals("")) {
				ToastUtils.showToast("面积输入不能为空", false);
			} else {
				// A logged-out user is sent to login and the form is left as is, so they must tap
				// commit again afterwards.
				if (!Global.isLogin) {
					Intent inte = new Intent(MessageCommitActivity.this,
							LoginActivity.class);
					startActivity(inte);
					return;
				}
				upLoadImg();
			}
			break;
		case R.id.back_btn:
			// Replaces the shared image list so the next screen that reads Global.SelectedImage
			// starts empty.
			Global.SelectedImage = new ArrayList<Simage>();
			finish();
			break;
		case R.id.text_area_id:
			intent.setClass(MessageCommitActivity.this,
					LocationSelectActivity.class);
			startActivityForResult(intent, CITY_SELECT);
			break;
		case R.id.jiegou_choose_id:
			// Builds the structure picker as a bottom dialog stretched to the full screen width.
			final Dialog dialog = new Dialog(this, R.style.choose_type_dialog);
			dialog.setContentView(R.layout.bottom_dialog);
			dialog.setCanceledOnTouchOutside(true);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = Utils.getScreenW(MessageCommitActivity.this);
			window.setAttributes(lp);
			ListView list = (ListView) dialog
					.findViewById(R.id.bottom_dialog_list);
			ConstructionAdapter adapter = new ConstructionAdapter(this);
			list.setAdapter(adapter);
			// Rows come straight from con_list, so row positions equal con_list indexes.
			adapter.addAll(con_list);
			adapter.notifyDataSetChanged();
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					jiegou_text_id.setText((con_list.get(position).getD_name()));
					// Picking a row updates both the label and house_type, so the next commit
					// sends that entry's d_id.
					house_type = con_list.get(position).getD_id();
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Clears the shared images the same way as the back button, so both ways of leaving reset
		// the selection.
		Global.SelectedImage = new ArrayList<Simage>();
		super.onBackPressed();
	}
}
