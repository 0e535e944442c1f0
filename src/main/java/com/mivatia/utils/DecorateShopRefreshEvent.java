/*
 * Carries a type string, given once in the constructor and returned unchanged by getType.
 */
package com.mivatia.utils;

/**
 * 小店装修刷新：type 0 头条，1 老师，2 轮播图
 */
public class DecorateShopRefreshEvent {

    private String type;

    public DecorateShopRefreshEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
