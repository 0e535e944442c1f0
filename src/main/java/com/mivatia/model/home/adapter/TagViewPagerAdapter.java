/*
 * Pages through a fixed list of ready-made views. instantiateItem adds the view for a position to
 * the pager and returns that same view as the page key, so isViewFromObject can match by identity.
 * destroyItem removes that view again, and the list size sets the page count.
 */
package com.mivatia.model.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class TagViewPagerAdapter extends PagerAdapter {
    private ArrayList<View> viewList;
    public TagViewPagerAdapter(ArrayList<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(viewList.get(position));
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(viewList.get(position),0);
        return viewList.get(position);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object ;
    }
}
