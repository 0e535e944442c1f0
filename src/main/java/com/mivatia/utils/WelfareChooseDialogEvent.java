/*
 * Carries a message string and an int index, both set once in the constructor and read through
 * getters.
 */
package com.mivatia.utils;

/**
 * 福利老师分类选中，position 为选中的分类下标
 */
public class WelfareChooseDialogEvent {

    private String message;
    private int position;

    public WelfareChooseDialogEvent(String message, int position) {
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
