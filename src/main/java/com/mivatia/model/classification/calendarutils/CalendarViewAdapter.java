/*
 * Feeds a ViewPager from a fixed array of cards, reusing them in turn over an almost endless page
 * count. The pager position picks the card, while the month on it is set by the cards themselves.
 */
package com.mivatia.model.classification.calendarutils;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 日历翻页的适配器：几张卡片循环使用，第position页显示第 position % 卡片数 张
 */
public class CalendarViewAdapter<V extends View> extends PagerAdapter {
    private V[] views;

    public CalendarViewAdapter(V[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With three cards, position 5 shows card 2; the array must hold at least one card.
        V view = views[position % views.length];
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 卡片会被后面的页再次使用，由instantiateItem移动，这里不移除
    }

    public V[] getAllItems() {
        return views;
    }
}
