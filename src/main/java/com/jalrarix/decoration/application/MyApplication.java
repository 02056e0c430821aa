/*
 * Process-wide state and services. At startup it sets up image loading, the HTTP cookie store,
 * push and two location clients; it also tracks open screens, holds login state and the current
 * user, and uploads pictures. Login state and the user are static, so every caller sees the same
 * values, and setUser copies a logged-in user into Global and SharedPreferences. saveLocation
 * writes location results to SharedPreferences, and getCityInfo reads them back. Methods that use
 * instance need onCreate to have run first.
 */
package com.jalrarix.decoration.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.dialog.MyProgressDialog;
import com.jalrarix.decoration.entity.CityInfo;
import com.jalrarix.decoration.entity.DecorationImage;
import com.jalrarix.decoration.entity.ImageItem;
import com.jalrarix.decoration.entity.User;
import com.jalrarix.decoration.http.AsyncHttpHelper;
import com.jalrarix.decoration.httputils.UrlString;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.SpUtils;
import com.jalrarix.decoration.utils.Utils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.json.JSONArray;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用：界面栈、登录状态（与 Global 和 SharedPreferences 同步）、定位、图片加载与上传。
 * 登录状态是静态的，new MyApplication() 得到的实例也能读到。
 */
public class MyApplication extends Application {
	private static final String TAG = "MyApplication";

	/**
	 * Set in onCreate. The static getters and preference helpers use it, so calls made before then
	 * see null.
	 */
	private static MyApplication instance;
	/**
	 * Static list of screens registered through addActivity2Stack, which exit closes all at once.
	 * Finished screens are only pruned the next time one is added.
	 */
	private static List<Activity> activityStack = new LinkedList<Activity>();
	/** net/ 请求的 cookie */
	public static CookieStore cookieStore;

	/**
	 * Public and static. getLoginUser and the persistence in setUser both read it, so it must be
	 * true before setUser for a new login to be saved.
	 */
	public static boolean isLogin = false;
	private static User user;

	/** 自动定位 */
	public LocationClient mLocationClient;
	/** 选择城市页的重新定位 */
	public LocationClient manualLocationClient;

	public interface ImgCallback {
		void result(ArrayList<DecorationImage> imgList);

