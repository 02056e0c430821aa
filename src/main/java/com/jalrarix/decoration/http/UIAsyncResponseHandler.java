/*
 * Forwards every request event, with its request code, to a callback held by a strong reference.
 * The callback therefore stays reachable for as long as this handler does, unlike with
 * WeakUIAsyncResponseHandler.
 */
package com.jalrarix.decoration.http;

import org.apache.http.Header;

public class UIAsyncResponseHandler extends RequestCodeStringResponseCallbackWarpper {

    private RequestCodeHandlerCallback mCallback;

    public UIAsyncResponseHandler(RequestCodeHandlerCallback callback, int requestCode) {
        super(requestCode);

        mCallback = callback;
        // The exception aborts construction, so a handler never exists with a null callback even
        // though the field is set first.
        if (mCallback == null) {
            throw new NullPointerException("The callback cannot be null");
        }

    }

    @Override
    public void onRequestSuccess(int requestCode, int statusCode, Header[] headers,
            String responseBody) {
        mCallback.onRequestSuccess(requestCode, statusCode, headers, responseBody);

    }

    @Override
    public void onRequestFailure(int requestCode, int statusCode, Header[] headers,
                                 String responseBody) {
        mCallback.onRequestFailure(requestCode, statusCode, headers, responseBody);

    }

    @Override
    public void onRequestProgress(int reqeustCode, int bytesWritten, int totalSize) {
        mCallback.onRequestProgress(reqeustCode, bytesWritten, totalSize);

    }

    @Override
    public void onRequestStart(int requestCode) {
        mCallback.onRequestStart(requestCode);
    }

    @Override
    public void onRequestFinished(int requestCode) {
        mCallback.onRequestFinished(requestCode);
    }

}
