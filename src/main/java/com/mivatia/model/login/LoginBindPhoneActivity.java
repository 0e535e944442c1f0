/*
 * Collects a phone number and an SMS verification code for binding a phone, then hands them to
 * subscribers on the default EventBus. Two text watchers share the static EdtCheckEntity.checkNum
 * counter so the submit frame is enabled only when both fields have text. onClick trims both
 * fields on each click and validates them. It then calls either getCode, which posts an SMS
 * request and starts the countdown on a 200 reply, or bindPhone, which posts a BindPhoneEvent and
 * closes the screen. The countdown thread relabels the send-code button every second, and
 * onDestroy interrupts it.
 */
package com.mivatia.model.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.view.EditTextWithDel;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.BindPhoneEvent;
import com.mivatia.utils.ButtontimeUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.RegexUtils;
import com.mivatia.utils.editlistener.EdtCheckEntity;
import com.mivatia.utils.editlistener.MyTextWatcher;
import com.mivatia.xutils.HttpUtils;
import com.mivatia.xutils.exception.HttpException;
import com.mivatia.xutils.http.RequestParams;
import com.mivatia.xutils.http.ResponseInfo;
import com.mivatia.xutils.http.callback.RequestCallBack;
import com.mivatia.xutils.http.client.HttpRequest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back_bp;
    private FrameLayout id_btn_bind_phone_submit;
    private Button but_send_code_bp;
    private TextView id_tv_bind_phone_more1;
    private TextView id_tv_bind_phone_more2;

    private EditTextWithDel et_telephone_number_bp;
    private EditText et_code_number_bp;

    private String telephone;//手机号
    private String code_number;//验证码

    /**
     * Seconds left in the countdown, decremented before each display. The first run shows 64 down
     * to 0, and each run after the reset to 60 shows 59 down to 0.
     */
    private int cont = 65;
    private boolean tag = true;
    /**
     * Most recent countdown thread. changeBtnGetCode checks it so that a second thread is not
     * started, and onDestroy interrupts it.
     */
    private Thread countThread;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);

        initView();
    }

    @Override
    protected void onDestroy() {
        // The interrupt makes the sleeping countdown thread return at once, so it stops posting
        // button updates to a destroyed screen.
        if (countThread != null) {
            countThread.interrupt();
        }
        super.onDestroy();
    }

    private void initView() {
        ib_back_bp = (ImageButton) findViewById(R.id.ib_back_bp);
        id_btn_bind_phone_submit = (FrameLayout) findViewById(R.id.id_btn_bind_phone_submit);
        but_send_code_bp = (Button) findViewById(R.id.but_send_code_bp);

        et_telephone_number_bp = (EditTextWithDel) findViewById(R.id.et_telephone_number_bp);
        et_code_number_bp = (EditText) findViewById(R.id.et_code_number_bp);

        id_tv_bind_phone_more1 = (TextView) findViewById(R.id.id_tv_bind_phone_more1);
        id_tv_bind_phone_more2 = (TextView) findViewById(R.id.id_tv_bind_phone_more2);


        // The shared static counter is zeroed before the two watchers are attached, so a count
        // left over from another screen does not carry into this one.
        EdtCheckEntity.checkNum = 0;
        et_telephone_number_bp.addTextChangedListener(new NewWatcher());
        et_code_number_bp.addTextChangedListener(new NewWatcher());

        ib_back_bp.setOnClickListener(this);
        but_send_code_bp.setOnClickListener(this);
        id_btn_bind_phone_submit.setOnClickListener(this);
    }


    /**
     * 绑定电话号码，通过EventBus发送手机号和验证码后返回
     */
    private void bindPhone() {
        // Only the event is posted here and no network call is made, so checking the code is left
        // to whichever subscriber receives it; the screen then closes.
        EventBus.getDefault().post(new BindPhoneEvent(telephone, code_number));

        onBackPressed();
    }


    /**
     * 发送验证码
     */
    private void getCode() {

        // With no network only a toast is shown and no request is made.
        if (NetStatusUtil.getStatus(this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("mobile", telephone);
            params.addBodyParameter("type", "3");

            HttpUtils http = new HttpUtils();
            String url = "http://api.app.example/v1/sms";
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    LogUtils.e("result-------" + result);
                    JSONObject resultJson = null;
                    try {
                        resultJson = new JSONObject(result);
                        String code = resultJson.getString("code");
                        String message = resultJson.getString("message");

                        // Only a 200 reply starts the countdown; other codes show the server
                        // message. A missing code or message field throws, and that exception is
                        // only printed.
                        if (code.equals("200")) {
                            changeBtnGetCode();
                        } else {
                            ToastUtil.showCustomToast(LoginBindPhoneActivity.this, message, getResources().getColor(R.color.toast_color_error));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Failures are only logged, and since the countdown never starts the send-code
                    // button stays clickable.
                    LogUtils.e(msg + "     错误");
                }
            });
        } else {
            ToastUtil.showCustomToast(getApplicationContext(), "无网络连接", getResources().getColor(R.color.toast_color_error));
        }
    }


    @Override
    public void onClick(View v) {

        // Both fields are read and trimmed before the switch, so bindPhone and getCode use the
        // text present at this click.
        telephone = et_telephone_number_bp.getText().toString().trim();
        code_number = et_code_number_bp.getText().toString().trim();

        switch (v.getId()) {

            case R.id.ib_back_bp://关闭
                onBackPressed();
                break;

            case R.id.but_send_code_bp://获取验证码bt

                // Clicks that ButtontimeUtil judges too close to the previous one are dropped.
                if (ButtontimeUtil.isFastDoubleClick()) {
                    return;
                }

                if (TextUtils.isEmpty(telephone)) {
                    ToastUtil.showCustomToast(getApplicationContext(), "请您输入手机号", getResources().getColor(R.color.toast_color_error));
                    YoYo.with(Techniques.Wobble).duration(1000).playOn(but_send_code_bp);
                    return;
                }

                if (!RegexUtils.isPhone(telephone)) {
                    ToastUtil.showCustomToast(getApplicationContext(), "您输入手机号有误", getResources().getColor(R.color.toast_color_error));
                    YoYo.with(Techniques.Wobble).duration(1000).playOn(but_send_code_bp);
                    return;
                }

                // The phone number has already passed the emptiness and format checks above, so
                // getCode posts it as is.
                getCode();//获取验证码
                break;

            case R.id.id_btn_bind_phone_submit://确定，绑定手机号

                if (ButtontimeUtil.isFastDoubleClick()) {
                    return;
                }

                // Checks run in the order phone empty, phone format, code empty, and stop at the
                // first failure with its own toast; bindPhone runs only when all pass.
                if (TextUtils.isEmpty(telephone)) {
                    ToastUtil.showCustomToast(getApplicationContext(), "请您输入手机号", getResources().getColor(R.color.toast_color_error));
                    return;
                }

                LogUtils.e("log", "RegexUtils.isPhone(telephone)=" + RegexUtils.isPhone(telephone));
                if (!RegexUtils.isPhone(telephone)) {
                    ToastUtil.showCustomToast(getApplicationContext(), "您输入手机号有误", getResources().getColor(R.color.toast_color_error));
                    return;
                }

                if (TextUtils.isEmpty(code_number)) {
                    ToastUtil.showCustomToast(getApplicationContext(), "请您输入验证码", getResources().getColor(R.color.toast_color_error));
                    return;
                }

                bindPhone();

                break;

            default:
                break;
        }

    }


    //addTextChangedListener 抽取出来的类
    public class NewWatcher extends MyTextWatcher {

        // 输入框由空变为有内容时checkNum加一，内容为空时减一；两个输入框都有内容时启用按钮

        private boolean check = false;
        /**
         * check records that the field is non-empty after this change, and check_ stays true until
         * the field has been counted. Each field therefore adds at most one to checkNum until it
         * is emptied again.
         */
        private boolean check_ = true;


        @Override
        public void afterTextChanged(Editable s) {
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Typing "1" into an empty field raises checkNum by one. Further typing changes
            // nothing, and clearing the field resets check_ and lowers checkNum by one.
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
                    // The threshold is 2 here, the number of fields watched on this screen.
                    if (EdtCheckEntity.checkNum == 2) {
                        id_btn_bind_phone_submit.setEnabled(true);
                        id_btn_bind_phone_submit.setBackgroundResource(R.drawable.login_button_shape_selected);
                        id_tv_bind_phone_more1.setVisibility(View.VISIBLE);
                        id_tv_bind_phone_more2.setVisibility(View.GONE);
                    }
                }
            } else {
                // With only two fields feeding the counter it stays below 3, so clearing either
                // field disables the submit frame and swaps the hints.
                EdtCheckEntity.checkNum--;
                if (EdtCheckEntity.checkNum < 3) {
                    id_btn_bind_phone_submit.setEnabled(false);
                    id_btn_bind_phone_submit.setBackgroundResource(R.drawable.login_button_shape_unchecked);
                    id_tv_bind_phone_more1.setVisibility(View.GONE);
                    id_tv_bind_phone_more2.setVisibility(View.VISIBLE);
                }
            }

        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

    }

    /**
     * Returns early while a countdown is still running, so a second successful SMS reply does not
     * start a parallel timer.
     */
    private void changeBtnGetCode() {
        if (countThread != null && countThread.isAlive()) {
            return;
        }
        Thread t = new Thread() {

            public void run() {
                if (tag) {
                    while (cont > 0) {
                        cont--;
                        if (LoginBindPhoneActivity.this!=null)
                            LoginBindPhoneActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    // This runs on the main thread through runOnUiThread; it shows
                                    // the remaining seconds and makes the button unclickable
                                    // during the count.
                                    but_send_code_bp.setTextColor(getResources().getColor(R.color.gray06));
                                    but_send_code_bp.setText(cont + "s后重新获取");
                                    but_send_code_bp.setClickable(false);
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

                // After a full count, cont and tag are reset so the next countdown starts from 60,
                // and then the button is restored with the yellow1 text colour.
                cont = 60;
                tag = true;
                if (LoginBindPhoneActivity.this!=null)
                    LoginBindPhoneActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            but_send_code_bp.setTextColor(getResources().getColor(R.color.yellow1));
                            but_send_code_bp.setText("获取验证码");
                            but_send_code_bp.setClickable(true);
                        }
                    });
            }
        };

        countThread = t;
        t.start();
    }
}
