package com.mivatia.findandupload;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** Finds what a person reads on the screen. */
final class Views {

    private Views() {
    }

    /** The first view under root that shows exactly this text, or null. */
    static View withText(View root, String text) {
        return com.mivatia.TestViews.withText(root, text);
    }

    /** Clicks the words on the dialog shown last (an action sheet's item). */
    static void clickOnLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), text).performClick();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
