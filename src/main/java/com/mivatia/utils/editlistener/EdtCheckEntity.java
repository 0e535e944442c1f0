/*
 * Holds one static counter, shared by all its users, starting at zero.
 */
package com.mivatia.utils.editlistener;

/**
 * 已填写内容的输入框个数，全部填写后登录/提交按钮才可用
 */
public class EdtCheckEntity {
    public static int checkNum = 0;
}