		void badResult();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else so getInstance returns this object for the rest of
		// startup.
		instance = this;
		initImageLoader();
		AsyncHttpHelper.initCookieStore(this);
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Automatic location stores whether a city was found in LOCATION_SUCCESS_TAG, then
				// raises LOCATION_TAG to signal that an answer arrived, whether it succeeded or
				// not.
				Global.LOCATION_SUCCESS_TAG = saveLocation(location);
				Global.LOCATION_TAG = true;
			}
		});
		manualLocationClient = new LocationClient(this);
		manualLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Manual relocation only raises its own flag, whether or not a city was found.
				saveLocation(location);
				Global.MANUAL_LOCATION_TAG = true;
			}
		});
	}

	public static MyApplication getInstance() {
		return instance;
	}

	/** 保存定位到的城市（去掉末尾的“市”）和经纬度；没有城市时返回 false */
	private boolean saveLocation(BDLocation location) {
		// A null fix, or a fix without a city, counts as failure and leaves the saved location
		// unchanged.
		if (location == null || Utils.isEmpty(location.getCity())) {
			LogUtil.e(TAG, "location failed: " + (location == null ? "null" : location.getLocType()));
			return false;
		}
		String city = location.getCity();
		// Strips one trailing 市, so "合肥市" becomes "合肥"; a name without it is kept whole.
		if (city.endsWith("市")) {
			city = city.substring(0, city.length() - 1);
		}
		SpUtils.put(this, "LOCATION_CITY", city);
		SpUtils.put(this, "LOCATION_LATITUDE", String.valueOf(location.getLatitude()));
		SpUtils.put(this, "LOCATION_LONTITUDE", String.valueOf(location.getLongitude()));
		LogUtil.i(TAG, "location: " + city);
		return true;
	}

	private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.build();
		// By default images are cached in memory and on disk, in a disk cache of 50 * 1024 * 1024
		// bytes whose files are named by an MD5 hash of the image URI. LIFO order loads the most
		// recently requested images first, and only one size of each image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO).defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(config);
	}

	public static void addActivity2Stack(Activity activity) {
		// Walks backwards so that removing an entry does not shift the indexes still to be
		// visited.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (activityStack.get(i).isFinishing()) {
				activityStack.remove(i);
			}
		}
		// An activity added twice is kept twice; only finishing screens are dropped.
		activityStack.add(activity);
	}

	/** 关闭所有界面 */
	public void exit() {
		for (Activity activity : activityStack) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared after finishing so the static list no longer refers to closed screens.
		activityStack.clear();
	}

	/** 服务器或请求的结果码的提示 */
	public static void showResultToast(int code, Context context) {
		String msg;
		// Known codes get fixed messages; any other code, for example 404, shows "请求失败(404)".
		switch (code) {
		case 0:
			msg = "操作失败，请稍后重试";
			break;
		case 101:
			msg = "连接超时，请稍后重试";
			break;
		case 102:
			msg = "网络未连接，请检查网络设置";
			break;
		case 103:
			msg = "请求参数错误";
			break;
		case 160:
			msg = "无法连接服务器，请稍后重试";
			break;
		case 400:
			msg = "请求错误(400)";
			break;
		case 500:
			msg = "服务器异常，请稍后重试";
			break;
		default:
			msg = "请求失败(" + code + ")";
			break;
		}
		// A null context falls back to the application instance, so the toast still shows when no
		// screen is at hand, provided onCreate has run.
		Toast.makeText(context == null ? instance : context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 当前登录的用户，未登录时为 null */
	public User getLoginUser() {
		// The stored user is returned only while isLogin is true, so a user set before login stays
		// hidden.
		return isLogin ? user : null;
	}

	/** 保存用户；已登录时也保存到 Global.user 和 SharedPreferences（改过的昵称、头像下次启动仍在） */
	public void setUser(User u) {
		user = u;
		// Without a login, or before onCreate, the user is held only in memory. With both, it is
		// copied so later launches start with the same id, name, phone and avatar.
		if (isLogin && u != null && instance != null) {
			Global.user = u;
			SpUtils.put(instance, "LOGIN__U_ID", u.getU_id());
			SpUtils.put(instance, "LOGIN_U_NAME", u.getU_name());
			SpUtils.put(instance, "LOGIN_PHONE", u.getPhone());
			SpUtils.put(instance, "LOGIN_U_AVATAR", u.getU_avatar());
		}
	}

	public boolean isLogined() {
		return isLogin;
	}

	/** 记住登录的手机号和密码（MD5） */
	public void setUserPass(String phone, String md5pwd) {
		SpUtils.put(instance, "USER_PHONE", phone);
		SpUtils.put(instance, "USER_PWD", md5pwd);
	}

	/** 上次登录的手机号，没有时为 null */
	public String getUserPhone() {
		// Returns null instead of failing when instance is not yet set.
		return instance == null ? null : (String) SpUtils.get(instance, "USER_PHONE", null);
	}

	public static void setAutoLogin(boolean autoLogin) {
		SpUtils.put(instance, "AUTO_LOGIN", autoLogin);
	}

	public boolean getAutoLogin() {
		// Returns false until setAutoLogin has stored a value.
		return (Boolean) SpUtils.get(instance, "AUTO_LOGIN", false);
	}

	public String getDeviceid() {
		return Utils.getDeviceid(instance);
	}

	public float getDensity() {
		return instance.getResources().getDisplayMetrics().density;
	}

	/** 当前城市：选择的城市，否则定位的城市，否则合肥（id 1） */
	public CityInfo getCityInfo() {
		CityInfo city = new CityInfo();
		// The chosen city wins only when both its id and name are non-empty. Otherwise id and name
		// are filled separately: a located "南京" with no CURRENT_CITYID gives id "1" and name 南京.
		if (!Utils.isEmpty(Global.CHOOSE_CITYID) && !Utils.isEmpty(Global.CHOOSE_CITYNAME)) {
			city.setC_id(Global.CHOOSE_CITYID);
			city.setC_name(Global.CHOOSE_CITYNAME);
		} else {
			String name = instance == null ? "" : (String) SpUtils.get(instance, "LOCATION_CITY", "");
			city.setC_id(Utils.isEmpty(Global.CURRENT_CITYID) ? "1" : Global.CURRENT_CITYID);
			city.setC_name(Utils.isEmpty(name) ? "合肥" : name);
		}
		return city;
	}

	/**
	 * 上传图片（multipart，字段 file0、file1…，另带 u_id），在界面线程回调上传后的地址列表。
	 * showDialog 为 true 且 context 是 Activity 时显示加载框。
	 */
	public void postDecorationImg(List<ImageItem> items, final ImgCallback callback, Context context,
			boolean showDialog, int type) {
		RequestParams params = new RequestParams();
		try {
			for (int i = 0; i < items.size(); i++) {
				ImageItem item = items.get(i);
				// Uses the full image path and falls back to the thumbnail only when it is null;
				// the index names the fields file0, file1 and so on.
				String path = item.getImagePath() != null ? item.getImagePath() : item.getThumbnailPath();
				params.put("file" + i, new File(path));
			}
		} catch (FileNotFoundException e) {
			LogUtil.e(TAG, "upload: " + e.getMessage());
			callback.badResult();
			return;
		}
		User u = getLoginUser();
		// When no one is logged in, u_id is sent empty instead of being left out.
		params.put("u_id", u == null ? "" : u.getU_id());
		// A dialog needs an Activity window, so with any other context no dialog is shown even
		// when showDialog is true.
		final MyProgressDialog dialog = showDialog && context instanceof Activity
				? new MyProgressDialog(context, R.style.dialog) : null;
		if (dialog != null) {
			dialog.showDialog();
		}
		AsyncHttpHelper.post(UrlString.PICTURE_COMMIT, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				if (dialog != null) {
					dialog.cancelDialog();
				}
				ArrayList<DecorationImage> list = new ArrayList<DecorationImage>();
				try {
					JSONObject json = new JSONObject(new String(body, "UTF-8"));
					// Only a result equal to Api.SUCCESS is parsed; anything else leaves the list
					// empty and ends in badResult.
					if (Api.SUCCESS.equals(json.get("result").toString())) {
						Object data = json.opt("data");
						// data may be a single object or an array, so a single object is wrapped
						// to go through the same loop.
						JSONArray array = data instanceof JSONArray ? (JSONArray) data : new JSONArray().put(data);
						for (int i = 0; i < array.length(); i++) {
							list.add(ReflectUtil.copy(DecorationImage.class, new JSONObject(array.get(i).toString())));
						}
					}
				} catch (Exception e) {
					// Parse errors are only logged, and images copied before the error are still
					// delivered.
					LogUtil.e(TAG, "upload: " + e);
				}
				// An empty list counts as failure, so result is never called with an empty list.
				if (list.isEmpty()) {
					callback.badResult();
				} else {
					callback.result(list);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				// The dialog is closed on failure as well, before the callback runs.
				if (dialog != null) {
					dialog.cancelDialog();
				}
				LogUtil.e(TAG, "upload failed: " + statusCode);
				callback.badResult();
			}
		});
	}
}
