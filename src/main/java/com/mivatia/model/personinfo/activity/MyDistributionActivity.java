/*
 * Drives a shop owner's home screen. onCreate binds the views, then fires four authorized GET
 * requests: latest notice, shop info, enabled modules and welfare count. The shop-info request
 * fills string fields, writes several of them to SharedPreferencesUtil and updates the header
 * views. onClick later reads those fields to pick a screen and fill its extras. initUcentorShops
 * must run before initShopModule, because it builds the shared Novate client that initShopModule
 * reuses. An EventBus MessageEvent reloads the shop info; the activity registers in initView and
 * unregisters in onDestroy.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.activity.ShopExperienceChargeActivity;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MessageEvent;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小店主页
 */
public class MyDistributionActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Filled only by a successful shop-info response; until then they are null, which is why
     * several click branches check them with TextUtils.isEmpty before starting a screen.
     */
    private String earn;
    /**
     * Holds the shop's "introduction" text, not a ranking; it is passed on as the "rank" extra.
     */
    private String rank;
    private String products;
    private String shop_ability;
    /**
     * Welfare total read by initWealNum from the top level of its response; the gold-shop branch
     * of onClick needs it to be non-empty.
     */
    private String max_num;
    private String shopId;
    private String portrait_oh;
    private String homepage;
    private String nickName;
    private String invite_code;
    /**
     * Plan code from the shop response: "2" blocks the CKO screens in initIntentCko, and "0" sends
     * the agency button to the common-user screen.
     */
    private String version;
    private String agent;
    /**
     * Days left before the shop expires; zero or below is shown as expired.
     */
    private int expire_time;
    //大图半透明
    private ImageView id_iv_shop_avatar_blur;
    //小图头像
    private SimpleDraweeView id_sdv_shop_avatar_md;
    //CKO入口
    private FrameLayout id_fl_cko_sm;
    //商品管理，已上架
    private LinearLayout id_ll_commodity_management;
    //tools栏：返回
    private ImageView id_iv_back_md;
    //tools栏：店铺设置
    private FrameLayout id_tv_store_settings;
    //我的分销：我的钱包
    private LinearLayout id_ll_vidistribution_details;
    //装修小店
    private FrameLayout id_tv_decorate_shop;
    //注册开店邀请码
    private TextView id_tv_invitation_code;
    //店铺名称
    private TextView id_tv_shap_name_md;
    //商品数量提醒
    private TextView id_tv_commodity_management_md;
    //钱包金额
    private TextView id_tv_vidistribution_md;
    //最新通知
    private TextView id_tv_notice_sm;
    //CKO入口
    private RelativeLayout id_rl_shop_cko_intent;
    //CKO等级
    private TextView id_tv_cko_level;
    //店铺到期时间
    private TextView id_tv_created_at_sm;
    //日常管理
    //订单管理
    private FrameLayout id_tv_shop_orde_details;
    //营销工具
    private FrameLayout id_tv_shop_marketing_tools;
    //店铺培训
    private FrameLayout id_ll_shop_training;
    //店铺分享
    private FrameLayout id_tv_shop_share;
    //金牌贝 免费领 金牌会员
    private FrameLayout id_tv_shop_welfare;
    //邀请开店
    private FrameLayout id_ll_inviting_friends;
    //邀请体验
    private FrameLayout id_ll_inviting_experience;
    //投资分红
    private FrameLayout id_fl_shop_agency;
    //请求参数段和请求头部分
    private Map<String, Object> parameters = new HashMap<>();
    /**
     * Shared by initUcentorShops and initShopModule through the novate field; initNotice and
     * initWealNum build their own local maps and clients instead.
     */
    private Map<String, String> headers = new HashMap<>();
    /**
     * Stays null until initUcentorShops runs with a non-empty token; initShopModule returns early
     * while it is null.
     */
    private Novate novate;
    //失败后各请求只重发一次
    private boolean noticeRetried;
    /**
     * The flags are never reset, so each request gets one retry for the activity's whole lifetime,
     * refreshes included; the shop-info request has no flag and is never retried.
     */
    private boolean moduleRetried;
    private boolean wealRetried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before any callback touches them, and
        // initUcentorShops must build the novate field before initShopModule reads it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_main);
        initView();
        initStatus();
        initNotice();//最新通知
        initUcentorShops();//获取小店信息
        //已加载的模块
        initShopModule();
        //开团福利总数量
        initWealNum();
    }

    private void initView() {
        // Registered here and unregistered in onDestroy, so onMoonEvent can reload the shop info
        // while this screen exists.
        EventBus.getDefault().register(this);
        id_iv_back_md = (ImageView) findViewById(R.id.id_iv_back_md);
        id_tv_store_settings = (FrameLayout) findViewById(R.id.id_tv_store_settings);
        id_ll_vidistribution_details = (LinearLayout) findViewById(R.id.id_ll_vidistribution_details);
        id_fl_shop_agency = (FrameLayout) findViewById(R.id.id_fl_shop_agency);
        id_tv_shop_marketing_tools = (FrameLayout) findViewById(R.id.id_tv_shop_marketing_tools);
        id_tv_shop_orde_details = (FrameLayout) findViewById(R.id.id_tv_shop_orde_details);
        id_ll_commodity_management = (LinearLayout) findViewById(R.id.id_ll_commodity_management);
        id_ll_inviting_friends = (FrameLayout) findViewById(R.id.id_ll_inviting_friends);
        id_tv_shap_name_md = (TextView) findViewById(R.id.id_tv_shap_name_md);
        id_tv_commodity_management_md = (TextView) findViewById(R.id.id_tv_commodity_management_md);
        id_tv_vidistribution_md = (TextView) findViewById(R.id.id_tv_vidistribution_md);
        id_sdv_shop_avatar_md = (SimpleDraweeView) findViewById(R.id.id_sdv_shop_avatar_md);
        id_tv_decorate_shop = (FrameLayout) findViewById(R.id.id_tv_decorate_shop);
        id_tv_invitation_code = (TextView) findViewById(R.id.id_tv_invitation_code);
        id_tv_shop_welfare = (FrameLayout) findViewById(R.id.id_tv_shop_welfare);
        id_tv_shop_share = (FrameLayout) findViewById(R.id.id_tv_shop_share);
        id_iv_shop_avatar_blur = (ImageView) findViewById(R.id.id_iv_shop_avatar_blur);
        id_ll_shop_training = (FrameLayout) findViewById(R.id.id_ll_shop_training);
        id_fl_cko_sm = (FrameLayout) findViewById(R.id.id_fl_cko_sm);
        id_tv_cko_level = (TextView) findViewById(R.id.id_tv_cko_level);
        id_tv_created_at_sm = (TextView) findViewById(R.id.id_tv_created_at_sm);
        id_rl_shop_cko_intent = (RelativeLayout) findViewById(R.id.id_rl_shop_cko_intent);
        id_tv_notice_sm = (TextView) findViewById(R.id.id_tv_notice_sm);
        id_ll_inviting_experience = (FrameLayout) findViewById(R.id.id_ll_inviting_experience);
        // The CKO entries and the invitation code get their listeners only after the shop info
        // loads, so they are not wired here.
        id_ll_shop_training.setOnClickListener(this);
        id_tv_shop_share.setOnClickListener(this);
        id_tv_decorate_shop.setOnClickListener(this);
        id_tv_shop_orde_details.setOnClickListener(this);
        id_ll_inviting_friends.setOnClickListener(this);
        id_tv_shop_marketing_tools.setOnClickListener(this);
        id_ll_commodity_management.setOnClickListener(this);
        id_iv_back_md.setOnClickListener(this);
        id_tv_store_settings.setOnClickListener(this);
        id_ll_vidistribution_details.setOnClickListener(this);
        id_fl_shop_agency.setOnClickListener(this);
        id_tv_shop_welfare.setOnClickListener(this);
        id_tv_notice_sm.setOnClickListener(this);
        id_ll_inviting_experience.setOnClickListener(this);
        // Shows the balance cached in preferences immediately; nothing on this screen requests a
        // fresh balance.
        id_tv_vidistribution_md.setText("¥ " + SharedPreferencesUtil.getMyWalletBalance(this));
    }

    /**
     * 最新通知标题
     */
    private void initNotice() {
        // These locals shadow the fields of the same name, so this request never shares headers or
        // a client with the shop-info and module requests.
        HashMap<String, Object> parameters = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        //获取保存在本地的token：
        headers.put("Authorization", SharedPreferencesUtil.getToken(MyDistributionActivity.this, true));
        // With no saved token no client is built and no request is sent, so the notice line keeps
        // its layout state.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            Novate novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.shop.example")
                    .addCache(false)
                    .addHeader(headers)
                    .addLog(true)
                    .build();
            //最新通知
            novate.get("/v1/ucentor/messages/msg/2", parameters, new BaseSubscriber<ResponseBody>(this) {

                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  最新通知标题---onError" + e);
                    // A failed request is sent again once.
                    if (!noticeRetried) {
                        noticeRetried = true;
                        // Calls the whole method again, which builds a fresh client; the flag is
                        // set first so that a second failure stops here.
                        initNotice();
                    }
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String result = new String(responseBody.bytes());
                        LogUtils.e("--  最新通知标题---onNext" + result);
                        JSONObject mJsonObject = new JSONObject(result);
                        // Throws when "data" is missing or not an object; the catch below then
                        // leaves the notice view unchanged, even for an error code.
                        JSONObject mJsonObject2 = mJsonObject.getJSONObject("data");
                        if (mJsonObject.getString("code").equals("200")) {
                            String title = mJsonObject2.getString("title");
                            // Both an empty title and the literal text "null" hide the notice. Any
                            // other title is shown with a prefix, e.g. "Sale" shows as "通知：Sale".
                            if (TextUtils.isEmpty(title)) {
                                id_tv_notice_sm.setVisibility(View.GONE);
                            } else {
                                if (!title.equals("null")) {
                                    id_tv_notice_sm.setVisibility(View.VISIBLE);
                                    id_tv_notice_sm.setText("通知：" + title);
                                } else {
                                    id_tv_notice_sm.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * 小店信息
     */
    private void initUcentorShops() {
        // Uses put on the shared map, so a repeated call from onMoonEvent replaces the
        // Authorization value instead of adding a second one.
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        // Rebuilt on each call while a token exists; without a token the earlier client, if any,
        // is kept and reused.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.shop.example")
                    .addCache(false)
                    .addHeader(headers)
                    .addLog(true)
                    .build();
        }
        //未登录时没有可用的请求客户端
        if (novate == null) {
            return;
        }
        //小店信息
        novate.get("/v3/ucentor/shops", parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  小店信息---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String result = new String(responseBody.bytes());
                    LogUtils.e("--  小店信息---onNext" + result);
                    JSONObject mJsonObject = new JSONObject(result);
                    JSONObject mJsonObject2 = mJsonObject.getJSONObject("data");
                    // Fields are only assigned on code "200"; on any other code the earlier
                    // values, possibly null, stay in place.
                    if (mJsonObject.getString("code").equals("200")) {
                        homepage = mJsonObject2.getString("promote_url");
                        portrait_oh = mJsonObject2.getString("logo");
                        nickName = mJsonObject2.getString("shop_name");
                        rank = mJsonObject2.getString("introduction");
                        earn = mJsonObject2.getString("earn");
                        products = mJsonObject2.getString("products");
                        invite_code = mJsonObject2.getString("invite_code");
                        shopId = mJsonObject2.getString("id");
                        shop_ability = mJsonObject2.getString("shop_ability");
                        agent = mJsonObject2.getString("agent");
                        version = mJsonObject2.getString("version");
                        String cko_level = mJsonObject2.getString("cko_level");
                        // getInt throws if expire_time is absent or not numeric; the whole block
                        // then aborts, and fields already assigned above it keep their new values.
                        expire_time = mJsonObject2.getInt("expire_time");
                        // Persisted so that onResume and other screens can read the level, agent
                        // type, id, name and introduction without another request.
                        SharedPreferencesUtil.setShopLevel(MyDistributionActivity.this, cko_level);
                        SharedPreferencesUtil.setAgentType(MyDistributionActivity.this, agent);
                        SharedPreferencesUtil.setShopId(MyDistributionActivity.this, mJsonObject2.getString("id"));
                        SharedPreferencesUtil.setShopMechanismsName(MyDistributionActivity.this, nickName);
                        SharedPreferencesUtil.setMechanismsIntroduction(MyDistributionActivity.this, rank);
                        id_tv_cko_level.setText("CKO " + cko_level);
                        id_sdv_shop_avatar_md.setImageURI(Uri.parse(portrait_oh));
                        id_tv_shap_name_md.setText(nickName);
                        id_tv_commodity_management_md.setText(products);
                        id_tv_invitation_code.setText("邀请码：" + invite_code);

                        // Attached only now because initIntentCko reads version; before this point
                        // version is null and those taps must not reach it.
                        id_fl_cko_sm.setOnClickListener(MyDistributionActivity.this);
                        id_rl_shop_cko_intent.setOnClickListener(MyDistributionActivity.this);
                        id_tv_invitation_code.setOnClickListener(MyDistributionActivity.this);

                        //高斯模糊
                        Glide.with(MyDistributionActivity.this).load(portrait_oh)
                                .dontAnimate()
                                .bitmapTransform(new BlurTransformation(MyDistributionActivity.this, 14, 3))
                                .into(id_iv_shop_avatar_blur);
                        // Example: expire_time 5 shows "5天到期"; 0 or -3 shows "已到期" and also calls
                        // AppUtils.initShopBeOverdue with the expiry message and the plan version.
                        if (expire_time <= 0) {
                            id_tv_created_at_sm.setText("已到期");
                            AppUtils.initShopBeOverdue(MyDistributionActivity.this, "您的小店已到期 到期后分享不再享受收益 请续费小店", version);
                        } else {
                            id_tv_created_at_sm.setText(expire_time + "天到期");
                        }
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //已加载的模块
    private void initShopModule() {
        //未登录时没有可用的请求客户端
        if (novate == null) {
            return;
        }
        // Reuses the client and the shared parameters built by initUcentorShops, so it carries the
        // same Authorization header.
        novate.get("/v1/ucentor/shops/module", parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  开启的模块---onError" + e);
                // A failed module request is sent again once.
                if (!moduleRetried) {
                    moduleRetried = true;
                    initShopModule();
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String result = new String(responseBody.bytes());
                    LogUtils.e("--  开启的模块---onNext" + result);
                    JSONObject mJsonObject = new JSONObject(result);
                    JSONObject mJsonObject2 = mJsonObject.getJSONObject("data");
                    // Unlike the other handlers this one does not check "code"; any of the four
                    // ints missing from "data" throws, and none of them are stored.
                    int star = mJsonObject2.getInt("star");
                    int aNew = mJsonObject2.getInt("new");
                    int recommend = mJsonObject2.getInt("recommend");
                    int news = mJsonObject2.getInt("news");
                    // Only stored in preferences; nothing on this screen reads the four module
                    // values back.
                    SharedPreferencesUtil.setShopNews(MyDistributionActivity.this, news);
                    SharedPreferencesUtil.setShopStar(MyDistributionActivity.this, star);
                    SharedPreferencesUtil.setShopNewTeacher(MyDistributionActivity.this, aNew);
                    SharedPreferencesUtil.setShopSpecial(MyDistributionActivity.this, recommend);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //初始化开团福利总数量
    private void initWealNum() {
        // Local maps shadow the fields, as in initNotice; this request is independent of the
        // shared client.
        HashMap<String, Object> parameters = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", SharedPreferencesUtil.getToken(MyDistributionActivity.this, true));
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            Novate novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.shop.example")
                    .addCache(false)
                    .addHeader(headers)
                    .addLog(true)
                    .build();
            //获取小店福利数量
            novate.get("/v1/ucentor/shops/weal-num", parameters, new BaseSubscriber<ResponseBody>(this) {

                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  获取小店福利数量---onError" + e);
                    if (!wealRetried) {
                        wealRetried = true;
                        initWealNum();
                    }
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String result = new String(responseBody.bytes());
                        LogUtils.e("--  获取小店福利数量---onNext" + result);
                        JSONObject mJsonObject = new JSONObject(result);
                        // Read from the top level, not from "data"; getString also turns a numeric
                        // value into its text, e.g. 12 becomes "12".
                        max_num = mJsonObject.getString("max_num");
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Reached only through listeners attached after the shop info loads, so version is set by
     * then.
     */
    private void initIntentCko() {
        // Only the plan "2" is refused, with a toast; every other version opens the CKO details
        // screen.
        if (!version.equals("2")) {
            startActivity(new Intent(MyDistributionActivity.this, ShopCKODetailsActivity.class));
        } else {
            ToastUtil.showCustomToast(MyDistributionActivity.this, "您购买的是体验版不能进入CKO", getResources().getColor(R.color.toast_color_correct));
        }
    }

    @Override
    public void onClick(View v) {
        // All clickable views share this one listener and are told apart by view id.
        switch (v.getId()) {
            case R.id.id_iv_back_md:
                onBackPressed();
                break;
            case R.id.id_tv_store_settings:
                //店铺设置
                Intent mIntent = new Intent(MyDistributionActivity.this, StoreSettingsActivity.class);
                mIntent.putExtra("type", "Shop");
                mIntent.putExtra("nickName", nickName);
                mIntent.putExtra("portrait_oh", portrait_oh);
                mIntent.putExtra("rank", rank);
                startActivity(mIntent);
                break;
            case R.id.id_tv_invitation_code:
                initIntentCko();
                break;
            case R.id.id_ll_vidistribution_details:
                //我的钱包
                startActivity(new Intent(MyDistributionActivity.this, MyWalletActivity.class));
                break;
            case R.id.id_tv_shop_orde_details:
                //订单管理
                startActivity(new Intent(MyDistributionActivity.this, ShopDataAnalysisActivity.class));
                break;
            case R.id.id_ll_inviting_experience:
                //邀请体验
                Intent experienceIntent = new Intent(MyDistributionActivity.this, ShopExperienceChargeActivity.class);
                // The invite code is appended to the query string as is; the same open-shop link
                // is built again for the marketing tools branch below.
                experienceIntent.putExtra("inviting_experience_url", "http://m.shop.example/shop/experience?invite=" + invite_code);
                startActivity(experienceIntent);
                break;
            case R.id.id_ll_inviting_friends:
                //邀请开店
                Intent invIntent = new Intent(MyDistributionActivity.this, InvitingFriendsShopActvity.class);
                invIntent.putExtra("inviting_url", "http://m.shop.example/shop/open-shop?invite=" + invite_code);
                startActivity(invIntent);
                break;
            case R.id.id_tv_shop_marketing_tools:
                //营销工具
                Intent intent = new Intent(MyDistributionActivity.this, ShopMarketingToolsActivity.class);
                intent.putExtra("homepage", homepage);
                intent.putExtra("nickName", nickName);
                intent.putExtra("portrait_oh", portrait_oh);
                intent.putExtra("rank", rank);
                intent.putExtra("inviting_url", "http://m.shop.example/shop/open-shop?invite=" + invite_code);
                startActivity(intent);
                break;
            case R.id.id_tv_shop_welfare:
                //金牌小店
                if (!TextUtils.isEmpty(shop_ability)) {
                    if (shop_ability.equals("0")) {
                        startActivity(new Intent(MyDistributionActivity.this, ShopWelfareGoPayActivity.class));
                    } else {
                        if (!TextUtils.isEmpty(max_num)) {
                            //我的金牌小店
                            Intent mIntent5 = new Intent(MyDistributionActivity.this, ShopWelfareActivity.class);
                            mIntent5.putExtra("max_num", max_num);
                            startActivity(mIntent5);
                        }
                    }
                }
                break;
            case R.id.id_ll_shop_training:
                //店铺培训
                Intent intent2 = new Intent(MyDistributionActivity.this, ShopGuideActivity.class);
                intent2.putExtra("title", "店主培训");
                intent2.putExtra("help_url", "http://m.shop.example/help/shoper-train");
                startActivity(intent2);
                break;
            case R.id.id_ll_commodity_management:
                //去商品管理里面的上架界面
                startActivity(new Intent(MyDistributionActivity.this, CommodityManagmentsAlreadyShelvesActivity.class));
                break;
            case R.id.id_tv_shop_share:
                //去店铺主页Activity
                if (TextUtils.isEmpty(homepage) || TextUtils.isEmpty(nickName) || TextUtils.isEmpty(portrait_oh) || TextUtils.isEmpty(rank)) {
                    return;
                } else {
                    Intent mIntent3 = new Intent(MyDistributionActivity.this, ShopHomeActivity.class);
                    mIntent3.putExtra("homepage", homepage);
                    mIntent3.putExtra("nickName", nickName);
                    mIntent3.putExtra("portrait_oh", portrait_oh);
                    mIntent3.putExtra("rank", rank);
                    startActivity(mIntent3);
                }
                break;
            case R.id.id_tv_decorate_shop:
                //去装修小店
                if (TextUtils.isEmpty(nickName)) {
                    return;
                } else {
                    Intent mIntent2 = new Intent(MyDistributionActivity.this, DecorateShopActivity.class);
                    mIntent2.putExtra("shop_name", nickName);
                    mIntent2.putExtra("homepage", homepage);
                    mIntent2.putExtra("nickName", nickName);
                    mIntent2.putExtra("portrait_oh", portrait_oh);
                    mIntent2.putExtra("rank", rank);
                    startActivity(mIntent2);
                }
                break;
            case R.id.id_rl_shop_cko_intent:
                initIntentCko();
                break;
            case R.id.id_fl_cko_sm:
                initIntentCko();
                break;
            case R.id.id_fl_shop_agency:
                // An empty version ignores the tap; "0" opens the common-user screen, and any
                // other value opens the agent settings screen.
                if (!TextUtils.isEmpty(version)) {
                    if (version.equals("0")) {
                        startActivity(new Intent(MyDistributionActivity.this, ShopCommonUserActivity.class));
                    } else {
                        startActivity(new Intent(MyDistributionActivity.this, ShopAgentsSettingActivity.class));
                    }
                }
                break;
            case R.id.id_tv_notice_sm:
                Intent noticeIntent = new Intent(MyDistributionActivity.this, SystemMessageActivity.class);
                // Type "2" matches the message category requested by initNotice.
                noticeIntent.putExtra("notice_type", "2");
                startActivity(noticeIntent);
                break;
        }
    }

    /*接收EventBus消息后刷新小店信息*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent messageEvent) {
        // Any MessageEvent, whatever its message, triggers a full shop-info reload on the main
        // thread.
        LogUtils.e("EVENT_TAG", "消息----" + messageEvent.getMessage());
        initUcentorShops();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The level is read from preferences, which initUcentorShops writes on each successful
        // load. A value saved there after this screen last loaded shows up on return without a new
        // request.
        String shopLevel = SharedPreferencesUtil.getShopLevel(this);
        if (!TextUtils.isEmpty(shopLevel)) {
            id_tv_cko_level.setText("CKO " + shopLevel);

        }
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the register call in initView; otherwise EventBus would keep
        // delivering events to this destroyed instance.
        super.onDestroy();
        //反注册
        EventBus.getDefault().unregister(this);
    }

    //用于设置状态栏
    private void initStatus() {
        // Translucent status and navigation bar flags exist only from KitKat on, so older devices
        // keep the default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
