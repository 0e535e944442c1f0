/*
 * Event object holding a message and a category index, both set once in the constructor and read
 * through getters.
 */
package com.mivatia.utils;

/**
 * 商品管理分类选中后刷新，position 为选中的分类下标
 */
public class AddTeacherClassificationEvent {

    private String message;
    private int position;

    public AddTeacherClassificationEvent(String message, int position) {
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
