/*
 * Pairs a dynamic_id string with an int pos, both set in the constructor and returned by getters.
 */
package com.mivatia.utils;

/**
 * 删除动态
 */
public class DelDynamicEvent {

    private String dynamic_id;
    private int pos;

    public DelDynamicEvent(String dynamic_id, int pos) {
        this.dynamic_id = dynamic_id;
        this.pos = pos;
    }

    public String getDynamic_id() {
        return dynamic_id;
    }

    public int getPos() {
        return pos;
    }
}
