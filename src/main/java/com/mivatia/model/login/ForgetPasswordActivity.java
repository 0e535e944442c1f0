/*
 * Lets a user reset a forgotten password with a phone number, an SMS verification code and a new
 * password. Three text watchers share the static EdtCheckEntity.checkNum counter, so the submit
 * frame is enabled only when all three fields hold text. onClick reads and trims the fields on
 * every click and validates them in a fixed order. It then either opens the slide verification
 * dialog for the code or calls forget_pwd, which posts the reset request and closes the screen on
 * success. changeBtnGetCode runs a background countdown thread that relabels the send-code button
 * once per second and restores it at the end, and onDestroy interrupts that thread.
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

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.find.activity.BannerDetailsActvity;
import com.mivatia.model.view.EditTextWithDel;
import com.mivatia.model.view.SlideVerificationCodeDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.ButtontimeUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MD5;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{

    private FrameLayout id_btn_forget;
    /**
     * Hint views swapped by NewWatcher: forget1 is shown once all three fields have text, and
     * forget2 is shown whenever any field is cleared.
     */
    private TextView id_tv_login_more_forget1;
    private TextView id_tv_login_more_forget2;
    /**
     * Clicking this button switches et_new_pwd to masked password input and shows
     * id_ib_display_express in its place.
     */
    private ImageButton id_ib_display_password;//显示密码
    private ImageButton id_ib_display_express;//不显示密码

    private EditText et_new_pwd;
    private EditText et_code_number;
    private EditTextWithDel et_telephone_number;
    private Button but_send_code;

    /**
     * These three values are refreshed from the trimmed field text at the start of every onClick,
     * so forget_pwd sends the values seen at the last click.
     */
    private String telephone;//手机号
    private String code_number;//验证码
    private String new_pwd;//用户新密码

    /**
     * Seconds left in the countdown, decremented before each display. The first run therefore
     * shows 64 down to 0, and each later run, after the reset to 60, shows 59 down to 0.
     */
    private int cont = 65;
    /**
     * Gate for the countdown loop. It is set false after a complete count and back to true at the
     * end of the same run, so every new countdown thread finds it true.
     */
    private boolean tag = true;
    /**
     * Most recent countdown thread. changeBtnGetCode checks it so that a second thread is not
     * started, and onDestroy interrupts it.
     */
    private Thread countThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Interrupting makes the pending Thread.sleep throw, and the run method then returns at
        // once without touching the button again.
        if (countThread != null) {
            countThread.interrupt();
        }
        super.onDestroy();
    }

    private void initView() {
        ImageButton ib_back= (ImageButton) findViewById(R.id.ib_back);
        id_btn_forget = (FrameLayout) findViewById(R.id.id_btn_forget);

        but_send_code = (Button) findViewById(R.id.but_send_code);

        et_telephone_number = (EditTextWithDel) findViewById(R.id.et_telephone_number);
        // checkNum is a static counter shared with other screens, so it is zeroed before the
        // watchers are attached; a leftover count would otherwise shift where the threshold of 3
        // is reached.
        EdtCheckEntity.checkNum = 0;
        et_telephone_number.addTextChangedListener(new NewWatcher());

        et_code_number = (EditText) findViewById(R.id.et_code_number);
        et_code_number.addTextChangedListener(new NewWatcher());

        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_new_pwd.addTextChangedListener(new NewWatcher());

        id_ib_display_password = (ImageButton) findViewById(R.id.id_ib_display_password);

        id_ib_display_express = (ImageButton) findViewById(R.id.id_ib_display_express);

        TextView id_tv_agreement = (TextView) findViewById(R.id.id_tv_agreement);

        //自定义的提醒TextView
        id_tv_login_more_forget1 = (TextView) findViewById(R.id.id_tv_login_more_forget1);
        id_tv_login_more_forget2 = (TextView) findViewById(R.id.id_tv_login_more_forget2);


        //监听事件
        id_tv_agreement.setOnClickListener(this);
        id_ib_display_password.setOnClickListener(this);
        id_ib_display_express.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        but_send_code.setOnClickListener(this);
        id_btn_forget.setOnClickListener(this);

    }

    //addTextChangedListener 抽取出来的类
    public class NewWatcher extends MyTextWatcher {

        // 输入框由空变为有内容时checkNum加一，内容为空时减一；三个输入框都有内容时启用按钮

        private boolean check = false;
        /**
         * check records that the field is non-empty after this change. check_ stays true while the
         * field has not yet been counted in checkNum, so each field adds at most one until it is
         * emptied again.
         */
        private boolean check_ = true;


        @Override
        public void afterTextChanged(Editable s) {
        }



        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Typing "a" into an empty field sets check, and with check_ still true it raises
            // checkNum by one. Typing "ab" next finds check_ false, so nothing changes. Deleting
            // back to "" resets check_ and takes the else branch, lowering checkNum by one.
            if (s.length() > 0){
                check = true;
            } else if (s.length() == 0){
                check_ = true;
                check = false;
            }

            if (check) {
                if (check_){
                    EdtCheckEntity.checkNum++;
                    check_ = false;
                    // Only the change that brings the count to exactly 3, meaning all three fields
                    // have text, enables the submit frame and swaps the hint views.
                    if (EdtCheckEntity.checkNum == 3){
                        id_btn_forget.setEnabled(true);
                        id_btn_forget.setBackgroundResource(R.drawable.login_button_shape_selected);
                        id_tv_login_more_forget1.setVisibility(View.VISIBLE);
                        id_tv_login_more_forget2.setVisibility(View.GONE);
                    }
                }
            } else {
                // The else branch runs on every change that leaves this field empty, so the submit
                // frame is disabled as soon as any field is cleared.
                EdtCheckEntity.checkNum--;
                if (EdtCheckEntity.checkNum < 3){
                    id_btn_forget.setEnabled(false);
                    id_btn_forget.setBackgroundResource(R.drawable.login_button_shape_unchecked);
                    id_tv_login_more_forget1.setVisibility(View.GONE);
                    id_tv_login_more_forget2.setVisibility(View.VISIBLE);
                }
            }

        }



        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

    }


    /**
     * 忘记密码
     */
    private void forget_pwd() {

        // Without a network only a toast is shown and no request is made.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(getApplicationContext(), "无网络连接", getResources().getColor(R.color.toast_color_error));
            return;
        }


        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", telephone);
        // The new password is sent as its digest from the MD5 helper, not as the typed text.
        params.addBodyParameter("password", MD5.stringToMD5(new_pwd));
        params.addBodyParameter("code", code_number);

        HttpUtils http = new HttpUtils();
        String url = "https://api.app.example/v1/logins/password";
        // The callback runs when the POST completes, and the response body is read as JSON with a
        // string code field.
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LogUtils.e("result-------" + result);
                JSONObject resultJson = null;
                try {
                    resultJson = new JSONObject(result);
                    // getString throws JSONException if code is missing. That exception is caught
                    // below and only printed, so the user sees nothing.
                    String code = resultJson.getString("code");

                    if (code.equals("200")) {

                        ToastUtil.showCustomToast(getApplicationContext(), "修改成功!", getResources().getColor(R.color.toast_color_correct));
                        // This class does not override onBackPressed, so this call and the one in
                        // the 401 branch both run the inherited back handling and close the
                        // screen; only the 200 branch shows a success toast first.
                        ForgetPasswordActivity.super.onBackPressed();
                    } else if (code.equals("401")) {
                        ForgetPasswordActivity.this.onBackPressed();
                    } else {
                        // Any other code shows the server's message text as an error toast.
                        ToastUtil.showCustomToast(getApplicationContext(), resultJson.getString("message"), getResources().getColor(R.color.toast_color_error));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport failures are only logged; no toast is shown and the form stays as it
                // is.
                LogUtils.e(msg + "     错误");
            }
        });
    }


    @Override
    public void onClick(View v) {

        // All three fields are read and trimmed before the switch, even for clicks that do not use
        // them, so forget_pwd always works with the text present at this click.
        telephone = et_telephone_number.getText().toString().trim();
        code_number = et_code_number.getText().toString().trim();
        new_pwd = et_new_pwd.getText().toString().trim();
        Intent intent_webView;

        switch (v.getId()){

            case R.id.ib_back:
                onBackPressed();
                break;

            case R.id.but_send_code:

                // Clicks that ButtontimeUtil judges too close to the previous one are dropped.
                if (ButtontimeUtil.isFastDoubleClick()) {
                    return;
                }

                if (TextUtils.isEmpty(telephone)) {
                    ToastUtil.showCustomToast(getApplicationContext(), "请您输入手机号", getResources().getColor(R.color.toast_color_error));
                    YoYo.with(Techniques.Wobble).duration(1000).playOn(but_send_code);
                    return;
                }

                if (!RegexUtils.isPhone(telephone)) {
                    ToastUtil.showCustomToast(getApplicationContext(), "您输入手机号有误", getResources().getColor(R.color.toast_color_error));
                    YoYo.with(Techniques.Wobble).duration(1000).playOn(but_send_code);
                    return;
                }

                // The validated phone number is handed to the slide verification dialog, and this
                // class makes no SMS request itself.
                new SlideVerificationCodeDialog(this,"4","86",telephone).builder().show();

                break;

            case R.id.id_btn_forget:

                if (ButtontimeUtil.isFastDoubleClick()) {
                    return;
                }

                // Checks run in the order phone empty, phone format, code empty, password empty,
                // password rule. Each stops at the first failure with its own toast, and
                // forget_pwd is called only when all of them pass.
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

                if (TextUtils.isEmpty(new_pwd)) {
                    ToastUtil.showCustomToast(getApplicationContext(), "请您输入新密码", getResources().getColor(R.color.toast_color_error));
                    return;
                }

                // RegexUtils.pwdRegex decides which passwords are accepted; the toast describes
                // the rule as 6 to 18 characters.
                if (!RegexUtils.pwdRegex(new_pwd)) {
                    ToastUtil.showCustomToast(getApplicationContext(), "请您输入6到18位密码", getResources().getColor(R.color.toast_color_error));
                    return;
                }

                forget_pwd();

                break;

            case R.id.id_ib_display_password:
                // Masks the new password and swaps the toggle so the other button is the one
                // shown.
                et_new_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                id_ib_display_password.setVisibility(View.GONE);
                id_ib_display_express.setVisibility(View.VISIBLE);

                break;

            case R.id.id_ib_display_express:
                // Switches to the visible-password variation so the text shows, and swaps the
                // toggles back.
                et_new_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                id_ib_display_password.setVisibility(View.VISIBLE);
                id_ib_display_express.setVisibility(View.GONE);

                break;


            case R.id.id_tv_agreement:
                // Opens BannerDetailsActvity, passing the agreement page address as the bannerUrl
                // extra and the title as the type_title extra.
                intent_webView = new Intent(this,BannerDetailsActvity.class);
                String agreementUrl = "http://m.app.example/agreement/1.html";
                String title = "学两招用户协议";
                intent_webView.putExtra("bannerUrl",agreementUrl);
                intent_webView.putExtra("type_title",title);
                startActivity(intent_webView);

                break;

            default:
                break;
        }

    }

    /**
     * Starts the send-code countdown unless an earlier countdown thread is still running, so
     * repeated calls do not run two timers on the same button.
     */
    public void changeBtnGetCode() {
        if (countThread != null && countThread.isAlive()) {
            return;
        }
        Thread t = new Thread() {

            public void run() {
                if (tag) {
                    while (cont > 0) {
                        cont--;
                        // Views may only be changed on the main thread, so the button updates go
                        // through runOnUiThread; setting clickable to false blocks further
                        // send-code taps until the count ends.
                        runOnUiThread(() -> {
                            if (but_send_code != null) {
                                but_send_code.setTextColor(getResources().getColor(R.color.gray06));
                                but_send_code.setText(cont + "s后重新获取");
                                but_send_code.setClickable(false);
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

                // After a full count, cont and tag are reset so the next call counts from 60, and
                // then the button text, colour and clickability are restored.
                cont = 60;
                tag = true;
                runOnUiThread(() -> {
                    if (but_send_code != null) {
                        but_send_code.setTextColor(getResources().getColor(R.color.blue576A9A));
                        but_send_code.setText("获取验证码");
                        but_send_code.setClickable(true);
                    }
                });
            }
        };

        countThread = t;
        t.start();
    }
}
