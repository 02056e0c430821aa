/*
 * Base response handler that stores a request code, so one callback class can tell several
 * requests apart.
 */
package com.jalrarix.decoration.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Carries the caller's request code with each response.
 */
public abstract class RequestCodeAsyncHttpResponseHanlder extends AsyncHttpResponseHandler {

	protected int mReqestCode;

	public RequestCodeAsyncHttpResponseHanlder(int requestCode) {
		mReqestCode = requestCode;
	}

	/**
	 * Empty defaults, so subclasses override only the callbacks they need.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	}
}
