/*
 * Lets a logged-in user change the password. It shows the stored mobile number and requests an SMS
 * code for it. It then posts that code together with an MD5 digest of the new password and the
 * stored token. onClick reads both input fields on every click into mCode and pwd, which
 * modifyPasswordData later sends. A main-thread Handler runs the resend-button countdown through
 * the shared cont counter, and onDestroy clears its queue. Both requests treat code 200 as success
 * and 401 as a reason to close the screen.
 */
package com.mivatia.model.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.utils.ButtontimeUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MD5;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.ShowUtil;
import com.mivatia.xutils.HttpUtils;
import com.mivatia.xutils.exception.HttpException;
import com.mivatia.xutils.http.RequestParams;
import com.mivatia.xutils.http.ResponseInfo;
import com.mivatia.xutils.http.callback.RequestCallBack;
import com.mivatia.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码界面
 *
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_code_number;
    private EditText et_new_psw;
    private Button but_determine;
    private Button send_code;
    private ImageButton ib_back;
    private String mobile;
    private String token;
    private TextView tv_telephone_number;
    private String mCode;
    private String pwd;
    /**
     * Seconds left on the resend countdown: 65 at start and after each reset by message 2, shown
     * and then decremented once per tick.
     */
    private int cont = 65;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        // Mobile and token are read once, at creation; a change stored elsewhere while this screen
        // is open is not seen here.
        mobile = SharedPreferencesUtil.getMobile(this);
        token = SharedPreferencesUtil.getToken(this, true);
        initView();
    }

    public void initView() {
        but_determine = (Button) findViewById(R.id.but_determine);
        send_code = (Button) findViewById(R.id.send_code);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_telephone_number = (TextView) findViewById(R.id.tv_telephone_number);
        et_code_number = (EditText) findViewById(R.id.et_code_number);
        et_new_psw = (EditText) findViewById(R.id.et_new_psw);
        but_determine.setOnClickListener(this);
        send_code.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        tv_telephone_number.setText(mobile);
    }

    //获取验证码
    private void getCode() {
        // onClick has already made the send button unclickable, so every path that starts no
        // countdown must make it clickable again, as the offline, error and failure branches do.
        if (NetStatusUtil.getStatus(this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("mobile", mobile);
            params.addBodyParameter("type", "4");
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST, "https://api.app.example/v1/sms", params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            LogUtils.e("result-------" + result);
                            try {
                                JSONObject jsonObj = new JSONObject(result);
                                String code = jsonObj.getString("code");
                                if (code.equals("200")) {
                                    send_code.setClickable(false);
                                    // Starts the ticks. On a fresh screen cont is 65, so this
                                    // alone runs the countdown. If an earlier countdown already
                                    // reached 0, this tick only restores the button, and message
                                    // 2, queued right after, resets cont to 65 and starts again.
                                    handler.sendEmptyMessage(1);

                                    if (cont <= 0) {
                                        handler.sendEmptyMessage(2);
                                    }
                                } else if (code.equals("401")) {
                                    // A 401 closes the screen without restoring the button or
                                    // showing any message.
                                    finish();
                                } else {
                                    send_code.setClickable(true);
                                    ShowUtil.showToast(getApplicationContext(), jsonObj.getString("message"));
                                }
                            } catch (JSONException e) {
                                send_code.setClickable(true);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            send_code.setClickable(true);
                            LogUtils.e(s + "     错误");
                        }
                    });
        } else {
            send_code.setClickable(true);
            ShowUtil.showToast(getApplicationContext(), "无网络连接");
        }
    }

    private void modifyPasswordData() {
        if (NetStatusUtil.getStatus(this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("token", token);
            params.addBodyParameter("mobile", mobile);
            // Only the MD5 digest of the trimmed new password is sent, not the typed text.
            params.addBodyParameter("password", MD5.stringToMD5(pwd));
            params.addBodyParameter("code", mCode);
            LogUtils.e("mobile = " + mobile + "------code = " + mCode);
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST, "https://api.app.example/v1/logins/password", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    LogUtils.e("result-------" + result);
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        String code = jsonObj.getString("code");
                        if (code.equals("200")) {
                            ShowUtil.showToast(getApplicationContext(), "修改成功!");
                            // After the success toast, leaves through the superclass back
                            // handling.
                            ModifyPasswordActivity.super.onBackPressed();
                        } else if (code.equals("401")) {
                            finish();
                        } else {
                            ShowUtil.showToast(getApplicationContext(), jsonObj.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ShowUtil.showToast(getApplicationContext(), "修改失败，请重试");
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    LogUtils.e(s + "     错误");
                    ShowUtil.showToast(getApplicationContext(), "修改失败，请重试");
                }
            });
        } else {
            ShowUtil.showToast(getApplicationContext(), "无网络连接");
        }
    }

    @Override
    public void onClick(View v) {
        // Both fields are read before the switch on every click, including back and send-code, so
        // mCode and pwd hold the text from the latest click when modifyPasswordData runs.
        mCode = et_code_number.getText().toString().trim();
        pwd = et_new_psw.getText().toString().trim();

        switch (v.getId()) {
            case R.id.ib_back:
                super.onBackPressed();
                break;

            case R.id.send_code:
                // Disabled before the request so repeated taps cannot send several SMS requests;
                // getCode re-enables it on each path that ends without a countdown.
                send_code.setClickable(false);
                getCode();
                break;

            case R.id.but_determine:
                // A confirm tap that ButtontimeUtil judges too soon after the last one is dropped
                // before any validation.
                if (ButtontimeUtil.isFastDoubleClick()) {
                    return;
                }
                // The code is checked before the password, so with both fields empty only the code
                // prompt appears; whitespace-only input counts as empty because of trim.
                if (TextUtils.isEmpty(mCode)) {
                    ShowUtil.showToast(getApplicationContext(), "请您输入验证码");
                } else if (TextUtils.isEmpty(pwd)) {
                    ShowUtil.showToast(getApplicationContext(), "请您设置新密码");
                } else {
                    modifyPasswordData();
                }
                break;

        }
    }

    /**
     * Message 1 is one countdown tick that re-posts itself every second, and message 2 resets the
     * count and restarts. Both run on the thread that created the activity, so they may update the
     * button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://递归设置倒计时验证码
                    // Example: at cont 1 the button shows 1s and cont becomes 0; the tick one
                    // second later lands here, shows the retry text and ends the chain.
                    if (cont <= 0) {
                        send_code.setText("重新获取");
                        send_code.setClickable(true);
                        // Drops any tick still queued so no further countdown text overwrites the
                        // retry label.
                        handler.removeMessages(1);
                    } else {
                        send_code.setText(cont + "s");
                        cont--;
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                case 2://初始化验证码（计数）
                    send_code.setClickable(false);
                    // Restores the full count and starts a new chain of ticks.
                    cont = 65;
                    handler.sendEmptyMessage(1);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending tick so no delayed message touches the button after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
