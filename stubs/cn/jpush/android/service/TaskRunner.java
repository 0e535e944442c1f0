// Stand-in for the JPush Android SDK (not served here): downloads a task's file on the download
// service's worker thread and reports through the callback.
package cn.jpush.android.service;

import android.os.Bundle;

import cn.jpush.android.data.ApkDownloadTask;
import cn.jpush.android.data.DownloadTask;
import cn.jpush.android.data.ServiceTaskData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class TaskRunner {

    static final int RESULT_OK = 0;
    /** waiting for a network the task allows */
    static final int RESULT_WAITING = 1;
    static final int RESULT_FAILED = 2;

    /**
     * Runs the download right away; state is the service's shared bundle, where the bytes already
     * fetched for each message are kept.
     */
    TaskRunner(DownloadService service, DownloadTask task, Bundle state, RunnableCallback callback, int timeoutMillis) {
        int result;
        if (task.isLocal()) {
            result = RESULT_OK;
        } else if (!callback.downloadable) {
            result = RESULT_WAITING;
        } else {
            result = download(service, task, state, callback, timeoutMillis);
        }
        task.completed = result == RESULT_OK;
        callback.onFinished(task, result);
    }

    static boolean isRetryable(int result) {
        return result == RESULT_WAITING || result == RESULT_FAILED;
    }

    private static int download(DownloadService service, DownloadTask task, Bundle state, RunnableCallback callback,
            int timeoutMillis) {
        File file = new File(service.getExternalFilesDir(null), String.valueOf(task.msgId));
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long downloaded = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downloaded += read;
                    state.putLong(String.valueOf(task.msgId), downloaded);
                    callback.onProgress(task, downloaded, total);
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            return RESULT_FAILED;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (task.isApk()) {
            ((ApkDownloadTask) task).apkFilePath = file.getAbsolutePath();
        } else if (task.isService()) {
            ((ServiceTaskData) task).filePath = file.getAbsolutePath();
        }
        return RESULT_OK;
    }
}
