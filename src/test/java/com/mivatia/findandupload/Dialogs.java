package com.mivatia.findandupload;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Reads the words a dialog shows. */
final class Dialogs {

    private Dialogs() {
    }

    /** The text of the last TextView in the dialog (ProgressDialog's message), or null. */
    static String message(Dialog dialog) {
        return lastText(dialog.getWindow().getDecorView());
    }

    private static String lastText(View view) {
        String found = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String inner = lastText(group.getChildAt(i));
                if (inner != null) {
                    found = inner;
                }
            }
        }
        return found;
    }
}
