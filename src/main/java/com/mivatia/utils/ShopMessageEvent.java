/*
 * Wraps a single message string, fixed at construction and read through getMessage.
 */
package com.mivatia.utils;

/**
 * 小店商品刷新
 */
public class ShopMessageEvent {

    private String message;

    public ShopMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
