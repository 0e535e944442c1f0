package com.mivatia.model.personinfo.me;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.MivaTiaApplication;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.xutils.HttpUtils;
import com.refreshrecyclerviewutils.RefreshRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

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

    /**
     * Opens a paged list whose first page holds 20 of the row, answers the next page with none,
     * and checks that the 20 rows and the "more" row stay and no blank page shows.
     */
    static void anEmptyLaterPageKeepsTheRows(Class<? extends Activity> screen, int listId, String path, String row) {
        loggedIn();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            rows.append(i > 0 ? "," : "").append(row);
        }
        TestBackend.answer(path, 200, "{\"pageCount\":2,\"item\":[" + rows + "]}");
        forgetCachedAnswers();
        Activity opened = Robolectric.buildActivity(screen, new Intent()).setup().get();
        android.support.v7.widget.RecyclerView list = ((RefreshRecyclerView) opened.findViewById(listId)).getRecyclerView();
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 21);

        TestBackend.answer(path, 200, "{\"pageCount\":2,\"item\":[]}");
        list.scrollToPosition(20);
        laidOut(list);
        TestBackend.settle();
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals(View.GONE, opened.findViewById(R.id.id_utils_blank_page).getVisibility());
    }

    /** The app keeps a GET answer for 5 s; the screen opened here must not get another test's. */
    private static void forgetCachedAnswers() {
        try {
            java.lang.reflect.Field cache = HttpUtils.class.getDeclaredField("getCache");
            cache.setAccessible(true);
            Map<?, ?> answers = (Map<?, ?>) cache.get(null);
            synchronized (answers) {
                answers.clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
