/*
 * Confirmation dialog configured through chained setters for a caption, a message and up to two
 * buttons. onCreate then lays it out from whatever those setters stored. Because the view reads
 * the fields only at creation, the setters must be called before the dialog is first shown. Each
 * button runs its listener, if there is one, and then dismisses the dialog.
 */
package com.jalrarix.decoration.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.utils.Utils;

public class ConfirmDialog extends Dialog {

	private Context context;
	private LinearLayout titleLayout, msgLayout;
	private TextView title, message, negative, positive;
	private View line;
	private CharSequence titleStr, msgStr, positiveStr, negativeStr;
	private View.OnClickListener positiveListener,
			negativeListener;
	private boolean bYes, bNo;

	public ConfirmDialog(Context context) {
		super(context, R.style.DialogTheme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);
		// The width is the screen width less 60 pixels; the height fits the content.
		getWindow().setLayout(Utils.getScreenW(context) - 60,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
		msgLayout = (LinearLayout) findViewById(R.id.msgLayout);
		title = (TextView) findViewById(R.id.title);

		// A null or empty caption hides the whole title row; the message row follows the same
		// rule.
		if (titleStr == null || Utils.isEmpty(titleStr.toString())) {
			titleLayout.setVisibility(View.GONE);
		} else {
			title.setText(titleStr);
		}

		message = (TextView) findViewById(R.id.message);
		if (msgStr == null || Utils.isEmpty(msgStr.toString())) {
			msgLayout.setVisibility(View.GONE);
		} else {
			message.setText(msgStr);
		}
		line = findViewById(R.id.line);
		negative = (TextView) findViewById(R.id.negative);
		negative.setText(negativeStr == null ? "" : negativeStr);
		negative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (negativeListener != null) {
					negativeListener.onClick(v);
				}
				dismiss();
			}
		});
		positive = (TextView) findViewById(R.id.positive);
		positive.setText(positiveStr == null ? "" : positiveStr);
		positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (positiveListener != null) {
					positiveListener.onClick(v);
				}
				dismiss();
			}
		});

		// bYes and bNo start false, so a button whose setter was never called is hidden. The
		// divider line is hidden as soon as either button is missing.
		if (!bYes) {
			positive.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		if (!bNo) {
			negative.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
	}

	public ConfirmDialog setCaption(CharSequence str) {
		titleStr = str;
		return this;
	}

	public ConfirmDialog setMessage(CharSequence str) {
		msgStr = str;
		return this;
	}

	public ConfirmDialog setPositiveButton(CharSequence text,
			final View.OnClickListener l) {
		// Calling a button setter is what makes that button visible, even with null text, which
		// then shows as an empty label.
		bYes = true;
		positiveStr = text;
		positiveListener = l;
		return this;
	}

	public ConfirmDialog setNegativeButton(CharSequence text,
			final View.OnClickListener l) {
		bNo = true;
		negativeStr = text;
		negativeListener = l;
		return this;
	}
}
