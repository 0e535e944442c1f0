/*
 * Carries one message string, fixed at construction and read back through getMessage.
 */
package com.mivatia.utils;

/**
 * 银行卡列表刷新
 */
public class BankCardEvent {

    private String message;

    public BankCardEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
