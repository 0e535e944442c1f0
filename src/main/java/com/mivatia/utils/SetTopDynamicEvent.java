/*
 * Plain event object carrying a dynamic id and a list position, both readable and replaceable
 * through getters and setters, with no other logic.
 */
package com.mivatia.utils;

public class SetTopDynamicEvent {

    private String dynamic_id;
    private int pos;

    public SetTopDynamicEvent(String dynamic_id, int pos) {
        this.dynamic_id = dynamic_id;
        this.pos = pos;
    }

    public String getDynamic_id() {
        return dynamic_id;
    }

    public void setDynamic_id(String dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

}
