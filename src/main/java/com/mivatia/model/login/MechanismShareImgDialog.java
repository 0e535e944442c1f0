/*
 * Builds a bottom action sheet that shares one prepared UMImage to WeChat Moments, WeChat, QQ or
 * Sina Weibo, or asks the host poster activity to save it. The constructor only stores its inputs
 * and reads the default display. builder() must run next, because it inflates the layout, points
 * every row at this object's onClick and creates the Dialog. setCancelable,
 * setCanceledOnTouchOutside, show and the cancel button all use that Dialog. Each share tap builds
 * a new ShareAction on the stored activity with one shared listener, which only logs success and
 * failure.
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
import com.mivatia.R;
import com.mivatia.model.home.activity.MechanismPromotionPosterActivity;
import com.mivatia.utils.LogUtils;

/**
 * 机构推广海报分享弹窗
 */
public class MechanismShareImgDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    /**
     * Host activity: every ShareAction is built on it, and the save row acts only when it is a
     * MechanismPromotionPosterActivity.
     */
    private Activity mActivity;
    /**
     * Image sent unchanged to whichever platform row is tapped.
     */
    private UMImage mImagelocal;
    /**
     * Gate for the save row: only 0 lets a tap reach the activity's save call, and any other value
     * makes that row do nothing.
     */
    private int mType;
    private LinearLayout id_ll_pengyouquan_sid; // 朋友圈
    private LinearLayout id_ll_weixin_sid; // 微信
    private LinearLayout id_ll_qq_sid; // qq
    private LinearLayout id_ll_weibo_sid; // 微博
    private LinearLayout id_ll_save_sid; // 保存图片
    private Button id_btn_cancel_sid;
    /**
     * Read once in the constructor; its width becomes the sheet's minimum width in builder().
     */
    private Display display;

    /**
     * Reads the window service here, so the context must be able to supply a WindowManager; no
     * view or dialog exists until builder() runs.
     */
    public MechanismShareImgDialog(Context context, Activity activity, UMImage umImageLocal,int type) {
        this.context = context;
        this.mActivity = activity;
        this.mImagelocal = umImageLocal;
        this.mType = type;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must be called before show, setCancelable or setCanceledOnTouchOutside, since dialog stays
     * null until this method sets it. A second call builds a fresh view and dialog and replaces
     * the old ones in these fields.
     */
    public MechanismShareImgDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.share_img_dialog, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        id_ll_pengyouquan_sid = (LinearLayout) view.findViewById(R.id.id_ll_pengyouquan_sid);
        id_ll_weixin_sid = (LinearLayout) view.findViewById(R.id.id_ll_weixin_sid);
        id_ll_qq_sid = (LinearLayout) view.findViewById(R.id.id_ll_qq_sid);
        id_ll_weibo_sid = (LinearLayout) view.findViewById(R.id.id_ll_weibo_sid);
        id_ll_save_sid = (LinearLayout) view.findViewById(R.id.id_ll_save_sid);
        id_btn_cancel_sid = (Button) view.findViewById(R.id.id_btn_cancel_sid);

        // 点击分享事件
        id_ll_pengyouquan_sid.setOnClickListener(this);
        id_ll_weixin_sid.setOnClickListener(this);
        id_ll_qq_sid.setOnClickListener(this);
        id_ll_weibo_sid.setOnClickListener(this);
        id_ll_save_sid.setOnClickListener(this);
        id_btn_cancel_sid.setOnClickListener(this);

        // 显示保存图片
        id_ll_save_sid.setVisibility(View.VISIBLE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with the zero offsets below keeps the screen-wide view flush against
        // the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    @Override
    public void onClick(View v) {
        // All six rows share this listener, so the view id picks the action; an unmatched id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.id_ll_pengyouquan_sid: // 点击朋友圈
                // The sheet stays open after a share is launched; only the cancel case below
                // dismisses it.
                ShareAction action = new ShareAction(mActivity);
                action.withMedia(mImagelocal)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener).share();
                break;

            case R.id.id_ll_weixin_sid: // 微信
                action = new ShareAction(mActivity);
                action.withMedia(mImagelocal)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener).share();
                break;

            case R.id.id_ll_qq_sid: // qq好友
                action = new ShareAction(mActivity);
                action.withMedia(mImagelocal)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener).share();
                break;

            case R.id.id_ll_weibo_sid: // 微博
                action = new ShareAction(mActivity);
                action.withMedia(mImagelocal)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(shareListener).share();
                break;

            case R.id.id_ll_save_sid: // 保存图片
                // Example: with type 1, a save tap does nothing whatever the activity; with type 0
                // from any other activity it also does nothing, because the cast is guarded by
                // instanceof.
                if (0==mType){ // 仅mType为0时保存
                    if (mActivity instanceof MechanismPromotionPosterActivity){ // 判断当前activity
                        ((MechanismPromotionPosterActivity)mActivity).initSavePoster();
                    }
                }
                break;

            case R.id.id_btn_cancel_sid:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Shared by all four share cases; start and cancel are ignored, and no callback dismisses the
     * sheet.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.e("CustomShareBoard","成功了");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.e("CustomShareBoard","失败" + t.getMessage());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Valid only after builder(); returns this so calls chain, as in
     * builder().setCancelable(false).show().
     */
    public MechanismShareImgDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public MechanismShareImgDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
