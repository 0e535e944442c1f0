// Stand-in for the JPush Android SDK (not served here): the push service's state as seen from outside it.
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.JPushSettings;
import cn.jpush.android.api.NotificationHelper;
import cn.jpush.android.data.DownloadTask;

final class ServiceInterface {

    private static boolean serviceStarted = false;

    private ServiceInterface() {
    }

    /** true after the app stopped push */
    static boolean isPushStopped(Context context) {
        return JPushSettings.getPushState(context) == 1;
    }

    static void setServiceStarted(Context context, boolean started) {
        serviceStarted = started;
    }

    /** a cancelled download's progress notification goes away */
    static void handleCancelledTask(Context context, DownloadTask task) {
        NotificationHelper.cancel(context, NotificationHelper.allocateNotificationId(task, 1));
    }
}
