/*
 * Receives the events of one HTTP request tagged with the caller's request code, so one listener
 * can tell several requests apart. Bodies arrive already decoded to a String, and the failure body
 * may be null.
 */
package com.jalrarix.decoration.http;

import org.apache.http.Header;

public interface RequestCodeHandlerCallback {

    public void onRequestSuccess(int requestCode,int statusCode, Header[] headers, String content);
    
    public void onRequestFailure(int requestCode,int statusCode, Header[] headers, String content);
    
    public void onRequestProgress(int reqeustCode,int bytesWritten, int totalSize);
    
    public void onRequestStart(int requestCode);
    
    public void onRequestFinished(int requestCode);
}
