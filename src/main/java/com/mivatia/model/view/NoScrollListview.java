/*
 * A ListView sized to hold all its items that drops move events, so taps work but the list never
 * drags itself. Measuring and touch are changed on their own and do not depend on each other.
 */
package com.mivatia.model.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 不滚动的 ListView：高度展开到全部条目，由外层滚动；自身不处理滑动
 */
public class NoScrollListview extends ListView {

    public NoScrollListview(Context context) {
        super(context);
    }

    public NoScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Same full-height measuring as MyListView: AT_MOST with the largest size a MeasureSpec
        // can hold.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    // 滑动事件不由自己消费，点击照常
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true marks each move as handled without passing it down, so the list never
        // sees a drag; down and up still go to super, so item clicks work.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
