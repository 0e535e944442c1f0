// Stand-in for the JPush Android SDK (not served here): receives the click on a downloaded app's
// notification and starts installing it.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.data.ApkDownloadTask;
import cn.jpush.android.util.TaskUtil;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof ApkDownloadTask && ((ApkDownloadTask) value).apkFilePath != null) {
                TaskUtil.installApk(context, ((ApkDownloadTask) value).apkFilePath);
            }
        }
    }
}
