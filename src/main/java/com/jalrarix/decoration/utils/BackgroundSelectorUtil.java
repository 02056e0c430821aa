/*
 * Builds a drawable that switches between two resources by pressed state, for use as a view
 * background.
 */
package com.jalrarix.decoration.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class BackgroundSelectorUtil {

	/** 按下时 pressed，其余 normal */
	public static Drawable getPressedSelector(Context context, int pressed, int normal) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(pressed));
		// StateListDrawable uses the first matching entry. The empty set matches every state, so
		// it must come after the pressed entry, or pressed would never show.
		drawable.addState(new int[] {}, context.getResources().getDrawable(normal));
		return drawable;
	}
}
