/*
 * Holds a single message string, set in the constructor and read through getMessage.
 */
package com.mivatia.utils;

/**
 * 严选师信息刷新
 */
public class StrictSelectionMasterEvent {

    private String message;

    public StrictSelectionMasterEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
