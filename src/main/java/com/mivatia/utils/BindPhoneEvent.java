/*
 * Holds a mobile number and a verification code, both set in the constructor and exposed only
 * through getters.
 */
package com.mivatia.utils;

/**
 * 第三方登录绑定手机号：手机号与验证码
 */
public class BindPhoneEvent {

    private String mobile;
    private String code;

    public BindPhoneEvent(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCode() {
        return code;
    }
}
