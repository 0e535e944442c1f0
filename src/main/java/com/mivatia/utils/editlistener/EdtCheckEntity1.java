package com.mivatia.utils.editlistener;

/**
 * 常用登录（账号密码）一组输入框的已填写个数，与 EdtCheckEntity 分开计数
 */
public class EdtCheckEntity1 {
    public static int checkNum = 0;
}
