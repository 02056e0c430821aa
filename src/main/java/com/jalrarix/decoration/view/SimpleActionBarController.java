/*
 * Binds a title bar's title, back button, back caption and right-side text, found by id in a View
 * or an Activity, and finishes the Activity when the back button is clicked. The Activity
 * constructor also copies the Activity's title and wires the back button. The View constructor
 * only looks views up, so back handling needs a later backAble call.
 */
package com.jalrarix.decoration.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.utils.Finder;

public class SimpleActionBarController implements OnClickListener {
	/**
	 * Equals the id used to look up actionRightTitle.
	 */
	public static final int ACTION_RIGHT_TITLE_ID = R.id.text_area_id;
	private TextView actionTitle;
	private ImageView actionBack;
	private TextView actionBackTitle;
	private TextView actionRightTitle;
	private Activity context;

	/**
	 * Leaves context null, so the back click has no Activity to finish until backAble(activity,
	 * true) supplies one.
	 */
	public SimpleActionBarController(View view) {
		actionTitle = Finder.find(view, R.id.text_title_id);
		actionBack = Finder.find(view, R.id.back_btn);
		actionBackTitle = Finder.find(view, R.id.text_shouyearea_id);
		actionRightTitle = Finder
				.find(view, R.id.text_area_id);
	}

	public SimpleActionBarController(Activity act) {
		this.context = act;
		actionTitle = Finder.find(act, R.id.text_title_id);
		actionBack = Finder.find(act, R.id.back_btn);
		actionBackTitle = Finder.find(act, R.id.text_shouyearea_id);
		actionRightTitle = Finder
				.find(act, R.id.text_area_id);
		actionTitle.setText(context.getTitle());
		backAble(context, true);
	}

	public void setTitle(CharSequence value) {
		actionTitle.setText(value);
	}

	public void setTitle(int resId) {
		actionTitle.setText(resId);
	}

	/**
	 * Attaches the listener only when isBack is true and the back view was found; passing false
	 * leaves any listener already set in place.
	 */
	public void backAble(Activity context, boolean isBack) {
		if (isBack && this.actionBack != null) {
			this.context = context;
			actionBack.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			// Hide the soft keyboard before leaving the screen
			InputMethodManager imm = (InputMethodManager) context
			.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
					View focusView = context.getCurrentFocus();
					if(focusView != null){
						imm.hideSoftInputFromWindow(focusView.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
			}
			context.finish();
			break;
		}
	}

	public TextView getActionTitle() {
		return actionTitle;
	}

	public ImageView getActionBack() {
		return actionBack;
	}

	public TextView getActionBackTitle() {
		return actionBackTitle;
	}

	/**
	 * Makes the right text visible as a side effect of fetching it.
	 */
	public TextView getActionRightTitle() {
		actionRightTitle.setVisibility(View.VISIBLE);
		return actionRightTitle;
	}
}
