/*
 * Shows one system message. The message id comes from the launching intent and is posted to the
 * detail endpoint under request code 16. On a reply whose result is "1", the JSON is mapped into a
 * SysMessageDetailBean and used to fill the title, the time and a WebView with the message's HTML
 * body. onCreate reads mId in initData before doRequset, which sends it. Any other result shows
 * the server's msg as a toast, and request failures are ignored.
 */
package com.jalrarix.decoration.activity.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.entity.SysMessageDetailBean;
import com.jalrarix.decoration.http.BaseAsyncHttpActivity;
import com.jalrarix.decoration.http.HttpMethod;
import com.jalrarix.decoration.jsonparse.JSONException;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.utils.ActivityUtil;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.ReflectException;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class SystemMessageDetailActivity extends BaseAsyncHttpActivity
		implements View.OnClickListener {
	private TextView tv_include_title;
	private TextView tv_right;
	private TextView tv_show_msg_name;
	private TextView tv_show_time;
	private WebView mWebView;
	private ImageView iv_back_btn;
	private SysMessageDetailBean mSysMessageDetailBean;
	private String mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_message_detail);

		this.initView();
		this.initData();
		this.initListener();
		this.doRequset();
	}

	@Override
	protected void initView() {

		tv_include_title = (TextView) this.findViewById(R.id.include_id)
				.findViewById(R.id.text_title_id);
		tv_right = (TextView) this.findViewById(R.id.include_id).findViewById(
				R.id.text_area_id);
		tv_show_msg_name = (TextView) this.findViewById(R.id.show_msg_name);
		tv_show_time = (TextView) this.findViewById(R.id.show_time);
		mWebView = (WebView) this.findViewById(R.id.show_msg_detail);
		iv_back_btn = (ImageView) this.findViewById(R.id.include_id)
				.findViewById(R.id.back_btn);

	}

	@Override
	protected void initData() {
		mSysMessageDetailBean = new SysMessageDetailBean();
		tv_right.setVisibility(View.INVISIBLE);
		tv_include_title.setText(R.string.my_info_detail);
		// getExtras is used without a null check, so the launching intent must carry extras
		// containing m_id.
		mId = this.getIntent().getExtras().getString("m_id");

	}

	@Override
	protected void initListener() {
		iv_back_btn.setOnClickListener(this);

	}

	@Override
	public void onRequestSuccess(int requestCode, int statusCode,
			Header[] headers, String body) {
		switch (requestCode) {

		case 16:

			try {
				String result = new JSONObject(body).get("result").toString();
				String msg = new JSONObject(body).get("msg").toString();

				if (result.equals("1")) {

					LogUtil.e("------------------------------", body);
					LogUtil.e("------------------------------", result);
					LogUtil.e("------------------------------", msg);

					// The bean created in initData supplies only its class here; the field is
					// replaced with what ReflectUtil.copy returns for the whole reply.
					mSysMessageDetailBean = ReflectUtil
							.copy(mSysMessageDetailBean.getClass(),
									new JSONObject(body));

				} else {// 返回结果不为1时

					ActivityUtil.showToast(this, msg);
					// This break and the ones in the catch blocks leave the switch, so setData
					// runs only after a successful copy.
					break;

				}
			} catch (ReflectException e) {
				e.printStackTrace();
				break;
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
			setData(mSysMessageDetailBean);
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void setData(SysMessageDetailBean detail) {
		
			tv_show_msg_name.setText(detail.getData()
					.getM_name().toString());
			tv_show_time.setText(detail.getData().getM_time()
					.toString());
			// The message body is HTML text rendered directly rather than loaded from a URL. With
			// a null base URL, the WebView uses about:blank as the page's base.
			mWebView.loadDataWithBaseURL(null, detail.getData()
					.getM_content().toString(), "text/html", "utf-8", null);

	}

	@Override
	public void onRequestFailure(int requestCode, int statusCode,
			Header[] headers, String body) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.onBackPressed();
			break;
		default:
			break;
		}

	}

	@Override
	protected void doRequset() {
		RequestParams requestParams = new RequestParams();
		requestParams.add("m_id", mId);

		// 16 is the code onRequestSuccess switches on to recognise this reply.
		mAsyncHttpControl.addAsyncHttpRquest(16,
				"http://api.example/messageAction_getDetail.action", HttpMethod.POST,
				requestParams);

	}

}
