/*
 * Binds a QQ or WeChat login to a phone number: the caller passes the third-party profile as
 * intent extras, the user asks for an SMS code, then submits the phone and code. On submit with an
 * avatar URL, a background thread downloads and saves the picture, the main-thread handler uploads
 * the saved file, and the uploaded large-image URL becomes u_avatar in the bind request. If the
 * download fails, the request goes out with the original avatar URL instead. A successful bind
 * stores the returned user in preferences, Global and MyApplication, sets the push alias, and
 * finishes with RESULT_OK.
 */
package com.jalrarix.decoration.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.DecorationImage;
import com.jalrarix.decoration.entity.ImageItem;
import com.jalrarix.decoration.entity.UserInfoBeanData;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.SimpleModel;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.ActivityUtil;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.DeviceUtil;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.PushNoticeUtil;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.SpUtils;
import com.jalrarix.decoration.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class LoginBindActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";

    /**
     * Input and button views are bound once in initView, so they are non-null only after onCreate
     * has run.
     */
    private EditText mEtPhone;
    private EditText mEtVerify;
    private Button mBtnSubmit;
    private Button mBtnVerify;
    /**
     * Holds the parsed bind response; it is written on the worker side in excueHttpResponse and
     * read in afterTask.
     */
    private UserInfoBeanData mUserInfoBeanData;
    private MyApplication mMyApplication;
    private ImageView back_btn;
    private TextView text_title_id;
    private ImageView mIvThirdLogo;

    /**
     * Parsed reply to the SMS code request; afterTask shows its message whenever the code is not
     * 2000.
     */
    private SimpleModel code_sm;

    /**
     * These five profile fields come straight from intent extras. With the no-argument startAction
     * they are all null.
     */
    private String u_avatar;
    private String u_sex;
    private String u_nickname;
    private String open_id;
    private String type;

    /**
     * True only while the resend countdown is running. onTick sets it and onFinish clears it;
     * requestVerifyCode returns early while it is set.
     */
    private boolean isSending = false;
    /**
     * Set by saveFile to the written file's full path, and then read by the handler to choose the
     * upload.
     */
    private String userImagePath;
    /**
     * what codes the download thread posts to handler, telling it whether saving the avatar
     * succeeded.
     */
    private int GETPIC_OK = 291;
    private int GETPIC_FAIL = 292;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_bind);
        Intent intent = getIntent();
        u_avatar = intent.getStringExtra("u_avatar");
        u_sex = intent.getStringExtra("u_sex");
        u_nickname = intent.getStringExtra("u_nickname");
        open_id = intent.getStringExtra("open_id");
        type = intent.getStringExtra("type");
        mMyApplication = (MyApplication) getApplication();
        initView();
    }

    public static void startAction(Context context) {
        Intent intent = new Intent(context, LoginBindActivity.class);
        context.startActivity(intent);
    }

    /**
     * Casts context to Activity, so callers must pass an Activity; any other Context throws
     * ClassCastException. The figure argument ends up in the u_avatar extra.
     */
    public static void startAction(Context context, String type, String openid, String nickname, String sex, String figure) {
        Intent intent = new Intent(context, LoginBindActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("open_id", openid);
        intent.putExtra("u_nickname", nickname);
        intent.putExtra("u_sex", sex);
        intent.putExtra("u_avatar", figure);
        ((Activity) context).startActivity(intent);
    }

    private void initView() {
        text_title_id = (TextView) findViewById(R.id.text_title_id);
        // The title bar shows the activity's own label from getTitle().
        text_title_id.setText(getTitle());
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        mEtPhone = Finder.find(this, R.id.et_login_phone);
        mEtVerify = Finder.find(this, R.id.et_verify);
        mIvThirdLogo = Finder.find(this, R.id.iv_third_logo);
        mBtnSubmit = Finder.find(this, R.id.bt_submit);
        mBtnVerify = Finder.find(this, R.id.bt_verify);
        mBtnSubmit.setOnClickListener(this);
        mBtnVerify.setOnClickListener(this);
        // type picks the logo: "1" uses ic_qq_circle, "2" uses ic_wx_circle, and any other value
        // (or null) leaves the image without a background.
        if ("1".equals(type)) {
            mIvThirdLogo.setBackgroundResource(R.drawable.ic_qq_circle);
        } else if ("2".equals(type)) {
            mIvThirdLogo.setBackgroundResource(R.drawable.ic_wx_circle);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:// 退出
            finish();
        	break;
        case R.id.bt_verify:
            requestVerifyCode();
            break;
        case R.id.bt_submit:
        	 // A non-empty avatar URL takes the download path, and requestCommit is reached later
        	 // through handler or the upload callback. An empty or null avatar skips straight to
        	 // the bind request with that value.
        	 if (!Utils.isEmpty(u_avatar)) {
                 imageDownload(u_avatar);
             } else {
                 requestCommit(u_avatar);
             }
            break;
        default:
            break;
        }
    }

    /**
     * The phone and code are read and validated here, when the commit actually runs, so after an
     * avatar download the current field contents are used. Any validation failure shows a toast
     * and sends nothing.
     */
    private void requestCommit(String user_pic) {
        String mobile = mEtPhone.getText().toString();
        if (Utils.isEmpty(mobile)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        } else if (!Utils.isMobileNumber(mobile)) {
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        String code = mEtVerify.getText().toString();
        if (Utils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = "https://api.example/userAction_addBound.action";
        HttpDatas httpDatas = new HttpDatas(url, true);
        httpDatas.putParam("type", type);
        httpDatas.putParam("code", code);
        httpDatas.putParam("open_id", open_id);
        httpDatas.putParam("mobile", mobile);
        httpDatas.putParam("u_nickname", u_nickname);
        httpDatas.putParam("u_sex", u_sex);
        httpDatas.putParam("u_avatar", user_pic);

        NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {

            @Override
            public void beforeTask() {
            }

            @Override
            public int excueHttpResponse(String response) {
                try {
                    // Any parse or copy exception becomes status 500, so afterTask goes to the
                    // generic result toast.
                    mUserInfoBeanData = ReflectUtil.copy(UserInfoBeanData.class, new JSONObject(response));
                } catch (Exception e) {
                    e.printStackTrace();
                    return 500;
                }
                String result = mUserInfoBeanData.getResult();

                // Api.SUCCESS maps to 2000, and any other result string is parsed as the status.
                // For example, "401" reaches afterTask as 401 and is shown by showResultToast.
                return Api.SUCCESS.equals(result) ? 2000 : Integer.parseInt(result);
            }

            @Override
            public void afterTask(int code) {
                switch (code) {
                case 2000:
                    // Only statuses "0", "1" and "2" are handled. A missing user or any other
                    // status shows nothing and keeps the screen open.
                    if (mUserInfoBeanData != null && mUserInfoBeanData.getUser() != null) {
                        if ("0".equals(mUserInfoBeanData.getUser().getStatus())) {
                            Toast.makeText(LoginBindActivity.this, "操作失败", Toast.LENGTH_LONG).show();
                        } else if ("1".equals(mUserInfoBeanData.getUser().getStatus())) {// 保存cache
                            SpUtils.put(LoginBindActivity.this, "LOGIN__U_ID", mUserInfoBeanData.getUser().getU_id());
                            SpUtils.put(LoginBindActivity.this, "LOGIN_U_NAME", mUserInfoBeanData.getUser().getU_name());
                            SpUtils.put(LoginBindActivity.this, "LOGIN_PHONE", mUserInfoBeanData.getUser().getPhone());
                            SpUtils.put(LoginBindActivity.this, "LOGIN_U_AVATAR", mUserInfoBeanData.getUser().getU_avatar());
                            // The same user object goes into Global.user and MyApplication, and
                            // both login flags are set, so either source reports the session.
                            Global.user = mUserInfoBeanData.getUser();
                            mMyApplication.setUser(mUserInfoBeanData.getUser());
                            MyApplication.setAutoLogin(false);
                            mMyApplication.isLogin = true;
                            Global.isLogin = true;
                            // The alias is the user id with the Android id appended. For example,
                            // u_id "12" and Android id "abc" give "12abc".
                            PushNoticeUtil.setAlias(LoginBindActivity.this, Global.user.getU_id() + DeviceUtil.getAndroidId(LoginBindActivity.this));
                            // setResult comes before finish so the calling activity receives
                            // RESULT_OK.
                            LoginBindActivity.this.setResult(Activity.RESULT_OK);
                            LoginBindActivity.this.finish();
                            ActivityUtil.showToast(LoginBindActivity.this, "登录成功");
                        } else if ("2".equals(mUserInfoBeanData.getUser().getStatus())) {
                            Toast.makeText(LoginBindActivity.this, "验证码错误", Toast.LENGTH_LONG).show();
                        }
                    }

                    break;
                default:
                    MyApplication.showResultToast(code, LoginBindActivity.this);
                    break;
                }
            }
        });
    }

    private void requestVerifyCode() {
        // While a countdown runs, repeated taps do not send another code request.
        if (isSending) {
            return;
        }
        String mobile = mEtPhone.getText().toString();
        if (Utils.isEmpty(mobile)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        } else if (!Utils.isMobileNumber(mobile)) {
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = "https://api.example/userAction_getCode.action";
        HttpDatas httpDatas = new HttpDatas(url, true);
        // Sends the fixed type "11" with the phone number. The bind request later sends the login
        // type instead.
        httpDatas.putParam("type", "11");
        httpDatas.putParam("phone", mobile);
        NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {

            @Override
            public void beforeTask() {
            }

            @Override
            public int excueHttpResponse(String response) {
                try {
                    code_sm = ReflectUtil.copy(SimpleModel.class, new JSONObject(response));
                } catch (Exception e) {
                    e.printStackTrace();
                    return 500;
                }
                String result = code_sm.getResult();
                return Api.SUCCESS.equals(result) ? 2000 : Integer.parseInt(result);
            }

            @Override
            public void afterTask(int code) {
                switch (code) {
                case 2000:
                    Toast.makeText(LoginBindActivity.this, "短信验证码已发送，请注意查收", Toast.LENGTH_SHORT).show();
                    // Clears any earlier code, then starts a 60-second countdown that ticks every
                    // second.
                    mEtVerify.setText("");
                    CountDown myCount = new CountDown(60 * 1000, 1000);
                    myCount.start();
                    break;
                default:
                    Toast.makeText(LoginBindActivity.this, code_sm.getMsg(), Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        });
    }

    /**
     * Inner class, so each tick writes to the enclosing activity's verify button and isSending.
     */
    public class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mBtnVerify.setText("重发验证码");
            mBtnVerify.setBackgroundResource(R.drawable.reg_android_bg_yzm);
            isSending = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates. For example, 59 999 ms left shows "剩余 59秒".
            mBtnVerify.setText("剩余 " + millisUntilFinished / 1000 + "秒");
            mBtnVerify.setBackgroundResource(R.drawable.reg_android_bg_yzm_gray);
            isSending = true;
        }
    }

    private void imageDownload(String imgUrl) {
        // The file name is the millisecond clock plus ".png", so each submit writes a new file
        // rather than overwriting the last one.
        final String tempFileName = System.currentTimeMillis() + ".png";
        new Thread(new Runnable() {

            URL url;

            @Override
            public void run() {
                try {
                    // Runs off the main thread because the network and file I/O here would block
                    // the UI. Results go back only as messages to handler.
                    url = new URL(imgUrl);
                    InputStream is = url.openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    // decodeStream returns null for data that is not an image. Turning that into
                    // an IOException sends it down the same GETPIC_FAIL path as a network error.
                    if (bitmap == null) {
                        throw new IOException("not an image: " + imgUrl);
                    }
                    // saveFile sets userImagePath before the OK message is posted, so the handler
                    // sees the path.
                    saveFile(bitmap, tempFileName);
                    handler.sendEmptyMessage(GETPIC_OK);
                    is.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(GETPIC_FAIL);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(GETPIC_FAIL);
                }
            }
        }).start();
    }

    /**
     * Created during activity construction with the no-argument Handler, so it is bound to the
     * main looper. handleMessage can therefore touch views and start requests. A GETPIC_OK with an
     * empty userImagePath does nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GETPIC_OK && !Utils.isEmpty(userImagePath)) {
                imageUpload(userImagePath);
            } else if (msg.what == GETPIC_FAIL) {// 头像取不到时仍绑定，头像用原地址
                requestCommit(u_avatar);
            }
        }
    };

    public void saveFile(Bitmap bitmap, String fileName) throws IOException {
        // Files go into a "decoration" folder under the external storage root, created with its
        // parents on first use. The bitmap is written as JPEG at quality 80.
        String imageSavePath = Environment.getExternalStorageDirectory() + File.separator + "decoration" + File.separator;
        File dir = new File(imageSavePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        userImagePath = imageSavePath + fileName;
        File myCaptureFile = new File(userImagePath);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
    }

    private void imageUpload(String savePath) {
        // The flag is cleared before the upload and set back in both callbacks, so it stays false
        // only while this upload is pending.
        Global.IS_SHOW_PICTURE_UPLOAD_TAG = false;
        LogUtil.e(savePath);
        List<ImageItem> imgList = new ArrayList<ImageItem>();
        ImageItem imageItem = new ImageItem();
        imageItem.setImagePath(savePath);
        imgList.add(imageItem);
        mMyApplication.postDecorationImg(imgList, new MyApplication.ImgCallback() {
            @Override
            public void result(ArrayList<DecorationImage> uploaded) {
                Global.IS_SHOW_PICTURE_UPLOAD_TAG = true;
                // Only the first uploaded entry is used. Its large image URL becomes the avatar
                // sent by requestCommit.
                LogUtil.e("图片上传::", uploaded.get(0).getImg_l());
                LogUtil.e("图片上传::", uploaded.get(0).getImg_s());
                requestCommit(uploaded.get(0).getImg_l());
            }

            @Override
            public void badResult() {
                // Restores the flag and logs. No bind request is sent from this path.
                Global.IS_SHOW_PICTURE_UPLOAD_TAG = true;
                LogUtil.e("图片上传::", "badResult");
            }
        }, this, false, 0);

    }
}
