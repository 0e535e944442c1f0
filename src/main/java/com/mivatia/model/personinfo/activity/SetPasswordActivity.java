/*
 * Lets the user reset the login password using a phone number, a verification code and a new
 * password typed twice. The phone field is prefilled from SharedPreferencesUtil. The send-code
 * button validates the number and opens SlideVerificationCodeDialog. The complete button validates
 * every field in turn before modifyPwd posts the request. onSuccess reads the server's code field
 * to choose between closing and showing the server message. changeBtnGetCode runs a background
 * thread that counts the send button down once per second and then restores it; that thread shares
 * cont, tag and but_send_code with the UI thread.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.view.EditTextWithDel;
import com.mivatia.model.view.SlideVerificationCodeDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.ButtontimeUtil;
import com.mivatia.utils.MD5;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.RegexUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//密码修改、提交信息
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    private EditTextWithDel id_et_set_phone_number, id_et_set_pwd, id_et_set_pwd_again;
    private EditText id_et_set_verification_code;
    private Button but_send_code;
    private String phone_number, set_pwd, verification_code;
    /**
     * Seconds left in the countdown; it starts at 65 for the first run and is reset to 60 when a
     * run completes.
     */
    private int cont = 65;
    /**
     * Checked at the start of each countdown run; it is set false after the loop and back to true
     * before the run ends, so a completed run leaves it true.
     */
    private boolean tag = true;
    /**
     * Kept so onDestroy can interrupt the running countdown and changeBtnGetCode can refuse to
     * start a second one.
     */
    private Thread countThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (countThread != null) {
            // Interrupting wakes the thread from sleep, and its catch returns at once, so the loop
            // stops and the button reset is skipped.
            countThread.interrupt();
        }
        super.onDestroy();
    }

    private void initView() {
        ImageButton but_turn = findViewById(R.id.ib_back_sp);
        TextView id_tv_complete = findViewById(R.id.id_tv_complete);
        id_et_set_phone_number = findViewById(R.id.id_et_set_phone_number);
        id_et_set_verification_code = findViewById(R.id.id_et_set_verification_code);
        id_et_set_pwd = findViewById(R.id.id_et_set_pwd);
        id_et_set_pwd_again = findViewById(R.id.id_et_set_pwd_again);

        but_send_code = findViewById(R.id.but_send_code);
        but_send_code.setOnClickListener(this);
        id_tv_complete.setOnClickListener(this);
        but_turn.setOnClickListener(this);

        // The stored mobile number becomes the default, and the user may edit it before using
        // either button.
        id_et_set_phone_number.setText(SharedPreferencesUtil.getMobile(this));
    }

    @Override
    public void onClick(View v) {
        // All fields are read on every click, the back button included, so modifyPwd uses the
        // values as they were at the moment of the complete tap.
        phone_number = id_et_set_phone_number.getText().toString();
        verification_code = id_et_set_verification_code.getText().toString();
        set_pwd = id_et_set_pwd.getText().toString();
        String set_pwd_again = id_et_set_pwd_again.getText().toString();

        switch (v.getId()) {
            case R.id.but_send_code:
                // A rapid repeat tap, as judged by ButtontimeUtil, is dropped without any message.
                if (ButtontimeUtil.isFastDoubleClick()) {
                    break;
                }
                if (TextUtils.isEmpty(phone_number)) {
                    ToastUtil.showCustomToast(getApplicationContext(), "请您输入手机号", getResources().getColor(R.color.toast_color_error));
                    return;
                }
                if (!RegexUtils.isPhone(phone_number)) {
                    ToastUtil.showCustomToast(getApplicationContext(), "您输入手机号有误", getResources().getColor(R.color.toast_color_error));
                    return;
                }
                //展示滑块验证弹框
                SlideVerificationCodeDialog slideLogin = new SlideVerificationCodeDialog(SetPasswordActivity.this, "4", "86", phone_number);
                // The dialog receives the already validated phone number; no code request is made
                // in this method.
                slideLogin.builder().show();
                break;
            case R.id.ib_back_sp:
                super.onBackPressed();
                break;
            case R.id.id_tv_complete:
                if (ButtontimeUtil.isFastDoubleClick()) {
                    break;
                }
                if (TextUtils.isEmpty(phone_number)) {
                    ToastUtil.showCustomToast(getApplicationContext(), "请您输入手机号", getResources().getColor(R.color.toast_color_error));
                    return;
                }
                if (!RegexUtils.isPhone(phone_number)) {
                    ToastUtil.showCustomToast(getApplicationContext(), "您输入手机号有误", getResources().getColor(R.color.toast_color_error));
                    return;
                }
                // Checks run in a fixed order and stop at the first failure: phone empty, phone
                // format, code, either password empty, password rule, then mismatch, so each tap
                // shows at most one toast.
                if (TextUtils.isEmpty(verification_code)) {
                    ToastUtil.showCustomToast(getApplicationContext(), "请您输入验证码", getResources().getColor(R.color.toast_color_error));
                    return;
                }
                //密码验证
                if ((TextUtils.isEmpty(set_pwd) || TextUtils.isEmpty(set_pwd_again))) {
                    ToastUtil.showCustomToast(getApplicationContext(), "请您输入新密码", getResources().getColor(R.color.toast_color_error));
                    return;
                }
                // Only the first password is checked against pwdRegex; the second only has to
                // equal it, which the next check enforces.
                if (!com.mivatia.utils.RegexUtils.pwdRegex(set_pwd) || TextUtils.isEmpty(set_pwd_again)) {
                    ToastUtil.showCustomToast(getApplicationContext(), "请您输入6到18位密码", getResources().getColor(R.color.toast_color_error));
                    return;
                }
                if (!set_pwd.equals(set_pwd_again)) {
                    ToastUtil.showCustomToast(getApplicationContext(), "两次输入的密码不一致", getResources().getColor(R.color.toast_color_error));
                    return;
                }
                modifyPwd();
                break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        switch (action) {
            case POST_LOGIN_PASSWORD:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when code is missing, and the catch below
                    // only logs it, so the user sees nothing in that case.
                    String code = jsonObject.getString("code");
                    // The code is compared as a string: 200 shows a success toast and closes the
                    // screen, 401 closes it with no message, and any other value shows the
                    // server's message field.
                    if (code.equals("200")) {
                        ToastUtil.showCustomToast(getApplicationContext(), "修改成功!", getResources().getColor(R.color.toast_color_correct));
                        onBackPressed();
                    } else if (code.equals("401")) {
                        onBackPressed();
                    } else {
                        ToastUtil.showCustomToast(getApplicationContext(), jsonObject.getString("message"), getResources().getColor(R.color.toast_color_error));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String error) {

    }

    //修改密码-提交
    private void modifyPwd() {
        // Without a network connection, a toast is shown and no request is built.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(SetPasswordActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone_number);
        // The password goes through MD5.stringToMD5 rather than being sent as typed; the phone
        // number and code are sent unchanged.
        map.put("password", MD5.stringToMD5(set_pwd));
        map.put("code", verification_code);
        // An empty stored token sends the user to QuickLoginActivity instead of posting; the token
        // itself is not added to the map here.
        String token = SharedPreferencesUtil.getToken(this, true);
        if (!TextUtils.isEmpty(token)) {
            ServiceRequest passwordRequest = new ServiceRequest(this,
                    RequestPath.Action.POST_LOGIN_PASSWORD,
                    "https://api.huiketang.example/v1/logins/password",
                    this);
            passwordRequest.sendPost(true, map);
        } else {
            startActivity(new Intent(this, QuickLoginActivity.class));
        }

    }

    //按钮倒计时
    public void changeBtnGetCode() {
        // A call made while a countdown thread is still alive returns at once, so taps cannot
        // start overlapping timers.
        if (countThread != null && countThread.isAlive()) {
            return;
        }
        countThread = new Thread() {
            @Override
            public void run() {
                if (tag) {
                    while (cont > 0) {
                        // Worked run with cont at 65: each pass decrements first, so the button
                        // shows 64s down to 0s, one step per second, and the loop ends after 65
                        // sleeps.
                        cont--;
                        // Button changes must happen on the UI thread; the lambda reads cont when
                        // it runs, not when it was posted.
                        runOnUiThread(() -> {
                            if (but_send_code != null) {
                                //设置倒计时样式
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
                // The next run therefore counts 59s down to 0s, sixty steps in all.
                cont = 60;
                tag = true;
                runOnUiThread(() -> {
                    if (but_send_code != null) {//页面关闭后可能为空
                        //设置可点击样式
                        but_send_code.setTextColor(getResources().getColor(R.color.blue576A9A));
                        but_send_code.setText("获取验证码");
                        but_send_code.setClickable(true);
                    }
                });
            }
        };
        countThread.start();
    }
}
