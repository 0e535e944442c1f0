/*
 * A SeekBar that ignores a drag whose press lands more than 20 pixels right of the fixed x
 * position `index`. The decision made on ACTION_DOWN is stored in `dragAllowed` and applied to
 * every ACTION_MOVE until the next press.
 */
package com.mivatia.model.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 按下位置超出 index 20 像素以上时不允许拖动
 */
public class VerificationSeekBar extends SeekBar {

    // 判断是否可以拖动
    private boolean dragAllowed = true;
    private int index = 150;

    public VerificationSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VerificationSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerificationSeekBar(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int curPos = (int)ev.getX();

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            dragAllowed = true;
            // With index 150, a press at x=171 gives 21 > 20 and is blocked, while x=170 or any
            // point left of 150 is allowed.
            if (curPos - index > 20) {
                dragAllowed = false;    // 是否允许拖动，false为不允许
                return true;            // true为消耗该事件并不触发滑动事件
            }
        }

        // 若 dragAllowed = true 则 super.dispatchTouchEvent自动处理
        if (ev.getAction() == MotionEvent.ACTION_MOVE && !dragAllowed) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
