/*
 * Holds a single message string, assigned once by the constructor and read through getMessage.
 */
package com.mivatia.utils;

/**
 * 机构会员权益刷新
 */
public class MemberBenefitsEvent {

    private String message;

    public MemberBenefitsEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
