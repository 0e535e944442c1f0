/*
 * Relays a follow-state callback made of a type, an int, a uid, a position and an isFollow value
 * to a single registered listener, through one lazily created instance. Report stores the listener
 * in the static field and ReportCallback forwards to it, so Report must run before a callback for
 * it to be delivered.
 */
package com.mivatia.utils;

import java.io.Serializable;

/**
 * 关注状态变化的通知
 */
public class FollowManager implements Serializable {

    /**
     * Static, so only the most recently registered listener is kept.
     */
    public static OnFollowListener listener = null;

    private FollowManager() {
    }

    public static FollowManager getInstance() {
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
    public void Report(OnFollowListener l) {
        listener = l;
    }

    /**
     * Does nothing when no listener is registered.
     */
    public void ReportCallback(String type, int i, String uid, int pos, String isFollow) {
        if (listener != null) {
            listener.onFollow(type, i, uid, pos, isFollow);
        }
    }

    private static class SingletonHolder {
        static final FollowManager INSTANCE = new FollowManager();
    }

    public interface OnFollowListener {
        void onFollow(String type, int i, String uid, int pos, String isFollow);
    }
}
