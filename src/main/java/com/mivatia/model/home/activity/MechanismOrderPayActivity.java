/*
 * Runs the checkout screen for buying an institution VIP: it shows the name, avatar and price
 * passed in the launching Intent, then fetches the user's usable coupons and lets one be picked
 * before paying. Paying is a chain of calls. A POST creates an order and returns an order_sn. A
 * second POST sends that order_sn with the "wxpay" type and returns signed WeChat Pay parameters.
 * A background task then posts unified-order XML to the WeChat Pay gateway, and after it finishes
 * a PayReq is built and handed to the WeChat SDK. The chosen coupon's id and amount are kept in
 * SharedPreferences between the coupon screen and the order request, and are cleared when the
 * screen is destroyed.
 */
package com.mivatia.model.home.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.personinfo.base.WechatPay;
import com.mivatia.utils.MD5;
import com.mivatia.model.simcpux.Util;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MechanismsEvent;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.VerificationUtils;
import com.mivatia.wxapi.WXPayEntryActivity;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * MechanismOrderPayActivity
 * 机构订单支付界面 - 确认支付
 */
public class MechanismOrderPayActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    /**
     * Payment parameters parsed from the POST_UCENTOR_MECHANISMS_CHOICE reply; genProductArgs,
     * genPayReq and sendPayReq all read it, so they can only run after that reply has been
     * handled.
     */
    private WechatPay wechatPay;
    private Intent intent;
    /**
     * Sent as shop_id when the order is created.
     */
    private String mMechanisms_id;
    //价格
    private String mOriginalPrice, mPrice, mCId;
    /**
     * One PayReq, created in initView and refilled field by field in genPayReq before each send.
     */
    PayReq req;
    // IWXAPI 是第三方app和微信通信的openapi接口
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(com.mivatia.model.MivaTiaApplication.getInstance(), null);
    /**
     * Payment type passed with the order_sn in the second request.
     */
    private static final String WECHAT_TYPE = "wxpay";

    /**
     * Set from the create-order reply and passed straight to initPayVIP.
     */
    private String orderSn, todal;
    private ImageButton ib_back_mop;//返回
    private Button id_btn_confirmation_payment_mop;//确认支付
    private RoundImageView id_riv_avatar_mop;//机构头像
    private TextView id_tv_nickname_mop;//机构名称
    private TextView id_tv_price_mop;//支付金额
    private FrameLayout id_fl_wxpay_mop;//微信支付

    //优惠券
    private FrameLayout id_fl_use_coupon_mop;
    private TextView id_tv_pay_coupon_hint_mop;
    /**
     * Number of usable coupons in the last coupon reply; stays 0 until that reply arrives, and is
     * used to restore the "N available" hint when a coupon is cleared.
     */
    private int mCouponLen;
    /**
     * Raw text of the coupon JSON array, handed unchanged to UseCouponActivity.
     */
    private String mCouponJson;
    /**
     * Used both as the request code and as the expected result code, because onActivityResult
     * tests resultCode, so the coupon screen must finish with result code 7.
     */
    private static final int COUPON_CODE = 7;
    /**
     * Coupon amount read from SharedPreferences at start, left over from an earlier coupon choice
     * if it was not cleared.
     */
    private String mCouponPrice;
    private String mMechanisms_name;
    private String mMechanisms_avatar;


    /**
     * The order matters: initView must run first because initIntent writes into the views it looks
     * up, and initPayUseCoupon may later overwrite the coupon hint.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_order_pay);
        initView();
        initIntent();
        initPayUseCoupon();
    }

    /**
     * 定义控件
     */
    private void initView() {
        // Collects the prepay_id and sign as log text; it is created here because onPostExecute
        // and genPayReq append to it.
        sb = new StringBuffer();
        req = new PayReq();
        // Paired with the unregister in onDestroy so the subscriber method onMechanismsState is
        // only attached while the screen exists.
        EventBus.getDefault().register(this);
        ib_back_mop = (ImageButton) findViewById(R.id.ib_back_mop);//返回
        id_tv_price_mop = (TextView) findViewById(R.id.id_tv_price_mop);//支付金额
        id_riv_avatar_mop = (RoundImageView) findViewById(R.id.id_riv_avatar_mop);//机构头像
        id_tv_nickname_mop = (TextView) findViewById(R.id.id_tv_nickname_mop);//机构名称
        id_fl_wxpay_mop = (FrameLayout) findViewById(R.id.id_fl_wxpay_mop);//微信支付
        id_btn_confirmation_payment_mop = (Button) findViewById(R.id.id_btn_confirmation_payment_mop);//确认支付

        //优惠券
        id_fl_use_coupon_mop = (FrameLayout) findViewById(R.id.id_fl_use_coupon_mop);
        id_tv_pay_coupon_hint_mop = (TextView) findViewById(R.id.id_tv_pay_coupon_hint_mop);

        // Only back and pay get listeners here; the coupon row gets its listener later, and only
        // when the coupon reply lists at least one coupon.
        ib_back_mop.setOnClickListener(this);
        id_btn_confirmation_payment_mop.setOnClickListener(this);
    }

    /**
     * 机构的基本信息 头像-名称
     */
    private void initIntent() {
        // 接收 intent
        intent = getIntent();
        // Extras that are missing come back as null and are shown or sent as they are.
        mMechanisms_id = intent.getStringExtra("mechanisms_id");
        //价格
        mOriginalPrice = intent.getStringExtra("price");
        // Both prices start from the same "price" extra: mOriginalPrice never changes, while
        // mPrice follows the coupon choice, so each new choice starts again from the original
        // amount.
        mPrice = intent.getStringExtra("price");

        //机构名称
        mMechanisms_name = intent.getStringExtra("mechanisms_name");

        //机构头像
        mMechanisms_avatar = intent.getStringExtra("mechanisms_avatar");

        //优惠券id
        mCId = SharedPreferencesUtil.getCouponId(this);
        //优惠券的金额
        mCouponPrice = SharedPreferencesUtil.getCouponPrice(this);

        // The amount label always shows the undiscounted price, while the button text shows what
        // will actually be charged.
        id_tv_price_mop.setText(mOriginalPrice);
        id_btn_confirmation_payment_mop.setText("确认支付 ￥" + mPrice);


        //头像
        Glide.with(this).load(mMechanisms_avatar).
                diskCacheStrategy(DiskCacheStrategy.NONE).override(100, 100).into(id_riv_avatar_mop);
        //姓名
        id_tv_nickname_mop.setText(mMechanisms_name);
    }

    /**
     * 初始化 优惠券接口
     */
    private void initPayUseCoupon() {
        // With no institution id stored for payment, no coupon query is made and the row is
        // disabled with a grey "none available" hint.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getMechanismPayId(this))) {
            id_fl_use_coupon_mop.setOnClickListener(null);
            id_tv_pay_coupon_hint_mop.setText("无可用");
            id_tv_pay_coupon_hint_mop.setTextColor(getResources().getColor(R.color.gray07));
            return;
        }
        // Otherwise fetches the usable coupons for that stored id; the reply is handled under
        // GET_UCENTOR_COUPONS_USALE in onSuccess.
        new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_COUPONS_USALE
                , "http://api.vip-shop.example/v1/ucentor/coupons/usable/5/mechanism_id/" + SharedPreferencesUtil.getMechanismPayId(this)
                + "/0", this).sendGet(true, false, null);
    }

    /**
     * Handles back, pay and coupon-row taps; the coupon row only reaches this method once a
     * listener has been set on it.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ib_back_mop://返回
                onBackPressed();
                break;

            case R.id.id_btn_confirmation_payment_mop://确认支付
                // When VerificationUtils.isLogin returns true, the login screen opens and no order
                // is made.
                if (VerificationUtils.isLogin(this)) {
                    startActivity(new Intent(this, QuickLoginActivity.class));
                    return;
                }
                // Dropping the listener blocks repeated taps while the order chain runs; it is
                // restored after 5000 ms, or earlier by genPayReq when WeChat is not installed.
                id_btn_confirmation_payment_mop.setOnClickListener(null);
                mechanismsVIPPost();

                id_btn_confirmation_payment_mop.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        id_btn_confirmation_payment_mop.setOnClickListener(MechanismOrderPayActivity.this);
                    }
                }, 5000);
                break;

            case R.id.id_fl_use_coupon_mop://优惠券
                intent = new Intent(this, UseCouponActivity.class);
                intent.putExtra("coupon_json", mCouponJson);
                // The picked coupon comes back through onActivityResult.
                startActivityForResult(intent, COUPON_CODE);
                break;

            default:
                break;
        }
    }

    /**
     * Only resultCode is checked, so any screen that finishes with code 7 is treated as a coupon
     * choice; an empty "cid" means the user picked no coupon.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == COUPON_CODE) {
            mCId = data.getStringExtra("cid");
            // Resetting to the original price first keeps discounts from stacking when the user
            // picks coupons more than once.
            mPrice = mOriginalPrice;
            if (TextUtils.isEmpty(mCId)) {//未使用优惠券
                //价格还是原价
                mPrice = mOriginalPrice;
                // Clearing the stored id matters because mechanismsVIPPost reads coupon_id from
                // SharedPreferences, not from mCId.
                SharedPreferencesUtil.setCouponId(this, "");
                SharedPreferencesUtil.setCouponPrice(this, "");
                // With no coupons counted, the hint keeps whatever text it already had.
                if (mCouponLen > 0) {
                    id_tv_pay_coupon_hint_mop.setText(mCouponLen + "张可用");
                }
                id_btn_confirmation_payment_mop.setText("确认支付 ￥" + mPrice);
            } else {//使用优惠券后的价格
                mPrice = mOriginalPrice;

                String price = data.getStringExtra("price");

                // Stored so that the order request sends this coupon id; the amount is stored
                // alongside it.
                SharedPreferencesUtil.setCouponId(this, mCId);
                SharedPreferencesUtil.setCouponPrice(this, price);
                //设置优惠券的金额
                id_tv_pay_coupon_hint_mop.setText("已优惠￥" + price);
                LogUtils.e("LIJIE", "mCId----" + mCId);
                // The charged amount is AppUtils.initPayPrice(original, coupon amount); for
                // original "100" and coupon "20" it is String.valueOf(AppUtils.initPayPrice("100",
                // "20")).
                mPrice = String.valueOf(AppUtils.initPayPrice(mPrice, price));
                //刷新购买按钮的金额
                id_btn_confirmation_payment_mop.setText("确认支付 ￥" + mPrice);
            }
        }
    }

    /**
     * 第一步 ：创建购买机构 VIP
     */
    private void mechanismsVIPPost() {
        // Without a network connection an error toast is shown and the chain stops before any
        // order is made.
        if (!NetStatusUtil.getStatus(MechanismOrderPayActivity.this)) {
            ToastUtil.showCustomToast(MechanismOrderPayActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        LogUtils.e("LIJIE", "mPrice----" + mPrice);
        // The token is only checked for presence; with no stored token no request is sent and
        // nothing is shown to the user.
        String token = SharedPreferencesUtil.getToken(MechanismOrderPayActivity.this, true);
        Map<String, String> params = new HashMap<>();
        params.put("shop_id", mMechanisms_id);
        params.put("price", mPrice);
        params.put("source", "android");
        // An empty string is sent when no coupon was chosen or it was cleared.
        params.put("coupon_id", SharedPreferencesUtil.getCouponId(this));
        if (!TextUtils.isEmpty(token)) {
            // The reply arrives in onSuccess as POST_UCENTOR_MECHANISMS and leads on to
            // initPayVIP.
            new ServiceRequest(MechanismOrderPayActivity.this, RequestPath.Action.POST_UCENTOR_MECHANISMS, "http://api.vip-shop.example/v1/ucentor/mechanisms", this).sendPost(true, params);
        }
    }

    /**
     * 第二步 ：购买机构 VIP
     */
    private void initPayVIP(String order_sn, String pay_type) {
        // Second step: asks the server for signed WeChat Pay parameters for an order made in the
        // first step; the reply arrives as POST_UCENTOR_MECHANISMS_CHOICE.
        Map<String, String> params = new HashMap<>();
        params.put("order_sn", order_sn);
        params.put("type", pay_type);
        LogUtils.e("LIJIE", "----机构order_sn---" + order_sn);
        LogUtils.e("LIJIE", "----机构pay_type---" + pay_type);
        new ServiceRequest(MechanismOrderPayActivity.this
                , RequestPath.Action.POST_UCENTOR_MECHANISMS_CHOICE
                , "http://api.vip-shop.example/v1/ucentor/mechanisms/choice", this).sendPost(true, params);
    }

    /**
     * Dispatches every reply by its action; each branch catches its own JSONException and only
     * prints it, so a bad reply just stops that step with no message to the user.
     */
    @Override
    public void onSuccess(RequestPath.Action action, String json) {
        JSONObject data;
        JSONObject info;
        switch (action) {
            case POST_UCENTOR_MECHANISMS://购买机构
                try {
                    data = new JSONObject(json);
                    String code = data.getString("code");
                    String message = data.getString("message");
                    // Here code is compared as a string, so the reply must carry "200" (a numeric
                    // 200 also reads as "200" through getString).
                    if (code.equals("200")) {
                        orderSn = data.getJSONObject("data").getString("order_sn");
                        initPayVIP(orderSn, WECHAT_TYPE);
                    } else {
                        ToastUtil.showCustomToast(MechanismOrderPayActivity.this, "购买错误!", getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // Every key read below is required; if any is missing, the JSONException skips the
            // rest of the branch and no payment starts.
            case POST_UCENTOR_MECHANISMS_CHOICE://确认微信支付

                try {
                    data = new JSONObject(json).getJSONObject("data");
                    //支付参数
                    info = data.getJSONObject("info");
                    LogUtils.e("LIJIE", "info--" + info.getString("appid"));
                    // A new WechatPay is built for each reply, so values from an earlier attempt
                    // never carry over.
                    wechatPay = new WechatPay();
                    wechatPay.setOrder_sn(data.getString("order_sn"));
                    //微信开放平台审核通过的应用APPID
                    wechatPay.setAppid(info.getString("appid"));
                    //商户号
                    wechatPay.setPartnerid(info.getString("partnerid"));
                    //这里是预支付交易会话ID
                    wechatPay.setPrepayid(info.getString("prepayid"));
                    //扩展字段
                    wechatPay.setPackaged(info.getString("package"));
                    //随机字符串
                    wechatPay.setNoncestr(info.getString("noncestr"));
                    //时间戳
                    wechatPay.setTimestamp(info.getString("timestamp"));
                    //签名
                    wechatPay.setSign(info.getString("sign"));
                    //执行异步，获取结果
                    new GetPrepayIdTask().execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case GET_UCENTOR_COUPONS_USALE://使用优惠券
                try {
                    LogUtils.e("LIJIE", " 使用优惠劵 －－－" + json);
                    data = new JSONObject(json);
                    // Read as an int here, unlike the string check above; any code other than 200
                    // leaves the coupon row as it was.
                    int code = data.getInt("code");
                    if (code == 200) {
                        try {
                            JSONArray coupon = data.getJSONArray("data");
                            mCouponLen = coupon.length();
                            // The coupon row becomes tappable only when the array is non-empty;
                            // the hint then turns yellow and shows the count.
                            if (mCouponLen > 0) {
                                id_fl_use_coupon_mop.setOnClickListener(this);
                                // The same array is kept as text for the coupon picker.
                                mCouponJson = data.getString("data");
                                id_tv_pay_coupon_hint_mop.setTextColor(getResources().getColor(R.color.yellow2));
                                id_tv_pay_coupon_hint_mop.setText(mCouponLen + "张可用");
                            } else {
                                // An empty array disables the row again, matching what
                                // initPayUseCoupon does when no id is stored.
                                id_fl_use_coupon_mop.setOnClickListener(null);
                                id_tv_pay_coupon_hint_mop.setText("无可用");
                                id_tv_pay_coupon_hint_mop.setTextColor(getResources().getColor(R.color.gray07));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String ex) {
    }


    /**
     * Three steps in sequence: onPreExecute shows a dialog on the main thread, doInBackground
     * posts the unified-order XML and parses the reply, and onPostExecute closes the dialog and
     * calls genPayReq on the main thread.
     */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(MechanismOrderPayActivity.this, getString(R.string.app_tip), getString(R.string.getting_prepayid));
        }

        protected void onPostExecute(Map<String, String> result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // result is null when decodeXml failed; the text then records the word "null".
            sb.append("prepay_id\n" + (result != null ? result.get("prepay_id") : null) + "\n\n");
            // genPayReq is called whatever the result holds, because it builds the request from
            // wechatPay, not from this map.
            resultunifiedorder = result;
            genPayReq();
        }

        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {
            String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
            // The body comes from wechatPay, so this depends on the choice reply having been
            // parsed already.
            String entity = genProductArgs();
            byte[] buf = Util.httpPost(url, entity);//发送请求
            System.out.println();
            // The reply bytes are decoded with the platform default charset before parsing.
            String content = new String(buf);
            Map<String, String> xml = decodeXml(content);
            return xml;
        }
    }

    /**
     * Debug text built up by onPostExecute and genPayReq.
     */
    StringBuffer sb;
    /**
     * Most recent parsed gateway reply, or null if parsing failed.
     */
    Map<String, String> resultunifiedorder;

    /**
     * 生成统一下单请求参数
     */
    private String genProductArgs() {
        StringBuffer xml = new StringBuffer();
        try {
            String nonceStr = genNonceStr();
            LogUtils.e("log", "appid-----" + wechatPay.getAppid());
            LogUtils.e("log", "body-----" + "购买机构VIP");
            LogUtils.e("log", "mch_id-----" + "YOUR_MCH_ID");
            LogUtils.e("log", "nonce_str-----" + wechatPay.getNoncestr());
            LogUtils.e("log", "out_trade_no-----" + wechatPay.getOrder_sn());
            LogUtils.e("log", "spbill_create_ip-----" + "127.0.0.1");
            LogUtils.e("log", "total_fee-----" + todal);
            LogUtils.e("log", "trade_type-----" + "APP");
            xml.append("</xml>");
            // A list rather than a map keeps insertion order, so the XML elements come out in
            // exactly this order.
            List<NameValuePair> packageParams = new LinkedList<>();
            packageParams.add(new BasicNameValuePair("appid", wechatPay.getAppid()));
            packageParams.add(new BasicNameValuePair("body", "购买机构VIP"));
            packageParams.add(new BasicNameValuePair("mch_id", "YOUR_MCH_ID"));
            packageParams.add(new BasicNameValuePair("nonce_str", wechatPay.getNoncestr()));
            packageParams.add(new BasicNameValuePair("notify_url", "http://www.weixin.qq.com/wxpay/pay.php"));
            packageParams.add(new BasicNameValuePair("out_trade_no", wechatPay.getOrder_sn()));
            packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
            packageParams.add(new BasicNameValuePair("total_fee", todal));
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));
            // The sign is taken from the server reply and is not computed on the device.
            String sign = wechatPay.getSign();
            packageParams.add(new BasicNameValuePair("sign", sign));
            //微信支付需要传参的数
            String xmlstring = toXml(packageParams);
            // Re-decoding the default-charset bytes as ISO-8859-1 maps each byte to one char; a
            // Chinese character in body that takes three UTF-8 bytes becomes three chars.
            return new String(xmlstring.toString().getBytes(), "ISO8859-1");
        } catch (Exception e) {
            // Any exception gives null, which doInBackground passes on to the HTTP call.
            System.out.println("genProductArgs fail, ex = " + e.getMessage());
            return null;
        }
    }

    /*
	 * 解析xml格式数据集合
	 */
    public Map<String, String> decodeXml(String content) {
        // Flattens a one-level XML reply into a map, e.g. <xml><a>1</a><b>2</b></xml> gives {a=1,
        // b=2}; on any parse error it returns null.
        try {
            Map<String, String> xml = new HashMap<>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:

                        // The root element is skipped so that only its children become keys.
                        if (!"xml".equals(nodeName)) {
                            // nextText moves the parser to the end tag, so a child that has its
                            // own child elements throws and the whole call returns null; a
                            // repeated name keeps its last value.
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                }
                event = parser.next();
            }
            return xml;
        } catch (Exception e) {
        }
        // Reached only when an exception was swallowed above.
        return null;
    }

    /**
     * 生成随机码, 被API 用户签名
     *
     * @return
     */
    private String genNonceStr() {
        // The input is a random decimal 0–9999, so there are at most 10000 distinct MD5 strings.
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * 把参数列表转成 xml 字符串
     *
     * @param params
     * @return
     */
    private String toXml(List<NameValuePair> params) {
        // Names and values are written verbatim in list order, so [(a,1),(b,2)] gives
        // <xml><a>1</a><b>2</b></xml>.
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
     * 生成 Pay Req
     */
    private void genPayReq() {
        // Runs on the main thread from onPostExecute and fills req from wechatPay, so it needs the
        // choice reply to have been parsed.
        LogUtils.e("log", "genPayReq");
        // This local instance shadows the field, is used only for the install check and
        // registration, and is made with the appid from the reply.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, wechatPay.getAppid(), true);
        msgApi.registerApp(wechatPay.getAppid());
        //判断是否安装微信
        if (!msgApi.isWXAppInstalled()) {
            // Puts the pay button's listener back at once, because no payment will start.
            id_btn_confirmation_payment_mop.setOnClickListener(this);
            ToastUtil.showCustomToast(MechanismOrderPayActivity.this, "没有安装微信", getResources().getColor(R.color.toast_color_correct));
            return;
        }
        //应用ID
        req.appId = wechatPay.getAppid();
        // 商户号
        req.partnerId = wechatPay.getPartnerid();
        //预支付交易会话ID
        req.prepayId = wechatPay.getPrepayid();
        //扩展字段
        req.packageValue = wechatPay.getPackaged();
        //随机字符串
        req.nonceStr = wechatPay.getNoncestr();
        //时间戳
        req.timeStamp = wechatPay.getTimestamp();
        WXPayEntryActivity.lijie("6");
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        // Copied unchanged from the server reply, which signed the same six values set above.
        req.sign = wechatPay.getSign();
        LogUtils.e("---", "========" + signParams.toString());

        sb.append("sign\n" + req.sign + "\n\n");
        // 发送请求
        sendPayReq();
    }

    /**
     * 发送支付请求
     */
    private void sendPayReq() {
        // Sends through the field instance created with the application context, after registering
        // it with the appid from the reply.
        LogUtils.e("log", "sendPayReq-----");
        //注册app到微信
        msgApi.registerApp(wechatPay.getAppid());
        msgApi.sendReq(req);
    }


    /**
     * Runs on the main thread for each MechanismsEvent posted while registered, and only logs the
     * message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMechanismsState(MechanismsEvent mechanismsEvent) {
        LogUtils.e("LIJIE", "购买机构----" + mechanismsEvent.getMessage());

    }

    /**
     * Unregisters from EventBus and clears the stored coupon, so the next opening of this screen
     * starts without a stale coupon id or amount in initIntent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SharedPreferencesUtil.setCouponId(this, "");
        SharedPreferencesUtil.setCouponPrice(this, "");
    }
}
