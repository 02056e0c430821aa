/*
 * Shows a decoration information layout under the shared header; initView looks up the title, back
 * button and header text views, while the data, listener, request and both response hooks have
 * empty bodies.
 */
package com.jalrarix.decoration.activity.user;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.http.BaseAsyncHttpActivity;

import org.apache.http.Header;

public class MyDecorationInfoActivity extends BaseAsyncHttpActivity {
	private MyApplication mMyApplication;
	private ImageView iv_back_btn;
	private TextView tv_include_title, tv_more;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMyApplication = (MyApplication) getApplication();
		setContentView(R.layout.activity_my_decoration_info);
		// initView runs after setContentView because its lookups need the inflated layout.
		initView();
		initData();
		initListener();
	}

	@Override
	protected void initView() {
		tv_include_title = (TextView) findViewById(R.id.include_id)
				.findViewById(R.id.text_title_id);
		iv_back_btn = (ImageView) findViewById(R.id.include_id).findViewById(
				R.id.back_btn);
		// Unlike the two fields above, this view is looked up from the activity root, not inside
		// the included header.
		tv_more = (TextView) findViewById(R.id.text_area_id);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void doRequset() {

	}

	@Override
	public void onRequestSuccess(int requestCode, int statusCode,
			Header[] headers, String body) {

	}

	@Override
	public void onRequestFailure(int requestCode, int statusCode,
			Header[] headers, String body) {

	}
}
