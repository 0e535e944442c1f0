/*
 * Shows a slide-to-verify dialog and, once the slider is released at its end, requests an SMS code
 * through two chained POST requests. builder() inflates the layout, wires the close button and
 * seek bar, and creates the Dialog, so it must run before setCancelable,
 * setCanceledOnTouchOutside, show, dismiss or isShowing, which all use the dialog field. A full
 * slide calls initMd5Sign, which signs the request and posts to get_sms_token. A 200 response
 * passes the returned token to initSmsCode, which posts to get_sms_code. Success shows the ok
 * icon, tells the host screen or open withdraw dialog through changeBtnGetCode, and closes the
 * dialog after 300 ms. A failure at either step shows a toast, and resetSlider puts the thumb back
 * at the start.
 */
package com.mivatia.model.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.model.login.ForgetPasswordActivity;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.login.WithdrawVerificationDialog;
import com.mivatia.model.personinfo.activity.BindPhoneActivity;
import com.mivatia.model.personinfo.activity.SetPasswordActivity;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MD5;
import com.mivatia.utils.WithdrawVerificationEdition2Dialog;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码滑动dialog
 */

public class SlideVerificationCodeDialog {
    /**
     * Host activity: used to inflate views, read resources, build the Novate client and, through
     * instanceof checks, pick which screen to notify after success.
     */
    private Activity mActivity;
    private Dialog dialog;
    /**
     * Sent as the "type" parameter of the token request, so it is also part of the signed string.
     */
    private String mType;
    private VerificationSeekBar sb_progress;
    private String mAreaCode;
    private String mMobile;
    /**
     * Loading spinner. initMd5Sign shows it; the get_sms_code response or resetSlider hides it.
     */
    private ProgressBar id_pb_loading_svc;

    /**
     * Only stores the values; no view or dialog exists until builder() runs.
     */
    public SlideVerificationCodeDialog(Activity mActivity, String mType, String mAreaCode, String mMobile) {
        this.mActivity = mActivity;
        this.mType=mType;
        this.mAreaCode=mAreaCode;
        this.mMobile=mMobile;
    }

