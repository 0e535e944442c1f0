/*
 * Builds a bottom-anchored share sheet for one poster image. The constructor stores the image, the
 * host activity, two mode flags and the copy text, and reads the default display. builder()
 * inflates the layout, routes every tile to this object's onClick, sets visibility from the flags
 * and creates the Dialog. So builder() must run before setCancelable, setCanceledOnTouchOutside or
 * show, which all use the dialog it creates. onClick starts a UMeng share per platform, copies the
 * text to the clipboard, or hands saving back to the host activity.
 */
package com.mivatia.model.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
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
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.mivatia.R;
import com.mivatia.model.personinfo.activity.InviteAgentPosterActivity;
import com.mivatia.model.personinfo.activity.MechanismInvitePosterActivity;
import com.mivatia.model.personinfo.activity.ShopInvitePosterActivity;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;

public class ShopInvitePosterShareImgDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private Display display;
    private Activity mActivity;
    private LinearLayout id_ll_pengyouquan_sid,id_ll_weixin_sid,id_ll_qq_sid,id_ll_weibo_sid,id_ll_save_sid;
    private Button id_btn_cancel_sid;
    /**
     * The same image object is handed to every ShareAction, whichever platform tile is tapped.
     */
    private UMImage mImagelocal;
    /**
     * Chooses which host's save method runs: 0 maps to ShopInvitePosterActivity, 1 to
     * InviteAgentPosterActivity, 2 to MechanismInvitePosterActivity, and any other value makes the
     * save tile do nothing.
     */
    private int mActivityType;
    private TextView id_tv_writing_sipsid,id_tv_copywriting_sipsid;
    /**
     * Only the value 1 shows the save tile; 0 or any other number hides it.
     */
    private int mType;
    /**
     * Text offered for copying; null or empty hides both the text and its copy button.
     */
    private String mCopyContext;

    public ShopInvitePosterShareImgDialog(Context context, Activity mActivity, UMImage Imagelocal, int activityType, int type, String copycontext) {
        this.context = context;
        this.mActivity = mActivity;
        this.mImagelocal = Imagelocal;
        this.mActivityType = activityType;
        this.mType = type;
        this.mCopyContext = copycontext;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Kept only so builder() can stretch the sheet to the screen width.
        display = windowManager.getDefaultDisplay();
    }

    public ShopInvitePosterShareImgDialog builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.shop_invite_poster_share_img_dialog, null);
        // The minimum width equals the display width, so the sheet spans the whole screen instead
        // of wrapping its content.
        view.setMinimumWidth(display.getWidth());
        id_ll_pengyouquan_sid = (LinearLayout) view.findViewById(R.id.id_ll_pengyouquan_sid);
        id_ll_weixin_sid = (LinearLayout) view.findViewById(R.id.id_ll_weixin_sid);
        id_ll_qq_sid = (LinearLayout) view.findViewById(R.id.id_ll_qq_sid);
        id_ll_weibo_sid = (LinearLayout) view.findViewById(R.id.id_ll_weibo_sid);
        id_ll_save_sid = (LinearLayout) view.findViewById(R.id.id_ll_save_sid);
        id_btn_cancel_sid = (Button) view.findViewById(R.id.id_btn_cancel_sid);
        id_tv_writing_sipsid = (TextView) view.findViewById(R.id.id_tv_writing_sipsid);
        id_tv_copywriting_sipsid = (TextView) view.findViewById(R.id.id_tv_copywriting_sipsid);
        id_tv_copywriting_sipsid.setOnClickListener(this);
        id_ll_pengyouquan_sid.setOnClickListener(this);
        id_ll_weixin_sid.setOnClickListener(this);
        id_ll_qq_sid.setOnClickListener(this);
        id_ll_weibo_sid.setOnClickListener(this);
        id_ll_save_sid.setOnClickListener(this);
        id_btn_cancel_sid.setOnClickListener(this);
        // For example, type 1 leaves the save tile visible, while type 0 removes it from the
        // layout with GONE so it takes no space.
        if (mType==1){
            id_ll_save_sid.setVisibility(View.VISIBLE);
        }else {
            id_ll_save_sid.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty is true for both null and "", so either one hides the copy row.
        if (!TextUtils.isEmpty(mCopyContext)){
            id_tv_writing_sipsid.setVisibility(View.VISIBLE);
            id_tv_copywriting_sipsid.setVisibility(View.VISIBLE);
            id_tv_writing_sipsid.setText(mCopyContext);
        }else {
            id_tv_writing_sipsid.setVisibility(View.GONE);
            id_tv_copywriting_sipsid.setVisibility(View.GONE);
        }
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // LEFT|BOTTOM gravity with x and y set to 0 pins the sheet flush to the bottom-left corner
        // with no offset.
        dialogWindow.setGravity(Gravity.LEFT|Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        return this;
    }

    public ShopInvitePosterShareImgDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ShopInvitePosterShareImgDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_tv_copywriting_sipsid:
                // The button is hidden when the text is empty, but the guard still keeps an empty
                // string off the clipboard.
                if (!TextUtils.isEmpty(mCopyContext)){
                    //声明一个剪贴板管理
                    ClipboardManager clipboardManager = (ClipboardManager) mActivity.getSystemService(Context. CLIPBOARD_SERVICE);
                    //为剪贴板设置内容
                    clipboardManager.setText(mCopyContext);
                    // After the clipboard write, a toast in the success colour confirms that the
                    // text was copied.
                    ToastUtil.showCustomToast(mActivity,"海报文案复制成功，可粘贴",mActivity.getResources().getColor(R.color.toast_color_correct));
                }
                break;
            case R.id.id_ll_pengyouquan_sid:
                // Each share tile builds a fresh ShareAction bound to the host activity, and the
                // outcome comes back through shareListener. The sheet is not dismissed here, so it
                // stays open.
                new ShareAction(mActivity).withMedia(mImagelocal)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
                break;
            case R.id.id_ll_weixin_sid:
                new ShareAction(mActivity).withMedia(mImagelocal)
                        .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
                break;
            case R.id.id_ll_qq_sid:
                new ShareAction(mActivity).withMedia(mImagelocal)
                        .setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).share();
                break;
            case R.id.id_ll_weibo_sid:
                new ShareAction(mActivity).withMedia(mImagelocal)
                        .setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).share();
                break;
            case R.id.id_ll_save_sid:
                // Both the type code and the host's runtime class must match. For example, type 1
                // with a ShopInvitePosterActivity host matches none of the three checks, so
                // nothing is saved.
                if (mActivityType==0&&mActivity instanceof ShopInvitePosterActivity){
                    ((ShopInvitePosterActivity)mActivity).initSavePoster();
                }
                if (mActivityType==1&&mActivity instanceof InviteAgentPosterActivity){
                    ((InviteAgentPosterActivity)mActivity).initSavePoster();
                }
                if (mActivityType==2&&mActivity instanceof MechanismInvitePosterActivity){
                    ((MechanismInvitePosterActivity)mActivity).initSavePoster();
                }
                break;
            case R.id.id_btn_cancel_sid:
                // Only the cancel button dismisses the sheet in code; the other outcomes are set
                // through the cancelable setters.
                dialog.dismiss();
                break;
        }
    }
    /**
     * One listener is shared by all four platforms; it only logs success and failure and ignores
     * start and cancel.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.e("CustomShareBoard", "成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.e("CustomShareBoard", "失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

}
