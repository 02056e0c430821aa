// Stand-in for the Tencent QQ open SDK: answers as when the QQ app is not installed; only signInForTest gives it a signed-in QQ user.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private static final String NOT_INSTALLED = "QQ未安装";
	private static String sOpenId, sAccessToken, sNickname, sAvatarUrl;
	private static Bundle sLastShare;
	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/** Test hook: login answers with this QQ user from now on; a null openId signs out again. */
	public static void signInForTest(String openId, String accessToken, String nickname, String avatarUrl) {
		sOpenId = openId;
		sAccessToken = accessToken;
		sNickname = nickname;
		sAvatarUrl = avatarUrl;
	}

	/** The profile UserInfo answers for this token, or null when it is not the signed-in user's. */
	public static JSONObject userInfoFor(QQToken t) {
		if (sOpenId == null || !t.isSessionValid() || !sOpenId.equals(t.getOpenId())
				|| !sAccessToken.equals(t.getAccessToken())) return null;
		return json("ret", 0, "msg", "", "nickname", sNickname, "gender", "男",
				"figureurl_qq_1", sAvatarUrl, "figureurl_qq_2", sAvatarUrl);
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public QQToken getQQToken() {
		return token;
	}

	public String getOpenId() {
		return token.getOpenId();
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public void logout(Context context) {
		token.setAccessToken(null, "0");
		token.setOpenId(null);
	}

	/**
	 * No QQ login screen is shown: the answer is posted at once, and is an error when
	 * signInForTest has set no user.
	 */
	public int login(Activity activity, String scope, IUiListener listener) {
		answer(listener, sOpenId == null ? null
				: json("ret", 0, "openid", sOpenId, "access_token", sAccessToken, "expires_in", "7776000"));
		return 0;
	}

	/**
	 * Nothing is sent: the bundle is kept for lastShareForTest and the listener always gets the
	 * not-installed error.
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		sLastShare = shared(params, "qq");
		answer(listener, null);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		sLastShare = shared(params, "qzone");
		answer(listener, null);
	}

	/** Test hook: a copy of the bundle of the last share, with "share_to" ("qq" or "qzone") added. */
	public static Bundle lastShareForTest() {
		return sLastShare;
	}

	private static Bundle shared(Bundle params, String to) {
		Bundle b = new Bundle(params);
		b.putString("share_to", to);
		return b;
	}

	/** No activity of the SDK is ever started, so no result is its. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public static boolean handleResultData(Intent data, IUiListener listener) {
		String response = data == null ? null : data.getStringExtra("key_response");
		if (response == null) {
			listener.onCancel();
			return false;
		}
		try {
			listener.onComplete(new JSONObject(response));
		} catch (JSONException e) {
			listener.onError(new UiError(-4, e.getMessage(), response));
		}
		return true;
	}

	/** Posts onComplete(response), or the not-installed error when response is null. */
	private static void answer(final IUiListener listener, final JSONObject response) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (response != null) listener.onComplete(response);
				else listener.onError(new UiError(-6, NOT_INSTALLED, NOT_INSTALLED));
			}
		});
	}

	private static JSONObject json(Object... keysAndValues) {
		try {
			JSONObject o = new JSONObject();
			for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
			return o;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
