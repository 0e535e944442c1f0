// Stand-in for the JPush Android SDK (not served here): whether a download may run on the current network.
package cn.jpush.android.helpers;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.jpush.android.util.TaskUtil;

public final class NetworkHelper {

    private NetworkHelper() {
    }

    /**
     * rule 1 allows wifi only, any other rule any connected network.
     */
    public static boolean isNetworkAllowed(int rule, String ruleValue, Context context) {
        if (!TaskUtil.isNetworkConnected(context)) {
            return false;
        }
        return rule != 1 || TaskUtil.getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }
}
