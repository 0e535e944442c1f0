/*
 * Carries one message string, set at construction and exposed only through getMessage.
 */
package com.mivatia.utils;

/**
 * 小店/账号信息刷新
 */
public class MessageEvent {

    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
