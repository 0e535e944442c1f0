// Stand-in for the JPush Android SDK (not served here): the push service's settings, kept in memory.
// The values the push server would hand out (uid, sid, heartbeat) stay at their unregistered defaults,
// and no report to that server is ever due, since it can't be reached.
package cn.jpush.android;

import android.content.Context;

public final class JPushSettings {

    private static long uid = 0L;
    private static int sid = 0;
    private static long heartbeatValue = 0L;
    private static int heartbeatInterval = 290;
    private static int loginState = 0;
    private static String storedAppKey;
    private static int pushState = 0;
    private static String pushDays;
    private static String pushHours;
    private static int maxNotificationCount = 5;
    private static String silenceTime;
    private static String extraSetting;
    private static boolean enabled = true;

    private JPushSettings() {
    }

    public static Long getUid() {
        return uid;
    }

    public static int getSid() {
        return sid;
    }

    public static long getHeartbeatValue() {
        return heartbeatValue;
    }

    /** seconds between heartbeats */
    public static int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    /** above 0 once the device has logged in to the push server */
    public static int getLoginState(Context context) {
        return loginState;
    }

    public static String getStoredAppKey() {
        return storedAppKey;
    }

    public static void clearStoredData() {
        uid = 0L;
        sid = 0;
        heartbeatValue = 0L;
        loginState = 0;
        storedAppKey = null;
    }

    public static boolean isDeviceInfoReportDue() {
        return false;
    }

    public static boolean isLocationReportDue() {
        return false;
    }

    public static boolean isReportEnabled(Context context) {
        return false;
    }

    public static boolean isReportDue() {
        return false;
    }

    public static boolean hasPendingError() {
        return false;
    }

    public static boolean isStatsReportDue(Context context) {
        return false;
    }

    /** 0 push on, 1 stopped by the app */
    public static void setPushState(Context context, int state) {
        pushState = state;
    }

    public static int getPushState(Context context) {
        return pushState;
    }

    public static void setPushTime(Context context, String days, String hours) {
        pushDays = days;
        pushHours = hours;
    }

    public static void setMaxNotificationCount(Context context, int count) {
        maxNotificationCount = count;
    }

    public static int getMaxNotificationCount(Context context) {
        return maxNotificationCount;
    }

    public static void setSilenceTime(Context context, String time) {
        silenceTime = time;
    }

    public static void setExtraSetting(Context context, String setting) {
        extraSetting = setting;
    }

    public static void setEnabled(Context context, boolean on) {
        enabled = on;
    }
}
