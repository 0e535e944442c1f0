/*
 * Holds one message string, set in the constructor and only read afterwards through getMessage.
 */
package com.mivatia.utils;

/**
 * 严选师福利老师选择
 */
public class MasterWelfareTeacherEvent {

    private String message;

    public MasterWelfareTeacherEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
