package com.mivatia.model.personinfo.teacher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivatia.TestBackend;
import com.mivatia.utils.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;

/** This package's test helpers: a signed-in teacher, and the text and rows on its screens. */
final class Screens {

    private Screens() {
    }

    static void signIn() {
        TestBackend.start();
        SharedPreferencesUtil.setToken(RuntimeEnvironment.getApplication(), "t1");
        SharedPreferencesUtil.setUserId(RuntimeEnvironment.getApplication(), "7");
    }

    /** The first view under root showing exactly this text, or null. */
    static TextView text(View root, String text) {
        return com.mivatia.TestViews.withText(root, text);
    }

    static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    /** The list row (the RecyclerView's child) that holds the view. */
    static View row(View view) {
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
