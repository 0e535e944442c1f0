/*
 * Shows the renewal or upgrade screen for a shop and drives its payment, by WeChat Pay or by
 * wallet balance. The "type" intent extra picks the mode, "0" for upgrade and anything else for
 * renewal. On create, a GET request loads the expiry date and prices and fills pay_price. Pressing
 * pay posts an order-creation request for that price. onSuccess then takes the returned order
 * number and posts either a balance payment or a WeChat prepay request, whose signed fields go to
 * WX_Pay. The fields type, typePay, pay_price and orderSn carry state between these callbacks.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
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
import com.mivatia.utils.CKOEvent;
import com.mivatia.utils.LogUtils;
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
 * Serves as the click listener for all its buttons and as the AppRequestInterface callback for
 * every ServiceRequest it starts, so one onSuccess handles all of its POST results.
 */
public class ShopCkoRenewalDetailsActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    private ImageButton ib_back_crd;
    private TextView id_tv_renewal_of_renewal_title;
    private FrameLayout id_fl_rights_and_interests_explain;
    private ImageView id_iv_rights_and_interests_explain;
    private ImageView id_iv_cko_rights_and_interests_close;
    private Button id_btn_cko_renewal_go_pay;//去支付
    private TextView id_tv_balance_money_cko;//余额显示
    private FrameLayout id_fl_balance_crd;//余额支付
    private FrameLayout id_fl_wechat_crd;//微信支付
    private TextView id_tv_version_crd;//版本
    private TextView id_tv_renew_price_crd;//续费价格
    private TextView id_tv_upgrade_hint_crd;//升级提示
    private TextView id_tv_expire_time_crd;//到期时间
    private TextView id_tv_renewal_explain_crd;//续费说明
    private TextView id_tv_rights_and_interests_explain;//权益说明
    private ImageView id_iv_balance_state;
    private ImageView id_iv_wechat_state;
    private PopupWindow balancePop;//余额支付弹窗
    /**
     * Holds the launching intent; initData reads the "type" extra from it.
     */
    private Intent intent = null;
    /**
     * "0" selects upgrade; any other value selects renewal. Read in initData, the expiry response,
     * onClick and the balance popup.
     */
    private String type;
    /**
     * Stays null until a payment row is tapped, then holds ACCOUNT_TYPE or WECHAT_TYPE; onSuccess
     * reads it when each order-creation response arrives.
     */
    private String typePay;
    private String version;
    /**
     * Set only by the expiry response, so it stays null until that response is parsed and the pay
     * button does nothing before then.
     */
    private String pay_price;
    /**
     * Order number from the latest order-creation response, passed on to the payment request.
     */
    private String orderSn; // 订单号

    /**
     * Left empty; it is given both to the Novate builder and to the GET call, so the expiry
     * request sends no extra parameters.
     */
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();//请求头,用于向服务器标识用户身份
    private Novate novate;

    /**
     * Used as typePay for balance payment and matched in onSuccess.
     */
    private static final String ACCOUNT_TYPE = "account";
    /**
     * Used as typePay for WeChat and also sent as the pay type of the upgrade payment request.
     */
    private static final String WECHAT_TYPE = "wxpay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData writes text and visibility to the
        // views that initView looks up.
        setContentView(R.layout.activity_cko_renewal_details);
        initView();
        initData();
        /**
         * 请求续费小店信息
         */
        initShopsExpiry();
    }

    private void initData() {
        intent = getIntent();
        type = intent.getStringExtra("type");
        // Sets the title, explanation text and hint visibility for upgrade ("0") or renewal; the
        // rights link is shown only for an upgrade.
        if (type.equals("0")) {
            //升级
            id_tv_renewal_of_renewal_title.setText("升级小店");
            id_tv_rights_and_interests_explain.setVisibility(View.VISIBLE);
            id_tv_renewal_explain_crd.setText("升级说明：\n从标准版升级为旗舰版，需补差价；\n差价=当月旗舰版价格-当时支付标准版价格");
            id_tv_upgrade_hint_crd.setVisibility(View.VISIBLE);
        } else {
            //续费
            id_tv_renewal_of_renewal_title.setText("续费小店");
            id_tv_rights_and_interests_explain.setVisibility(View.GONE);
            id_tv_renewal_explain_crd.setText("续费说明：\n从到期时间后延续一年时间");
            id_tv_upgrade_hint_crd.setVisibility(View.GONE);
        }
        // Shows the wallet balance cached in SharedPreferences, not a fresh server value.
        id_tv_balance_money_cko.setText(SharedPreferencesUtil.getWallet(this));
    }

    private void initView() {
        ib_back_crd = (ImageButton) findViewById(R.id.ib_back_crd);
        id_tv_renewal_of_renewal_title = (TextView) findViewById(R.id.id_tv_renewal_of_renewal_title);
        id_fl_rights_and_interests_explain = (FrameLayout) findViewById(R.id.id_fl_rights_and_interests_explain);
        id_iv_rights_and_interests_explain = (ImageView) findViewById(R.id.id_iv_rights_and_interests_explain);
        id_iv_cko_rights_and_interests_close = (ImageView) findViewById(R.id.id_iv_cko_rights_and_interests_close);
        id_btn_cko_renewal_go_pay = (Button) findViewById(R.id.id_btn_cko_renewal_go_pay);
        id_tv_balance_money_cko = (TextView) findViewById(R.id.id_tv_balance_money_cko);
        id_fl_balance_crd = (FrameLayout) findViewById(R.id.id_fl_balance_crd);
        id_fl_wechat_crd = (FrameLayout) findViewById(R.id.id_fl_wechat_crd);
        id_tv_version_crd = (TextView) findViewById(R.id.id_tv_version_crd);
        id_tv_renew_price_crd = (TextView) findViewById(R.id.id_tv_renew_price_crd);
        id_tv_upgrade_hint_crd = (TextView) findViewById(R.id.id_tv_upgrade_hint_crd);
        id_tv_expire_time_crd = (TextView) findViewById(R.id.id_tv_expire_time_crd);
        id_tv_renewal_explain_crd = (TextView) findViewById(R.id.id_tv_renewal_explain_crd);
        id_tv_rights_and_interests_explain = (TextView) findViewById(R.id.id_tv_rights_and_interests_explain);
        id_iv_balance_state = (ImageView) findViewById(R.id.id_iv_balance_state);
        id_iv_wechat_state = (ImageView) findViewById(R.id.id_iv_wechat_state);

        ib_back_crd.setOnClickListener(this);
        id_fl_wechat_crd.setOnClickListener(this);
        id_fl_balance_crd.setOnClickListener(this);
        id_tv_rights_and_interests_explain.setOnClickListener(this);
        id_iv_cko_rights_and_interests_close.setOnClickListener(this);
        id_btn_cko_renewal_go_pay.setOnClickListener(this);
        // setFlags replaces the paint flags rather than adding to them, leaving only the underline
        // flag set.
        id_tv_rights_and_interests_explain.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//文字下划线
    }

    /**
     * 续费小店的信息
     */
    public void initShopsExpiry() {
        String token = SharedPreferencesUtil.getToken(this, true);
        //获取请求头
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        if (!TextUtils.isEmpty(token)) {
            // Builds a new Novate client on each call; without a token nothing is requested and
            // pay_price stays unset.
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("http://api.storefront.example")
                    .addHeader(headers)
                    .addLog(true)
                    .addCache(false)
                    .build();
            // The BaseSubscriber gets this activity as its context; the GET returns the shop's
            // version, prices, expiry date and the rights image URL.
            novate.get("/v1/ucentor/shops/expiry", parameters, new BaseSubscriber<ResponseBody>(ShopCkoRenewalDetailsActivity.this) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    // Only logs; on failure the price fields stay blank and pay_price stays null.
                    LogUtils.e("--  小店到期时间和续费价格 ---onError" + e);
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String str = new String(responseBody.bytes());
                        LogUtils.e("--  小店到期时间和续费价格 ---onNext" + str);
                        // Every field is read with optString, so a missing key becomes an empty
                        // string instead of throwing.
                        JSONObject jsonObject = new JSONObject(str).getJSONObject("data");
                        version = jsonObject.optString("version");
                        String renew_price = jsonObject.optString("renew_price");//续费价格
                        String expire_time = jsonObject.optString("expire_time");//到期时间
                        String now_price = jsonObject.optString("now_price");//当前价格
                        String contrast_image = jsonObject.optString("contrast_image");//权益说明图

                        id_tv_expire_time_crd.setText("小店到期时间：" + expire_time);
                        // Upgrade price is the difference of two integer strings. For example,
                        // now_price "398" and renew_price "298" show "需补差价：￥398-￥298" and "￥100",
                        // and pay_price becomes "100".
                        if (type.equals("0")) {
                            //升级
                            id_tv_version_crd.setText("需补差价：￥" + now_price + "-￥" + renew_price);
                            int price = Integer.parseInt(now_price) - Integer.parseInt(renew_price);//升级差价钱
                            id_tv_renew_price_crd.setText("￥" + price);
                            pay_price = String.valueOf(price);
                        } else {
                            //续费
                            if (version.equals("0")) {
                                id_tv_version_crd.setText("续费小店（标准版）");
                            } else {
                                id_tv_version_crd.setText("续费小店（旗舰版）");
                            }
                            id_tv_renew_price_crd.setText("￥" + renew_price);
                            // Renewal charges renew_price as received, with no arithmetic.
                            pay_price = String.valueOf(renew_price);
                        }

                        // Loads the rights image at a fixed 670x1046 with disk caching off, so
                        // each screen open fetches it again.
                        Glide.with(ShopCkoRenewalDetailsActivity.this)
                                .load(contrast_image)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .override(670, 1046)
                                .into(id_iv_rights_and_interests_explain);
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
            case R.id.ib_back_crd:
                onBackPressed();
                break;
            case R.id.id_btn_cko_renewal_go_pay://去支付
                // A payment method must be picked first; otherwise an error toast is shown.
                if (TextUtils.isEmpty(typePay)) {
                    ToastUtil.showCustomToast(this, "请选择微信或者余额支付", getResources().getColor(R.color.toast_color_error));
                } else {
                    // Returns silently while the expiry response has not set pay_price.
                    if (TextUtils.isEmpty(pay_price)) {
                        return;
                    }
                    if (typePay.equals(WECHAT_TYPE)) {
                        // Detaches the listener so repeated taps cannot create more orders. It is
                        // restored after 5000 ms whatever the request outcome.
                        id_btn_cko_renewal_go_pay.setOnClickListener(null);
                        // Creates the order now; the WeChat step follows in onSuccess once the
                        // order number comes back.
                        if (type.equals("0")) {
                            //升级小店
                            initShopsUpgrade();
                        } else {
                            //续费小店
                            initShopsRenew();
                        }
                        id_btn_cko_renewal_go_pay.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                id_btn_cko_renewal_go_pay.setOnClickListener(ShopCkoRenewalDetailsActivity.this);
                            }
                        }, 5000);
                    }
                    if (typePay.equals(ACCOUNT_TYPE)) {
                        // 展示余额支付弹窗
                        initBalancePop();
                        balancePop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }
                }
                break;
            case R.id.id_fl_balance_crd://余额支付
                // Selecting a method sets one icon to the chosen state and the other to unchosen,
                // so only one shows as selected.
                typePay = ACCOUNT_TYPE;
                id_iv_balance_state.setImageResource(R.drawable.shop_cko_yes_pay_state_icon);
                id_iv_wechat_state.setImageResource(R.drawable.shop_cko_no_pay_state_icon);
                break;
            case R.id.id_fl_wechat_crd://微信支付
                typePay = WECHAT_TYPE;
                id_iv_balance_state.setImageResource(R.drawable.shop_cko_no_pay_state_icon);
                id_iv_wechat_state.setImageResource(R.drawable.shop_cko_yes_pay_state_icon);
                break;
            case R.id.id_iv_cko_rights_and_interests_close://权益说明关闭
                // Only fades the overlay; its visibility is not changed here.
                YoYo.with(Techniques.FadeOut)
                        .duration(700)
                        .playOn(id_fl_rights_and_interests_explain);
                break;
            case R.id.id_tv_rights_and_interests_explain://权益说明
                // Makes the overlay visible before fading in, so the animation has something to
                // draw.
                id_fl_rights_and_interests_explain.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn)
                        .duration(700)
                        .playOn(id_fl_rights_and_interests_explain);
                break;
            default:
                break;
        }
    }

    /**
     * 展示余额支付弹窗
     */
    private void initBalancePop() {
        View view = getLayoutInflater().inflate(R.layout.popupwindow_ucentor_banks_isnot, null);
        TextView submit = (TextView) view.findViewById(R.id.tv_pop_submit);
        TextView cancel = (TextView) view.findViewById(R.id.tv_pop_cancel);
        TextView editText = (TextView) view.findViewById(R.id.et_arbitrarily_price);
        // Reuses a shared popup layout, overwriting its prompt text and submit label with
        // balance-payment wording.
        editText.setText("您确定要用余额支付吗?");
        submit.setText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check ignores clicks after the popup is gone, so one confirmation
                // creates one order at most.
                if (balancePop != null && balancePop.isShowing()) {
                    if (type.equals("0")) {
                        //升级小店
                        initShopsUpgrade();
                    } else {
                        //续费小店
                        initShopsRenew();
                    }
                    // Dismissed after the request is sent; the result arrives later in onSuccess
                    // under POST_UCENTOR_SHOPS_RENEW or _UPGRADE.
                    balancePop.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (balancePop != null && balancePop.isShowing()) {
                    balancePop.dismiss();
                }
            }
        });
        // Focusable and full-screen, so touches outside the dialog content stay inside the popup.
        balancePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //设置PopupWindow进入和退出动画
        balancePop.setAnimationStyle(R.style.ActionSheetDialogStyle);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x32000000);
        balancePop.setBackgroundDrawable(dw);
    }

    /**
     * 续费小店
     */
    private void initShopsRenew() {
        // Shows a network-error toast and sends nothing when NetStatusUtil reports no connection.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        } else {
            String token = SharedPreferencesUtil.getToken(this, true);
            Map<String, String> params = new HashMap<>();
            // Sends pay_price exactly as built by the expiry response, together with a fixed
            // "android" source.
            params.put("price", pay_price);
            params.put("source", "android");
            if (!TextUtils.isEmpty(token)) {
                // Passes this as the callback, so the response comes back to onSuccess tagged
                // POST_UCENTOR_SHOPS_RENEW.
                ServiceRequest request = new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_SHOPS_RENEW, "http://api.storefront.example/v1/ucentor/shops/renew", this);
                request.sendPost(true, params);
            }
        }
    }

    /**
     * 升级小店
     */
    private void initShopsUpgrade() {
        // Same network check and parameters as initShopsRenew; only the action and endpoint
        // differ.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(ShopCkoRenewalDetailsActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        } else {
            String token = SharedPreferencesUtil.getToken(this, true);
            Map<String, String> params = new HashMap<>();
            params.put("price", pay_price);
            params.put("source", "android");
            if (!TextUtils.isEmpty(token)) {
                ServiceRequest request = new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_SHOPS_UPGRADE, "http://api.storefront.example/v1/ucentor/shops/upgrade", this);
                request.sendPost(true, params);
            }
        }
    }

    /**
     * 余额支付
     */
    private void initPaysBalance(String orderSn, String type) {
        // Called from onSuccess with the new order number and a type code that differs between
        // upgrade and renewal.
        String token = SharedPreferencesUtil.getToken(this, true);
        Map<String, String> params = new HashMap<>();
        params.put("order_sn", orderSn);
        params.put("type", type);
        // Without a stored token no balance request is sent and no toast is shown.
        if (!TextUtils.isEmpty(token)) {
            ServiceRequest request = new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_PAYS_BALANCE, "http://api.storefront.example/v1/ucentor/pays/balance", this);
            request.sendPost(true, params);
        }
    }

    /**
     * 微信支付升级
     */
    private void initPayUpgrade(String orderSn, String type) {
        // Has no token or network check, unlike the order-creation methods; it runs straight after
        // an upgrade order is created.
        Map<String, String> params = new HashMap<>();
        params.put("order_sn", orderSn);
        params.put("type", type);
        ServiceRequest request = new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_PAYS_UPGRADE, "http://api.storefront.example/v1/ucentor/pays/upgrade", this);
        request.sendPost(true, params);
    }

    /**
     * 微信支付续费
     */
    private void initPayShop(String orderSn, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("order_sn", orderSn);
        params.put("type", type);
        LogUtils.e("DEVTAG", "----order_sn---" + orderSn);
        LogUtils.e("DEVTAG", "----pay_type---" + type);
        ServiceRequest request = new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_SHOPS_CHOICE, "http://api.storefront.example/v1/ucentor/shops/choice", this);
        request.sendPost(true, params);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        JSONObject info, object;
        WechatPay bean;
        switch (action) {
            case POST_UCENTOR_SHOPS_UPGRADE:
                //小店升级
                LogUtils.e("DEVTAG", "小店创建升级订单－－－" + result);
                try {
                    JSONObject object_order = new JSONObject(result);
                    JSONObject data = object_order.getJSONObject("data");
                    // getString throws when "data" or "order_sn" is absent, and the catch below
                    // then stops the flow without notice.
                    orderSn = data.getString("order_sn");
                    // Reads typePay when the response arrives, so a method switched while the
                    // request was in flight decides the payment route.
                    switch (typePay) {
                        case ACCOUNT_TYPE:
                            // The upgrade order is paid from balance with type "10".
                            initPaysBalance(orderSn, "10");// 10 余额支付标识
                            break;
                        case WECHAT_TYPE:
                            initPayUpgrade(orderSn, WECHAT_TYPE);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POST_UCENTOR_SHOPS_RENEW:
                //小店续费
                LogUtils.e("DEVTAG", "小店续费创建订单－－－" + result);
                try {
                    JSONObject object_order = new JSONObject(result);
                    JSONObject data = object_order.getJSONObject("data");
                    orderSn = data.getString("order_sn");
                    switch (typePay) {
                        case ACCOUNT_TYPE:
                            // The renewal order is paid from balance with type "8", unlike "10"
                            // for upgrade.
                            initPaysBalance(orderSn, "8");// 8 余额支付标识
                            break;
                        case WECHAT_TYPE:
                            // The literal "wxpay" has the same value as WECHAT_TYPE.
                            initPayShop(orderSn, "wxpay");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POST_UCENTOR_SHOPS_CHOICE:
                // 微信支付 小店 续费支付接口
                LogUtils.e("DEVTAG", "收费小店 微信支付--" + result);
                try {
                    JSONObject object_order = new JSONObject(result);
                    // The response's "data" holds order_sn and an "info" object with the WeChat
                    // prepay fields that are copied into WechatPay.
                    object = object_order.getJSONObject("data");
                    info = object.getJSONObject("info");
                    LogUtils.e("DEVTAG", "info--" + info.getString("appid"));
                    bean = new WechatPay();
                    bean.setOrder_sn(object.getString("order_sn"));
                    bean.setAppid(info.getString("appid"));
                    bean.setPartnerid(info.getString("partnerid"));
                    bean.setPrepayid(info.getString("prepayid"));
                    // The JSON key "package" is stored through setPackaged.
                    bean.setPackaged(info.getString("package"));
                    bean.setNoncestr(info.getString("noncestr"));
                    bean.setTimestamp(info.getString("timestamp"));
                    bean.setSign(info.getString("sign"));
                    // 9 小店升级和续费支付
                    new WX_Pay(this).pay(bean, "9");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POST_UCENTOR_PAYS_UPGRADE:
                // 微信支付 小店 升级支付接口
                try {
                    JSONObject object_order = new JSONObject(result);
                    object = object_order.getJSONObject("data");

                    // Only the WeChat case is handled; with any other typePay the response is
                    // parsed and then ignored.
                    switch (typePay) {
                        case WECHAT_TYPE:// 微信支付
                            info = object.getJSONObject("info");
                            LogUtils.e("log", "info--" + info.getString("appid"));
                            bean = new WechatPay();
                            bean.setOrder_sn(object.getString("order_sn"));
                            bean.setAppid(info.getString("appid"));
                            bean.setPartnerid(info.getString("partnerid"));
                            bean.setPrepayid(info.getString("prepayid"));
                            bean.setPackaged(info.getString("package"));
                            bean.setNoncestr(info.getString("noncestr"));
                            bean.setTimestamp(info.getString("timestamp"));
                            bean.setSign(info.getString("sign"));
                            // 9 小店升级和续费支付
                            new WX_Pay(this).pay(bean, "9");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POST_UCENTOR_PAYS_BALANCE:
                // 余额支付接口
                LogUtils.e("DEVTAG", "余额支付接口－－－" + result);
                try {
                    JSONObject object_order = new JSONObject(result);
                    // The status code is compared as the string "200", so a code given as a number
                    // is still matched through getString.
                    String code = object_order.getString("code");
                    String message = object_order.getString("message");
                    if (code.equals("200")) {
                        ToastUtil.showCustomToast(ShopCkoRenewalDetailsActivity.this, "支付成功!", getResources().getColor(R.color.toast_color_correct));
                        // Posts a CKOEvent so EventBus subscribers elsewhere can react to the
                        // balance payment.
                        EventBus.getDefault().post(new CKOEvent("余额支付"));
                    } else {
                        // Shows the server's message text on any code other than "200".
                        ToastUtil.showCustomToast(ShopCkoRenewalDetailsActivity.this, message, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Request failures for all actions end here with no toast or state change; for WeChat the pay
     * button comes back only through its 5-second timer.
     */
    @Override
    public void onError(RequestPath.Action action, String error) {

    }

}
