/*
 * Carries an int type and a message string, both set once in the constructor and read through
 * getters.
 */
package com.mivatia.utils;

/**
 * 实名认证完成
 */
public class CertificationEvent {

    private int type;
    private String message;

    public CertificationEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
