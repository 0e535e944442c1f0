/*
 * Carries one message string, set at construction and read through getMessage.
 */
package com.mivatia.utils;

/**
 * 金币变化后刷新
 */
public class GoldCoinEvent {

    private String message;

    public GoldCoinEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
