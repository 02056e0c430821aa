/*
 * Collects a name and phone number for a renovation appointment and posts them to the server. The
 * phone field is pre-filled from Global.user when a user is present. Tapping the submit button
 * runs doAppoint, which checks the inputs, builds the request and hands it to NetUtils; the
 * callback first turns the JSON reply into a numeric code, then acts on that code afterwards, with
 * the parsed reply shared between the two steps through the commit_sm field.
 */
package com.jalrarix.decoration.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.SimpleModel;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.Utils;

/**
 * 预约进入
 */
public class AppointmentActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back_btn;
    private TextView text_title_id;
    private EditText customer_name;
    private EditText customer_phone;
    private TextView appoint_btn;
    private TextView tip_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment);
        initView();
        initData();
    }

    /**
     * Runs after initView, since customer_phone must already be bound.
     */
    private void initData() {
        if (Global.user != null) {
            customer_phone.setText(Global.user.getPhone());
        }
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        back_btn.setVisibility(View.VISIBLE);

        text_title_id = (TextView) findViewById(R.id.text_title_id);
        text_title_id.setText("预约装修");

        customer_name = (EditText) findViewById(R.id.customer_name);
        customer_phone = (EditText) findViewById(R.id.customer_phone);

        appoint_btn = (TextView) findViewById(R.id.appoint_btn);
        appoint_btn.setOnClickListener(this);

        tip_info = (TextView) findViewById(R.id.tip_info);

        // Html.fromHtml renders the font tags, so the middle clause shows in red between grey
        // text.
        String tipStr = "<font color=\"#333333\">该项服务</font><font color=\"#ff0000\">绝不产生任何费用</font><font color=\"#333333\">，为了您的利益和我们的口碑，您的隐私将被严格保密</font>";
        tip_info.setText(Html.fromHtml(tipStr));
    }

    @Override
    public void onClick(View v) {
        // The back arrow and the submit button share this listener and are told apart by view id.
        switch (v.getId()) {
            case R.id.appoint_btn:
                doAppoint();
                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in the order name, then phone presence, then phone length, and only the first
     * failing check shows a toast.
     */
    private void doAppoint() {
        String customer_name_str = customer_name.getText().toString();
        String customer_phone_str = customer_phone.getText().toString();
        if (Utils.isEmpty(customer_name_str)) {
            Toast.makeText(AppointmentActivity.this, "请输入您的称呼", Toast.LENGTH_SHORT).show();
        } else if (Utils.isEmpty(customer_phone_str)) {
            Toast.makeText(AppointmentActivity.this, "请输入您的联系电话", Toast.LENGTH_SHORT).show();
        } else {
            // Only lengths of 11 or 12 characters pass; a 10-character entry, for example, is
            // rejected before any request is made.
            if (customer_phone_str.length() > 12 || customer_phone_str.length() < 11) {
                Toast.makeText(AppointmentActivity.this, "联系电话格式不正确", Toast.LENGTH_SHORT).show();
            } else {
                String url = "https://api.example/applyAction_addApply.action";
                HttpDatas httpDatas = new HttpDatas(url, true);
                // The type value and the empty address are sent on every appointment request from
                // this screen.
                httpDatas.putParam("type", "4");
                httpDatas.putParam("username", customer_name_str);
                httpDatas.putParam("phone", customer_phone_str);
                httpDatas.putParam("address", "");
                // context is the field set in BaseActivity.onCreate, and Constants.LOADING_TXT is
                // passed along with the request.
                NetUtils.sendRequest(httpDatas, context, Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {


                            @Override
                            public int excueHttpResponse(String json) {
                                try {
                                    commit_sm = ReflectUtil.copy(SimpleModel.class, new JSONObject(json));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return 500;
                                }
                                String str_result = commit_sm.getResult();
                                return Api.SUCCESS.equals(str_result) ? 2000 : Integer.parseInt(str_result);
                            }

                            @Override
                            public void afterTask(int code) {
                                // Code 2000 confirms and closes the screen; any other code,
                                // including the 500 from a parse failure, goes to
                                // MyApplication.showResultToast.
                                switch (code) {
                                    case 2000:
                                        Toast.makeText(AppointmentActivity.this, "提交预约申请成功", Toast.LENGTH_LONG).show();
                                        AppointmentActivity.this.finish();
                                        break;
                                    default:
                                        MyApplication.showResultToast(code, context);
                                        break;
                                }

                            }

                            @Override
                            public void beforeTask() {

                            }
                        }
                );
            }
        }
    }

    /**
     * 提交返回
     */
    private SimpleModel commit_sm;
}
