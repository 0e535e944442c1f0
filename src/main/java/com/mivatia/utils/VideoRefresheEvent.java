/*
 * Wraps one message string, set in the constructor and read through getMessage.
 */
package com.mivatia.utils;

/**
 * 视频详情刷新
 */
public class VideoRefresheEvent {

    private String message;

    public VideoRefresheEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
