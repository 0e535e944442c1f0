/*
 * Carries one message string, given to the constructor and returned by getMessage.
 */
package com.mivatia.utils;

/**
 * 首页定制刷新
 */
public class FindCustomizedEvent {

    private String message;

    public FindCustomizedEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
