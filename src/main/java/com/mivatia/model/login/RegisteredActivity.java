/*
 * Drives a phone-number sign-up screen. Four text watchers share one static count of filled
 * fields, and that count turns the register button on or off. Click handling reads and checks the
 * inputs, then sends either a code request or a registration request. A successful code request
 * starts a background countdown that locks the code button. A successful registration goes
 * straight into a login with the same phone number and hashed password; its token and profile
 * fields are saved, and then a push channel request and a wallet request are sent, whose replies
 * come back through this activity's AppRequestInterface callbacks.
 */
package com.mivatia.model.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.find.activity.BannerDetailsActvity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.view.EditTextWithDel;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.ButtontimeUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MD5;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PersonInfoEvent;
import com.mivatia.utils.RegexUtils;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.SubscribesManager;
import com.mivatia.utils.editlistener.EdtCheckEntity;
import com.mivatia.utils.editlistener.MyTextWatcher;
import com.mivatia.xutils.HttpUtils;
import com.mivatia.xutils.exception.HttpException;
import com.mivatia.xutils.http.RequestParams;
import com.mivatia.xutils.http.ResponseInfo;
import com.mivatia.xutils.http.callback.RequestCallBack;
import com.mivatia.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredActivity extends BaseActivity implements View.OnClickListener,AppRequestInterface {
    /**
     * Static handle to the live screen. initView sets it, and onDestroy clears it only while it
     * still points at this instance, so an older instance being torn down does not wipe a newer
     * one's reference.
     */
    public static RegisteredActivity instance = null;
    private FrameLayout id_btn_register;//注册按钮
    private Button send_code;//验证码
    private ImageButton register_close;
    private TextView id_tv_agreement;//协议
    private EditTextWithDel telephone_number;//手机号
    private EditText code_number;//验证码
    private EditText psw_et;
    private EditTextWithDel et_nickname;
    private ImageButton id_ib_display_password;
    private ImageButton id_ib_display_express;
    private String number;
    private String mCode;
    private String channel_Id;
    /**
     * MD5 hex of the trimmed password. Each click recomputes it while the password field has text;
     * if the field is later emptied, it keeps its last value rather than going back to empty.
     */
    private String pwd_md5 = "";
    /**
     * 验证码时间
     */
    private int cont = 65;
    /**
     * 验证码
     */
    private volatile boolean tag = true;
    /**
     * Countdown worker started by changeBtnGetCode. tag is true while no countdown runs and is set
     * false before the worker starts. Because tag is volatile, the worker thread's reset of it is
     * seen by the UI thread. onDestroy interrupts this thread.
     */
    private Thread countThread;
    private String nickname;   //昵称
    private TextView id_tv_login_more1;
    private TextView id_tv_login_more2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        initView();
    }

    /**
     * Binds the views, publishes instance, resets the shared field counter and wires the
     * listeners. It must run after setContentView, because every findViewById here reads that
     * layout.
     */
    public void initView() {
        instance = this;
        id_btn_register = (FrameLayout) findViewById(R.id.id_btn_register);
        send_code = (Button) findViewById(R.id.send_code);
        register_close = (ImageButton) findViewById(R.id.register_close);
        id_tv_agreement = (TextView) findViewById(R.id.id_tv_agreement);
        telephone_number = (EditTextWithDel) findViewById(R.id.telephone_number);
        code_number = (EditText) findViewById(R.id.code_number);
        psw_et = (EditText) findViewById(R.id.psw_et);
        et_nickname = (EditTextWithDel) findViewById(R.id.et_nickname);
        id_ib_display_password = (ImageButton) findViewById(R.id.id_ib_display_password);
        id_ib_display_express = (ImageButton) findViewById(R.id.id_ib_display_express);
        id_tv_login_more1 = (TextView) findViewById(R.id.id_tv_login_more1);
        id_tv_login_more2 = (TextView) findViewById(R.id.id_tv_login_more2);

        // checkNum is a static counter, so it is zeroed here; otherwise a count left by a previous
        // instance of this screen would carry into the new watchers.
        EdtCheckEntity.checkNum = 0;
        // There is one watcher per field, four in all, which matches the threshold of 4 that
        // enables the register button.
        telephone_number.addTextChangedListener(new NewWatcher());
        code_number.addTextChangedListener(new NewWatcher());
        psw_et.addTextChangedListener(new NewWatcher());
        et_nickname.addTextChangedListener(new NewWatcher());

        id_ib_display_password.setOnClickListener(this);
        id_ib_display_express.setOnClickListener(this);
        id_tv_agreement.setOnClickListener(this);
        send_code.setOnClickListener(this);
        register_close.setOnClickListener(this);
        id_btn_register.setOnClickListener(this);
    }

    /**
     * Each watcher tracks only its own field. check is true while the field has text, and check_
     * is true while that text has not yet been added to EdtCheckEntity.checkNum.
     */
    public class NewWatcher extends MyTextWatcher {
        private boolean check = false;
        private boolean check_ = true;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: typing "a" into an empty field sets check, and since check_ is still true
            // the count rises by one and check_ goes false. Typing "b" next keeps check true, but
            // check_ is false, so the count does not rise again. Deleting back to empty resets
            // check_ and lowers the count.
            if (s.length() > 0) {
                check = true;
            } else if (s.length() == 0) {
                check_ = true;
                check = false;
            }
            if (check) {
                if (check_) {
                    EdtCheckEntity.checkNum++;
                    check_ = false;
                    // The count reaches exactly 4 only once every field has been counted. At that
                    // point the button is enabled and restyled, and the two hint views swap.
                    if (EdtCheckEntity.checkNum == 4) {
                        id_btn_register.setEnabled(true);
                        id_btn_register.setBackgroundResource(R.drawable.login_button_shape_selected);
                        id_tv_login_more1.setVisibility(View.VISIBLE);
                        id_tv_login_more2.setVisibility(View.GONE);
                    }
                }
            } else {
                // This runs on every callback that reports empty text, not only when a field goes
                // from non-empty to empty.
                EdtCheckEntity.checkNum--;
                // Any count below 4 disables the button, restores the unchecked background and
                // swaps the hint views back.
                if (EdtCheckEntity.checkNum < 4) {
                    id_btn_register.setEnabled(false);
                    id_btn_register.setBackgroundResource(R.drawable.login_button_shape_unchecked);
                    id_tv_login_more1.setVisibility(View.GONE);
                    id_tv_login_more2.setVisibility(View.VISIBLE);
                }
            }
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * All four fields are read on every click, before branching. getCode and registeredUser take
     * no arguments and use these fields, so each one sends what was on screen at the moment of the
     * click.
     */
    @Override
    public void onClick(View view) {
        String password = psw_et.getText().toString().trim();
        number = telephone_number.getText().toString().trim();
        mCode = code_number.getText().toString().trim();

        if (!TextUtils.isEmpty(password)) {
            pwd_md5 = MD5.stringToMD5(password);
        }

        nickname = et_nickname.getText().toString().trim();
        switch (view.getId()) {
            case R.id.id_btn_register:         //注册按钮
                //防止快速点击
                if (ButtontimeUtil.isFastDoubleClick()) {
                    return;
                }
                // The checks run in field order and stop at the first failure, so a click shows at
                // most one error toast.
                if (TextUtils.isEmpty(number)) {
                    ToastUtil.showCustomToast(RegisteredActivity.this, "请您输入手机号", getResources().getColor(R.color.toast_color_error));
                    return;
                }
                if (TextUtils.isEmpty(mCode)) {
                    ToastUtil.showCustomToast(RegisteredActivity.this, "请您输入验证码", getResources().getColor(R.color.toast_color_error));
                    return;
                }
                if (TextUtils.isEmpty(pwd_md5)) {
                    ToastUtil.showCustomToast(RegisteredActivity.this, "请您设置密码", getResources().getColor(R.color.toast_color_error));
                    return;
                }
                // The length rule is applied to the trimmed plain password and not to pwd_md5,
                // because an MD5 hex string is always 32 characters.
                if (!RegexUtils.pwdRegex(password)) {
                    ToastUtil.showCustomToast(RegisteredActivity.this, "密码超过18位或不足6位", getResources().getColor(R.color.toast_color_error));
                    return;
                }

                if (TextUtils.isEmpty(nickname)) {
                    ToastUtil.showCustomToast(RegisteredActivity.this, "请您设置昵称", getResources().getColor(R.color.toast_color_error));
                    return;
                }
                // Reaching this line means all five checks passed. The request is asynchronous,
                // and the result is handled in its callback.
                registeredUser();
                break;
            case R.id.send_code:  //发送验证码
                if (ButtontimeUtil.isFastDoubleClick()) {
                    return;
                }
                // An empty number and a number that fails RegexUtils.isPhone both show a toast and
                // shake the send button for one second.
                if (TextUtils.isEmpty(number)) {
                    ToastUtil.showCustomToast(RegisteredActivity.this, "请您输入手机号", getResources().getColor(R.color.toast_color_error));
                    YoYo.with(Techniques.Wobble)
                            .duration(1000)
                            .playOn(send_code);
                    return;
                }
                if (!RegexUtils.isPhone(number)) {
                    ToastUtil.showCustomToast(RegisteredActivity.this, "您输入的手机号有误", getResources().getColor(R.color.toast_color_error));
                    YoYo.with(Techniques.Wobble)
                            .duration(1000)
                            .playOn(send_code);
                    return;
                }
                getCode();
                break;
            case R.id.register_close:
                // Calls the superclass back handling directly, the same path the onBackPressed
                // override takes.
                super.onBackPressed();
                break;
            case R.id.id_tv_agreement:  //学两招用户协议
                // Opens the agreement in BannerDetailsActvity, passing the page address and its
                // title as the extras bannerUrl and type_title.
                Intent intent = new Intent(this, BannerDetailsActvity.class);
                intent.putExtra("bannerUrl", "http://m.learnapp.example/agreement/1.html");
                intent.putExtra("type_title", "学两招用户协议");
                startActivity(intent);
                break;
            case R.id.id_ib_display_password:   //  隐藏文本
                // Masks the password, then hides this toggle and shows the other one, so only one
                // of the pair is visible after each tap.
                psw_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                id_ib_display_password.setVisibility(View.GONE);
                id_ib_display_express.setVisibility(View.VISIBLE);
                break;
            case R.id.id_ib_display_express:  // 显示文本
                psw_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                id_ib_display_password.setVisibility(View.VISIBLE);
                id_ib_display_express.setVisibility(View.GONE);
                break;
        }
    }

    // 获取验证码
    private void getCode() {
        // The request is sent only when NetStatusUtil reports a connection; with no connection, a
        // toast is shown instead.
        if (NetStatusUtil.getStatus(this)) {
            RequestParams params = new RequestParams();
            LogUtils.e(number);
            params.addBodyParameter("mobile", number);
            params.addBodyParameter("type", "2");

            HttpUtils httpUtils = new HttpUtils();
            // The callback compares the code field with the string "200". On a match the countdown
            // starts; any other code shows the server's message. A body that is not JSON or has no
            // code field is only printed.
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.learnapp.example/v1/sms", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> info) {
                    String result = info.result;
                    LogUtils.e("result-------" + result);
                    JSONObject jb;
                    try {
                        jb = new JSONObject(result);
                        if (jb.getString("code").equals("200")) {
                            // The countdown starts only after the server accepts the request, so a
                            // rejected number leaves the button clickable right away.
                            changeBtnGetCode();
                        } else {
                            ToastUtil.showCustomToast(getApplicationContext(), jb.getString("message"), getResources().getColor(R.color.toast_color_error));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A transport failure is only logged: no toast appears and the button stays
                    // usable.
                    LogUtils.e(s + "     错误");
                }
            });
        } else {
            ToastUtil.showCustomToast(getApplicationContext(), "无网络连接", getResources().getColor(R.color.toast_color_error));
        }
    }

    /**
     * 注册
     */
    private void registeredUser() {
        // Unlike getCode, this method has no branch for a missing connection, so in that case a
        // register tap shows nothing.
        if (NetStatusUtil.getStatus(this)) {
            RequestParams params = new RequestParams();
            LogUtils.e(number);
            params.addBodyParameter("mobile", number);
            // The password goes out as the MD5 hex computed in onClick, not as plain text; the
            // login request later sends the same hash.
            params.addBodyParameter("password", pwd_md5);
            params.addBodyParameter("code", mCode);
            params.addBodyParameter("nickname", nickname);
            params.addBodyParameter("source", "android");

            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.learnapp.example/v1/logins", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> info) {
                    String result = info.result;
                    LogUtils.e("result-------" + result);
                    JSONObject jb;
                    try {
                        jb = new JSONObject(result);
                        if (jb.getString("code").equals("200")) {
                            id_btn_register.setClickable(true);
                            ToastUtil.showCustomToast(getApplicationContext(), "注册成功", getResources().getColor(R.color.toast_color_correct));
                            // On success, the flow moves straight into userLogin with the same
                            // number and hash, so the user is signed in without a second form.
                            userLogin();
                        } else {
                            id_btn_register.setClickable(true);
                            ToastUtil.showCustomToast(getApplicationContext(), jb.getString("message"), getResources().getColor(R.color.toast_color_error));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(HttpException e, String s) {
                    LogUtils.e(s + "     错误");
                }
            });
        }

    }
    /**
     * The progress dialog is opened before the network check. The callback's success path,
     * server-error path, parse-error path and transport-failure path each dismiss it.
     */
    private void userLogin() {
        ProgressDialog.getInstance().show(this, "正在登录");
        if (NetStatusUtil.getStatus(this)) {
            RequestParams params = new RequestParams();
            LogUtils.e(number);
            params.addBodyParameter("mobile", number);
            params.addBodyParameter("type", "1");
            params.addBodyParameter("password", pwd_md5);
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.learnapp.example/v1/logins/login", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> info) {
                    String result = info.result;
                    JSONObject jb;
                    try {
                        jb = new JSONObject(result);
                        // code, message and data are all read before code is compared. A reply
                        // missing any of them, even a non-200 reply without data, falls into the
                        // JSONException branch and shows the generic login failure text.
                        String code = jb.getString("code");
                        String message = jb.getString("message");
                        LogUtils.e("result-------" + code);
                        JSONObject data_ = jb.getJSONObject("data");
                        if (code.equals("200")) {
                            JSONObject info_ = data_.getJSONObject("info");
                            String token = data_.getString("token");

                            // The token and the profile fields are written one by one. If a later
                            // key is missing, getString throws partway through and the keys
                            // written before it stay stored.
                            SharedPreferencesUtil.setToken(RegisteredActivity.this, token);
                            SharedPreferencesUtil.setUserId(RegisteredActivity.this, info_.getString("uid"));
                            SharedPreferencesUtil.setNickname(RegisteredActivity.this, info_.getString("nickname"));
                            SharedPreferencesUtil.setTrue_name(RegisteredActivity.this, info_.getString("true_name"));
                            SharedPreferencesUtil.setMobile(RegisteredActivity.this, info_.getString("mobile"));
                            SharedPreferencesUtil.setAvatar(RegisteredActivity.this, info_.getString("avatar"));
                            SharedPreferencesUtil.setSex(RegisteredActivity.this, info_.getString("sex"));
                            SharedPreferencesUtil.setSign(RegisteredActivity.this, info_.getString("sign"));
                            SharedPreferencesUtil.setHomePage(RegisteredActivity.this, info_.getString("home_page"));

                            String chatName = info_.getString("easemob_name");
                            SharedPreferencesUtil.setEMChatname(RegisteredActivity.this, chatName);
                            //进入极光推送通道
                            initSetChannel();
                            // Both requests are sent after the token is saved. Their replies
                            // return to this activity's onSuccess, keyed by the RequestPath.Action
                            // each request was built with.
                            uersWallet();
                            SubscribesManager.getInstance().ReportCallback(0);
                            // Posts a PersonInfoEvent on the default EventBus so that subscribers
                            // to that event are notified of the new login.
                            EventBus.getDefault().post(new PersonInfoEvent("我的刷新"));
                            ProgressDialog.getInstance().dismissSuccess(RegisteredActivity.this, "登陆成功", 1);
                            // Finishes the QuickLoginActivity screen through its static instance
                            // when one exists, so it is not left on the back stack after sign-up.
                            if (QuickLoginActivity.instance != null) {
                                QuickLoginActivity.instance.finish();
                            }
                        } else {
                            ProgressDialog.getInstance().dismissError(message);
                            ToastUtil.showCustomToast(getApplicationContext(), jb.getString("message"), getResources().getColor(R.color.toast_color_error));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ProgressDialog.getInstance().dismissError("登录失败");
                    }

                }
                @Override
                public void onFailure(HttpException e, String s) {
                    LogUtils.e(s + "     错误");
                    ProgressDialog.getInstance().dismissError("登录失败");
                }
            });
        } else {
            ToastUtil.showCustomToast(getApplicationContext(), "无网络连接", getResources().getColor(R.color.toast_color_error));
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting breaks the worker's sleep, and its catch returns before the final button
        // reset runs.
        if (countThread != null) {
            countThread.interrupt();
        }
        // Clears the static reference only when it still points to this instance.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 验证码计时器
     */
    private void changeBtnGetCode() {
        // The guard stops repeated successful code requests from starting a second countdown
        // thread while one is running.
        if (!tag) {
            return;
        }
        tag = false;
        countThread = new Thread() {
            @Override
            public void run() {

                // tag was set false just before start, so this branch runs each time. Example:
                // with cont at 60, the first tick decrements to 59 and posts a 59-second label,
                // the last tick posts 0, and the loop ends after about 60 seconds. The very first
                // run starts from 65.
                if (!tag) {
                    while (cont > 0) {
                        cont--;
                        if (RegisteredActivity.this == null) {
                            break;
                        }
                        // The runnable reads cont when it runs on the UI thread, not when it is
                        // posted. Each tick also sets the gray color and keeps the button
                        // unclickable.
                        RegisteredActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                send_code.setTextColor(getResources().getColor(R.color.gray07));
                                send_code.setText(cont + "s后重新获取");
                                send_code.setClickable(false);
                            }
                        });
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    tag = false;

                }
                // Resets the count to 60 for the next run and reopens the guard, then posts a
                // runnable that restores the label, the blue color and clickability.
                cont = 60;
                tag = true;
                if (RegisteredActivity.this != null) {
                    RegisteredActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            send_code.setTextColor(getResources().getColor(R.color.blue1));
                            send_code.setText("获取验证码");
                            send_code.setClickable(true);
                        }
                    });
                }
            }
        };
        countThread.start();
    }

    //  通道id
    private void initSetChannel() {
        // When JPush has not yet produced a registration ID, this method sends nothing, so no
        // channel is reported for that login.
        channel_Id = JPushInterface.getRegistrationID(getApplicationContext());
        if (!TextUtils.isEmpty(channel_Id)) {
            LogUtils.e("log", "------channel_Id------" + channel_Id);
            Map<String, String> optsParams = new HashMap<>();
            optsParams.put("channel_id", channel_Id);
            optsParams.put("push_source", "android");
            // The action enum passed here is the key that onSuccess switches on to recognise this
            // reply.
            final ServiceRequest request = new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_USERS_SET_CHANNELLD, "https://api.learnapp.example/v1/ucentor/users/set-channel", this);
            request.sendPost(true, optsParams);
        }
    }


    /**
     * 我的钱包
     */
    public void uersWallet() {
        // Posts with no body parameters. The balance, income and spending figures arrive in
        // onSuccess under POST_USERS_WALLET.
        ServiceRequest mRequest = new ServiceRequest(this, RequestPath.Action.POST_USERS_WALLET, "https://api.learnapp.example/v1/ucentor/users/wallet", this);
        mRequest.sendPost(true, null);

    }


    @Override
    public void onSuccess(RequestPath.Action action, String reString) {
        // Dispatches by the action the request was built with. The channel reply is only logged,
        // while the wallet reply is parsed and stored.
        switch (action) {
            case POST_UCENTOR_USERS_SET_CHANNELLD:   //----------推送------------
                LogUtils.e("log", "推送 ---" + reString);
                break;
            case POST_USERS_WALLET:   //  我的钱包
                LogUtils.e("log", "我的钱包json = " + reString);
                try {
                    JSONObject jsonObject = new JSONObject(reString);
                    // The three figures are stored exactly as the server's strings. A missing data
                    // object or field stops the parse and skips the writes after it.
                    JSONObject data_ = jsonObject.getJSONObject("data");
                    String amount = data_.getString("amount");    //  钱包余额
                    String earnMoney = data_.getString("earn_money");   // 钱包收入
                    String spendMoney = data_.getString("spend_money");  // 钱包支出

                    SharedPreferencesUtil.setMyWalletBalance(this,amount);
                    SharedPreferencesUtil.setMyWalletIncome(this,earnMoney);
                    SharedPreferencesUtil.setMyWalletDetailsBut(this,spendMoney);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String reString) {

    }

}
