/*
 * Carries one message string, set at construction and read through getMessage.
 */
package com.mivatia.utils;

/**
 * 评价后刷新
 */
public class EvaluateEvent {

    private String message;

    public EvaluateEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
