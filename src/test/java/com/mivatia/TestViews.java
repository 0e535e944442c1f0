package com.mivatia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The tests' way to find what a person reads on a screen.
 */
public final class TestViews {

    private TestViews() {
    }

    /** The first view under root that shows exactly this text, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
