/*
 * Shows the about-us page. On creation it posts a request tagged with code 23. The base class
 * delivers the reply to onRequestSuccess, which checks the JSON "result" field. On "1" it copies
 * the whole response into an AboutUsBean by reflection and renders that bean's data as HTML in the
 * WebView. Any other result shows the server's "msg" as a toast, and parse failures or request
 * failures leave the page empty.
 */
package com.jalrarix.decoration.activity.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.entity.AboutUsBean;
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

public class AboutUsActivity extends BaseAsyncHttpActivity implements  View.OnClickListener{
    private TextView tv_include_title, tv_more;
    private ImageView iv_back_btn;
    private WebView show_about_us_detail;
    private AboutUsBean mAboutUsBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // The request is queued first; its reply comes back later through onRequestSuccess, which
        // uses the views and the bean prepared by the calls that follow.
        doRequset();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        // The header views belong to the included title-bar layout, so they are looked up inside
        // include_id rather than from the activity root.
        tv_include_title = (TextView) findViewById(R.id.include_id).findViewById(R.id.text_title_id);
        iv_back_btn = (ImageView) findViewById(R.id.include_id).findViewById(R.id.back_btn);
        tv_more = (TextView) findViewById(R.id.include_id).findViewById(R.id.text_area_id);
        show_about_us_detail = (WebView) findViewById(R.id.show_about_us_detail);
    }

    @Override
    protected void initData() {
        tv_include_title.setText(R.string.about_us);
        // INVISIBLE rather than GONE keeps the right-hand slot's space, so the title bar layout
        // does not shift.
        tv_more.setVisibility(View.INVISIBLE);
        mAboutUsBean = new AboutUsBean();
    }

    @Override
    protected void initListener() {
        iv_back_btn.setOnClickListener(this);
    }

    @Override
    protected void doRequset() {
        RequestParams requestParams = new RequestParams();
        // Code 23 is the key onRequestSuccess switches on to recognise this reply; the POST
        // carries no parameters.
        mAsyncHttpControl.addAsyncHttpRquest(23, "http://api.example/aboutAction_aboutUs.action", HttpMethod.POST, requestParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, int statusCode, Header[] headers, String body) {
        switch (requestCode) {
            case 23:
                try {
                    // The body is parsed once per field; if either "result" or "msg" is absent,
                    // JSONException ends handling before anything is rendered.
                    String result = new JSONObject(body).get("result").toString();
                    String msg = new JSONObject(body).get("msg").toString();
                    // Only the string "1" counts as success; every other value toasts the message
                    // and breaks out, so setData is skipped.
                    if(result.equals("1"))
                    {
                        LogUtil.e("------------------------------", body);
                        LogUtil.e("------------------------------", result);
                        LogUtil.e("------------------------------", msg);
                        // ReflectUtil.copy builds a new instance of the bean's class from the full
                        // response object, replacing the empty placeholder created in initData.
                        mAboutUsBean = ReflectUtil.copy(mAboutUsBean.getClass(), new JSONObject(body));
                    }else {
                        ActivityUtil.showToast(this, msg);
                        break;
                    }
                } catch (ReflectException e) {
                    e.printStackTrace();
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
                // Reached only when parsing and copying both succeeded, because every failure
                // branch breaks out first.
                setData(mAboutUsBean);
                break;
        }
    }
    private void setData(AboutUsBean aboutUs){
        // The bean's data is shown as UTF-8 text/html with no base URL; getData() must be non-null
        // for toString() to work.
        show_about_us_detail.loadDataWithBaseURL(null, aboutUs.getData().toString(), "text/html","utf-8", null);
    }
    @Override
    public void onRequestFailure(int requestCode, int statusCode, Header[] headers, String body) {

    }
}
