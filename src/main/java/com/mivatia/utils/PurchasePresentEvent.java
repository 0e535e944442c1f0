/*
 * Holds a single message string, set in the constructor and read through getMessage.
 */
package com.mivatia.utils;

/**
 * 买赠列表刷新
 */
public class PurchasePresentEvent {

    private String message;

    public PurchasePresentEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
