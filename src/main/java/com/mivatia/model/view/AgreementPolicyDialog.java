/*
 * Builds and runs a dialog that asks the user to accept the user agreement and the privacy policy,
 * with both titles shown inline as tappable links that open BannerDetailsActvity. builder must run
 * before show, dismiss, isShowing or either setter, because builder creates the Dialog and finds
 * the views that onClick uses. Refusing once switches to a second notice and refusing again ends
 * the process. Agreeing records the choice and moves on only when the host is LaunchActivity.
 */
package com.mivatia.model.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.LaunchActivity;
import com.mivatia.model.find.activity.BannerDetailsActvity;
import com.mivatia.utils.SharedPreferencesUtil;

public class AgreementPolicyDialog implements View.OnClickListener {
    private Context mContext;
    private Dialog dialog;
    private TextView id_tv_agree_apd;
    private ScrollView id_sv_agreement_policy1;
    private TextView id_tv_agreement_policy2;

    public AgreementPolicyDialog(Context context) {
        this.mContext = context;
    }

    /**
     * Inflates the layout, wires both buttons to this object's onClick, builds the linked sentence
     * and sizes the window; it returns this so calls can chain into show.
     */
    public AgreementPolicyDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.agreement_policy_dialog, null);
        TextView textView = view.findViewById(R.id.id_tv_agreement_policy_apd);
        TextView id_tv_no_use_apd = view.findViewById(R.id.id_tv_no_use_apd);
        id_tv_agree_apd = view.findViewById(R.id.id_tv_agree_apd);
        id_sv_agreement_policy1 = view.findViewById(R.id.id_sv_agreement_policy1);
        id_tv_agreement_policy2 = view.findViewById(R.id.id_tv_agreement_policy2);

        id_tv_no_use_apd.setOnClickListener(this);
        id_tv_agree_apd.setOnClickListener(this);

        // Each span covers the whole bracketed title, from 0 to its length, so tapping any
        // character of it opens the page; the lambda passes the page address and the title as the
        // bannerUrl and type_title extras.
        SpannableString  agreementSpannable = new SpannableString("《用户协议》");
        Clickable agreementClickable = new Clickable(v -> {
            Intent viewIntent = new Intent(mContext, BannerDetailsActvity.class);
            viewIntent.putExtra("bannerUrl", "https://m.app-host.example/agreement/user-ment?group_id=3194&type=user");
            viewIntent.putExtra("type_title", "示例应用用户协议");
            mContext.startActivity(viewIntent);
        },true,mContext);
        agreementSpannable.setSpan(agreementClickable, 0, agreementSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString  privacySpannable = new SpannableString("《隐私政策》");
        Clickable privacyClickable = new Clickable(v -> {
            Intent viewIntent = new Intent(mContext, BannerDetailsActvity.class);
            viewIntent.putExtra("bannerUrl", "https://m.app-host.example/agreement/privacy-ment?group_id=3194&type=privacy");
            viewIntent.putExtra("type_title","示例应用隐私政策");
            mContext.startActivity(viewIntent);
        },true,mContext);
        privacySpannable.setSpan(privacyClickable, 0, privacySpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setText must come first because it replaces any earlier content; the appends then join
        // the plain text and the two linked titles into one sentence.
        textView.setText("你可通过阅读完整版示例应用");
        textView.append(agreementSpannable);
        textView.append("&");
        textView.append(privacySpannable);
        textView.append("了解全部的条款内容。");
        // 启用支持超链接点击事件
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        // Not cancelable, so neither the back key nor a touch outside closes it, and the user must
        // tap one of the two buttons.
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager windowManager = dialogWindow.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Stretches the window to the full display width, centred; if getWindow returns null,
            // the dialog keeps its default size.
            lp.width = display.getWidth();
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tv_no_use_apd:
                // On the first refusal the first text is still visible, so the code hides it,
                // shows the second notice and relabels the agree button; only a refusal from that
                // second state closes the dialog and calls System.exit(0).
                if (id_sv_agreement_policy1.getVisibility() == View.VISIBLE) {
                    id_sv_agreement_policy1.setVisibility(View.GONE);
                    id_tv_agreement_policy2.setVisibility(View.VISIBLE);
                    id_tv_agree_apd.setText("同意并继续使用");
                }else {
                    dialog.dismiss();
                    System.exit(0);
                }
                break;
            case R.id.id_tv_agree_apd:
                // The agreement is stored as 1 before intentMain runs; from any other context this
                // tap does nothing and the dialog stays open.
                if (mContext instanceof LaunchActivity) {
                    SharedPreferencesUtil.setAgreementPolicy(mContext, 1);
                    ((LaunchActivity) mContext).intentMain();
                    dialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Works only after builder, because dialog is null until then and this call would throw
     * NullPointerException.
     */
    public AgreementPolicyDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AgreementPolicyDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
