/*
 * Shows a dialog that names the denied permission. Its confirm button opens this app's page in the
 * system settings, where the user can grant the permission.
 */
package com.mivatia.utils.xpermissionutils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限被永久拒绝后，引导用户去系统设置开启
 */
public class DialogUtil {

    public static void showPermissionManagerDialog(final Context context, String name) {
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage("请在“设置-应用-权限”中开启" + name + "权限，以正常使用该功能")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: URI selects this app's own details page rather than the
                        // general list of apps.
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        // Needed because context may not be an Activity, and such a context can
                        // only start an activity in a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
