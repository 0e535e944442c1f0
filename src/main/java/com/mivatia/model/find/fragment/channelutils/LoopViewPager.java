/*
 * Wraps a list of page views in an adapter whose count is Integer.MAX_VALUE when there are two or
 * more pages, maps each position to a page by modulo, and starts near the middle so both
 * directions can be swiped. Auto-change is a Handler runnable that steps one page and reposts
 * itself every interval. A touch pauses it; releasing, attaching or changing a setting restarts
 * the countdown. Selections reach the listener as the real page index.
 */
package com.mivatia.model.find.fragment.channelutils;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * 无限循环的轮播图：setViewList设置每一页，可自动按间隔切换（按住时暂停）；
 * getItem返回当前的真实位置
 */
public class LoopViewPager extends ViewPager {
    private List<View> mViewList = new ArrayList<>();
    private boolean mAutoChange = false;
    /**
     * Interval in milliseconds, 4000 unless set; a new setting restarts the countdown at once.
     */
    private long mAutoChangeTime = 4000;
    private boolean mTouching = false;
    private OnItemSelectedListener mOnItemSelectedListener;
    private final Handler mHandler = new Handler();

    private final Runnable mAutoChangeRunnable = new Runnable() {
        @Override
        public void run() {
            // When a touch is in progress, or there is only one page, it skips the step but still
            // reposts, so the cycle resumes without a new call.
            if (mAutoChange && !mTouching && mViewList.size() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            startAutoChange();
        }
    };

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mOnItemSelectedListener != null && mViewList.size() > 0) {
                    int item = position % mViewList.size();
                    mOnItemSelectedListener.selected(item, mViewList.get(item));
                }
            }
        });
    }

    /**
     * 设置轮播的每一页，并回到第一页
     */
    public void setViewList(List<View> viewList) {
        // Copies the list, so later changes to the caller's list do not reach the pager.
        mViewList = new ArrayList<>(viewList);
        setAdapter(new LoopPagerAdapter(mViewList));
        if (mViewList.size() > 1) {
            // 从中间开始，左右都可以一直滑
            int middle = Integer.MAX_VALUE / 2;
            // Rounds the middle down to a multiple of the page count so the start shows page 0:
            // with 4 pages, 1073741823 % 4 = 3 and the start is 1073741820.
            setCurrentItem(middle - middle % mViewList.size(), false);
        }
    }

    /**
     * 是否自动切换
     */
    public void setAutoChange(boolean autoChange) {
        this.mAutoChange = autoChange;
        startAutoChange();
    }

    /**
     * 自动切换的间隔，毫秒
     */
    public void setAutoChangeTime(long autoChangeTime) {
        this.mAutoChangeTime = autoChangeTime;
        startAutoChange();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * 当前页的真实位置
     */
    public int getItem() {
        // An empty list reports 0 rather than taking a remainder by zero.
        if (mViewList.size() == 0) {
            return 0;
        }
        return getCurrentItem() % mViewList.size();
    }

    private void startAutoChange() {
        // Removing any pending post first keeps only one queued, so repeated calls never stack up
        // faster steps.
        mHandler.removeCallbacks(mAutoChangeRunnable);
        if (mAutoChange) {
            mHandler.postDelayed(mAutoChangeRunnable, mAutoChangeTime);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                // Restarting on release gives a full interval after the user lets go.
                startAutoChange();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoChange();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the reposting loop, so no step runs while the pager is detached.
        mHandler.removeCallbacks(mAutoChangeRunnable);
        super.onDetachedFromWindow();
    }

    private class LoopPagerAdapter extends PagerAdapter {
        private final List<View> views;

        LoopPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            if (views.size() > 1) {
                return Integer.MAX_VALUE;
            }
            // With one page the count is 1, so the page cannot be swiped; with none the count is
            // 0.
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position % views.size());
            // 页数少时同一个视图会被相邻的位置复用，先从原来的位置移走
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int size = views.size();
            int item = position % size;
            int current = getCurrentItem();
            // 页数少时同一个视图还被当前页或相邻页使用，这时不移除
            if (item == (current - 1 + size) % size || item == current % size || item == (current + 1) % size) {
                return;
            }
            container.removeView((View) object);
        }
    }
}
