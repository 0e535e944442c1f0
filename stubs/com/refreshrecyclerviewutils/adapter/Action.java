// Stand-in for the RefreshRecyclerView utilities library (com.refreshrecyclerviewutils), which no
// registry serves: written from this app's callers, holding only what they use.
package com.refreshrecyclerviewutils.adapter;

/**
 * Something a list runs on a user gesture: the refresh action when the list is pulled down, the
 * load-more action when its end comes into view.
 */
public interface Action {

    void onAction();
}
