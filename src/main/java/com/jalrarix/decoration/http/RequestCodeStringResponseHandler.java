/*
 * Decodes raw response bytes to a String with AsyncHttpHelper's current charset, then passes the
 * result to onInnerSuccess or onInnerFailure. The superclass handler runs before each of them.
 */
package com.jalrarix.decoration.http;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public abstract class RequestCodeStringResponseHandler extends RequestCodeAsyncHttpResponseHanlder{

    public RequestCodeStringResponseHandler(int requestCode) {
        super(requestCode);
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers,
            byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);

        try {
            // On success, a null body or an unsupported charset means onInnerSuccess is not
            // called, so no success event reaches the callback.
            if (responseBody != null) {
                String ret = new String(responseBody, AsyncHttpHelper.getCharset());
                onInnerSuccess(statusCode, headers, ret);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);

        String ret = null;

        try {
            if (responseBody != null) {
                ret = new String(responseBody, AsyncHttpHelper.getCharset());

            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Failure is always reported, unlike success, with a null body when it was absent or could
        // not be decoded.
        onInnerFailure(statusCode, headers, ret, error);
        
    }

    public abstract void onInnerSuccess(int statusCode, Header[] headers,
            String responseBody);

    public abstract void onInnerFailure(int statusCode, Header[] headers,
            String responseBody, Throwable error);
}
