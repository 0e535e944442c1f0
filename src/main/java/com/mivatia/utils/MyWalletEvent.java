/*
 * Holds one message string, set in the constructor and read through getMessage.
 */
package com.mivatia.utils;

/**
 * 钱包刷新
 */
public class MyWalletEvent {

    private String message;

    public MyWalletEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
