/*
 * Keeps the push alias in step on the device and on the server. setAlias hands an alias to
 * JPushInterface and only logs the callback's result code. requestSetAliasname sends the logged-in
 * user's alias to the server and records in Global.IS_SET_ALIASNAME whether that succeeded.
 */
package com.jalrarix.decoration.utils;

import android.content.Context;

import com.jalrarix.decoration.httputils.UrlString;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 极光推送别名：别名为 u_id + ANDROID_ID，"" 清除别名
 */
public class PushNoticeUtil {
	private static final String TAG = "PushNoticeUtil";

	public static void setAlias(Context context, String alias) {
		JPushInterface.setAlias(context.getApplicationContext(), alias, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				LogUtil.i(TAG, "setAlias code=" + code + " alias=" + alias);
			}
		});
	}

	/** 把当前用户的推送别名告诉服务器 */
	public static void requestSetAliasname(Context context) {
		// Without a logged-in user, no request is sent and IS_SET_ALIASNAME keeps its previous
		// value.
		if (Global.user == null) {
			return;
		}
		HttpDatas httpDatas = new HttpDatas(UrlString.USERPUSHALIASACTION_SETUPALIAS, true);
		httpDatas.putParam("u_id", Global.user.getU_id());
		// The alias is u_id followed directly by ANDROID_ID, with no separator.
		httpDatas.putParam("aliasname", Global.user.getU_id() + DeviceUtil.getAndroidId(context));
		NetUtils.sendRequest(httpDatas, context, new HttpAsyncTask.TaskCallBack() {
			@Override
			public void beforeTask() {
			}

			@Override
			public int excueHttpResponse(String result) {
				try {
					// A "result" equal to Api.SUCCESS gives 2000 and any other value gives 0; any
					// exception while parsing or reading the key gives 160. afterTask treats only
					// 2000 as success.
					return Api.SUCCESS.equals(new JSONObject(result).get("result").toString()) ? 2000 : 0;
				} catch (Exception e) {
					return 160;
				}
			}

			@Override
			public void afterTask(int resultCode) {
				Global.IS_SET_ALIASNAME = resultCode == 2000;
				LogUtil.i(TAG, "setupAlias " + resultCode);
			}
		});
	}
}
