/*
 * Turns the library's per-handler callbacks into RequestCodeHandlerCallback calls by adding the
 * request code given to the constructor. Decoded success and failure bodies, progress, start and
 * finish are each forwarded with that code. Subclasses must implement success and failure;
 * progress, start and finish default to no-ops.
 */
package com.jalrarix.decoration.http;

import org.apache.http.Header;

public abstract class RequestCodeStringResponseCallbackWarpper extends
        RequestCodeStringResponseHandler implements RequestCodeHandlerCallback {

    public RequestCodeStringResponseCallbackWarpper(int requestCode) {
        super(requestCode);
    }

    @Override
    public void onInnerSuccess(int statusCode, Header[] headers, String content) {
        onRequestSuccess(mReqestCode, statusCode, headers, content);
    }

    @Override
    public void onInnerFailure(int statusCode, Header[] headers, String content, Throwable error) {
        // The Throwable stops here; only the status, headers and body reach the callback.
        onRequestFailure(mReqestCode, statusCode, headers, content);
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        onRequestProgress(mReqestCode, bytesWritten, totalSize);
    }

    @Override
    public void onStart() {
        onRequestStart(mReqestCode);
    }

    @Override
    public void onFinish() {
        onRequestFinished(mReqestCode);
    }

    /**
     * These no-op defaults apply unless a subclass such as WeakUIAsyncResponseHandler overrides
     * them.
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
}
