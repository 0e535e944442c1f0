/*
 * Adds no behaviour to Novate's BaseSubscriber; it only fixes a common base type and passes the
 * Context straight to the superclass constructor.
 */
package com.mivatia.utils;

import android.content.Context;

import com.tamic.novate.BaseSubscriber;

/**
 * 本应用自己的请求回调，调用处覆写 onError(com.tamic.novate.Throwable) 与 onNext
 */
public abstract class MyBaseSubscriber<T> extends BaseSubscriber<T> {

    public MyBaseSubscriber(Context context) {
        super(context);
    }
}
