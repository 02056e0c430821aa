/*
 * Base Activity that gives subclasses a UIAsyncHttpRequestControl for sending requests. Responses
 * come back through an inner callback. That callback shows a network-error toast on failure, or on
 * a success whose status is not 200, and then forwards each event to the Activity's own
 * RequestCodeHandlerCallback methods, where subclasses handle results. The control is built in
 * onInternalCreate, and onDestroy cancels its pending requests.
 */
package com.jalrarix.decoration.http;

import android.os.Bundle;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.utils.ToastUtils;

import org.apache.http.Header;

public abstract class BaseAsyncHttpActivity extends BaseActivity implements
        RequestCodeHandlerCallback {

    public UIAsyncHttpRequestControl mAsyncHttpControl;
    /**
     * Response handlers reach this callback only through a WeakReference, so it stays reachable
     * through this field and the control for as long as the Activity does.
     */
    private RequestCodeHandlerCallback mInternalRequestCallback = new RequestCodeHandlerCallback() {

        private BaseAsyncHttpActivity mHost = BaseAsyncHttpActivity.this;

        @Override
        public void onRequestSuccess(int requestCode, int statusCode, Header[] headers, String content) {
            // A 2xx status other than 200, such as 204, still reaches onRequestSuccess, but the
            // error toast is shown first.
            if (statusCode != 200) {
                notifyCommenNetError(requestCode);
            }

            mHost.onRequestSuccess(requestCode, statusCode, headers, content);
        }

        @Override
        public void onRequestStart(int requestCode) {
            mHost.onRequestStart(requestCode);
        }

        @Override
        public void onRequestProgress(int reqeustCode, int bytesWritten, int totalSize) {
            mHost.onRequestProgress(reqeustCode, bytesWritten, totalSize);
        }

        @Override
        public void onRequestFinished(int requestCode) {
            mHost.onRequestFinished(requestCode);
        }

        @Override
        public void onRequestFailure(int requestCode, int statusCode, Header[] headers, String responseBody) {
            notifyCommenNetError(requestCode);

            mHost.onRequestFailure(requestCode, statusCode, headers, responseBody);
        }

        // The request code is not used; every request shows the same toast text.
        public void notifyCommenNetError(int requestCode) {
            ToastUtils.showToast(R.string.network_exception, ToastUtils.ToastStatus.OK);
        }
    };

    @Override
    protected void onInternalCreate(Bundle savedInstanceState) {
        // Passing the application context means the control does not hold on to the Activity.
        mAsyncHttpControl = new UIAsyncHttpRequestControl(this.getApplicationContext(),
                mInternalRequestCallback);
    }

    public UIAsyncHttpRequestControl getAsyncHttpControl() {
        return mAsyncHttpControl;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The control is null if onInternalCreate never ran.
        if (mAsyncHttpControl != null) {
            mAsyncHttpControl.finish();
        }
    }

    /**
     * These empty defaults mean subclasses only have to implement onRequestSuccess and
     * onRequestFailure.
     */
    @Override
    public void onRequestProgress(int reqeustCode, int bytesWritten, int totalSize) {
    }

    @Override
    public void onRequestStart(int requestCode) {
    }

    @Override
    public void onRequestFinished(int requestCode) {
    }

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void doRequset();
}
