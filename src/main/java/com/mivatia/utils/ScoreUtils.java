package com.mivatia.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 跳转应用商店评分
 */
public class ScoreUtils {

    /**
     * 打开应用商店中 appPkg 的详情页
     *
     * @param appPkg    应用包名
     * @param marketPkg 应用商店包名，为空时由系统选择
     */
    public static void launchAppDetail(String appPkg, String marketPkg, Context context) {
        // An empty package name makes the call do nothing, with no error.
        if (TextUtils.isEmpty(appPkg)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        if (!TextUtils.isEmpty(marketPkg)) {
            // Restricting the intent to one package means only that store app can open it; if that
            // app is absent the start fails below.
            intent.setPackage(marketPkg);
        }
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
