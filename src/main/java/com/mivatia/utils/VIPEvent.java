/*
 * Carries a single message string, fixed at construction and read through getMessage.
 */
package com.mivatia.utils;

/**
 * 购买 VIP 完成
 */
public class VIPEvent {

    private String message;

    public VIPEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
