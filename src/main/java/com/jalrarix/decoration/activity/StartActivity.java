/*
 * Splash screen that prepares global state and then moves to the next screen after two seconds.
 * onCreate records network availability in Global, clears the push alias on the first launch, and
 * starts an asynchronous city-list request. It also configures and starts the application's
 * location client, restores a saved login from preferences, and then starts the delayed routing
 * thread. The "source" extra picks the target: 1 opens a message detail, 2 a schedule detail, and
 * anything else the guide page or the main screen. The city list reaches Global.allCityList only
 * if the request succeeds, and routing does not wait for it.
 */
package com.jalrarix.decoration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.user.MyMessageDetailActivity;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.CityData;
import com.jalrarix.decoration.entity.User;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.net.HttpAsyncTask.TaskCallBack;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.DeviceUtil;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.PushNoticeUtil;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.SpUtils;
import com.jalrarix.decoration.utils.Utils;

public class StartActivity extends BaseActivity {

	private static final String TAG = "StartActivity";
	
	private CityData cityData;
	private MyApplication mMyApplication;
	
	private int source = 0;//0首次进入  1系统消息推送 2日程消息推送
	
	private LocationClient mLocationClient;
	/**
	 * Both location settings are applied to the client by InitLocation.
	 */
	private LocationMode locationMode = LocationMode.Hight_Accuracy;
	private String coorType="bd09ll";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_page);
		source = getIntent().getIntExtra("source", 0);
		mMyApplication = (MyApplication) getApplication();
		if (NetUtils.isHasNet(this)) {
			Global.IS_NETWORK_CONTECT = true;
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
			Global.IS_NETWORK_CONTECT = false;
		}
		//首次启动时重置推送别名
		boolean is_first_start = (Boolean) SpUtils.get(this, "is_first_start",true);
		LogUtil.e("is_first_start=" + is_first_start);
		if (is_first_start) {
			SpUtils.put(this, "is_first_start",false);
			PushNoticeUtil.setAlias(this, "");
		}
		
		requestCityData();
		// The client belongs to the application; InitLocation must set its options before start is
		// called.
		mLocationClient = ((MyApplication) getApplication()).mLocationClient;
		InitLocation();
		mLocationClient.start();		
		checkLogin();
		enterMain(source);
	}
	
	private void checkLogin(){
		 // A saved login counts only when the user id is non-empty; the name, phone and avatar may
		 // be empty strings.
		 String login_u_id = (String) SpUtils.get(this, "LOGIN__U_ID", "");
		 String login_u_name = (String) SpUtils.get(this, "LOGIN_U_NAME", "");
		 String login_phone = (String) SpUtils.get(this, "LOGIN_PHONE", "");
		 String login_u_avatar = (String) SpUtils.get(this, "LOGIN_U_AVATAR", "");
		 if (!Utils.isEmpty(login_u_id)) {
				User user = new User();
				user.setU_id(login_u_id);
				user.setU_name(login_u_name);
				user.setPhone(login_phone);
				user.setU_avatar(login_u_avatar);
				Global.user = user;
				mMyApplication.setUser(user);
				MyApplication.setAutoLogin(false);
				mMyApplication.isLogin = true;
				Global.isLogin = true;
							
				// The push alias is the user id followed by the device's Android id, and it is
				// then sent to the server.
				PushNoticeUtil.setAlias(this, Global.user.getU_id() + DeviceUtil.getAndroidId(this));
				PushNoticeUtil.requestSetAliasname(getApplication());
		}
	}
	
	/**
	 * Runs on a background thread that sleeps 2000 ms, starts one target screen and then finishes
	 * the splash in every branch. If the sleep is interrupted, no screen is started and the splash
	 * stays open.
	 */
	private void enterMain(final int flag) {
		new Thread() {
			public void run() {
				try {
					Thread.sleep(2000);
					if(flag == 1){
						Intent intent = new Intent(StartActivity.this,
								MyMessageDetailActivity.class);
						// The push extras are forwarded from the intent that launched this
						// activity.
						intent.putExtra("is_from_push", getIntent().getBooleanExtra("is_from_push", false));
						intent.putExtra("m_id", getIntent().getStringExtra("m_id"));
						startActivity(intent);
					}else if(flag == 2){
						Intent intent = new Intent(StartActivity.this,
								ScheduleDetailActivity.class);
						intent.putExtra("is_from_push", getIntent().getBooleanExtra("is_from_push", false));
						intent.putExtra("schedule_id", getIntent().getStringExtra("schedule_id"));
						intent.putExtra("schedule_status", getIntent().getStringExtra("schedule_status"));
						startActivity(intent);
					}else{
						// The guide appears only when the installed version code is greater than
						// the stored one. For example, a stored 0 (the default) and a current 5
						// store 5 and show the guide; on the next launch 5 > 5 is false, so the
						// main screen opens.
						if(Constants.IS_SHOW_GUIDE) {
							int save_version_code = (Integer) SpUtils.get(StartActivity.this,
									"SAVE_VERSION_CODE", 0);
							LogUtil.e("save_version_code=" + save_version_code);
							int cur_version_code = Utils.getVersionCode(StartActivity.this);
							if (cur_version_code > save_version_code) {
								SpUtils.put(StartActivity.this, "SAVE_VERSION_CODE",
										cur_version_code);
								startActivity(new Intent(StartActivity.this,
										GuidePageActivity.class));
							} else {
								Intent intent = new Intent(StartActivity.this,
										MainActivity.class);
								startActivity(intent);
							}
						}else{
							Intent intent = new Intent(StartActivity.this,
									MainActivity.class);
							startActivity(intent);
						}				
					}
					finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}
	
	/**
	 * excueHttpResponse returns 500 if parsing fails, 2000 if the result equals Api.SUCCESS, and
	 * otherwise the result parsed as an integer. afterTask stores the list only on 2000, and all
	 * other codes are ignored without a message.
	 */
	private void requestCityData(){
		String url = "http://jk.decoration.example/indexAction_getCityList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		NetUtils.sendRequest(httpDatas, this, new TaskCallBack(){

			@Override
			public void beforeTask() {
			}
			@Override
			public int excueHttpResponse(String source) {
				try {
					JSONObject jsonObject = new JSONObject(source);
					cityData = ReflectUtil.copy(CityData.class, jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
					return 500;
				}
				String result = cityData.getResult();
				return Api.SUCCESS.equals(result) ? 2000 : Integer.parseInt(result);
			}
			@Override
			public void afterTask(int resultCode) {
				switch(resultCode){
				case 2000:
					Global.allCityList = cityData;
					break;
				default:
					break;
				}
			}
			
		});
	}
	
	/**
	 *初始化定位参数 
	 */
	private void InitLocation(){
		LocationClientOption option = new LocationClientOption();
		// The mode and the coordinate type come from the fields set at construction.
		option.setLocationMode(locationMode);//设置定位模式
		option.setCoorType(coorType);//返回的定位结果是百度经纬度
		option.setOpenGps(true);
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}
	
}
