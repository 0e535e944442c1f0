/*
 * Holds a list_order value paired with a teacher_id, both as strings. Compared as text, list_order
 * puts "10" before "9", so parse it before ordering numerically.
 */
package com.mivatia.model.personinfo.base;

public class ShopsSort {
    private String list_order;
    private String teacher_id;

    public String getList_order() {
        return list_order;
    }

    public void setList_order(String list_order) {
        this.list_order = list_order;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }
}
