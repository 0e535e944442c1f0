/*
 * Pairs an id string with the Button it came from, so whoever receives this event can act on that
 * same button instance.
 */
package com.mivatia.utils;

import android.widget.Button;

/**
 * 机构领取优惠券
 */
public class MechanismCouponsReveiveEvent {

    private String id;
    private Button button;

    public MechanismCouponsReveiveEvent(String id, Button button) {
        this.id = id;
        this.button = button;
    }

    public String getId() {
        return id;
    }

    public Button getButton() {
        return button;
    }
}
