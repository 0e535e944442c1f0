/*
 * Takes all three constructors of CircleMasterBBar unchanged and overrides only ringColor, so
 * everything else about the ring comes from the parent class.
 */
package com.mivatia.model.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The progress ring of CircleMasterBBar in red.
 */
public class CircleRBar extends CircleMasterBBar {

    public CircleRBar(Context context) {
        super(context);
    }

    public CircleRBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleRBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int ringColor() {
        return 0xFFE53935;
    }
}
