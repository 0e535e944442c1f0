package com.mivatia.base;

import java.io.Serializable;

/**
 * Base of the beans kept in the local database with DbUtils. It holds the row's primary key,
 * "id", which DbUtils fills in; the subclasses add their own columns. Serializable, so the
 * subclasses can fix their own serialVersionUID.
 */
public abstract class EntityBase implements Serializable {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
