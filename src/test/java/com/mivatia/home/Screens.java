package com.mivatia.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivatia.TestBackend;
import com.mivatia.utils.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** What the tests of this area share: a signed-in user and looking up views that answers fill. */
final class Screens {

    private Screens() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void signIn() {
        TestBackend.start();
        SharedPreferencesUtil.setToken(app(), "t");
        SharedPreferencesUtil.setUserId(app(), "9");
    }

    /** Waits until the screen (lists included) holds a view with the id, and gives it. */
    @SuppressWarnings("unchecked")
    static <T extends View> T await(Activity activity, int id) {
        TestBackend.waitFor(() -> activity.findViewById(id) != null);
        return (T) activity.findViewById(id);
    }

    /** Waits until some TextView of the screen shows the text. */
    static TextView awaitText(Activity activity, String text) {
        TextView[] found = new TextView[1];
        try {
            TestBackend.waitFor(() -> {
                // Time goes on while waiting, so what the screen posts with a delay runs too.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return (found[0] = find(activity.getWindow().getDecorView(), text)) != null;
            });
        } catch (AssertionError e) {
            StringBuilder shown = new StringBuilder();
            texts(activity.getWindow().getDecorView(), shown);
            throw new AssertionError("\"" + text + "\" not shown; shown:" + shown);
        }
        return found[0];
    }

    /** The list row holding the view (what a person taps to open a row). */
    static View row(View view) {
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void texts(View view, StringBuilder shown) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                shown.append(" [").append(((TextView) view).getText()).append(']');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), shown);
                }
            }
        }
    }

    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = find(((ViewGroup) view).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
