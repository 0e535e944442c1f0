/*
 * Carries one message string, fixed at construction and read back through getMessage.
 */
package com.mivatia.utils;

/**
 * 视频支付完成
 */
public class XlzVideoPayEvent {

    private String message;

    public XlzVideoPayEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
