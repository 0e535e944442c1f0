/*
 * Carries a message string together with an int index; both are fixed in the constructor and read
 * back unchanged.
 */
package com.mivatia.utils;

/**
 * 首页订阅分类选中，position 为选中的分类下标
 */
public class RecommendClassificationEvent {

    private String message;
    private int position;

    public RecommendClassificationEvent(String message, int position) {
        this.message = message;
        this.position = position;
    }

    public String getMessage() {
        return message;
    }

    public int getPosition() {
        return position;
    }
}
