/*
 * Shows a bottom-sheet share menu for a web link. The constructor stores the host activity, the
 * UMWeb link, the Weibo text, the image URL and a type string. builder() inflates share_dialog and
 * routes all six rows to this class's onClick, and show() displays the sheet. Calls must run in
 * the order constructor, builder(), show(), because the Dialog only exists after builder(). Each
 * of the four platform rows starts a Umeng ShareAction that uses the one listener built in the
 * constructor, and the report row, shown only for type "video", closes the sheet and calls
 * ReportManager.
 */
package com.mivatia.model.login;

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
import android.widget.LinearLayout;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.model.home.activity.HeadLinesDetailsActvity;
import com.mivatia.model.personinfo.activity.MyGoldCoinActivity;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.ReportManager;

/**
 * 分享弹框
 */
public class ShareDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private Display display;

    private LinearLayout id_ll_pengyouquan_def, id_ll_weixin_def, id_ll_qq_def, id_ll_weibo_def, id_ll_report_def;
    private Button id_btn_cancel_def;

    private Activity mActivity;
    private UMShareListener shareListener;
    private UMWeb mUmWeb;
    private String mShareImage;
    private String mSinaUrl;

    /**
     * Only the value "video" is compared; it decides whether the report row is shown.
     */
    private String mType;

    /**
     * The listener is built before any other field is set. It captures this instance and reads the
     * dialog field only when a callback fires, so it can use the dialog that builder() creates
     * later.
     */
    public ShareDialog(Context context, Activity activity, String type, UMWeb web, String content, String shareImg) {
        super();
        shareListener = CustomShareListener(activity);
        this.context = context;
        this.mActivity = activity;
        this.mType = type;
        this.mUmWeb = web;
        // content is used only as the text of the Weibo share. The other three platforms send the
        // UMWeb link.
        this.mSinaUrl = content;
        this.mShareImage = shareImg;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The Display is kept so that builder() can stretch the sheet to the screen width.
        display = windowManager.getDefaultDisplay();
    }

    public ShareDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.share_dialog, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());
        //分享
        id_ll_pengyouquan_def = (LinearLayout) view.findViewById(R.id.id_ll_pengyouquan_def);
        id_ll_weixin_def = (LinearLayout) view.findViewById(R.id.id_ll_weixin_def);
        id_ll_qq_def = (LinearLayout) view.findViewById(R.id.id_ll_qq_def);
        id_ll_weibo_def = (LinearLayout) view.findViewById(R.id.id_ll_weibo_def);
        id_btn_cancel_def = (Button) view.findViewById(R.id.id_btn_cancel_def);
        id_ll_report_def = (LinearLayout) view.findViewById(R.id.id_ll_report_def);
        //监听
        id_ll_pengyouquan_def.setOnClickListener(this);
        id_ll_weixin_def.setOnClickListener(this);
        id_ll_qq_def.setOnClickListener(this);
        id_ll_weibo_def.setOnClickListener(this);
        id_ll_report_def.setOnClickListener(this);
        id_btn_cancel_def.setOnClickListener(this);
        //    设置举报可见不可见
        if (!TextUtils.isEmpty(mType)) {
            if (mType.equals("video")) {
                id_ll_report_def.setVisibility(View.VISIBLE);
            } else {
                id_ll_report_def.setVisibility(View.GONE);
            }
        }
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        // 设置返回键可用
        dialog.setCancelable(true);
        //触摸可以取消
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Anchors the window at the bottom-left with zero offsets. Together with the screen-width
        // minimum width, this makes the sheet span the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    @Override
    public void onClick(View view) {
        // WeChat Moments, WeChat and QQ share the same UMWeb link. Weibo instead gets mSinaUrl as
        // text and an image built from mShareImage. The report row dismisses the sheet before
        // notifying ReportManager with code 2, and cancel only dismisses.
        switch (view.getId()) {
            case R.id.id_ll_pengyouquan_def:
                new ShareAction(mActivity).withMedia(mUmWeb)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.id_ll_weixin_def:
                new ShareAction(mActivity).withMedia(mUmWeb)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.id_ll_qq_def:
                new ShareAction(mActivity).withMedia(mUmWeb)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.id_ll_weibo_def:
                new ShareAction(mActivity)
                        .withText(mSinaUrl)//标题
                        .withMedia(new UMImage(mActivity, mShareImage))//图片
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(shareListener)
                        .share();
                break;
            //举报
            case R.id.id_ll_report_def:
                //关闭弹框
                dialog.dismiss();
                //   回调给 视频页面举报
                ReportManager.getInstance().ReportCallback(2);
                break;
            case R.id.id_btn_cancel_def:
                dialog.dismiss();
                break;
        }
    }

    public void show() {
        // Throws a NullPointerException if builder() has not run, because dialog stays null until
        // then.
        dialog.show();
    }


    /**
     * Each of the four callbacks dismisses the sheet. Success and cancel also report a mission for
     * two specific host screens.
     */
    private UMShareListener CustomShareListener(final Activity activity) {
        // 创建分享监听器
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                // Closes the sheet as soon as the platform share begins, before any result
                // arrives.
                dialog.dismiss();
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                LogUtils.e("SHARE", "成功了");
                dialog.dismiss();
                // The check compares exact classes, so subclasses of these screens do not match.
                // The headline detail screen reports mission "3" and the gold-coin screen reports
                // mission "4"; any other host reports nothing.
                if (mActivity.getClass() == HeadLinesDetailsActvity.class) {
                    //                              资讯详情
                    LogUtils.e("SHARE", "分享好文 金币接口请求");
                    AppUtils.initMissionFulfil(mActivity, "3");
                } else if (mActivity.getClass() == MyGoldCoinActivity.class) {
                    //                              我的金币
                    AppUtils.initMissionFulfil(mActivity, "4");
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // t.getMessage() may return null, in which case the concatenation logs the word
                // null.
                LogUtils.e("SHARE", "失败" + t.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                LogUtils.e("SHARE", "onCancel");
                dialog.dismiss();
                // This repeats the mission reporting from onResult, so a cancelled share sends the
                // same code as a successful one.
                if (mActivity.getClass() == HeadLinesDetailsActvity.class) {
                    //                              资讯详情
                    LogUtils.e("SHARE", "分享好文 金币接口请求");
                    AppUtils.initMissionFulfil(mActivity, "3");
                } else if (mActivity.getClass() == MyGoldCoinActivity.class) {
                    //                              我的金币
                    AppUtils.initMissionFulfil(mActivity, "4");
                }
            }
        };
    }
}
