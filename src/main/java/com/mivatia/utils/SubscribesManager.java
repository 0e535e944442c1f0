/*
 * Holds one static listener: Report replaces it, so only the latest registration is called, and
 * ReportCallback passes the int on to it or does nothing when none is set.
 */
package com.mivatia.utils;

import java.io.Serializable;

/**
 * 登录/注册成功后通知订阅页刷新
 */
public class SubscribesManager implements Serializable {

    public static OnSubscribesListener listener = null;

    private SubscribesManager() {
    }

    public static SubscribesManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Deserializing hands back the shared instance, so no second copy comes into being.
     */
    private Object readResolve() {
        return getInstance();
    }

    public void Report(OnSubscribesListener l) {
        listener = l;
    }

    public void ReportCallback(int i) {
        if (listener != null) {
            listener.onSubscribesRefresh(i);
        }
    }

    private static class SingletonHolder {
        static final SubscribesManager INSTANCE = new SubscribesManager();
    }

    public interface OnSubscribesListener {
        void onSubscribesRefresh(int i);
    }
}