    /**
     * Returns this so the setters and show() can be chained onto it.
     */
    public SlideVerificationCodeDialog builder() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.slide_verification_code_dialog, null);

        // The minimum width is the full display width; the window width is later narrowed to 95%
        // of the display.
        view.setMinimumWidth(((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth());
        sb_progress = view.findViewById(R.id.sb_progress);
        ImageView id_iv_svc_close = view.findViewById(R.id.id_iv_svc_close);
        id_pb_loading_svc = view.findViewById(R.id.id_pb_loading_svc);
        id_iv_svc_close.setOnClickListener(v -> {
            if (dialog != null) dialog.dismiss();
        });
        sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // A release counts only at exactly the maximum. With max 100, a release at 99 snaps
            // the slider back to 0 with the key icon and offset 0.
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() != seekBar.getMax()) {
                    seekBar.setProgress(0);
                    // The current thumb's bounds go to the new drawable so the swapped icon keeps
                    // the same size and place.
                    Rect bounds = sb_progress.getThumb().getBounds();
                    Drawable myIcon = mActivity.getResources().getDrawable(R.drawable.svc_key_icon);
                    myIcon.setBounds(bounds);
                    sb_progress.setThumb(myIcon);
                    sb_progress.setThumbOffset(0);
                } else {
                    LogUtils.e("LIJIE", "滑动到最右");
                    initMd5Sign();
                }
            }
        });

        dialog = new Dialog(mActivity, R.style.SlideVerificationDialogStyle);
        dialog.setContentView(view);
        // By default the back key cannot close the dialog; setCancelable can change this after
        // builder().
        dialog.setCancelable(false);

        Window dialogWindow = dialog.getWindow();
        Display d = (dialogWindow != null ? dialogWindow.getWindowManager() : null).getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();

        // The window takes 95% of the display width, truncated. For example, a 1080 px display
        // gives 1026 px.
        p.width = (int) (d.getWidth() * 0.95);
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);

        return this;
    }

    /**
     * Builds the signed parameter set for the token request from the current time in seconds plus
     * the constructor values.
     */
    private void initMd5Sign() {
        Date mDate = new Date(System.currentTimeMillis());
        String timestamp = AppUtils.getSecondTimestamp(mDate) + "";
        String group_id = "0";
        // group_id now holds the MD5 of "0". This hashed value is used only when building the sign
        // string.
        group_id = MD5.stringToMD5(group_id);

        // 将所有数据封装到Map集合中
        Map stringMap = new TreeMap<>();
        // The TreeMap sorts its keys, so key_sort1 sees them in this order: area_code, group_id,
        // mobile, timestamp, type. The map keeps the raw "0" for group_id.
        stringMap.put("mobile", mMobile);
        stringMap.put("timestamp", timestamp);
        stringMap.put("group_id", "0");
        stringMap.put("type", mType);
        stringMap.put("area_code", mAreaCode);

        // sign为排序后的参数串加上group_id的MD5，再整体MD5
        String key_sort = AppUtils.key_sort1(stringMap);
        // The sign is the MD5 of the cleaned, sorted parameter string with the hashed group_id
        // appended.
        key_sort = AppUtils.checkString(key_sort);
        String sign = MD5.stringToMD5(key_sort + group_id);
        // sign is added only after it is computed, so it is not part of its own input and is
        // posted with the other fields.
        stringMap.put("sign", sign);
        id_pb_loading_svc.setVisibility(View.VISIBLE);
        // Empty header map, so no extra headers are sent.
        Map<String, String> params = new HashMap<>();
        new Novate.Builder(mActivity)
                .addParameters(stringMap)
                .baseUrl("https://api.example")
                .addCache(false)
                .addLog(false)
                .addHeader(params)
                .build()
                .post("/api/api/get_sms_token", stringMap, new BaseSubscriber<ResponseBody>(mActivity) {
                    @Override
                    public void onError(com.tamic.novate.Throwable e) {
                        // A network failure resets the slider so the user can slide again.
                        LogUtils.e("--  获取滑动验证token---onError" + e);
                        ToastUtil.showCustomToast(mActivity, "获取失败", mActivity.getResources().getColor(R.color.toast_color_error));
                        resetSlider();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The whole body is read into one string using the platform default
                            // charset.
                            String result = new String(responseBody.bytes());
                            LogUtils.e("--  获取滑动验证token---onNext" + result);
                            JSONObject object = new JSONObject(result);
                            // Any code other than 200 takes the else branch: a toast and a reset,
                            // with no second request.
                            int code = object.getInt("code");
                            // 校验成功
                            if (code == 200) {
                                JSONObject jsonObject = object.getJSONObject("data");
                                // A missing data object or token field throws JSONException, which
                                // the catch below turns into a failure toast and a reset.
                                String token = jsonObject.getString("token");
                                initSmsCode(token);
                            } else {
                                ToastUtil.showCustomToast(mActivity, "获取失败", mActivity.getResources().getColor(R.color.toast_color_error));
                                resetSlider();
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showCustomToast(mActivity, "获取失败", mActivity.getResources().getColor(R.color.toast_color_error));
                            resetSlider();
                        }
                    }
                });
    }

    /**
     * Second step of the chain: posts only the token from get_sms_token to request the SMS code.
     */
    private void initSmsCode(String token) {
        Map<String, Object> map = new TreeMap<>();
        map.put("token", token);

        Map<String, String> params = new HashMap<>();
        new Novate.Builder(mActivity)
                .addParameters(map)
                .baseUrl("https://api.example")
                .addCache(false)
                .addLog(false)
                .addHeader(params)
                .build()
                .post("/api/api/get_sms_code", map, new BaseSubscriber<ResponseBody>(mActivity) {
                    @Override
                    public void onError(com.tamic.novate.Throwable e) {
                        LogUtils.e("--  短信验证码---onError" + e);
                        // Network failure resets the slider before the toast so the user can retry
                        // the whole slide.
                        resetSlider();
                        ToastUtil.showCustomToast(mActivity, "获取失败", mActivity.getResources().getColor(R.color.toast_color_error));
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = new String(responseBody.bytes());
                            LogUtils.e("--  短信验证码---onNext" + result);
                            JSONObject object = new JSONObject(result);
                            int code = object.getInt("code");

                            // The spinner is hidden whatever code comes back; the null check lets
                            // this run safely.
                            if (id_pb_loading_svc!=null) id_pb_loading_svc.setVisibility(View.GONE);
                            if (code == 200) {
                                Rect bounds = sb_progress.getThumb().getBounds();
                                Drawable myIcon = mActivity.getResources().getDrawable(R.drawable.svc_ok_icon);
                                myIcon.setBounds(bounds);
                                sb_progress.setThumb(myIcon);
                                // Swaps in the ok icon at the same bounds and shifts the thumb by
                                // 76 px.
                                sb_progress.setThumbOffset(76);
                                // Each instanceof check is separate, so every matching host
                                // activity type has its code button updated.
                                if (mActivity instanceof QuickLoginActivity){
                                    ((QuickLoginActivity)mActivity).changeBtnGetCode();
                                }
                                if (mActivity instanceof ForgetPasswordActivity){
                                    ((ForgetPasswordActivity)mActivity).changeBtnGetCode();
                                }
                                if (mActivity instanceof BindPhoneActivity){
                                    ((BindPhoneActivity)mActivity).changeBtnGetCode();
                                }
                                if (mActivity instanceof SetPasswordActivity){
                                    ((SetPasswordActivity)mActivity).changeBtnGetCode();
                                }
                                // These static instance fields are checked whatever the host
                                // activity is. Any withdraw dialog that is currently set gets
                                // changeBtnGetCode.
                                if (WithdrawVerificationEdition2Dialog.instance !=null){
                                    WithdrawVerificationEdition2Dialog.instance.changeBtnGetCode();
                                }
                                if (WithdrawVerificationDialog.instance !=null){
                                    WithdrawVerificationDialog.instance.changeBtnGetCode();
                                }
                                // The dismiss is delayed by 300 ms on a Handler, so the ok icon
                                // stays visible briefly before the dialog closes.
                                new Handler().postDelayed(() -> {
                                    if (dialog != null) dialog.dismiss();
                                }, 300);
                            } else {
                                ToastUtil.showCustomToast(mActivity, "获取失败", mActivity.getResources().getColor(R.color.toast_color_error));
                                resetSlider();
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showCustomToast(mActivity, "获取失败", mActivity.getResources().getColor(R.color.toast_color_error));
                            resetSlider();
                        }
                    }
                });
    }

    /**
     * Shared failure path for both requests: hides the spinner and returns the slider to its start
     * state, the same one a short release gives.
     */
    private void resetSlider() {
        if (id_pb_loading_svc!=null) id_pb_loading_svc.setVisibility(View.GONE);
        if (sb_progress!=null) {
            Rect bounds = sb_progress.getThumb().getBounds();
            Drawable myIcon = mActivity.getResources().getDrawable(R.drawable.svc_key_icon);
            myIcon.setBounds(bounds);
            sb_progress.setThumb(myIcon);
            sb_progress.setThumbOffset(0);
            // Progress goes back to 0 so the next release must again reach the maximum to trigger
            // a request.
            sb_progress.setProgress(0);
        }
    }

    /**
     * Like the other dialog passthroughs below, this needs builder() to have created dialog first.
     */
    public SlideVerificationCodeDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public SlideVerificationCodeDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Shows the dialog that builder() created.
     */
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Reports the state of the dialog that builder() created.
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }


}
