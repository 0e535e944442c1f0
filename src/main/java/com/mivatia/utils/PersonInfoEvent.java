/*
 * Holds a single message string, set by the constructor and read through getMessage.
 */
package com.mivatia.utils;

/**
 * 我的页面刷新
 */
public class PersonInfoEvent {

    private String message;

    public PersonInfoEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
