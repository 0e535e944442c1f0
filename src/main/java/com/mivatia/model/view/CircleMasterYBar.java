package com.mivatia.model.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The yellow progress ring of CircleYBar, under the name the master grade layouts use.
 */
public class CircleMasterYBar extends CircleYBar {

    public CircleMasterYBar(Context context) {
        super(context);
    }

    public CircleMasterYBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleMasterYBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
