/*
 * Request methods accepted by UIAsyncHttpRequestControl, which sends a request only for GET and
 * POST.
 */
package com.jalrarix.decoration.http;

public enum HttpMethod {

    GET, 
    POST, 
    PUT, 
    DELETE;
}
