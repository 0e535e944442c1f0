/*
 * One shared loading dialog: show builds a fresh dialog with a spinner and text, and the result
 * methods later swap the spinner for a tick or cross drawing, set the text and close it after one
 * second. All state lives in the single instance, so a new show closes the previous dialog and
 * drops any pending timed close first. After dismiss the view fields are null and showState does
 * nothing, but a result call still schedules the close and, with type 1, still finishes the given
 * activity.
 */
package com.mivatia.model.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 全局唯一的加载框：show() 转圈并显示文字，
 * 之后以成功（对勾）或失败（叉）的样式显示结果文字，停留片刻后自动关闭。
 */
public class ProgressDialog {
    private static final long DISMISS_DELAY = 1000;
    /**
     * Created on first getInstance call and kept for the life of the process.
     */
    private static ProgressDialog instance;

    private Dialog mDialog;
    private Context mContext;
    private ProgressBar mProgressBar;
    private ImageView mStateImage;
    private TextView mMessageText;
    /**
     * Bound to the main looper so timed closes run on the UI thread; the null token in
     * removeCallbacksAndMessages clears everything it has queued.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private ProgressDialog() {
    }

    public static synchronized ProgressDialog getInstance() {
        if (instance == null) {
            instance = new ProgressDialog();
        }
        return instance;
    }

    /**
     * 显示加载框，之前未关闭的加载框先关闭
     */
    public void show(Context context, String message) {
        // Dropping the pending close first stops an earlier result's timer from closing the dialog
        // made below.
        mHandler.removeCallbacksAndMessages(null);
        dismiss();
        // Kept so dismiss can tell whether the owning activity is already gone.
        mContext = context;
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // dp values are rounded to whole pixels: 16dp at density 2.75 is 44.5, stored as 44.
        int padding = (int) (16 * density + 0.5f);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth((int) (120 * density + 0.5f));
        layout.setMinimumHeight((int) (100 * density + 0.5f));
        GradientDrawable background = new GradientDrawable();
        // Black at 0xCC alpha, about 80 percent opaque, with 8dp rounded corners.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        // Spinner and state image share one 36dp slot; only one is visible at a time.
        int iconSize = (int) (36 * density + 0.5f);
        mProgressBar = new ProgressBar(context);
        layout.addView(mProgressBar, new LinearLayout.LayoutParams(iconSize, iconSize));

        mStateImage = new ImageView(context);
        // Hidden until a result method swaps it in for the spinner.
        mStateImage.setVisibility(View.GONE);
        layout.addView(mStateImage, new LinearLayout.LayoutParams(iconSize, iconSize));

        mMessageText = new TextView(context);
        mMessageText.setTextColor(Color.WHITE);
        mMessageText.setTextSize(14);
        mMessageText.setGravity(Gravity.CENTER);
        mMessageText.setText(message);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (10 * density + 0.5f);
        layout.addView(mMessageText, textParams);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(layout);
        // 加载中不可取消
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        // The window's own background is made transparent so only the rounded dark box shows.
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mDialog.show();
    }

    /**
     * 显示成功并延时关闭
     */
    public void initDismissSuccess(String message) {
        // A null activity means nothing is finished after the close.
        showState(true, message);
        dismissDelayed(null, 0);
    }

    /**
     * 显示成功（保留当前文字）并延时关闭
     */
    public void initDismissSuccess1() {
        // Passing null as message leaves the loading text on screen.
        showState(true, null);
        dismissDelayed(null, 0);
    }

    /**
     * 显示成功并延时关闭；type 为 1 时关闭后结束 activity
     */
    public void dismissSuccess(Activity activity, String message, int type) {
        showState(true, message);
        // The activity is finished only when type is 1, after the dialog closes, not right away.
        dismissDelayed(activity, type);
    }

    /**
     * 显示失败并延时关闭
     */
    public void dismissError(String message) {
        showState(false, message);
        dismissDelayed(null, 0);
    }

    /**
     * False both after dismiss and before any show.
     */
    public boolean isDialogShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    private void showState(boolean success, String message) {
        // Nothing to update once the dialog is closed or was never shown.
        if (mDialog == null) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        // A new drawable is made per call because the tick or cross is chosen in its constructor.
        mStateImage.setImageDrawable(new StateDrawable(success));
        mStateImage.setVisibility(View.VISIBLE);
        if (message != null) {
            mMessageText.setText(message);
        }
    }

    private void dismissDelayed(final Activity activity, final int type) {
        // Any earlier scheduled close is replaced, so only the last result call decides when the
        // dialog closes.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (activity != null && type == 1) {
                    activity.finish();
                }
            }
        }, DISMISS_DELAY);
    }

    private void dismiss() {
        if (mDialog != null) {
            // 所属 activity 已销毁时窗口已随之移除，不能再 dismiss
            boolean destroyed = mContext instanceof Activity && ((Activity) mContext).isDestroyed();
            if (!destroyed && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Releasing the views and context lets the old dialog and its activity be freed and
            // marks the dialog as gone for showState and isDialogShowing.
            mDialog = null;
            mContext = null;
            mProgressBar = null;
            mStateImage = null;
            mMessageText = null;
        }
    }

    /**
     * 白色对勾（成功）或叉（失败）
     */
    private static class StateDrawable extends Drawable {
        /**
         * Fixed at construction; picks the tick path or the two cross strokes.
         */
        private boolean success;
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        StateDrawable(boolean success) {
            this.success = success;
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float w = b.width();
            float h = b.height();
            // Stroke is a twelfth of the width, never under 2px; 108px bounds give a 9px stroke.
            paint.setStrokeWidth(Math.max(2f, w / 12f));
            // The radius is reduced by the stroke width so the ring is not cut off at the bounds;
            // 108px gives radius 45.
            canvas.drawCircle(b.left + w / 2f, b.top + h / 2f, Math.min(w, h) / 2f - paint.getStrokeWidth(), paint);
            Path path = new Path();
            if (success) {
                // Tick points as fractions of the bounds, going down to a low point and then up to
                // the right.
                path.moveTo(b.left + w * 0.28f, b.top + h * 0.52f);
                path.lineTo(b.left + w * 0.45f, b.top + h * 0.68f);
                path.lineTo(b.left + w * 0.72f, b.top + h * 0.36f);
            } else {
                // Two separate strokes crossing at the center, each running between 35 and 65
                // percent of width and height.
                path.moveTo(b.left + w * 0.35f, b.top + h * 0.35f);
                path.lineTo(b.left + w * 0.65f, b.top + h * 0.65f);
                path.moveTo(b.left + w * 0.65f, b.top + h * 0.35f);
                path.lineTo(b.left + w * 0.35f, b.top + h * 0.65f);
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
