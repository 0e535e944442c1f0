// Stand-in for the RefreshRecyclerView utilities library (com.refreshrecyclerviewutils), which no
// registry serves: written from this app's callers, holding only what they use.
package com.refreshrecyclerviewutils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The RefreshRecyclerView that shows a RecyclerTeacherAdapter, whose rows also report long
 * presses.
 */
public class RefreshRecyclerTeacherView extends RefreshRecyclerView {

    public RefreshRecyclerTeacherView(Context context) {
        super(context);
    }

    public RefreshRecyclerTeacherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
