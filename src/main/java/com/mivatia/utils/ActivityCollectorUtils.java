/*
 * Keeps a static map from class to activity so callers can ask whether a page of a given class is
 * open and not finishing. Each class keeps one entry, so adding a second activity of the same
 * class replaces the first.
 */
package com.mivatia.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 记录已打开的 Activity，用于判断某个页面是否在栈中
 */
public class ActivityCollectorUtils {

    /**
     * Static, so entries stay until removeActivity is called for that activity.
     */
    private static Map<Class<?>, Activity> mActivities = new HashMap<>();

    public static void addActivity(Activity activity, Class<?> clz) {
        // A later add for the same class overwrites the earlier activity.
        mActivities.put(clz, activity);
    }

    public static void removeActivity(Activity activity) {
        // Removing through the iterator allows deletion during the loop and drops every key that
        // points to this instance.
        Iterator<Map.Entry<Class<?>, Activity>> iterator = mActivities.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue() == activity) {
                iterator.remove();
            }
        }
    }

    /**
     * 该类的页面已添加且未结束时返回 true
     */
    public static boolean isActivityExist(Class<?> clz) {
        Activity activity = mActivities.get(clz);
        // An activity that is finishing counts as absent.
        return activity != null && !activity.isFinishing();
    }
}
