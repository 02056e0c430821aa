/*
 * Base Fragment that gives subclasses a UIAsyncHttpRequestControl for sending requests. Its inner
 * callback shows a network-error toast on failure, or on a success whose status is not 200, and
 * then forwards each event to the Fragment's own RequestCodeHandlerCallback methods. The control
 * is created in onCreate, and onDestroyView cancels its pending requests. The Fragment also holds
 * one progress dialog, shown by showProgressDialog and cancelled by cancelProgressDialog.
 */
package com.jalrarix.decoration.http;

import android.os.Bundle;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaseFragment;
import com.jalrarix.decoration.dialog.MyProgressDialog;
import com.jalrarix.decoration.utils.ToastUtils;

import org.apache.http.Header;

public abstract class BaseAsyncHttpFragment extends BaseFragment implements
        RequestCodeHandlerCallback {

    public UIAsyncHttpRequestControl mAsyncHttpControl;
    private MyProgressDialog dialog;

    /**
     * Response handlers reach this callback only through a WeakReference, so this field keeps it
     * reachable for the Fragment's lifetime.
     */
    private RequestCodeHandlerCallback mInternalRequestCallback = new RequestCodeHandlerCallback() {

        private BaseAsyncHttpFragment mHost = BaseAsyncHttpFragment.this;

        @Override
        public void onRequestSuccess(int requestCode, int statusCode, Header[] headers, String content) {
            // A 2xx status other than 200 still reaches onRequestSuccess, but only after the error
            // toast.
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

        public void notifyCommenNetError(int requestCode) {
            ToastUtils.showToast(R.string.network_exception, ToastUtils.ToastStatus.OK);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() must be non-null here; the Fragment is attached by the time onCreate runs.
        mAsyncHttpControl = new UIAsyncHttpRequestControl(this.getActivity().getApplicationContext(),
                mInternalRequestCallback);
    }

    public UIAsyncHttpRequestControl getAsyncHttpControl() {
        return mAsyncHttpControl;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cancelled when the view goes, not the Fragment, so the control is
        // not rebuilt. It still accepts new requests if a view is created again.
        if (mAsyncHttpControl != null) {
            mAsyncHttpControl.finish();
        }
    }

    @Override
    public void onRequestProgress(int reqeustCode, int bytesWritten, int totalSize) {
    }

    @Override
    public void onRequestStart(int requestCode) {
    }

    @Override
    public void onRequestFinished(int requestCode) {
    }
    /**
     * Each call creates a new dialog and replaces the field, so cancelProgressDialog can only
     * cancel the most recent one.
     */
    public void showProgressDialog() {
        dialog = new MyProgressDialog(getActivity(), R.style.dialog);
        dialog.showDialog();
    }
public void cancelProgressDialog() {
    // Does nothing if no dialog has been shown yet.
    if(dialog!=null){
        dialog.cancelDialog();
    }
        
    }
}
