package com.mivatia.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * One progress dialog shared by the upload and publish screens: ShowProgressOn opens it, and
 * ShowProgressSuccessOff shows the success text on it and closes it.
 */
public class ShowProgressDialog {

    private static ProgressDialog progressDialog;

    /**
     * Arguments as android.app.ProgressDialog.show takes them. A dialog still open from an earlier
     * call is closed first, so only one is ever on screen.
     */
    public static void ShowProgressOn(Context context, String title, String message, boolean indeterminate,
                                      boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(context, title, message, indeterminate, cancelable, cancelListener);
    }

    /**
     * Does nothing when no dialog is open, e.g. when a completion arrives for an upload whose
     * dialog was already closed.
     */
    public static void ShowProgressSuccessOff(String message) {
        if (progressDialog != null) {
            progressDialog.setMessage(message);
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
