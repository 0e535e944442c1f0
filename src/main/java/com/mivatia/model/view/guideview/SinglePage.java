package com.mivatia.model.view.guideview;

/**
 * 引导页的一页
 */
public class SinglePage {
    // 这一页的背景图片资源
    public int mBackground;
}
