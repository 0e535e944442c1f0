package com.mivatia.model.personinfo.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivatia.TestBackend;
import com.mivatia.utils.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** This package's test helpers: a signed-in teacher, and the screen a click opened. */
final class Screens {

    private Screens() {
    }

    static void signIn() {
        TestBackend.start();
        SharedPreferencesUtil.setToken(RuntimeEnvironment.getApplication(), "t1");
        SharedPreferencesUtil.setUserId(RuntimeEnvironment.getApplication(), "7");
    }

    /** Checks that the activity started the given screen and starts it with the same Intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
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
