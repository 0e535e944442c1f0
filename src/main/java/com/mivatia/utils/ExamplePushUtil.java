/*
 * Reads the push app key from the application's manifest meta-data. It uses isEmpty so that a
 * blank value counts as absent, and every failure path ends in a null result.
 */
package com.mivatia.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 推送工具
 */
public class ExamplePushUtil {
    /**
     * Name of the meta-data entry looked up in the application's manifest.
     */
    public static final String KEY_APP_KEY = "JPUSH_APPKEY";

    /**
     * null, empty or blank counts as empty.
     */
    public static boolean isEmpty(String s) {
        if (null == s)
            return true;
        if (s.length() == 0)
            return true;
        // Catches strings made only of whitespace; for example, "  " trims to length 0.
        if (s.trim().length() == 0)
            return true;
        return false;
    }

    /**
     * The push app key from the manifest's JPUSH_APPKEY meta-data; null when it is missing or empty.
     */
    public static String getAppKey(Context context) {
        Bundle metaData = null;
        String appKey = null;
        // If the package is not found, getApplicationInfo throws NameNotFoundException; the empty
        // catch swallows it and the method returns null.
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai)
                metaData = ai.metaData;
            if (null != metaData) {
                appKey = metaData.getString(KEY_APP_KEY);
                // Missing and blank values both end up as null, so callers need only a null check.
                if (isEmpty(appKey)) {
                    appKey = null;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return appKey;
    }
}
