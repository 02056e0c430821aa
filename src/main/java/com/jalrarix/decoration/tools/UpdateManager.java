/*
 * Asks the server for the newest version, keeps the reply in fields and reports whether it is
 * newer than the installed app. checkUpdate sends the request. excueHttpResponse parses the reply
 * and returns a code, and afterTask turns that code into the final answer for the listener and,
 * when noticeFlag is set, for the update dialog. showResult and showUpdateDialog read the fields
 * left by the last check, so showResult belongs after one has finished.
 */
package com.jalrarix.decoration.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.jalrarix.decoration.httputils.UrlString;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.Utils;

/**
 * 检查新版本：服务器返回 data {v_code, v_name, v_url, v_content}，v_code 大于本应用的 versionCode 即有新版本
 */
public class UpdateManager {
	private Context context;
	private boolean noticeFlag = false;
	/**
	 * Stays false until a check succeeds.
	 */
	private boolean hasNew = false;
	private String versionName, downloadUrl, content;
	private OnAfterCheckUpdateListener listener;

	public interface OnAfterCheckUpdateListener {
		void afterCheck(boolean hasNew);
	}

	public UpdateManager(Context context) {
		this.context = context;
	}

	/** true：检查到新版本时自动提示 */
	public void setNoticeFlag(boolean noticeFlag) {
		this.noticeFlag = noticeFlag;
	}

	public void setOnAfterCheckUpdateListener(OnAfterCheckUpdateListener listener) {
		this.listener = listener;
	}

	public void checkUpdate() {
		HttpDatas httpDatas = new HttpDatas(UrlString.APP_UPDATE, true);
		NetUtils.sendRequest(httpDatas, context, new HttpAsyncTask.TaskCallBack() {
			@Override
			public void beforeTask() {
			}

			@Override
			public int excueHttpResponse(String result) {
				try {
					JSONObject json = new JSONObject(result);
					if (!Api.SUCCESS.equals(json.get("result").toString())) {
						return 0;
					}
					JSONObject data = new JSONObject(json.get("data").toString());
					versionName = String.valueOf(data.opt("v_name"));
					downloadUrl = String.valueOf(data.opt("v_url"));
					content = data.opt("v_content") == null ? "" : data.opt("v_content").toString();
					// For example, v_code 12 against an installed versionCode of 11 gives true;
					// equal codes give false.
					hasNew = data.getInt("v_code") > Utils.getVersionCode(context);
					return 2000;
				} catch (Exception e) {
					LogUtil.e("UpdateManager", String.valueOf(e));
					return 160;
				}
			}

			@Override
			public void afterTask(int resultCode) {
				if (resultCode != 2000) {
					// Without this, a failed check would keep the value from an earlier successful
					// one.
					hasNew = false;
				}
				if (listener != null) {
					// The listener hears the result before any dialog opens.
					listener.afterCheck(hasNew);
				}
				if (hasNew && noticeFlag) {
					showUpdateDialog();
				}
			}
		});
	}

	/** 有新版本时提示更新，否则提示已是最新版本 */
	public void showResult() {
		// Before any check has finished, hasNew is false, so the toast shows.
		if (hasNew) {
			showUpdateDialog();
		} else {
			Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}

	private void showUpdateDialog() {
		new AlertDialog.Builder(context).setTitle("发现新版本 " + versionName).setMessage(content)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						try {
							// Hands the address to whatever app can view it; a failure to start
							// that activity lands in the catch.
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
						} catch (Exception e) {
							Toast.makeText(context, "无法打开下载地址", Toast.LENGTH_SHORT).show();
						}
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
