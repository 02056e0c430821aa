/*
 * Lets the logged-in user edit a nickname and submit it to the server. onCreate sets up the header
 * and edit box, and prefills the box from the application's login user. The Save click checks that
 * the box is not empty and calls doRequset, which queues request code 6. The reply arrives in
 * onRequestSuccess. On success it writes the new name into the shared login user and returns
 * RESULT_OK to the caller.
 */
package com.jalrarix.decoration.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.http.BaseAsyncHttpActivity;
import com.jalrarix.decoration.http.HttpMethod;
import com.jalrarix.decoration.jsonparse.JSONException;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.utils.ActivityUtil;
import com.jalrarix.decoration.utils.LogUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class ChangeNickNameActivity extends BaseAsyncHttpActivity implements View.OnClickListener {
    private static final String TAG = "ChangeNickNameActivity";
    private ImageView iv_back_btn;
    private TextView tv_right;
    private TextView tv_include_title;
    private EditText et_modify_nickname_edit;
    private MyApplication mMyApplication;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMyApplication = (MyApplication) getApplication();
        setContentView(R.layout.activity_modify_nickname);
        // Keep this order: initData and initListener use the views that initView looks up, so
        // calling them first would throw NullPointerException.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onRequestSuccess(int requestCode, int statusCode, Header[] headers, String body) {
        switch (requestCode) {
            // Code 6 is the tag doRequset gives the nickname update; any other code is ignored.
            case 6:
                try {
                    String msg = new JSONObject(body).get("msg").toString();
                    String result = new JSONObject(body).get("result").toString();
                    LogUtil.e(TAG, msg);
                    LogUtil.e(TAG, body);
                    LogUtil.e(TAG, result);
                    // The result is compared as a string: "1" commits the change, "0" only shows
                    // the server message, and any other value does nothing beyond logging.
                    if (result.equals("1")) {
                        ActivityUtil.showToast(ChangeNickNameActivity.this, msg);
                        // The stored name is taken from the edit box when the reply arrives rather
                        // than from the request parameters.
                        mMyApplication.getLoginUser().setU_name(et_modify_nickname_edit.getText().toString());
                        mMyApplication.setUser(mMyApplication.getLoginUser());
                        // RESULT_OK tells the launching screen that the nickname changed before
                        // this screen closes.
                        setResult(RESULT_OK);
                        finish();
                    } else if (result.equals("0")) {
                        ActivityUtil.showToast(ChangeNickNameActivity.this, msg);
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
        // The title, the right action text and the back button sit inside the included header
        // layout, so they are found through R.id.include_id.
        tv_include_title = (TextView) findViewById(R.id.include_id).findViewById(R.id.text_title_id);
        tv_right = (TextView) findViewById(R.id.include_id).findViewById(R.id.text_area_id);
        iv_back_btn = (ImageView) findViewById(R.id.include_id).findViewById(R.id.back_btn);
        et_modify_nickname_edit = (EditText) findViewById(R.id.modify_nickname_edit);
        et_modify_nickname_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.e("modifynicknameactivity edittext beforechange", "aa" + s + "bb");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.e("modifynicknameactivity edittext onTextChanged", "cc" + s + "dd");
                // Strip spaces and keep the cursor at the end
                if(s.toString().contains(" ")) {
                    String nickname = et_modify_nickname_edit.getText().toString().replace(" ", "");
                    et_modify_nickname_edit.setText(nickname);
                    CharSequence text = et_modify_nickname_edit.getText();
                    if(text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        // setText moves the caret to the start, so it is put back at the end of
                        // the cleaned text.
                        Selection.setSelection(spanText, text.length());
                    }
                    ActivityUtil.showToast(ChangeNickNameActivity.this, R.string.cant_enter_null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {
        tv_right.setVisibility(View.VISIBLE);
        tv_include_title.setText(R.string.modify_nickname);
        tv_right.setText(R.string.save);
        // The text watcher attached in initView already sees this prefill, so a stored name that
        // contains spaces is stripped here too.
        et_modify_nickname_edit.setText(mMyApplication.getLoginUser().getU_name());
    }

    @Override
    protected void initListener() {
        iv_back_btn.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    protected void doRequset() {
        RequestParams requestParams = new RequestParams();
        // The update endpoint is shared with password changes. The avatar and password fields are
        // sent empty, and only u_nickname carries a value.
        requestParams.add("u_id", mMyApplication.getLoginUser().getU_id());
        requestParams.add("u_nickname", et_modify_nickname_edit.getText().toString());
        requestParams.add("u_avatar", "");
        requestParams.add("password", "");
        requestParams.add("pre_pwd", "");
        mAsyncHttpControl.addAsyncHttpRquest(6, "https://api.decoration.example/userAction_updateInfo.action", HttpMethod.GET, requestParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.text_area_id:
                // Empty text blocks the request; spaces never reach this check because the watcher
                // removes them.
                if(TextUtils.isEmpty(et_modify_nickname_edit.getText().toString())) {
                    ActivityUtil.showToast(ChangeNickNameActivity.this, R.string.please_enter_nickname);
                } else {
                    doRequset();
                }
                break;
        }
    }
}
