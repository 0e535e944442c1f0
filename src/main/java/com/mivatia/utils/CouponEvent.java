/*
 * Carries one message string, set at construction and returned by getMessage.
 */
package com.mivatia.utils;

/**
 * 领取优惠券后刷新
 */
public class CouponEvent {

    private String message;

    public CouponEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
