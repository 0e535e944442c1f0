// Stand-in for the JPush Android SDK (not served here): remembers which app a download task brought.
package cn.jpush.android.data;

import android.content.Context;

import cn.jpush.android.util.TaskUtil;

public final class ApkRecorder {

    private ApkRecorder() {
    }

    public static void record(Context context, DownloadTask task, String packageName, String label) {
        context.getSharedPreferences(TaskUtil.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("apk_" + task.msgId, packageName + "|" + label)
                .apply();
    }
}
