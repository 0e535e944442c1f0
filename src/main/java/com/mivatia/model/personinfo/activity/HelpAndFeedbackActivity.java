/*
 * Collects feedback text and a contact phone number, checks both, and posts them as a suggestion
 * through ServiceRequest. A tap on the confirm button first reads both fields, then applies the
 * double-click guard, then checks the text and then the phone, stopping at the first failure with
 * a toast. When the request succeeds the screen shows a toast and closes.
 */
package com.mivatia.model.personinfo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.utils.ButtontimeUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.RegexUtils;
import com.mivatia.utils.ShowUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：帮助与反馈
 */

public class HelpAndFeedbackActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton ib_back;//返回
    private EditText et_context,et_number;//内容
    private TextView tv_confirm_but;//确定
    /**
     * Trimmed values read on the last confirm tap; submitData sends these fields, so they must be
     * read before it runs.
     */
    private String number;
    private String text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_feedback);

        initView();
    }

    private void initView() {
        et_context = (EditText) findViewById(R.id.et_context);
        et_number = (EditText) findViewById(R.id.et_number);
        tv_confirm_but = (TextView) findViewById(R.id.tv_confirm_but);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        tv_confirm_but.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back://返回按钮
                onBackPressed();
                break;
            case R.id.tv_confirm_but://确定
                text = et_context.getText().toString().trim();
                number = et_number.getText().toString().trim();//手机号
                // Fast repeat taps are dropped after the fields are read, so a second tap cannot
                // send a duplicate request.
                if (ButtontimeUtil.isFastDoubleClick()) {//防止连续点击
                    return;
                }
                // Trimmed text shorter than 11 characters is rejected, for example a 10-character
                // message.
                if (TextUtils.isEmpty(text) || text.length() < 11) {
                    ShowUtil.showToast(getApplicationContext(), "请您输入宝贵的意见,或者您输入的不足11个字!");
                    return;
                }

                // The phone is checked only after the text passes, so the user sees one error at a
                // time.
                if (TextUtils.isEmpty(number) || !RegexUtils.isPhone(number)) {
                    ShowUtil.showToast(getApplicationContext(), "请您输入手机号,或者您输入不正确!");
                    return;
                }
                submitData();
                break;
        }
    }

    public void submitData(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("content",text);
        // The map keys are the form field names the suggestion endpoint receives.
        params.put("contract_mobile",number);
        ServiceRequest request = new ServiceRequest(HelpAndFeedbackActivity.this, RequestPath.Action.POST_UCENTOR_SUGGESTS, "http://api.app.example/v1/ucentor/suggests", getApplicationContext());
        // The first argument passed to sendPost is true, where the list screen's GET calls pass
        // false.
        request.sendPost(true,params);
    }

    /**
     * Any successful action counts as a completed submission; the body is only logged.
     */
    @Override
    public void onSuccess(RequestPath.Action action, String json) {
        LogUtils.e("log", "投诉建议 json = " + json);
        ShowUtil.showToast(getApplicationContext(), "提交成功!");
        finish();
    }

    @Override
    public void onError(RequestPath.Action action, String response) {

    }
}
