/*
 * Wraps a single message string that is fixed at construction and read through getMessage.
 */
package com.mivatia.utils;

/**
 * 机构资料列表刷新
 */
public class MechanismDataBaseEvent {

    private String message;

    public MechanismDataBaseEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
