/*
 * A ScrollView that passes its new vertical offset to one optional listener each time the scroll
 * position changes. Setting a listener replaces the previous one, and null stops the callbacks.
 */
package com.mivatia.model.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class VideoScrollView extends ScrollView {
    private OnScrollListener mOnScrollListener;
    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public VideoScrollView(Context context) {
        super(context);
    }

    public VideoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only `t`, the new top offset in pixels, is reported. Horizontal and old offsets are
        // dropped.
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(t);
        }
    }

    public void setOnScrollListener(OnScrollListener mOnScrollListener) {
        this.mOnScrollListener = mOnScrollListener;
    }
}
