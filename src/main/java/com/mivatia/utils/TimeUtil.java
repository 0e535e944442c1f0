/*
 * Decides whether a date-time string lies in the future by parsing it with one of two patterns and
 * comparing the result with the system clock in milliseconds.
 */
package com.mivatia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间比较
 */
public class TimeUtil {

    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * time（yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd）晚于当前时间时返回 true，无法解析时返回 false
     */
    public boolean compareNowTime(String time) {
        Date date = parse(time);
        // Unparseable or null input yields false, so it is treated the same as a past time.
        return date != null && date.getTime() > System.currentTimeMillis();
    }

    private Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            // The full pattern is tried first; surrounding whitespace is trimmed before either
            // attempt.
            return dateTimeFormat.parse(time.trim());
        } catch (ParseException e) {
            try {
                // A value with hours and minutes but no seconds fails the first pattern, and this
                // one reads only its leading date, giving midnight of that day.
                return dateFormat.parse(time.trim());
            } catch (ParseException e1) {
                return null;
            }
        }
    }
}
