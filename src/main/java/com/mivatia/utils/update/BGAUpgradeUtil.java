package com.mivatia.utils.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.mivatia.model.MivaTiaApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App upgrade: downloads the new version's package into the app's external Download folder as
 * "<package>_<versionName>.apk", reports the bytes done through the progress observable, and opens
 * the system installer on it. The installer gets the file through a FileProvider with authority
 * "<package>.fileprovider" (res/xml/upgrade_file_paths.xml) from Android 7.0 on.
 */
public class BGAUpgradeUtil {

    private static final String MIME_TYPE_APK = "application/vnd.android.package-archive";
    private static final String APK_SUFFIX = ".apk";

    private static final Subject<BGADownloadProgressEvent, BGADownloadProgressEvent> sDownloadProgressSubject =
            new SerializedSubject<>(PublishSubject.<BGADownloadProgressEvent>create());
    private static final OkHttpClient sOkHttpClient = new OkHttpClient();

    /**
     * Download progress, delivered on the main thread. Events come per read block; when the main
     * thread is behind, only the latest waiting one is kept.
     */
    public static Observable<BGADownloadProgressEvent> getDownloadProgressEventObservable() {
        return sDownloadProgressSubject.onBackpressureLatest().observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes every package downloaded earlier, so the next upgrade always downloads afresh.
     */
    public static void deleteOldApk() {
        File[] files = getApkDir().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(APK_SUFFIX)) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Whether the package of versionName has been downloaded completely (a failed download leaves
     * no file).
     */
    public static boolean isApkFileDownloaded(String versionName) {
        return getApkFile(versionName).exists();
    }

    /**
     * Downloads url to the package file of versionName on an io thread and emits the file on the
     * main thread. The subscription starts the download. On a failed download the partial file is
     * deleted and the error goes to onError.
     */
    public static Observable<File> downloadApkFile(final String url, final String versionName) {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                File apkFile = getApkFile(versionName);
                try {
                    saveApk(url, apkFile);
                } catch (IOException e) {
                    apkFile.delete();
                    throw e;
                }
                return apkFile;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static void saveApk(String url, File apkFile) throws IOException {
        Request request = new Request.Builder().url(url).build();
        Response response = sOkHttpClient.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("下载安装包失败: " + response.code());
        }
        ResponseBody body = response.body();
        // -1 when the server sends no length; the events then never count as finished.
        long total = body.contentLength();
        long progress = 0;
        apkFile.getParentFile().mkdirs();
        InputStream is = body.byteStream();
        OutputStream os = new FileOutputStream(apkFile);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
                progress += len;
                sDownloadProgressSubject.onNext(new BGADownloadProgressEvent(progress, total));
            }
            os.flush();
        } finally {
            os.close();
            body.close();
        }
    }

    /**
     * Opens the system installer on apkFile, in a new task since it starts from the application.
     */
    public static void installApk(File apkFile) {
        Context context = MivaTiaApplication.getInstance();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android 7.0 on a file:// uri may not leave the app, so the file goes through the
        // FileProvider with read permission for the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, MIME_TYPE_APK);
        context.startActivity(intent);
    }

    private static File getApkDir() {
        return MivaTiaApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    private static File getApkFile(String versionName) {
        return new File(getApkDir(), MivaTiaApplication.getInstance().getPackageName() + "_" + versionName + APK_SUFFIX);
    }
}
