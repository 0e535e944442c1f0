/*
 * Holds the listener, a color switch and a context used only for the color lookup.
 * super.updateDrawState runs first to apply the default link style, so the isColor branch can then
 * override its color and underline.
 */
package com.mivatia.model.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mivatia.R;

/**
 * 可点击的文字片段（协议链接等），点击交给传入的监听。
 * isColor 为 true 时文字用主题蓝色且不加下划线，否则按系统链接样式显示。
 */
public class Clickable extends ClickableSpan {
    private final View.OnClickListener mListener;
    private boolean isColor;
    private Context mContext;

    public Clickable(View.OnClickListener listener, boolean isColor, Context context) {
        this.mListener = listener;
        this.isColor = isColor;
        this.mContext = context;
    }

    @Override
    public void onClick(View widget) {
        // The listener is called without a null check, so it must be non-null.
        mListener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (isColor) {
            // The color is read from resources on each redraw, through the context passed in.
            ds.setColor(mContext.getResources().getColor(R.color.blue576A9A));
            ds.setUnderlineText(false);
        }
    }
}
