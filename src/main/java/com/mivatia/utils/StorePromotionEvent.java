/*
 * Carries two strings, a type and an image, both set in the constructor and exposed through
 * getters.
 */
package com.mivatia.utils;

/**
 * 小店推广背景更换
 */
public class StorePromotionEvent {

    private String type;
    private String image;

    public StorePromotionEvent(String type, String image) {
        this.type = type;
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }
}
