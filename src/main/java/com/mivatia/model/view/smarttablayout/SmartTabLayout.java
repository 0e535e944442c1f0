/*
 * Tab bar for a ViewPager: one TextView per adapter title sits inside a TabStrip, which is the
 * scroll view's only child. setViewPager attaches an inner page listener. onPageScrolled slides
 * the indicator and scroll position by the swipe fraction, and onPageSelected recolours the tabs
 * and snaps the indicator. Tabs are built only in setViewPager, so the pager needs its adapter
 * first, and a later change to the adapter's titles shows only after setViewPager is called again.
 */
package com.mivatia.model.view.smarttablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏：标签取自适配器的getPageTitle，点击标签切换页面，选中标签下画指示条并随滑动移动；
 * 标签放不下时可横向滚动
 */
public class SmartTabLayout extends HorizontalScrollView {
    private static final int SELECTED_COLOR = 0xFFFF7A2E;
    private static final int DEFAULT_COLOR = 0xFF666666;

    /**
     * Holds all tab views; everything that reads or draws tabs goes through its children.
     */
    private TabStrip mTabStrip;
    private ViewPager mViewPager;
    /**
     * Kept so the listener can be taken off the previous pager when a new one is bound.
     */
    private InternalViewPagerListener mPageChangeListener;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to at least the visible width, so the weighted tabs can
        // share spare space when they all fit.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 绑定ViewPager，需先给ViewPager设置好适配器
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first; with a null pager or no adapter the bar stays empty.
        mTabStrip.removeAllViews();
        // Detaches from the old pager so its swipes no longer move this bar.
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        if (viewPager != null && viewPager.getAdapter() != null) {
            mPageChangeListener = new InternalViewPagerListener();
            viewPager.addOnPageChangeListener(mPageChangeListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        // The 16 dp side padding converted to pixels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabView = new TextView(getContext());
            tabView.setText(adapter.getPageTitle(i));
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabView.setPadding(padding, 0, padding, 0);
            tabView.setSingleLine(true);
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only switches the page; onPageSelected in the listener then updates the
                    // colours and indicator.
                    mViewPager.setCurrentItem(position);
                }
            });
            // WRAP_CONTENT with weight 1 keeps each tab's natural width and splits any leftover
            // width equally.
            mTabStrip.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Sets the indicator and colours for the current page, since no page event fires at bind
        // time.
        mTabStrip.onViewPagerPageChanged(mViewPager.getCurrentItem(), 0f);
        setSelectedTab(mViewPager.getCurrentItem());
    }

    private void setSelectedTab(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tab = mTabStrip.getChildAt(i);
            // Selected state is set as well as the colour.
            tab.setSelected(i == position);
            ((TextView) tab).setTextColor(i == position ? SELECTED_COLOR : DEFAULT_COLOR);
        }
    }

    private void scrollToTab(int tabIndex, float positionOffset) {
        final int tabStripChildCount = mTabStrip.getChildCount();
        // Out-of-range indices, such as a scroll event with no tabs built, are ignored.
        if (tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedTab = mTabStrip.getChildAt(tabIndex);
        // Follows the swipe: at offset 0.5 the target moves by half the current tab's width.
        int x = selectedTab.getLeft() + (int) (positionOffset * selectedTab.getWidth());
        // 选中的标签尽量居中
        x -= (getWidth() - selectedTab.getWidth()) / 2;
        scrollTo(x, 0);
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            setSelectedTab(position);
            // Guards against a position with no tab before the indicator is moved.
            if (mTabStrip.getChildCount() > position) {
                // Offset 0 snaps the indicator fully onto the selected tab.
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
        }
    }

    /**
     * 放标签的横向布局，底部画选中指示条
     */
    private static class TabStrip extends LinearLayout {
        /**
         * Indicator bar drawn in the same colour as the selected text.
         */
        private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mIndicatorThickness;
        private int mSelectedPosition;
        private float mSelectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this line the indicator would not be
            // painted.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            mIndicatorPaint.setColor(SELECTED_COLOR);
            mIndicatorThickness = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        }

        /**
         * Stores the page and fraction that onDraw reads, then schedules a redraw.
         */
        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int childCount = getChildCount();
            if (childCount == 0 || mSelectedPosition >= childCount) {
                return;
            }
            View selectedTab = getChildAt(mSelectedPosition);
            float left = selectedTab.getLeft();
            float right = selectedTab.getRight();
            // Blends toward the next tab while swiping. For example, at offset 0.25 with left 0
            // and the next tab's left at 200, the bar's left is 50.
            if (mSelectionOffset > 0f && mSelectedPosition < childCount - 1) {
                View nextTab = getChildAt(mSelectedPosition + 1);
                left = mSelectionOffset * nextTab.getLeft() + (1f - mSelectionOffset) * left;
                right = mSelectionOffset * nextTab.getRight() + (1f - mSelectionOffset) * right;
            }
            int height = getHeight();
            // A bar mIndicatorThickness high along the strip's bottom edge.
            canvas.drawRect(left, height - mIndicatorThickness, right, height, mIndicatorPaint);
        }
    }
}
