/*
 * Turns the opening of a push notification into a start of StartActivity, copying what the
 * notification's JSON extra names into intent extras. Every opened notification starts the
 * activity; only the extras differ.
 */
package com.jalrarix.decoration.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrarix.decoration.activity.StartActivity;
import com.jalrarix.decoration.utils.LogUtil;

import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * Opens a tapped push notification through the splash: a message (m_id) as source 1, a schedule
 * node (schedule_id, schedule_status) as source 2, anything else as a normal start.
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the opened-notification action is handled; any other broadcast returns without
		// starting anything.
		if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			return;
		}
		String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
		LogUtil.e("JPushReceiver", "opened: " + extra);
		Intent i = new Intent(context, StartActivity.class);
		// NEW_TASK is required because a receiver's context is not an Activity. CLEAR_TOP removes
		// activities above an existing StartActivity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			JSONObject json = new JSONObject(extra);
			// schedule_id is checked first, so a payload holding both keys is treated as a
			// schedule node.
			if (json.has("schedule_id")) {
				i.putExtra("source", 2);
				i.putExtra("schedule_id", json.getString("schedule_id"));
				// optString gives an empty string when the status is absent.
				i.putExtra("schedule_status", json.optString("schedule_status"));
				i.putExtra("is_from_push", true);
			} else if (json.has("m_id")) {
				i.putExtra("source", 1);
				i.putExtra("m_id", json.getString("m_id"));
				i.putExtra("is_from_push", true);
			}
		} catch (Exception e) {
			// no usable extras: a normal start
		}
		// Reached on every path. Text that fails to parse, or a payload with neither key, starts
		// the activity without a source.
		context.startActivity(i);
	}
}
