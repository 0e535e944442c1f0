/*
 * A guide screen base that shows a full-screen ViewPager of background images supplied by a
 * subclass, with optional page dots along the bottom. Subclasses provide the pages, the dot
 * switch, the pager id and the exit action. onCreate calls buildGuideContent first, because the
 * adapter and the dots both read that list. Only a tap on the last page calls entryApp.
 */
package com.mivatia.model.view.guideview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

/**
 * 引导页基类：子类给出页面(buildGuideContent)、是否画页码圆点(drawDot)和ViewPager的id(getPagerId)；
 * 点击最后一页时调用entryApp()
 */
public abstract class AbsGuideActivity extends Activity {
    private List<SinglePage> mGuideContent;
    private ViewPager mViewPager;
    private DotView mDotView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the adapter is set and before any dot drawing, since both read
        // mGuideContent.
        mGuideContent = buildGuideContent();

        FrameLayout root = new FrameLayout(this);
        mViewPager = new ViewPager(this);
        // The pager takes its view id from the subclass.
        mViewPager.setId(getPagerId());
        root.addView(mViewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // When drawDot returns false, mDotView stays null, and the page listener checks for that.
        if (drawDot()) {
            mDotView = new DotView(this);
            int height = (int) (40 * getResources().getDisplayMetrics().density);
            root.addView(mDotView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        }
        setContentView(root);

        mViewPager.setAdapter(new GuidePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (mDotView != null) {
                    // The dots only redraw when invalidated, so each page change triggers a redraw
                    // to move the white dot.
                    mDotView.invalidate();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 引导页的全部页面
     */
    public abstract List<SinglePage> buildGuideContent();

    /**
     * 是否在底部画页码圆点
     */
    public abstract boolean drawDot();

    /**
     * ViewPager使用的id
     */
    public abstract int getPagerId();

    /**
     * 引导结束，进入应用
     */
    public abstract void entryApp();

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count is the guide list size, so an empty list shows no pages.
            return mGuideContent.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(AbsGuideActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(mGuideContent.get(position).mBackground);
            // Only the final page gets a click listener; taps on earlier pages do nothing.
            if (position == mGuideContent.size() - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        entryApp();
                    }
                });
            }
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The ImageView returned by instantiateItem is the object here, so it can be removed
            // directly.
            container.removeView((View) object);
        }
    }

    /**
     * 页码圆点，当前页为白色
     */
    private class DotView extends View {
        private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public DotView(android.content.Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = mGuideContent.size();
            if (count == 0) {
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            float radius = 4 * density;
            float gap = 12 * density;
            // Centres count dots spaced gap apart. With three dots, startX is width/2 - gap,
            // giving dots at width/2 - gap, width/2 and width/2 + gap.
            float startX = getWidth() / 2f - (count - 1) * gap / 2f;
            float y = getHeight() / 2f;
            for (int i = 0; i < count; i++) {
                // The pager's current item picks the fully white dot; the others are drawn
                // half-transparent.
                mPaint.setColor(i == mViewPager.getCurrentItem() ? Color.WHITE : 0x80FFFFFF);
                canvas.drawCircle(startX + i * gap, y, radius, mPaint);
            }
        }
    }
}
