/*
 * Registers a new account from a phone number, a password and an SMS verification code. Text
 * watchers on the three fields enable the buttons as the input becomes plausible. Tapping the code
 * button starts a 60-second countdown and sends request 2. Tapping register validates the fields
 * in verifyPwd and sends request 1 with the MD5 of the password. Replies from mAsyncHttpControl
 * arrive in onRequestSuccess keyed by those request numbers, and a result of "1" stores the user
 * in MyApplication, marks it logged in, returns RESULT_OK and closes the screen.
 */
package com.jalrarix.decoration.activity.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.UserInfoBeanData;
import com.jalrarix.decoration.http.BaseAsyncHttpActivity;
import com.jalrarix.decoration.http.HttpMethod;
import com.jalrarix.decoration.httputils.MD5Util;
import com.jalrarix.decoration.jsonparse.JSONException;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.utils.ActivityUtil;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.ReflectException;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.StringUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class RegisterActivity extends BaseAsyncHttpActivity implements
		View.OnClickListener {

	private static final String TAG = "RegisterActivity";

	private ImageView iv_back_btn;

	private TextView tv_right;

	private TextView tv_include_title;

	private EditText et_phone;

	private EditText et_password;

	private EditText et_verifycode;

	private Button btn_register;

	private Button btn_verifycode;

	/**
	 * Locks the code button for 60000 ms, updating its label once per second, and must exist
	 * before the code button can be clicked.
	 */
	private CountDownTimerUtil mCountDownTimerUtil;

	/**
	 * Its initial empty instance only supplies the class for ReflectUtil.copy; a successful
	 * registration replaces it with the parsed response.
	 */
	private UserInfoBeanData mUserInfoBeanData;

	private MyApplication mMyApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		initData();
		initListener();
		mCountDownTimerUtil = new CountDownTimerUtil(60000, 1000);

	}

	@Override
	protected void initListener() {
		iv_back_btn.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		// Both buttons start disabled; only the watchers and the countdown's onFinish enable them.
		btn_register.setEnabled(false);
		btn_verifycode.setEnabled(false);
		btn_verifycode.setOnClickListener(this);
		// Each field gets two watchers. txtWatcher decides in onTextChanged and checkInput runs
		// later in afterTextChanged, so after every edit checkInput's stricter decision is the one
		// that stays in force.
		et_phone.addTextChangedListener(txtWatcher);
		et_password.addTextChangedListener(txtWatcher);
		et_verifycode.addTextChangedListener(txtWatcher);
		et_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				checkInput();
				
			}
		});
		et_password.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				checkInput();
				
			}
		});
		et_verifycode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				checkInput();
				
			}
		});

	}

	/**
	 * Enables register as soon as all three fields are non-empty, with no length checks.
	 */
	private TextWatcher txtWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!TextUtils.isEmpty((et_phone.getText().toString()))
					&& !TextUtils.isEmpty((et_password.getText().toString()))
					&& !TextUtils.isEmpty((et_verifycode.getText().toString()))) {
				btn_register.setEnabled(true);
			} else {
				btn_register.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	/**
	 * The code button is enabled once the phone field holds exactly 11 characters, and this method
	 * never disables it. Register needs a password of at least 6 characters and a code of exactly
	 * 6: password "abc123" with code "123456" enables it, while password "abc12" disables it.
	 */
	private void checkInput(){
		if(!TextUtils.isEmpty(et_phone.getText().toString()) && et_phone.getText().toString().length()==11){
			btn_verifycode.setEnabled(true);
		}
		if (!TextUtils.isEmpty((et_phone.getText().toString()))
				&& !TextUtils.isEmpty((et_password.getText().toString()))
				&& !TextUtils.isEmpty((et_verifycode.getText().toString()))) {
			if(et_password.getText().toString().length()>5 && et_verifycode.getText().toString().length()==6){
				btn_register.setEnabled(true);
			}else{
				btn_register.setEnabled(false);
			}
		} else {
			btn_register.setEnabled(false);
		}
	}

	@Override
	protected void initData() {
		// The cast requires the app's Application class to be MyApplication.
		mMyApplication = (MyApplication) getApplication();
		mUserInfoBeanData = new UserInfoBeanData();
		tv_right.setVisibility(View.INVISIBLE);
		tv_include_title.setText(R.string.reg_title);
	}

	@Override
	protected void initView() {
		// The title, right-hand text and back button live inside the included header layout
		// include_id, so they are looked up through it.
		tv_include_title = (TextView) findViewById(R.id.include_id)
				.findViewById(R.id.text_title_id);
		tv_right = (TextView) findViewById(R.id.include_id).findViewById(
				R.id.text_area_id);
		iv_back_btn = (ImageView) findViewById(R.id.include_id).findViewById(
				R.id.back_btn);
		et_phone = (EditText) findViewById(R.id.register_phone);
		et_password = (EditText) findViewById(R.id.register_pwd);
		et_verifycode = (EditText) findViewById(R.id.register_verifycode);
		btn_register = (Button) findViewById(R.id.register_btn);
		btn_verifycode = (Button) findViewById(R.id.btn_get_vercode);
		et_password
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
	}

	@Override
	public void onRequestSuccess(int requestCode, int statusCode,
			Header[] headers, String content) {
		// requestCode is the number given to addAsyncHttpRquest: 1 for registration, 2 for the
		// verification code.
		switch (requestCode) {
		case 1:
			try {
				// A missing "msg" or "result" key, or unparseable content, lands in the
				// JSONException catch and nothing is shown to the user.
				String msg = new JSONObject(content).get("msg").toString();
				String result = new JSONObject(content).get("result")
						.toString();
				LogUtil.e(TAG, msg);
				LogUtil.e(TAG, content);
					if (result.equals("1")) {
						// 注冊成功,登陆
						try {
							// If the copy throws, the user is not stored and the screen stays
							// open, but the toast below still shows the server message.
							mUserInfoBeanData = ReflectUtil
									.copy(mUserInfoBeanData.getClass(),
											new JSONObject(content));
							mMyApplication.setUser(mUserInfoBeanData.getUser());
							setResult(RESULT_OK);
							mMyApplication.isLogin=true;
							finish();
						} catch (ReflectException e) {
							e.printStackTrace();
						}

						ActivityUtil.showToast(RegisterActivity.this, msg);
					} else {
						ActivityUtil.showToast(RegisterActivity.this, msg);
					}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			break;
		case 2:
			try {
				// Only the server's message is surfaced; the countdown was already started at
				// click time.
				String msg = new JSONObject(content).get("msg").toString();
				LogUtil.e("------------------------------", msg);
				ActivityUtil.showToast(RegisterActivity.this, msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Failures produce no message, and a running countdown continues.
	 */
	@Override
	public void onRequestFailure(int requestCode, int statusCode,
			Header[] headers, String content) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_vercode:
			// The countdown starts before getVerifyCode checks the phone, so its ticks keep the
			// button disabled even when no request is sent.
			mCountDownTimerUtil.start();
			getVerifyCode();
			break;
		case R.id.register_btn:
			verifyPwd();

			break;
		case R.id.back_btn:
			onBackPressed();

			break;
		default:
			break;
		}
	}

	/**
	 * 如验证信息正确，提交请求
	 */
	private void verifyPwd() {
		// 手机号不为空且为11位，密码为6-16位，验证码为6位
		String phone = et_phone.getText().toString();
		String pwd = et_password.getText().toString();
		String code = et_verifycode.getText().toString();
		// Checks run in order and only the first failing one is reported; doRequset runs only when
		// all of them pass.
		if (TextUtils.isEmpty(phone)) {
			ActivityUtil.showToast(this, R.string.phone_num_cant_null);
		} else if (!StringUtil.isTelephoneNo(phone)) {
			{
				ActivityUtil.showToast(this, R.string.please_enter_11num);
			}
		} else if (TextUtils.isEmpty(pwd)) {
			ActivityUtil.showToast(this, R.string.pwd_cant_null);
		} else if (pwd.length() > 16 || pwd.length() < 6) {
			ActivityUtil.showToast(this, R.string.please_enter_6_16_pwd);
		} else if (TextUtils.isEmpty(code)) {
			ActivityUtil.showToast(this, R.string.check_code_not_null);
		} else if (strLength(code) != 6) {
			ActivityUtil.showToast(this, R.string.please_enter_6code);
		} else {
			doRequset();
		}
	}

	/**
	 * Weighted length: each character matching the range counts 2 and every other character counts
	 * 1, so "ab" gives 2; null or empty input gives 0.
	 */
	public int strLength(String str) {
		int valueLength = 0;
		String chinese = "[\u0391-\uFFE5]";
		if(!TextUtils.isEmpty(str)){
		for (int i = 0; i < str.length(); i++) {

			// Takes one-character substrings so the single-character pattern is tested against
			// each position in turn.
			String temp = str.substring(i, i + 1);

			if (temp.matches(chinese)) {

				valueLength += 2;

			} else {

				valueLength += 1;

			}

		}
		}
		return valueLength;

	}

	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		// 手机号为空或不是手机号时提示信息
		String phone = et_phone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ActivityUtil.showToast(this, R.string.phone_num_cant_null);
		} else if (!StringUtil.isTelephoneNo(phone)) {
			ActivityUtil.showToast(this, R.string.please_enter_rigth_num);
		} else {
			RequestParams requestParams = new RequestParams();
			requestParams.add("type", "0");
			requestParams.add("phone", et_phone.getText().toString());
			// Sent as GET under request number 2, so its reply is handled by case 2 of
			// onRequestSuccess.
			mAsyncHttpControl.addAsyncHttpRquest(2, "https://api.example/userAction_getCode.action",
					HttpMethod.GET, requestParams);

		}
	}

	@Override
	protected void doRequset() {
		RequestParams requestParams = new RequestParams();
		requestParams.add("phone", et_phone.getText().toString());
		// Only the MD5 hash from MD5Util is sent, not the typed password.
		requestParams.add("password",
				MD5Util.GetMD5Code(et_password.getText().toString()));
		requestParams.add("code", et_verifycode.getText().toString());
		// Sent as POST under request number 1, handled by case 1 of onRequestSuccess.
		mAsyncHttpControl.addAsyncHttpRquest(1, "https://api.example/userAction_register.action",
				HttpMethod.POST, requestParams);
	}

	/**
	 * Each tick keeps the code button disabled and shows the seconds left; when the timer finishes
	 * it re-enables the button with the check_again text.
	 */
	private class CountDownTimerUtil extends CountDownTimer {

		public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btn_verifycode.setText(R.string.check_again);
			btn_verifycode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_verifycode.setEnabled(false);
			// Integer division truncates, so 59500 ms remaining shows 59 seconds.
			btn_verifycode.setText("获取验证码" + "(" + millisUntilFinished / 1000
					+ "秒)");
		}

	}

}
