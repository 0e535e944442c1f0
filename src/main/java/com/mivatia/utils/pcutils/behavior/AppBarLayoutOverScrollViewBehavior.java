package com.mivatia.utils.pcutils.behavior;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * AppBarLayout拖拽回弹: when the bar is fully expanded and the content below is pulled further
 * down, the bar stretches with the finger (at half its speed, at most MAX_STRETCH_RATE of its
 * height) and its first child, the header, is scaled from its top edge to fill it. Pushing back up
 * shrinks the stretch first; letting go springs it back over RECOVER_DURATION ms. Flings never
 * stretch. Declared on the AppBarLayout with app:layout_behavior.
 */
public class AppBarLayoutOverScrollViewBehavior extends AppBarLayout.Behavior {

    // 手指移动距离与拉伸距离之比
    private static final float DAMPING = 0.5f;
    // 最大拉伸为原高度的比例
    private static final float MAX_STRETCH_RATE = 0.3f;
    private static final long RECOVER_DURATION = 200;

    private View mTargetView;
    private int mParentHeight;
    private int mTargetViewHeight;
    // 当前拉伸距离（px），0 表示未拉伸
    private float mStretch;
    private ValueAnimator mRecoverAnimator;

    public AppBarLayoutOverScrollViewBehavior() {
    }

    public AppBarLayoutOverScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, abl, layoutDirection);
        // Sizes are taken from unstretched layouts only, so a relayout during a pull does not
        // record the stretched height as the normal one.
        if (mStretch == 0) {
            mTargetView = abl.getChildAt(0);
            mParentHeight = abl.getHeight();
            mTargetViewHeight = mTargetView.getHeight();
        }
        return handled;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild,
                                       View target, int nestedScrollAxes, int type) {
        // A new touch during the spring-back stops it and continues from the current stretch.
        if (mRecoverAnimator != null && mRecoverAnimator.isRunning()) {
            mRecoverAnimator.cancel();
        }
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                  int dx, int dy, int[] consumed, int type) {
        // Scrolling up while stretched takes back the stretch before anything scrolls.
        if (mStretch > 0 && dy > 0 && type == ViewCompat.TYPE_TOUCH) {
            float before = mStretch;
            setStretch(child, mStretch - dy * DAMPING);
            consumed[1] = (int) ((before - mStretch) / DAMPING);
            return;
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Offset 0 means fully expanded; what the content could not scroll down then stretches.
        if (dyUnconsumed < 0 && getTopAndBottomOffset() == 0 && type == ViewCompat.TYPE_TOUCH) {
            setStretch(child, mStretch - dyUnconsumed * DAMPING);
            return;
        }
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        if (mStretch > 0) {
            recover(abl);
        }
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
    }

    /**
     * Clamps the stretch to 0..MAX_STRETCH_RATE of the bar height, grows the bar's bottom by it
     * (the content below follows through its ScrollingViewBehavior) and scales the header so it
     * covers the grown bar.
     */
    private void setStretch(AppBarLayout abl, float stretch) {
        mStretch = Math.max(0, Math.min(stretch, mParentHeight * MAX_STRETCH_RATE));
        float scale = (mTargetViewHeight + mStretch) / mTargetViewHeight;
        mTargetView.setPivotX(mTargetView.getWidth() / 2f);
        mTargetView.setPivotY(0);
        mTargetView.setScaleX(scale);
        mTargetView.setScaleY(scale);
        abl.setBottom((int) (abl.getTop() + mParentHeight + mStretch));
    }

    /**
     * 回弹：拉伸距离动画回到 0
     */
    private void recover(final AppBarLayout abl) {
        mRecoverAnimator = ValueAnimator.ofFloat(mStretch, 0).setDuration(RECOVER_DURATION);
        mRecoverAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setStretch(abl, (float) animation.getAnimatedValue());
            }
        });
        mRecoverAnimator.start();
    }
}
