/*
 * Upgrades the experience shop in two requests, at a fixed price. Confirming payment posts the
 * price to the upgrade endpoint through Novate. A response with code "200" yields an order number,
 * which initPayShop sends through ServiceRequest to fetch WeChat pay parameters. onSuccess turns
 * those parameters into a WechatPay and hands it to WX_Pay. The pay button's click listener is
 * detached while a request is in flight and reattached on error, on a non-200 code, on the
 * pay-parameter response, or by a 5-second timer.
 */
package com.mivatia.model.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.base.WechatPay;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.simcpux.WX_Pay;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体验小店升级 支付
 */

public class ExperienceShopUpgradePayActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    private ImageButton ib_back_sop;
    private TextView id_tv_price_sop, id_tv_shop_type_sop;
    private Button id_btn_confirmation_payment_sop;
    /**
     * Sent as the "type" value alongside the order number when pay parameters are requested.
     */
    private static final String WECHAT_TYPE = "wxpay"; // 微信支付
    /**
     * orderSn is filled from the upgrade response, and mPrice is set in initIntent and posted as
     * "price".
     */
    private String orderSn, mPrice;
    /**
     * Both maps are kept across clicks, but each put writes the same keys, so repeated taps
     * replace values rather than add entries.
     */
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private Novate novate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order_pay);
        // initIntent writes into the views that initView looks up, so this order must stay.
        initView();
        initIntent();
    }

    private void initView() {
        ib_back_sop = (ImageButton) findViewById(R.id.ib_back_sop);

        id_tv_price_sop = (TextView) findViewById(R.id.id_tv_price_sop);
        id_tv_shop_type_sop = (TextView) findViewById(R.id.id_tv_shop_type_sop);

        id_btn_confirmation_payment_sop = (Button) findViewById(R.id.id_btn_confirmation_payment_sop);

        ib_back_sop.setOnClickListener(this);
        id_btn_confirmation_payment_sop.setOnClickListener(this);
    }

    private void initIntent() {
        // The price is a fixed string here, and nothing is read from the launching Intent.
        mPrice = "199.00";
        id_tv_shop_type_sop.setText("标准版");
        id_tv_price_sop.setText(mPrice);
        id_btn_confirmation_payment_sop.setText("确认支付 ￥" + mPrice);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_sop:
                onBackPressed();
                break;
            case R.id.id_btn_confirmation_payment_sop:
                // Detaching the listener stops a second tap from posting a second upgrade while
                // this one runs. The delayed runnable reattaches it after 5000 ms whatever the
                // request outcome.
                id_btn_confirmation_payment_sop.setOnClickListener(null);
                createStorePost();
                id_btn_confirmation_payment_sop.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        id_btn_confirmation_payment_sop.setOnClickListener(ExperienceShopUpgradePayActivity.this);
                    }
                }, 5 * 1000);
                break;
        }
    }

    private void createStorePost() {
        // When offline, a toast is shown and no request is sent. The button comes back only
        // through the 5-second runnable.
        boolean netStatus = NetStatusUtil.getStatus(this);
        if (!netStatus) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }

        // The stored token goes into the Authorization header, and the same token decides below
        // whether a client is built.
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));

        String token = SharedPreferencesUtil.getToken(this, true);
        parameters.put("price", mPrice);
        parameters.put("source", "android");

        if (!TextUtils.isEmpty(token)) {
            // A fresh client is built on every call, carrying the parameters and headers, with
            // caching off and logging on.
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("http://api.videoshop.example")
                    .addCache(false)
                    .addHeader(headers)
                    .addLog(true)
                    .build();
        }

        LogUtils.e("LIJIE", "price----" + mPrice);

        id_btn_confirmation_payment_sop.setOnClickListener(null);
        // The path is resolved against the base URL given to the builder, and the callbacks below
        // run with the activity as the subscriber's context.
        novate.post("v1/ucentor/shops/upgrade", parameters, new BaseSubscriber<ResponseBody>(this) {

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                id_btn_confirmation_payment_sop.setOnClickListener(ExperienceShopUpgradePayActivity.this);
                LogUtils.e("--  体验小店升级---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    // The whole body is read as a string before JSON parsing, and "code" is
                    // compared as a string rather than a number.
                    String responseBodyMsg = new String(responseBody.bytes());
                    LogUtils.e("--  体验小店升级---onNext" + responseBodyMsg);
                    JSONObject jsonObject = new JSONObject(responseBodyMsg);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");

                    // On success the order number starts the pay-parameter request. The button
                    // stays detached until that response arrives or the 5-second timer fires.
                    if (code.equals("200")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        orderSn = data.getString("order_sn");
                        initPayShop(orderSn, WECHAT_TYPE);
                    } else {
                        id_btn_confirmation_payment_sop.setOnClickListener(ExperienceShopUpgradePayActivity.this);
                        ToastUtil.showCustomToast(ExperienceShopUpgradePayActivity.this, message, getResources().getColor(R.color.toast_color_error));
                    }

                } catch (IOException | JSONException e) {
                    // A read or parse failure is only printed here, and the listener is restored
                    // only by the timer.
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        JSONObject jsonObject;
        switch (action) {
            // Expects data.order_sn plus a data.info object holding appid, partnerid, prepayid,
            // package, noncestr, timestamp and sign. Any missing key throws and ends in a stack
            // trace.
            case POST_UCENTOR_PAYS_UPGRADE: // 体验小店升级 微信支付

                try {
                    // The listener is reattached before parsing, so the button works again even if
                    // the JSON below is malformed.
                    id_btn_confirmation_payment_sop.setOnClickListener(this);
                    LogUtils.e("LIJIE", "体验小店升级 微信支付--" + response);
                    jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject info = data.getJSONObject("info");
                    LogUtils.e("LIJIE", "info--" + info.getString("appid"));
                    WechatPay wechatPay = new WechatPay();
                    wechatPay.setOrder_sn(data.getString("order_sn"));
                    wechatPay.setAppid(info.getString("appid"));
                    wechatPay.setPartnerid(info.getString("partnerid"));
                    wechatPay.setPrepayid(info.getString("prepayid"));
                    wechatPay.setPackaged(info.getString("package"));
                    wechatPay.setNoncestr(info.getString("noncestr"));
                    wechatPay.setTimestamp(info.getString("timestamp"));
                    wechatPay.setSign(info.getString("sign"));
                    WX_Pay wx_pay = new WX_Pay(this);
                    // Hands the filled payment object to WX_Pay with this activity, and the second
                    // argument is passed through unchanged.
                    wx_pay.pay(wechatPay, "11");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }

    }

    /**
     * Failures of the pay-parameter request do nothing, so only the 5-second runnable restores the
     * button.
     */
    @Override
    public void onError(RequestPath.Action action, String error) {

    }

    /**
     * 用订单号请求支付参数
     */
    private void initPayShop(String order_sn, String pay_type) {


        // The order number and pay type are sent as form values through sendPost, with the flag
        // set to true.
        Map<String, String> params = new HashMap<>();

        params.put("order_sn", order_sn);
        params.put("type", pay_type);

        LogUtils.e("LIJIE", "----order_sn---" + order_sn);
        LogUtils.e("LIJIE", "----pay_type---" + pay_type);
        //pay_type wxpay
        new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_PAYS_UPGRADE,
                "http://api.videoshop.example/v1/ucentor/pays/upgrade", this).sendPost(true, params);

    }

}
