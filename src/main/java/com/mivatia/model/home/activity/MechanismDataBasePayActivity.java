/*
 * Runs the purchase screen for a mechanism's data item, paid either through WeChat Pay or the
 * account balance, with an optional coupon. onCreate binds the views, reads the item and price
 * from the launching Intent, and fires the wallet and usable-coupon requests. Confirming payment
 * creates an order (videoVIPPost), then pays it (initPayVIP), and each response arrives in
 * onSuccess keyed by its action. For WeChat, the pay response fills wechatPay, and
 * GetPrepayIdTask, genPayReq and sendPayReq pass it to the WeChat SDK. The chosen coupon is shared
 * through SharedPreferences, and onDestroy clears it.
 */
package com.mivatia.model.home.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.base.WechatPay;
import com.mivatia.model.simcpux.Util;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MechanismDataBaseEvent;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.wxapi.WXPayEntryActivity;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Acts as the callback for every ServiceRequest it starts and as the click listener for its own
 * views, so each response and each tap is routed through one switch.
 */
public class MechanismDataBasePayActivity extends BaseActivity implements AppRequestInterface,
        View.OnClickListener {

    private ImageButton ib_back_mdbp;
    private TextView id_tv_nickname_mdbp, id_tv_money_mdbp, id_tv_price_mdbp,
            id_tv_pay_coupon_hint_mdbp;
    private FrameLayout id_fl_balance_mdbp, id_fl_wxpay_mdbp, id_fl_use_coupon_mdbp;//账户余额,微信支付
    private ImageView id_iv_wechat_state_mdbp, id_iv_balance_state_mdbp;//微信
    private Button id_btn_confirmation_payment_mdbp;//确认支付
    private Intent intent;
    private static final String WECHAT_TYPE = "wxpay";// 微信
    private static final String ACCOUNT_TYPE = "account";// 余额
    /**
     * Starts as WeChat and changes when the user taps a payment row or confirms the balance popup;
     * onSuccess reads it when the order and pay responses arrive, so the value at response time
     * picks the branch.
     */
    private String typePay = WECHAT_TYPE;
    private String rep_id;//资料ID
    /**
     * Null until a successful WeChat pay response; genProductArgs, genPayReq and sendPayReq all
     * read it afterwards.
     */
    private WechatPay wechatPay;//微信信息
    /**
     * Built with the application context and no app id; sendPayReq registers the id from wechatPay
     * before sending through it.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(com.mivatia.model.MivaTiaApplication.getInstance(), null);

    /**
     * Created in initData and filled field by field in genPayReq just before sending.
     */
    PayReq req;
    /**
     * Only collects the prepay id and sign text as the WeChat flow runs.
     */
    StringBuffer sb;
    /**
     * Holds the parsed reply of the unified-order call, or null when parsing failed.
     */
    Map<String, String> resultunifiedorder;
    private String orderSn;
    private String mMechanismId;
    private String mCId;
    private String mPrice;
    private String mOriginalPrice;
    private int mCouponLen;
    /**
     * Raw JSON array text of usable coupons, handed unchanged to the coupon picker.
     */
    private String mCouponJson;
    private String mCouponPrice;
    /**
     * Compared against the picker's resultCode, not the request code, in onActivityResult.
     */
    private static final int COUPON_CODE = 7;//优惠券界面
    /**
     * Rebuilt on each balance payment attempt by initBalancePop.
     */
    private PopupWindow balancePop;//支付提示框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_data_base_pay);
        // Views must be bound first, because initData writes straight into the price, title and
        // balance text views.
        initGetView();
        initData();
        initPayUseCoupon();
    }

    /**
     * 加载个人钱包 v1/ucentor/users/wallet
     */
    public void uersWallet() {
        new ServiceRequest(this, RequestPath.Action.POST_USERS_WALLET,
                "https://api.host.example/v1/ucentor/users/wallet", this).sendPost(true, null);
    }

    private void initData() {
        intent = getIntent();
        sb = new StringBuffer();
        req = new PayReq();
        // A cached balance skips the wallet request; only an empty value triggers uersWallet.
        String wallet = SharedPreferencesUtil.getWallet(this);
        rep_id = intent.getStringExtra("rep_id");
        mMechanismId = intent.getStringExtra("mechanisms_id");
        String title = intent.getStringExtra("title");
        // Both price fields start from the same extra; mOriginalPrice stays fixed as the base that
        // each coupon discount is computed from.
        mOriginalPrice = intent.getStringExtra("price");
        mPrice = intent.getStringExtra("price");
        // Restores a coupon id and price saved in preferences; the order request itself reads the
        // id from preferences, not from mCId.
        mCId = SharedPreferencesUtil.getCouponId(this);
        mCouponPrice = SharedPreferencesUtil.getCouponPrice(this);
        id_tv_price_mdbp.setText(mPrice);
        id_btn_confirmation_payment_mdbp.setText("确认支付 ￥" + mPrice);
        id_tv_nickname_mdbp.setText(title);//昵称
        // The wallet request fills the balance text later, in onSuccess under POST_USERS_WALLET.
        if (TextUtils.isEmpty(wallet)){
            uersWallet();
        }else {
            id_tv_money_mdbp.setText("剩余: ￥" + wallet);//账户余额
        }
    }

    private void initGetView() {
        ib_back_mdbp = (ImageButton) findViewById(R.id.ib_back_mdbp);//返回
        id_tv_nickname_mdbp = (TextView) findViewById(R.id.id_tv_nickname_mdbp);//昵称
        id_tv_money_mdbp = (TextView) findViewById(R.id.id_tv_money_mdbp);//钱包里的钱
        id_tv_price_mdbp = (TextView) findViewById(R.id.id_tv_price_mdbp);//支付价格
        id_fl_balance_mdbp = (FrameLayout) findViewById(R.id.id_fl_balance_mdbp);//账户余额
        id_fl_wxpay_mdbp = (FrameLayout) findViewById(R.id.id_fl_wxpay_mdbp);//微信支付
        id_iv_wechat_state_mdbp = (ImageView) findViewById(R.id.id_iv_wechat_state_mdbp);
        id_iv_balance_state_mdbp = (ImageView) findViewById(R.id.id_iv_balance_state_mdbp);
        id_btn_confirmation_payment_mdbp = (Button) findViewById(R.id.id_btn_confirmation_payment_mdbp);
        id_fl_use_coupon_mdbp = (FrameLayout) findViewById(R.id.id_fl_use_coupon_mdbp);
        id_tv_pay_coupon_hint_mdbp = (TextView) findViewById(R.id.id_tv_pay_coupon_hint_mdbp);
        // The coupon row gets no listener here; onSuccess attaches one only when the coupon list
        // is non-empty.
        id_btn_confirmation_payment_mdbp.setOnClickListener(this);
        id_fl_balance_mdbp.setOnClickListener(this);
        id_fl_wxpay_mdbp.setOnClickListener(this);
        ib_back_mdbp.setOnClickListener(this);
    }

    /**
     * 加载机构能使用的优惠卷
     */
    private void initPayUseCoupon() {
        String mechanismPayId = SharedPreferencesUtil.getMechanismPayId(this);
        // Without a saved mechanism pay id no coupon request is sent, and the row stays inactive
        // with the "none available" hint.
        if (TextUtils.isEmpty(mechanismPayId)) {
            id_fl_use_coupon_mdbp.setOnClickListener(null);
            id_tv_pay_coupon_hint_mdbp.setText("无可用");
            id_tv_pay_coupon_hint_mdbp.setTextColor(getResources().getColor(R.color.gray07));
        } else {
            // The mechanism pay id and the data item id are appended as the last two path
            // segments.
            String uRL = "https://api.host.example/v1/ucentor/coupons/usable/6/mechanism_id/"
                    + mechanismPayId + "/" + rep_id;
            new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_COUPONS_USALE,
                    uRL, this).sendGet(true, false, null);
        }

    }

    /**
     * 支付订单
     */
    private void initPayVIP(String orderSn, String type) {
        // Second step of payment: it sends the order number from the order response together with
        // the payment type, "wxpay" or "account".
        Map<String, String> par = new HashMap<>();
        par.put("order_sn", orderSn);
        par.put("type", type);
        LogUtils.e("LIJIE", "----order_sn---" + orderSn);
        LogUtils.e("LIJIE", "----type---" + type);
        new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_PAYS_REPOSITORIES,
                "https://api.host.example/v1/ucentor/pays/repository", this).sendPost(true, par);
    }

    /**
     * 获取订单号信息
     */
    private void videoVIPPost(String vipDays) {
        // With no network it only shows a toast; the confirm button comes back through the
        // 5-second timer in onClick.
        boolean isNet = NetStatusUtil.getStatus(this);
        if (!isNet)//判断网络状态
        {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        LogUtils.e("LIJIE", "----rep_id---" + vipDays);
        LogUtils.e("LIJIE", "----android---" + "android");
        LogUtils.e("LIJIE", "----group_id---" + mMechanismId);
        // Without a token no order request is sent and no message is shown.
        String token = SharedPreferencesUtil.getToken(this, true);
        Map<String, String> par = new HashMap<>();
        // Callers pass rep_id here, so despite the parameter name this is the data item id.
        par.put("rep_id", vipDays);
        par.put("source", "android");
        par.put("group_id", mMechanismId);
        // Reads the coupon id that onActivityResult saved; after the coupon is cleared this is an
        // empty string.
        par.put("coupon_id", SharedPreferencesUtil.getCouponId(this));
        if (!TextUtils.isEmpty(token)) {
            new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_REPOSITORIES_ORDER,
                    "https://api.host.example/v1/ucentor/repositories/order", this).sendPost(true, par);
        }
    }

    @Override
    public void onSuccess(RequestPath.Action act, String result) {
        switch (act) {
            // Shows data.amount from the wallet response; a missing key only logs the exception.
            case POST_USERS_WALLET:
                LogUtils.e("LIJIE", "我的钱包json = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String amount = data.getString("amount");
                    id_tv_money_mdbp.setText("剩余: ￥" + amount);//账户余额
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_UCENTOR_COUPONS_USALE:
                try {
                    LogUtils.e("LIJIE", " 使用优惠劵 －－－" + result);
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    // Any code other than 200 is ignored, so the hint keeps whatever
                    // initPayUseCoupon or an earlier response set.
                    if (code == 200) {
                        try {
                            int length = object.getJSONArray("data").length();
                            mCouponLen = length;
                            // A non-empty array enables the coupon row and keeps the array text
                            // for the picker. For example, 3 entries show "3张可用".
                            if (length > 0) {
                                id_fl_use_coupon_mdbp.setOnClickListener(this);
                                mCouponJson = object.getString("data");
                                id_tv_pay_coupon_hint_mdbp.setTextColor(getResources().getColor(R.color.yellow2));
                                id_tv_pay_coupon_hint_mdbp.setText(mCouponLen + "张可用");
                            } else {
                                id_fl_use_coupon_mdbp.setOnClickListener(null);
                                id_tv_pay_coupon_hint_mdbp.setText("无可用");
                                id_tv_pay_coupon_hint_mdbp.setTextColor(getResources().getColor(R.color.gray07));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_UCENTOR_REPOSITORIES_ORDER:
                LogUtils.e("LIJIE", "购买VIP获取订单－－－" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    jsonObject.getString("message");
                    // The order number is passed straight on to the pay request, with typePay
                    // deciding which type string goes with it.
                    if (code == 200) {
                        JSONObject date = jsonObject.getJSONObject("data");
                        orderSn = date.getString("order_sn");
                        switch (typePay) {
                            case WECHAT_TYPE:
                                initPayVIP(orderSn, WECHAT_TYPE);//微信支付订单
                                break;
                            case ACCOUNT_TYPE:
                                initPayVIP(orderSn, ACCOUNT_TYPE);//余额支付订单
                                break;
                        }
                    } else {
                        // A failed order re-attaches the confirm listener at once instead of
                        // waiting for the 5-second timer.
                        id_btn_confirmation_payment_mdbp.setOnClickListener(this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_UCENTOR_PAYS_REPOSITORIES:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    // data is read before the code check, so a failure reply without a data object
                    // throws, and the error toast is skipped.
                    JSONObject date = jsonObject.getJSONObject("data");
                    if (code == 200) {
                        switch (typePay) {
                            case WECHAT_TYPE:
                                // Every WeChat field is copied from data.info, and the order
                                // number from data itself; each later WeChat step reads these
                                // values.
                                JSONObject info = date.getJSONObject("info");
                                LogUtils.e("LIJIE", "info--" + info.getString("appid"));
                                wechatPay = new WechatPay();
                                wechatPay.setOrder_sn(date.getString("order_sn"));
                                wechatPay.setAppid(info.getString("appid"));
                                wechatPay.setPartnerid(info.getString("partnerid"));
                                wechatPay.setPrepayid(info.getString("prepayid"));
                                wechatPay.setPackaged(info.getString("package"));
                                wechatPay.setNoncestr(info.getString("noncestr"));
                                wechatPay.setTimestamp(info.getString("timestamp"));
                                wechatPay.setSign(info.getString("sign"));
                                // Runs the unified-order call off the main thread; its
                                // onPostExecute goes on to build and send the WeChat request.
                                new GetPrepayIdTask().execute();//微信支付(访问统一下订单接口)
                                break;
                            case ACCOUNT_TYPE:
                                LogUtils.e("LIJIE", "用户余额支付接口－－－");
                                // Balance payment is complete here: it closes the details screen
                                // if one is open, leaves this screen, and posts an event asking
                                // listeners to refresh the data list.
                                if (MechanismDataBaseDetailsActivity.instance != null) MechanismDataBaseDetailsActivity.instance.finish();
                                onBackPressed();
                                EventBus.getDefault().post(new MechanismDataBaseEvent("刷新资料列表"));
                                ToastUtil.showCustomToast(this, "支付成功!", getResources().getColor(R.color.toast_color_correct));
                                break;
                        }
                    } else {
                        ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    public void onError(RequestPath.Action act, String err) {

    }

    /**
     * Inflates a fresh confirmation layout with its own listeners each time, replacing any earlier
     * popup in balancePop.
     */
    private void initBalancePop() {
        View view = getLayoutInflater().inflate(
                R.layout.popupwindow_ucentor_banks_isnot, null);
        TextView submit = (TextView) view.findViewById(R.id.tv_pop_submit);
        TextView cancel = (TextView) view.findViewById(R.id.tv_pop_cancel);
        TextView msg = (TextView)view.findViewById(R.id.et_arbitrarily_price);
        msg.setText("您确定要支付吗?");
        submit.setText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check ignores taps after the popup has already been dismissed.
                if (balancePop != null && balancePop.isShowing()) {
                    // Sets the type again just before ordering, so the order response is routed to
                    // balance payment.
                    typePay = ACCOUNT_TYPE;
                    videoVIPPost(rep_id);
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
        // Fills the window and is focusable, so it takes input until submit or cancel dismisses
        // it.
        balancePop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        balancePop.setAnimationStyle(R.style.ActionSheetDialogStyle);
        ColorDrawable dw = new ColorDrawable(0x32000000);
        balancePop.setBackgroundDrawable(dw);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_mdbp:
                super.onBackPressed();
                break;
            case R.id.id_btn_confirmation_payment_mdbp:
                // Removing the listener blocks repeat taps while a payment is in flight. It is
                // re-attached after 5000 ms whatever the outcome, or earlier when the order fails
                // or WeChat is missing.
                id_btn_confirmation_payment_mdbp.setOnClickListener(null);
                initPay(typePay);//确认支付
                id_btn_confirmation_payment_mdbp.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        id_btn_confirmation_payment_mdbp.setOnClickListener(MechanismDataBasePayActivity.this);
                    }
                }, 5000);
                break;
            case R.id.id_fl_wxpay_mdbp:
                id_iv_wechat_state_mdbp.setImageResource(R.drawable.check_op_yes_icon);
                id_iv_balance_state_mdbp.setImageResource(R.drawable.check_op_no_icon);
                typePay = WECHAT_TYPE;
                break;
            case R.id.id_fl_balance_mdbp://余额
                id_iv_wechat_state_mdbp.setImageResource(R.drawable.check_op_no_icon);
                id_iv_balance_state_mdbp.setImageResource(R.drawable.check_op_yes_icon);
                typePay = ACCOUNT_TYPE;
                break;
            // Only reachable once the coupon response has attached this listener to the row.
            case R.id.id_fl_use_coupon_mdbp:
                Intent intent = new Intent(this, UseCouponActivity.class);
                intent.putExtra("coupon_json", mCouponJson);
                startActivityForResult(intent, COUPON_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result equal to COUPON_CODE is handled; any other result leaves the price
        // and coupon state unchanged.
        switch (resultCode) {
            case COUPON_CODE://使用优惠卷
                mCId = data.getStringExtra("cid");
                // Resetting to the original price stops discounts from stacking. For example, with
                // price "100", picking a "20" coupon and then a "30" coupon computes from "100"
                // both times.
                mPrice = mOriginalPrice;
                // An empty cid means the coupon was removed, so both coupon preferences are
                // cleared and the full price is shown.
                if (TextUtils.isEmpty(mCId)) {
                    mPrice = mOriginalPrice;
                    SharedPreferencesUtil.setCouponId(this, "");
                    SharedPreferencesUtil.setCouponPrice(this, "");
                    if (mCouponLen > 0) {
                        id_tv_pay_coupon_hint_mdbp.setText(mCouponLen + "张可用");
                    }
                    id_btn_confirmation_payment_mdbp.setText("确认支付 ￥" + mPrice);
                } else {
                    mPrice = mOriginalPrice;
                    String price = data.getStringExtra("price");//选择券的价格
                    SharedPreferencesUtil.setCouponId(this, mCId);
                    SharedPreferencesUtil.setCouponPrice(this, price);
                    id_tv_pay_coupon_hint_mdbp.setText("已优惠￥" + price);
                    LogUtils.e("LIJIE", "mCId----" + mCId);
                    // The shown total comes from AppUtils.initPayPrice applied to the original
                    // price and the coupon price; the saved coupon id reaches the server through
                    // videoVIPPost.
                    mPrice = "" + AppUtils.initPayPrice(mPrice, price);
                    id_btn_confirmation_payment_mdbp.setText("确认支付 ￥" + mPrice);
                }
                break;
        }
    }

    /**
     * An empty data item id does nothing; the confirm button returns only through the timer.
     */
    private void initPay(String type) {
        if (TextUtils.isEmpty(rep_id)) {
            return;
        }
        switch (type) {
            case WECHAT_TYPE:
                videoVIPPost(rep_id);
                break;
            case ACCOUNT_TYPE:
                initBalancePop();
                // Balance payment waits for the popup's submit; WeChat payment orders immediately.
                balancePop.showAtLocation(getWindow().getDecorView(),Gravity.CENTER,0,0);
                break;
        }

    }

    /**
     * 获取prepayId
     */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            // The progress dialog blocks the screen until onPostExecute dismisses it.
            dialog = ProgressDialog.show(MechanismDataBasePayActivity.this, getString(R.string.app_tip), getString(R.string.getting_prepayid));
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // A null result means decodeXml failed; only the log buffer is skipped.
            if (result != null) {
                sb.append("prepay_id\n" + result.get("prepay_id") + "\n\n");
            }
            resultunifiedorder = result;
            // Runs even with a null result, because genPayReq builds the request from wechatPay
            // rather than from this map.
            genPayReq();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {
            String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
            String entity = genProductArgs();
            // The body is the XML from genProductArgs; the reply bytes are decoded with the
            // platform default charset before parsing.
            byte[] buf = Util.httpPost(url, entity);
            System.out.println();
            String content = new String(buf);
            Map<String, String> xml = decodeXml(content);
            return xml;
        }
    }

    /**
     * 获取订单信息
     *
     * @return string
     */
    private String genProductArgs() {
        // Builds the unified-order XML from wechatPay plus fixed fields, with the sign taken from
        // the server's pay response. Any exception, including a null wechatPay, makes it return
        // null.
        StringBuffer xml = new StringBuffer();
        try {
            LogUtils.e("LIJIE", "appid-----" + wechatPay.getAppid());
            LogUtils.e("LIJIE", "body-----" + "购买老师VIP");
            LogUtils.e("LIJIE", "mch_id-----" + "YOUR_MCH_ID");
            LogUtils.e("LIJIE", "nonce_str-----" + wechatPay.getNoncestr());
            LogUtils.e("LIJIE", "out_trade_no-----" + wechatPay.getOrder_sn());
            LogUtils.e("LIJIE", "spbill_create_ip-----" + "127.0.0.1");
            LogUtils.e("LIJIE", "total_fee-----" + "");
            LogUtils.e("LIJIE", "trade_type-----" + "APP");

            xml.append("</xml>");
            List<NameValuePair> packageParams = new LinkedList<>();
            packageParams.add(new BasicNameValuePair("appid", wechatPay.getAppid()));
            packageParams.add(new BasicNameValuePair("body", "机构购买资料"));
            packageParams.add(new BasicNameValuePair("mch_id", "YOUR_MCH_ID"));
            packageParams.add(new BasicNameValuePair("nonce_str", wechatPay.getNoncestr()));
            packageParams.add(new BasicNameValuePair("notify_url", "http://www.weixin.qq.com/wxpay/pay.php"));
            packageParams.add(new BasicNameValuePair("out_trade_no", wechatPay.getOrder_sn()));
            packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
            packageParams.add(new BasicNameValuePair("total_fee", ""));
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));

            String sign = wechatPay.getSign();
            packageParams.add(new BasicNameValuePair("sign", sign));
            String xmlstring = toXml(packageParams);
            // Each byte of the default-charset encoding becomes one ISO-8859-1 char, so non-Latin
            // text such as the body value is carried byte for byte.
            return new String(xmlstring.toString().getBytes(), "ISO8859-1");
        } catch (Exception e) {
            System.out.println("genProductArgs fail, ex = " + e.getMessage());
            return null;
        }
    }

    /**
     * Flattens a one-level XML reply into tag-to-text pairs. For example,
     * "<xml><return_code>SUCCESS</return_code></xml>" gives {return_code=SUCCESS}.
     */
    public Map<String, String> decodeXml(String content) {

        try {
            Map<String, String> xml = new HashMap();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        // The root tag is skipped. nextText throws on an element that has child
                        // elements, and a repeated tag overwrites the earlier value.
                        if ("xml".equals(nodeName) == false) {
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = parser.next();
            }

            return xml;
        } catch (Exception e) {
        }
        // Any parse exception ends here, returning null rather than a partial map.
        return null;

    }

    /**
     * 拼接xml数据
     *
     * @param params
     * @return
     */
    private String toXml(List<NameValuePair> params) {
        // Writes each pair as an element in list order inside a root tag, with no escaping. For
        // example, [(appid,a),(body,b)] gives "<xml><appid>a</appid><body>b</body></xml>", and a
        // null value is written as "null".
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            sb.append("<" + params.get(i).getName() + ">");
            sb.append(params.get(i).getValue());
            sb.append("</" + params.get(i).getName() + ">");
        }
        sb.append("</xml>");
        return sb.toString();
    }

    /**
     * 生成微信支付请求参数
     */
    private void genPayReq() {
        LogUtils.e("LIJIE", "genPayReq");
        // This local instance is used only for registration and the install check; sendPayReq
        // sends through the field msgApi.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, wechatPay.getAppid(), true);
        msgApi.registerApp(wechatPay.getAppid());
        // If WeChat is missing, it re-enables the confirm button at once and stops before filling
        // req.
        if (!msgApi.isWXAppInstalled()) {
            id_btn_confirmation_payment_mdbp.setOnClickListener(MechanismDataBasePayActivity.this);
            ToastUtil.showCustomToast(this, "没有安装微信", getResources().getColor(R.color.toast_color_correct));
            return;
        }
        // Every PayReq field comes from the server's pay response in wechatPay.
        req.appId = wechatPay.getAppid();
        req.partnerId = wechatPay.getPartnerid();
        req.prepayId = wechatPay.getPrepayid();
        req.packageValue = wechatPay.getPackaged();
        req.nonceStr = wechatPay.getNoncestr();
        req.timeStamp = wechatPay.getTimestamp();
        WXPayEntryActivity.lijie("10");
        List<NameValuePair> signParams = new LinkedList<>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        // The sign is taken as the server returned it; signParams only goes to the log.
        req.sign = wechatPay.getSign();
        LogUtils.e("---", "========" + signParams.toString());
        sb.append("sign\n" + req.sign + "\n\n");
        sendPayReq();
    }

    /**
     * Needs genPayReq to have filled req and wechatPay to be set; the app id is registered on the
     * field instance before sending.
     */
    private void sendPayReq() {
        LogUtils.e("LIJIE", "sendPayReq-----");
        msgApi.registerApp(wechatPay.getAppid());
        msgApi.sendReq(req);
    }


    @Override
    protected void onDestroy() {
        // Clearing the saved coupon means the next payment screen starts without one, since
        // initData and videoVIPPost read it from preferences.
        super.onDestroy();
        SharedPreferencesUtil.setCouponId(MechanismDataBasePayActivity.this, "");
        SharedPreferencesUtil.setCouponPrice(MechanismDataBasePayActivity.this, "");
    }

}
