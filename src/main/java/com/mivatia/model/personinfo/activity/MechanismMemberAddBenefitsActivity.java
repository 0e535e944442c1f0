/*
 * Lets the user add one member benefit or edit an existing one, in a single text field. The "type"
 * extra picks the mode, and the value "modify" means edit. In edit mode the screen first loads the
 * saved benefit text with a Novate GET and puts it in the field. Submit sends either a POST with
 * the content or a PUT with weal_id and content through ServiceRequest. Both replies come back to
 * onSuccess/onError, told apart by their Action. On code "200" the screen posts a
 * MemberBenefitsEvent so the benefits list reloads, then finishes.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MemberBenefitsEvent;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加权益    或者      权益字段	String类型,modify修改权益,add添加权益
 */
public class MechanismMemberAddBenefitsActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    private ImageButton ib_back_mmab;
    private EditText id_et_benefits_content_mmab;
    private Button id_btn_benefits_submit_mmab;
    /**
     * Read from the "type" extra. Only the exact string "modify" selects edit mode; onClick treats
     * any other value as an add.
     */
    private String mType;
    /**
     * Set only in edit mode, from the "weal_id" extra. It is used twice: in the path of the
     * prefill GET and in the body of the PUT.
     */
    private String weal_id;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_member_add_benefits);
        // initView runs first so the EditText field is assigned before edit mode starts the
        // request whose callback writes into it.
        initView();
        initIntent();
    }

    private void initIntent() {
        intent = getIntent();
        //获取intent的数据

        mType = intent.getStringExtra("type");//添加权益    修改权益字段	String类型,modify修改权益,add添加权益

        // equals is called directly on the extra, so the launching screen must always supply
        // "type".
        if (mType.equals("modify")) {//如果是修改权益
            weal_id = intent.getStringExtra("weal_id");//权益id整型
            LogUtils.e("DEBUG", "weal_id----" + weal_id);
            // Only edit mode prefills from the server; add mode starts with an empty field.
            initMechanismsWeal();
        }
    }

    private void initView() {
        ib_back_mmab = (ImageButton) findViewById(R.id.ib_back_mmab);
        id_et_benefits_content_mmab = (EditText) findViewById(R.id.id_et_benefits_content_mmab);
        id_btn_benefits_submit_mmab = (Button) findViewById(R.id.id_btn_benefits_submit_mmab);

        ib_back_mmab.setOnClickListener(this);
        id_btn_benefits_submit_mmab.setOnClickListener(this);
        // The watcher changes only the button's colors. Taps on an empty field still reach
        // onClick, which shows the empty-input toast there.
        id_et_benefits_content_mmab.addTextChangedListener(new TextWatcher() {
            private int cou = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                LogUtils.e("DEBUG", "onTextChanged" + start + "   " + before + "   " + count);
                cou = before + count;
                // The style follows the field's whole current length, not the size of this edit.
                // For example, deleting the only character gives 0 and the gray unchecked look.
                cou = id_et_benefits_content_mmab.length();
                if (cou == 0) {//文本框中现有字符为0，按钮不可点击
                    id_btn_benefits_submit_mmab.setTextColor(getResources().getColor(R.color.gray07));
                    id_btn_benefits_submit_mmab.setBackgroundResource(R.drawable.button_store_settings_shape_unchecked);
                } else {//文本框中有字符，按钮可点击
                    id_btn_benefits_submit_mmab.setTextColor(getResources().getColor(R.color.black));
                    id_btn_benefits_submit_mmab.setBackgroundResource(R.drawable.headlines_unread_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 获取单个机构权益
     */
    private void initMechanismsWeal() {
        // This map stays empty. It is passed to both the builder and get, so the GET carries no
        // query parameters.
        HashMap<String, String> hashMap_parameters = new HashMap<String, String>();//请求参数
        HashMap<String, String> hs_header = new HashMap<String, String>();//请求头
        hs_header.put("Authorization", SharedPreferencesUtil.getToken(this, true));//用户令牌
        // With no stored token the fetch is skipped, and the field stays empty even in edit mode.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            Novate novate = new Novate.Builder(this)
                    .addParameters(hashMap_parameters)
                    .baseUrl("https://api.app.example")
                    .addCache(false)
                    .addHeader(hs_header)
                    .addLog(true)
                    .build();
            // The path ends in weal_id and then the stored mechanism id; for example weal_id "7"
            // and mechanism 3 give /v1/mechanisms/one-weal/7/3.
            String url = "/v1/mechanisms/one-weal/" + weal_id + "/" + SharedPreferencesUtil.getMechanismId(this);
            novate.get(url, hashMap_parameters, new BaseSubscriber<ResponseBody>(this) {

                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  获取单个机构权益---onError" + e);
                    ToastUtil.showCustomToast(MechanismMemberAddBenefitsActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
                }

                @Override
                public void onNext(ResponseBody commonModel) {
                    String body = null;
                    try {
                        // new String(byte[]) decodes with the platform default charset.
                        body = new String(commonModel.bytes());
                        LogUtils.e("--  获取单个机构权益---onNext" + body);
                        JSONObject jo_root = new JSONObject(body);
                        // "data" is read before "code" is checked. A body without a data object
                        // therefore throws JSONException, which is only printed and shows no
                        // toast.
                        JSONObject jo_data = jo_root.getJSONObject("data");
                        String code = jo_root.getString("code");
                        // Any other code leaves the field as it was, without a message.
                        if (code.equals("200"))//返回成功
                        {
                            String content = jo_data.getString("content");
                            id_et_benefits_content_mmab.setText(content);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * This one-argument overload creates a benefit. With no connection it shows a toast and
     * returns before the progress dialog is opened.
     */
    private void initMechanismsWeal(String benefits_content) {
        if (!NetStatusUtil.getStatus(this)) {//判断网络
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("content", benefits_content);

        //转圈
        ProgressDialog.getInstance().show(this, "正在添加");
        // The reply arrives tagged POST_UCENTOR_MECHANISMS_WEAL, which selects the add texts in
        // onSuccess and onError.
        new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_MECHANISMS_WEAL, "https://api.app.example/v1/ucentor/mechanisms/weal", this)
                .sendPost(true, map);
    }

    /**
     * 修改机构权益
     * weal_id	权益Id	修改权益时需用到
     * content	添加的权益内容	添加权益时使用
     */
    public void initPutMechanismsModify(String benefits_content) {
        Map<String, String> map = new HashMap<>();
        // weal_id comes from the intent. onClick reaches this method only when mType is "modify".
        map.put("weal_id", weal_id);
        map.put("content", benefits_content);

        //转圈
        ProgressDialog.getInstance().show(this, "正在修改");
        new ServiceRequest(this, RequestPath.Action.PUT_UCENTOR_MECHANISMS_EDIT, "https://api.app.example/v1/ucentor/mechanisms/edit", this)
                .sendPut(true, map);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_mmab://返回
                onBackPressed();
                break;
            case R.id.id_btn_benefits_submit_mmab://完成

                // The text is not trimmed, so whitespace-only input passes the empty check and is
                // sent.
                String benefits_content = id_et_benefits_content_mmab.getText().toString();//添加的权益内容
                if (!TextUtils.isEmpty(benefits_content)) {//内容不为空
                    if (mType.equals("modify"))//修改权益
                    {
                        initPutMechanismsModify(benefits_content);
                    }
                    //添加权益
                    else {
                        // Every type other than "modify" lands here.
                        initMechanismsWeal(benefits_content);
                    }

                } else {
                    ToastUtil.showCustomToast(this, "请输入权益", getResources().getColor(R.color.toast_color_error));
                }
                break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String data) {
        String code;
        JSONObject job;
        String message;
        switch (action) {
            case POST_UCENTOR_MECHANISMS_WEAL://添加机构权益
                try {
                    job = new JSONObject(data);
                    code = job.getString("code");
                    message = job.getString("message");
                    // Android's JSONObject.getString turns a numeric code into text, so both 200
                    // and "200" match.
                    if (code.equals("200"))//添加成功
                    {
                        ProgressDialog.getInstance().initDismissSuccess("添加成功");
                        ToastUtil.showCustomToast(this, "添加成功", getResources().getColor(R.color.toast_color_correct));

                        // The benefits list subscribes to this event on the main thread and
                        // reloads. It is posted before finish so the list is already refreshing
                        // when it returns to view.
                        EventBus.getDefault().post(new MemberBenefitsEvent("刷新权益"));
                        finish();
                    } else {//添加失败
                        ProgressDialog.getInstance().dismissError("添加失败");
                        ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case PUT_UCENTOR_MECHANISMS_EDIT://修改机构权益
                try {
                    job = new JSONObject(data);
                    code = job.getString("code");
                    message = job.getString("message");
                    if (code.equals("200"))//修改成功
                    {
                        ProgressDialog.getInstance().initDismissSuccess("修改成功");
                        ToastUtil.showCustomToast(this, "修改成功", getResources().getColor(R.color.toast_color_correct));

                        EventBus.getDefault().post(new MemberBenefitsEvent("刷新权益"));
                        finish();
                    } else {//修改失败
                        ProgressDialog.getInstance().dismissError("修改失败");
                        ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_error));                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String error) {
        // Only two actions are sent from this screen, so anything other than the add POST is
        // reported as an edit failure.
        String failMessage = action == RequestPath.Action.POST_UCENTOR_MECHANISMS_WEAL ? "添加失败" : "修改失败";
        ProgressDialog.getInstance().dismissError(failMessage);
        ToastUtil.showCustomToast(this, failMessage, getResources().getColor(R.color.toast_color_error));
    }
}
