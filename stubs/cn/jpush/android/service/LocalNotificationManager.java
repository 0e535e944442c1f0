// Stand-in for the JPush Android SDK (not served here): notifications the app schedules on the device.
// The ones whose time has come are shown when the push service comes up.
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

final class LocalNotificationManager {

    private static LocalNotificationManager instance;

    private final Map<Long, JPushLocalNotification> scheduled = new LinkedHashMap<Long, JPushLocalNotification>();

    private LocalNotificationManager() {
    }

    static synchronized LocalNotificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalNotificationManager();
        }
        return instance;
    }

    synchronized void add(Context context, JPushLocalNotification notification) {
        scheduled.put(notification.notificationId, notification);
    }

    synchronized void remove(Context context, long notificationId) {
        scheduled.remove(notificationId);
    }

    synchronized void clear(Context context) {
        scheduled.clear();
    }

    /**
     * In this stub a due notification shows only when onConnected runs, and a later one waits for
     * a later call; JPush's own local notifications fire at their broadcastTime, with or without a
     * network.
     */
    synchronized void onConnected(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        long now = System.currentTimeMillis();
        Iterator<JPushLocalNotification> it = scheduled.values().iterator();
        while (it.hasNext()) {
            JPushLocalNotification local = it.next();
            if (local.broadcastTime <= now) {
                Notification notification = new Notification.Builder(context)
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setContentTitle(local.title)
                        .setContentText(local.content)
                        .build();
                manager.notify((int) local.notificationId, notification);
                it.remove();
            }
        }
    }
}
