package com.mivatia.utils.timeselector.Utils;

/**
 * Text checks shared by the search boxes, comment fields and profile screens.
 */
public class TextUtil {

    /**
     * True for null or "". Whitespace counts as text, so callers trim first where blank input
     * should count as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
