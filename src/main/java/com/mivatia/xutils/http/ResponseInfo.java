package com.mivatia.xutils.http;

/**
 * What a finished request hands to RequestCallBack.onSuccess: the HTTP status and the body.
 */
public class ResponseInfo<T> {

    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
