// Stand-in for the JPush Android SDK (not served here): shows and removes the push service's notifications.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.DownloadTask;
import cn.jpush.android.helpers.NotificationIdQueue;
import cn.jpush.android.resources;

import java.util.HashMap;

public final class NotificationHelper {

    private NotificationHelper() {
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void cancel(Context context, int notificationId) {
        manager(context).cancel(notificationId);
    }

    public static void cancelAll(Context context) {
        NotificationIdQueue.clear();
        manager(context).cancelAll();
    }

    /**
     * Removes the count oldest notifications.
     */
    public static void cancelOldest(Context context, int count) {
        for (int i = 0; i < count; i++) {
            int id = NotificationIdQueue.poll();
            if (id == 0) {
                return;
            }
            cancel(context, id);
        }
    }

    /**
     * One id per task and kind (0 result, 1 progress), so a task's notifications replace each other.
     */
    public static int allocateNotificationId(DownloadTask task, int kind) {
        int base = task.msgId == null ? 0 : task.msgId.hashCode();
        return (base & 0x7ffffff0) + kind + 1;
    }

    /**
     * For systems without Notification.Builder: sets the texts and the click intent directly.
     */
    public static void fillLegacyNotification(Notification notification, Context context, String title, String text, PendingIntent intent) {
        notification.extras.putString(Notification.EXTRA_TITLE, title);
        notification.extras.putString(Notification.EXTRA_TEXT, text);
        notification.contentIntent = intent;
    }

    /**
     * The finished task's notification. In dialog mode the click goes to the broadcast receiver named
     * by intent, otherwise intent opens the file.
     */
    public static Notification createNotification(Context context, int notificationId, Intent intent, DownloadTask task,
            boolean performUpgrade, boolean dialogMode) {
        PendingIntent pending = dialogMode
                ? PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(task.title)
                .setContentText(task.statusText)
                .setContentIntent(pending)
                .setAutoCancel(!performUpgrade)
                .setWhen(System.currentTimeMillis())
                .build();
        return notification;
    }

    /**
     * Looks up the app's resource ids of the given type by name; names the app doesn't have are left out.
     */
    public static HashMap<String, Integer> resolveResourceIds(String type, String[] names) {
        HashMap<String, Integer> ids = new HashMap<String, Integer>();
        Context context = resources.appContext;
        if (context == null) {
            return ids;
        }
        for (String name : names) {
            int id = context.getResources().getIdentifier(name, type, context.getPackageName());
            if (id != 0) {
                ids.put(name, id);
            }
        }
        return ids;
    }
}
