/*
 * Carries one type string, set at construction and read through getType.
 */
package com.mivatia.utils;

/**
 * 头条装修设置刷新，type 为头条类型
 */
public class DecorateHeadLinesRefreshEvent {

    private String type;

    public DecorateHeadLinesRefreshEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
