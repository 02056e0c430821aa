/*
 * Wraps one process-wide AsyncHttpClient with static helpers for GET, form POST and raw-string
 * POST. Every method uses the same static client, its thirty-second timeout and the shared
 * charset. A persistent cookie store is attached only once initCookieStore has run. The text and
 * JSON helpers only fix the content type and delegate to postRawString or postRawString1. Those
 * two build a StringEntity in the current charset and return null instead of a handle if the
 * charset is unsupported.
 */
package com.jalrarix.decoration.http;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class AsyncHttpHelper {
    /**
     * RequestCodeStringResponseHandler decodes response bodies with this same value, so changing
     * it affects both request bodies and response decoding.
     */
    private static String sCharset = "UTF-8";
    private static AsyncHttpClient sClient = new AsyncHttpClient();
    private static PersistentCookieStore sCookieStore = null;
    static {
        // setTimeout takes milliseconds, so 30 * 1000 is thirty seconds for every request made
        // through this client.
        sClient.setTimeout(30 * 1000);
    }

    public static void initCookieStore(Context ctx) {
        // Only the first call creates and attaches the store; later calls, even with another
        // Context, keep the first one. The application context keeps the store from holding an
        // Activity.
        if (sCookieStore == null) {
            sCookieStore = new PersistentCookieStore(ctx.getApplicationContext());
            sClient.setCookieStore(sCookieStore);
        }
    }

    public static PersistentCookieStore getDefaultCookieStor() {
        return sCookieStore;
    }

    public static AsyncHttpClient getAsyncHttpClient() {
        return sClient;
    }

    public static String getCharset() {
        return sCharset;
    }

    public static void setCharset(String c) {
        // An equal value returns early, and so do empty and null values: equals(null) is false,
        // and TextUtils.isEmpty then catches the null.
        if (sCharset.equals(c)) {
            return;
        }
        if (TextUtils.isEmpty(c)) {
            return;
        }

        sCharset = c.intern();
    }

    public static RequestHandle get(String url, RequestParams params,
            ResponseHandlerInterface responseHandler) {
        RequestHandle request = sClient.get(url, params, responseHandler);
        return request;
    }

    public static RequestHandle post(String url, RequestParams params,
            ResponseHandlerInterface responseHandler) {
        RequestHandle request = sClient.post(url, params, responseHandler);
        return request;
    }

    public static RequestHandle postRawString(Context ctx, String url, String content,
            String contentType, ResponseHandlerInterface responseHandler) {

        StringEntity entity;
        try {
            entity = new StringEntity(content, sCharset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // The caller gets null instead of a handle; UIAsyncHttpRequestControl.addRequestHandle
            // skips null handles.
            return null;
        }

        return sClient.post(ctx, url, entity, contentType, responseHandler);
    }
    
    public static RequestHandle postRawString1(Context ctx, String url, String content,
            String contentType, ResponseHandlerInterface responseHandler,String head) {

        StringEntity entity;
        try {
            entity = new StringEntity(content, sCharset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        // The header is set on the shared client rather than on this request, so it stays for
        // later requests from any caller until another call replaces its value.
        sClient.addHeader("referer", head);

        return sClient.post(ctx, url, entity, contentType, responseHandler);
    }
    
    public static RequestHandle postTextString(Context ctx, String url, String content,
            ResponseHandlerInterface responseHandler) {
        RequestHandle request = AsyncHttpHelper.postRawString(ctx, url, content, "text/plain",
                responseHandler);
        return request;
    }

    public static RequestHandle postJsonString(Context ctx, String url, String content,
            ResponseHandlerInterface responseHandler) {
        return AsyncHttpHelper.postRawString(ctx, url, content, "application/json", responseHandler);
    }
    public static RequestHandle postJsonString1(Context ctx, String url, String content,
            ResponseHandlerInterface responseHandler,String head) {
        return AsyncHttpHelper.postRawString1(ctx, url, content, "application/json", responseHandler,head);
    }
}
