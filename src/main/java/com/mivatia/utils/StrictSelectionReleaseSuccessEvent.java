/*
 * Carries one message string, assigned once by the constructor and read back through getMessage.
 */
package com.mivatia.utils;

/**
 * 严选课发布成功，刷新列表
 */
public class StrictSelectionReleaseSuccessEvent {

    private String message;

    public StrictSelectionReleaseSuccessEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
