/*
 * A centered dialog that shows a title and a body text, with an underlined hint that copies the
 * body text to the clipboard and a close button. The constructor only stores the strings and the
 * default display. builder() inflates the layout and creates the Dialog, so it must run before
 * show, dismiss, isShowing or either setCancel method, which all use `dialog`.
 */
package com.mivatia.model.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivatia.R;

public class WithdrawalInvoiceInformationDialog implements View.OnClickListener {

    private Activity mActivity;

    private Dialog dialog;
    private Display display;

    private String mTitle, mContent, mCopyHint;

    public WithdrawalInvoiceInformationDialog(Activity activity, String title,
                                              String content, String copyHint) {
        this.mActivity = activity;
        this.mTitle = title;
        this.mContent = content;
        this.mCopyHint = copyHint;

        // The display is read here so that builder() can size the content view to the screen
        // width.
        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @SuppressLint("InflateParams")
    public WithdrawalInvoiceInformationDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mActivity).inflate(R.layout.withdrawal_invoice_information_dialog, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // Each id must exist in the inflated layout, or the setText calls below throw.
        TextView title_tv = (TextView) view.findViewById(R.id.id_tv_title_wii);
        TextView content_tv = (TextView) view.findViewById(R.id.id_tv_content_wii);
        TextView copy_hint_tv = (TextView) view.findViewById(R.id.id_tv_copy_hint_wii);
        TextView close_tv = (TextView) view.findViewById(R.id.id_tv_close_wii);

        // 设置布局内容
        title_tv.setText(mTitle);
        copy_hint_tv.setText(mCopyHint);

        copy_hint_tv.setOnClickListener(this);
        close_tv.setOnClickListener(this);

        content_tv.setText(mContent);

        copy_hint_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // 定义Dialog布局和参数
        dialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        // The dialog starts non-cancelable, so the back key does not close it. Only the close view
        // does, unless setCancelable(true) is chained after builder().
        dialog.setCancelable(false);

        // 调整dialog背景大小
        Window dialogWindow = dialog.getWindow();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();  //获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // The window width is taken from the screen and overrides the content's minimum width. For
        // example, a 1080 px display gives (int)(1080 * 0.95) = 1026 px.
        p.width = (int) (d.getWidth() * 0.95);  //宽度设置为屏幕的0.95
        p.gravity = Gravity.CENTER;                  //设置位置
        dialogWindow.setAttributes(p);

        // Returning this lets calls chain, as in builder().setCanceledOnTouchOutside(true).show().
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from views other than the close view and the copy hint fall through and do
        // nothing.
        if (id == R.id.id_tv_close_wii) {         // 关闭
            dialog.dismiss();
        } else if (id == R.id.id_tv_copy_hint_wii) {      // 复制到剪切板
            ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The full body text given to the constructor is copied as plain text, not the hint
            // text. The dialog stays open afterwards.
            ClipData mClipData = ClipData.newPlainText("Label", mContent);
            cm.setPrimaryClip(mClipData);
            ToastUtil.showCustomToast(mActivity, "已复制到剪切版", mActivity.getResources().getColor(R.color.toast_color_correct));
        }
    }

    // 设置cancel属性是否可用
    public WithdrawalInvoiceInformationDialog setCancelable(boolean cancel) {
        // Throws if builder() has not run yet, because `dialog` is still null.
        dialog.setCancelable(cancel);
        return this;
    }

    // 设置点击Dialog外部是否取消
    public WithdrawalInvoiceInformationDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    // ************************** 为控制Dialog而dialog外公开的方法*********************************** //
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
    // 判断dialog是否在显示
    public boolean isShowing() {
        // False after dismiss() or before the first show().
        return dialog.isShowing();
    }
}
