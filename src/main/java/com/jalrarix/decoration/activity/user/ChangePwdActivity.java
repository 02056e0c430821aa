/*
 * Changes the logged-in user's password. The Save click validates both fields in a fixed order and
 * calls doRequset. doRequset sends MD5 hashes of the old and new passwords under request code 7.
 * On a "1" result, onRequestSuccess records the phone with the new hash through setUserPass,
 * refreshes the stored user and closes with RESULT_OK. Any other result only shows the server
 * message.
 */
package com.jalrarix.decoration.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.http.BaseAsyncHttpActivity;
import com.jalrarix.decoration.http.HttpMethod;
import com.jalrarix.decoration.httputils.MD5Util;
import com.jalrarix.decoration.jsonparse.JSONException;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.utils.ActivityUtil;
import com.jalrarix.decoration.utils.LogUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class ChangePwdActivity extends BaseAsyncHttpActivity implements View.OnClickListener {
    private static final String TAG = "ChangePwdActivity";
    private ImageView iv_back_btn;
    private TextView tv_right;
    private TextView tv_include_title;
    private EditText et_modify_old_pwd;
    private EditText et_modify_new_pwd;
    private MyApplication mMyApplication;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        mMyApplication = (MyApplication) getApplication();
        // initView must come before initData and initListener, which use the views it finds.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onRequestSuccess(int requestCode, int statusCode, Header[] headers, String body) {
        switch(requestCode) {
            // Matches the code 7 that doRequset puts on the update request.
            case 7:
                try {
                    String msg = new JSONObject(body).get("msg").toString();
                    String result = new JSONObject(body).get("result").toString();
                    LogUtil.e(TAG, msg);
                    LogUtil.e(TAG, body);
                    LogUtil.e(TAG, result);
                    if(result.equals("1")) {
                        ActivityUtil.showToast(ChangePwdActivity.this, msg);
                        LogUtil.e(TAG, mMyApplication.getLoginUser().getU_name());
                        // The hash is recomputed from the new-password box, giving the same value
                        // doRequset sent, so the saved credentials follow the change.
                        mMyApplication.setUserPass(mMyApplication.getLoginUser().getPhone(), MD5Util.GetMD5Code(et_modify_new_pwd.getText().toString()));
                        mMyApplication.setUser(mMyApplication.getLoginUser());
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ActivityUtil.showToast(ChangePwdActivity.this, msg);
                        return;
                    }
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
    protected void initView() {
        tv_include_title = (TextView) findViewById(R.id.include_id).findViewById(R.id.text_title_id);
        tv_right = (TextView) findViewById(R.id.include_id).findViewById(R.id.text_area_id);
        iv_back_btn = (ImageView) findViewById(R.id.include_id).findViewById(R.id.back_btn);
        et_modify_old_pwd = (EditText) findViewById(R.id.modify_old_pwd);
        et_modify_new_pwd = (EditText) findViewById(R.id.modify_new_pwd);
    }

    @Override
    protected void initData() {
        tv_right.setVisibility(View.VISIBLE);
        tv_include_title.setText(R.string.modify_pwd);
        tv_right.setText(R.string.save);
    }

    @Override
    protected void initListener() {
        iv_back_btn.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    protected void doRequset() {
        RequestParams requestParams = new RequestParams();
        requestParams.add("u_id", mMyApplication.getLoginUser().getU_id());
        // Nickname and avatar are sent empty because this shared update endpoint is used here only
        // for the password.
        requestParams.add("u_nickname", "");
        requestParams.add("u_avatar", "");
        // Both passwords leave the device as MD5Util hashes; pre_pwd carries the current one.
        requestParams.add("pre_pwd", MD5Util.GetMD5Code(et_modify_old_pwd.getText().toString()));
        requestParams.add("password", MD5Util.GetMD5Code(et_modify_new_pwd.getText().toString()));
        mAsyncHttpControl.addAsyncHttpRquest(7, "https://api.decoration.example/userAction_updateInfo.action", HttpMethod.POST, requestParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.text_area_id:
                String oldPwd = et_modify_old_pwd.getText().toString();
                String newPwd = et_modify_new_pwd.getText().toString();
                // Checks run in order and stop at the first failure: old empty, old under 6 chars,
                // new empty, new under 6. For example, old "abc123" with new "abc" passes the
                // first three checks and stops on the fourth with a toast.
                if(TextUtils.isEmpty(oldPwd)) {
                    ActivityUtil.showToast(ChangePwdActivity.this, "旧密码不能为空");
                } else if(oldPwd.length() < 6) {
                    ActivityUtil.showToast(ChangePwdActivity.this, "请输入6-16位旧密码");
                } else if(TextUtils.isEmpty(newPwd)) {
                    ActivityUtil.showToast(ChangePwdActivity.this, "新密码不能为空");
                } else if(newPwd.length() < 6) {
                    ActivityUtil.showToast(ChangePwdActivity.this, "请输入6-16位新密码");
                } else {
                    doRequset();
                }
                break;
        }
    }
}
