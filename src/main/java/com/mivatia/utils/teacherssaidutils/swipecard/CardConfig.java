package com.mivatia.utils.teacherssaidutils.swipecard;

import android.content.Context;
import android.util.TypedValue;

/**
 * Shared settings of the swipe-card stack, read by OverLayCardLayoutManager when it lays the cards
 * out and by RenRenCallback while a card is dragged. initConfig must run before either is used.
 */
public class CardConfig {
    //屏幕上最多同时显示几个Item
    public static int MAX_SHOW_COUNT;
    //每一级Scale相差0.05f
    public static float SCALE_GAP;
    //每一级的偏移量，单位px（由15dp换算）
    public static int TRANS_Y_GAP;

    public static void initConfig(Context context) {
        MAX_SHOW_COUNT = 4;
        SCALE_GAP = 0.05f;
        TRANS_Y_GAP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
    }
}
