/*
 * Sends requests for one screen and tracks their handles so finish can cancel them.
 * addAsyncHttpRquest adds common fields to the caller's params, such as the user, device, channel,
 * version and city id, and then sends a GET or POST through AsyncHttpHelper. The JSON methods post
 * a fixed versionCode string. Every request uses a WeakUIAsyncResponseHandler that reports to the
 * callback given at construction.
 */
package com.jalrarix.decoration.http;

import android.content.Context;
import android.os.Bundle;

import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.User;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.PackageUtil;
import com.jalrarix.decoration.utils.ResourcesUtils;
import com.jalrarix.decoration.utils.Utils;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class UIAsyncHttpRequestControl {

    /**
     * Handles are held weakly so finished ones can be collected. Entries are never removed from
     * the set, so it grows with each tracked request.
     */
    private LinkedHashSet<WeakReference<RequestHandle>> mRequestSet;
    private final RequestCodeHandlerCallback mCallback;
    private Context mContext;

    public UIAsyncHttpRequestControl(Context context, RequestCodeHandlerCallback callback) {
        mRequestSet = new LinkedHashSet<WeakReference<RequestHandle>>();
        mCallback = callback;
        // The field is assigned before the check, but the exception aborts construction, so no
        // control exists with a null callback.
        if (mCallback == null) {
            throw new NullPointerException("callback cannot be null");
        }
        mContext = context;
    }

    /**
     * Cancels every handle still reachable, allowing interruption of a running request. The set is
     * not cleared, and the control can still send requests afterward.
     */
    public void finish() {
        Iterator<WeakReference<RequestHandle>> requestIter = mRequestSet.iterator();
        while (requestIter.hasNext()) {
            RequestHandle handle = requestIter.next().get();
            if (handle != null) {
                handle.cancel(true);
            }
        }

    }

    public RequestHandle addAsyncHttpRquest(int requestCode, String url, HttpMethod type,
            RequestParams params) {
        RequestHandle handle = null;
        String user_id = "";
        String phone = "";
        String c_id = "";
        Bundle metaBundle = PackageUtil.getAppMetaData(mContext);
        String[] versions = ResourcesUtils.getVersion();
        // The chosen city is used first, then the current city. For example, an empty choice with
        // current city "5" gives "5". An empty result or "0" becomes "1", and so does any city
        // while IS_CITY_OPEN_TAG is false.
        if (!Utils.isEmpty(Global.CHOOSE_CITYID)) {
            c_id = Global.CHOOSE_CITYID;
        } else if (!Utils.isEmpty(Global.CURRENT_CITYID)) {
            c_id = Global.CURRENT_CITYID;
        }
        LogUtil.e("c_id=================" + c_id);
        if (Utils.isEmpty(c_id)) {
            c_id = "1";
        }
        if ("0".equals(c_id)) {
            c_id = "1";
        }
        if (!Global.IS_CITY_OPEN_TAG) {
            c_id = "1";
        }
        // The application must be a MyApplication for this cast. With no logged-in user, u_id,
        // aliasname and account_phone are sent as empty strings.
        User user = ((MyApplication) mContext.getApplicationContext()).getLoginUser();
        if (user != null) {
            user_id = user.getU_id();
            phone = user.getPhone();
        }
        String app_channel = metaBundle.getString("UMENG_CHANNEL");
        // params must be non-null; the caller's object is changed in place. versions needs at
        // least two entries. The second put of versionCode stores the same key and value again.
        params.put("versionCode", versions[1]);
        params.put("u_id", user_id);
        params.put("aliasname", user_id);
        params.put("account_phone", phone);
        params.put("api_key", "android");
        params.put("deviceid", ((MyApplication) mContext.getApplicationContext()).getDeviceid());
        params.put("app_channel", app_channel);
        params.put("city_id", c_id);
        params.put("versionCode", versions[1]);
        LogUtil.e("URL",url+"?"+params);
        // PUT and DELETE send nothing, so handle stays null and the method returns null without
        // tracking anything.
        switch (type) {
            case GET:
                handle = AsyncHttpHelper.get(url, params,
                        new WeakUIAsyncResponseHandler(mCallback, requestCode));
                break;
            case POST:
                handle = AsyncHttpHelper.post(url, params, new WeakUIAsyncResponseHandler(
                        mCallback, requestCode));
                break;
            case PUT:
                break;
            case DELETE:
                break;
            default:
                break;
        }
        addRequestHandle(handle);
        return handle;
    }

    public RequestHandle addAsyncHttpJsonPostRequest(int requestCode, String url,
            String parameter) {
        String[] versions = ResourcesUtils.getVersion();
        // The body is the literal text versionCode= followed by the version, posted with the JSON
        // content type.
        String versionCode = "versionCode=" + versions[1];
        RequestHandle handle = AsyncHttpHelper.postJsonString(mContext, url, versionCode,
                new WeakUIAsyncResponseHandler(mCallback, requestCode));

        addRequestHandle(handle);
        return handle;
    }

    public RequestHandle addAsyncHttpJsonPostRequest1(int requestCode, String url,
            String head) {
        String[] versions = ResourcesUtils.getVersion();
        String versionCode = "versionCode=" + versions[1];
        // head becomes the referer header on the shared client, through
        // AsyncHttpHelper.postRawString1.
        RequestHandle handle = AsyncHttpHelper.postJsonString1(mContext, url, versionCode,
                new WeakUIAsyncResponseHandler(mCallback, requestCode),head);

        addRequestHandle(handle);
        return handle;
    }
    /**
     * Null handles, from a failed body encoding or an unsent method, are not tracked.
     */
    protected void addRequestHandle(RequestHandle handle) {
        if (handle != null) {
            mRequestSet.add(new WeakReference<RequestHandle>(handle));
        }
    }

}
