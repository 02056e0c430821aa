/*
 * Builds the account settings screen, where the user can check for updates and see the app
 * version, toggle push notifications, see and clear the cache size, open the about page, dial a
 * service line, and log out or go to login. onCreate binds views in initView, fills them in
 * initData and wires clicks in initListener, in that order, because the later two use fields that
 * only initView assigns. Every view click registered with this activity goes through the single
 * onClick switch on view id. The push state lives in mswitch, which is seeded from the stored
 * PUSH_SWITCH preference and written back to it whenever the user toggles.
 */
package com.jalrarix.decoration.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.interfaces.ConfirmDialogListener;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.SimpleModel;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.tools.UpdateManager;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.CustomDialogUtil;
import com.jalrarix.decoration.utils.DataCleanManager;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.PackageUtil;
import com.jalrarix.decoration.utils.PushNoticeUtil;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.SpUtils;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
	private final static String TAG = "MoreActivity";
	/**
	 * Result code that a confirmed logout sets just before finish; leaving by the back button
	 * keeps the default result instead.
	 */
	public static final int FINISH_CODE = 8193;
	private View mVersionLayout;
	private RelativeLayout more_clear_cache_layout;
	private MyApplication mMyApplication;
	private ImageView iv_back_btn;
	private TextView tv_include_title, tv_more, tv_more_version,
			tv_more_clear_cache_count;
	private Button btn_login_out;
	private UpdateManager updateManager;
	private ImageView ivNotification ;
	private RelativeLayout mServiceLayout;
	private SimpleModel pushStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		mMyApplication = (MyApplication) getApplication();
		initView();
		initData();
		initListener();
		updateManager = new UpdateManager(MoreActivity.this);
		// The version row gets its click listener only inside afterCheck, so taps on it do nothing
		// until the check reports back; after that a tap calls showResult, and the notification
		// marker is made visible only when the check returned true.
		updateManager
				.setOnAfterCheckUpdateListener(new UpdateManager.OnAfterCheckUpdateListener() {
					@Override
					public void afterCheck(boolean result) {
						if (result) {
							ivNotification.setVisibility(View.VISIBLE);
						}
						mVersionLayout.setOnClickListener(MoreActivity.this);
					}
				});
		updateManager.checkUpdate();

		showServiceLayout();
	}
	
	private void showServiceLayout(){
		// The service row is visible only when the current or the chosen city id equals the string
		// "28"; putting the literal first makes a null id count as a mismatch instead of throwing.
		if("28".equals(Global.CURRENT_CITYID) || "28".equals(Global.CHOOSE_CITYID)){
			mServiceLayout.setVisibility(View.VISIBLE);
		}else{
			mServiceLayout.setVisibility(View.GONE);
		}
	}

	private void initListener() {
		iv_back_btn.setOnClickListener(this);
		btn_login_out.setOnClickListener(this);
		findViewById(R.id.more_about_us).setOnClickListener(this);
		more_clear_cache_layout.setOnClickListener(this);
	}

	private void initData() {
		mServiceLayout.setOnClickListener(this);
		tv_include_title.setText(R.string.more);
		tv_more.setVisibility(View.INVISIBLE);
		tv_more_version.setText("当前版本:" + PackageUtil.getVersion(mMyApplication));
		// A guest sees no logout button; a logged-in user sees it with the sign-out label,
		// matching the Global.isLogin branch in onClick.
		if (!Global.isLogin) {
			btn_login_out.setVisibility(View.GONE);
		} else {
			btn_login_out.setVisibility(View.VISIBLE);
			btn_login_out.setText(R.string.out_account);
		}
		// If computing the cache size throws, the label falls back to "0K", the same text
		// clearCache writes after a wipe.
		String cacheNum = "0K";
		try {
			cacheNum = DataCleanManager.getTotalCacheSize(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_more_clear_cache_count.setText(cacheNum);
	}

	private void initView() {
		mServiceLayout = (RelativeLayout) findViewById(R.id.relative_service) ; 
		tv_include_title = (TextView) findViewById(R.id.include_id)
				.findViewById(R.id.text_title_id);
		iv_back_btn = (ImageView) findViewById(R.id.include_id).findViewById(
				R.id.back_btn);
		tv_more = (TextView) findViewById(R.id.include_id).findViewById(
				R.id.text_area_id);
		tv_more_version = (TextView) findViewById(R.id.more_version_txt);
		btn_login_out = (Button) findViewById(R.id.unlogin_btn);
		tv_more_clear_cache_count = (TextView) findViewById(R.id.more_clear_cache_count);
		more_clear_cache_layout = (RelativeLayout) findViewById(R.id.more_clear_cache_layout);
		push_switch = (ImageView)findViewById(R.id.push_switch) ; 
		push_switch.setOnClickListener(this) ; 
		
		// A missing preference defaults to true, so push counts as on until the user turns it off,
		// and the switch background is picked to match mswitch.
		boolean pushSwitch = (Boolean)SpUtils.get(this, "PUSH_SWITCH", true) ; 
		if(pushSwitch){
			mswitch = "1" ; 
			push_switch.setBackgroundResource(R.drawable.control_change_setting_select);
		}else{
			mswitch = "2" ; 
			push_switch.setBackgroundResource(R.drawable.control_change_setting_normal);
		}
		mVersionLayout = Finder.find(this, R.id.more_version_layout);
		ivNotification = Finder.find(this,R.id.iv_notification);
	}
	
	private ImageView push_switch ;
	private String  mswitch = "1" ;  // 1 on;2 off

	@Override
	public void onClick(View v) {
		// Created for every click, but only the about and login branches use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.push_switch:
			updateSwitchStatus() ; 
			break;
		case R.id.more_clear_cache_layout:
			LogUtil.e("-------------清空缓存被点了", TAG);
			CustomDialogUtil.showCustomerDialog(this, R.string.app_title,
					R.string.confirm_exit_info_cache, R.string.dialog_button_ok,
					R.string.dialog_button_cancel, new ConfirmDialogListener() {
						@Override
						public void onPositive(DialogInterface dialog) {
							clearCache();
							dialog.dismiss();
						}

						@Override
						public void onNegative(DialogInterface dialog) {
							dialog.dismiss();
						}
					});
			break;
		// Reachable only after afterCheck has attached the listener to the version row.
		case R.id.more_version_layout:
			updateManager.showResult();
			break;
		case R.id.more_about_us:
			LogUtil.e("-------------关于我们点击", TAG);
			intent.setClass(this, AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.relative_service:
			try {
				// Dials at once with ACTION_CALL; any exception from starting the call is printed
				// and the tap has no other effect.
				Intent  callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ "4000000000" +","+"100"));
				startActivity(callIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.unlogin_btn:
			// When logged in, the button asks for confirmation and then tears down the session;
			// when logged out, the same button opens LoginActivity for a result with request code
			// 1.
			if (Global.isLogin) {
				CustomDialogUtil.showCustomerDialog(this, R.string.app_title,
						R.string.confirm_exit_info,
						R.string.dialog_button_exit,
						R.string.dialog_button_cancel,
						new ConfirmDialogListener() {

							@Override
							public void onPositive(DialogInterface dialog) {
								// 移除极光推送的绑定关系
								PushNoticeUtil.setAlias(
										MoreActivity.this, "");
							    //清除数据
								SpUtils.put(MoreActivity.this, "LOGIN__U_ID", "");
								SpUtils.put(MoreActivity.this, "LOGIN_U_NAME", "");
								SpUtils.put(MoreActivity.this, "LOGIN_PHONE", "");
								SpUtils.put(MoreActivity.this, "LOGIN_U_AVATAR" , "");
								// The application flag and Global.isLogin are both reset, together
								// with auto-login, the cached user and the alias flag, so a later
								// login has to set each of them again.
								mMyApplication.isLogin = false ; 
								//置为off
								MyApplication.setAutoLogin(false);
								Global.isLogin =false ; 
								Global.user = null;
								Global.IS_SET_ALIASNAME = false;
								dialog.dismiss();
								// The result is set before finish so that it is delivered with the
								// finish.
								MoreActivity.this.setResult(FINISH_CODE);
								MoreActivity.this.finish();
							}
							@Override
							public void onNegative(DialogInterface dialog) {
								dialog.dismiss();
							}
						});

			} else {
				intent.setClass(this, LoginActivity.class);
				this.startActivityForResult(intent, 1);
			}
			break;
		case R.id.back_btn:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}

	

	/**
	 * 清除缓存并反馈个用户
	 */
	private void clearCache() {
		// The label is set to "0K" directly instead of being recomputed after the wipe.
		DataCleanManager.clearAllCache(this);
		tv_more_clear_cache_count.setText("0K");
		Toast.makeText(context, "缓存清除成功", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Asks the server for the push status; excueHttpResponse maps a parse failure to 500, the
	 * success result to 2000 and any other result to its integer value, and afterTask switches on
	 * that code. On 2000 a data value of "1" turns the switch on and anything else turns it off;
	 * unlike updateSwitchStatus, this path neither stores PUSH_SWITCH nor calls the push library.
	 */
	private void getSwitchStatus() {
		String url = "https://api.app.example/userAction_getPushStatus.action";
		HttpDatas httpDatas = new HttpDatas(url,true);
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {
					}

					@Override
					public int excueHttpResponse(String values) {
						try {
							pushStatus = ReflectUtil.copy(
									SimpleModel.class, new JSONObject(values));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String result = pushStatus.getResult();
						if (Api.SUCCESS.equals(result)) {
							return 2000;
						} else {
							return Integer.parseInt(result);
						}
					}

					@Override
					public void afterTask(int result) {
						switch (result) {
						case 2000:
							if("1".equals(pushStatus.getData())){
								mswitch = "1" ; 
								push_switch.setBackgroundResource(R.drawable.control_change_setting_select);
							}else{
								mswitch = "2" ; 
								push_switch.setBackgroundResource(R.drawable.control_change_setting_normal);
							}
							break;
						default:
							// Codes other than 2000, including the 500 from a parse failure, go to
							// the shared result toast.
							MyApplication.showResultToast(result,
									MoreActivity.this);
							break;
						}
					}
				});
	}
	
	/**
	 * Flips the state held in mswitch: when on, push is stopped, the icon shows off and
	 * PUSH_SWITCH is stored as false; otherwise the reverse happens. The stored value is what
	 * initView reads the next time the screen opens.
	 */
	private void updateSwitchStatus(){
		if("1".equals(mswitch)){
			//push off
			JPushInterface.stopPush(this);
			mswitch  = "2" ;
			push_switch.setBackgroundResource(R.drawable.control_change_setting_normal);
			SpUtils.put(this, "PUSH_SWITCH", false);
		}else{
			//push on
			JPushInterface.resumePush(this);
			mswitch = "1";
			push_switch.setBackgroundResource(R.drawable.control_change_setting_select);
			SpUtils.put(this, "PUSH_SWITCH", true);
		}
	}
	
	

}
