/*
 * An input field draws a round clear icon at its right end and empties the text when a tap ends on
 * it. A text watcher and the focus callback both call setDrawable, which asks showsDel whether the
 * icon should be attached; subclasses change only that rule. onTouchEvent acts only while that
 * icon is the right compound drawable, so hit testing always matches what is on screen. The left,
 * top and bottom compound drawables set by the caller are kept each time.
 */
package com.mivatia.model.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除按钮，点击清空内容
 */
public class EditTextWithDel extends EditText {
    /**
     * One instance is reused; onTouchEvent compares it by identity against the current right
     * drawable.
     */
    private Drawable mDelDrawable;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 18dp rounded to whole pixels; at density 3 this is 54.5, cut to 54px.
        int size = (int) (18 * getResources().getDisplayMetrics().density + 0.5f);
        mDelDrawable = new DelDrawable();
        // setCompoundDrawables does not set bounds itself, so the icon needs them here or it has
        // no size.
        mDelDrawable.setBounds(0, 0, size, size);
        // The listener is added after the super constructor, so text set during inflation does not
        // reach it; the setDrawable call below sets the starting state instead.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDrawable();
            }
        });
        setDrawable();
    }

    // 何时显示清除按钮
    protected boolean showsDel() {
        // Default rule: the icon needs both focus and at least one character.
        return isFocused() && length() > 0;
    }

    // 设置清除按钮
    private void setDrawable() {
        // Index 0 to 3 are left, top, right, bottom; only slot 2 is replaced.
        Drawable[] drawables = getCompoundDrawables();
        if (showsDel()) {
            setCompoundDrawables(drawables[0], drawables[1], mDelDrawable, drawables[3]);
        } else {
            setCompoundDrawables(drawables[0], drawables[1], null, drawables[3]);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Gaining or losing focus changes showsDel, so the icon is refreshed here as well.
        setDrawable();
    }

    // 点击清除按钮所在区域时清空内容
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lifting counts as a tap, and only while the icon is actually shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mDelDrawable) {
            int x = (int) event.getX();
            int right = getWidth() - getPaddingRight();
            // The hit zone runs from the icon's left edge, less the drawable padding, to the
            // view's right edge, taking in the right padding. With width 300, paddingRight 20, a
            // 54px icon and zero drawable padding, x from 226 to 300 clears.
            if (x >= right - mDelDrawable.getBounds().width() - getCompoundDrawablePadding() && x <= getWidth()) {
                // Clearing fires the text watcher, which detaches the icon because length is now
                // zero.
                setText("");
            }
        }
        // The event still goes to EditText, so normal cursor and focus handling go on after a
        // clear.
        return super.onTouchEvent(event);
    }

    /**
     * 灰色圆底白色叉的清除图标
     */
    static class DelDrawable extends Drawable {
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            // Radius is half the shorter side; the 54px bounds give r = 27.
            float r = Math.min(b.width(), b.height()) / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFBBBBBB);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            // Stroke and arm length scale with the radius: r = 27 gives a 5.4px stroke and arms
            // reaching 10.8px from the center in each direction.
            paint.setStrokeWidth(r / 5f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            float d = r * 0.4f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
            canvas.drawLine(cx + d, cy - d, cx - d, cy + d, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
