/*
 * Static helper that shows a short toast with white centered text on a rounded box in the given
 * color. Only one toast is kept: each call cancels the last one before showing its own.
 */
package com.mivatia.model.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义背景色的Toast：文字白色，背景为传入的颜色（圆角）
 */
public class ToastUtil {
    /**
     * The latest toast, kept so the next call can cancel it.
     */
    private static Toast mToast;

    public static void showCustomToast(Context context, String message, int color) {
        // The application context is preferred so the static toast does not keep the caller's
        // context; when it is null the given context is used.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        float density = appContext.getResources().getDisplayMetrics().density;

        TextView textView = new TextView(appContext);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        int paddingH = (int) (16 * density + 0.5f);
        int paddingV = (int) (10 * density + 0.5f);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(6 * density);
        textView.setBackground(background);

        // 只保留最新的一条，连续提示时旧的立即消失
        if (mToast != null) {
            mToast.cancel();
        }
        // makeText builds the toast with its usual duration, then its view is swapped for the
        // colored TextView.
        mToast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
        mToast.setView(textView);
        // Shown in the middle of the screen, with no offset.
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public static void showCustomToast(Context context, int resId, int color) {
        // Resolves the string resource first, then follows the same path.
        showCustomToast(context, context.getString(resId), color);
    }
}
