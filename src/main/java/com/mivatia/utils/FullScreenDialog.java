package com.mivatia.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog without title or frame whose window spans the whole screen width. The caller sets the
 * content view and the gravity (EventsPurchaseDialog puts it at the bottom).
 */
public class FullScreenDialog extends Dialog {

    public FullScreenDialog(Context context) {
        super(context);
        // Must come before setContentView, which the caller makes right after construction.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The default dialog frame has padding and a background, so the content would not reach
        // the screen edges without these two.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
