/*
 * Wraps one message string, assigned once by the constructor and exposed read-only.
 */
package com.mivatia.utils;

/**
 * 机构商品刷新
 */
public class MechanismMessageEvent {

    private String message;

    public MechanismMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
