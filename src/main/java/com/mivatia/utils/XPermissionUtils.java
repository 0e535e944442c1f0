/*
 * Requests Android runtime permissions and reports the outcome to a listener: requestPermissions
 * asks only for the permissions not yet granted and keeps the request code and listener in static
 * fields, and onRequestPermissionsResult matches the code, clears that state and reports either
 * success or the denied list. Only one pending request is tracked; starting another before the
 * first answers replaces the stored code and listener.
 */
package com.mivatia.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请。Activity 需在 onRequestPermissionsResult 中转调本类的同名方法。
 */
public class XPermissionUtils {

    /**
     * -1 means no request is pending.
     */
    private static int mRequestCode = -1;
    private static OnPermissionListener mOnPermissionListener;

    public interface OnPermissionListener {
        void onPermissionGranted();

        /**
         * @param alwaysDenied 用户勾选了“不再询问”，只能去设置中开启
         */
        void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied);
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, OnPermissionListener listener) {
        // Below API 23 permissions are granted at install time, so the listener succeeds at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onPermissionGranted();
            return;
        }
        List<String> deniedPermissions = getDeniedPermissions(activity, permissions);
        // If everything is already granted the callback fires synchronously and no state is
        // stored.
        if (deniedPermissions.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        // Stored only when a system prompt is actually shown, for the result callback to match
        // against.
        mRequestCode = requestCode;
        mOnPermissionListener = listener;
        ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Results for another code, or arriving when nothing is pending, are ignored.
        if (mRequestCode == -1 || requestCode != mRequestCode || mOnPermissionListener == null) {
            return;
        }
        OnPermissionListener listener = mOnPermissionListener;
        // State is cleared before the listener runs, so the listener can start a new request from
        // inside its callback.
        mRequestCode = -1;
        mOnPermissionListener = null;

        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A missing result counts as denied, which covers the empty grantResults array
            // delivered when a request is cancelled.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        boolean alwaysDenied = false;
        for (String permission : denied) {
            // After a denial, no rationale to show means the user chose not to be asked again; one
            // such permission is enough to set the flag.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                alwaysDenied = true;
                break;
            }
        }
        listener.onPermissionDenied(denied.toArray(new String[denied.size()]), alwaysDenied);
    }

    private static List<String> getDeniedPermissions(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
