package com.mivatia.xutils;

/**
 * Held as a field by FindAdapter and JlzStatisticsAdapter, which call nothing on it.
 */
public class BitmapUtils {
}
