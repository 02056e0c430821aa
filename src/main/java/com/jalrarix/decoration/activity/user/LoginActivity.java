/*
 * Signs a user in through three routes: phone and password posted to the decoration server, WeChat
 * OAuth, and QQ through the Tencent SDK. Phone login hashes the password with MD5Util and sends it
 * through NetUtils. On success it stores the user in SpUtils, Global and MyApplication, then
 * finishes with RESULT_OK. WeChat and QQ each fetch a profile into weiXinUserInfo and call
 * requestCheckBind, whose user status decides between logging in, showing an error, or handing the
 * profile to LoginBindActivity. WeChat replies arrive through Global.wx_resp in onResume. QQ
 * replies arrive through onActivityResult and IUiListener callbacks, and the profile reaches the
 * main thread through mHandler.
 */
package com.jalrarix.decoration.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.UserInfoBeanData;
import com.jalrarix.decoration.httputils.MD5Util;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.WeiXinAccessToken;
import com.jalrarix.decoration.model.WeiXinUserInfo;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.thirdlogin.Util;
import com.jalrarix.decoration.utils.ActivityUtil;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.DeviceUtil;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.PushNoticeUtil;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.SpUtils;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_include_title, tv_right;
    private ImageView iv_back_btn;

    private TextView tv_register_free, tv_forget_pwd;
    private EditText login_phone, login_pwd;
    private Button btn_user_login;
    private MyApplication mMyApplication;
    private static final String TAG = "LoginActivity";
    /**
     * Holds the most recently parsed server reply. doRequsetLogin and requestCheckBind both
     * overwrite it in excueHttpResponse, and their afterTask reads it back, so the two requests
     * share this one field.
     */
    private UserInfoBeanData mUserInfoBeanData;

    private WeiXinAccessToken weiXinAccessToken;
    /**
     * Holds the third-party profile for both providers. The WeChat userinfo reply fills it whole,
     * and mHandler fills it field by field from the QQ reply. requestCheckBind later reads it to
     * build the bind screen.
     */
    private WeiXinUserInfo weiXinUserInfo;

    /**
     * 微信登录
     */
    public static IWXAPI WXapi;
    private String weixinCode;

    /**
     * QQ登录
     */
    private ImageView ivQQlogo, ivWXlogo;
    public static String mAppid = Constants.QQ_APP_ID;

    /**
     * Created once by initQQLogin and shared by every instance of the activity. The static
     * initOpenidAndToken depends on it already existing.
     */
    public static Tencent mTencent;
    private static boolean isServerSideLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        weiXinUserInfo = new WeiXinUserInfo();
        mMyApplication = (MyApplication) this.getApplication();

        mUserInfoBeanData = new UserInfoBeanData();

        initView();
        initData();
        initListener();

        initQQLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 微信登录回来
        if (Global.wx_resp != null) {
            // 授权返回
            if (Global.wx_resp.getType() == 1) {
                weixinCode = ((SendAuth.Resp) Global.wx_resp).code;
                int err_code = ((SendAuth.Resp) Global.wx_resp).errCode;
                Global.wx_resp = null;
                LogUtil.e("err_code=" + err_code);
                if (err_code == 0) {
                    requestWXAccessToken(weixinCode);
                }
            }
        }
    }

    /**
     * Must run after initView, because the view fields are null until findViewById fills them.
     */
    protected void initListener() {
        iv_back_btn.setOnClickListener(this);
        tv_register_free.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        btn_user_login.setOnClickListener(this);
    }


    /**
     * Runs after initView, so setText on login_phone fires its TextWatcher and re-evaluates
     * checkInput with the prefilled number.
     */
    protected void initData() {

        tv_right.setVisibility(View.INVISIBLE);
        tv_include_title.setText(R.string.login_title);

        LogUtil.e("LoginActivity----------------------", mMyApplication.getUserPhone());
        if (mMyApplication != null && mMyApplication.getUserPhone() != null) {
            login_phone.setText(mMyApplication.getUserPhone());
        }
        if (!mMyApplication.getAutoLogin()) {
            login_pwd.setText("");
        }
    }

    /**
     * Enables the login button only when the phone has exactly 11 chars and the password at least
     * 6, counted with String.length. For example, an 11-digit phone with password "12345" (length
     * 5) keeps the button disabled, while "123456" enables it. onClick validates again separately
     * with strLength.
     */
    private void checkInput() {
        if (TextUtils.isEmpty(login_phone.getText().toString()) || TextUtils.isEmpty(login_pwd.getText().toString()) || login_pwd.getText().toString().length() <= 5 || login_phone.getText().toString().length() != 11) {
            btn_user_login.setEnabled(false);
        } else {
            btn_user_login.setEnabled(true);
        }
    }

    protected void initView() {
        // The title, right-hand text and back button sit inside the included header layout, so
        // they are looked up through R.id.include_id.
        tv_include_title = (TextView) findViewById(R.id.include_id).findViewById(R.id.text_title_id);
        tv_right = (TextView) findViewById(R.id.include_id).findViewById(R.id.text_area_id);
        iv_back_btn = (ImageView) findViewById(R.id.include_id).findViewById(R.id.back_btn);

        tv_register_free = (TextView) findViewById(R.id.register_free);
        tv_forget_pwd = (TextView) findViewById(R.id.forget_pwd);

        login_phone = (EditText) findViewById(R.id.login_phone);
        login_pwd = (EditText) findViewById(R.id.login_pwd);
        // Masks the password field as typed text with password variation.
        login_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        btn_user_login = (Button) findViewById(R.id.btn_user_login);

        findViewById(R.id.iv_wx_logo).setOnClickListener(this);
        findViewById(R.id.iv_qq_logo).setOnClickListener(this);

        // Both watchers re-run checkInput after every edit, so the button state always follows the
        // current field contents.
        login_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInput();
            }
        });
        login_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInput();
            }
        });

        // Sets the initial button state, which is disabled for empty fields, before any text is
        // typed.
        checkInput();
    }


    /**
     * Posts the phone and the MD5 hash of the password, never the plain password, to the login
     * action. The reply flows through excueHttpResponse and then afterTask.
     */
    private void doRequsetLogin(String phone, String pwd) {
        String url = "https://api.decoration.example/userAction_login.action";
        HttpDatas httpDatas = new HttpDatas(url, true);
        httpDatas.putParam("phone", phone);
        httpDatas.putParam("password", MD5Util.GetMD5Code(pwd));

        NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
                new HttpAsyncTask.TaskCallBack() {

                    @Override
                    public void beforeTask() {

                    }

                    @Override
                    public int excueHttpResponse(String json) {

                        try {
                            // Maps the reply to a code for afterTask: 2000 when result equals
                            // Api.SUCCESS, 500 when the JSON can't be copied into
                            // UserInfoBeanData, otherwise result parsed as an int. For example,
                            // result "0" yields 0 and shows the server message.
                            mUserInfoBeanData = ReflectUtil.copy(UserInfoBeanData.class, new com.jalrarix.decoration.jsonparse.JSONObject(json));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return 500;
                        }
                        String result = mUserInfoBeanData.getResult();
                        return Api.SUCCESS.equals(result) ? 2000 : Integer.parseInt(result);
                    }

                    @Override
                    public void afterTask(int code) {
                        switch (code) {
                            // On success the user's id, name, phone and avatar are persisted under
                            // fixed SpUtils keys, and the same user is published to Global and
                            // MyApplication. The login state flags are then set.
                            case 2000:
                                SpUtils.put(LoginActivity.this, "LOGIN__U_ID", mUserInfoBeanData.getUser().getU_id());
                                SpUtils.put(LoginActivity.this, "LOGIN_U_NAME", mUserInfoBeanData.getUser().getU_name());
                                SpUtils.put(LoginActivity.this, "LOGIN_PHONE", mUserInfoBeanData.getUser().getPhone());
                                SpUtils.put(LoginActivity.this, "LOGIN_U_AVATAR", mUserInfoBeanData.getUser().getU_avatar());
                                Global.user = mUserInfoBeanData.getUser();
                                mMyApplication.setUser(mUserInfoBeanData.getUser());
                                mMyApplication.setUserPass(login_phone.getText().toString(), MD5Util.GetMD5Code(login_pwd.getText().toString()));
                                MyApplication.setAutoLogin(false);
                                mMyApplication.isLogin = true;
                                Global.isLogin = true;
                                // The push alias is the user id with the Android id appended, so
                                // each device of a user gets its own alias.
                                PushNoticeUtil.setAlias(LoginActivity.this, Global.user.getU_id() + DeviceUtil.getAndroidId(LoginActivity.this));
                                // The result is set before finish so the calling activity receives
                                // RESULT_OK.
                                setResult(RESULT_OK);
                                finish();
                                ActivityUtil.showToast(LoginActivity.this, mUserInfoBeanData.getMsg());
                                break;

                            case 0:
                                ActivityUtil.showToast(LoginActivity.this, mUserInfoBeanData.getMsg());
                                break;
                            default:
                                // Any other code, including the 500 parse failure, is passed to
                                // MyApplication.showResultToast.
                                MyApplication.showResultToast(code, LoginActivity.this);
                                break;
                        }
                    }

                });
    }

    @Override
    public void onClick(View v) {
        // A single Intent is created per click and reused for whichever screen the branch opens.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_user_login:
                String phone = login_phone.getText().toString();
                String password = login_pwd.getText().toString();
                // Checks run in order: empty phone, empty password, phone of width 11, password of
                // width 6 to 16. Width comes from strLength, so each wide character counts as 2.
                // For example, a password of two such characters plus "1234" has width 8 and
                // passes.
                if (TextUtils.isEmpty(phone)) {
                    ActivityUtil.showToast(LoginActivity.this, "手机号不能为空");
                } else if (TextUtils.isEmpty(password)) {
                    ActivityUtil.showToast(LoginActivity.this, "密码不能为空");
                } else if (strLength(phone) != 11) {
                    ActivityUtil.showToast(LoginActivity.this, "请输入11位手机号");
                } else if (strLength(password) < 6 || strLength(password) > 16) {
                    ActivityUtil.showToast(LoginActivity.this, "请输入6-16位密码");
                } else {
                    doRequsetLogin(phone, password);
                }

                break;

            case R.id.forget_pwd:
                intent.setClass(LoginActivity.this, ForgetPwdActivity.class);
                startActivity(intent);
                break;

            case R.id.register_free:
                intent.setClass(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_wx_logo:
                wxLogin();
                break;
            case R.id.iv_qq_logo:
                qqLogin();
                break;
            case R.id.back_btn:
                onBackPressed();
                break;
            default:
                break;

        }
    }

    /**
     * 中文占两位,其他的占一位
     *
     * @param str
     * @return
     */
    public int strLength(String str) {
        // Adds 2 for each character inside the regex range U+0391 to U+FFE5 and 1 for any other
        // character. For example, "ab" followed by one character in that range gives 1+1+2 = 4. An
        // empty or null string returns 0.
        int valueLength = 0;
        String chinese = "[\u0391-\uFFE5]";
        if (!TextUtils.isEmpty(str)) {
            for (int i = 0; i < str.length(); i++) {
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

    private void wxLogin() {

        // Registers the app id before the install check, and sendReq is used only after that check
        // passes.
        WXapi = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, true);
        WXapi.registerApp(Constants.WX_APP_ID);

        if (!isWXAppInstalledAndSupported(WXapi)) {
            Toast.makeText(context, "您还没有安装微信，无法进行登录", Toast.LENGTH_SHORT).show();
        } else {
            // Requests the snsapi_userinfo scope so the returned code can later fetch the profile.
            // onResume picks up the answer from Global.wx_resp.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo";
            WXapi.sendReq(req);
        }
    }


    /**
     * Exchanges the WeChat authorization code for an access token and openid using the app id, app
     * secret and grant_type authorization_code.
     */
    private void requestWXAccessToken(String code) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token";
        HttpDatas httpDatas = new HttpDatas(url, false);
        httpDatas.putParam("appid", Constants.WX_APP_ID);
        httpDatas.putParam("secret", Constants.WX_APP_SECRET);
        httpDatas.putParam("code", code);
        httpDatas.putParam("grant_type", "authorization_code");

        NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
                new HttpAsyncTask.TaskCallBack() {

                    @Override
                    public void beforeTask() {

                    }

                    @Override
                    public int excueHttpResponse(String json) {

                        try {
                            weiXinAccessToken = ReflectUtil.copy(WeiXinAccessToken.class, new com.jalrarix.decoration.jsonparse.JSONObject(json));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return 500;
                        }
                        String errcode = weiXinAccessToken.getErrcode();
                        // Success is judged only by the absence of errcode: a null errcode gives
                        // 2000, and anything else gives 0, which afterTask ignores.
                        return errcode == null ? 2000 : 0;
                    }

                    @Override
                    public void afterTask(int code) {
                        switch (code) {
                            case 2000:
                                // Chains straight into the profile request with the token and
                                // openid just parsed.
                                requestWXUserInfo(weiXinAccessToken.getAccess_token(), weiXinAccessToken.getOpenid());
                                break;

                            default:

                                break;
                        }
                    }

                });
    }

    /**
     * Fetches the WeChat profile for the given token and openid into weiXinUserInfo, using the
     * same errcode-null test to decide success.
     */
    private void requestWXUserInfo(String access_token, String openid) {
        String url = "https://api.weixin.qq.com/sns/userinfo";
        HttpDatas httpDatas = new HttpDatas(url, false);
        httpDatas.putParam("access_token", access_token);
        httpDatas.putParam("openid", openid);

        NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
                new HttpAsyncTask.TaskCallBack() {

                    @Override
                    public void beforeTask() {

                    }

                    @Override
                    public int excueHttpResponse(String json) {

                        try {
                            weiXinUserInfo = ReflectUtil.copy(WeiXinUserInfo.class, new com.jalrarix.decoration.jsonparse.JSONObject(json));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return 500;
                        }
                        String errcode = weiXinUserInfo.getErrcode();
                        return errcode == null ? 2000 : 0;
                    }

                    @Override
                    public void afterTask(int code) {
                        switch (code) {
                            case 2000:
                                // Uses the openid from the profile reply, tagged TYPE_WX, to ask
                                // the server whether this account is bound.
                                requestCheckBind(TYPE_WX, weiXinUserInfo.getOpenid());
                                break;
                            default:

                                break;
                        }
                    }

                });
    }

    /**
     * qq登录
     */

    private void initQQLogin() {
        // Creates the Tencent instance only once, so later instances of the activity reuse the
        // same session.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(mAppid, this);
        }
    }

    /**
     * Depends on initQQLogin having created mTencent. A valid session is logged out before logging
     * in again, so every tap starts a fresh QQ login with the "all" scope, and loginListener
     * receives the result.
     */
    private void qqLogin() {
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", loginListener);
            isServerSideLogin = false;
        } else {
            if (isServerSideLogin) { // Server-Side 模式的登陆, 先退出，再进行SSO登陆
                mTencent.logout(this);
                mTencent.login(this, "all", loginListener);
                isServerSideLogin = false;
            } else {
                mTencent.logout(this);
                mTencent.login(this, "all", loginListener);
            }
        }
    }

    /**
     * On a non-empty login response, stores the token and openid in mTencent first, because
     * updateUserInfo only proceeds when the session is valid.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
            updateUserInfo();

        }
    };

    /**
     * Reads access_token, expires_in and openid, and applies them to mTencent only when all three
     * are non-empty. A missing key throws inside the try and is swallowed, leaving mTencent
     * unchanged.
     */
    public static void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);

            }
        } catch (Exception e) {
        }
    }

    /**
     * Filters out null and empty JSON responses before handing them to doComplete, which
     * subclasses override. Errors and cancels show a toast and dismiss the dialog through Util.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            Util.toastMessage(LoginActivity.this, "操作失败: " + e.errorDetail);
            Util.dismissDialog();
        }

        @Override
        public void onCancel() {
            Util.toastMessage(LoginActivity.this, "取消登录！");
            Util.dismissDialog();
            // Clears the server-side flag so the next qqLogin starts from its normal path.
            if (isServerSideLogin) { // Server-Side 模式的登陆
                isServerSideLogin = false;
            }
        }
    }

    /**
     * Created while the activity is constructed, so it runs on that thread's looper. It carries
     * the QQ profile from the SDK callback onto that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                try {

                    JSONObject response = (JSONObject) msg.obj;
                    // Only a response containing nickname is used. Nickname, openid, gender and
                    // avatar URL are copied into weiXinUserInfo before the bind check. Any missing
                    // key throws into the empty catch, and no bind check runs.
                    if (response.has("nickname")) {
                        weiXinUserInfo.setNickname(response.getString("nickname"));
                        weiXinUserInfo.setOpenid(mTencent.getOpenId());
                        weiXinUserInfo.setSex(response.getString("gender"));
                        weiXinUserInfo.setHeadimgurl(response.getString("figureurl_qq_2"));
                        requestCheckBind(TYPE_QQ, mTencent.getOpenId());

                    }
                } catch (Exception e) {
                }

            }

        }

    };

    private UserInfo mInfo;

    /**
     * Does nothing unless mTencent has a valid session. The SDK reply is forwarded to mHandler as
     * message 0, while errors and cancels are ignored.
     */
    private void updateUserInfo() {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {

                }

                @Override
                public void onComplete(final Object response) {
                    Message msg = new Message();
                    msg.obj = response;
                    // what = 0 is the only value handleMessage acts on.
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onCancel() {

                }
            };
            mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(listener);

        }
    }


    /**
     * QQ登录回调结果处理
     */
    private void qqLoginVerifyActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10100 with result 10101 is passed to Tencent.handleResultData, which ends
        // in loginListener. Request code 10102 with result 10101 reads login_info and then fetches
        // the profile.
        if (requestCode == 10100) {
            if (resultCode == 10101) {
                Tencent.handleResultData(data, loginListener);
            }
        } else if (requestCode == 10102) {
            if (resultCode == 10101) {
                qqloginResult(data.getStringExtra("login_info"));
                updateUserInfo();
            }
        }

    }

    private void qqloginResult(String result) {
        try {
            new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * QQ result handling runs before the superclass sees the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        qqLoginVerifyActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sent as the "type" parameter of the bind check and forwarded to LoginBindActivity.
     */
    private static final String TYPE_QQ = "1";
    private static final String TYPE_WX = "2";

    /**
     * Asks the server whether the third-party openid is bound to a user. The reply is mapped to a
     * code exactly as in doRequsetLogin.
     */
    private void requestCheckBind(final String type, String open_id) {
        String url = "https://api.decoration.example/userAction_checkBound.action";
        HttpDatas httpDatas = new HttpDatas(url, true);
        httpDatas.putParam("type", type);
        httpDatas.putParam("open_id", open_id);

        NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
                new HttpAsyncTask.TaskCallBack() {

                    @Override
                    public void beforeTask() {

                    }

                    @Override
                    public int excueHttpResponse(String json) {

                        try {
                            mUserInfoBeanData = ReflectUtil.copy(UserInfoBeanData.class, new com.jalrarix.decoration.jsonparse.JSONObject(json));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return 500;
                        }
                        String result = mUserInfoBeanData.getResult();
                        return Api.SUCCESS.equals(result) ? 2000 : Integer.parseInt(result);
                    }

                    @Override
                    public void afterTask(int code) {
                        switch (code) {
                            case 2000:


                                if (mUserInfoBeanData != null && mUserInfoBeanData.getUser() != null) {

                                    // The user's status string picks the outcome: "0", "2" and "3"
                                    // show a toast. "1" logs in with the same steps as phone
                                    // login. "4" opens LoginBindActivity. Any other status, or a
                                    // missing user, does nothing.
                                    if ("0".equals(mUserInfoBeanData.getUser().getStatus())) {

                                        Toast.makeText(LoginActivity.this, "操作失败", Toast.LENGTH_LONG).show();
                                    } else if ("1".equals(mUserInfoBeanData.getUser().getStatus())) {
                                        SpUtils.put(LoginActivity.this, "LOGIN__U_ID", mUserInfoBeanData.getUser().getU_id());
                                        SpUtils.put(LoginActivity.this, "LOGIN_U_NAME", mUserInfoBeanData.getUser().getU_name());
                                        SpUtils.put(LoginActivity.this, "LOGIN_PHONE", mUserInfoBeanData.getUser().getPhone());
                                        SpUtils.put(LoginActivity.this, "LOGIN_U_AVATAR", mUserInfoBeanData.getUser().getU_avatar());
                                        Global.user = mUserInfoBeanData.getUser();
                                        mMyApplication.setUser(mUserInfoBeanData.getUser());
                                        mMyApplication.setUserPass(login_phone.getText().toString(), MD5Util.GetMD5Code(login_pwd.getText().toString()));
                                        MyApplication.setAutoLogin(false);
                                        mMyApplication.isLogin = true;
                                        Global.isLogin = true;
                                        PushNoticeUtil.setAlias(LoginActivity.this, Global.user.getU_id() + DeviceUtil.getAndroidId(LoginActivity.this));
                                        setResult(RESULT_OK);
                                        finish();
                                        ActivityUtil.showToast(LoginActivity.this,"登录成功");
                                    } else if ("2".equals(mUserInfoBeanData.getUser().getStatus())) {
                                        Toast.makeText(LoginActivity.this, "已绑定但用户已禁用", Toast.LENGTH_LONG).show();
                                    } else if ("3".equals(mUserInfoBeanData.getUser().getStatus())) {
                                        Toast.makeText(LoginActivity.this, "用户类型不匹配", Toast.LENGTH_LONG).show();
                                    } else if ("4".equals(mUserInfoBeanData.getUser().getStatus())) {

                                        if (weiXinUserInfo != null) {
                                            // Passes the provider type and the profile gathered
                                            // earlier, from WeChat or QQ, then finishes this
                                            // screen.
                                            LoginBindActivity.startAction(LoginActivity.this,
                                                    type,
                                                    weiXinUserInfo.getOpenid(),
                                                    weiXinUserInfo.getNickname(),
                                                    weiXinUserInfo.getSex(),
                                                    weiXinUserInfo.getHeadimgurl());
                                            finish();
                                        }
                                    }
                                }

                                break;

                            default:
                                // When weiXinUserInfo is set, the toast shows its errcode and
                                // errmsg instead of the server's code. Otherwise the code goes to
                                // MyApplication.showResultToast.
                                if (weiXinUserInfo != null) {
                                    Toast.makeText(LoginActivity.this, weiXinUserInfo.getErrcode() + " " + weiXinUserInfo.getErrmsg(), Toast.LENGTH_LONG).show();

                                } else {
                                    MyApplication.showResultToast(code, LoginActivity.this);
                                }
                                break;
                        }
                    }

                });
    }


    /**
     * WeChat login proceeds only when the app is installed and reports API support.
     */
    private boolean isWXAppInstalledAndSupported(IWXAPI api) {
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }
}
