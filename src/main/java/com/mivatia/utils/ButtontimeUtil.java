/*
 * Throttles clicks with one static timestamp shared by every caller in the app.
 */
package com.mivatia.utils;

/**
 * 防止按钮连续点击
 */
public class ButtontimeUtil {

    private static final long INTERVAL = 1000;
    private static long lastClickTime;

    /**
     * 距上一次有效点击不足 1 秒时返回 true
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // A rejected click does not move lastClickTime; with clicks at 0, 600 and 1100 ms, only
        // the one at 600 is rejected.
        if (time - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
