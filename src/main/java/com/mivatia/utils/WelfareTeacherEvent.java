/*
 * Carries a single message string, fixed by the constructor and read through getMessage.
 */
package com.mivatia.utils;

/**
 * 福利老师选择
 */
public class WelfareTeacherEvent {

    private String message;

    public WelfareTeacherEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
