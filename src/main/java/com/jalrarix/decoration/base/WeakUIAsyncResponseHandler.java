/*
 * Forwards each of the five request events, with its request code, to a RequestCodeHandlerCallback
 * that is held only through a WeakReference. A pending request therefore does not keep the
 * callback, or anything it references, from being garbage collected. Once the callback has been
 * collected, every later event is dropped without notice.
 */
package com.jalrarix.decoration.base;

import com.jalrarix.decoration.http.RequestCodeHandlerCallback;
import com.jalrarix.decoration.http.RequestCodeStringResponseCallbackWarpper;

import java.lang.ref.WeakReference;

import org.apache.http.Header;

public class WeakUIAsyncResponseHandler extends RequestCodeStringResponseCallbackWarpper {

	private WeakReference<RequestCodeHandlerCallback> mCallback;

	public WeakUIAsyncResponseHandler(RequestCodeHandlerCallback callback, int requestCode) {
		super(requestCode);
		// The argument is checked directly because a WeakReference to null would look the same as
		// a collected callback and would silently swallow every event.
		if (callback == null) {
			throw new NullPointerException("The callback cannot be null");
		}
		mCallback = new WeakReference<RequestCodeHandlerCallback>(callback);
	}

	@Override
	public void onRequestSuccess(int requestCode, int statusCode, Header[] headers, String responseBody) {
		// Each method reads the reference once into a local, so the callback cannot be collected
		// between the null test and the call.
		RequestCodeHandlerCallback callback = mCallback.get();
		if (callback != null) {
			callback.onRequestSuccess(requestCode, statusCode, headers, responseBody);
		}
	}

	@Override
	public void onRequestFailure(int requestCode, int statusCode, Header[] headers, String responseBody) {
		RequestCodeHandlerCallback callback = mCallback.get();
		if (callback != null) {
			callback.onRequestFailure(requestCode, statusCode, headers, responseBody);
		}

	}

	@Override
	public void onRequestProgress(int reqeustCode, int bytesWritten, int totalSize) {
		RequestCodeHandlerCallback callback = mCallback.get();
		if (callback != null) {
			callback.onRequestProgress(reqeustCode, bytesWritten, totalSize);
		}

	}

	@Override
	public void onRequestStart(int requestCode) {
		RequestCodeHandlerCallback callback = mCallback.get();
		if (callback != null) {
			callback.onRequestStart(requestCode);
		}

	}

	@Override
	public void onRequestFinished(int requestCode) {
		RequestCodeHandlerCallback callback = mCallback.get();
		if (callback != null) {
			callback.onRequestFinished(requestCode);
		}

	}

}
