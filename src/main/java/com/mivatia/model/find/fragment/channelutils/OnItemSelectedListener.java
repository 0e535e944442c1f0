package com.mivatia.model.find.fragment.channelutils;

import android.view.View;

/**
 * 轮播图切换到某一页
 */
public interface OnItemSelectedListener {
    /**
     * @param position 真实位置（0 到 页数-1）
     * @param view     这一页的视图
     */
    void selected(int position, View view);
}
