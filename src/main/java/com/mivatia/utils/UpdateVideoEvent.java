/*
 * Holds one message string, set by the constructor and read through getMessage.
 */
package com.mivatia.utils;

/**
 * 切换视频，message 为视频 id
 */
public class UpdateVideoEvent {

    private String message;

    public UpdateVideoEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
