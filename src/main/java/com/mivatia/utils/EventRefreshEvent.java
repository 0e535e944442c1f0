/*
 * Carries one message string, given to the constructor and returned by getMessage.
 */
package com.mivatia.utils;

/**
 * 活动详情刷新
 */
public class EventRefreshEvent {

    private String message;

    public EventRefreshEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
