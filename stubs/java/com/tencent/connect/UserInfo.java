// Stand-in for the Tencent QQ open SDK: reads the profile of the signed-in QQ user.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		// Answered from Tencent's test sign-in instead of a request to QQ's servers.
		final JSONObject info = Tencent.userInfoFor(token);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (info != null) listener.onComplete(info);
				else listener.onError(new UiError(100016, "access token invalid", null));
			}
		});
	}
}
