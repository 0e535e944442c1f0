/*
 * Carries one message string, set at construction and read through getMessage.
 */
package com.mivatia.utils;

/**
 * 活动支付完成
 */
public class EventState {

    private String message;

    public EventState(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
