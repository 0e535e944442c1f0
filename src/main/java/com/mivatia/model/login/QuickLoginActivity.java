/*
 * Runs the sign-in screen, which has two modes: phone plus verification code, and phone plus
 * password. It also has a WeChat authorization path through the Umeng share SDK. Clicks and text
 * watchers switch the visible mode and style the submit buttons. Login replies are handed to
 * initLoginJson, which stores the token and profile through SharedPreferencesUtil, posts EventBus
 * refresh events and starts follow-up requests whose replies return through onSuccess(Action,
 * String). The WeChat path first checks whether the account is bound to a phone; on 404 a binding
 * screen takes over, and its BindPhoneEvent triggers the final third-party login.
 */
package com.mivatia.model.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.find.activity.BannerDetailsActvity;
import com.mivatia.model.home.base.XLZVideoDetail;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.view.Clickable;
import com.mivatia.model.view.EditTextWithDel;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.SlideVerificationCodeDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.BindPhoneEvent;
import com.mivatia.utils.ButtontimeUtil;
import com.mivatia.utils.EventRefreshEvent;
import com.mivatia.utils.FindCustomizedEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MD5;
import com.mivatia.utils.PersonInfoEvent;
import com.mivatia.utils.PersonalRefresheEvent;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.SubscribesManager;
import com.mivatia.utils.VideoRefresheEvent;
import com.mivatia.utils.editlistener.EdtCheckEntity;
import com.mivatia.utils.editlistener.EdtCheckEntity1;
import com.mivatia.utils.timeselector.Utils.TextUtil;
import com.mivatia.xutils.HttpUtils;
import com.mivatia.xutils.exception.HttpException;
import com.mivatia.xutils.http.RequestParams;
import com.mivatia.xutils.http.ResponseInfo;
import com.mivatia.xutils.http.callback.RequestCallBack;
import com.mivatia.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速登录 and 常用登录
 */
