/*
 * Holds one message string, set at construction and read through getMessage.
 */
package com.mivatia.utils;

/**
 * 福利搜索老师
 */
public class WelfareSearchEvent {

    private String message;

    public WelfareSearchEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
