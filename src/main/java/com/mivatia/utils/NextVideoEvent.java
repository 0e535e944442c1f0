/*
 * Carries one type string, set at construction and read through getType.
 */
package com.mivatia.utils;

/**
 * 视频播放完成，继续播放下一个
 */
public class NextVideoEvent {

    private String type;

    public NextVideoEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
