// Stand-in for the JPush Android SDK (not served here): a file the push server asked the device to
// download. Such tasks come only in push messages, and the push server can't be reached.
package cn.jpush.android.data;

import java.io.Serializable;

public class DownloadTask implements Serializable {

    /** the message that brought the task */
    public String msgId;
    public String title;
    /** where to fetch the file; a file: url means it is already on the device */
    public String url;
    public String statusText;
    /** -1 when the download is to start over */
    public int progressState;
    public boolean completed;
    public boolean cancelled;
    public boolean reportErrors;
    /** opened in front of the user when done */
    public boolean foreground;

    public boolean isLocal() {
        return url != null && url.startsWith("file:");
    }

    public boolean isApk() {
        return this instanceof ApkDownloadTask;
    }

    public boolean isService() {
        return this instanceof ServiceTaskData;
    }

    public boolean isForeground() {
        return foreground;
    }
}
