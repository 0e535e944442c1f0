// Stand-in for the JPush Android SDK (not served here): the push service's process-wide state and the app
// key it reads from the manifest's JPUSH_APPKEY meta-data.
package cn.jpush.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class resources {

    public static String appKey;
    public static boolean serviceRunning = false;
    public static boolean keepAliveEnabled = false;
    /** how the service was last started: 0 by the app itself */
    public static int startMode = 0;
    public static int downloadIcon = android.R.drawable.stat_sys_download;
    public static Context appContext;

    private resources() {
    }

    /**
     * false when the manifest holds no app key: the service then can't register.
     */
    public static boolean initialize(Context context) {
        appContext = context.getApplicationContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appKey = info.metaData == null ? null : info.metaData.getString("JPUSH_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            appKey = null;
        }
        return appKey != null && appKey.length() > 0;
    }
}
