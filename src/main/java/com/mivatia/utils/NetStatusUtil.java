/*
 * Reports whether the device has a connected active network, using the platform
 * ConnectivityManager; isNetworkAvailable simply returns what getStatus returns.
 */
package com.mivatia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetStatusUtil {

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean getStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is counted as offline instead of failing.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network at all gives a null info object, which also counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return getStatus(context);
    }
}
