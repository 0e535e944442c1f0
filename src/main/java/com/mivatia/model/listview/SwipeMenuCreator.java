/*
 * Callback contract: an implementation fills the given SwipeMenu with its items.
 */
package com.mivatia.model.listview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
