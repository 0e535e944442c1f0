package com.mivatia.model.personinfo.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivatia.TestBackend;
import com.mivatia.model.MivaTiaApplication;
import com.mivatia.utils.SharedPreferencesUtil;

import org.robolectric.shadows.ShadowDialog;

/** What the "Me" tests do over and over: log in, click a word on a dialog. */
final class Screens {

    private Screens() {
    }

    /** Backend on, and a logged-in person (a stored token). */
    static void loggedIn() {
        TestBackend.start();
        SharedPreferencesUtil.setToken(MivaTiaApplication.getInstance(), "t0k");
    }

    /** The first view under root that shows exactly this text. */
    static View withText(View root, String text) {
        return com.mivatia.TestViews.withText(root, text);
    }

    /**
     * Clicks a button that ignores a second click within a second of the last one (ButtontimeUtil
     * keeps that time for the whole run): a person's first click of the day.
     */
    static void clickGuarded(View view) {
        try {
            java.lang.reflect.Field last = com.mivatia.utils.ButtontimeUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
        view.performClick();
    }

    /**
     * Clicks a view bound by butterknife, whose listeners take one click until the main looper
     * runs again (a click of an earlier test may have left that flag off), then lets it run.
     */
    static void clickBound(View view) {
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Clicks the row of a list that shows the text (the list is laid out first). */
    static void clickRow(android.support.v7.widget.RecyclerView list, String text) {
        View view = withText(laidOut(list), text);
        if (view == null) {
            throw new AssertionError("no row shows \"" + text + "\"");
        }
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The list with its rows made (as on a screen 480 by 1600 pixels). */
    static <V extends View> V laidOut(V list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /** The words of the toast shown last (the app's toasts are a TextView of their own). */
    static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the text on the dialog shown last. */
    static void clickOnDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = withText(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on the dialog");
        }
        view.performClick();
    }
}
