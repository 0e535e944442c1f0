/*
 * Carries one float playback speed, set once at construction.
 */
package com.mivatia.utils;

/**
 * 切换播放倍速
 */
public class SpeedEvent {

    private float speed;

    public SpeedEvent(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }
}
