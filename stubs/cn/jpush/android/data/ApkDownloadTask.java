// Stand-in for the JPush Android SDK (not served here): a download task for an app to install.
package cn.jpush.android.data;

public class ApkDownloadTask extends DownloadTask {

    /** 0 any network, 1 wifi only; see NetworkHelper */
    public int downloadRule;
    public String downloadRuleValue;
    public String apkFilePath;
    public String appPackageName;
    public String label;
    public boolean labelEnabled;
    public boolean notifyOnComplete;
    public boolean autoInstall;
}
