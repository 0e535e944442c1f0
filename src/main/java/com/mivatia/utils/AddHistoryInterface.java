/*
 * Callback with one method that receives a video id string.
 */
package com.mivatia.utils;

/**
 * 点击视频时记录浏览历史并跳转播放
 */
public interface AddHistoryInterface {
    void addHistory(String vid);
}
