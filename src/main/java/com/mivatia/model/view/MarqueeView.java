/*
 * A vertical notice ticker built on ViewFlipper: each string becomes a single-line TextView, and
 * the flipper moves through them on a fixed interval with an upward slide. startWithList replaces
 * any earlier items and restarts flipping, and the click listener is read when a tap happens, so
 * it can be set before or after the list.
 */
package com.mivatia.model.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 竖向滚动的公告栏（头条）：每条文字停留 3 秒后向上翻到下一条，点击回调当前条目
 */
public class MarqueeView extends ViewFlipper {
    /**
     * Flip interval and slide length, both in milliseconds.
     */
    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        super(context);
        init();
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFlipInterval(INTERVAL);
        // Incoming view moves from one full own height below to its resting place.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        // Outgoing view moves from its resting place to one full height above, so the two slide up
        // together.
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * 用文字列表重建条目并开始滚动，只有一条时不滚动
     */
    public void startWithList(List<String> notices) {
        // Flipping is stopped before the children are removed so a timed flip does not run over a
        // half-built list.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            // Each click handler keeps the index of its own notice; index 0 is the first string.
            final int position = i;
            final TextView textView = new TextView(getContext());
            textView.setText(notices.get(i));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(14);
            textView.setTextColor(0xFF333333);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            // The listener field is read at tap time, so a listener set later still gets the
            // clicks, and with none set taps do nothing.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, textView);
                    }
                }
            });
            addView(textView);
        }
        // With one notice there is nothing to flip to, and an empty list leaves the flipper blank
        // and stopped.
        if (notices.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
