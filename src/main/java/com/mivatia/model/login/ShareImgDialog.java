/*
 * Shows a bottom-sheet menu that shares one prepared UMImage, a generated poster, to WeChat
 * Moments, WeChat, QQ or Weibo through Umeng, with an optional save row. The constructor stores
 * the image and an integer type, and builder() inflates share_img_dialog and routes all six rows
 * to onClick. setCancelable, setCanceledOnTouchOutside and show() all act on the Dialog that
 * builder() creates, so they must be called after it. Every share uses one listener, created in
 * the constructor, that only dismisses the sheet and logs.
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
import com.mivatia.model.personinfo.activity.ShopInvitePosterActivity;
import com.mivatia.utils.LogUtils;

/**
 * 生成海报分享
 */
public class ShareImgDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private Display display;

    private LinearLayout id_ll_pengyouquan_sid, id_ll_weixin_sid, id_ll_qq_sid, id_ll_weibo_sid, id_ll_save_sid;
    private Button id_btn_cancel_sid;

    //    分享
    private Activity mActivity;
    private UMShareListener shareListener;
    private UMImage mImagelocal;

    //   1:显示保存按钮   其他:不显示保存按钮
    private int mType;

    public ShareImgDialog(Context context, Activity activity, UMImage image, int type) {
        super();
        // The listener captures this instance and reads the dialog field only when a callback
        // fires, so it works even though dialog is assigned later in builder().
        shareListener = CustomShareListener(activity);
        this.context = context;
        this.mActivity = activity;
        this.mImagelocal = image;
        this.mType = type;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ShareImgDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.share_img_dialog, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());
        // 获取自定义Dialog布局中的控件

        id_ll_pengyouquan_sid = (LinearLayout) view.findViewById(R.id.id_ll_pengyouquan_sid);
        id_ll_weixin_sid = (LinearLayout) view.findViewById(R.id.id_ll_weixin_sid);
        id_ll_qq_sid = (LinearLayout) view.findViewById(R.id.id_ll_qq_sid);
        id_ll_weibo_sid = (LinearLayout) view.findViewById(R.id.id_ll_weibo_sid);
        id_ll_save_sid = (LinearLayout) view.findViewById(R.id.id_ll_save_sid);
        id_btn_cancel_sid = (Button) view.findViewById(R.id.id_btn_cancel_sid);
        id_ll_pengyouquan_sid.setOnClickListener(this);
        id_ll_weixin_sid.setOnClickListener(this);
        id_ll_qq_sid.setOnClickListener(this);
        id_ll_weibo_sid.setOnClickListener(this);
        id_ll_save_sid.setOnClickListener(this);
        id_btn_cancel_sid.setOnClickListener(this);
//     1     显示保存按钮   其他    不显示
        if (mType == 1) {
            id_ll_save_sid.setVisibility(View.VISIBLE);
        } else {
            id_ll_save_sid.setVisibility(View.GONE);
        }
        //定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    @Override
    public void onClick(View view) {
        // All four share rows send the same image object; only the target platform differs.
        switch (view.getId()) {
            case R.id.id_ll_pengyouquan_sid:  //朋友圈
                //图片分享
                new ShareAction(mActivity).withMedia(mImagelocal)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.id_ll_weixin_sid:      //微信
                //图片分享
                new ShareAction(mActivity).withMedia(mImagelocal)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.id_ll_qq_sid:   //qq
                //图片分享
                new ShareAction(mActivity).withMedia(mImagelocal)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener)
                        .share();
                break;

            case R.id.id_ll_weibo_sid:   //新浪
                //图片分享
                new ShareAction(mActivity).withMedia(mImagelocal)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(shareListener)
                        .share();
                break;

            case R.id.id_ll_save_sid:    //保存图片
                // Saving is handed to the host screen and happens only when that screen is a
                // ShopInvitePosterActivity. The sheet stays open afterwards, unlike with the
                // cancel row.
                if (mActivity instanceof ShopInvitePosterActivity) {
                    ShopInvitePosterActivity activity = (ShopInvitePosterActivity) mActivity;
                    activity.initSavePoster();
                }

                break;
            case R.id.id_btn_cancel_sid:
                dialog.dismiss();
                break;
        }
    }


    /**
     * This must run after builder(), which creates the dialog. It returns this so calls can be
     * chained.
     */
    public ShareImgDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ShareImgDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }


    /**
     * The activity argument is not read by the callbacks. Each callback only closes the sheet, and
     * success and error also log.
     */
    private UMShareListener CustomShareListener(final Activity activity) {


        // 创建分享监听器
        return new UMShareListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
                dialog.dismiss();

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {

                dialog.dismiss();
                LogUtils.e("CustomShareBoard", "成功了");

            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                dialog.dismiss();
                // t.getMessage() may return null, in which case the word null is logged.
                LogUtils.e("CustomShareBoard", "失败" + t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                dialog.dismiss();
            }
        };



    }
}
