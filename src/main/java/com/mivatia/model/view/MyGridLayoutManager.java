/*
 * A grid layout manager that reports no vertical scrolling, so a scrolling parent moves the list.
 */
package com.mivatia.model.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 不能自身竖向滚动的网格布局，列表随外层一起滚动
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        // With false here RecyclerView does not scroll the grid vertically itself.
        return false;
    }
}
