/*
 * Shows the confirmation screen for joining an event: it reads event, attendee and price details
 * from the launching Intent, shows cover, title and price, and submits a sign-up order. Tapping
 * the payment button posts the attendee data, and the order response yields an order_sn. For
 * events whose normal price is above zero, that order_sn is posted to the pay endpoint, and its
 * reply is turned into a WechatPay object handed to WX_Pay. Usable coupons are fetched on start; a
 * coupon picked in UseCouponActivity changes the shown price and is stored through
 * SharedPreferencesUtil, where the submit request reads its id. Replies to all three requests
 * arrive in onSuccess, switched on the request action.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.base.TeacherEvents;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.base.WechatPay;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.simcpux.WX_Pay;
import com.mivatia.utils.ActivityCollectorUtils;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.EventState;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the AppRequestInterface callback for every ServiceRequest
 * it creates, so onClick and onSuccess both dispatch on an id or action.
 */
public class EventsDetailsPayActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton id_ib_back_edp;
    private RoundImageView id_riv_cover_edp;
    private TextView videoName, id_tv_events_price_edp, id_tv_normal_price_edp;
    private Button id_btn_events_payment_edp;
    private LinearLayout id_ll_events_dialog_price;
    private FrameLayout id_fl_use_coupon_edp;
    private TextView id_tv_pay_coupon_hint_edp;
    private String events_name, events_phone;
    private String events_remark;
    private String events_wechat_number;
    private String events_num;
    private String mTimeId;
    private String mActivityId;
    private String mNormal_price;
    private String mVip_price;
    private String mTeacherId;
    private String mOrderSn;
    private int mVipType;
    /**
     * Launching Intent, kept from initData; onClick declares a local intent of the same name for
     * the coupon screen.
     */
    private Intent intent;
    private String mIsCharge;
    private String mClass_id;
    /**
     * Raw "data" array text from the coupon response, passed unchanged to UseCouponActivity; stays
     * null when no coupon was returned.
     */
    private String mCouponJson;
    /**
     * Number of usable coupons from the last coupon response; it restores the "N available" hint
     * when a coupon is deselected.
     */
    private int mCouponLen;
    /**
     * Used as the request code when opening UseCouponActivity, and compared against the result
     * code in onActivityResult.
     */
    private static final int COUPON_CODE = 7;
    private String mCId;
    private String mCouponPrice;
    /**
     * mOriginalPrice keeps the price before any coupon, so a new coupon choice always starts from
     * it; mPrice is the amount shown on the pay button.
     */
    private String mPrice, mOriginalPrice;
    /**
     * Set to the latest created instance in initView, so other code can reach this screen
     * statically.
     */
    public static EventsDetailsPayActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollectorUtils.addActivity(this, getClass());
        setContentView(R.layout.activity_events_details_pay);
        initView();
        initData();
    }

    private void initView() {
        instance = this;
        id_ib_back_edp = (ImageButton) findViewById(R.id.id_ib_back_edp);
        id_riv_cover_edp = (RoundImageView) findViewById(R.id.id_riv_cover_edp);
        videoName = (TextView) findViewById(R.id.tv_events_name_edp);
        id_tv_events_price_edp = (TextView) findViewById(R.id.id_tv_events_price_edp);
        id_tv_normal_price_edp = (TextView) findViewById(R.id.id_tv_normal_price_edp);
        id_btn_events_payment_edp = (Button) findViewById(R.id.id_btn_events_payment_edp);
        id_ll_events_dialog_price = (LinearLayout) findViewById(R.id.id_ll_events_dialog_price);
        id_fl_use_coupon_edp = (FrameLayout) findViewById(R.id.id_fl_use_coupon_edp);
        id_tv_pay_coupon_hint_edp = (TextView) findViewById(R.id.id_tv_pay_coupon_hint_edp);
        id_btn_events_payment_edp.setOnClickListener(this);
        id_ib_back_edp.setOnClickListener(this);
        id_tv_normal_price_edp.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
    }

    private void initData() {
        intent = getIntent();
        String cover = intent.getStringExtra("cover");
        String title = intent.getStringExtra("title");
        events_name = intent.getStringExtra("name");
        events_phone = intent.getStringExtra("mobile");
        events_remark = intent.getStringExtra("remark");
        events_wechat_number = intent.getStringExtra("weixin");
        events_num = intent.getStringExtra("num");
        mTimeId = intent.getStringExtra("time_id");
        mActivityId = intent.getStringExtra("activity_id");
        mVip_price = intent.getStringExtra("vip_price");
        mNormal_price = intent.getStringExtra("normal_price");
        mTeacherId = intent.getStringExtra("teacher_id");
        mIsCharge = intent.getStringExtra("is_charge");
        mVipType = intent.getIntExtra("vip_type", 0);
        mClass_id = intent.getStringExtra("class_id");
        // Coupon id and price are read back from SharedPreferencesUtil; onDestroy blanks them, so
        // a fresh screen normally starts with empty values.
        mCId = SharedPreferencesUtil.getCouponId(EventsDetailsPayActivity.this);
        mCouponPrice = SharedPreferencesUtil.getCouponPrice(EventsDetailsPayActivity.this);
        // is_charge "0" hides the price block and relabels the button as free entry; no price
        // fields are set, so mPrice stays null.
        if (mIsCharge.equals("0")) {
            id_ll_events_dialog_price.setVisibility(View.GONE);
            id_btn_events_payment_edp.setText("免费参加");

        }
        // For charged events the price shown depends on vip_type. For example, vip_type 1 with
        // vip_price "80" and normal_price "100" shows 80 large, 100 struck through, and a button
        // reading "确认支付 ￥80".
        if (mIsCharge.equals("1")) {
            id_ll_events_dialog_price.setVisibility(View.VISIBLE);
            if (mVipType == 0) {
                id_tv_normal_price_edp.setVisibility(View.GONE);
                id_tv_events_price_edp.setText(mNormal_price);
                // Both prices are seeded with the same value so a later coupon reset can restore
                // mPrice from mOriginalPrice.
                mPrice = mOriginalPrice = mNormal_price;
                id_btn_events_payment_edp.setText("确认支付" + " " + "￥" + mPrice);
            }
            if (mVipType == 1) {
                id_tv_events_price_edp.setText(mVip_price);
                id_tv_normal_price_edp.setText(mNormal_price);
                id_tv_normal_price_edp.setVisibility(View.VISIBLE);
                mPrice = mOriginalPrice = mVip_price;
                id_btn_events_payment_edp.setText("确认支付" + " " + "￥" + mPrice);
            }
        }
        // Loads the cover without disk caching and resized to 160x90 before placing it in the
        // rounded image view.
        Glide.with(EventsDetailsPayActivity.this).load(cover).diskCacheStrategy(DiskCacheStrategy.NONE).override(160, 90).into(id_riv_cover_edp);
        videoName.setText(title);
        // Runs after the prices are set, because the coupon reply only changes the hint and click
        // listener, not the price fields.
        initPayUseCoupon();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_edp: {
                onBackPressed();
                break;
            }
            case R.id.id_btn_events_payment_edp: {                           //支付活动
                // Detaches the listener before submitting and reattaches it 5000 ms later, so
                // repeated taps in that window send no further orders.
                id_btn_events_payment_edp.setOnClickListener(null);
                initEventsSubmit(events_name, events_phone, events_remark, events_wechat_number, events_num);
                id_btn_events_payment_edp.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        id_btn_events_payment_edp.setOnClickListener(EventsDetailsPayActivity.this);
                    }
                }, 5000);//延时5秒
                break;
            }

            case R.id.id_fl_use_coupon_edp: {
                Intent intent = new Intent(EventsDetailsPayActivity.this, UseCouponActivity.class);
                // The coupon frame only has this listener once the coupon reply reported at least
                // one coupon, so mCouponJson is set whenever this runs.
                intent.putExtra("coupon_json", mCouponJson);
                startActivityForResult(intent, COUPON_CODE);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only when the returned result code equals COUPON_CODE; any other result leaves
        // price and stored coupon as they were.
        if (resultCode == COUPON_CODE) {
            mCId = data.getStringExtra("cid");
            mPrice = mOriginalPrice;
            // An empty cid means no coupon was chosen: the price returns to the original, the
            // stored id and price are blanked, and the count hint is shown again if coupons exist.
            if (TextUtils.isEmpty(mCId)) {
                mPrice = mOriginalPrice;
                SharedPreferencesUtil.setCouponId(EventsDetailsPayActivity.this, "");
                SharedPreferencesUtil.setCouponPrice(EventsDetailsPayActivity.this, "");
                if (mCouponLen > 0) {
                    id_tv_pay_coupon_hint_edp.setText(mCouponLen + "" + "张" + "可用");
                }
                id_btn_events_payment_edp.setText("确认支付" + " " + "￥" + mPrice);
            } else {
                mPrice = mOriginalPrice;
                // This local shadows the mCouponPrice field, so the field keeps the value read in
                // initData.
                String mCouponPrice = data.getStringExtra("price");
                SharedPreferencesUtil.setCouponId(EventsDetailsPayActivity.this, mCId);
                SharedPreferencesUtil.setCouponPrice(EventsDetailsPayActivity.this, mCouponPrice);
                id_tv_pay_coupon_hint_edp.setText("已优惠" + "￥" + mCouponPrice);
                LogUtils.e("LIJIE", "mCId----" + mCId);
                // The price passed in is always the original, so picking a second coupon replaces
                // the first discount rather than stacking on it; the result is turned into text by
                // concatenating with "".
                mPrice = AppUtils.initPayPrice(mPrice, mCouponPrice) + "";
                id_btn_events_payment_edp.setText("确认支付" + " " + "￥" + mPrice);
            }
        }
    }

    //初始化可使用优惠券情况
    private void initPayUseCoupon() {
        // Without a stored mechanism pay id no request is made and the coupon frame stays without
        // a click listener.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getMechanismPayId(EventsDetailsPayActivity.this))) {
            id_fl_use_coupon_edp.setOnClickListener(null);
            id_tv_pay_coupon_hint_edp.setText("无可用");
            id_tv_pay_coupon_hint_edp.setTextColor(getResources().getColor(R.color.gray07));
        } else {
            // The URL is built from the stored mechanism pay id and the activity id; the reply is
            // handled under GET_UCENTOR_COUPONS_USALE in onSuccess.
            ServiceRequest request = new ServiceRequest(EventsDetailsPayActivity.this, RequestPath.Action.GET_UCENTOR_COUPONS_USALE, "https://api.service.example/v1/ucentor/coupons/usable/3/mechanism_id/" + SharedPreferencesUtil.getMechanismPayId(EventsDetailsPayActivity.this) + "/" + mActivityId, this);
            request.sendGet(true, false, null);
        }
    }

    private void initEventsPay(String order_sn) {
        LogUtils.e("LIJIE", "order_sn------" + order_sn);
        // The pay request is only sent when a token is stored; with no token the order stays
        // unpaid and nothing is shown.
        String token = SharedPreferencesUtil.getToken(this,true);
        Map<String, String> params = new HashMap<>();
        params.put("order_sn", order_sn);
        if (!TextUtils.isEmpty(token)) {
            ServiceRequest request = new ServiceRequest(EventsDetailsPayActivity.this, RequestPath.Action.GET_UCENTOR_ACTIVES_PAY, "https://api.service.example/v1/ucentor/actives/pay", EventsDetailsPayActivity.this);
            request.sendPost(true, params);
        }
    }

    //提交活动
    public void initEventsSubmit(String name, String phone, String remark, String weixin, String buy_num) {
        // With no time_id in the Intent nothing is posted, so a tap on the pay button then does
        // nothing.
        if (TextUtils.isEmpty(mTimeId)) {

        } else {
            Map<String, String> params = new HashMap<>();
            params.put("stage", mTimeId);
            params.put("name", name);
            params.put("activity_id", mActivityId);
            params.put("mobile", phone);
            params.put("teacher_id", mTeacherId);
            params.put("remark", remark);
            params.put("buy_num", buy_num);
            params.put("class_id", mClass_id);
            params.put("weixin", weixin);
            // coupon_id comes from SharedPreferencesUtil, written by onActivityResult, not from
            // the mCId field.
            params.put("coupon_id", SharedPreferencesUtil.getCouponId(EventsDetailsPayActivity.this));
            LogUtils.e("LIJIE", "coupon_id---" + SharedPreferencesUtil.getCouponId(EventsDetailsPayActivity.this));
            ServiceRequest request = new ServiceRequest(EventsDetailsPayActivity.this, RequestPath.Action.GET_UCENTOR_ACTIVES, "https://api.service.example/v1/ucentor/actives", EventsDetailsPayActivity.this);
            request.sendPost(true, params);
        }
    }

    @Override
    public void onError(RequestPath.Action action, String errorMsg) {

    }

    @Override
    public void onSuccess(RequestPath.Action action, String responseJson) {
        // Each request created here names its action, so the action alone decides how responseJson
        // is parsed.
        switch (action) {
            case GET_UCENTOR_ACTIVES_PAY: {           //活动支付
                LogUtils.e("LIJIE", "活动支付－－－" + responseJson);
                try {
                    JSONObject obj = new JSONObject(responseJson);
                    // Payment fields come from data.info while order_sn comes from data itself; a
                    // missing key throws JSONException, which is only printed, so no payment
                    // starts.
                    JSONObject data = obj.getJSONObject("data");
                    JSONObject info = data.getJSONObject("info");
                    LogUtils.e("LIJIE", "info--" + data.getJSONObject("info"));
                    WechatPay wx = new WechatPay();
                    wx.setOrder_sn(data.getString("order_sn"));
                    wx.setAppid(info.getString("appid"));
                    wx.setPartnerid(info.getString("partnerid"));
                    wx.setPrepayid(info.getString("prepayid"));
                    wx.setPackaged(info.getString("package"));
                    wx.setNoncestr(info.getString("noncestr"));
                    wx.setTimestamp(info.getString("timestamp"));
                    wx.setSign(info.getString("sign"));
                    //直接进行
                    WX_Pay pay = new WX_Pay(EventsDetailsPayActivity.this);
                    // Hands the filled WechatPay to WX_Pay with the argument "5" to start the
                    // payment.
                    pay.pay(wx, "5");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case GET_UCENTOR_ACTIVES: {          //活动提交订单
                LogUtils.e("LIJIE", "活动提交订单－－－" + responseJson);
                try {
                    JSONObject obj = new JSONObject(responseJson);
                    JSONObject data = obj.getJSONObject("data");
                    TeacherEvents teacherEvents = new TeacherEvents();
                    // The order number is kept in mOrderSn and reused as the argument to
                    // initEventsPay.
                    mOrderSn = data.getString("order_sn");
                    teacherEvents.setStudent_name(data.getString("name"));
                    teacherEvents.setStudent_phone(data.getString("mobile"));
                    // The choice to pay or finish uses mNormal_price even when the VIP price was
                    // shown; an empty normal price ends the flow with no pay request, toast or
                    // close.
                    if (!TextUtils.isEmpty(mNormal_price)) {
                        // For example, "0" or "0.00" is not above zero, so the order counts as
                        // joined without payment; "100" goes on to the pay request.
                        if ((Float.valueOf(mNormal_price) > 0)) {
                            initEventsPay(mOrderSn);
                        } else {
                            ToastUtil.showCustomToast(EventsDetailsPayActivity.this, "活动参加成功!", getResources().getColor(R.color.toast_color_correct));
                            // Posts EventState("1") on the default EventBus so subscribers can
                            // react to the successful sign-up before the screen closes.
                            EventBus.getDefault().post(new EventState("1"));
                            onBackPressed();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case GET_UCENTOR_COUPONS_USALE: {    //该机构对应的优惠券
                try {
                    LogUtils.e("LIJIE", " 使用优惠劵 －－－" + responseJson);
                    JSONObject object = new JSONObject(responseJson);
                    // Only a code of 200 updates the coupon UI; any other code leaves the hint
                    // from initView and the frame without a click listener.
                    int code = object.getInt("code");
                    if (code == 200) {
                        try {
                            JSONArray data = object.getJSONArray("data");
                            // An empty array disables the coupon frame and shows the "none
                            // available" hint in gray.
                            mCouponLen = data.length();
                            if (mCouponLen > 0) {
                                // Enabling the click here is the only place the coupon frame gets
                                // a listener, since initView does not register it.
                                id_fl_use_coupon_edp.setOnClickListener(this);
                                // Keeps the array as text so it can be passed to the coupon screen
                                // through an Intent extra.
                                mCouponJson = object.getString("data");
                                id_tv_pay_coupon_hint_edp.setTextColor(getResources().getColor(R.color.yellow2));
                                id_tv_pay_coupon_hint_edp.setText(mCouponLen + "" + "张" + "可用");
                            } else {
                                id_fl_use_coupon_edp.setOnClickListener(null);
                                id_tv_pay_coupon_hint_edp.setText("无可用");
                                id_tv_pay_coupon_hint_edp.setTextColor(getResources().getColor(R.color.gray07));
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollectorUtils.removeActivity(this);
        // Clears the stored coupon id and price so a coupon chosen here is not sent with a later
        // order.
        SharedPreferencesUtil.setCouponId(EventsDetailsPayActivity.this, "");
        SharedPreferencesUtil.setCouponPrice(EventsDetailsPayActivity.this, "");
    }

}
