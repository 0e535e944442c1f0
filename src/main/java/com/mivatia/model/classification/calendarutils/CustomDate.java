/*
 * One day of the calendar, held in plain public fields; each constructor resolves the values
 * through Calendar, so week always matches the date.
 */
package com.mivatia.model.classification.calendarutils;

import java.util.Calendar;

/**
 * 日历中的一天；month 从1开始，week 为星期几（0为星期日）
 */
public class CustomDate {
    public int year;
    public int month;
    public int day;
    public int week;

    /**
     * 今天
     */
    public CustomDate() {
        Calendar calendar = Calendar.getInstance();
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        this.week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public CustomDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() zeroes the time fields, and the lenient Calendar rolls overflow into the next
        // unit: month 13 becomes January of the following year, and day 0 becomes the last day of
        // the month before.
        calendar.set(year, month - 1, day);
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        this.week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public boolean isSameDay(CustomDate date) {
        return date != null && year == date.year && month == date.month && day == date.day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
