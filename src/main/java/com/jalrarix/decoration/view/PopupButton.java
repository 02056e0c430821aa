/*
 * Ties a PopupWindow to a button: setPopupView builds the window around a given view, performClick
 * shows or closes it as a drop-down anchored under the button, and the dismiss listener clears the
 * selected state however the window closed. Until setPopupView has been called, a click does only
 * the Button's usual work.
 */
package com.jalrarix.decoration.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

/**
 * A filter button: a click drops its popup view down below it, a second click or a touch
 * outside closes it. The button stays selected while the popup shows.
 */
public class PopupButton extends Button implements PopupWindow.OnDismissListener {

	/**
	 * Null until setPopupView runs; each later call closes the old window first, then replaces it.
	 */
	private PopupWindow popupWindow;

	public PopupButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPopupView(View view) {
		hidePopup();
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(this);
	}

	public void hidePopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public boolean performClick() {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAsDropDown(this);
				// Selection is cleared in onDismiss rather than next to dismiss(), so a touch
				// outside also clears it.
				setSelected(true);
			}
		}
		return super.performClick();
	}

	@Override
	public void onDismiss() {
		setSelected(false);
	}
}
