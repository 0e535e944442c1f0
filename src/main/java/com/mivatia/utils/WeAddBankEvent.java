/*
 * Holds a single message string, assigned by the constructor and read through getMessage.
 */
package com.mivatia.utils;

/**
 * 添加银行卡完成，message 为类型
 */
public class WeAddBankEvent {

    private String message;

    public WeAddBankEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
