/*
 * Forwards each of the five request events, unchanged and with its request code, to a
 * RequestCodeHandlerCallback held by a strong reference. The callback therefore stays reachable
 * for as long as this handler does, even if the screen that owns it has gone. The constructor
 * rejects a null callback with a NullPointerException, so every forwarding method can call it
 * without a check.
 */
package com.jalrarix.decoration.base;

import com.jalrarix.decoration.http.RequestCodeHandlerCallback;
import com.jalrarix.decoration.http.RequestCodeStringResponseCallbackWarpper;

import org.apache.http.Header;

public class UIAsyncResponseHandler extends RequestCodeStringResponseCallbackWarpper {

	private RequestCodeHandlerCallback mCallback;

	public UIAsyncResponseHandler(RequestCodeHandlerCallback callback, int requestCode) {
		super(requestCode);
		mCallback = callback;

		if (mCallback == null) {
			throw new NullPointerException("The callback cannot be null");
		}
	}

	@Override
	public void onRequestSuccess(int requestCode, int statusCode, Header[] headers, String responseBody) {
		mCallback.onRequestSuccess(requestCode, statusCode, headers, responseBody);
	}

	@Override
	public void onRequestFailure(int requestCode, int statusCode, Header[] headers, String responseBody) {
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
