// Stand-in for the JPTabBar library (com.jpeng.jptabbar), which no registry serves: written from
// this app's callers, holding only what they use.
package com.jpeng.jptabbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bottom bar of tabs, each an icon over a title. setTitles, setNormalIcons and setSelectedIcons
 * describe the tabs and generate() builds them, with the first tab selected. Tapping a tab, or
 * setSelectTab, selects it: the tab shows its selected icon and colour and the tab listener hears
 * onTabSelect. Each tab has a badge dot, hidden by hideBadge.
 */
public class JPTabBar extends LinearLayout {

    private static final int NORMAL_COLOR = 0xFF999999;
    private static final int SELECTED_COLOR = 0xFFFF7A2E;

    private int[] mTitles = new int[0];
    private int[] mNormalIcons = new int[0];
    private int[] mSelectedIcons = new int[0];
    private ImageView[] mIconViews = new ImageView[0];
    private TextView[] mTitleViews = new TextView[0];
    private View[] mBadgeViews = new View[0];
    private OnTabSelectListener mTabListener;
    private BadgeDismissListener mDismissListener;

    public JPTabBar(Context context) {
        this(context, null);
    }

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public JPTabBar setTitles(int... titles) {
        mTitles = titles;
        return this;
    }

    public JPTabBar setNormalIcons(int... icons) {
        mNormalIcons = icons;
        return this;
    }

    public JPTabBar setSelectedIcons(int... icons) {
        mSelectedIcons = icons;
        return this;
    }

    /**
     * Builds one tab per title and selects the first one.
     */
    public void generate() {
        removeAllViews();
        int count = mTitles.length;
        mIconViews = new ImageView[count];
        mTitleViews = new TextView[count];
        mBadgeViews = new View[count];
        for (int i = 0; i < count; i++) {
            final int index = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            int padding = dp(4);
            tab.setPadding(0, padding, 0, padding);

            FrameLayout iconFrame = new FrameLayout(getContext());
            mIconViews[i] = new ImageView(getContext());
            iconFrame.addView(mIconViews[i], new FrameLayout.LayoutParams(dp(24), dp(24)));
            View badge = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            badge.setBackground(dot);
            badge.setVisibility(GONE);
            iconFrame.addView(badge, new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.RIGHT));
            mBadgeViews[i] = badge;
            tab.addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            mTitleViews[i] = new TextView(getContext());
            mTitleViews[i].setText(mTitles[i]);
            mTitleViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tab.addView(mTitleViews[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectTab(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        showSelected(0);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private void showSelected(int index) {
        for (int i = 0; i < mTitleViews.length; i++) {
            boolean selected = i == index;
            int[] icons = selected ? mSelectedIcons : mNormalIcons;
            if (i < icons.length) {
                mIconViews[i].setImageResource(icons[i]);
            }
            mTitleViews[i].setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    /**
     * Selects the tab and tells the tab listener.
     */
    public void setSelectTab(int index) {
        showSelected(index);
        if (mTabListener != null) {
            mTabListener.onTabSelect(index);
        }
    }

    public void setTabListener(OnTabSelectListener listener) {
        mTabListener = listener;
    }

    public void setDismissListener(BadgeDismissListener listener) {
        mDismissListener = listener;
    }

    /**
     * Hides the tab's badge; the dismiss listener hears of it if the badge was showing.
     */
    public void hideBadge(int index) {
        if (mBadgeViews[index].getVisibility() == VISIBLE) {
            mBadgeViews[index].setVisibility(GONE);
            if (mDismissListener != null) {
                mDismissListener.onDismiss(index);
            }
        }
    }
}
