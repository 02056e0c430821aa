/*
 * Collects a request for a free decoration design: the community name, house structure, floor area
 * and, for guests only, a name and phone number. The form can be prefilled from launch extras. The
 * house-structure dialog and onActivityResult keep each chosen id in the tag of its view. On
 * start, a statistics request replaces the placeholder counts in the headline. On submit, the
 * fields are validated in a fixed order and posted, and the screen closes only when the server
 * result is 1.
 */
package com.jalrarix.decoration.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.dialog.HouseStructureNoAllDialog;
import com.jalrarix.decoration.entity.Dictionary;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.DesignerStaticsData;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.SimpleModel;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.ToastUtils;
import com.jalrarix.decoration.utils.Utils;
import com.jalrarix.decoration.view.SimpleActionBarController;

public class WantFreeDesignActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Format string for the statistics headline: %1$s takes the user count and %2$s the
	 * effect-image count.
	 */
	private final String FREE_DESIGN_NUM_INFO = "已有<font color=\"#fd3838\">%1$s</font>人免费获取<font color=\"#fd3838\">%2$s</font>套效果图";
	private final String NOTICE = "该项服务<font color=\"#fd3838\">绝不产生任何费用</font>，为了您的利益和我们的口碑，您的隐私将被严格保密。<br><br>点击查看<u>《<font color=\"#40ca63\">申请服务常见问题</font>》</u>";
	private TextView tvFreeDesignNumInfo, tvNotice, tvCellStruct,tvSubmit;
	private View vCellName, vCellStruct,vLLusername,vLLuserPhone;
	private EditText etCellname,etArea,etUsername,etPhone;
	private ImageView ivUserPhone,ivUsername;
	/**
	 * Community name received at launch; submit compares the edited name with it to decide whether
	 * the launch id still applies.
	 */
	private String exCellname = "";// 小区名称，用来判断小区名称是否变动
	/**
	 * Extra id forwarded unchanged as t_id on submit; it is empty when the six-argument overload
	 * was used.
	 */
	private String tid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_want_free_design);

		initview();

	}

	private void initview() {
		TextView tvRight=new SimpleActionBarController(WantFreeDesignActivity.this)
				.getActionRightTitle();
		tvRight.setBackgroundResource(R.drawable.icon_kf_mm);
		tvRight.setOnClickListener(WantFreeDesignActivity.this);
		tvFreeDesignNumInfo = Finder.find(this,
				R.id.tv_free_design_num_info);
		// Shows "00" for both counts until requestFreeDesignerStatics returns, because that
		// request is asynchronous.
		tvFreeDesignNumInfo.setText(String.format(this.getString(R.string.aready_people_obtain_free_design), "00", "00"));
		requestFreeDesignerStatics();
		tvNotice = Finder.find(this, R.id.tv_notice);
		tvNotice.setText(Html.fromHtml(NOTICE));
		tvNotice.setOnClickListener(this);

		vCellName = Finder.find(this, R.id.ll_cell_name);
		etCellname = Finder.find(this, R.id.et_cell_name);
		vCellStruct = Finder.find(this, R.id.fl_cell_struct);
		tvCellStruct = Finder.find(this, R.id.tv_cell_struct);
		vCellStruct.setOnClickListener(this);

		etArea = Finder.find(this, R.id.et_area);
		etUsername = Finder.find(this, R.id.et_username);
		etPhone = Finder.find(this, R.id.et_userphone);
		tvSubmit = Finder.find(this, R.id.tv_submit);
		tvSubmit.setOnClickListener(this);
		ivUsername = Finder.find(this, R.id.iv_user_name);
		ivUserPhone = Finder.find(this, R.id.iv_user_phone);
		
		vLLusername = Finder.find(this, R.id.ll_user_name);
		vLLuserPhone = Finder.find(this, R.id.ll_user_phone);
		// Logged-in users never type a name or phone; submit reads both from Global.user instead.
		if (Global.isLogin) {
			ivUsername.setVisibility(View.GONE);
			ivUserPhone.setVisibility(View.GONE);
			
			vLLusername.setVisibility(View.GONE);
			vLLuserPhone.setVisibility(View.GONE);
		}
		
		// The no-argument startAction puts no extras, so each getStringExtra below returns null;
		// the other overloads always pass non-null strings through noNull.
		Intent exIntent = getIntent();
		exCellname = exIntent.getStringExtra("cellName");
		etCellname.setText(exCellname);
		etCellname.setTag(exIntent.getStringExtra("cellNameId"));
		String struct = exIntent.getStringExtra("cellStruct");
		// A prefilled structure clears the background of its label, as the chooser dialog does
		// after a pick.
		if (!Utils.isEmpty(struct)) {
			tvCellStruct.setBackgroundColor(getResources().getColor(
					R.color.transparent));
		}
		tvCellStruct.setText(struct);
		// The structure id lives in the tag, and submit sends the tag, not the visible text.
		tvCellStruct.setTag(exIntent.getStringExtra("cellStructId"));
		etArea.setText(exIntent.getStringExtra("area"));
		tid = exIntent.getStringExtra("t_id");

	}

	public static void startAction(Context context) {
		Intent intent = new Intent(context, WantFreeDesignActivity.class);
		context.startActivity(intent);
	}

	public static void startAction(Context context, String cellName,
			String cellNameId, String cellStruct, String cellStructId,
			String area) {
		startAction(context, cellName, cellNameId, cellStruct, cellStructId,
				area, "");
	}

	/**
	 * Every value is passed through noNull, so the activity reads empty strings rather than null
	 * for anything the caller left out.
	 */
	public static void startAction(Context context, String cellName,
			String cellNameId, String cellStruct, String cellStructId,
			String area, String tid) {
		LogUtil.e("tid======" + tid);
		Intent intent = new Intent(context, WantFreeDesignActivity.class);
		intent.putExtra("cellName", noNull(cellName));
		intent.putExtra("cellNameId", noNull(cellNameId));
		intent.putExtra("cellStruct", noNull(cellStruct));
		intent.putExtra("cellStructId", noNull(cellStructId));
		intent.putExtra("area", noNull(area));
		intent.putExtra("t_id", noNull(tid));
		context.startActivity(intent);

	}

	private static String noNull(String t) {
		return t == null ? "" : t;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_cell_struct:
			chooseHouseStructure();
			break;
		case R.id.tv_notice:
			AppBrowser.startAction(this, "申请服务常见问题", "http://m.homedesign.example/mfsj/faq.html");
			break;
		case R.id.tv_submit:
			// Checks run in this order: community name, structure, area, name, phone. Only the
			// first failure is toasted before returning.
			String x_name,area,name,mobile,x_id="",house_type = "";
			x_name = etCellname.getText().toString();
			// A structure that was never chosen leaves the tag null, which becomes an empty
			// house_type and is rejected below.
			if (tvCellStruct.getTag() == null) {
				house_type = "";
			} else {
				house_type = tvCellStruct.getTag().toString()
						;
			}
			area = etArea.getText().toString().trim();
			name = etUsername.getText().toString().trim();
			mobile = etPhone.getText().toString().trim();
			if (Global.isLogin) {
				name =  Global.user.getU_name();
				mobile = Global.user.getPhone();
			}

			if (Utils.isEmpty(x_name)) {
				ToastUtils.showToast("请输入小区名称", false);
				return;
			}
			if (etCellname.getTag() == null) {
				x_id = "";
			} else {
				x_id = etCellname.getTag().toString();
			}
			if (Utils.isEmpty(house_type)){
				ToastUtils.showToast("请选择户型结构", false);
				return;
			}
			if (Utils.isEmpty(area)) {
				ToastUtils.showToast("请输入面积", false);
				return;
			}
			try {
				// The area must parse as a positive float. For example, "0" fails this comparison,
				// and "abc" throws and is caught below; both give the same toast.
				if (Float.valueOf(area) <= 0) {
					ToastUtils.showToast("请输入正确的面积", false);
					return;
				}
			} catch (Exception e) {
				ToastUtils.showToast("请输入正确的面积", false);
				return;
			}
			if (Utils.isEmpty(name)) {
				ToastUtils.showToast("请输入你的姓名", false);
				return;
			}
			// This also runs for logged-in users, so the phone number stored in Global.user must
			// pass Utils.checkPhone.
			if (!Utils.checkPhone(mobile)) {
				ToastUtils.showToast("请输正确的手机号码", false);
				return;
			}
			// If the user edited the prefilled name (launched with "A", submitted "B") or there
			// was none, the tag's id no longer matches the name, so no id is sent.
			if (Utils.isEmpty(exCellname) || !exCellname.equals(x_name)) {
				x_id = ""; // 没选择小区，就没有小区id
			}
			submit(x_name, house_type, area, name, mobile, x_id, tid);
			break;
		case R.id.text_area_id:
			Intent intent = new Intent(this, BaiduTalkWebActivity.class);
			startActivity(intent);
			break;
		}
	}

	private void submit(final String x_name,final String house_type,
			final String area,final String name,final String mobile,String x_id,
			String t_id) {
		HttpDatas httpDatas = new HttpDatas(
				"http://api.homedesign.example/houseAction_freeDesigner.action", true);
		httpDatas.putParam("x_name", x_name);
		httpDatas.putParam("house_type", house_type);
		httpDatas.putParam("area", area);
		httpDatas.putParam("name", name);
		httpDatas.putParam("mobile", mobile);
		httpDatas.putParam("x_id", x_id);
		httpDatas.putParam("t_id", t_id);
		// The callback below turns the response into an int: 0 when parsing fails, otherwise the
		// parsed result. afterTask then acts on that int.
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {
					private SimpleModel simpleModel = null;

					@Override
					public int excueHttpResponse(String respondsStr) {
						int result = 0;
						LogUtil.i("devlog.example", respondsStr);
						try {
							Gson gson = new Gson();
							simpleModel = gson.fromJson(respondsStr,
									SimpleModel.class);
							// A missing or non-numeric result throws here and is swallowed,
							// leaving result at 0.
							result = Integer.parseInt(simpleModel.getResult());
						} catch (Exception e) {
						}
						return result;
					}

					@Override
					public void beforeTask() {

					}

					@Override
					public void afterTask(int result) {
						// Success shows the server message and closes the form. On any other code
						// the message is shown only if the JSON parsed, so a parse failure gives
						// no feedback.
						if (result == 1) {
							showToast(simpleModel.getMsg());
							finish();

						} else if (simpleModel != null) {
							showToast(simpleModel.getMsg());
						}

					}
				});
	}

	private void showToast(String text) {

		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The chosen Dictionary's name is shown, and its id goes into the tag that submit reads as
	 * house_type.
	 */
	private void chooseHouseStructure() {
		new HouseStructureNoAllDialog(this)
				.show(new HouseStructureNoAllDialog.OnStructureChooseListener() {
					@Override
					public void onChooseFinish(Dictionary d) {
						tvCellStruct.setText(d.getD_name());
						tvCellStruct.setBackgroundColor(getResources()
								.getColor(R.color.transparent));
						tvCellStruct.setTag(d.getD_id());
					};
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK is handled, and requestCode is ignored. The returned community name and
		// id replace the field text and its tag.
		switch (resultCode) {
		case Activity.RESULT_OK:
			String comm_name = data.getStringExtra("comm_name");
			String comm_id = data.getStringExtra("comm_id");
			etCellname.setText(comm_name);
			etCellname.setTag(comm_id);

			break;
		default:
			break;
		}
	}

	private void requestFreeDesignerStatics() {
		String url = "http://api.homedesign.example/indexAction_indexDesignerCount.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {
					private DesignerStaticsData designerStaticsData;

					@Override
					public void beforeTask() {

					}

					@Override
					public int excueHttpResponse(String respondsStr) {

						// Response parsing maps outcomes to codes: 500 for unparseable JSON, 2000
						// when the result equals Api.SUCCESS, and otherwise the result parsed as
						// an integer.
						try {
							designerStaticsData = ReflectUtil
									.copy(DesignerStaticsData.class,
											new JSONObject(respondsStr));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String result = designerStaticsData.getResult();
						return Api.SUCCESS.equals(result) ? 2000
								: Integer.parseInt(result);
					}

					@Override
					public void afterTask(int code) {
						switch (code) {
						// On 2000 the counts are placed into FREE_DESIGN_NUM_INFO and rendered as
						// HTML; a missing data object leaves the "00" placeholder in place.
						case 2000:
							if (designerStaticsData != null
									&& designerStaticsData.getData() != null) {
								String text = String
										.format(FREE_DESIGN_NUM_INFO,
												designerStaticsData.getData()
														.getUsercount(),
												designerStaticsData.getData()
														.getEffectcount());
								tvFreeDesignNumInfo.setText(Html
										.fromHtml(text));
							}
							break;
						default:
							// Any other code, including 500, is passed to the application-wide
							// result toast.
							MyApplication.showResultToast(code,
									WantFreeDesignActivity.this);
							break;
						}
					}
				});
	}
}
