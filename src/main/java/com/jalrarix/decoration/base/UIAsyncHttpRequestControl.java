/*
 * Issues HTTP requests through AsyncHttpHelper on behalf of one screen and tags each with a
 * caller-chosen request code. Replies go to a single RequestCodeHandlerCallback through
 * WeakUIAsyncResponseHandler, which holds the callback weakly. Every handle is remembered as a
 * weak reference so that finish can cancel whatever is still in flight.
 */
package com.jalrarix.decoration.base;

import android.content.Context;

import com.jalrarix.decoration.http.AsyncHttpHelper;
import com.jalrarix.decoration.http.HttpMethod;
import com.jalrarix.decoration.http.RequestCodeHandlerCallback;
import com.jalrarix.decoration.utils.ResourcesUtils;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class UIAsyncHttpRequestControl {

	/**
	 * Weak references let finished handles be collected, but entries are never removed, so the set
	 * only grows while this object lives.
	 */
	private LinkedHashSet<WeakReference<RequestHandle>> mRequestSet;
	private final RequestCodeHandlerCallback mCallback;
	private Context mContext;

	public UIAsyncHttpRequestControl(Context context, RequestCodeHandlerCallback callback) {

		mRequestSet = new LinkedHashSet<WeakReference<RequestHandle>>();
		mCallback = callback;

		if (mCallback == null) {
			throw new NullPointerException("callback cannot be null");
		}
		mContext=context;

	}

	public void finish() {
		// Handles already collected are skipped; live ones get cancel(true), which allows a
		// running request to be interrupted.
		for (Iterator<WeakReference<RequestHandle>> i = mRequestSet.iterator(); i.hasNext();) {
			WeakReference<RequestHandle> request = i.next();
			RequestHandle requestHandle = request.get();
			if (requestHandle != null) {
				requestHandle.cancel(true);
			}
		}
	}

	public RequestHandle addAsyncHttpRquest(int requestCode, String url, HttpMethod method, RequestParams params) {
		RequestHandle handle = null;

		// Every request carries the second element of ResourcesUtils.getVersion() as
		// "versionCode"; params must be non-null because it is written to before the method
		// switch.
		String[] versions = ResourcesUtils.getVersion();

		params.put("versionCode", versions[1]);

		switch (method) {
		case GET:
			handle = AsyncHttpHelper.get(url, params, new WeakUIAsyncResponseHandler(mCallback, requestCode));
			break;
		case POST:
			handle = AsyncHttpHelper.post(url, params, new WeakUIAsyncResponseHandler(mCallback, requestCode));
			break;
		// Any other method leaves handle null, which addRequestHandle ignores, so the caller gets
		// null back.
		default:
			break;
		}
		addRequestHandle(handle);
		return handle;
	}

	// The json argument is not sent here; only the version code is posted.
	public RequestHandle addAsyncHttpJsonPostRequest(int requestCode, String url, String json) {

		String[] versions = ResourcesUtils.getVersion();

		String version="versionCode="+versions[1];

		RequestHandle handle =AsyncHttpHelper.postJsonString(mContext, url, version, new WeakUIAsyncResponseHandler(mCallback, requestCode));

		addRequestHandle(handle);
		return handle;
	}

	public RequestHandle addAsyncHttpJsonPostRequest1(int requestCode, String url, String json){
		String[] versions = ResourcesUtils.getVersion();

		String version="versionCode="+versions[1];

		// Unlike addAsyncHttpJsonPostRequest, this passes the json text on to postJsonString1 as
		// an extra argument, alongside the same "versionCode=<value>" string.
		RequestHandle handle =AsyncHttpHelper.postJsonString1(mContext, url, version, new WeakUIAsyncResponseHandler(mCallback, requestCode),json);

		addRequestHandle(handle);
		return handle;

	}



	protected void addRequestHandle(RequestHandle handle) {
		if (handle != null) {
			mRequestSet.add(new WeakReference<RequestHandle>(handle));
		}
	}

}
