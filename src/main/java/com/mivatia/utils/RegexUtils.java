/*
 * Validates input strings against fixed regular expressions; every check returns false for null or
 * empty input before any pattern is run.
 */
package com.mivatia.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtils {

    // 手机号：1 开头的 11 位数字
    private static final String REGEX_PHONE = "^1[3-9]\\d{9}$";
    // 邮箱
    private static final String REGEX_EMAIL = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";
    // 金额：整数或最多两位小数
    private static final String REGEX_NUMBER = "^\\d+(\\.\\d{1,2})?$";
    // 密码：6 到 18 位，不含空白
    private static final String REGEX_PWD = "^\\S{6,18}$";

    public static boolean isPhone(String phone) {
        // Pattern.matches must cover the whole string, so a valid eleven-digit value followed by a
        // space fails.
        return !TextUtils.isEmpty(phone) && Pattern.matches(REGEX_PHONE, phone);
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && Pattern.matches(REGEX_EMAIL, email);
    }

    public static boolean isNumber(String number) {
        // Accepts "12", "12.5" and "12.50" but rejects "12.", ".5", "12.505" and any value with a
        // sign.
        return !TextUtils.isEmpty(number) && Pattern.matches(REGEX_NUMBER, number);
    }

    public static boolean pwdRegex(String pwd) {
        // Any non-whitespace characters are allowed, so only length decides: five fail, six to
        // eighteen pass.
        return !TextUtils.isEmpty(pwd) && Pattern.matches(REGEX_PWD, pwd);
    }
}
