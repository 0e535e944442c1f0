/*
 * Holds one download progress report: the bytes received so far and the expected total.
 */
package com.mivatia.utils.update;

/**
 * 安装包下载进度（字节）
 */
public class BGADownloadProgressEvent {

    private long progress;
    private long total;

    public BGADownloadProgressEvent(long progress, long total) {
        this.progress = progress;
        this.total = total;
    }

    public long getProgress() {
        return progress;
    }

    public long getTotal() {
        return total;
    }

    /**
     * 下载未完成（已下载字节数不等于总字节数）
     */
    public boolean isNotDownloadFinished() {
        // With a total of -1 (no length sent), progress never equals it, so this stays true.
        return progress != total;
    }
}
