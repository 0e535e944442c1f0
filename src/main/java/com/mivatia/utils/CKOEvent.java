/*
 * Carries one message string, set when constructed and read through getMessage.
 */
package com.mivatia.utils;

/**
 * CKO 续费/升级支付后刷新
 */
public class CKOEvent {

    private String message;

    public CKOEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
