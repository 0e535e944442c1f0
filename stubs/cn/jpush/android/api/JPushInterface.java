// Stand-in for the JPush Android SDK (not served here). The push server can't be reached, so the device
// never registers: getRegistrationID answers "" and no push broadcast is ever sent by this stand-in.
// The action strings match the intent-filter of the app's push receiver in the manifest.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private JPushInterface() {
    }

    /**
     * The id the push server gave this device; "" as long as it has not registered, which here is
     * always.
     */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /**
     * Marks the start of a screen visit for the push statistics. Statistics go only to the push
     * server, which can't be reached, so there is nothing to record.
     */
    public static void onResume(Context context) {
    }

    /**
     * Marks the end of a screen visit; see onResume.
     */
    public static void onPause(Context context) {
    }
}
