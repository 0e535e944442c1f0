/*
 * Carries a message string and an int index, both set by the constructor and returned unchanged by
 * the getters.
 */
package com.mivatia.utils;

/**
 * 小店分类选中，position 为选中的分类下标
 */
public class ShopClassificationEvent {

    private String message;
    private int position;

    public ShopClassificationEvent(String message, int position) {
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
