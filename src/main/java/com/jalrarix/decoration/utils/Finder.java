/*
 * Typed shorthands for findViewById on an activity or a view, and for inflating a layout with no
 * parent.
 */
package com.jalrarix.decoration.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class Finder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T find(Activity activity, int id) {
		// The cast is unchecked here; a wrong type fails with ClassCastException where the result
		// is assigned.
		return (T) activity.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View view, int id) {
		return (T) view.findViewById(id);
	}

	public static View inflate(Context context, int layoutId) {
		// With no root, the layout's top-level layout attributes are not applied.
		return View.inflate(context, layoutId, null);
	}
}
