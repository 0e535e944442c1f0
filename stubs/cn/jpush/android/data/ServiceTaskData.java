// Stand-in for the JPush Android SDK (not served here): a download task for a file the service opens.
package cn.jpush.android.data;

public class ServiceTaskData extends DownloadTask {

    public String filePath;
}
