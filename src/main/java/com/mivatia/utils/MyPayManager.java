package com.mivatia.utils;

/**
 * Tells the registered screen that one of the user's works changed (e.g. a video was edited), so
 * it reloads. Only the most recently registered listener is kept.
 */
public class MyPayManager {

    public static MyWorkListener listener = null;

    private MyPayManager() {
    }

    public static MyPayManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void Report(MyWorkListener l) {
        listener = l;
    }

    /**
     * Does nothing when no listener is registered.
     */
    public void ReportCallback(String message, int type) {
        if (listener != null) {
            listener.myWorkListener(message, type);
        }
    }

    private static class SingletonHolder {
        static final MyPayManager INSTANCE = new MyPayManager();
    }

    public interface MyWorkListener {
        void myWorkListener(String message, int type);
    }
}
