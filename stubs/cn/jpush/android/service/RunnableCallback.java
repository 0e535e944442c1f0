// Stand-in for the JPush Android SDK (not served here): what a download reports back to the download
// service, progress while it runs and its result at the end.
package cn.jpush.android.service;

import cn.jpush.android.api.NotificationHelper;
import cn.jpush.android.data.DownloadTask;

class RunnableCallback {

    private final DownloadService service;
    /** false while the network the task allows is not there */
    final boolean downloadable;
    private final int notificationId;

    RunnableCallback(DownloadService service, boolean downloadable, int notificationId) {
        this.service = service;
        this.downloadable = downloadable;
        this.notificationId = notificationId;
    }

    void onProgress(DownloadTask task, long downloaded, long total) {
        service.showProgressNotification(task, notificationId, downloaded, total);
    }

    /**
     * result is one of TaskRunner's RESULT_ codes.
     */
    void onFinished(DownloadTask task, int result) {
        DownloadService.pendingTasks.remove(task);
        if (result == TaskRunner.RESULT_OK) {
            NotificationHelper.cancel(service, notificationId);
            DownloadService.handleDownloadedTask(service, task);
        } else {
            DownloadService.showDownloadResultNotification(service, notificationId, task, result);
        }
    }
}
