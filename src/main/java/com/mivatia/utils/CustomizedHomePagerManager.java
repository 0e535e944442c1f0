/*
 * Relays a callback made of a type, an int and a message from any caller to a single registered
 * listener, through one lazily created instance. Report stores the listener in the static field
 * and ReportCallback forwards to it. A callback is therefore delivered only if Report ran before
 * it.
 */
package com.mivatia.utils;

import java.io.Serializable;

/**
 * 首页定制的刷新通知
 */
public class CustomizedHomePagerManager implements Serializable {

    /**
     * Static, so only the most recently registered listener is kept.
     */
    public static OnCustomizedListener listener = null;

    private CustomizedHomePagerManager() {
    }

    public static CustomizedHomePagerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns the shared instance on deserialization, so no second instance appears.
     */
    private Object readResolve() {
        return getInstance();
    }

    /**
     * Replaces any earlier listener; passing null stops delivery.
     */
    public void Report(OnCustomizedListener l) {
        listener = l;
    }

    /**
     * Does nothing when no listener is registered.
     */
    public void ReportCallback(String type, int i, String message) {
        if (listener != null) {
            listener.onCustomized(type, i, message);
        }
    }

    /**
     * The holder class loads on the first getInstance call, which creates the instance once
     * without explicit locking.
     */
    private static class SingletonHolder {
        static final CustomizedHomePagerManager INSTANCE = new CustomizedHomePagerManager();
    }

    public interface OnCustomizedListener {
        void onCustomized(String type, int i, String message);
    }
}
