/*
 * Runs the checkout screen for a paid video, supporting WeChat, Alipay or wallet-balance payment
 * and an optional coupon. Tapping pay first posts an order; its success reply supplies the order
 * number and final price. For WeChat or Alipay a second request then fetches signed payment
 * parameters, which go to the WeChat helper or, on a worker thread, to Alipay's PayTask, whose
 * result returns through mHandler. For balance, a confirm popup sends the order number to the
 * balance endpoint. Every server reply arrives in onSuccess, switched on the request action; the
 * selected method in typePay decides each branch.
 */
package com.mivatia.model.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.mivatia.model.home.base.VideoPays;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.base.WechatPay;
import com.mivatia.model.simcpux.PayResult;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.simcpux.WX_Pay;
import com.mivatia.utils.ActivityCollectorUtils;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.RegexUtils;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.ShowUtil;
import com.mivatia.utils.XlzVideoPayEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频精品课 订单详情 支付界面
 */
public class VideoOrderPayActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface{
    /**
     * Request code passed to startActivityForResult for the coupon picker; onActivityResult
     * compares the returned result code against this same value.
     */
    private static final int COUPON_CODE = 7;  // 使用优惠券

    /**
     * Confirm sheet for balance payment, rebuilt by initpopu each time an order succeeds with
     * balance selected.
     */
    private PopupWindow balancePop;

    private ImageButton id_ib_back_video_op;
    private RoundImageView id_riv_cover_vop;
    private TextView videoName;
    private TextView id_tv_money_vop;
    private FrameLayout wxPay, aliPay, balancePay;
    private TextView id_tv_balance_vop;
    private ImageView id_iv_wechat_state_vop;
    private ImageView id_iv_alipay_state_vop;
    private ImageView id_iv_balance_state_vop;
    private Button id_btn_video_payment_vop;

    private FrameLayout id_fl_use_coupon_vop;
    private TextView id_tv_pay_coupon_hint_vop;

    /**
     * Coupon face value loaded from preferences in initData; onActivityResult stores the picked
     * value to preferences, not to this field.
     */
    private String mCouponPrice;  // 优惠券面值
    /**
     * Selected coupon id, sent as coupon_id with every order; null is sent as an empty string.
     */
    private String mCId;  // 优惠券 id
    /**
     * Raw JSON text of the usable-coupon array, forwarded to UseCouponActivity.
     */
    private String mCouponJson;
    /**
     * Count of usable coupons from the last coupon query; stays 0 until that reply arrives or when
     * no mechanism id is stored.
     */
    private int mCouponLen;  // 可用优惠券个数

    /**
     * Order number returned by the order request; the balance popup needs it, and WeChat or Alipay
     * need it for the follow-up request.
     */
    private String order_sn;

    /**
     * Selected payment method, matching one of the three type constants below; onSuccess switches
     * on it after the order and payment-parameter replies.
     */
    private String typePay = "wxpay";//支付 账户：account 支付宝：alipay 微信：wxpay  默认微信支付
    private WechatPay wechatPay;
    /**
     * Static handle to the live screen, set in initView and cleared in onDestroy only when it
     * still points here.
     */
    public static VideoOrderPayActivity instance;
    private String videoId;
    private String rewardType;
    /**
     * Amount shown on the pay button and sent with the order; replaced by the coupon result and by
     * the server's price in the order reply.
     */
    private String mPrice;  // 支付金额
    /**
     * Price from the launching intent, kept so that choosing or clearing a coupon always starts
     * again from the full price.
     */
    private String mOriginalPrice;  // 初始进入时 商品原价
    /**
     * Wallet balance cached in preferences; when empty, initData asks the server instead.
     */
    private String balance;  // 用户剩余钱

    private static final String WECHAT_TYPE = "wxpay"; // 微信支付
    private static final String ALIPAY_TYPE = "alipay"; // 支付宝支付
    private static final String ACCOUNT_TYPE = "account"; // 余额支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollectorUtils.addActivity(this,getClass());
        setContentView(R.layout.activity_video_order_payment);
        initView();
        initData();
        initPayUseCoupon();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        instance = this;

        // Read before initData, which decides from it whether to call the wallet endpoint.
        balance = SharedPreferencesUtil.getWallet(this);

