package com.mivatia.model.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 搜索框：有内容时末尾（不论是否获得焦点）显示清除按钮，点击清空内容
 */
public class EditTextWithBackDel extends EditText {
    private Drawable mDelDrawable;

    public EditTextWithBackDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithBackDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithBackDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int size = (int) (18 * getResources().getDisplayMetrics().density + 0.5f);
        mDelDrawable = new EditTextWithDel.DelDrawable();
        mDelDrawable.setBounds(0, 0, size, size);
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

    private void setDrawable() {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? mDelDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mDelDrawable) {
            int x = (int) event.getX();
            int right = getWidth() - getPaddingRight();
            if (x >= right - mDelDrawable.getBounds().width() - getCompoundDrawablePadding() && x <= getWidth()) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }
}
