package com.mivatia.model.view.multipicture.interfaces;

import android.widget.ImageView;

import java.util.List;

/**
 * 九宫格图片点击
 */
public interface OnItemPictureClickListener {
    /**
     * @param itemPosition  九宫格所在的条目位置（setItemPosition设置的值）
     * @param imagePosition 点击的是第几张图片
     * @param url           点击的图片地址
     * @param urlList       全部图片地址（ArrayList）
     * @param imageView     点击的图片控件，其transitionName为 itemPosition + "_" + imagePosition
     */
    void onItemPictureClick(int itemPosition, int imagePosition, String url, List<String> urlList, ImageView imageView);
}
