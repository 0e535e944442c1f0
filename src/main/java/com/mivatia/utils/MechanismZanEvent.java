/*
 * Pairs an id string with the TextView it belongs to, so the receiver of the event can update that
 * exact view.
 */
package com.mivatia.utils;

import android.widget.TextView;

/**
 * 机构动态点赞
 */
public class MechanismZanEvent {

    private String id;
    private TextView textView;

    public MechanismZanEvent(String id, TextView textView) {
        this.id = id;
        this.textView = textView;
    }

    public String getId() {
        return id;
    }

    public TextView getTextView() {
        return textView;
    }
}
