/*
 * Collects the views of one swipe menu's items in the order they are added. The context is kept so
 * callers can create those views. getMenuItems returns the live list, not a copy, so changes made
 * through it affect this menu.
 */
package com.mivatia.model.listview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表条目左滑后露出的菜单：SwipeMenuCreator 往里依次添加菜单项的 View
 */
public class SwipeMenu {
    private Context mContext;
    private List<View> mItems;

    public SwipeMenu(Context context) {
        mContext = context;
        mItems = new ArrayList<>();
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(View item) {
        mItems.add(item);
    }

    public List<View> getMenuItems() {
        return mItems;
    }
}
