/*
 * Checks the permissions tied to a request code and calls permissionSuccess at once when all are
 * granted. Otherwise it shows a dialog that cannot be cancelled: its cancel button calls
 * negativeButton, and its confirm button requests only the missing permissions. The outcome of
 * that request goes to the Activity's onRequestPermissionsResult under the same request code. This
 * class never calls permissionSuccess after such a grant, so the Activity has to handle that
 * result itself.
 */
package com.mivatia.utils.captureutils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍照前检查权限：已授权时回调 permissionSuccess，否则弹框说明后申请，取消时回调 negativeButton
 */
public abstract class CheckPermission {

    /**
     * 拍照：相机与存储权限
     */
    public static final int REQUEST_CODE_CAMERA = 101;

    private Activity mActivity;

    public CheckPermission(Activity activity) {
        this.mActivity = activity;
    }

    public abstract void permissionSuccess();

    public abstract void negativeButton();

    /**
     * An unknown request code maps to no permissions, so the denied list stays empty and
     * permissionSuccess runs without any dialog.
     */
    public void permission(final int requestCode) {
        final List<String> denied = new ArrayList<>();
        for (String permission : getPermissions(requestCode)) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            permissionSuccess();
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setTitle("权限申请")
                .setMessage("拍照需要使用相机和存储权限，请允许")
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        negativeButton();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The array holds only the denied permissions, so ones already granted are
                        // not asked for again.
                        ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[denied.size()]), requestCode);
                    }
                })
                .show();
    }

    private String[] getPermissions(int requestCode) {
        if (requestCode == REQUEST_CODE_CAMERA) {
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[0];
    }
}
