// Stand-in for the JPTabBar library (com.jpeng.jptabbar), which no registry serves: written from
// this app's callers, holding only what they use.
package com.jpeng.jptabbar;

/**
 * Told when the badge of a JPTabBar tab goes away.
 */
public interface BadgeDismissListener {

    void onDismiss(int index);
}
