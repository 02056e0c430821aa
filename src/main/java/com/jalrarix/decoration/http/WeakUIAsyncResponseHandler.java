/*
 * Forwards request events, with their request code, to a callback held only through a
 * WeakReference. A pending request therefore does not keep the callback, or the Activity or
 * Fragment that owns it, from being collected. Each event reads the reference again and is dropped
 * without notice once the callback is gone. UIAsyncHttpRequestControl sends all its requests with
 * this handler.
 */
package com.jalrarix.decoration.http;

import java.lang.ref.WeakReference;

import org.apache.http.Header;

public class WeakUIAsyncResponseHandler extends RequestCodeStringResponseCallbackWarpper{

    private WeakReference<RequestCodeHandlerCallback> mCallback;
    public WeakUIAsyncResponseHandler(RequestCodeHandlerCallback callback, int requestCode) {
        super(requestCode);
        // Checked before wrapping, since a WeakReference to null would silently drop every event.
        if(callback == null) {
            throw new NullPointerException("The callback cannot be null");
        }
        mCallback = new WeakReference<RequestCodeHandlerCallback>(callback);
    }

    @Override
    public void onRequestSuccess(int requestCode, int statusCode,
            Header[] headers, String responseBody) {
        // One strong local reference is taken per event, so the callback cannot be cleared between
        // the null check and the call.
        RequestCodeHandlerCallback callback = mCallback.get();

        if(callback != null) {
            callback.onRequestSuccess(requestCode, statusCode, headers, responseBody);
        }
    }

    @Override
    public void onRequestFailure(int requestCode, int statusCode,
                                 Header[] headers, String responseBody) {
        RequestCodeHandlerCallback callback = mCallback.get();

        if(callback != null) {
            callback.onRequestFailure(requestCode, statusCode, headers, responseBody);
        }
    }

    @Override
    public void onRequestProgress(int reqeustCode,int bytesWritten, int totalSize) {
        RequestCodeHandlerCallback callback = mCallback.get();

        if(callback != null) {
            callback.onRequestProgress(reqeustCode, bytesWritten, totalSize);
        }
    }

    @Override
    public void onRequestStart(int requestCode) {
        RequestCodeHandlerCallback callback = mCallback.get();

        if(callback != null) {
            callback.onRequestStart(requestCode);
        }
    }

    @Override
    public void onRequestFinished(int requestCode) {
        RequestCodeHandlerCallback callback = mCallback.get();

        if(callback != null) {
            callback.onRequestFinished(requestCode);
        }
    }

}
