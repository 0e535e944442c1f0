/*
 * Builds a centred dialog entirely in code, with a title, a message, a divider and a two-button
 * row, and wraps a Dialog so callers can configure, show and close it. The constructor only stores
 * the context and the default display. builder() then uses the display width and the screen
 * density to size the views. Every later method forwards straight to the Dialog that builder()
 * stores in the shared field.
 */
package com.mivatia.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.personinfo.activity.WithdrawalEdition2HomeActivity;

/**
 * Tells the user that the selected bank card has no branch (开户行) and offers to complete it.
 * "去补全" opens the completion page through the host's initModifyBank and leaves this dialog
 * open: the host closes it when the page reports back (WeAddBankEvent "3"). builder() creates the
 * Dialog, so it must run before the other methods.
 */
public class BankIncompleteInformationDialog {
    /**
     * The same context creates every view and is cast to the host activity when "去补全" is tapped.
     */
    private Context context;
    private Dialog dialog;
    /**
     * Read once in the constructor; builder() uses its pixel width to set the dialog's minimum
     * width.
     */
    private Display display;

    public BankIncompleteInformationDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public BankIncompleteInformationDialog builder() {
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 20dp to pixels, rounded: at density 2.0 this is (int)(40 + 0.5) = 40, and at
        // 1.5 it is (int)(30 + 0.5) = 30.
        int padding = (int) (20 * density + 0.5f);

        // 获取Dialog布局（代码构建）
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        // 宽度为屏幕宽度的80%
        view.setMinimumWidth((int) (display.getWidth() * 0.8));

        TextView tvTitle = new TextView(context);
        tvTitle.setText("银行卡信息不完整");
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(padding, padding, padding, 0);
        view.addView(tvTitle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvMsg = new TextView(context);
        tvMsg.setText("您选择的银行卡缺少开户行信息，请补全后再提现");
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvMsg.setTextColor(Color.parseColor("#666666"));
        tvMsg.setGravity(Gravity.CENTER);
        // The title above has no bottom padding, so this half padding on top is the only gap
        // between the two texts.
        tvMsg.setPadding(padding, padding / 2, padding, padding);
        view.addView(tvMsg, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // The height is one raw pixel, not 1dp, so the line stays hairline-thin at every density.
        view.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout llButtons = new LinearLayout(context);
        llButtons.setOrientation(LinearLayout.HORIZONTAL);
        // Converts 45dp with the same rounding as the padding; both buttons and the vertical
        // divider share this height.
        int height = (int) (45 * density + 0.5f);

        TextView tvCancel = new TextView(context);
        tvCancel.setText("取消");
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvCancel.setTextColor(Color.parseColor("#8F8F8F"));
        tvCancel.setGravity(Gravity.CENTER);
        // Zero width with weight 1 makes the two buttons split the space left beside the 1-pixel
        // divider equally.
        llButtons.addView(tvCancel, new LinearLayout.LayoutParams(0, height, 1));

        View lineV = new View(context);
        lineV.setBackgroundColor(Color.parseColor("#E5E5E5"));
        llButtons.addView(lineV, new LinearLayout.LayoutParams(1, height));

        TextView tvMakeUp = new TextView(context);
        tvMakeUp.setText("去补全");
        tvMakeUp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvMakeUp.setTextColor(context.getResources().getColor(R.color.yellow2));
        tvMakeUp.setGravity(Gravity.CENTER);
        llButtons.addView(tvMakeUp, new LinearLayout.LayoutParams(0, height, 1));

        view.addView(llButtons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The lambda reads the dialog field only when tapped, and builder() has assigned it by
        // then.
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        // The host must be WithdrawalEdition2HomeActivity, its only caller; it opens the
        // completion page for the selected card.
        tvMakeUp.setOnClickListener(v -> ((WithdrawalEdition2HomeActivity) context).initModifyBank());

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        return this;
    }

    /**
     * This and the methods below use the dialog field, which is null until builder() runs, so
     * calling them first throws NullPointerException.
     */
    public BankIncompleteInformationDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
