/*
 * Runs a screen for buying a twelve-month VIP for a teacher, paid by WeChat, Alipay or account
 * balance, with an optional coupon. Setup in onCreate fills the views from the intent extras and
 * stored preferences, then asks the server for the wallet balance and the usable coupons. Every
 * payment starts by creating an order with videoVIPPost; onSuccess then reads order_sn and, going
 * by the current typePay, either requests app payment parameters through initPayVIP or pays from
 * the balance through videoVIPBalance. The Alipay result comes back on a background thread and is
 * posted to mHandler for the UI work. The chosen coupon id lives in SharedPreferences, where
 * onActivityResult writes it, videoVIPPost reads it and onDestroy clears it.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.activity.UseCouponActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.base.WechatPay;
import com.mivatia.model.personinfo.iamastudent.PurchaseVIPActivity;
import com.mivatia.model.simcpux.PayResult;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.simcpux.WX_Pay;
import com.mivatia.utils.ActivityCollectorUtils;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PersonalRefresheEvent;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.ShowUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for both its own views and every ServiceRequest it starts, so all server
 * replies funnel into onSuccess keyed by RequestPath.Action.
 */
public class OthersHomeOpenVIP extends BaseActivity implements AppRequestInterface, View.OnClickListener {
    /**
     * These three values are the only ones typePay takes; the Alipay and WeChat values are also
     * sent as the "type" field to the pay endpoint, while the balance path sends "4" instead.
     */
    private static final String ALIPAY_TYPE = "alipay";
    private static final String WECHAT_TYPE = "wxpay";
    private static final String ACCOUNT_TYPE = "account";
    private RoundImageView id_sdv_avatar;
    private TextView id_tv_nickname;
    private TextView id_tv_money;
    private TextView id_tv_price;
    private FrameLayout id_fl_balance_ov;
    private FrameLayout id_fl_wxpay_ov;
    private FrameLayout id_fl_alipay_ov;
    private ImageView id_iv_wechat_state_ov;
    private ImageView id_iv_alipay_state_ov;
    private ImageView id_iv_balance_state_ov;
    private Button id_btn_confirmation_payment_ov;
    private String uid;
    private Bundle bundle;
    private String twelve_month;
    /**
     * Starts as WeChat, so confirming without tapping a payment row takes the WeChat path.
     */
    private String typePay = WECHAT_TYPE;
    /**
     * Filled from the order-creation reply and then passed on to the payment request for that same
     * order.
     */
    private String orderSn;
    public static OthersHomeOpenVIP instance;
    /**
     * Created while the activity is constructed, so this Handler is bound to the main looper and
     * can update views; it only reacts to what == 3, the Alipay result posted by the payment
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // 支付宝return
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    LogUtils.e("LIJIE", "resultInfo---"+resultInfo);
                    LogUtils.e("LIJIE", "resultStatus---"+resultStatus);

                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success opens PurchaseVIPActivity, closes this screen and posts a
                        // refresh event so the home page reloads.
                        startActivity(new Intent(getApplicationContext(), PurchaseVIPActivity.class));
                        OthersHomeOpenVIP.this.finish();
                        // 刷新主页
                        EventBus.getDefault().post(new PersonalRefresheEvent("刷新主页"));
                        ToastUtil.showCustomToast(OthersHomeOpenVIP.this, "支付成功", getResources().getColor(R.color.toast_color_correct));
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 支付结果确认中
                        ToastUtil.showCustomToast(OthersHomeOpenVIP.this, "支付结果确认中", getResources().getColor(R.color.toast_color_correct));
                    } else if(TextUtils.equals(resultStatus, "6001")) {
                        ToastUtil.showCustomToast(OthersHomeOpenVIP.this, "支付已退出", getResources().getColor(R.color.toast_color_correct));
                    } else {
                        // 其他值就可以判断为支付失败
                        ToastUtil.showCustomToast(OthersHomeOpenVIP.this, "支付异常", getResources().getColor(R.color.toast_color_correct));
                    }
                    break;
            }
        }
    };
    private ImageButton ib_back_ov;
    private FrameLayout id_fl_use_coupon_ov;
    private TextView id_tv_pay_coupon_hint_ov;
    /**
     * Used as the request code when opening UseCouponActivity and also as the result code
     * onActivityResult checks for.
     */
    private static final int COUPON_CODE = 7;
    private PopupWindow balancePop;
    /**
     * Number of usable coupons from the last coupon reply, kept so the hint can be restored after
     * a coupon is cleared.
     */
    private int mCouponLen;
    /**
     * Raw JSON text of the coupon array, handed unchanged to UseCouponActivity.
     */
    private String mCouponJson;
    /**
     * mPrice is the amount shown on the confirm button; mOriginalPrice keeps the undiscounted
     * twelve-month price so each coupon choice starts from it.
     */
    private String mPrice;
    private String mCouponPrice;
    private String mCId;
    private String mOriginalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the activity collector; onDestroy removes it again.
        ActivityCollectorUtils.addActivity(this, getClass());
        setContentView(R.layout.activity_open_vip);
        // Views must be bound before initData writes into them, and initData must set uid before
        // initPayUseCoupon puts it into the coupon URL.
        initGetView();
        initData();
        initPayUseCoupon();
    }

    /**
     * Fetches the wallet; the reply arrives in onSuccess under POST_USERS_WALLET, which writes the
     * amount into id_tv_money.
     */
    public void uersWallet() {
        String user_wallet = "https://api.studyhub.example/v1/ucentor/users/wallet";
        ServiceRequest serviceRequest = new ServiceRequest(this, RequestPath.Action.POST_USERS_WALLET, user_wallet, this);
        serviceRequest.sendPost(true, null);
    }

    private void initData() {
        // Requires extras to be present: getExtras returns null without them and the getString
        // calls below would then throw.
        bundle = getIntent().getExtras();
        String wallet = SharedPreferencesUtil.getWallet(this);
        String nickname = bundle.getString("nickName");
        String portrait = bundle.getString("portrait");
        twelve_month = bundle.getString("twelve_month");
        // Coupon id and price are read back from preferences, so a choice stored earlier is picked
        // up until onDestroy or a cleared choice resets them.
        mCId = SharedPreferencesUtil.getCouponId(this);
        mCouponPrice = SharedPreferencesUtil.getCouponPrice(this);
        // twelve_month must parse as a float or Float.valueOf throws; for example "128.00" shows
        // 128.00 and sets both prices to it, while "0" shows 免费 and ￥0.00 and leaves mPrice and
        // mOriginalPrice null.
        if ((Float.valueOf(twelve_month) > 0)) {
            id_tv_price.setText(twelve_month);
            mOriginalPrice = mPrice = twelve_month;
            id_btn_confirmation_payment_ov.setText("确认支付" + " ￥" + mPrice);
        } else {
            id_tv_price.setText("免费");
            id_btn_confirmation_payment_ov.setText("确认支付" + " ￥0.00");
        }
        uid = bundle.getString("uid");
        Glide.with(this).load(portrait).
                diskCacheStrategy(DiskCacheStrategy.NONE).override(100, 100).into(id_sdv_avatar);
        id_tv_nickname.setText(nickname);
        // A cached wallet value is shown at once; only an empty one triggers the network request.
        if (TextUtils.isEmpty(wallet)) {
            uersWallet();
        } else {
            id_tv_money.setText("剩余: ￥" + wallet);
        }

    }

    private void initGetView() {
        // Publishes the latest created instance through the static field.
        instance = this;
        ib_back_ov = (ImageButton) findViewById(R.id.ib_back_ov);
        id_sdv_avatar = (RoundImageView) findViewById(R.id.id_sdv_avatar);
        id_tv_nickname = (TextView) findViewById(R.id.id_tv_nickname);
        id_tv_money = (TextView) findViewById(R.id.id_tv_money);
        id_tv_price = (TextView) findViewById(R.id.id_tv_price);
        id_fl_balance_ov = (FrameLayout) findViewById(R.id.id_fl_balance_ov);
        id_fl_wxpay_ov = (FrameLayout) findViewById(R.id.id_fl_wxpay_ov);
        id_fl_alipay_ov = (FrameLayout) findViewById(R.id.id_fl_alipay_ov);
        id_iv_wechat_state_ov = (ImageView) findViewById(R.id.id_iv_wechat_state_ov);
        id_iv_alipay_state_ov = (ImageView) findViewById(R.id.id_iv_alipay_state_ov);
        id_iv_balance_state_ov = (ImageView) findViewById(R.id.id_iv_balance_state_ov);
        id_btn_confirmation_payment_ov = (Button) findViewById(R.id.id_btn_confirmation_payment_ov);
        id_fl_use_coupon_ov = (FrameLayout) findViewById(R.id.id_fl_use_coupon_ov);
        id_tv_pay_coupon_hint_ov = (TextView) findViewById(R.id.id_tv_pay_coupon_hint_ov);
        // The coupon row gets no listener here; it is only made clickable once the coupon reply
        // reports at least one coupon.
        id_btn_confirmation_payment_ov.setOnClickListener(this);
        id_fl_balance_ov.setOnClickListener(this);
        id_fl_wxpay_ov.setOnClickListener(this);
        id_fl_alipay_ov.setOnClickListener(this);
        ib_back_ov.setOnClickListener(this);
    }

    private void initPayUseCoupon() {
        String mechanismId = SharedPreferencesUtil.getMechanismPayId(this);
        // Without a stored mechanism id no coupon request is sent and the row is shown as 无可用 in
        // gray with no click handler.
        if (TextUtils.isEmpty(mechanismId)) {
            id_fl_use_coupon_ov.setOnClickListener(null);
            id_tv_pay_coupon_hint_ov.setText("无可用");
            id_tv_pay_coupon_hint_ov.setTextColor(getResources().getColor(R.color.gray07));
        } else {
            // For example mechanism id "12" and uid "u3" give
            // ".../coupons/usable/1/mechanism_id/12/u3".
            String url = "https://api.studyhub.example/v1/ucentor/coupons/usable/" + 1 + "/mechanism_id/" + mechanismId + "/" + uid;
            ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_COUPONS_USALE, url, this);
            request.sendGet(true, false, null);
        }
    }

    /**
     * Second step for WeChat and Alipay: with an existing order number, asks the server for the
     * payment parameters; the reply is handled under POST_UCENTOR_PAY_VIPS.
     */
    private void initPayVIP(String orderSn, String payType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_sn", orderSn);
        params.put("type", payType);
        LogUtils.e("log", "----打赏order_sn---" + orderSn);
        LogUtils.e("log", "----打赏pay_type---" + payType);
        ServiceRequest serviceRequest = new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_PAY_VIPS, "https://api.studyhub.example/v2/ucentor/pays/vip", this);
        serviceRequest.sendPost(true, params);
    }

    /**
     * First step for every payment method: creates a twelve-month order for the teacher id given;
     * the reply is handled under GET_UCENTOR_VIPS.
     */
    private void videoVIPPost(String id) {
        // Offline shows an error toast and sends nothing.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        String token = SharedPreferencesUtil.getToken(this, true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("teacher_id", id);
        params.put("period", "12");
        params.put("source", "android");

        // The coupon id comes from preferences, so it is whatever onActivityResult last stored, or
        // an empty string after a clear.
        params.put("coupon_id", SharedPreferencesUtil.getCouponId(this));
        // With no token the request is silently skipped and nothing reaches onSuccess.
        if (!TextUtils.isEmpty(token)) {
            ServiceRequest serviceRequest = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_VIPS, "https://api.studyhub.example/v1/ucentor/vips", this);
            serviceRequest.sendPost(true, params);
        }
    }

    /**
     * Pays an existing order from the account balance; the reply is handled under
     * POST_UCENTOR_PAYS_BALANCE.
     */
    private void videoVIPBalance(String orderSn, String payType) {
        if (!NetStatusUtil.getStatus(this)) {
            ShowUtil.showToast(this, "当前网络不可用，请检查网络");
            return;
        }
        String token = SharedPreferencesUtil.getToken(this, true);
        Map<String, String> params = new HashMap<>();
        params.put("order_sn", orderSn);
        params.put("type", payType);
        if (!TextUtils.isEmpty(token)) {
            ServiceRequest serviceRequest = new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_PAYS_BALANCE, "https://api.studyhub.example/v1/ucentor/pays/balance", this);
            serviceRequest.sendPost(true, params);
        }

    }

    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        switch (action) {
            case POST_UCENTOR_PAYS_BALANCE:
                LogUtils.e("LIJIE", "用户余额支付接口－－－" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Only code "200" counts as paid: the screen closes via onBackPressed and the
                    // home page is told to refresh; any other code shows the server message.
                    if (code.equals("200")) {
                        onBackPressed();
                        EventBus.getDefault().post(new PersonalRefresheEvent("刷新主页"));
                        ToastUtil.showCustomToast(this, "支付成功!", getResources().getColor(R.color.toast_color_correct));
                    } else {
                        ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_UCENTOR_VIPS:
                LogUtils.e("LIJIE", "购买VIP获取订单－－－" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // The order number is stored, then the next step is chosen from typePay as it
                    // is when the reply arrives, not when the button was pressed.
                    JSONObject data = jsonObject.getJSONObject("data");
                    orderSn = data.getString("order_sn");
                    switch (typePay) {
                        case WECHAT_TYPE:
                            initPayVIP(orderSn, WECHAT_TYPE);
                            break;
                        case ALIPAY_TYPE:
                            initPayVIP(orderSn, ALIPAY_TYPE);
                            break;
                        case ACCOUNT_TYPE:
                            // The balance path sends the fixed type "4" rather than the account
                            // constant.
                            videoVIPBalance(orderSn, "4");
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POST_USERS_WALLET:
                LogUtils.e("LIJIE", "我的钱包json = " + response);
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    // The reply's data object holds the balance as "amount".
                    JSONObject object = jsonObject1.getJSONObject("data");
                    String amount = object.getString("amount");
                    id_tv_money.setText("剩余: ￥" + amount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POST_UCENTOR_PAY_VIPS:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    // info is read first as a string for the Alipay order text; on the WeChat path
                    // the same key holds an object, which is read again below with getJSONObject.
                    final String info = jsonObject1.getString("info");
                    switch (typePay) {
                        case WECHAT_TYPE:
                            JSONObject jsonObject2 = jsonObject1.getJSONObject("info");
                            String appid = jsonObject2.getString("appid");
                            LogUtils.e("log", "info--" + appid);
                            // Copies each signed field of info into WechatPay; the server key
                            // "package" goes into setPackaged, and order_sn comes from data rather
                            // than info.
                            WechatPay wechatPay = new WechatPay();
                            wechatPay.setOrder_sn(jsonObject1.getString("order_sn"));
                            wechatPay.setAppid(jsonObject2.getString("appid"));
                            wechatPay.setPartnerid(jsonObject2.getString("partnerid"));
                            wechatPay.setPrepayid(jsonObject2.getString("prepayid"));
                            wechatPay.setPackaged(jsonObject2.getString("package"));
                            wechatPay.setNoncestr(jsonObject2.getString("noncestr"));
                            wechatPay.setTimestamp(jsonObject2.getString("timestamp"));
                            wechatPay.setSign(jsonObject2.getString("sign"));
                            WX_Pay wx = new WX_Pay(this);
                            wx.pay(wechatPay, "4");
                            break;
                        case ALIPAY_TYPE:
                            // PayTask.pay blocks until the Alipay flow ends, so it runs on its own
                            // thread and hands the result to mHandler as message 3 for the UI
                            // work.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(OthersHomeOpenVIP.this);
                                    if (info != null) {
                                        String result = alipay.pay(info, true);
                                        Message msg = new Message();
                                        msg.what = 3;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_UCENTOR_COUPONS_USALE:
                LogUtils.e("LIJIE"," 使用优惠劵 －－－" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    int codres = object.getInt("code");
                    // The coupon hint changes only on code 200; any other code leaves the row as
                    // it was.
                    if (codres == 200){
                        try {
                            JSONArray jsonArray = object.getJSONArray("data");
                            mCouponLen = jsonArray.length();
                            // A non-empty list enables the coupon row and keeps the array text for
                            // UseCouponActivity; an empty one disables it with 无可用.
                            if (mCouponLen > 0) {
                                id_fl_use_coupon_ov.setOnClickListener(this);
                                mCouponJson = object.getString("data");
                                id_tv_pay_coupon_hint_ov.setTextColor(getResources().getColor(R.color.yellow2));
                                id_tv_pay_coupon_hint_ov.setText(mCouponLen + "张可用");
                            } else {
                                id_fl_use_coupon_ov.setOnClickListener(null);
                                id_tv_pay_coupon_hint_ov.setText("无可用");
                                id_tv_pay_coupon_hint_ov.setTextColor(getResources().getColor(R.color.gray07));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String response) {

    }
    /**
     * Builds a full-screen confirm dialog for balance payment; confirm sets typePay to the balance
     * type and starts order creation, cancel only dismisses.
     */
    private void initBalancePop() {
        View inflate = getLayoutInflater().inflate(R.layout.popupwindow_ucentor_banks_isnot, null);
        TextView tv_pop_submit = (TextView) inflate.findViewById(R.id.tv_pop_submit);
        TextView tv_pop_cancel = (TextView) inflate.findViewById(R.id.tv_pop_cancel);
        TextView etReflect = (TextView) inflate.findViewById(R.id.et_arbitrarily_price);
        etReflect.setText("您确定要支付吗?");
        tv_pop_submit.setText("确定");
        tv_pop_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons act only while the popup is still showing.
                if (null != balancePop && balancePop.isShowing()) {
                    typePay = ACCOUNT_TYPE;
                    videoVIPPost(uid);
                    balancePop.dismiss();
                }
            }
        });
        tv_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != balancePop && balancePop.isShowing()) {
                    balancePop.dismiss();
                }
            }
        });
        // The last argument makes the popup focusable so it takes input ahead of the screen
        // beneath it.
        balancePop = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        balancePop.setAnimationStyle(R.style.ActionSheetDialogStyle);
        // Fills the popup with a translucent black so the page behind is dimmed.
        ColorDrawable dw = new ColorDrawable(0x32000000);
        balancePop.setBackgroundDrawable(dw);
    }
    @Override
    public void onClick(View v) {
        // The three payment rows each mark their own icon as checked, clear the other two and set
        // typePay; nothing is sent until the confirm button.
        switch (v.getId()) {
            case R.id.id_fl_balance_ov:
                id_iv_wechat_state_ov.setImageResource(R.drawable.check_op_no_icon);
                id_iv_alipay_state_ov.setImageResource(R.drawable.check_op_no_icon);
                id_iv_balance_state_ov.setImageResource(R.drawable.check_op_yes_icon);
                typePay = ACCOUNT_TYPE;
                break;
            case R.id.id_fl_wxpay_ov:
                id_iv_wechat_state_ov.setImageResource(R.drawable.check_op_yes_icon);
                id_iv_alipay_state_ov.setImageResource(R.drawable.check_op_no_icon);
                id_iv_balance_state_ov.setImageResource(R.drawable.check_op_no_icon);
                typePay = WECHAT_TYPE;
                break;
            case R.id.id_fl_alipay_ov:
                id_iv_wechat_state_ov.setImageResource(R.drawable.check_op_no_icon);
                id_iv_alipay_state_ov.setImageResource(R.drawable.check_op_yes_icon);
                id_iv_balance_state_ov.setImageResource(R.drawable.check_op_no_icon);
                typePay = ALIPAY_TYPE;
                break;
            case R.id.id_btn_confirmation_payment_ov:
                // Block repeated taps for five seconds while the order is created
                id_btn_confirmation_payment_ov.setOnClickListener(null);
                // The listener comes back after 5000 ms whatever the request outcome, including
                // when initPay returns early for a missing uid.
                initPay(typePay);
                id_btn_confirmation_payment_ov.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        id_btn_confirmation_payment_ov.setOnClickListener(OthersHomeOpenVIP.this);
                    }
                }, 5000);
                break;
            case R.id.ib_back_ov:
                // Calls the superclass back handling directly, bypassing any onBackPressed
                // override on this class.
                super.onBackPressed();
                break;
            case R.id.id_fl_use_coupon_ov:
                // UseCouponActivity receives the raw coupon array and is expected to reply with
                // "cid" and "price".
                Intent intent = new Intent(this, UseCouponActivity.class);
                intent.putExtra("coupon_json", mCouponJson);
                startActivityForResult(intent, COUPON_CODE);

                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply with result code COUPON_CODE is handled, and data must then be non-null or
        // getStringExtra throws.
        if (resultCode == COUPON_CODE){
            mCId = data.getStringExtra("cid");
            // Each choice restarts from the undiscounted price, so picking coupons one after
            // another never stacks discounts.
            mPrice=mOriginalPrice;
            // An empty cid means the coupon was deselected: the hint shows the coupon count again
            // and the stored id and price are cleared, so videoVIPPost sends an empty coupon_id.
            if (TextUtils.isEmpty(mCId)){
                mPrice=mOriginalPrice;
                if (mCouponLen > 0){
                    id_tv_pay_coupon_hint_ov.setText(mCouponLen + "张可用");
                }
                SharedPreferencesUtil.setCouponId(this,"");
                SharedPreferencesUtil.setCouponPrice(this,"");
                id_btn_confirmation_payment_ov.setText("确认支付"+" ￥"+mPrice);
            }else {
                mPrice=mOriginalPrice;
                String price =  data.getStringExtra("price");
                // Stores the choice where videoVIPPost will read it when the order is created.
                SharedPreferencesUtil.setCouponId(this,mCId);
                SharedPreferencesUtil.setCouponPrice(this,price);
                id_tv_pay_coupon_hint_ov.setText("已优惠￥" + price);

                LogUtils.e("LIJIE","mCId----"+mCId);

                // AppUtils.initPayPrice combines the original price with the coupon price, and its
                // result becomes the amount on the button.
                mPrice = AppUtils.initPayPrice(mPrice, price) + "";
                id_btn_confirmation_payment_ov.setText("确认支付"+" ￥"+mPrice);

            }

        }
    }

    private void initPay(String payType) {
        // Without a uid no order can be created, so the tap does nothing.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        switch (payType) {
            // WeChat and Alipay both go straight to order creation; typePay later picks the
            // payment step.
            case WECHAT_TYPE:
                videoVIPPost(uid);
                break;
            case ALIPAY_TYPE:
                videoVIPPost(uid);
                break;
            case ACCOUNT_TYPE:
                // The balance popup is rebuilt on each tap and shown centered over the whole
                // window before any order is created.
                initBalancePop();
                balancePop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollectorUtils.removeActivity(this);
        // Clears the stored coupon so the next visit to a payment screen does not start with this
        // one's choice.
        SharedPreferencesUtil.setCouponId(this,"");
        SharedPreferencesUtil.setCouponPrice(this,"");
    }
}
