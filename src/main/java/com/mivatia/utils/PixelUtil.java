/*
 * Converts dp to pixels, rounding: 10dp at density 1.5 gives (int) 15.5 = 15.
 */
package com.mivatia.utils;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class PixelUtil {

    public static int dp2px(float value, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }
}
