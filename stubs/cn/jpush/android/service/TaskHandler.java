// Stand-in for the JPush Android SDK (not served here): tells the user on the main thread when the
// download service can't store a download (message 0: no external storage).
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class TaskHandler extends Handler {

    private final DownloadService service;
    private final Context context;

    TaskHandler(DownloadService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Toast.makeText(context, "No storage available, download stopped", Toast.LENGTH_SHORT).show();
        }
    }
}
