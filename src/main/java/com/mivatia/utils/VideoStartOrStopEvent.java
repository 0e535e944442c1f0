/*
 * Carries one int code, set by the sender at construction and read through getType.
 */
package com.mivatia.utils;

/**
 * 视频开始或暂停
 */
public class VideoStartOrStopEvent {

    private int type;

    public VideoStartOrStopEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
