/*
 * Lets a user who arrived from a third-party login link a phone number: it requests an SMS code,
 * then posts the phone, code, hashed password and the login identity passed in the launching
 * Intent. onCreate binds the views and reads the Intent extras. onClick checks the input, then
 * calls either getCode, which talks to the SMS endpoint directly through HttpUtils, or
 * initBindPhoneNum, whose reply comes back through onSuccess or onError. A Handler drives the
 * resend countdown on the send-code button and shares the cont counter with the getCode callback.
 * A parsed bind reply stores the returned token and profile through SharedPreferencesUtil and
 * leaves the screen.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.MainActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.ButtontimeUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MD5;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.RegexUtils;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.xutils.HttpUtils;
import com.mivatia.xutils.exception.HttpException;
import com.mivatia.xutils.http.RequestParams;
import com.mivatia.xutils.http.ResponseInfo;
import com.mivatia.xutils.http.callback.RequestCallBack;
import com.mivatia.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneNumberActivity extends BaseActivity implements View.OnClickListener,AppRequestInterface {


    private EditText et_telephone_number;
    private EditText et_code_number;
    private EditText et_code_pwd;
    private Button but_send_code;
    /**
     * Seconds left on the resend countdown; message 2 resets it to 65 and message 1 counts it down
     * to 0, where it stays until the next successful code request.
     */
    private int cont = 65;
    private Button btn_bind_phone;
    private ImageButton ib_back;
    private Intent intent;
    /**
     * Value of the TYPE extra; when it is "GuideLogin", a successful bind also opens MainActivity.
     */
    private String mType;
    //登录方式
    private String site_name,open_id,union_id,nickname,avatar ;
    private String number,code_num,code_pwd;            //手机号，验证码，新密码
    /**
     * Countdown driver on the main thread. Message 1 is one tick: with cont at 65 it shows "65s",
     * then ticks once a second down to "1s". The tick after that finds cont at 0, restores the
     * retry label, makes the button clickable and stops, so a full run lasts about 66 seconds.
     * Message 2 restarts the count from 65.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (cont <= 0) {
                        but_send_code.setText("重新获取");
                        but_send_code.setClickable(true);
                        // Drops any tick still queued so that no second chain of ticks keeps
                        // running after the label is restored.
                        handler.removeMessages(1);
                    } else {
                        but_send_code.setText(cont + "s");
                        cont--;
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                case 2:
                    // Keeps the button disabled while the restarted countdown runs.
                    but_send_code.setClickable(false);
                    cont = 65;
                    handler.sendEmptyMessage(1);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_number);
        initGetView();
        initGetData();
    }

    @Override
    protected void onDestroy() {
        // Clears pending countdown ticks so the handler does not touch the button after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 获取，跳转时携带的数据
     */
    private void initGetData() {
        // All extras are read once here and held in fields; an extra that is absent stays null and
        // is put into the bind request map as null.
        intent = getIntent();
        mType = intent.getStringExtra("TYPE");
        site_name  = intent.getStringExtra("site_name");
        open_id  = intent.getStringExtra("open_id");
        union_id  = intent.getStringExtra("union_id");
        nickname  = intent.getStringExtra("nickname");
        avatar  = intent.getStringExtra("avatar");

    }

    /**
     * 初始化点击事件 button
     */
    private void initGetView() {
        et_telephone_number = (EditText) findViewById(R.id.et_telephone_number);
        et_code_number = (EditText) findViewById(R.id.et_code_number);
        et_code_pwd = (EditText) findViewById(R.id.et_code_pwd);
        but_send_code = (Button) findViewById(R.id.but_send_code);
        btn_bind_phone = (Button) findViewById(R.id.btn_bind_phone);
        ib_back = (ImageButton) findViewById(R.id.ib_back);

        btn_bind_phone.setOnClickListener(this);
        but_send_code.setOnClickListener(this);
        ib_back.setOnClickListener(this);
    }



        /***
         *
         * 返回数据(post请求)
         * @param action   方式
         * @param result   数据
         */
        @Override
        public void onSuccess(RequestPath.Action action ,String result) {
            // Only the POST_BIND_USER action is handled; any other action is ignored.
            switch (action) {
                case POST_BIND_USER:
                    LogUtils.e("DEVLOG","绑定手机号----- "+result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String message = jsonObject.getString("message");


                        // Values are saved one by one in this order, and each lookup throws
                        // JSONException on a missing key, so a reply lacking a later key leaves
                        // the earlier values already saved before the failure toast.
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject info =   data.getJSONObject("info");
                        String token =  data.getString("token");
                        SharedPreferencesUtil.setToken(this,token);
                        String uid =  info.getString("uid");
                        SharedPreferencesUtil.setUserId(this,uid);
                        String nickname =  info.getString("nickname");
                        SharedPreferencesUtil.setNickname(this,nickname);
                        String true_name =  info.getString("true_name");
                        SharedPreferencesUtil.setTrue_name(this,true_name);
                        String mobile =  info.getString("mobile");
                        SharedPreferencesUtil.setMobile(this,mobile);
                        String avatar =  info.getString("avatar");
                        SharedPreferencesUtil.setAvatar(this,avatar);
                        String easemob_name =  info.getString("easemob_name");
                        SharedPreferencesUtil.setEMChatname(this,easemob_name);
                        ToastUtil.showCustomToast(this,"绑定成功",getResources().getColor(R.color.toast_color_correct)) ;


                        // A GuideLogin entry opens MainActivity before leaving, and no TYPE extra
                        // just leaves; any other TYPE value falls through to the back step after
                        // the try block.
                        if (!TextUtils.isEmpty(mType)) {
                            if (mType.equals("GuideLogin")) {
                                startActivity(new Intent(this, MainActivity.class));
                                super.onBackPressed();
                            }
                        } else {
                            super.onBackPressed();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showCustomToast(this,"绑定失败",getResources().getColor(R.color.toast_color_error)) ;
                        // Breaks out of the switch so that a reply that fails to parse keeps the
                        // user on this screen.
                        break ;
                    }

                    // Reached only after the whole reply was parsed and saved, since the catch
                    // branch breaks before it.
                    super.onBackPressed();

                    break ;

            }
        }

        /***
         *
         * 数据加载失败
         * @param action   方式
         * @param errString   数据
         */
        @Override
        public void onError(RequestPath.Action action,String errString) {
            // Any request failure only shows the failure toast and leaves the form as it was for
            // another try.
            ToastUtil.showCustomToast(this,"绑定失败",getResources().getColor(R.color.toast_color_error)) ;
        }


    /**
     * 绑定手机号
     * @param mobile  手机号
     * @param code_num 验证码
     * @param pwd   密码
     */
    private void initBindPhoneNum(String mobile, String code_num, String pwd) {

        LogUtils.e("DEVLOG","mobile-----"+mobile);
        LogUtils.e("DEVLOG","code-----"+code_num);
        LogUtils.e("DEVLOG","password-----***");
        LogUtils.e("DEVLOG","site_name-----"+site_name);
        LogUtils.e("DEVLOG","avatar-----"+avatar);
        LogUtils.e("DEVLOG","nickname-----"+nickname);
        LogUtils.e("DEVLOG","open_id-----"+open_id);
        LogUtils.e("DEVLOG","union_id-----"+union_id);
        LogUtils.e("DEVLOG","android-----android");
        // Request body for the bind call; the reply is delivered to onSuccess or onError under the
        // POST_BIND_USER action.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("code",code_num) ;
        // The password is sent as the digest from MD5.stringToMD5, not as typed.
        map.put("password", MD5.stringToMD5(pwd)) ;
        map.put("site_name", site_name) ;
        map.put("open_id", open_id) ;
        map.put("union_id", union_id) ;
        map.put("nickname", nickname) ;
        map.put("avatar", avatar) ;
        map.put("source", "android") ;




        ServiceRequest serviceFactory = new ServiceRequest(this, RequestPath.Action.POST_BIND_USER,
                "https://api.lessonhub.example/v1/logins/bind-user", this);

        serviceFactory.sendPost(false, map);



    }





    /**
     * 页面中Button的点击事件
     */
    @Override
    public void onClick(View v) {

        // All three fields are read on every click, including back, so the fields hold the latest
        // text before the checks below.
        number =  et_telephone_number.getText().toString() ;
        code_num = et_code_number.getText().toString() ;
        code_pwd =  et_code_pwd.getText().toString() ;

        switch (v.getId()) {
            case R.id.btn_bind_phone:                //绑定手机号
                // Binding needs the phone, code and password all non-empty; the phone format is
                // checked only when requesting a code.
                if (!TextUtils.isEmpty(this.number) && !TextUtils.isEmpty(this.code_num) && !TextUtils.isEmpty(this.code_pwd))
                {
                    initBindPhoneNum(this.number,this.code_num,this.code_pwd);
                }
                else
                {
                    ToastUtil.showCustomToast(this,"请补全信息后提交",getResources().getColor(R.color.toast_color_error)) ;
                }

                break;
            case R.id.but_send_code:                //获取验证码
                // Taps that ButtontimeUtil judges too close to the previous one are dropped before
                // any check or toast.
                if (ButtontimeUtil.isFastDoubleClick()) {
                    return;
                }
                //判断手机号码是否为空
                if (TextUtils.isEmpty(this.number)) {
                    ToastUtil.showCustomToast(this, "请您输入手机号", getResources().getColor(R.color.toast_color_error));

                } else {
                    //验证手机号码是否合法
                    boolean phone = RegexUtils.isPhone(this.number);
                    // A code is requested only for a number that RegexUtils.isPhone accepts.
                    if (phone) {
                        getCode();
                    } else {
                        ToastUtil.showCustomToast(this, "您输入的手机号有误", getResources().getColor(R.color.toast_color_error));
                    }
                }
                break;
            case R.id.ib_back:                       //返回
                super.onBackPressed();
                break;
        }

    }


    /***
     * 获取验证码方法
     */
    private void getCode() {
        // Without a network connection only a toast is shown and the button keeps its state.
        if (NetStatusUtil.getStatus(this)) {
            // Disabled before sending so further taps are ignored while the request is in flight;
            // each failure path below makes it clickable again.
            but_send_code.setClickable(false);
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            LogUtils.e("DEVLOG", "number----" + this.number);
            params.addBodyParameter("mobile", this.number);
            params.addBodyParameter("type", "3");
            String url = "https://api.lessonhub.example/v1/sms";
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {


                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    LogUtils.e("result-------" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The status is compared as text; getString also returns a numeric JSON
                        // value in text form, so 200 and "200" both match.
                        String code = jsonObject.getString("code");
                        if (code.equals("200")) {
                            but_send_code.setClickable(false);
                            handler.sendEmptyMessage(1);
                            // After an earlier countdown finished, cont is 0, so the tick queued
                            // above only restores the label and stops, and the message 2 queued
                            // here then restarts the count from 65; on a first request cont is
                            // still 65 and the tick alone starts it.
                            if (cont <= 0) {
                                handler.sendEmptyMessage(2);
                            }
                        } else if (code.equals("422")) {
                            but_send_code.setClickable(true);
                            ToastUtil.showCustomToast(getApplicationContext(), "此号码已经被注册", getResources().getColor(R.color.toast_color_error));
                        } else {
                            but_send_code.setClickable(true);
                            String message = jsonObject.getString("message");
                            ToastUtil.showCustomToast(getApplicationContext(), message, getResources().getColor(R.color.toast_color_error));
                        }

                    } catch (JSONException e) {
                        // A reply that is not JSON, or that lacks the code or message key, makes
                        // the button clickable again without any toast.
                        but_send_code.setClickable(true);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Transport failures are only logged, and the button becomes tappable again
                    // for a retry.
                    but_send_code.setClickable(true);
                    LogUtils.e(s + "     错误");
                }
            });
        } else {
            ToastUtil.showCustomToast(getApplicationContext(), "无网络连接", getResources().getColor(R.color.toast_color_error));
        }
    }

}
