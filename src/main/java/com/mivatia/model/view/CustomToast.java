/*
 * Builds the view in code once and reuses the same Toast for every show. A Toast cannot stay up by
 * itself, so the -1 mode shows it again on each showProgress call. It therefore stays visible only
 * while updates keep arriving within the long toast duration. isShowing records whether the caller
 * wants it visible; hide clears the flag and cancels the toast.
 */
package com.mivatia.model.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 上传进度提示：一个带进度条的Toast，跟随应用跨页面显示。
 * show(-1) 一直显示，直到进度到100或调用 hide()；其它值按 Toast 的时长显示一次。
 */
public class CustomToast {
    private Context mContext;
    private Toast mToast;
    private TextView mTextView;
    private ProgressBar mProgressBar;
    private int mDuration;
    private boolean isShowing = false;

    public CustomToast(Context context) {
        // The application context is not tied to one screen, which lets the toast keep appearing
        // as pages change.
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        float density = mContext.getResources().getDisplayMetrics().density;

        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // dp to px with rounding: at density 3, 12 dp gives (int) 36.5 = 36 px.
        int padding = (int) (12 * density + 0.5f);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(6 * density);
        layout.setBackground(background);

        mTextView = new TextView(mContext);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(14);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setText("正在上传 0%");
        layout.addView(mTextView);

        mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (180 * density + 0.5f), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (8 * density + 0.5f);
        layout.addView(mProgressBar, params);

        mToast = new Toast(mContext);
        mToast.setView(layout);
        mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) (80 * density + 0.5f));
    }

    /**
     * @param duration -1 表示一直显示，否则为 Toast.LENGTH_SHORT / Toast.LENGTH_LONG
     */
    public void show(int duration) {
        this.mDuration = duration;
        // -1 is not a Toast duration, so it is shown with LENGTH_LONG and renewed by showProgress.
        mToast.setDuration(duration == -1 ? Toast.LENGTH_LONG : duration);
        isShowing = true;
        mToast.show();
    }

    /**
     * 更新进度(0-100)。一直显示的提示在每次更新时续显，进度到100时自动隐藏。
     */
    public void showProgress(int progress) {
        mProgressBar.setProgress(progress);
        mTextView.setText("正在上传 " + progress + "%");
        // Bar and text update even while hidden, so the next show starts from the latest value.
        if (!isShowing) {
            return;
        }
        // Any value of 100 or more ends the display in either mode.
        if (progress >= 100) {
            hide();
            return;
        }
        // A timed toast is not shown again; only the -1 mode is renewed.
        if (mDuration == -1) {
            mToast.show();
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void hide() {
        isShowing = false;
        mToast.cancel();
    }
}
