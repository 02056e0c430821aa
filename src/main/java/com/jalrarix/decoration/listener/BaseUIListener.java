/*
 * Reacts to QQ share results with a toast each. Completion and cancel set Global.SHARE_FINISH,
 * while an error leaves it unchanged.
 */
package com.jalrarix.decoration.listener;

import android.content.Context;
import android.widget.Toast;

import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.LogUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ、QQ空间分享的结果：提示用户；完成或取消后分享页在回到前台时关闭
 */
public class BaseUIListener implements IUiListener {
	/**
	 * Used only for toasts, and held for the listener's lifetime.
	 */
	private Context context;

	public BaseUIListener(Context context) {
		this.context = context;
	}

	@Override
	public void onComplete(Object response) {
		// The raw response is only logged; it is not checked for any success field.
		LogUtil.i("BaseUIListener", String.valueOf(response));
		Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
		Global.SHARE_FINISH = true;
	}

	@Override
	public void onError(UiError e) {
		Toast.makeText(context, "分享失败: " + e.errorDetail, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
		Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
		Global.SHARE_FINISH = true;
	}
}
