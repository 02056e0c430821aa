/*
 * Receives WeChat SDK callbacks through the intents that start it and leaves the outcome in shared
 * Global fields for other screens. Both onCreate and onNewIntent pass the current intent to the
 * SDK, which calls onReq or onResp. Every path ends in finish, so the activity never stays on
 * screen.
 */
package com.jalrarix.decoration.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.LogUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat calls back here after a sign-in or a share. The answer is left in Global for the screen
 * that asked: LoginActivity reads wx_resp, SharePlatformActivity closes on SHARE_FINISH.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, false);
		// handleIntent returns false when the intent carries no WeChat callback, and the screen
		// then closes at once.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent is stored so that getIntent matches the one being handled.
		setIntent(intent);
		if (!api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.e("WXEntryActivity", "type=" + resp.getType() + " errCode=" + resp.errCode);
		// Every response is stored, whatever its type or error code, so the screen that reads it
		// must check errCode itself.
		Global.wx_resp = resp;
		// 2: a share sent to WeChat
		if (resp.getType() == 2 && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			Global.SHARE_FINISH = true;
		}
		finish();
	}
}
