// Stand-in for the JPush Android SDK (not served here): reports errors and the service's state to the
// push server. That server can't be reached, so the reports go to the log only.
package cn.jpush.android.helpers;

import android.content.Context;

import cn.jpush.android.util.Logger;

public final class ErrorReporter {

    private static final String TAG = "JPush";

    private ErrorReporter() {
    }

    public static void reportState(Context context, boolean connected, String tag, boolean tagFlagAlt, boolean tagFlag) {
        Logger.d(TAG, "state not reported (push server unreachable): connected=" + connected + " tag=" + tag);
    }

    public static void reportError(Context context, String error) {
        Logger.d(TAG, "error not reported (push server unreachable): " + error);
    }

    public static void reportError(String msgId, int code, Context context) {
        Logger.d(TAG, "message " + msgId + " code " + code + " not reported (push server unreachable)");
    }
}
