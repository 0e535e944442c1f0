/*
 * Bundles a dynamic_id, a TextView and a zan_pos index, all set in the constructor and exposed
 * through getters.
 */
package com.mivatia.utils;

import android.widget.TextView;

/**
 * 栏目动态点赞
 */
public class DynamicZanEvent {

    private String dynamic_id;
    /**
     * Stored by reference, so a receiver that updates it changes the very view the sender passed
     * in.
     */
    private TextView textView;
    private int zan_pos;

    public DynamicZanEvent(String dynamic_id, TextView textView, int zan_pos) {
        this.dynamic_id = dynamic_id;
        this.textView = textView;
        this.zan_pos = zan_pos;
    }

    public String getDynamic_id() {
        return dynamic_id;
    }

    public TextView getTextView() {
        return textView;
    }

    public int getZan_pos() {
        return zan_pos;
    }
}
