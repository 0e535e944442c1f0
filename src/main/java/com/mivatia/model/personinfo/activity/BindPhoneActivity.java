/*
 * Binds or changes the user's phone number. The user types a number, passes a slide-verification
 * dialog to request a code, types the code and submits. Submission is a POST; on code 200 the
 * number is saved to preferences and the screen routes on the "type" extra. The submit button's
 * enabled state comes from a static counter, EdtCheckEntity.checkNum, shared by the two text
 * watchers. A background countdown thread can lock the resend button, and onDestroy interrupts it.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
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
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.view.EditTextWithDel;
import com.mivatia.model.view.SlideVerificationCodeDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.ButtontimeUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MessageEvent;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.RegexUtils;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.editlistener.EdtCheckEntity;
import com.mivatia.utils.editlistener.MyTextWatcher;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener,AppRequestInterface {
    private FrameLayout id_btn_bind_phone_submit;
    private Button but_send_code_bp;  //发送验证码
    private EditTextWithDel et_telephone_number_bp;   //手机号输入框
    private EditText et_code_number_bp;  //验证码
    /**
     * Seconds left on the resend countdown. It starts at 65 for the first run and is reset to 60
     * after each completed run.
     */
    private int cont = 65;
    /**
     * Set false only after a countdown ends, and set back to true right after, so every run that
     * starts sees it true.
     */
    private boolean tag = true;
    private Thread countThread;
    private String telephone;
    private String code_number;
    /**
     * bindClick acts on "Bind", "NoShop" and "Video"; any other value leaves the user on this
     * screen after a successful bind.
     */
    private String mShopType;   //来源类型，决定绑定成功后的跳转
    private TextView id_tv_bind_phone_more1,id_tv_bind_phone_more2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Interrupting makes the thread's sleep throw, so it returns instead of posting more
        // button updates after the activity is gone.
        if (countThread != null) {
            countThread.interrupt();
        }
        super.onDestroy();
    }
    private void initView() {
        ImageButton bind_phone_back = (ImageButton) findViewById(R.id.ib_back_bp);  //返回按钮
        id_btn_bind_phone_submit = (FrameLayout) findViewById(R.id.id_btn_bind_phone_submit);
        but_send_code_bp = (Button) findViewById(R.id.but_send_code_bp);
        et_telephone_number_bp = (EditTextWithDel) findViewById(R.id.et_telephone_number_bp);
        et_code_number_bp = (EditText) findViewById(R.id.et_code_number_bp);
        TextView title = (TextView) findViewById(R.id.id_tv_title_bp);
        id_tv_bind_phone_more1 = (TextView) findViewById(R.id.id_tv_bind_phone_more1);
        id_tv_bind_phone_more2 = (TextView) findViewById(R.id.id_tv_bind_phone_more2);
        //实时监听setEdtCheck
        EdtCheckEntity.checkNum = 0;
        et_telephone_number_bp.addTextChangedListener(new NewWatcher());
        et_code_number_bp.addTextChangedListener(new NewWatcher());
        Intent intent = getIntent();
        // The "title" extra is expected to be "0" (bind) or "1" (change); any other value keeps
        // the layout's own title.
        String str= intent.getStringExtra("title");
        mShopType = intent.getStringExtra("type");
        if (str.equals("0")){
            title.setText("绑定手机号");
        }
        if (str.equals("1")){
            title.setText("更改手机号");
        }
        bind_phone_back.setOnClickListener(this);
        but_send_code_bp.setOnClickListener(this);
        id_btn_bind_phone_submit.setOnClickListener(this);
    }

    /**
     * function:绑定手机号
     */
    private void bindPhone(){
        //1.联网检测
        if (!NetStatusUtil.getStatus(this)) {
            // Returns before building the request when there is no network.
            ToastUtil.showCustomToast(this.getApplicationContext(),"无网络连接",this.getResources().getColor(R.color.toast_color_error));
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("type","mobile");
        // telephone and code_number hold the trimmed values read in the most recent onClick, which
        // has already validated them.
        map.put("value",telephone);
        map.put("code",code_number);
        LogUtils.e("LIJIE","value-----"+telephone);
        String url = "https://api.shop.example/v1/ucentor/users/bind-user";
        ServiceRequest sr = new ServiceRequest(this, RequestPath.Action.POST_USERS_BIND,url,getApplicationContext());
        sr.sendPost(true,map);
    }
    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case POST_USERS_BIND:
                try {
                    LogUtils.e("log","绑定手机号 接口---"+result);
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("code");
                    // The code is matched as a string: 200 means success, 401 just leaves the
                    // screen, and anything else shows the server's message.
                    if (status.equals("200")) {
                        ToastUtil.showCustomToast(this.getApplicationContext(),"绑定成功!",this.getResources().getColor(R.color.toast_color_correct));
                        //保存手机号
                        SharedPreferencesUtil.setMobile(this, telephone);
                        bindClick(telephone);
                    }else if (status.equals("401")){
                        onBackPressed();
                    }else{
                        String message = object.getString("message");
                        ToastUtil.showCustomToast(this.getApplicationContext(),message,this.getResources().getColor(R.color.toast_color_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Chooses where to go after a successful bind. "Bind" broadcasts a MessageEvent and closes,
     * "NoShop" opens store settings and closes, and "Video" only closes. The superclass back
     * handling is used to close in each case.
     */
    public void bindClick(String mobile){
        if (mShopType.equals("Bind")) {
            EventBus.getDefault().post(new MessageEvent("绑定手机号"));
            super.onBackPressed();
        } else if(mShopType.equals("NoShop")) {
            Intent intent = new  Intent(this, StoreSettingsActivity.class);
            intent.putExtra("type","NoShop");
            startActivity(intent);
            super.onBackPressed();
        } else if(mShopType.equals("Video")){
            super.onBackPressed();
        }
    }

    @Override
    public void onError(RequestPath.Action action, String result) {

    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, including back, so the submit branch works on the
        // current text.
        telephone = et_telephone_number_bp.getText().toString().trim();
        code_number = et_code_number_bp.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ib_back_bp:
                onBackPressed();
                break;
            case R.id.but_send_code_bp:
                // Rapid repeat taps are ignored, as judged by ButtontimeUtil.
                if(ButtontimeUtil.isFastDoubleClick()){
                    return;
                }else {
                    //判空、格式验证通过 及可点击
                    if (TextUtils.isEmpty(telephone)) {
                        ToastUtil.showCustomToast(this.getApplicationContext(), "请您输入手机号",this.getResources().getColor(R.color.toast_color_error));
                        YoYo.with(Techniques.Wobble).duration(1000).playOn(but_send_code_bp);
                        return;
                    }
                    else if (!RegexUtils.isPhone(telephone)){
                        ToastUtil.showCustomToast(this.getApplicationContext(),"您输入手机号有误",this.getResources().getColor(R.color.toast_color_error));
                        YoYo.with(Techniques.Wobble).duration(1000).playOn(but_send_code_bp);
                        return;
                    }else{
                        // The verification dialog opens only for a non-empty number that passes
                        // RegexUtils.isPhone.
                        new SlideVerificationCodeDialog(this,"3","86",telephone).builder().show();
                    }
                }
                break;
            case R.id.id_btn_bind_phone_submit:  //提交确定提交按钮
                if(ButtontimeUtil.isFastDoubleClick()){
                    return;
                }else {
                    //判空、格式验证通过 及可点击
                    if (TextUtils.isEmpty(telephone)) {
                        ToastUtil.showCustomToast(this.getApplicationContext(), "请您输入手机号",this.getResources().getColor(R.color.toast_color_error));
                        return;
                    }
                    LogUtils.e("log","RegexUtils.isPhone(telephone)=" + RegexUtils.isPhone(telephone));
                    if (!RegexUtils.isPhone(telephone)){
                        ToastUtil.showCustomToast(this.getApplicationContext(),"您输入手机号有误",this.getResources().getColor(R.color.toast_color_error));
                        return;
                    }else if (TextUtils.isEmpty(code_number)) {
                        ToastUtil.showCustomToast(this.getApplicationContext(), "请您输入验证码",this.getResources().getColor(R.color.toast_color_error));
                        return;
                    }else{
                        bindPhone();
                    }
                }
                break;
        }
    }

    //发送验证码倒计时
    public void changeBtnGetCode() {
        // Only one countdown runs at a time; a call while a thread is alive does nothing.
        if (countThread != null && countThread.isAlive()) {
            return;
        }

        countThread = new Thread() {
            @Override
            public void run() {
                if (tag) {

                    // Example: on the first run cont goes 65 to 0. The button shows 64s down to
                    // 0s, about one second apart, and stays unclickable.
                    while (cont > 0) {

                        cont --;

                        // View changes must run on the main thread. The lambda reads cont when it
                        // runs, not when it was posted.
                        runOnUiThread(() -> {
                            if (but_send_code_bp != null) {
                                but_send_code_bp.setTextColor(getResources().getColor(R.color.gray06));
                                but_send_code_bp.setText(cont + "s后重新获取");
                                but_send_code_bp.setClickable(false);

                            }
                        });

                        try {
                            Thread.sleep(1000);

                        } catch (InterruptedException e) {
                            // On interrupt the thread returns at once and skips the reset below,
                            // so cont and the button keep their mid-countdown state.
                            return;
                        }
                    }

                    tag = false;
                }


                // Later runs count down from 60 instead of the initial 65.
                cont = 60;
                tag = true;

                // Restores the button's colour, text and clickability on the main thread.
                runOnUiThread(() -> {
                    if (but_send_code_bp != null) {
                        but_send_code_bp.setTextColor(getResources().getColor(R.color.blue576A9A));
                        but_send_code_bp.setText("获取验证码");
                        but_send_code_bp.setClickable(true);

                    }
                });


            }
        };

        countThread.start();

    }

    // 增加NewWatcher对象并覆写下面的各个方法，使文本变化时，对当前View对象进行相关操作
    public class NewWatcher extends MyTextWatcher{
        /**
         * check is true while this field has text. check_ is true while this field has not yet
         * been counted since it was last empty.
         */
        private boolean check = false;
        private  boolean check_ = true;
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //当输入状态改变时，获取当前编辑框的文本长度
            if (s.length() > 0) {
                check = true;
            }else if(s.length() == 0) {
                check_ = true;
                check = false;
            }
            //如果文本长度大于0，则启用按钮
            if (check) {
                // Each field adds one only on its first character after being empty. Example:
                // typing a phone number takes the counter from 0 to 1, typing the code takes it to
                // 2, and the button is enabled.
                if(check_) {
                    EdtCheckEntity.checkNum++;
                    check_ = false;
                    //手机号和验证码都已输入才能提交
                    if (EdtCheckEntity.checkNum == 2) {
                        id_btn_bind_phone_submit.setEnabled(true);
                        id_btn_bind_phone_submit.setBackgroundResource(R.drawable.login_button_shape_selected);
                        id_tv_bind_phone_more1.setVisibility(View.VISIBLE);
                        id_tv_bind_phone_more2.setVisibility(View.GONE);
                    }
                }
            }else {
                // Clearing a field subtracts its count, and check_ lets it count again when text
                // returns. Example: clearing the code takes the counter from 2 to 1 and disables
                // submit.
                EdtCheckEntity.checkNum --;
                // After any decrement the counter is below 3, so clearing either field always
                // disables submit.
                if(EdtCheckEntity.checkNum < 3){
                    //设置按钮不可点击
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
        @Override
        public void afterTextChanged(Editable s) {
        }
    }



}
