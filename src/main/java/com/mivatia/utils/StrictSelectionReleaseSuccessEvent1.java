/*
 * Same shape as StrictSelectionReleaseSuccessEvent but a separate class, so subscribers can tell
 * the two apart by type.
 */
package com.mivatia.utils;

/**
 * 严选课发布成功页返回，刷新列表
 */
public class StrictSelectionReleaseSuccessEvent1 {

    private String message;

    public StrictSelectionReleaseSuccessEvent1(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
