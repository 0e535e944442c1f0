/*
 * Lets a teacher read and change one price value, the "year" field of the share-percent endpoint.
 * On create, a GET reads the current value and fills the edit box. The submit button POSTs the
 * edited text back and reports the result through a progress dialog and a toast. Both calls build
 * a Novate client that uses the stored token as the Authorization header, and each is sent only
 * when that token is non-empty.
 */
package com.mivatia.model.personinfo.iamateacher;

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
 * 我的老师VIP设置价格的界面
 */

public class VIPPriceActivity extends BaseActivity implements View.OnClickListener {


    private ImageButton id_back_tvp;
    private EditText id_et_vip_column_price_tvp;
    private Button id_btn_vip_submit_tvp;
    private String year;
    /**
     * Request state kept across submits. Each submit overwrites the "year" entry and the
     * Authorization header, then builds a new Novate client from them.
     */
    private Map<String, Object> parameters = new HashMap<>();
    private Novate novate;
    private Map<String, String> headers = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_vip_price);
        initView();
        // Starts the fetch as soon as the views exist, because its reply writes into the edit box.
        initGetAgentRatio();
    }

    private void initView() {
        id_back_tvp = findViewById(R.id.id_back_tvp);
        id_et_vip_column_price_tvp = findViewById(R.id.id_et_vip_column_price_tvp);
        id_btn_vip_submit_tvp = findViewById(R.id.id_btn_vip_submit_tvp);
        id_btn_vip_submit_tvp.setOnClickListener(this);
        id_back_tvp.setOnClickListener(this);
    }

    /**
     * 获取栏目的分销比例
     */

    private void initGetAgentRatio() {
        // These local maps shadow the fields of the same name, so this fetch adds nothing to the
        // maps that submit reuses.
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        Map<String, String> headers = new HashMap<String, String>();
        String token = SharedPreferencesUtil.getToken(this, true);
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        if (!TextUtils.isEmpty(token)) {

            Novate novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("http://api.example")
                    .addHeader(headers)
                    .addLog(true)
                    .addCache(false)
                    .build();
            // The path ends with the stored user id, and the reply's data.year becomes the text of
            // the edit box.
            novate.get("/v1/teachers/share-percent/" + SharedPreferencesUtil.getUserId(this), parameters, new BaseSubscriber<ResponseBody>(this) {

                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  获取栏目分销比例" + "---onError" + e);
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        // bytes() reads the whole body, which is decoded with the platform default
                        // charset. A missing data or year key throws JSONException, which is only
                        // printed, leaving the box unchanged.
                        String string = new String(responseBody.bytes());
                        LogUtils.e("--  获取栏目分销比例" + "---onNext" + string);

                        JSONObject object = new JSONObject(string);
                        JSONObject data = object.getJSONObject("data");
                        year = data.getString("year");
                        id_et_vip_column_price_tvp.setText(year);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back_tvp://返回
                onBackPressed();
                break;
            case R.id.id_btn_vip_submit_tvp://提交
                // Whatever the box holds, even an empty string, is what goes out as "year"; the
                // other three values are passed as empty strings.
                year = id_et_vip_column_price_tvp.getText().toString();
                String month = "";
                String gift_month = "";
                String long_time = "";
                initMechanismsSetPrice(year, month, gift_month, long_time);
                break;
        }
    }


    /**
     * month 月
     * gift_month 赠送的月份
     * long   长期
     */
    public void initMechanismsSetPrice(String year, String month, String gift_month, String long_time) {
        String token = SharedPreferencesUtil.getToken(this, true);
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        parameters.put("year", year);
        // With an empty token no request is made and no progress dialog appears.
        if (!TextUtils.isEmpty(token)) {
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("http://api.example")
                    .addHeader(headers)
                    .addLog(true)
                    .addCache(false)
                    .build();
            // Shown before the request. Each callback path below closes it: the error callback, a
            // 200 code, any other code, and both exceptions.
            ProgressDialog.getInstance().show(this, "正在加载");
            novate.post("/v1/ucentor/teachers/share-percent", parameters, new BaseSubscriber<ResponseBody>(this) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  老师设置栏目分销比例" + "---onError" + e);
                    ProgressDialog.getInstance().dismissError("设置失败");
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String string = new String(responseBody.bytes());
                        LogUtils.e("--  老师设置栏目分销比例" + "---onNext" + string);
                        JSONObject jsonObject = new JSONObject(string);
                        // getString turns a numeric code into text, so both 200 and "200" in the
                        // reply count as success. The server's message is shown either way, in the
                        // correct or the error toast color.
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        if (code.equals("200")) {
                            ProgressDialog.getInstance().initDismissSuccess("设置成功");
                            ToastUtil.showCustomToast(VIPPriceActivity.this, message, getResources().getColor(R.color.toast_color_correct));
                        } else {
                            ProgressDialog.getInstance().dismissError("设置失败");
                            ToastUtil.showCustomToast(VIPPriceActivity.this, message, getResources().getColor(R.color.toast_color_error));
                        }

                    } catch (IOException e) {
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
