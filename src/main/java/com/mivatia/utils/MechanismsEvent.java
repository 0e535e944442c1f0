/*
 * Carries one message string, fixed when the event is created and read through getMessage.
 */
package com.mivatia.utils;

/**
 * 购买机构支付完成
 */
public class MechanismsEvent {

    private String message;

    public MechanismsEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
