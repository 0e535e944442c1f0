/*
 * Builds its layout in code: a title, a horizontal bar on a 0–100 scale and a text line under it,
 * all on a rounded white card. The window background is made transparent so only the card's
 * rounded shape shows. Back and outside taps cannot dismiss it, so the code that shows it must
 * also dismiss it. setProgress turns byte counts into both the bar's percent and the text.
 */
package com.mivatia.model.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * 新版本 apk 下载进度框：下载期间不可取消
 */
public class DownloadingDialog extends Dialog {
    private ProgressBar mProgressBar;
    private TextView mProgressText;

    public DownloadingDialog(Context context) {
        super(context);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (20 * density + 0.5f);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        TextView titleText = new TextView(context);
        titleText.setText("正在下载新版本");
        titleText.setTextColor(0xFF333333);
        titleText.setTextSize(16);
        layout.addView(titleText);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
        // Fixed bar width of 240 dp; at density 2 that is 480 px.
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams((int) (240 * density + 0.5f), LinearLayout.LayoutParams.WRAP_CONTENT);
        barParams.topMargin = (int) (16 * density + 0.5f);
        layout.addView(mProgressBar, barParams);

        mProgressText = new TextView(context);
        mProgressText.setTextColor(0xFF999999);
        mProgressText.setTextSize(12);
        mProgressText.setGravity(Gravity.END);
        mProgressText.setText("0%");
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (8 * density + 0.5f);
        layout.addView(mProgressText, textParams);

        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * @param progress    已下载字节数
     * @param maxProgress 总字节数
     */
    public void setProgress(long progress, long maxProgress) {
        // Multiplying before dividing keeps precision in long arithmetic: 5,242,880 of 10,485,760
        // bytes gives 524,288,000 / 10,485,760 = 50. A total of 0 or less shows 0%.
        int percent = maxProgress > 0 ? (int) (progress * 100 / maxProgress) : 0;
        mProgressBar.setProgress(percent);
        // Bytes become megabytes by dividing by 1024 twice, so the example above reads
        // "5.00M/10.00M  50%". Locale.CHINA keeps "." as the decimal mark whatever the device
        // language.
        mProgressText.setText(String.format(Locale.CHINA, "%.2fM/%.2fM  %d%%",
                progress / 1024f / 1024f, maxProgress / 1024f / 1024f, percent));
    }

}
