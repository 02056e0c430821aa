/*
 * Shows an instruction dialog with a toggle image and a close button. Tapping the toggle flips
 * is_show and swaps its background; closing while is_show is false stores NO_SHOW_TIP = true
 * through SpUtils, then dismisses.
 */
package com.jalrarix.decoration.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.utils.SpUtils;
import com.jalrarix.decoration.utils.Utils;

public class StoreInstructionDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private ImageView no_show_img;
	private TextView show_tip_tv;
	private ImageView close_btn;
	/**
	 * True means the tip stays enabled; it starts true, so closing without touching the toggle
	 * stores nothing.
	 */
	private boolean is_show = true;

	public StoreInstructionDialog(Context context) {
		super(context, R.style.DialogTheme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_store_instruction);
		// Screen width minus 40 pixels, e.g. 1080 gives a 1040-pixel-wide window.
		getWindow().setLayout(Utils.getScreenW(context) - 40,
				LayoutParams.WRAP_CONTENT);
		no_show_img = (ImageView) findViewById(R.id.no_show_img);
		no_show_img.setOnClickListener(this);
		close_btn = (ImageView) findViewById(R.id.close_btn);
		close_btn.setOnClickListener(this);
		show_tip_tv = (TextView) findViewById(R.id.show_tip_tv);
		show_tip_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_show_img:
			if (is_show) {
				no_show_img.setBackgroundResource(R.drawable.gwc_img_xz);
				is_show = false;
			} else {
				no_show_img.setBackgroundResource(R.drawable.gwc_img_wxz);
				is_show = true;
			}
			break;
		case R.id.close_btn:
			// Only the off state is persisted; the key is never set back to false here.
			if (!is_show) {
				SpUtils.put(context, "NO_SHOW_TIP", true);
			}
			dismiss();
			break;

		default:
			break;
		}

	}
}