        id_ib_back_video_op = (ImageButton) findViewById(R.id.id_ib_back_video_vop);
        id_riv_cover_vop = (RoundImageView) findViewById(R.id.id_riv_cover_vop);
        videoName = (TextView) findViewById(R.id.tv_video_name_vop);
        id_tv_money_vop = (TextView) findViewById(R.id.id_tv_money_vop);
        wxPay = (FrameLayout) findViewById(R.id.id_rl_wxpay_vop);
        aliPay = (FrameLayout) findViewById(R.id.id_rl_alipay_vop);
        balancePay = (FrameLayout) findViewById(R.id.id_rl_balance_vop);
        id_tv_balance_vop= (TextView) findViewById(R.id.id_tv_balance_vop);
        id_iv_wechat_state_vop = (ImageView) findViewById(R.id.id_iv_wechat_state_vop);
        id_iv_alipay_state_vop = (ImageView) findViewById(R.id.id_iv_alipay_state_vop);
        id_iv_balance_state_vop = (ImageView) findViewById(R.id.id_iv_balance_state_vop);
        id_btn_video_payment_vop = (Button) findViewById(R.id.id_btn_video_payment_vop);
        id_fl_use_coupon_vop = (FrameLayout) findViewById(R.id.id_fl_use_coupon_vop);
        id_tv_pay_coupon_hint_vop = (TextView) findViewById(R.id.id_tv_pay_coupon_hint_vop);

        // The coupon row gets no listener here; it only becomes clickable once the coupon query
        // reports at least one usable coupon.
        id_btn_video_payment_vop.setOnClickListener(this);
        id_ib_back_video_op.setOnClickListener(this);
        wxPay.setOnClickListener(this);
        aliPay.setOnClickListener(this);

