/*
 * Shows an order for a paid shop and drives its payment in two server steps. The invite code,
 * price and shop type from the launching intent are displayed. On confirm, a Novate POST creates a
 * store order. Its order number is sent through ServiceRequest to fetch payment parameters, which
 * WX_Pay uses to start the payment. The outcome arrives as a ShopChargeEvent on EventBus, which
 * marks the shop as paid, opens store settings and closes this screen. The confirm button's
 * listener is detached during requests and reattached on failure paths or after five seconds, so a
 * second tap cannot submit twice.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.activity.StoreSettingsActivity;
import com.mivatia.model.personinfo.base.WechatPay;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.simcpux.WX_Pay;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.ShopChargeEvent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收费开店 订单支付
 */
public class ShopOrderPayActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton ib_back_sop;
    private FrameLayout id_fl_wxpay_sop;//微信支付/选择
    private Button id_btn_confirmation_payment_sop;//确认支付 ￥
    private Intent intent;
    /**
     * mShopType must be non-null, because initIntent calls equals on it directly.
     */
    private String mInviteCode,mPrice,mShopType;//接收上个页面传递的开店邀请码和价格、开店类型
    //头像、姓名
    private RoundImageView id_riv_avatar_sop;
    private TextView id_tv_nickname_sop,id_tv_price_sop,id_tv_shop_type_sop;
    /**
     * Both maps are fields reused across clicks. Each put overwrites the same keys, so repeated
     * taps do not accumulate entries.
     */
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    /**
     * Built only when a token exists. Once built it stays set, so later clicks reuse it with the
     * current maps.
     */
    private Novate novate;
    private static final String WECHAT_TYPE ="wxpay";//微信支付
    /**
     * Filled from the create-order response and passed on to the payment-parameter request.
     */
    private String orderSn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order_pay);
        initView();
        initIntent();
    }

    private void initView() {
        // Registration here pairs with the unregister in onDestroy. EventBus throws if the same
        // object registers twice, so initView must run once per instance.
        EventBus.getDefault().register(this);
        ib_back_sop = (ImageButton) findViewById(R.id.ib_back_sop);//返回
        id_tv_price_sop = (TextView) findViewById(R.id.id_tv_price_sop);//价格
        id_tv_shop_type_sop = (TextView) findViewById(R.id.id_tv_shop_type_sop);//开店 类型
        id_riv_avatar_sop = (RoundImageView) findViewById(R.id.id_riv_avatar_sop);//头像
        id_tv_nickname_sop = (TextView) findViewById(R.id.id_tv_nickname_sop);//名字
        id_fl_wxpay_sop = (FrameLayout) findViewById(R.id.id_fl_wxpay_sop);//微信支付
        id_btn_confirmation_payment_sop = (Button) findViewById(R.id.id_btn_confirmation_payment_sop);//确认支付
        //添加监听
        ib_back_sop.setOnClickListener(this);//返回
        id_btn_confirmation_payment_sop.setOnClickListener(this);//确认支付
    }

    /**
     * 获取上个页面传递的信息
     */
    private void initIntent() {
        intent=getIntent();
        mInviteCode = intent.getStringExtra("invite_code");
        mPrice=intent.getStringExtra("price");
        mShopType = intent.getStringExtra("shop_type");
        //哪个版本
        if (mShopType.equals("0")){
            id_tv_shop_type_sop.setText("标准版");
        }else {
            id_tv_shop_type_sop.setText("旗舰版");
        }
        id_tv_price_sop.setText(mPrice);
        String s = "确认支付 ￥";//显示价格
        // The price is shown exactly as received, e.g. "99" gives a button reading confirm payment
        // ￥99.
        id_btn_confirmation_payment_sop.setText(s + mPrice);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ib_back_sop:
                onBackPressed();
                break;
            case R.id.id_btn_confirmation_payment_sop://确认支付
                //防止重复点击
                id_btn_confirmation_payment_sop.setOnClickListener(null);
                createStorePost();//创建收费小店
                // 5秒后恢复点击
                id_btn_confirmation_payment_sop.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //可重新点击
                        id_btn_confirmation_payment_sop.setOnClickListener(ShopOrderPayActivity.this);
                    }
                }, 5000);
                break;
        }
    }

    /**
     * 收费开店
     */
    private void createStorePost() {
        // When offline this returns before any request, and the button stays inert until the
        // delayed restore runs.
        if (!NetStatusUtil.getStatus(ShopOrderPayActivity.this)) {//没有网络
            ToastUtil.showCustomToast(ShopOrderPayActivity.this, R.string.net_focus_err,
                    getResources().getColor(R.color.toast_color_error));
            return;
        }
        //设置请求头
        headers.put("Authorization", SharedPreferencesUtil.getToken(ShopOrderPayActivity.this,true));
        String token = SharedPreferencesUtil.getToken(ShopOrderPayActivity.this,true);
        //请求参数
        parameters.put("invite_code",mInviteCode);
        parameters.put("price",mPrice);
        parameters.put("source","android");

        // With no token the client is not built here, but one built on an earlier click remains in
        // use.
        if (!TextUtils.isEmpty(token)) {//判断token是否为空
            novate = new Novate.Builder(ShopOrderPayActivity.this)
                    .addParameters(parameters)
                    .baseUrl("https://api.appshop.example")
                    .addCache(false)
                    .addHeader(headers)
                    .addLog(true)
                    .build();
        }
        LogUtils.e("DEVLOG","invite_code----"+mInviteCode);
        LogUtils.e("DEVLOG","price----"+mPrice);
        LogUtils.e("DEVLOG","android----"+"android");
        // Reached only if no token was present on any click so far, so the user is asked to log in
        // and the button is re-enabled at once.
        if (novate == null) {//没有可用的请求客户端
            id_btn_confirmation_payment_sop.setOnClickListener(ShopOrderPayActivity.this);
            ToastUtil.showCustomToast(ShopOrderPayActivity.this, "请先登录",
                    getResources().getColor(R.color.toast_color_error));
            return;
        }
        id_btn_confirmation_payment_sop.setOnClickListener(null);
        // Sends the same parameter map to both the builder and the post call.
        novate.post("/v1/ucentor/shops/create-store-order",parameters, new BaseSubscriber<ResponseBody>(ShopOrderPayActivity.this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                id_btn_confirmation_payment_sop.setOnClickListener(ShopOrderPayActivity.this);
                LogUtils.e("--  收费小店开店---onError"+e);
            }

            @Override
            public void onNext(ResponseBody response) {
                try {
                    String json = new String(response.bytes());
                    LogUtils.e("--  收费小店开店---onNext"+json);
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // getString turns a numeric code into text, so both 200 and "200" count as
                    // success. On success the button stays detached until the payment parameters
                    // arrive or the delayed restore runs.
                    if (code.equals("200")){//收费开店成功
                      JSONObject data=jsonObject.getJSONObject("data");
                        orderSn=data.getString("order_sn");

                        // Hands the new order number straight to the second request, which selects
                        // the payment method.
                        initPayShop(orderSn,WECHAT_TYPE);//微信支付
                    }else {
                        id_btn_confirmation_payment_sop.setOnClickListener(ShopOrderPayActivity.this);
                        ToastUtil.showCustomToast(ShopOrderPayActivity.this, message,
                                getResources().getColor(R.color.toast_color_error));
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    // Any read or parse failure re-enables the button and reports that order
                    // creation failed.
                    id_btn_confirmation_payment_sop.setOnClickListener(ShopOrderPayActivity.this);
                    ToastUtil.showCustomToast(ShopOrderPayActivity.this, "订单创建失败",
                            getResources().getColor(R.color.toast_color_error));
                }
            }
        });
    }

    /**
     * ServiceRequest's callback delivers the response body in tag. Only the payment-choice action
     * is handled, and the button is re-enabled before parsing.
     */
    @Override
    public void onSuccess(RequestPath.Action action, String tag) {
        switch (action) {
            case POST_UCENTOR_SHOPS_CHOICE:
                //调起微信支付
                try {
                    id_btn_confirmation_payment_sop.setOnClickListener(this);

                    LogUtils.e("DEVLOG","收费小店 微信支付--"+tag);
                    JSONObject jsonObject = new JSONObject(tag);
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject info = data.getJSONObject("info");
                    // The fields of data.info are copied one by one, with the "package" key stored
                    // through setPackaged. A missing key throws and triggers the failure toast.
                    LogUtils.e("DEVLOG","info--"+info.getString("appid"));
                    WechatPay wechatPayData = new WechatPay();
                    wechatPayData.setOrder_sn(data.getString("order_sn"));
                    wechatPayData.setAppid(info.getString("appid"));
                    wechatPayData.setPartnerid(info.getString("partnerid"));
                    wechatPayData.setPrepayid(info.getString("prepayid"));
                    wechatPayData.setPackaged(info.getString("package"));
                    wechatPayData.setNoncestr(info.getString("noncestr"));
                    wechatPayData.setTimestamp(info.getString("timestamp"));
                    wechatPayData.setSign(info.getString("sign"));
                    WX_Pay wx_pay = new WX_Pay(this);
                    // Passes the filled payment data and the fixed marker "8" to WX_Pay, which
                    // starts the payment.
                    wx_pay.pay(wechatPayData,"8");


                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showCustomToast(ShopOrderPayActivity.this, "获取支付信息失败，订单未支付",
                            getResources().getColor(R.color.toast_color_error));
                }
                break;
        }
    }

    /**
     * A failed payment-choice request gives no feedback here; the button comes back only through
     * the delayed restore.
     */
    @Override
    public void onError(RequestPath.Action action, String tag) {

    }

    /**
     * 开店 订单支付
     *
     * @param order_sn 开店 订单号
     * @param pay_type 支付方式
     */
    private void initPayShop(String order_sn, String pay_type) {
        Map<String, String> params = new HashMap<>();
        params.put("order_sn", order_sn);// 支付订单号
        params.put("type", pay_type);// 支付方式:wxpay 微信支付

        LogUtils.e("DEVLOG", "----order_sn---"+order_sn);
        LogUtils.e("DEVLOG", "----pay_type---"+pay_type);

        // Posts the order number and payment type, and routes the response back to onSuccess or
        // onError on this activity.
        new ServiceRequest(this,
                RequestPath.Action.POST_UCENTOR_SHOPS_CHOICE,
                "https://api.appshop.example/v1/ucentor/shops/choice",
                this)
                .sendPost(true, params);
    }
    /**
     * Delivered on the main thread for any ShopChargeEvent posted while this screen is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopChargeState(ShopChargeEvent event){
        // finish only schedules the close, so the remaining lines still run and can start the next
        // screen.
        finish();
        LogUtils.e("DEVLOG","开店 订单支付----"+event.getMessage());
        // Stores the paid flag "1", then opens store settings with the "NoShop" type.
        SharedPreferencesUtil.setShopPay(this,"1");
        Intent intent=new Intent(this, StoreSettingsActivity.class);
        intent.putExtra("type", "NoShop");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that events posted after destruction no longer reach this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
