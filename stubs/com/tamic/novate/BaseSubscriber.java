// Stand-in for the Novate library (com.tamic.novate, not served here): the RxJava 1 subscriber the
// callers extend; a failure reaches their onError(com.tamic.novate.Throwable).
package com.tamic.novate;

import android.content.Context;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {

    protected Context context;

    public BaseSubscriber(Context context) {
        this.context = context;
    }

    public abstract void onError(Throwable e);

    @Override
    public void onError(java.lang.Throwable e) {
        if (e instanceof Throwable) {
            onError((Throwable) e);
        } else {
            onError(new Throwable(e, -1));
        }
    }

    @Override
    public void onCompleted() {
    }
}
