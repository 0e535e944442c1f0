/*
 * A CheckBox drawn as an on/off switch: green track with the thumb on the right when checked, grey
 * with it on the left otherwise. CheckBox still handles the click and the checked state; this
 * class only sets its size and draws it. Its own button drawable and background are removed, and
 * onDraw does not call super, so any text set on it is not drawn.
 */
package com.mivatia.model.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关按钮：选中时绿色底、圆钮在右，未选中时灰色底、圆钮在左；点击切换选中状态
 */
public class UISwitchButton extends CheckBox {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();
    private int mDefaultWidth;
    /**
     * Preferred size of 50 by 30dp, rounded to pixels.
     */
    private int mDefaultHeight;

    public UISwitchButton(Context context) {
        super(context);
        init();
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UISwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mDefaultWidth = (int) (50 * density + 0.5f);
        mDefaultHeight = (int) (30 * density + 0.5f);
        // 不用 CheckBox 自带的勾选框和背景
        setButtonDrawable((Drawable) null);
        setBackground(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize gives the default size unless the parent sets an exact size or a smaller
        // limit.
        setMeasuredDimension(resolveSize(mDefaultWidth, widthMeasureSpec), resolveSize(mDefaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Track ends are half the height; at 90px height the radius is 45.
        float radius = height / 2;
        mPaint.setStyle(Paint.Style.FILL);
        // The track color comes from isChecked on every draw.
        mPaint.setColor(isChecked() ? 0xFF4CD964 : 0xFFE5E5E5);
        mRect.set(0, 0, width, height);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // The thumb keeps a gap of one fifteenth of the height: 90px gives a 6px gap and a 39px
        // thumb radius.
        float margin = height / 15;
        float thumbRadius = radius - margin;
        // The thumb center sits one track radius in from the chosen end, so it lines up with the
        // rounded end.
        float cx = isChecked() ? width - radius : radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, thumbRadius, mPaint);
    }
}
