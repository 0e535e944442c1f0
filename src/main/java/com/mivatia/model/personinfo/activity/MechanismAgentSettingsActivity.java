/*
 * Lets an institution view and edit its agent commission settings: an ordinary-agent ratio, a
 * senior-agent ratio and a senior threshold count. onCreate reads the institution id from the
 * Intent, binds the views and then fetches the current values with a GET to fill the three fields.
 * Submit reads the fields and requires both ratios to parse as integers no greater than 80. It
 * then POSTs all three values as the typed strings while a progress dialog is shown. Both requests
 * are sent only when a stored token is non-empty, and the token goes in the Authorization header.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构模块(设置代理分成)
 */

public class MechanismAgentSettingsActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton id_back_mas;
    private EditText id_et_ordinary_agent_distribution_ratio_mas;
    private EditText id_et_senior_agent_distribution_ratio_mas;
    private EditText id_et_senior_agent_threshold_mas;
    private Button id_btn_agent_submit_mas;

    private Intent intent;

    private Novate novate;
    /**
     * Reused across submits; each put overwrites the same three keys, so repeated submits still
     * send one value per key.
     */
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    /**
     * From the "mechanism_id" extra and appended to the GET path; a null id becomes the literal
     * text "null" in that path.
     */
    private String mMechanismId;
    /**
     * These three hold the last loaded or typed values as raw text.
     */
    private String mOrdinaryAgentDistributionRatio;
    private String mSeniorAgentDistributionRatio;
    private String mSeniorAgentThreshold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_agent_settings);
        // initData comes first because the GET path needs mMechanismId. initView comes before the
        // GET because its callback writes into the EditTexts.
        initData();
        initView();
        initGetAgentRatio();
    }

    /**
     * 获取Intent传过来的数据
     */
    private void initData() {
        // 获取传递过来的Intent
        intent = getIntent();
        //机构ID
        mMechanismId = intent.getStringExtra("mechanism_id");
        LogUtils.e("DEVTAG","mMechanismId------"+mMechanismId);
    }

    private void initView() {
        id_back_mas = (ImageButton) findViewById(R.id.id_back_mas);
        id_et_ordinary_agent_distribution_ratio_mas = (EditText) findViewById(R.id.id_et_ordinary_agent_distribution_ratio_mas);
        id_et_senior_agent_distribution_ratio_mas = (EditText) findViewById(R.id.id_et_senior_agent_distribution_ratio_mas);
        id_et_senior_agent_threshold_mas = (EditText)findViewById(R.id.id_et_senior_agent_threshold_mas);
        id_btn_agent_submit_mas = (Button) findViewById(R.id.id_btn_agent_submit_mas);

        id_btn_agent_submit_mas.setOnClickListener(this);
        id_back_mas.setOnClickListener(this);
    }

    /**
     * 获得默认 分成比例
     */
    private void initGetAgentRatio(){

        // Local maps shadow the fields of the same names, so this GET never alters what a later
        // submit sends.
        HashMap<String, Object> parameters = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        String token = SharedPreferencesUtil.getToken(this, true);
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));

        // With no token nothing is requested and the fields stay as laid out.
        if (!TextUtils.isEmpty(token)) {
            Novate novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.shop.example")
                    .addHeader(headers)
                    .addLog(true)
                    .addCache(false)
                    .build();
            //mechanisms/teacher-share-percent/:机构ID
             novate.get("/v1/mechanisms/teacher-share-percent/" + mMechanismId, parameters, new BaseSubscriber<ResponseBody>(this) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    // Errors are only logged; the fields keep their current text.
                    LogUtils.e("--  获取分销分销比例---onError" + e);
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String response = new String(responseBody.bytes());
                        LogUtils.e("--  获取分销分销比例---onNext" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.getString("code");//编码
                        // All three reads happen before any setText, so a missing key throws
                        // JSONException before the fields are touched. Member values read before
                        // the failing key are still overwritten.
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        mOrdinaryAgentDistributionRatio = dataObject.getString("share_percent");//普通代理分享比例
                        mSeniorAgentDistributionRatio = dataObject.getString("share_percent_senior");//高级代理分销比例
                        mSeniorAgentThreshold = dataObject.getString("senior");//设置一级分销代理的最低认领人数
                        //显示
                        id_et_ordinary_agent_distribution_ratio_mas.setText(mOrdinaryAgentDistributionRatio);//设置普通代理分成比例
                        id_et_senior_agent_distribution_ratio_mas.setText(mSeniorAgentDistributionRatio);//设置高代理分成比例
                        id_et_senior_agent_threshold_mas.setText(mSeniorAgentThreshold);//设置一级分销代理的最低认领人数
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }




    /**
     * 点击事件的监听
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_back_mas://返回按钮
                this.onBackPressed();
                break;
            case R.id.id_btn_agent_submit_mas://提交按钮
                mOrdinaryAgentDistributionRatio = id_et_ordinary_agent_distribution_ratio_mas.getText().toString();//普通代理分销比例
                mSeniorAgentDistributionRatio = id_et_senior_agent_distribution_ratio_mas.getText().toString();//高级代理分销比例
                mSeniorAgentThreshold = id_et_senior_agent_threshold_mas.getText().toString();//设置一级分销代理的最低认领人数
                // Both ratios must be whole-number text. Empty input or decimals such as "12.5"
                // are refused with a toast. The threshold is not parsed and is sent as typed.
                int ordinaryRatio;
                int seniorRatio;
                try {
                    // Parsing only checks the format and the upper bound below. "080" parses to 80
                    // and passes, and a negative value such as "-5" also passes.
                    ordinaryRatio = Integer.parseInt(mOrdinaryAgentDistributionRatio);
                    seniorRatio = Integer.parseInt(mSeniorAgentDistributionRatio);
                } catch (NumberFormatException e) {
                    ToastUtil.showCustomToast(this, "请输入整数百分比", getResources().getColor(R.color.toast_color_error));
                    return;
                }

                // The limit is inclusive: 80 is accepted, 81 is refused.
                if (ordinaryRatio>80){
                    ToastUtil.showCustomToast(this, "请输入普通代理百分比小于100%", getResources().getColor(R.color.toast_color_error));
                    return;
                }

                if (seniorRatio>80){
                    ToastUtil.showCustomToast(this, "请输入高级代理百分比小于100%", getResources().getColor(R.color.toast_color_error));
                    return;
                }

                // Sends the original strings, not the parsed ints, so "080" is posted as "080".
                initMechanismsSetPrice(mOrdinaryAgentDistributionRatio,mSeniorAgentDistributionRatio,mSeniorAgentThreshold);
                break;
        }
    }

    /**
     * 设置代理分销比例
     *
     * @param ordinaryAgentDistributionRatio
     * @param seniorAgentDistributionRatio
     * @param seniorAgentThreshold
     */
    public void initMechanismsSetPrice(String ordinaryAgentDistributionRatio, String seniorAgentDistributionRatio,String seniorAgentThreshold) {
        String token = SharedPreferencesUtil.getToken(this, true);
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        // Parameters are filled before the token check, so they are stored even when no request
        // follows.
        parameters.put("share_percent", ordinaryAgentDistributionRatio);
        parameters.put("share_percent_senior", seniorAgentDistributionRatio);
        parameters.put("senior", seniorAgentThreshold);
        // Without a token the submit ends silently: no dialog and no toast.
        if (!TextUtils.isEmpty(token)) {

            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.shop.example")
                    .addHeader(headers)
                    .addLog(true)
                    .addCache(false)
                    .build();

            // Shown only when a token exists. onNext and onError close it.
            ProgressDialog.getInstance().show(this, "正在加载");
            // The same parameters map is given to the builder and to post.
            novate.post("/v1/ucentor/mechanisms/teacher-share-percent", parameters, new BaseSubscriber<ResponseBody>(this) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  设置代理分销比例---onError" + e);
                    // Network or server errors close the dialog with the failure text.
                    ProgressDialog.getInstance().dismissError("设置失败");
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String response = new String(responseBody.bytes());
                        LogUtils.e("--  设置代理分销比例---onNext" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        // Success means the "code" string equals "200" exactly. The server's
                        // message is toasted in both branches, in the correct or the error colour.
                        if (code.equals("200")) {
                            ProgressDialog.getInstance().initDismissSuccess("设置成功");
                            ToastUtil.showCustomToast(MechanismAgentSettingsActivity.this, message, getResources().getColor(R.color.toast_color_correct));
                        } else {
                            ProgressDialog.getInstance().dismissError("设置失败");
                            ToastUtil.showCustomToast(MechanismAgentSettingsActivity.this, message, getResources().getColor(R.color.toast_color_error));
                        }
                    } catch (IOException e) {
                        // A failure to read the body or parse the JSON also closes the dialog, so
                        // it never stays open after a response.
                        e.printStackTrace();
                        ProgressDialog.getInstance().dismissError("设置失败");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ProgressDialog.getInstance().dismissError("设置失败");
                    }
                }
            });

        }
    }
}
