/*
 * Writes error-level logs under either the fixed MivaTia tag or a tag the caller supplies.
 */
package com.mivatia.utils;

import android.util.Log;

/**
 * 日志工具类，包装 android.util.Log
 */
public class LogUtils {

    private static final String TAG = "MivaTia";

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.e.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
