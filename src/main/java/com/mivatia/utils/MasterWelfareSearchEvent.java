/*
 * Carries one message string, given to the constructor and returned unchanged by getMessage.
 */
package com.mivatia.utils;

/**
 * 严选师福利搜索老师
 */
public class MasterWelfareSearchEvent {

    private String message;

    public MasterWelfareSearchEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
