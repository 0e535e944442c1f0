// Stand-in for the JPTabBar library (com.jpeng.jptabbar), which no registry serves: written from
// this app's callers, holding only what they use.
package com.jpeng.jptabbar;

import android.view.View;

/**
 * Told which tab of a JPTabBar was selected.
 */
public interface OnTabSelectListener {

    void onTabSelect(int index);

    void onClickMiddle(View middleView);
}
