/*
 * Holds a request's url, method flag and caller parameters. getParamList builds a fresh list on
 * each call from the caller's pairs plus, for matching urls, values read from login state and
 * Global at that moment.
 */
package com.jalrarix.decoration.model;

import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.User;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.PackageUtil;
import com.jalrarix.decoration.utils.ResourcesUtils;
import com.jalrarix.decoration.utils.Utils;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * One request: url, method and form parameters. Requests to the app's own API (*Action_*.action)
 * also carry the common parameters that UIAsyncHttpRequestControl adds (versionCode, u_id,
 * aliasname, account_phone, api_key, deviceid, app_channel, city_id), read when the request is
 * sent; a parameter the caller put is not replaced.
 */
public class HttpDatas {
	private String url;
	private boolean isPost;
	/**
	 * Keeps insertion order and allows duplicate keys; putParam never replaces an earlier pair.
	 */
	private List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();

	public HttpDatas(String url, boolean isPost) {
		this.url = url;
		this.isPost = isPost;
	}

	public void putParam(String key, String value) {
		paramList.add(new BasicNameValuePair(key, value));
	}

	public String getUrl() {
		return url;
	}

	public boolean isPost() {
		return isPost;
	}

	public List<BasicNameValuePair> getParamList() {
		// A copy, so adding common pairs never changes the stored list and repeated calls don't
		// pile up extras.
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>(paramList);
		if (url != null && url.contains("Action_")) {
			MyApplication app = MyApplication.getInstance();
			User user = app.getLoginUser();
			String userId = user == null ? "" : user.getU_id();
			// A chosen city wins over the current one. The result falls back to "1" when it is
			// empty, when it is "0", or when IS_CITY_OPEN_TAG is false. Example: CHOOSE_CITYID ""
			// and CURRENT_CITYID "5" give "5", or "1" if the tag is false.
			String cityId = !Utils.isEmpty(Global.CHOOSE_CITYID) ? Global.CHOOSE_CITYID : Global.CURRENT_CITYID;
			if (Utils.isEmpty(cityId) || "0".equals(cityId) || !Global.IS_CITY_OPEN_TAG) {
				cityId = "1";
			}
			addCommon(list, "versionCode", ResourcesUtils.getVersion()[1]);
			addCommon(list, "u_id", userId);
			addCommon(list, "aliasname", userId);
			addCommon(list, "account_phone", user == null ? "" : user.getPhone());
			addCommon(list, "api_key", "android");
			addCommon(list, "deviceid", app.getDeviceid());
			addCommon(list, "app_channel", PackageUtil.getAppMetaData(app).getString("UMENG_CHANNEL"));
			addCommon(list, "city_id", cityId);
		}
		return list;
	}

	private static void addCommon(List<BasicNameValuePair> list, String key, String value) {
		// Linear scan by name: a key already present, whether from the caller or added earlier, is
		// kept and the new value dropped.
		for (BasicNameValuePair pair : list) {
			if (pair.getName().equals(key)) {
				return;
			}
		}
		// Null values become an empty string.
		list.add(new BasicNameValuePair(key, value == null ? "" : value));
	}
}
