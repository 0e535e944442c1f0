// Stand-in for the JPush Android SDK (not served here): drops what the push service stored on the
// device, used when the app key changed.
package cn.jpush.android.util;

import android.content.Context;

import cn.jpush.android.helpers.NotificationIdQueue;

public final class DataCleaner {

    private DataCleaner() {
    }

    public static void clean(Context context) {
        NotificationIdQueue.clear();
        context.getSharedPreferences(TaskUtil.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
