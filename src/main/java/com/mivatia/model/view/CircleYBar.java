/*
 * Takes all three constructors of CircleMasterBBar unchanged and overrides only ringColor, so
 * everything else about the ring comes from the parent class.
 */
package com.mivatia.model.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The progress ring of CircleMasterBBar in yellow.
 */
public class CircleYBar extends CircleMasterBBar {

    public CircleYBar(Context context) {
        super(context);
    }

    public CircleYBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleYBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int ringColor() {
        return 0xFFFBC02D;
    }
}
