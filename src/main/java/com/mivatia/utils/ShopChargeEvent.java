/*
 * Holds one message string, assigned in the constructor and read through getMessage.
 */
package com.mivatia.utils;

/**
 * 开店支付完成
 */
public class ShopChargeEvent {

    private String message;

    public ShopChargeEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
