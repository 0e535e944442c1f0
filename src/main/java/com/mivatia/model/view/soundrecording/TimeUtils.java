/*
 * Formats recording lengths as "mm:ss" or as minute and second marks.
 */
package com.mivatia.model.view.soundrecording;

import java.util.Locale;

/**
 * 录音时长的显示格式
 */
public class TimeUtils {

    /**
     * 毫秒 转 "分:秒"，如 65400 -> 01:05
     */
    public static String long2String(long time) {
        // Whole seconds only: 65999 ms becomes 65 s.
        int sec = (int) (time / 1000);
        int min = sec / 60;
        sec = sec % 60;
        // Minutes are not capped: 3,600,000 ms gives "60:00".
        return String.format(Locale.CHINA, "%02d:%02d", min, sec);
    }

    /**
     * 毫秒 转 引号格式，如 15000 -> 15''，65400 -> 1'05''
     */
    public static String long2StringYinhao(long time) {
        // Drops the milliseconds before formatting.
        return long2StringYinhao1((int) (time / 1000));
    }

    /**
     * 秒 转 引号格式，如 15 -> 15''，65 -> 1'05''
     */
    public static String long2StringYinhao1(int time) {
        int min = time / 60;
        int sec = time % 60;
        if (min > 0) {
            return String.format(Locale.CHINA, "%d'%02d''", min, sec);
        }
        // Under a minute there is no zero padding: 5 gives 5''.
        return sec + "''";
    }
}
