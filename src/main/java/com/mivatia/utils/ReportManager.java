/*
 * Lazily created singleton, held by the inner holder class, that keeps one static login-process
 * listener; Report replaces it and ReportCallback forwards an int to it, doing nothing when none
 * is set.
 */
package com.mivatia.utils;

import java.io.Serializable;

public class ReportManager implements Serializable {

    public static OnLoginProcessListener listener = null;

    private ReportManager() {
    }

    /**
     * 内存单利模式
     */
    public static ReportManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns the singleton on deserialization so no second instance appears.
     */
    private Object readResolve() {
        return getInstance();
    }

    public void Report(OnLoginProcessListener l) {
        listener = l;
    }

    public void ReportCallback(int i) {
        if (listener != null) {
            listener.finishLoginProcess(i);
        }
    }


    //定义一个内部类。该内部类无法被其他类引用
    //在getInstance方法第一次被调用时，INSTANCE首先被创建
    private static class SingletonHolder {
        static final ReportManager INSTANCE = new ReportManager();
    }


    public interface OnLoginProcessListener {
        void finishLoginProcess(int i);
    }
}
