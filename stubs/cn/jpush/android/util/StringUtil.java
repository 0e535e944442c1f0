// Stand-in for the JPush Android SDK (not served here): string checks its service uses.
package cn.jpush.android.util;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
