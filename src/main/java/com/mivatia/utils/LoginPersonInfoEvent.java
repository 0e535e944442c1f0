/*
 * Carries a message and an int type, both set at construction and read back through getters.
 */
package com.mivatia.utils;

/**
 * 退出登录后回到首页
 */
public class LoginPersonInfoEvent {

    private String message;
    private int type;

    public LoginPersonInfoEvent(String message, int type) {
        this.message = message;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }
}
