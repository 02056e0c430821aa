/*
 * Resets a forgotten password using a phone number and a verification code requested from the
 * server. Three text watchers call checkInput after every edit to enable the send-code and reset
 * buttons. The send-code click starts a one-minute CountDownTimerUtil and calls getVerifyCode
 * (request code 5). The reset click calls doRequset (code 4). onRequestSuccess handles both codes:
 * code 5 only shows the server message, and a successful code 4 rebuilds the user from the reply,
 * stores it with the phone and new password hash on the application, and returns RESULT_OK.
 */
package com.jalrarix.decoration.activity.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class ForgetPwdActivity extends BaseAsyncHttpActivity implements View.OnClickListener{
    private static final String TAG = "ForgetPwdActivity";
    private ImageView iv_back_btn;
    private TextView tv_include_title;
    private TextView tv_right;
    private Button btn_verifycode;
    private EditText et_phone;
    private EditText et_pwd;
    private Button btn_reset_pwd;
    private EditText et_verifycode;
    /**
     * Replaced entirely by the parsed reply on a successful reset; the fresh instance from
     * initData only supplies its class to ReflectUtil.copy.
     */
    private UserInfoBeanData mUserInfoBeanData;
    private CountDownTimerUtil mCountDownTimerUtil;
    private MyApplication mMyApplication;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMyApplication = (MyApplication) getApplication();
        setContentView(R.layout.activity_forget_password);
        initView();
        initData();
        initListener();
        // Created after initListener has attached the click handlers, which still works because
        // clicks cannot be delivered until onCreate returns. 60000 ms with 1000 ms ticks locks the
        // send-code button for a minute and updates its label once a second.
        mCountDownTimerUtil = new CountDownTimerUtil(60000, 1000);
    }

    @Override
    protected void initView() {
        tv_include_title = (TextView) findViewById(R.id.include_id).findViewById(R.id.text_title_id);
        tv_right = (TextView) findViewById(R.id.include_id).findViewById(R.id.text_area_id);
        iv_back_btn = (ImageView) findViewById(R.id.include_id).findViewById(R.id.back_btn);
        btn_verifycode = (Button) findViewById(R.id.btn_send_code);
        btn_reset_pwd = (Button) findViewById(R.id.btn_reset);
        et_phone = (EditText) findViewById(R.id.enter_phone);
        et_pwd = (EditText) findViewById(R.id.enter_pwd);
        et_verifycode = (EditText) findViewById(R.id.enter_verifycode);
    }

    @Override
    protected void initData() {
        mUserInfoBeanData = new UserInfoBeanData();
        // INVISIBLE rather than GONE hides the unused right action while keeping its space in the
        // header.
        tv_right.setVisibility(View.INVISIBLE);
        tv_include_title.setText(R.string.reset_pwd);
    }

    @Override
    protected void initListener() {
        iv_back_btn.setOnClickListener(this);
        btn_verifycode.setOnClickListener(this);
        btn_reset_pwd.setOnClickListener(this);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInput();
            }
        });
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInput();
            }
        });
        et_verifycode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInput();
            }
        });
        // Run once so the buttons match the empty fields before any typing; with every field
        // empty, the reset button starts disabled.
        checkInput();
    }


    private void checkInput() {
        // Only ever enables the send-code button, once the phone has exactly 11 characters; only
        // the countdown's onTick disables it.
        if (!TextUtils.isEmpty(et_phone.getText().toString()) && et_phone.getText().toString().length() == 11) {
            btn_verifycode.setEnabled(true);
        }
        // Reset needs all three fields: a non-empty phone (its length is not checked here), a
        // password of at least 6 characters, and a code of exactly 6. For example, password
        // "12345" keeps the button disabled, while "123456" with code "048213" enables it.
        if (!TextUtils.isEmpty(et_phone.getText().toString()) && !TextUtils.isEmpty(et_pwd.getText().toString())
                && et_pwd.getText().toString().length() > 5 && !TextUtils.isEmpty(et_verifycode.getText().toString())
                && et_verifycode.getText().toString().length() == 6) {
            btn_reset_pwd.setEnabled(true);
        } else {
            btn_reset_pwd.setEnabled(false);
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, int statusCode, Header[] headers, String body) {
        switch (requestCode) {
            case 4:
                try {
                    int result = new JSONObject(body).getInt("result");
                    String msgReset = new JSONObject(body).get("msg").toString();
                    LogUtil.e(TAG, msgReset);
                    LogUtil.e(TAG, body);
                    try {
                        if(result == 1) {
                            // ReflectUtil.copy builds a new UserInfoBeanData from the whole reply
                            // body. If it throws ReflectException, nothing is stored and the
                            // screen stays open.
                            mUserInfoBeanData = ReflectUtil.copy(mUserInfoBeanData.getClass(), new JSONObject(body));
                            mMyApplication.setUser(mUserInfoBeanData.getUser());
                            // Saves the phone as typed, together with the MD5 hash of the new
                            // password, which is the same hash doRequset sent.
                            mMyApplication.setUserPass(et_phone.getText().toString(), MD5Util.GetMD5Code(et_pwd.getText().toString()));
                            // The toast uses the application context because finish() follows at
                            // once.
                            ActivityUtil.showToast(ForgetPwdActivity.this.getApplicationContext(), msgReset);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ActivityUtil.showToast(ForgetPwdActivity.this.getApplicationContext(), msgReset);
                        }
                    } catch (ReflectException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The getCode reply only surfaces the server message; the countdown is already running
            // from the click.
            case 5:
                try {
                    String msg = new JSONObject(body).get("msg").toString();
                    LogUtil.e("------------------------------", msg);
                    ActivityUtil.showToast(ForgetPwdActivity.this, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onRequestFailure(int requestCode, int statusCode, Header[] headers, String body) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_code:
                mCountDownTimerUtil.start();
                getVerifyCode();
                break;
            case R.id.btn_reset:
                // No validation happens here, because the reset button is only enabled while the
                // conditions in checkInput hold.
                doRequset();
                break;
            case R.id.back_btn:
                onBackPressed();
                break;

        }
    }

    @Override
    protected void doRequset() {
        RequestParams requestParams = new RequestParams();
        requestParams.add("phone", et_phone.getText().toString());
        // The password is sent as an MD5Util hash; the code is sent as typed.
        requestParams.add("password", MD5Util.GetMD5Code(et_pwd.getText().toString()));
        requestParams.add("code", et_verifycode.getText().toString());
        mAsyncHttpControl.addAsyncHttpRquest(4, "https://api.decoration.example/userAction_resetPassword.action", HttpMethod.POST, requestParams);
    }

    private void getVerifyCode() {
        String phone = et_phone.getText().toString();
        // An empty phone and a failed StringUtil.isTelephoneNo check each show their own toast and
        // send nothing.
        if(TextUtils.isEmpty(phone)) {
            ActivityUtil.showToast(ForgetPwdActivity.this, R.string.phone_num_cant_null);
        } else if(!StringUtil.isTelephoneNo(phone)) {
            ActivityUtil.showToast(ForgetPwdActivity.this, R.string.please_enter_rigth_num);
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.add("type", "1");
            requestParams.add("phone", et_phone.getText().toString());
            mAsyncHttpControl.addAsyncHttpRquest(5, "https://api.decoration.example/userAction_getCode.action", HttpMethod.POST, requestParams);
        }
    }

    // Disables the send-code button while counting down
    private class CountDownTimerUtil extends CountDownTimer {
        public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the minute ends, the button is re-enabled and shows the retry label.
            btn_verifycode.setText(R.string.check_again);
            btn_verifycode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button locked even if checkInput re-enabled it
            // after an edit during the countdown.
            btn_verifycode.setEnabled(false);
            // Integer division drops the fraction, so 42700 ms left shows as 42 seconds.
            btn_verifycode.setText("获取验证码(" + millisUntilFinished / 1000 + "秒)");
        }


    }
}
