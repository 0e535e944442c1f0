/*
 * Derives login state only from whether SharedPreferencesUtil returns a non-empty token; no server
 * check is made.
 */
package com.mivatia.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 登录验证
 */
public class VerificationUtils {

    /**
     * 未登录（没有保存的 token）时返回 true，调用处据此跳转登录页
     */
    public static boolean isLogin(Context context) {
        return TextUtils.isEmpty(SharedPreferencesUtil.getToken(context, true));
    }
}
