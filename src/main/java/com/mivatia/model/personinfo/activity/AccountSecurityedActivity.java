/*
 * Shows the bound phone number and WeChat status read from SharedPreferencesUtil and lets the user
 * bind or change either one. Tapping the WeChat row opens an action sheet, and its item asks
 * UMShareAPI for WeChat user info. authListener's onComplete stores the openid and name in uid and
 * weChatName, then posts the openid to the bind endpoint through ServiceRequest. The response
 * reaches onSuccess, which saves those two fields to preferences and shows the name, so the auth
 * callback must set them before the request returns. The activity is registered on EventBus from
 * initView until onDestroy, and any MessageEvent rereads the stored phone number.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.ActionSheetDialog;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MessageEvent;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.timeselector.Utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @name 账号与安全页面
 */

public class AccountSecurityedActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    private TextView  id_tv_wechat, id_tv_phone,id_tv_modify_password;
    private FrameLayout id_fl_phone,id_fl_wechat;

    /**
     * Read once in initData; the phone row's click handler rereads preferences instead of using
     * this value.
     */
    private String mMobile;
    /**
     * Set by the auth callback and written to preferences only after the bind request succeeds.
     */
    private String uid;
    private String weChatName;
    private ImageButton ib_back_as;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        initView();
        initData();
    }

    /**
     * The WeChat row is decided by the stored WeChat id, not the name: an id with an empty name
     * shows the "bound" label, and no id shows the bind prompt.
     */
    private void initData(){
        mMobile = SharedPreferencesUtil.getMobile(this);
        String weName = SharedPreferencesUtil.getWeChatName(this);
        if (TextUtil.isEmpty(mMobile)){
            id_tv_phone.setText("去绑定");
        }else {
            id_tv_phone.setText(mMobile);
        }

        if (!TextUtil.isEmpty(SharedPreferencesUtil.getWeChatId(this))){
            if (TextUtil.isEmpty(weName)){
                id_tv_wechat.setText("已绑定");
            }else {
                id_tv_wechat.setText(weName);
            }
        } else {
            id_tv_wechat.setText("去绑定");
        }
    }

    private void initView() {
        //微信授权配置
        UMShareConfig config = new UMShareConfig();
        // The config is set on UMShareAPI here, before any tap on the WeChat row can call
        // getPlatformInfo.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);

        // Paired with the unregister in onDestroy; onMoonEvent only receives events between the
        // two calls.
        EventBus.getDefault().register(this);

        ib_back_as = (ImageButton)findViewById(R.id.ib_back_as);
        id_fl_phone = (FrameLayout)findViewById(R.id.id_fl_phone);
        id_fl_wechat = (FrameLayout)findViewById(R.id.id_fl_wechat);
        id_tv_phone = (TextView)findViewById(R.id.id_tv_phone);
        id_tv_wechat = (TextView)findViewById(R.id.id_tv_wechat);
        id_tv_modify_password = (TextView)findViewById(R.id.id_tv_modify_password);

        ib_back_as.setOnClickListener(this);
        id_fl_phone.setOnClickListener(this);
        id_fl_wechat.setOnClickListener(this);
        id_tv_modify_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back_as:  //返回
                onBackPressed();
                break;
            case R.id.id_fl_phone :  //绑定手机

                Intent intent = new Intent(AccountSecurityedActivity.this,BindPhoneActivity.class);
                // The "title" extra is "0" when no mobile is stored and "1" when one is, and
                // BindPhoneActivity receives it together with type "Bind".
                if (TextUtils.isEmpty(SharedPreferencesUtil.getMobile(AccountSecurityedActivity.this))){
                    //手机号为空，为绑定手机
                    intent.putExtra("title","0");
                }else {
                    //手机号不为空，为更换手机
                    intent.putExtra("title","1");
                }
                intent.putExtra("type","Bind");
                startActivity(intent);
                break;
            case R.id.id_fl_wechat :  //绑定微信

                // Only the sheet item's text depends on whether a WeChat id is stored; both texts
                // lead to the same authorization flow.
                if (TextUtil.isEmpty(SharedPreferencesUtil.getWeChatId(this))){
                    cancelLoginDialog("绑定微信");
                }else {
                    cancelLoginDialog("更改微信");
                }
                break;
            case R.id.id_tv_modify_password : //登录密码
                startActivity(new Intent(AccountSecurityedActivity.this, SetPasswordActivity.class));
                break;
        }
    }


    /**
     * 微信授权对话框
     */
    public void cancelLoginDialog(String title) {
        // Builds a one-item sheet whose item ignores its index and calls getPlatformInfo with
        // authListener, so the result arrives later through that listener's callbacks.
        new ActionSheetDialog(this).builder()
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem(title, ActionSheetDialog.SheetItemColor.Red, 16,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                //微信
                                UMShareAPI.get(AccountSecurityedActivity.this).getPlatformInfo(AccountSecurityedActivity.this, SHARE_MEDIA.WEIXIN, authListener);

                            }
                        }).show();
    }

    /**
     * 微信 authorization 回调
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.e("DEV_LOG", "platform---" + platform);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Reads openid, name and iconurl from the SDK's result map; only openid and name are
            // kept, and the icon URL is only logged.
            uid = data.get("openid").toString();
            weChatName = data.get("name").toString();
            String icon_url = data.get("iconurl").toString();
            LogUtils.e("DEV_LOG", "uid---" + uid);
            LogUtils.e("DEV_LOG", "name---" + weChatName);
            LogUtils.e("DEV_LOG", "iconurl---" + icon_url);
            // uid and weChatName are already assigned at this point, so onSuccess can persist them
            // when the bind response comes back.
            bindWeChat(uid);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Authorization errors are only logged; the WeChat row keeps its previous text.
            LogUtils.e("DEV_LOG", "错误" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };


    /**
     * 绑定微信
     */
    private void bindWeChat(String openid) {
        // The openid goes in "open_id" with type "weixin", and "value" is sent as an empty string.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "weixin");
        map.put("value", "");
        map.put("open_id", openid);
        LogUtils.e("DEV_LOG", "openid-----" + openid);
        // POST_USERS_BIND tags the request, so its response is routed to the matching case in
        // onSuccess.
        ServiceRequest serviceRequest = new ServiceRequest(this, RequestPath.Action.POST_USERS_BIND,
                "https://api.app.example/v1/ucentor/users/bind-user", getApplicationContext());
        serviceRequest.sendPost(true, map);
    }


    /**
     * 微信授权结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e("requestCode    " + requestCode + "     resultCode  " + resultCode);
        // Hands the returned activity result to UMShareAPI so that it can finish the WeChat
        // authorization flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onSuccess(RequestPath.Action action, String jsonStr) {
        try {
            // Only POST_USERS_BIND is handled; any exception raised while handling it is caught
            // and printed.
            switch (action) {
                case POST_USERS_BIND:  //绑定微信

                    LogUtils.e("log", "绑定微信 接口---" + jsonStr);
                    ProgressDialog.getInstance().initDismissSuccess("绑定成功");
                    SharedPreferencesUtil.setWeChatId(this, uid);
                    SharedPreferencesUtil.setWeChatName(this,weChatName);
                    id_tv_wechat.setText(weChatName);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Request errors are not handled here, so the WeChat row and the stored values stay as they
     * were.
     */
    @Override
    public void onError(RequestPath.Action action, String jsonStr) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // release is called for this activity, and the EventBus unregister stops events reaching
        // the destroyed activity.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        LogUtils.e("DEV_LOG", "消息----" + event.getMessage());
        // The event's message is only logged; the phone text is reread from preferences, so the
        // sender must save the new mobile number before posting.
        id_tv_phone.setText(SharedPreferencesUtil.getMobile(this));
    }

}
