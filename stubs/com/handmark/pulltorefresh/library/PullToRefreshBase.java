// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library), which no
// registry serves: written from this app's callers, holding only what they use.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a scrolling view. When the view is at its top and is pulled down (or at its bottom and is
 * pulled up) far enough, as the mode allows, releasing it shows the start (or end) indicator and
 * calls onPullDownToRefresh (or onPullUpToRefresh). The indicator stays until onRefreshComplete.
 * Views put inside this one in a layout go into the scrolling view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_NONE = 0;
    private static final int PULL_START = 1;
    private static final int PULL_END = 2;

    private T mRefreshableView;
    private FrameLayout mStartIndicator;
    private FrameLayout mEndIndicator;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private int mPulling = PULL_NONE;
    private float mInitialY;
    private int mTouchSlop;
    private int mRefreshDistance;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (64 * getResources().getDisplayMetrics().density);
        mStartIndicator = createIndicator(context);
        mEndIndicator = createIndicator(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addIndicatorsAndView(mStartIndicator, mRefreshableView, mEndIndicator);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Lays out the start indicator, the scrolling view and the end indicator, top to bottom.
     */
    protected void addIndicatorsAndView(View startIndicator, T refreshableView, View endIndicator) {
        addViewInternal(startIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addViewInternal(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addViewInternal(endIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds a view to this layout itself; addView puts views into the scrolling view instead.
     */
    protected final void addViewInternal(View child, LayoutParams params) {
        super.addView(child, -1, params);
    }

    private static FrameLayout createIndicator(Context context) {
        FrameLayout indicator = new FrameLayout(context);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(0, padding, 0, padding);
        text.setTextColor(0xFF999999);
        text.setVisibility(GONE);
        indicator.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return indicator;
    }

    private static void showIndicator(FrameLayout indicator, String text) {
        TextView textView = (TextView) indicator.getChildAt(0);
        textView.setText(text);
        textView.setVisibility(text != null ? VISIBLE : GONE);
    }

    /**
     * Ignores index and appends the child to the scrolling view, and the cast throws if that view
     * is not a ViewGroup. The library passes index on and throws UnsupportedOperationException for
     * a view that is not a ViewGroup.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, params);
    }

    protected T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /**
     * Hides the indicators at once. The library scrolls the header or footer back into place with
     * an animation.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        showIndicator(mStartIndicator, null);
        showIndicator(mEndIndicator, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mPulling = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                mPulling = pullDirection(event.getY() - mInitialY);
                return mPulling != PULL_NONE;
        }
        return false;
    }

    private int pullDirection(float dy) {
        if (dy > mTouchSlop && mMode.allowsStart() && !mRefreshableView.canScrollVertically(-1)) {
            return PULL_START;
        }
        if (dy < -mTouchSlop && mMode.allowsEnd() && !mRefreshableView.canScrollVertically(1)) {
            return PULL_END;
        }
        return PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        float dy = event.getY() - mInitialY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mPulling = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPulling == PULL_NONE) {
                    mPulling = pullDirection(dy);
                }
                if (mPulling == PULL_START) {
                    // Only the indicator text changes while pulling. The library also moves the
                    // header or footer with the finger.
                    showIndicator(mStartIndicator, dy > mRefreshDistance ? "释放立即刷新" : "下拉刷新");
                } else if (mPulling == PULL_END) {
                    showIndicator(mEndIndicator, -dy > mRefreshDistance ? "释放立即加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int pulling = mPulling;
                mPulling = PULL_NONE;
                boolean released = event.getActionMasked() == MotionEvent.ACTION_UP;
                if (released && pulling == PULL_START && dy > mRefreshDistance) {
                    // Refreshing starts here even when no listener is set, and the view then
                    // ignores touches until onRefreshComplete. The library starts a refresh only
                    // when a listener is set.
                    mRefreshing = true;
                    showIndicator(mStartIndicator, "正在刷新...");
                    if (mListener != null) {
                        mListener.onPullDownToRefresh(this);
                    }
                } else if (released && pulling == PULL_END && -dy > mRefreshDistance) {
                    mRefreshing = true;
                    showIndicator(mEndIndicator, "正在加载...");
                    if (mListener != null) {
                        mListener.onPullUpToRefresh(this);
                    }
                } else {
                    onRefreshComplete();
                }
                return true;
        }
        return false;
    }
}
