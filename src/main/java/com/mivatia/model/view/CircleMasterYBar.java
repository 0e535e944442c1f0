package com.mivatia.model.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The progress ring of CircleMasterBBar in yellow.
 */
public class CircleMasterYBar extends CircleMasterBBar {

    public CircleMasterYBar(Context context) {
        super(context);
    }

    public CircleMasterYBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleMasterYBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int ringColor() {
        return 0xFFFBC02D;
    }
}
