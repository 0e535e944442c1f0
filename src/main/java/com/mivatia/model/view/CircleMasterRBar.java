package com.mivatia.model.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The red progress ring of CircleRBar, under the name the master grade layouts use.
 */
public class CircleMasterRBar extends CircleRBar {

    public CircleMasterRBar(Context context) {
        super(context);
    }

    public CircleMasterRBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleMasterRBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
