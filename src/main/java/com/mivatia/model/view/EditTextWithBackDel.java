/*
 * Search box whose clear icon shows whenever the field holds text, focused or not; it only swaps
 * the parent's visibility rule, which the parent calls on every text and focus change.
 */
package com.mivatia.model.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 搜索框：有内容时末尾（不论是否获得焦点）显示清除按钮，点击清空内容
 */
public class EditTextWithBackDel extends EditTextWithDel {

    public EditTextWithBackDel(Context context) {
        super(context);
    }

    public EditTextWithBackDel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithBackDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean showsDel() {
        // Unlike the parent there is no focus check, so a search term left in an unfocused box can
        // still be cleared.
        return length() > 0;
    }
}
