/*
 * Shows a designer or project manager page. The name extra fills both the title bar and the name
 * view, and the back button finishes the screen.
 */
package com.jalrarix.decoration.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.utils.LogUtil;

/**
 * A designer or project manager picked from the budget result (extras id, name).
 */
public class DesignerPmDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_designer_pm_detail);
		String name = getIntent().getStringExtra("name");
		// The id extra is only written to the log here; nothing else on this screen reads it.
		LogUtil.e("dp_id=" + getIntent().getStringExtra("id"));
		((TextView) findViewById(R.id.text_title_id)).setText(name);
		((TextView) findViewById(R.id.dp_name_tv)).setText(name);
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
