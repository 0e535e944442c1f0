// Stand-in for the JPush Android SDK (not served here): device helpers its push and download services
// use (network state, wake lock, receivers, opening and installing downloaded files).
package cn.jpush.android.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.PowerManager;

import cn.jpush.android.data.ApkDownloadTask;
import cn.jpush.android.data.DownloadTask;
import cn.jpush.android.data.ServiceTaskData;

import java.io.File;

public final class TaskUtil {

    public static final String PREFS_NAME = "cn.jpush.preferences";

    private static final String PUSH_SERVICE = "cn.jpush.android.service.PushService";

    private static PowerManager.WakeLock wakeLock;
    private static BroadcastReceiver networkReceiver;

    private TaskUtil() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * ConnectivityManager's type of the active network (1 is wifi), -1 without one.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? -1 : info.getType();
    }

    /**
     * The push service can run only when the app's manifest declares it.
     */
    public static boolean isServiceConfigValid(Context context) {
        try {
            context.getPackageManager().getServiceInfo(new ComponentName(context, PUSH_SERVICE), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Restarts the push service whenever the network changes, so it can connect again.
     */
    public static synchronized void registerReceivers(Context context) {
        if (networkReceiver != null) {
            return;
        }
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                context.startService(new Intent().setComponent(new ComponentName(context, PUSH_SERVICE)));
            }
        };
        context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized void unregisterReceivers(Context context) {
        if (networkReceiver == null) {
            return;
        }
        context.unregisterReceiver(networkReceiver);
        networkReceiver = null;
    }

    public static synchronized void acquireWakeLock(Context context) {
        if (wakeLock == null) {
            PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "jpush:service");
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire(60000L);
    }

    public static synchronized void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private static String pathOf(DownloadTask task) {
        if (task.isApk()) {
            return ((ApkDownloadTask) task).apkFilePath;
        }
        if (task.isService()) {
            return ((ServiceTaskData) task).filePath;
        }
        return task.url;
    }

    /**
     * An intent that shows the task's file; newTask adds FLAG_ACTIVITY_NEW_TASK for starts from
     * outside an activity.
     */
    public static Intent buildIntent(Context context, DownloadTask task, boolean newTask) {
        String path = pathOf(task);
        Uri uri = path.startsWith("file:") || path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void openLocalTask(Context context, DownloadTask task) {
        context.startActivity(buildIntent(context, task, true));
    }

    public static void installApk(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