        balancePay.setOnClickListener(this);

    }

    /**
     * 余额支付 弹出 pop
     */
    private void initpopu() {
        // Builds a full-screen, focusable popup whose confirm button starts the balance payment
        // for the current order and whose cancel button only closes it.
        @SuppressLint("InflateParams")
        View payitem = getLayoutInflater().inflate(
                R.layout.popupwindow_ucentor_banks_isnot, null);
        TextView tv_pop_submit = (TextView) payitem.findViewById(R.id.tv_pop_submit);
        TextView tv_pop_cancel = (TextView) payitem.findViewById(R.id.tv_pop_cancel);

        TextView price_pay_all = (TextView) payitem.findViewById(R.id.et_arbitrarily_price);
        price_pay_all.setText("您确定要支付吗?");
        tv_pop_submit.setText("确定");

        tv_pop_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The isShowing check makes a repeated tap after dismissal do nothing.
                if (balancePop != null && balancePop.isShowing()) {

                    // Skips the balance request when no order number or price is set, but still
                    // closes the popup.
                    if (!TextUtils.isEmpty(order_sn) && !TextUtils.isEmpty(mPrice)) {
                        // Passes rewardType as the type parameter of the balance request.
                        videoVIPBalance(order_sn, rewardType);
                    }

                    balancePop.dismiss();
                }
            }
        });
        tv_pop_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (balancePop != null && balancePop.isShowing()) {
                    balancePop.dismiss();
                }
            }
        });

        // The final true makes the popup focusable, so it takes touches and the back key while
        // shown.
        balancePop = new PopupWindow(payitem, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        balancePop.setAnimationStyle(R.style.ActionSheetDialogStyle);
        // Translucent tint drawn behind the sheet across the whole screen.
        ColorDrawable dw = new ColorDrawable(0x32000000);
        balancePop.setBackgroundDrawable(dw);
    }

    /**
     * 初始化优惠券
     * 获取是否有可用优惠券
     */
    private void initPayUseCoupon(){

        // The coupon query is sent only when a mechanism pay id is stored; otherwise the row is
        // shown as having none and stays unclickable.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getMechanismPayId(this))){
            new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_COUPONS_USALE,
                    "http://api.videoapp.example/v1/ucentor/coupons/usable/2/" + "mechanism_id/" +
                    SharedPreferencesUtil.getMechanismPayId(this) + "/" + videoId, this).
                    sendGet(true, false, null);
        } else {
            // Clears any listener so the coupon picker cannot open.
            id_fl_use_coupon_vop.setOnClickListener(null);
            id_tv_pay_coupon_hint_vop.setText("无可用");
            id_tv_pay_coupon_hint_vop.setTextColor(getResources().getColor(R.color.gray07));
        }

    }

    private void initData() {

        // Expects a serialized VideoPays under the detail screen's key; a missing extra makes the
        // next line throw.
        VideoPays videoPays = (VideoPays) getIntent().getSerializableExtra(XLZVideoDetailActivity.SER_KEY);
        // Both prices start equal; only a chosen coupon or the order reply makes mPrice differ
        // from mOriginalPrice.
        mOriginalPrice = videoPays.getPrice();
        mPrice = videoPays.getPrice();
        String cover = videoPays.getCover();
        String title = videoPays.getTitle();
        videoId = videoPays.getVideo_id();
        rewardType = videoPays.getReward_type();

        // Restores a coupon saved to preferences; onDestroy blanks both keys, so each visit starts
        // with none unless another screen stored one.
        mCId = SharedPreferencesUtil.getCouponId(this);
        mCouponPrice = SharedPreferencesUtil.getCouponPrice(this);

        id_tv_money_vop.setText(mOriginalPrice);
        id_btn_video_payment_vop.setText("确认支付 ￥" + mPrice);
        // Cover is loaded without disk caching and resized to 160 by 90.
        Glide.with(this)
                .load(cover)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(160, 90)
                .into(id_riv_cover_vop);
        videoName.setText(title);

        // With no cached balance the label is filled later by the POST_USERS_WALLET reply.
        if(TextUtils.isEmpty(balance)){
            uersWallet();
        }else{
            id_tv_balance_vop.setText("剩余: ￥"+balance);
        }

    }

    /**
     * 购买支付接口
     */
    private void videoRewardPost(String vid, String rewardType, String price) {
        // With no network only a toast appears and nothing is sent.
        if(!NetStatusUtil.getStatus(this)){
            ShowUtil.showToast(this, "当前网络不可用，请检查网络");
            return;
        }
        String mToken = SharedPreferencesUtil.getToken(this, true);
        Map<String, String> params = new HashMap<>();

        params.put("video_id", vid);
        params.put("reward_type", rewardType);
        params.put("price", price);
        params.put("source", "android");
        // An empty string rather than null keeps the map value non-null when no coupon is chosen.
        params.put("coupon_id", mCId == null ? "" : mCId);

        // Without a stored token no request is sent and no message is shown.
        if (!TextUtils.isEmpty(mToken)) {
            ServiceRequest request = new ServiceRequest
                    (this, RequestPath.Action.POST_REWARD, "http://api.videoapp.example/v2/ucentor/pays", this);
            request.sendPost(true, params);
        }
    }

    /**
     * 我的钱包
     */
    public void uersWallet() {
        // The reply is handled in onSuccess under POST_USERS_WALLET, which writes the amount to
        // the balance label.
        ServiceRequest request=new ServiceRequest(this,RequestPath.Action.POST_USERS_WALLET,
                "http://api.videoapp.example/v1/ucentor/users/wallet",this);
        request.sendPost(true,null);
    }
    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {

        Intent intent;

        // The three payment rows only switch the check icons and typePay; nothing is paid until
        // the pay button is tapped.
        switch (v.getId()) {

            case R.id.id_ib_back_video_vop:
                onBackPressed();
                break;

            case R.id.id_fl_use_coupon_vop:
                // The picker gets the JSON saved from the coupon query; it reports its choice back
                // through onActivityResult.
                intent = new Intent(this, UseCouponActivity.class);
                intent.putExtra("coupon_json",mCouponJson);
                startActivityForResult(intent,COUPON_CODE);
                break;

            case R.id.id_rl_wxpay_vop:// 微信支付
                // Exactly one of the three state icons shows the checked image after each row tap.
                id_iv_wechat_state_vop.setImageResource(R.drawable.check_op_yes_icon);
                id_iv_alipay_state_vop.setImageResource(R.drawable.check_op_no_icon);
                id_iv_balance_state_vop.setImageResource(R.drawable.check_op_no_icon);
                typePay = WECHAT_TYPE;
                break;

            case R.id.id_rl_alipay_vop:// 支付宝支付
                id_iv_wechat_state_vop.setImageResource(R.drawable.check_op_no_icon);
                id_iv_alipay_state_vop.setImageResource(R.drawable.check_op_yes_icon);
                id_iv_balance_state_vop.setImageResource(R.drawable.check_op_no_icon);
                typePay = ALIPAY_TYPE;
                break;

            case R.id.id_rl_balance_vop:
                id_iv_wechat_state_vop.setImageResource(R.drawable.check_op_no_icon);
                id_iv_alipay_state_vop.setImageResource(R.drawable.check_op_no_icon);
                id_iv_balance_state_vop.setImageResource(R.drawable.check_op_yes_icon);
                typePay = ACCOUNT_TYPE;
                break;

            case R.id.id_btn_video_payment_vop:
                // Detaching the listener makes further taps do nothing, so a second order cannot
                // be posted until it is restored.
                id_btn_video_payment_vop.setOnClickListener(null);
                videoRewardPost(videoId, rewardType, mPrice);
                // Reattaches the listener 5000 ms later whether or not the order request has
                // answered.
                id_btn_video_payment_vop.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        id_btn_video_payment_vop.setOnClickListener(VideoOrderPayActivity.this);
                    }
                }, 5000);
                break;

        }

    }

    /**
     * Receives the Alipay result string posted from the worker thread started in onSuccess, so the
     * toasts and finish run on the thread this handler belongs to.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Matches the what value of 3 set on the Alipay worker thread.
                case 3:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    LogUtils.e("logVideoRefresheEvent", "resultInfo---" + resultInfo);
                    LogUtils.e("log", "resultStatus---" + resultStatus);
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtil.showCustomToast(VideoOrderPayActivity.this,
                                "支付成功",
                                getResources().getColor(
                                        R.color.toast_color_correct));
                        // Closes the screen first, then posts the purchase event for other
                        // listeners.
                        finish();
                        EventBus.getDefault().post(new XlzVideoPayEvent("支付宝支付"));
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Status 8000 only shows a confirming message; the screen stays open and
                        // no event is posted.
                        ToastUtil.showCustomToast(VideoOrderPayActivity.this,
                                "支付结果确认中",
                                getResources().getColor(
                                        R.color.toast_color_correct));
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // Status 6001 shows the payment-exited message; the user can pick a method
                        // and pay again.
                        ToastUtil.showCustomToast(VideoOrderPayActivity.this,
                                "支付已退出",
                                getResources().getColor(
                                        R.color.toast_color_correct));
                    } else {
                        // Every other status shows the failure message, still tinted with the
                        // correct-colour resource.
                        ToastUtil.showCustomToast(VideoOrderPayActivity.this,
                                "支付失败",
                                getResources().getColor(
                                        R.color.toast_color_correct));
                    }
                    break;
                default:
                    break;
            }
        }

    };

    // 获取优惠券回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Compares resultCode with COUPON_CODE; data is read with no null check, so a matching
        // result without an intent would throw.
        if (resultCode == COUPON_CODE){
            // An empty or absent cid means the user chose no coupon.
            mCId = data.getStringExtra("cid");
            // Resets to the full price so a coupon never stacks on an earlier discount.
            mPrice = mOriginalPrice;
            String price;
            if (TextUtils.isEmpty(mCId)){
                price = mOriginalPrice;
                mPrice = mOriginalPrice;
                // Restores the count hint only when the query found coupons; otherwise the
                // previous hint text stays.
                if (mCouponLen > 0) id_tv_pay_coupon_hint_vop.setText(mCouponLen + "张可用");
                id_btn_video_payment_vop.setText("确认支付" + " ￥" + price);
            } else {
                price = mOriginalPrice;
                // Chosen coupon id and value are saved to preferences, where initData and
                // onDestroy read and clear them.
                String couponPrice = data.getStringExtra("price");
                SharedPreferencesUtil.setCouponId(this,mCId);
                SharedPreferencesUtil.setCouponPrice(this,couponPrice);
                id_tv_pay_coupon_hint_vop.setText("已优惠￥" + couponPrice);
                LogUtils.e("LIJIE","mCId----"+mCId);
                // AppUtils.initPayPrice works out the payable amount from the full price and the
                // coupon value; its result, as a string, becomes mPrice and the button text.
                price = AppUtils.initPayPrice(price,couponPrice) + "";
                mPrice = price;
                id_btn_video_payment_vop.setText("确认支付" + " ￥" + price);
            }
        }
    }

    /**
     * 订单支付余额接口
     */
    private void videoVIPBalance(String order_sn, String type) {
        // Same network and token guards as the order request: no network shows a toast, no token
        // sends nothing silently.
        if(!NetStatusUtil.getStatus(this)){
            ShowUtil.showToast(this, "当前网络不可用，请检查网络");
            return;
        }
        String mToken = SharedPreferencesUtil.getToken(this, true);
        Map<String, String> params = new HashMap<>();
        params.put("order_sn", order_sn);
        // The type value comes from the caller; the popup passes rewardType.
        params.put("type", type);

        if (!TextUtils.isEmpty(mToken)) {
            ServiceRequest request = new ServiceRequest
                    (this, RequestPath.Action.POST_UCENTOR_PAYS_BALANCE,
                            "http://api.videoapp.example/v1/ucentor/pays/balance", this);
            request.sendPost(true, params);
        }
    }

    /**
     * 下单成功之后调起支付
     *
     * @param order_sn 订单号
     */
    private void initpayReward(String order_sn, String type) {
        // Asks the server for signed payment parameters for an existing order; typePay is read
        // again when the reply arrives, so changing the selection in between changes which branch
        // runs.
        Map<String, String> params = new HashMap<>();
        params.put("order_sn", order_sn);
        params.put("type", type);
        ServiceRequest request = new ServiceRequest
                (this, RequestPath.Action.POST_UCENTOR_PAYS_REWARD,
                        "http://api.videoapp.example/v2/ucentor/pays/reward", this);
        request.sendPost(true, params);
    }

    /**
     * 请求成功返回数据
     *
     * @param action 请求的类型
     * @param json   返回的json数据
     */
    @Override
    public void onSuccess(RequestPath.Action action, String json) {

        JSONObject jsonObject = null;
        String code;
        String message;
        switch (action) {

            // Order creation reply; code is compared as the string "200".
            case POST_REWARD:
                LogUtils.e("LIJIE","购买付费视频－－－"+json);
                try {
                    jsonObject = new JSONObject(json);
                    code = jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    if (code.equals("200")){
                        JSONObject data  = jsonObject.getJSONObject("data");
                        // The server's price replaces the local one, so the balance check below
                        // and the popup use what the server charged.
                        mPrice = data.getString("price");
                        order_sn = data.getString("order_sn");
                        LogUtils.e("LIJIE",
                                "order_sn----"+order_sn);
                        // WeChat and Alipay need a second request for signed parameters; balance
                        // payment needs only the user's confirmation.
                        switch (typePay) {
                            case WECHAT_TYPE:
                                initpayReward(order_sn, WECHAT_TYPE);
                                break;
                            case ALIPAY_TYPE:
                                initpayReward(order_sn, ALIPAY_TYPE);
                                break;
                            case ACCOUNT_TYPE:
                                // The popup opens only when the returned price passes
                                // RegexUtils.isNumber; otherwise an error toast appears and no
                                // payment starts.
                                if(RegexUtils.isNumber(mPrice)){
                                    balancePay.setOnClickListener(this);
                                    initpopu();
                                    // Anchored to the window's decor view at the centre, covering
                                    // the whole screen.
                                    balancePop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                                }else{
                                    ToastUtil.showCustomToast(this,
                                            "请输入正确价格后保存!", getResources().getColor(
                                                    R.color.toast_color_error));
                                }
                                break;
                        }
                    }else{
                        ShowUtil.showToast(this,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case POST_UCENTOR_PAYS_BALANCE: // 用户余额支付接口
                LogUtils.e("LIJIE","用户余额支付接口－－－"+json);
                try {
                    jsonObject = new JSONObject(json);
                    code = jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    // Any code other than "200" shows the server's message in an error toast, and
                    // the screen stays open.
                    if (code.equals("200")){

                        // Type "2" is the tip path and posts no event; the purchase path posts
                        // XlzVideoPayEvent so other screens can react.
                        if (rewardType.equals("2")){
                            // 打赏
                            ToastUtil.showCustomToast(this, "打赏成功",
                                    getResources().getColor(R.color.toast_color_correct));
                            onBackPressed();
                        }else{
                            ToastUtil.showCustomToast(this, "购买成功",
                                    getResources().getColor(R.color.toast_color_correct));
                            // 购买
                            EventBus.getDefault().post(new XlzVideoPayEvent("余额支付"));
                            onBackPressed();
                        }
                    }else{
                        ToastUtil.showCustomToast(this,
                                message, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // Reply to initpayReward; a JSONException from any missing key shows a failure toast.
            case POST_UCENTOR_PAYS_REWARD:
                try {
                    jsonObject = new JSONObject(json);
                    JSONObject data= jsonObject.getJSONObject("data");
                    // Reads order_sn only so a reply lacking it throws here before any payment
                    // starts.
                    data.getString("order_sn");
                    // Read for every method; the Alipay branch passes this string to PayTask,
                    // while the WeChat branch reads the same key again as an object.
                    final String  info_recharge = data.getString("info");

                    switch (typePay) {
                        case WECHAT_TYPE:
                            // Each field maps one key of the info object onto WechatPay; a missing
                            // key throws and jumps to the failure toast.
                            JSONObject info = data.getJSONObject("info");
                            LogUtils.e("LIJIE", "info--" + data.getJSONObject("info"));

                            wechatPay = new WechatPay();
                            wechatPay.setOrder_sn(data.getString("order_sn"));
                            wechatPay.setAppid(info.getString("appid"));
                            wechatPay.setPartnerid(info.getString("partnerid"));
                            wechatPay.setPrepayid(info.getString("prepayid"));
                            wechatPay.setPackaged(info.getString("package"));
                            wechatPay.setNoncestr(info.getString("noncestr"));
                            wechatPay.setTimestamp(info.getString("timestamp"));
                            wechatPay.setSign(info.getString("sign"));

                            // The WeChat result is not routed to mHandler; only the Alipay path
                            // reports back through it.
                            new WX_Pay(VideoOrderPayActivity.this).pay(wechatPay,"3");
                            break;
                        case ALIPAY_TYPE:
                            // PayTask.pay is run on a new thread instead of the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(
                                            VideoOrderPayActivity.this);
                                    // 调用支付接口获取支付结果
                                    if (info_recharge != null) {
                                        // The true argument lets the Alipay SDK show its loading
                                        // indicator while it works.
                                        String result = alipay.pay(info_recharge, true);

                                        // Sent with what = 3 so mHandler's single case parses it.
                                        Message msg = new Message();
                                        msg.what = 3;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }

                                }
                            }).start();
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showCustomToast(this, "支付失败",
                            getResources().getColor(R.color.toast_color_error));
                }
                break;

            // Only the label is updated; the balance field and stored preference keep their old
            // values.
            case POST_USERS_WALLET:
                LogUtils.e("log", "我的钱包json = " + json);
                try {
                    jsonObject = new JSONObject(json);
                    JSONObject amountData= jsonObject.getJSONObject("data");
                    String amount = amountData.getString("amount");
                    id_tv_balance_vop.setText("剩余: ￥"+amount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // Coupon availability reply; code is read as an int here, unlike the string
            // comparisons above.
            case GET_UCENTOR_COUPONS_USALE:
                try {
                    LogUtils.e("LIJIE", " 使用优惠劵 －－－" + json);
                    jsonObject = new JSONObject(json);
                    int code_coupon = jsonObject.getInt("code");
                    if (code_coupon == 200) {
                        try {
                            // A data value that is not an array is caught by the inner handler and
                            // leaves the row unchanged.
                            mCouponLen = jsonObject.getJSONArray("data").length();
                            if (mCouponLen > 0) {
                                id_fl_use_coupon_vop.setOnClickListener(this);
                                // Stores the array text so the picker can list the same coupons
                                // without another request.
                                mCouponJson = jsonObject.getString("data");
                                id_tv_pay_coupon_hint_vop.setTextColor(getResources().getColor(R.color.yellow2));
                                id_tv_pay_coupon_hint_vop.setText(mCouponLen + "张可用");
                            } else {
                                // An empty array disables the row and shows the grey
                                // none-available hint, as initPayUseCoupon does when no mechanism
                                // id is stored.
                                id_fl_use_coupon_vop.setOnClickListener(null);
                                id_tv_pay_coupon_hint_vop.setText("无可用");
                                id_tv_pay_coupon_hint_vop.setTextColor(getResources().getColor(R.color.gray07));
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

    /**
     * 请求错误返回信息
     *
     * @param action 请求的类型
     * @param error  错误信息的JSON
     */
    @Override
    public void onError(RequestPath.Action action, String error) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if it still points here, so a newer screen that has
        // already replaced it keeps its reference.
        ActivityCollectorUtils.removeActivity(this);
        if (instance == this) instance = null;
        // Blanks the saved coupon id and price, so the next checkout does not start with this
        // visit's coupon.
        SharedPreferencesUtil.setCouponId(VideoOrderPayActivity.this,"");
        SharedPreferencesUtil.setCouponPrice(VideoOrderPayActivity.this,"");
    }
}
