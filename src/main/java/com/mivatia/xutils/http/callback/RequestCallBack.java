package com.mivatia.xutils.http.callback;

import com.mivatia.xutils.exception.HttpException;
import com.mivatia.xutils.http.ResponseInfo;

/**
 * HttpUtils calls exactly one of these, on the main thread.
 */
public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