public class QuickLoginActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    /**
     * Open id from the WeChat authorization callback. It is filled, with mWeChatName and
     * mWeChatIcon, in authListener.onComplete and read later by third_party_login, so the
     * bind-phone event only carries useful WeChat data after authorization has completed in this
     * same instance.
     */
    private String mWeChatId;

    private LinearLayout id_ll_quick_login_lhp;
    private FrameLayout id_btn_login_submit_quick, id_btn_login_submit_common;
    private EditTextWithDel login_number_ql;
    private EditText et_code_number_ql; //验证码
    private Button btn_send_code_quick; //发送验证码
    private TextView login_forget_password_cl, id_tv_login_more_quick1, id_tv_login_more_quick2, id_tv_login_more_common1,
            id_tv_login_more_common2, id_tv_agreement, id_tv_account_number, id_tv_common_login_lhp;
    private EditTextWithDel login_number_cl; //手机号
    private EditText login_pwd_cl;     //密码
    private ImageButton id_ib_display_password_cl, id_ib_display_express_cl;  //眼睛隐藏和显示
    /**
     * Snapshots of the form fields taken just before a request. commonLoginSubmit and
     * initCodeLogin read these fields rather than the views, so callers must assign them first.
     */
    private String number_cl, pwd_cl, number_ql, code_number;
    /**
     * Countdown state shared between changeBtnGetCode's worker thread and the UI updates it posts.
     * cont starts at 60 and is put back to 60 when a countdown ends.
     */
    private int cont = 60;
    private boolean tag = true;
    private String mWeChatIcon, mWeChatName;
    /**
     * Holds the launching intent in initView, then is reused for the forget-password navigation.
     */
    private Intent intent;
    private View quickView, commonView;
    private String mFromActivity;

    /**
     * Request body for the WeChat bind check. The same three keys are overwritten on each call, so
     * repeated checks don't accumulate entries.
     */
    private Map<String, Object> parameters = new HashMap();
    private Map<String, String> headers = new HashMap<>();

    /**
     * Static handle to the live screen. It is set in initView and cleared in onDestroy only while
     * it still points at this instance.
     */
    public static QuickLoginActivity instance = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_home_page);
        initView();
    }

    private void initView() {
        instance = this;
        intent = getIntent();
        String type = intent.getStringExtra("TYPE");
        mFromActivity = intent.getStringExtra("FromActivity");

        // Makes the Umeng SDK run authorization each time user info is requested, so authListener
        // receives the profile map from a fresh authorization.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);

        // Registered here and unregistered in onDestroy; onBindPhoneState only receives
        // BindPhoneEvent while this registration is active.
        EventBus.getDefault().register(this);
        ImageButton imgBtn_back = (ImageButton) findViewById(R.id.id_ib_login_back);
        id_tv_agreement = (TextView) findViewById(R.id.id_tv_agreement);
        id_btn_login_submit_quick = (FrameLayout) findViewById(R.id.id_btn_login_submit_quick); //快速登录
        id_btn_login_submit_common = (FrameLayout) findViewById(R.id.id_btn_login_submit_common); //常用登录
        quickView = findViewById(R.id.view_item_quick_login);
        commonView = findViewById(R.id.view_item_common_login);
        id_tv_login_more_quick1 = (TextView) findViewById(R.id.id_tv_login_more_quick1);
        id_tv_login_more_quick2 = (TextView) findViewById(R.id.id_tv_login_more_quick2);
        id_tv_login_more_common1 = (TextView) findViewById(R.id.id_tv_login_more_common1);
        id_tv_login_more_common2 = (TextView) findViewById(R.id.id_tv_login_more_common2);
        id_tv_account_number = (TextView) findViewById(R.id.id_tv_account_number);
        id_ll_quick_login_lhp = (LinearLayout) findViewById(R.id.id_ll_quick_login_lhp);
        login_number_ql = (EditTextWithDel) findViewById(R.id.login_number_ql); //快速登录 手机号
        et_code_number_ql = (EditText) findViewById(R.id.et_code_number_ql); //快速登录 验证码
        // The counter is a static field, so a value left by an earlier screen would otherwise
        // carry over. It must be zero before the two watchers below start counting non-empty
        // fields.
        EdtCheckEntity.checkNum = 0;
        // Each field gets its own QuickWatcher with its own flags, so each field adds at most one
        // to the shared counter while it stays non-empty.
        login_number_ql.addTextChangedListener(new QuickWatcher());
        et_code_number_ql.addTextChangedListener(new QuickWatcher());
        btn_send_code_quick = (Button) findViewById(R.id.btn_send_code_quick); //快速登录 发送验证码
        login_number_cl = (EditTextWithDel) findViewById(R.id.login_number_cl);  //常用登录手机号
        login_pwd_cl = (EditText) findViewById(R.id.login_pwd_cl); //常用登录密码
        login_forget_password_cl = (TextView) findViewById(R.id.login_forget_password_cl);  //常用登录忘记密码
        id_ib_display_password_cl = (ImageButton) findViewById(R.id.id_ib_display_password_cl); //常用登录眼睛图片
        id_ib_display_express_cl = (ImageButton) findViewById(R.id.id_ib_display_express_cl); //常用登录眼睛图片
        id_tv_common_login_lhp = (TextView) findViewById(R.id.id_tv_common_login_lhp); //常用登录 登录
        id_tv_account_number.setOnClickListener(this);  //快速登录 账号登录
        id_btn_login_submit_quick.setOnClickListener(this);  //快速登录登录按钮
        id_btn_login_submit_common.setOnClickListener(this);  //常用登录登录按钮
        login_forget_password_cl.setOnClickListener(this);  //忘记密码
        id_ib_display_password_cl.setOnClickListener(this); //常用登录眼睛图片
        id_ib_display_express_cl.setOnClickListener(this); //常用登录眼睛图片
        imgBtn_back.setOnClickListener(this);  //返回按钮
        btn_send_code_quick.setOnClickListener(this);  //获取验证码

        // Called after every view above is bound, because both helpers dereference those fields.
        initListener();
        initSpannable();

    }

    private void initListener() {
        // Styles the password-mode submit button from the password length. It reacts only to
        // password edits, so typing the phone number after the password leaves the button style
        // unchanged.
        login_pwd_cl.addTextChangedListener(new TextWatcher() {  //设置密码长度监听
            private int cou = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.e("DEVLOG", "onTextChanged" + start + "   " + before + "   " + count);
                // The before+count sum is overwritten on the next line, so only the current
                // password length decides the style.
                cou = before + count;
                cou = login_pwd_cl.length();
                // An empty password always shows the inactive style. A non-empty password shows
                // the active style only when the phone field is non-empty too; otherwise the style
                // is left as it was.
                if (cou == 0) {
                    id_btn_login_submit_common.setBackgroundResource(R.drawable.login_button_shape_unchecked);
                    id_tv_login_more_common2.setTextColor(getResources().getColor(R.color.gray07));
                    id_tv_login_more_common1.setVisibility(View.GONE);
                    id_tv_login_more_common2.setVisibility(View.VISIBLE);
                } else if (login_number_cl.length() > 0) {
                    id_btn_login_submit_common.setBackgroundResource(R.drawable.login_button_shape_selected);
                    id_tv_login_more_common1.setTextColor(getResources().getColor(R.color.black));
                    id_tv_login_more_common1.setVisibility(View.VISIBLE);
                    id_tv_login_more_common2.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Lets the keyboard's enter key submit the password form, using the same empty check and
        // progress dialog as the submit button.
        login_pwd_cl.setOnKeyListener((View v, int keyCode, KeyEvent event) -> {
            // 回车键会产生 ACTION_DOWN 和 ACTION_UP 两个事件，只处理 ACTION_DOWN
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                LogUtils.e("DEVLOG", "手机");
                number_cl = login_number_cl.getText().toString();
                pwd_cl = login_pwd_cl.getText().toString();
                if (TextUtils.isEmpty(number_cl) || TextUtils.isEmpty(pwd_cl)) {
                    ToastUtil.showCustomToast(this, "用户名或密码不能空", getResources().getColor(R.color.toast_color_error));
                } else {
                    ProgressDialog.getInstance().show(this, "正在加载");
                    commonLoginSubmit();
                }
            }
            // Returning false hands the key event on to default handling, so the field still
            // processes the key.
            return false;
        });
    }

    private void initSpannable() {
        // Each span covers its whole bracketed text and opens BannerDetailsActvity with a page
        // address and a title.
        SpannableString agreement = new SpannableString("《用户协议》");
        agreement.setSpan(new Clickable(v -> {
            Intent intent = new Intent(this, BannerDetailsActvity.class);
            intent.putExtra("bannerUrl", "https://m.learnapp.example/agreement/user-ment?group_id=3194&type=user");
            intent.putExtra("type_title", "学两招用户协议");
            startActivity(intent);
        }, true, this), 0, agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString privacy = new SpannableString("《隐私政策》");
        privacy.setSpan(new Clickable(v -> {
            Intent intent = new Intent(this, BannerDetailsActvity.class);
            intent.putExtra("bannerUrl", "https://m.learnapp.example/agreement/privacy-ment?group_id=3194&type=privacy");
            intent.putExtra("type_title", "学两招隐私政策");
            startActivity(intent);
        }, true, this), 0, privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        id_tv_agreement.append(agreement);
        id_tv_agreement.append("和");
        id_tv_agreement.append(privacy);
        // Without LinkMovementMethod the Clickable spans would be drawn but would never receive
        // taps.
        id_tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Requests wallet totals after login; onSuccess parses the reply in its POST_USERS_WALLET
     * branch.
     */
    public void uersWallet() {
        new ServiceRequest(QuickLoginActivity.this, RequestPath.Action.POST_USERS_WALLET, "https://api.learnapp.example/v1/ucentor/users/wallet", QuickLoginActivity.this)
                .sendPost(true, null);
    }

    /**
     * Requests linked accounts after login; onSuccess parses the reply in its
     * GET_UCENTOR_ASSOCIATES branch.
     */
    public void initAssociates() {
        new ServiceRequest(QuickLoginActivity.this, RequestPath.Action.GET_UCENTOR_ASSOCIATES, "https://api.learnapp.example/v1/ucentor/associates", QuickLoginActivity.this)
                .sendGet(true, false, null);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_ib_login_back:  //返回键
                // In password mode the back button first returns to code mode. Only when code mode
                // is already showing does it close the screen.
                if (commonView.getVisibility() == View.VISIBLE) {
                    //显示快速登录
                    id_btn_login_submit_quick.setVisibility(View.VISIBLE);
                    id_btn_login_submit_common.setVisibility(View.GONE);
                    quickView.setVisibility(View.VISIBLE);
                    commonView.setVisibility(View.GONE);
                    id_tv_account_number.setVisibility(View.VISIBLE);
                    login_forget_password_cl.setVisibility(View.GONE);
                    id_tv_common_login_lhp.setVisibility(View.GONE);
                    id_tv_account_number.setVisibility(View.VISIBLE);

                    //动画
                    YoYo.with(Techniques.FadeIn).duration(900).playOn(id_tv_account_number);
                    YoYo.with(Techniques.FadeInDown).duration(700).playOn(id_ll_quick_login_lhp);

                    //清除数据
                    login_number_cl.setText("");
                    login_pwd_cl.setText("");
                    EdtCheckEntity1.checkNum = 0;
                } else {
                    onBackPressed();
                }
                break;
            case R.id.id_tv_account_number: //切换到常用登录
                //显示常用登录
                id_btn_login_submit_common.setVisibility(View.VISIBLE);
                id_btn_login_submit_quick.setVisibility(View.GONE);
                id_tv_account_number.setVisibility(View.GONE);
                login_forget_password_cl.setVisibility(View.VISIBLE);
                id_tv_common_login_lhp.setVisibility(View.VISIBLE);
                quickView.setVisibility(View.GONE);
                commonView.setVisibility(View.VISIBLE);
                //动画
                YoYo.with(Techniques.FadeIn).duration(700).playOn(login_forget_password_cl);
                YoYo.with(Techniques.FadeIn).duration(700).playOn(id_tv_common_login_lhp);
                YoYo.with(Techniques.FadeOutUp).duration(400).playOn(id_ll_quick_login_lhp);

                //清除数据
                login_number_ql.setText("");
                et_code_number_ql.setText("");
                EdtCheckEntity.checkNum = 0;
                break;
            case R.id.btn_send_code_quick:  //获取验证码
                // The number is trimmed here, while quickLoginSubmit takes it untrimmed.
                number_ql = login_number_ql.getText().toString().trim();
                // The fast-click guard runs before the empty check, so a quick second tap is
                // ignored without a toast.
                if (ButtontimeUtil.isFastDoubleClick()) {
                    return;
                }
                if (TextUtils.isEmpty(number_ql)) {
                    ToastUtil.showCustomToast(this, "请您输入手机号", getResources().getColor(R.color.toast_color_error));
                    YoYo.with(Techniques.Wobble).duration(1000).playOn(btn_send_code_quick);
                    return;
                }
                // The slide verification dialog receives the trimmed number; this handler sends no
                // request itself.
                SlideVerificationCodeDialog slideVerificationCodeDialog = new SlideVerificationCodeDialog(this, "1", "86", number_ql);
                slideVerificationCodeDialog.builder().show();
                break;
            case R.id.id_btn_login_submit_quick:  //快速登录
                LogUtils.e("DEVLOG", "验证码");
                quickLoginSubmit();
                break;
            case R.id.login_forget_password_cl: //忘记密码
                intent = new Intent(QuickLoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.id_btn_login_submit_common: //常用登录
                LogUtils.e("DEVLOG", "手机");
                // Snapshots are taken here because commonLoginSubmit reads number_cl and pwd_cl.
                // On this path the progress dialog is shown by the caller, whereas initCodeLogin
                // shows its own.
                number_cl = login_number_cl.getText().toString();
                pwd_cl = login_pwd_cl.getText().toString();
                if (TextUtils.isEmpty(number_cl) || TextUtils.isEmpty(pwd_cl)) {
                    ToastUtil.showCustomToast(this, "用户名或密码不能空", getResources().getColor(R.color.toast_color_error));
                } else {
                    ProgressDialog.getInstance().show(this, "正在加载");
                    commonLoginSubmit();
                }
                break;
            case R.id.id_ib_display_password_cl: //隐藏密码
                // The input type combines the text class with a password variation. Swapping only
                // the variation switches between masked and plain display, and the two eye buttons
                // swap visibility so only one is shown at a time.
                login_pwd_cl.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                id_ib_display_password_cl.setVisibility(View.GONE);
                id_ib_display_express_cl.setVisibility(View.VISIBLE);
                break;
            case R.id.id_ib_display_express_cl: //显示密码
                login_pwd_cl.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                id_ib_display_password_cl.setVisibility(View.VISIBLE);
                id_ib_display_express_cl.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Counts how many of the two code-mode fields are non-empty, in the static
     * EdtCheckEntity.checkNum, and enables the submit button at 2. check_ lets a field add one
     * only on its change from empty to non-empty. Example: the first phone digit takes 0 to 1. The
     * first code digit takes 1 to 2 and enables the button. Later digits add nothing because
     * check_ is false. Deleting the last code digit subtracts one, giving 1, and disables the
     * button.
     */
    public class QuickWatcher implements TextWatcher {
        private boolean check = false;
        private boolean check_ = true;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                check = true;
            } else if (s.length() == 0) {
                // Re-arms the field when it becomes empty, so its next non-empty edit counts
                // again.
                check_ = true;
                check = false;
            }
            if (check) {
                if (check_) {
                    EdtCheckEntity.checkNum += 1;
                    check_ = false;
                    if (EdtCheckEntity.checkNum == 2) {
                        id_btn_login_submit_quick.setEnabled(true);
                        id_btn_login_submit_quick.setBackgroundResource(R.drawable.login_button_shape_selected);
                        id_tv_login_more_quick1.setTextColor(getResources().getColor(R.color.black));
                        id_tv_login_more_quick1.setVisibility(View.VISIBLE);
                        id_tv_login_more_quick2.setVisibility(View.GONE);
                    }
                }
            } else {
                // Every change that leaves this field empty subtracts one.
                EdtCheckEntity.checkNum -= 1;
                if (EdtCheckEntity.checkNum < 2) {
                    id_btn_login_submit_quick.setEnabled(false);
                    id_btn_login_submit_quick.setBackgroundResource(R.drawable.login_button_shape_unchecked);
                    id_tv_login_more_quick2.setTextColor(getResources().getColor(R.color.gray07));
                    id_tv_login_more_quick1.setVisibility(View.GONE);
                    id_tv_login_more_quick2.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }



    /***
     * 快速登录验证(验证码登录)
     */
    private void quickLoginSubmit() {
        // The request fires only when both values are non-empty; otherwise a toast is shown and no
        // dialog appears.
        number_ql = login_number_ql.getText().toString();
        code_number = et_code_number_ql.getText().toString();
        if (!TextUtils.isEmpty(number_ql) && !TextUtils.isEmpty(code_number)) {
            initCodeLogin();
        } else {
            ToastUtil.showCustomToast(this, "用户名或验证码不能空", getResources().getColor(R.color.toast_color_error));
        }
    }

    /**
     * 常用登录验证(手机号密码登录)
     */
    private void commonLoginSubmit() {
        // Request body for password login. Type "1" goes with a password, while initCodeLogin
        // sends type "2" with a code. The password is sent as the result of MD5.stringToMD5, not
        // as typed.
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", number_cl);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("password", MD5.stringToMD5(pwd_cl));
        params.addBodyParameter("source", "android");
        // On success the body goes through initLoginJson like every other login reply. On failure
        // the progress dialog shown by the caller is dismissed with a network error message.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, "https://api.learnapp.example/v1/logins/login", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LogUtils.e("DEVLOG", "登陆－－－－－" + result);
                initLoginJson(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogUtils.e("DEVLOG", "错误－－－－－" + s);
                ProgressDialog.getInstance().dismissError("登录失败，请检查网络");
            }
        });
    }

    /***
     * json 数据解析,将信息存入 本地 --- 登录成功
     */
    private void initLoginJson(String result) {
        // Shared by the password, code and WeChat logins. Only code "200" counts as success; any
        // other code dismisses the dialog with the server's message. A missing key or malformed
        // JSON stops parsing at that point, the exception is only printed, and this method then
        // makes no dismiss call.
        try {
            JSONObject jsObj = new JSONObject(result);
            String code = jsObj.getString("code");
            String message = jsObj.getString("message");
            if (code.equals("200")) {
                JSONObject data_obj = jsObj.getJSONObject("data");
                JSONObject info_obj = data_obj.getJSONObject("info");
                String token = data_obj.getString("token");
                String nickname = info_obj.getString("nickname");
                // Falls back to the mobile number when the nickname is empty, so such an account
                // still gets a display name.
                if (TextUtils.isEmpty(nickname)) {
                    nickname = info_obj.getString("mobile");
                }
                //储存信息
                SharedPreferencesUtil.setToken(this, token);
                SharedPreferencesUtil.setUserId(this, info_obj.getString("uid"));
                SharedPreferencesUtil.setNickname(this, nickname);
                SharedPreferencesUtil.setTrue_name(this, info_obj.getString("true_name"));
                SharedPreferencesUtil.setMobile(this, info_obj.getString("mobile"));
                SharedPreferencesUtil.setAvatar(this, info_obj.getString("avatar"));
                SharedPreferencesUtil.setSex(this, info_obj.getString("sex"));
                SharedPreferencesUtil.setSign(this, info_obj.getString("sign"));
                SharedPreferencesUtil.setHomePage(this, info_obj.getString("home_page"));
                SharedPreferencesUtil.setWeChatId(this, info_obj.getString("weixin_id"));
                // Stores the name from the last WeChat authorization on this screen, or null when
                // none ran, as with the password and code logins.
                SharedPreferencesUtil.setWeChatName(this, mWeChatName);
                SharedPreferencesUtil.setShopPay(this, info_obj.getString("shop_ability"));
                SharedPreferencesUtil.setISTeacher(this, info_obj.getString("is_teacher"));
                SharedPreferencesUtil.setISAgent(this, info_obj.getString("is_agent"));
                // The shop id is written only when it isn't "0"; otherwise any previously stored
                // value stays.
                if (!(info_obj.getString("shop_id")).equals("0")) {
                    SharedPreferencesUtil.setShopId(this, info_obj.getString("shop_id"));
                }
                SharedPreferencesUtil.setEMChatname(this, info_obj.getString("easemob_name"));

                //刷新来源界面
                if (!TextUtil.isEmpty(mFromActivity)) {
                    if (mFromActivity.equals("com.mivatia.model.home.activity.XLZVideoDetailActivity")) {
                        EventBus.getDefault().post(new VideoRefresheEvent("刷新视频"));
                    }
                    if (mFromActivity.equals("com.mivatia.model.home.activity.PersonalHomeActivity")) {
                        EventBus.getDefault().post(new PersonalRefresheEvent("刷新主页"));
                    }
                    if (mFromActivity.equals("com.mivatia.model.home.activity.EventsHomeDetailsActivity")) {
                        EventBus.getDefault().post(new EventRefreshEvent("刷新活动"));
                    }
                }
                EventBus.getDefault().post(new FindCustomizedEvent("首页定制刷新"));
                SubscribesManager.getInstance().ReportCallback(0);

                // Follow-up requests whose replies come back through onSuccess under matching
                // actions. The channel call is skipped when the push registration id is empty.
                initSetChannel();
                uersWallet();
                initAssociates();
                // Dismissed right after the follow-up requests are started, without waiting for
                // their replies.
                ProgressDialog.getInstance().dismissSuccess(this, "登陆成功", 1);
            } else {
                ProgressDialog.getInstance().dismissError(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        // Receives ServiceRequest replies, branching on the action each request was built with.
        // Any exception from a branch is caught and printed.
        try {
            switch (action) {
                case POST_UCENTOR_USERS_SET_CHANNELLD:
                    LogUtils.e("DEVLOG", "推送 ---" + result);
                    break;
                case GET_UCENTOR_ASSOCIATES: //关联账号
                    LogUtils.e("DEVLOG", "关联账号 ---" + result);
                    try {
                        JSONObject jsObj = new JSONObject(result);
                        JSONArray jsArr = jsObj.getJSONArray("data");
                        // The shared list is replaced only when at least one associate exists. The
                        // current user, built from stored profile values, goes first, then each
                        // associate in server order. Example: a data array of two entries gives a
                        // list of three.
                        if (jsArr != null && jsArr.length() > 0) {
                            List<XLZVideoDetail> list = new ArrayList<>();
                            XLZVideoDetail detail = new XLZVideoDetail();
                            detail.setUid(SharedPreferencesUtil.getUserId(QuickLoginActivity.this));
                            detail.setAvatar(SharedPreferencesUtil.getAvatar(QuickLoginActivity.this));
                            detail.setNickname(SharedPreferencesUtil.getNickname(QuickLoginActivity.this));
                            detail.setMobile(SharedPreferencesUtil.getMobile(QuickLoginActivity.this));
                            list.add(detail);
                            for (int i = 0; i < jsArr.length(); i++) {
                                JSONObject jsonObject = jsArr.getJSONObject(i);
                                XLZVideoDetail associate = new XLZVideoDetail();
                                associate.setUid(jsonObject.getString("uid"));
                                associate.setAvatar(jsonObject.getString("avatar"));
                                associate.setNickname(jsonObject.getString("nickname"));
                                associate.setMobile(jsonObject.getString("mobile"));
                                list.add(associate);
                            }
                            AppUtils.mAssociatesList = list;
                        }
                        // Posted even when the array is empty, as long as a data array was
                        // present.
                        EventBus.getDefault().post(new PersonInfoEvent("我的刷新"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case POST_USERS_WALLET: //我的钱包
                    LogUtils.e("log", "我的钱包json = " + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject obj_data = jsonObject.getJSONObject("data");
                        String amount = obj_data.getString("amount");
                        String earn_money = obj_data.getString("earn_money");
                        String spend_money = obj_data.getString("spend_money");
                        // Balance, income and spending are stored as the server's strings, without
                        // conversion.
                        SharedPreferencesUtil.setMyWalletBalance(this, amount);
                        SharedPreferencesUtil.setMyWalletIncome(this, earn_money);
                        SharedPreferencesUtil.setMyWalletDetailsBut(this, spend_money);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case POST_LOGINS_THIRD_LOGIN: //微信登录
                    LogUtils.e("log", "微信登录 接口---" + result);
                    // The third-party login reply has the same shape as the password and code
                    // replies, so it shares their parser.
                    initLoginJson(result);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSetChannel() {
        // The JPush registration id can be empty, for example before registration has finished;
        // then no channel request is sent.
        String channel_Id = JPushInterface.getRegistrationID(getApplicationContext());
        if (!TextUtils.isEmpty(channel_Id)) {
            LogUtils.e("log", "------channel_Id------" + channel_Id);
            Map<String, String> parameters = new HashMap<>();
            parameters.put("channel_id", channel_Id);
            parameters.put("push_source", "android");
            new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_USERS_SET_CHANNELLD, "https://api.learnapp.example/v1/ucentor/users/set-channel", this)
                    .sendPost(true, parameters);
        }
    }


    /**
     * Errors from the ServiceRequest calls end here with no action.
     */
    @Override
    public void onError(RequestPath.Action action, String error) {

    }


    private void initCodeLogin() {
        // This path shows its own progress dialog, unlike the password path, where the caller
        // shows it.
        ProgressDialog.getInstance().show(this, "正在加载");
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", number_ql);
        params.addBodyParameter("type", "2");
        params.addBodyParameter("code", code_number);
        params.addBodyParameter("source", "android");
        new HttpUtils().send(HttpRequest.HttpMethod.POST, "https://api.learnapp.example/v1/logins/login", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LogUtils.e("log", "登陆－－－－－" + result);
                initLoginJson(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogUtils.e("log", "错误－－－－－" + s);
                ProgressDialog.getInstance().dismissError("登录失败，请检查网络");
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down it hides the keyboard when the focused view is an EditText and the
        // touch lands outside it. The event is always passed on afterwards, so taps still reach
        // their targets.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 判定是否需要隐藏
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Example: a field at window position left 40, top 300, width 600 and height 100 gives
        // right 640 and bottom 400. A touch at (100, 350) is inside and returns false; a touch at
        // (100, 500) is outside and returns true.
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge, such as x = 40, counts as
            // outside.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * 隐藏软件盘
     */
    private void hideSoftInput(IBinder token) {
        // A null token means the view isn't attached to a window, so there is no keyboard to hide
        // for it.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 改变获取验证码按钮颜色 ，实现倒计时60秒后重新获取验证码功能
     */
    public void changeBtnGetCode() {
        // Runs the countdown on a plain thread and posts each label change to the UI thread with
        // runOnUiThread. Each pass decrements cont, posts an update and sleeps one second, so the
        // labels run from 59s down to 0s over about 60 seconds. The posted lambdas read cont when
        // they run, not when they were posted.
        new Thread() {
            @Override
            public void run() {
                // runOnUiThread()方法里执行的是UI线程，也就是主线程，我们可以在这个方法里进行UI操作，不然会报错
                if (tag) {
                    while (cont > 0) {
                        cont--;
                        //在新开子线程中实现倒计时操作用runOnUiThread()方法
                        runOnUiThread(() -> {
                            if (btn_send_code_quick != null) {
                                btn_send_code_quick.setTextColor(getResources().getColor(R.color.gray07));
                                btn_send_code_quick.setText(cont + "s" + "后重新获取");
                                btn_send_code_quick.setClickable(false);
                            }
                        });

                        //每次减1,睡眠一秒
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    tag = false;
                }
                // Counter and flag are reset before the restore is posted, so the next call starts
                // a full 60-second countdown.
                cont = 60;
                tag = true;
                runOnUiThread(() -> {
                    if (btn_send_code_quick != null) {
                        btn_send_code_quick.setTextColor(getResources().getColor(R.color.blue1));
                        btn_send_code_quick.setText("获取验证码");
                        btn_send_code_quick.setClickable(true);
                    }
                });
            }
        }.start();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng SDK, which needs it to finish authorization and call
        // back authListener.
        UMShareAPI.get(QuickLoginActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Umeng SDK and ends the EventBus registration made in initView; a later
        // BindPhoneEvent then no longer reaches this screen.
        UMShareAPI.get(QuickLoginActivity.this).release();
        EventBus.getDefault().unregister(this);
        // Compared against this, so a newer instance already stored in the static field is not
        // cleared.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Runs on the main thread when the bind-phone screen posts BindPhoneEvent. The mobile number
     * and code it carries complete the WeChat login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneState(BindPhoneEvent event) {
        LogUtils.e("DEVLOG", "getCode----" + event.getCode());
        LogUtils.e("DEVLOG", "getMobile----" + event.getMobile());
        // 微信绑定手机号登录
        third_party_login(event.getMobile(), event.getCode());
    }

    /***
     * 微信登录验证(最终)
     */
    private void third_party_login(String mobile, String code) {
        // Sends the WeChat fields stored by authListener together with the bound mobile number and
        // its code; union_id is always sent empty. The request is tagged POST_LOGINS_THIRD_LOGIN,
        // which onSuccess handles by calling initLoginJson.
        HashMap<String, String> params = new HashMap<>();
        params.put("union_id", "");
        params.put("open_id", mWeChatId);
        params.put("nickname", mWeChatName);
        params.put("avatar", mWeChatIcon);
        params.put("source", "android");
        params.put("mobile", mobile);
        params.put("code", code);
        LogUtils.e("DEVLOG", "openid-----" + mWeChatId);
        LogUtils.e("DEVLOG", "nickname-----" + mWeChatName);
        LogUtils.e("DEVLOG", "avatar-----" + mWeChatIcon);
        new ServiceRequest(QuickLoginActivity.this, RequestPath.Action.POST_LOGINS_THIRD_LOGIN, "https://api.learnapp.example/v2/logins/third-login", getApplicationContext())
                .sendPost(false, params);
    }

    /**
     * 微信登录(工具类)
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.e("DEVLOG", "platform---" + platform);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Umeng delivers the profile as a string map. openid, name and iconurl are kept for
            // the bind check and the final third-party login, and an empty name is replaced by a
            // fixed placeholder.
            mWeChatId = data.get("openid");
            mWeChatName = data.get("name");
            mWeChatIcon = data.get("iconurl");
            if (TextUtils.isEmpty(mWeChatName)) {
                mWeChatName = "xlz54646";
            }
            //验证微信id 是否绑定手机号
            //code 200 登录 ；code 404 去绑定手机号
            check_bind_login(mWeChatId, mWeChatName, mWeChatIcon);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogUtils.e("DEVLOG", "错误" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LogUtils.e("DEVLOG", "错误" + action);
        }
    };

    /**
     * Asks the server whether this WeChat open id is bound to a phone. Code 200 is a full login
     * reply and goes to initLoginJson. Code 404 opens LoginBindPhoneActivity, whose later
     * BindPhoneEvent leads to third_party_login. Any other code, or a request error, is only
     * logged.
     */
    private void check_bind_login(String openid, String nickname, String mWeChatIcon) {
        LogUtils.e("DEVLOG", "openid-----" + openid);
        LogUtils.e("DEVLOG", "nickname-----" + nickname);
        LogUtils.e("DEVLOG", "avatar-----" + mWeChatIcon);
        parameters.put("site_name", "weixin");
        parameters.put("union_id", "");
        parameters.put("open_id", openid);
        // The same map is handed both to the builder and to the post call below.
        Novate.Builder builder = new Novate.Builder(this);
        Novate novate = builder.addParameters(parameters)
                .baseUrl("https://api.learnapp.example")
                .addCache(false)
                .addLog(true)
                .build();
        novate.post("/v3/logins/check-bind", parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  判断微信是否绑定手机号---onError" + e.getCode() + e.getMessage());
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The body is read once as bytes and decoded with the platform default charset
                    // before JSON parsing.
                    String string = new String(responseBody.bytes());
                    LogUtils.e("--  判断微信是否绑定手机号---onNext" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.getString("code");
                    LogUtils.e("--  code---onNext" + code);
                    if (code.equals("200")) {
                        initLoginJson(string);
                    }
                    if (code.equals("404")) {
                        Intent intent = new Intent(QuickLoginActivity.this, LoginBindPhoneActivity.class);
                        startActivity(intent);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
