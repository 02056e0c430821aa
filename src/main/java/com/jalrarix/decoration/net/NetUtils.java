/*
 * Starts HTTP requests by handing HttpDatas to a new HttpAsyncTask, with or without a loading
 * dialog, and checks whether a connected network is present.
 */
package com.jalrarix.decoration.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalrarix.decoration.model.HttpDatas;

public class NetUtils {

	/** 请求时显示写有 dialogStr 的加载框 */
	public static void sendRequest(HttpDatas httpDatas, Context context, String dialogStr,
			HttpAsyncTask.TaskCallBack callBack) {
		// Creates a new task on each call, because an AsyncTask instance can be executed only
		// once.
		new HttpAsyncTask(callBack, context, dialogStr).execute(httpDatas);
	}

	/** 不显示加载框 */
	public static void sendRequest(HttpDatas httpDatas, Context context, HttpAsyncTask.TaskCallBack callBack) {
		new HttpAsyncTask(callBack, context).execute(httpDatas);
	}

	public static boolean isHasNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network are both treated as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
