/*
 * Shows short-duration toasts from either a literal string or a string resource id; the two
 * overloads differ only in where the text comes from.
 */
package com.mivatia.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 简单的 Toast 提示
 */
public class ShowUtil {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
