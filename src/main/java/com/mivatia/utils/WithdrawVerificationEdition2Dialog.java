/*
 * Builds a full-width bottom dialog from the withdraw_verification_dialog layout and routes its
 * three controls through one onClick switch: the send button opens a SlideVerificationCodeDialog,
 * the confirm button hands the typed code to the host activity, and the close icon dismisses. A
 * public static instance field lets other classes reach the live dialog; builder() and show() both
 * set it, and the dismiss listener clears it only while it still points at this object.
 * changeBtnGetCode runs a background countdown thread that relabels the send button on the UI
 * thread once per second.
 */
package com.mivatia.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.personinfo.activity.WithdrawalEdition2HomeActivity;
import com.mivatia.model.view.SlideVerificationCodeDialog;
import com.mivatia.model.view.ToastUtil;

/**
 * Asks for the SMS code before a withdrawal on the edition-2 withdrawal screen. The code is sent
 * after a slide check (SlideVerificationCodeDialog then starts the countdown through the static
 * instance), and the entered code is handed to WithdrawalEdition2HomeActivity.
 */
public class WithdrawVerificationEdition2Dialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private Display display;
    /**
     * Shared by all objects of this class; at any time it names at most one dialog, the one most
     * recently built or shown.
     */
    public static WithdrawVerificationEdition2Dialog instance;
    private Button btn_send_code_wvd;
    private EditText et_code_number_wvd;
    private Activity mActivity;
    /**
     * Seconds left in the countdown; put back to 60 whenever a countdown thread finishes.
     */
    private int cont = 60;
    /**
     * Checked when a countdown thread starts; that thread sets it false after counting down and
     * back to true just before it ends.
     */
    private boolean tag = true;

    public WithdrawVerificationEdition2Dialog(Context context, Activity activity) {
        this.context = context;
        // Used for UI-thread posts, resources and preferences; it must be a
        // WithdrawalEdition2HomeActivity, because the confirm button casts it to one.
        this.mActivity = activity;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public WithdrawVerificationEdition2Dialog builder() {
        // 获取Dialog布局（与第一版提现验证框同一布局）
        View view = LayoutInflater.from(context).inflate(
                R.layout.withdraw_verification_dialog, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());
        // The static instance points at the most recently built dialog until it is dismissed, so
        // the slide check can start its countdown.
        instance = this;
        // 获取自定义Dialog布局中的控件
        ImageView id_iv_close_wvd = view.findViewById(R.id.id_iv_close_wvd);
        TextView id_tv_number_wvd = view.findViewById(R.id.id_tv_number_wvd);
        et_code_number_wvd = view.findViewById(R.id.et_code_number_wvd);
        btn_send_code_wvd = view.findViewById(R.id.btn_send_code_wvd);
        Button id_btn_save_wvd = view.findViewById(R.id.id_btn_save_wvd);
        btn_send_code_wvd.setOnClickListener(this);
        id_btn_save_wvd.setOnClickListener(this);
        id_iv_close_wvd.setOnClickListener(this);
        // Shows the stored mobile number; the same stored number is also passed to the slide
        // check.
        id_tv_number_wvd.setText(SharedPreferencesUtil.getMobile(mActivity));
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        // Back presses and outside taps close the dialog, which also fires the dismiss listener
        // below.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(d -> {
            // The identity check keeps a newer dialog's registration when an older one closes
            // after it.
            if (instance == WithdrawVerificationEdition2Dialog.this) {
                instance = null;
            }
        });
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with zero offsets keeps the sheet flush with the lower screen edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);

        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_code_wvd:
                // Rapid repeat taps are dropped so only one slide-verification dialog opens per
                // tap.
                if (ButtontimeUtil.isFastDoubleClick()) {
                    return;
                }
                // Passes the stored mobile number plus two fixed strings whose handling lies in
                // SlideVerificationCodeDialog; no countdown starts here.
                new SlideVerificationCodeDialog(mActivity, "5", "86", SharedPreferencesUtil.getMobile(mActivity)).builder().show();
                break;
            case R.id.id_btn_save_wvd:
                // The text is used as typed, with no trimming, so a code made only of spaces
                // passes the empty check.
                String code = et_code_number_wvd.getText().toString();
                // An empty code only shows a toast. The host closes this dialog once the
                // withdrawal request has answered.
                if (!TextUtils.isEmpty(code)) {
                    ((WithdrawalEdition2HomeActivity) mActivity).initUcentorAccountsWithdrawal(code);
                } else {
                    ToastUtil.showCustomToast(mActivity, "请您输入验证码", mActivity.getResources().getColor(R.color.toast_color_error));
                }
                break;
            case R.id.id_iv_close_wvd:
                // Dismissing also triggers the listener that clears the static instance.
                dialog.dismiss();
                break;
        }
    }

    /**
     * 描述：改变获取验证码的Button，60秒倒计时后恢复
     */
    public void changeBtnGetCode() {
        // Each call starts its own thread, and every such thread reads and writes the same cont
        // and tag fields.
        new Thread() {
            public void run() {
                if (tag) {
                    // Starting at 60, cont drops before each UI post, so labels run from 59s down
                    // to 0s, one per second.
                    while (cont > 0) {
                        cont--;
                        mActivity.runOnUiThread(() -> {
                            btn_send_code_wvd.setTextColor(mActivity.getResources().getColor(R.color.gray07));
                            btn_send_code_wvd.setText(cont + "s后\n重新获取");
                            // The button stays unclickable until the loop ends and the reset below
                            // restores it.
                            btn_send_code_wvd.setClickable(false);
                        });
                        try {
                            // An interrupt only cuts that one wait short; the loop keeps counting.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    tag = false;
                }
                // Runs whether or not the loop ran, restoring the start values so the next call
                // counts from 60 again.
                cont = 60;
                tag = true;
                mActivity.runOnUiThread(() -> {
                    // Restores the idle colour and label and re-enables the button, on the UI
                    // thread.
                    btn_send_code_wvd.setTextColor(mActivity.getResources().getColor(R.color.yellow2));
                    btn_send_code_wvd.setText("获取\n验证码");
                    btn_send_code_wvd.setClickable(true);
                });
            }
        }.start();
    }

    public void show() {
        // Makes this dialog the static instance again, in case another was built after it.
        instance = this;
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
