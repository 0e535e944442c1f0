/*
 * Builds a bottom action sheet for sharing a personal promotion page. Four rows send it to WeChat
 * Moments, WeChat, QQ or Sina Weibo. Four more close the sheet and ask the host
 * PersonalHomeActivity to open copy text, posters, the introduction or a QR code board. The
 * constructor only stores inputs and reads the display, and builder() must run before show or the
 * setters because it creates the dialog they use. All shares use one listener that closes the
 * sheet when sharing starts and again on every outcome.
 */
package com.mivatia.model.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.utils.LogUtils;

/**
 * 个人推广分享信息弹窗
 */
public class PersonalShareDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private Activity mActivity;
    /**
     * Text sent only with the Weibo share, together with an image built from mShareImage.
     */
    private String mSinaUrl;
    /**
     * Source for the UMImage created anew on each Weibo share.
     */
    private String mShareImage;
    /**
     * Web content shared unchanged to WeChat Moments, WeChat and QQ.
     */
    private UMWeb mUmWeb;
    private LinearLayout id_ll_pengyouquan_ph; // 朋友圈
    private LinearLayout id_ll_weixin_ph; // 微信
    private LinearLayout id_ll_qq_ph; // qq
    private LinearLayout id_ll_weibo_ph; // 微博
    private LinearLayout id_ll_haibao_ph; // 海报
    private LinearLayout id_ll_jianjie_ph; // 简介
    private LinearLayout id_ll_erweima_ph; // 二维码
    private LinearLayout id_ll_wenan_ph; // 文案
    private Button id_btn_cancel_ps;
    private Display display;

    /**
     * The context must supply the window service; no views or dialog are created here.
     */
    public PersonalShareDialog(Context context, Activity activity, UMWeb umWeb, String sinaUrl, String shareImage) {
        this.context = context;
        this.mActivity = activity;
        this.mSinaUrl = sinaUrl;
        this.mShareImage = shareImage;
        this.mUmWeb = umWeb;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must precede show, setCancelable and setCanceledOnTouchOutside, which all call into dialog
     * and need it set here first. A second call replaces the view and dialog held in these fields.
     */
    public PersonalShareDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.personal_share_dialog, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        id_ll_pengyouquan_ph = (LinearLayout) view.findViewById(R.id.id_ll_pengyouquan_ph);
        id_ll_weixin_ph = (LinearLayout) view.findViewById(R.id.id_ll_weixin_ph);
        id_ll_qq_ph = (LinearLayout) view.findViewById(R.id.id_ll_qq_ph);
        id_ll_weibo_ph = (LinearLayout) view.findViewById(R.id.id_ll_weibo_ph);
        id_ll_wenan_ph = (LinearLayout) view.findViewById(R.id.id_ll_wenan_ph);
        id_ll_haibao_ph = (LinearLayout) view.findViewById(R.id.id_ll_haibao_ph);
        id_ll_jianjie_ph = (LinearLayout) view.findViewById(R.id.id_ll_jianjie_ph);
        id_ll_erweima_ph = (LinearLayout) view.findViewById(R.id.id_ll_erweima_ph);
        id_btn_cancel_ps = (Button) view.findViewById(R.id.id_btn_cancel_ps);

        // 点击分享事件
        id_ll_pengyouquan_ph.setOnClickListener(this);
        id_ll_weixin_ph.setOnClickListener(this);
        id_ll_qq_ph.setOnClickListener(this);
        id_ll_weibo_ph.setOnClickListener(this);
        id_ll_wenan_ph.setOnClickListener(this);
        id_ll_haibao_ph.setOnClickListener(this);
        id_ll_jianjie_ph.setOnClickListener(this);
        id_ll_erweima_ph.setOnClickListener(this);
        id_btn_cancel_ps.setOnClickListener(this);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with zero offsets keeps the screen-wide view pinned to the bottom
        // edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    @Override
    public void onClick(View v) {
        // The view id picks the action; any unmatched id does nothing.
        switch (v.getId()) {
            case R.id.id_ll_pengyouquan_ph: // 点击朋友圈
                ShareAction action = new ShareAction(mActivity);
                action.withMedia(mUmWeb)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener).share();
                break;

            case R.id.id_ll_weixin_ph: // 微信
                action = new ShareAction(mActivity);
                action.withMedia(mUmWeb)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener).share();
                break;

            case R.id.id_ll_qq_ph: // qq好友
                action = new ShareAction(mActivity);
                action.withMedia(mUmWeb)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener).share();
                break;

            case R.id.id_ll_weibo_ph: // 微博
                action = new ShareAction(mActivity);
                // Weibo gets text plus a freshly built image on each tap, instead of the web
                // object the other three platforms receive.
                action.withText(mSinaUrl)
                        .withMedia(new UMImage(mActivity, mShareImage))
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(shareListener).share();
                break;

            case R.id.id_ll_wenan_ph: // 文案
                // The sheet closes before the host is asked to navigate, so with any other host
                // activity the tap only closes it. The strings 0 here and 1 in the poster case are
                // passed to intentMaterial as given.
                dialog.dismiss();
                if (mActivity instanceof PersonalHomeActivity){
                    ((PersonalHomeActivity) mActivity).intentMaterial("0");
                }
                break;

            case R.id.id_ll_haibao_ph: // 海报
                dialog.dismiss(); // 隐藏dialog
                if (mActivity instanceof PersonalHomeActivity){
                    ((PersonalHomeActivity) mActivity).intentMaterial("1");
                }
                break;

            case R.id.id_ll_jianjie_ph: // 简介
                dialog.dismiss(); // 隐藏dialog
                if (mActivity instanceof PersonalHomeActivity){
                    ((PersonalHomeActivity) mActivity).intentIntroduction();
                }
                break;

            // Closes the sheet first, then asks the host to open its QR code board; with any other
            // activity only the close happens.
            case R.id.id_ll_erweima_ph: // 二维码
                dialog.dismiss(); // 隐藏dialog
                if (mActivity instanceof PersonalHomeActivity){
                    ((PersonalHomeActivity) mActivity).qrcodeboard();
                }
                break;

            case R.id.id_btn_cancel_ps: // 取消分享
                dialog.dismiss();
                break;
        }
    }

    /**
     * Dismissing in onStart hides the sheet while the target app opens. Each later callback
     * dismisses again, which has no effect once the dialog is already closed.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            dialog.dismiss();
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.e("CustomShareBoard", "成功了");
            dialog.dismiss();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A null error message is concatenated as the text null.
            LogUtils.e("CustomShareBoard", "失败" + t.getMessage());
            dialog.dismiss();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dialog.dismiss();
        }
    };

    /**
     * Returns this so calls can be chained after builder().
     */
    public PersonalShareDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public PersonalShareDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Shows the dialog built by the most recent builder() call.
     */
    public void show() {
        dialog.show();
    }
}
