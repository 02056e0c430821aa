/*
 * Fetches one message by the m_id passed in the intent and shows its name, time and HTML content.
 * onCreate reads the extras, binds the views, then sends the request. The reply is parsed into
 * messageData and, on success, setData fills the views. When the screen is opened with
 * is_from_push true, the title back button also sets Global.GO_SHOW_SELF_PAGE and starts
 * MainActivity before finishing.
 */
package com.jalrarix.decoration.activity.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.html.HtmlImageGetter;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.MessageData;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.ReflectUtil;

/**
 * 我的消息--消息详情
 * 
 *
 */
public class MyMessageDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView text_title_id;
	private ImageView back_btn;
	private TextView m_name, m_time, m_content;
	private String m_id;
	private MessageData messageData;
	/**
	 * Defaults to false when the extra is absent, so a normal launch simply finishes on back.
	 */
	private boolean is_from_push;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message_detail);
		m_id = getIntent().getStringExtra("m_id");
		is_from_push = getIntent().getBooleanExtra("is_from_push", false);
		initView();
		// initView must come first so setData finds the TextViews when the reply arrives.
		request();
	}

	private void initView() {
		text_title_id = (TextView) findViewById(R.id.text_title_id);
		text_title_id.setText("消息详情");
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		m_name = (TextView) findViewById(R.id.m_name);
		m_time = (TextView) findViewById(R.id.m_time);
		m_content = (TextView) findViewById(R.id.m_content);
	}

	private void setData() {
		// Nothing is shown unless the reply holds data with a non-null m_name; otherwise the views
		// keep their layout text.
		if (messageData != null && messageData.getData() != null && messageData.getData().getM_name() != null) {
			m_name.setText(messageData.getData().getM_name());
			m_time.setText(messageData.getData().getM_time());
			Drawable defaultDrawable = getResources().getDrawable(R.drawable.zanweitu);
			// Images in the HTML are loaded through HtmlImageGetter into m_content, with zanweitu
			// as the placeholder drawable; no tag handler is given, so unknown tags are skipped.
			Spanned sp = Html.fromHtml(messageData.getData().getM_content(), new HtmlImageGetter(m_content,"/esun_msg",defaultDrawable) , null);
			m_content.setText(sp);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			if(is_from_push){
				// The flag is set before MainActivity starts, so that screen can read it as it
				// comes up.
				Global.GO_SHOW_SELF_PAGE = true;
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		}
	}

	private void request() {
		String url = "https://api.decoration.example/messageAction_getDetail.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("m_id", m_id);
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {

					}

					@Override
					public int excueHttpResponse(String response) {
						try {
							messageData = ReflectUtil.copy(MessageData.class, new JSONObject(response));
						} catch (Exception e) {
							e.printStackTrace();
							// A parse failure returns 500, which afterTask shows as an error
							// toast.
							return 500;
						}
						String result = messageData.getResult();
						return Api.SUCCESS.equals(result) ? 2000 : Integer
								.parseInt(result);
					}

					@Override
					public void afterTask(int resultCode) {
						switch (resultCode) {
						case 2000:
							// setData runs only for 2000; any other code shows a toast and leaves
							// the views untouched.
							setData();
							break;
						default:
							MyApplication.showResultToast(resultCode, MyMessageDetailActivity.this);
							break;
						}
					}
					
				});

	}

}
