/*
 * Carries one message string, fixed at construction and exposed only through getMessage.
 */
package com.mivatia.utils;

/**
 * 个人主页刷新
 */
public class PersonalRefresheEvent {

    private String message;

    public PersonalRefresheEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
