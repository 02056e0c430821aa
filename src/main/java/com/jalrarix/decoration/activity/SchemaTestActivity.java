/*
 * Logs the scheme and the SID query parameter of the intent that opened this screen.
 */
package com.jalrarix.decoration.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.utils.LogUtil;

/**
 * 
 *处理外部 schema 调用，打印 scheme 与 SID 参数
 */
public class SchemaTestActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schema_test);
		Intent tIntent = getIntent();// the arrived intent from schema
		String tSchema = tIntent.getScheme();
		LogUtil.e("tSchema:" + tSchema);
		Uri myURI = tIntent.getData();
		// A launch without a data URI skips the lookup, and a URI with no SID parameter logs null.
		if (myURI != null) {
			String tValue = myURI.getQueryParameter("SID");
			LogUtil.e("tValue:" + tValue);
			
		}
	}
}
