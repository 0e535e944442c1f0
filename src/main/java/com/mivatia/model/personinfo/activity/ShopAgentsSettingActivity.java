/*
 * Screen for a shop's agent distribution percentage: on open it GETs the current value for the
 * stored shop id and fills the input with it. Pressing submit checks that the entry is non-empty
 * and under 41, then POSTs it. Both requests run only when a stored token exists, and both send it
 * as the Authorization header. The read path only logs its failures, while the save path wraps the
 * request in a progress dialog and reports the server message in a toast.
 */
package com.mivatia.model.personinfo.activity;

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
 * 设置代理分销比例
 */
public class ShopAgentsSettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton id_ib_back_sas;
    private EditText id_et_shop_agents_sas;
    /**
     * Holds the last value loaded from the server or read from the input at submit.
     */
    private String mSharePercent;
    /**
     * Instance maps reused across submissions; put replaces the earlier value for the same key, so
     * each save sends only the latest percentage and token.
     */
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private Novate novate;
    private Button id_btn_shop_agents_submit_sas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_agents_setting);
        initView();
        // Loads the saved value so the field shows the current setting instead of starting blank.
        initShopAgents();//获取后台设置的比例
    }

    private void initView() {
        id_ib_back_sas = findViewById(R.id.id_ib_back_sas);
        id_et_shop_agents_sas = findViewById(R.id.id_et_shop_agents_sas);
        id_btn_shop_agents_submit_sas = findViewById(R.id.id_btn_shop_agents_submit_sas);
        id_btn_shop_agents_submit_sas.setOnClickListener(this);
        id_ib_back_sas.setOnClickListener(this);
    }

    /**
     * Read path: builds a local Novate client with empty parameters and the token header, and
     * requests the value for the shop id from preferences.
     */
    public void initShopAgents() {
        //获取小店代理分销比例
        Map<String, Object> params = new HashMap<>();
        Map<String, String> header = new HashMap<>();
        String token = SharedPreferencesUtil.getToken(ShopAgentsSettingActivity.this, true);
        header.put("Authorization", SharedPreferencesUtil.getToken(ShopAgentsSettingActivity.this, true));
        // With no token, no request is made and the field stays empty.
        if (!TextUtils.isEmpty(token)) {
            Novate novate = new Novate.Builder(this)
                    .addParameters(params)
                    .baseUrl("https://api.app.example")
                    .addHeader(header)
                    .addLog(true)
                    .addCache(false)
                    .build();

            novate.get(("/v1/shops/share-percent/" + SharedPreferencesUtil.getShopId(this)), params, new BaseSubscriber<ResponseBody>(this) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    // Failures are only logged; the field keeps whatever it held.
                    LogUtils.e("--  小店获取代理分销比例---onError" + e);

                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String result = new String(responseBody.bytes());
                        LogUtils.e("--  小店获取代理分销比例---onNext" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        // Here the code is read as an int; any code other than 200 leaves the
                        // field unchanged.
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            // The value is read as a string and shown as is, e.g. 30 displays as
                            // "30".
                            mSharePercent = object.getString("share_percent");
                            id_et_shop_agents_sas.setText(mSharePercent);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_shop_agents_submit_sas://保存设置
                mSharePercent = id_et_shop_agents_sas.getText().toString();
                // Validation order: empty text gets a toast; otherwise the number is compared with
                // 41, so "40" is saved and "41" is rejected with a toast.
                if (TextUtils.isEmpty(mSharePercent)) {
                    ToastUtil.showCustomToast(this, "请输入百分比后保存", getResources().getColor(R.color.toast_color_error));
                } else {
                    if (Integer.parseInt(mSharePercent) < 41) {
                        // Calls the one-argument overload, which is the save request, not the
                        // load.
                        initShopAgents(mSharePercent);
                    } else {
                        ToastUtil.showCustomToast(this, "请输入百分比小于40%", getResources().getColor(R.color.toast_color_error));
                    }
                }
                break;
            case R.id.id_ib_back_sas:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 设置代理分销比例
     */
    public void initShopAgents(String sharePercent) {
        String token = SharedPreferencesUtil.getToken(ShopAgentsSettingActivity.this, true);
        headers.put("Authorization", SharedPreferencesUtil.getToken(ShopAgentsSettingActivity.this, true));
        parameters.put("share_percent", sharePercent);
        if (!TextUtils.isEmpty(token)) {
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.app.example")
                    .addHeader(headers)
                    .addLog(true)
                    .addCache(false)
                    .build();

            // Shown only after the token check passes, and every callback path below dismisses it,
            // so it cannot stay on screen once the request ends.
            ProgressDialog.getInstance().show(ShopAgentsSettingActivity.this, "正在加载");
            novate.post("/v1/ucentor/shops/share-percent", parameters, new BaseSubscriber<ResponseBody>(this) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  小店设置代理分销比例---onError" + e);
                    ProgressDialog.getInstance().dismissError("设置失败");
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String result = new String(responseBody.bytes());
                        LogUtils.e("--  小店设置代理分销比例---onNext" + result);

                        JSONObject jsonObject = new JSONObject(result);
                        // Read with getString, which also accepts a numeric code, so both 200 and
                        // "200" match the check below.
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        if (code.equals("200")) {
                            // The dialog closes as success and the server message is shown in a
                            // green toast; any other code shows the same message as an error.
                            ProgressDialog.getInstance().initDismissSuccess("设置成功");
                            ToastUtil.showCustomToast(ShopAgentsSettingActivity.this, message, getResources().getColor(R.color.toast_color_correct));
                        } else {
                            ProgressDialog.getInstance().dismissError("设置失败");
                            ToastUtil.showCustomToast(ShopAgentsSettingActivity.this, message, getResources().getColor(R.color.toast_color_error));
                        }

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        // An unreadable body or malformed JSON counts as a failed save, so the
                        // dialog still closes.
                        ProgressDialog.getInstance().dismissError("设置失败");
                    }

                }
            });
        }
    }
}
