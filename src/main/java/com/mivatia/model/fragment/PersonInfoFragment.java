/*
 * Builds the personal-centre screen: a RefreshRecyclerView whose only content is a header view
 * holding the avatar, nickname, balance, coin, coupon and follow counters, plus a set of entry
 * tiles. On creation and on each pull-to-refresh, it fills the header from SharedPreferences, then
 * fires several authorised Novate GET requests whose callbacks update the counters and store shop,
 * purchase and agent data. The fields token, version, expire_time and mAgentDatas are written by
 * those callbacks and later read by onClick, which routes each tile either to the login screen or
 * to its own page. EventBus events trigger the same refresh while the fragment is registered.
 */
package com.mivatia.model.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseFragment;
import com.mivatia.model.MivaTiaApplication;
import com.mivatia.model.find.activity.BannerDetailsActvity;
import com.mivatia.model.find.adapter.FindHomeAdapter;
import com.mivatia.model.home.activity.AllAgentActivity;
import com.mivatia.model.home.activity.OwnCouponActivity;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.login.SwitchAccountDialog;
import com.mivatia.model.personinfo.activity.IAmAMechanismActivity;
import com.mivatia.model.personinfo.activity.IAmAStudentActivity;
import com.mivatia.model.personinfo.activity.IAmATeacherActivity;
import com.mivatia.model.personinfo.activity.IAmAgentActivity;
import com.mivatia.model.personinfo.activity.InvitationActivity;
import com.mivatia.model.personinfo.activity.ModifyingDataActivity;
import com.mivatia.model.personinfo.activity.MyDistributionActivity;
import com.mivatia.model.personinfo.activity.MyGoldCoinActivity;
import com.mivatia.model.personinfo.activity.MyStudyPowderActivity;
import com.mivatia.model.personinfo.activity.SettingActivity;
import com.mivatia.model.personinfo.activity.StoreSettingsActivity;
import com.mivatia.model.personinfo.activity.SystemMessageActivity;
import com.mivatia.model.personinfo.activity.TeacherRecruitActivity;
import com.mivatia.model.personinfo.activity.WallatEdition2Actvity;
import com.mivatia.model.personinfo.base.IAmAgent;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PersonInfoEvent;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.VerificationUtils;
import com.mivatia.utils.timeselector.Utils.TextUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人相关页面的碎片
 */
public class PersonInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Separately inflated header layout; every widget except the recycler view is looked up in it,
     * and initConfigure hands it to the adapter as the list header.
     */
    private View personInfoView;
    private RoundImageView id_riv_avatar_pi;
    private TextView tv_nickname;
    private TextView tv_wallet_person;
    private TextView tv_gold_coin;
    private TextView tv_coupon;
    private TextView tv_Pay_attention_to;
    private FrameLayout fl_shop_agency;
    private FrameLayout fl_mechanisms;
    private RefreshRecyclerView id_rrv_person_info;
    private Context mContext;
    /**
     * Shared, never-filled parameter map passed both to the Novate builder and to each GET in
     * initUcentorBanks.
     */
    private Map<String, Object> parameters = new HashMap<>();
    /**
     * Reused across calls; the Authorization entry is overwritten on each initUcentorBanks run, so
     * it always carries the latest token.
     */
    private Map<String, String> headers = new HashMap<>();
    /**
     * Written only by initUcentorBanks; initAgentsLevel tests this field, so it sends its request
     * only if initUcentorBanks has already run with a non-empty token.
     */
    private String token;
    private View view;
    private String wallet;
    private String gold;
    private String coupon_num;
    private TextView id_tv_switch_account;
    /**
     * Replaced by a new empty list on every initAgentsLevel call and filled asynchronously;
     * onClick reads its size to choose the agent screen.
     */
    private List<IAmAgent> mAgentDatas;
    private String teach_two_strokes;
    private String follow;
    /**
     * Set only when the shop request answers with code 200; while empty, the distribution tile
     * does nothing for a user who already has a shop.
     */
    private String version;
    /**
     * Days-or-count value read with Integer.parseInt in onClick, so it must be an integer string;
     * a value of 0 or below counts as expired.
     */
    private String expire_time;

    /**
     * Left empty, so no state is written into outState by this fragment.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Order matters here: views must exist before initConfigure attaches the header, and before
     * initRefreshData writes text into them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fresco is initialised on every view creation, using the application instance.
        Fresco.initialize(MivaTiaApplication.getInstance());
        // Application context is used for SharedPreferences and Glide so those calls do not depend
        // on the hosting activity.
        mContext = MivaTiaApplication.getInstance().getApplicationContext();
        // Inflated with a null parent, so the layout's root layout parameters are not applied from
        // a container.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_person_info, null);
        initView();
        initConfigure();
        //查看是否已经登录，登录了刷新
        initRefreshData();
        //创建成功以后，要更新是否显示标记换绑定账号
        initShowAccount();
        // initShowAccount runs after initRefreshData, so its size check on the associates list
        // decides the switch-account visibility even when initRefreshData has just hidden it for a
        // logged-out user.
        return view;
    }

    /**
     * Binds the header widgets, keeping only those the refresh code updates as fields, and routes
     * every clickable widget to this fragment's onClick.
     */
    private void initView() {
        personInfoView = LayoutInflater.from(getActivity()).inflate(R.layout.item_person_info, null);
        // The recycler view is the one widget taken from the fragment's own layout rather than
        // from the header.
        id_rrv_person_info =  view.findViewById(R.id.id_rrv_person_info);
        fl_shop_agency = personInfoView.findViewById(R.id.fl_shop_agency);
        FrameLayout fl_set_up = personInfoView.findViewById(R.id.fl_set_up);
        FrameLayout rl_invitation = personInfoView.findViewById(R.id.rl_invitation);
        ImageButton ib_system_message = personInfoView.findViewById(R.id.ib_system_message);
        LinearLayout ll_gold_coin = personInfoView.findViewById(R.id.ll_gold_coin);
        LinearLayout ll_wallet_person = personInfoView.findViewById(R.id.ll_wallet_person);
        id_riv_avatar_pi = personInfoView.findViewById(R.id.id_riv_avatar_pi);
        tv_nickname = personInfoView.findViewById(R.id.tv_nickname);
        tv_wallet_person = personInfoView.findViewById(R.id.tv_wallet_person);
        tv_gold_coin = personInfoView.findViewById(R.id.tv_gold_coin);
        tv_coupon = personInfoView.findViewById(R.id.tv_coupon);
        tv_Pay_attention_to = personInfoView.findViewById(R.id.tv_Pay_attention_to);
        FrameLayout rl_teacher = personInfoView.findViewById(R.id.rl_teacher);
        FrameLayout rl_student = personInfoView.findViewById(R.id.rl_student);
        fl_mechanisms = personInfoView.findViewById(R.id.fl_mechanisms);
        LinearLayout ll_coupon = personInfoView.findViewById(R.id.ll_coupon);
        FrameLayout id_fl_distribution = personInfoView.findViewById(R.id.id_fl_distribution);
        id_tv_switch_account = personInfoView.findViewById(R.id.id_tv_switch_account);

        // All fourteen listeners point to this fragment, so onClick tells them apart by view id.
        fl_mechanisms.setOnClickListener(this);
        id_tv_switch_account.setOnClickListener(this);
        id_fl_distribution.setOnClickListener(this);
        rl_teacher.setOnClickListener(this);
        rl_student.setOnClickListener(this);
        fl_shop_agency.setOnClickListener(this);
        fl_set_up.setOnClickListener(this);
        ll_coupon.setOnClickListener(this);
        tv_Pay_attention_to.setOnClickListener(this);
        ll_wallet_person.setOnClickListener(this);
        ll_gold_coin.setOnClickListener(this);
        rl_invitation.setOnClickListener(this);
        ib_system_message.setOnClickListener(this);
        id_riv_avatar_pi.setOnClickListener(this);

    }

    /**
     * Configures the list to show the header with no further pages and wires pull-to-refresh to
     * initHttpData.
     */
    private void initConfigure() {

        FindHomeAdapter adapter = new FindHomeAdapter(getActivity());
        // The header is the only content shown; nothing else is added to this adapter here.
        adapter.setHeader(personInfoView);
        id_rrv_person_info.setSwipeRefreshColors(-34258, -34258, -34258);
        id_rrv_person_info.setLayoutManager(new LinearLayoutManager(getActivity()));
        id_rrv_person_info.setAdapter(adapter);
        id_rrv_person_info.noMore();
        // Each pull runs the network refresh and schedules a hide of the spinner after 10000 ms,
        // so it stops even if no callback ever arrives.
        id_rrv_person_info.setRefreshAction(() -> {
            LogUtils.e("PersonInfo", "setRefreshAction");
            //联网获取数据
            initHttpData();
            id_rrv_person_info.postDelayed(() -> id_rrv_person_info.dismissSwipeRefresh(), 10000);
        });
    }

    /**
     * With no network it hides the spinner, shows a toast and returns without any request;
     * otherwise it runs the counters request, the agent request, the local refresh and the account
     * check, and schedules a further 10000 ms spinner hide.
     */
    private void initHttpData() {
        // NetStatusUtil decides connectivity from the activity; a false result ends the refresh
        // here.
        if (!NetStatusUtil.getStatus(getActivity())) {
            if (id_rrv_person_info != null) {
                id_rrv_person_info.dismissSwipeRefresh();
            }
            ToastUtil.showCustomToast(getActivity(), "暂无网络", getResources().getColor(R.color.toast_color_error));
            return;
        }
        //个人中心数据接口
        initUcentorBanks();
        //获取代理信息
        initAgentsLevel();
        //刷新数据
        initRefreshData();
        //更新是否显示切换账号
        initShowAccount();
        //显示loading停在10秒
        id_rrv_person_info.postDelayed(() -> id_rrv_person_info.dismissSwipeRefresh(), 10000);
    }

    /**
     * 创建成功以后，要更新是否显示标记换绑定账号
     */
    private void initShowAccount() {
        // Visibility depends only on whether AppUtils.mAssociatesList has entries: size 0 hides
        // the switch-account label, any other size shows it.
        LogUtils.e("PersonInfo", "initShowAccount---" + AppUtils.mAssociatesList.size());
        if (AppUtils.mAssociatesList.size() == 0) {
            id_tv_switch_account.setVisibility(View.GONE);
        } else {
            id_tv_switch_account.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 个人中心显示的数据接口
     */
    public void initUcentorBanks() {
        // Stores the token in the field so initAgentsLevel can check it; with an empty token no
        // request is sent and the screen keeps what initRefreshData wrote.
        token = SharedPreferencesUtil.getToken(getActivity(), true);
        // The header map is shared between calls, so this put replaces the previous Authorization
        // value instead of adding a second one.
        headers.put("Authorization", SharedPreferencesUtil.getToken(getActivity(), true));
        // All four requests below share one Novate instance built with the same base address,
        // headers and parameters, with caching off and logging on.
        if (!TextUtils.isEmpty(token)) {
            Novate novate = new Novate.Builder(getActivity())
                    .addParameters(parameters)
                    .baseUrl("https://api.edu-app.example")
                    .addHeader(headers)
                    .addLog(true)
                    .addCache(false)
                    .build();
            //个人课件、钱包、关注
            novate.get("/v1/ucentor/users/count", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
                // Failure of the counters request still hides the spinner so the pull-to-refresh
                // does not stay stuck.
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    id_rrv_person_info.dismissSwipeRefresh();
                    LogUtils.e("--  我的 个人数据---onError" + e);
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        // Hides the spinner before parsing, so even a malformed body ends the
                        // refresh animation.
                        id_rrv_person_info.dismissSwipeRefresh();
                        String json = new String(responseBody.bytes());
                        LogUtils.e("--  我的 个人数据---onNext" + json);
                        JSONObject jsonObject = new JSONObject(json);
                        // getJSONObject throws when data is missing, which skips every update
                        // below and only prints the stack trace.
                        JSONObject data = jsonObject.getJSONObject("data");
                        // optString returns an empty string for a missing key, so absent counters
                        // show as blank rather than failing.
                        teach_two_strokes = data.optString("video");
                        wallet = data.optString("amount");
                        follow = data.optString("follow");
                        gold = data.optString("gold");
                        coupon_num = data.optString("coupon_num");
                        // Teach count, wallet and follow are cached in preferences for other
                        // screens; gold and coupon_num are only shown.
                        SharedPreferencesUtil.setTeach_two_strokes(mContext, teach_two_strokes);
                        SharedPreferencesUtil.setWallet(mContext, wallet);
                        SharedPreferencesUtil.setMyWalletBalance(mContext, wallet);
                        SharedPreferencesUtil.setFollow(mContext, follow);
                        // Example: a body whose data has amount 12.50 and follow 3 shows 12.50 in
                        // the wallet field and 关注：3 in the follow label.
                        tv_wallet_person.setText(wallet);
                        tv_Pay_attention_to.setText("关注：" + follow);
                        tv_gold_coin.setText(gold);
                        tv_coupon.setText(coupon_num);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            //获取是否购买
            novate.get("/v1/ucentor/users", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
                // Only the first two requests hide the spinner on error; the two shop requests
                // leave it to the delayed hide.
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    id_rrv_person_info.dismissSwipeRefresh();
                    LogUtils.e("--  获取 is_buy ---onError" + e);
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String json = new String(responseBody.bytes());
                        LogUtils.e("--  获取 is_buy ---onNext" + json);
                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject data = jsonObject.getJSONObject("data");
                        // getString throws if is_buy is missing, in which case the stored purchase
                        // flag is left as it was.
                        String is_buy = data.getString("is_buy");
                        SharedPreferencesUtil.setIsBuy(getActivity(), is_buy);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            //获取小店的信息
            novate.get("/v3/ucentor/shops", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  获取小店信息 ---onError" + e);
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String json = new String(responseBody.bytes());
                        LogUtils.e("--  获取小店信息 ---onNext" + json);
                        JSONObject jsonObject = new JSONObject(json);
                        // The code field is read before data, so a body without data fails here
                        // even for a code this switch ignores.
                        int code = jsonObject.getInt("code");
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Only 200 and 403 are handled; any other code leaves version, expire_time
                        // and the stored shop ability unchanged.
                        switch (code) {
                            case 200:
                                version = data.getString("version");
                                expire_time = data.getString("expire_time");
                                break;
                            // A 403 response carries shop_ability instead of shop details; it is
                            // stored as the shop-pay flag that onClick compares with 0.
                            case 403:
                                //初次进来没有店铺的时候，返回的支付信息查看当前用户的支付能力
                                String shop_ability = data.getString("shop_ability");
                                SharedPreferencesUtil.setShopPay(getActivity(), shop_ability);
                                break;
                        }

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            //判断用户是否开过小店，返回数据code为200
            novate.get("/v3/ucentor/shops", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  判断用户是否开过小店 ---onError" + e);
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String json = new String(responseBody.bytes());
                        LogUtils.e("--  判断用户是否开过小店 ---onNext" + json);
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.getInt("code");
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The same endpoint is requested again; this handler stores the shop id,
                        // whose presence onClick uses to tell an existing shop from none.
                        switch (code) {
                            case 200:
                                // A non-empty stored shop id sends the distribution tile into the
                                // version and expiry checks instead of the create-shop path.
                                String shopId = data.getString("id");
                                SharedPreferencesUtil.setShopId(MivaTiaApplication.getInstance(), shopId);
                                break;
                            case 403:
                                //初次进来没有店铺的时候，返回的支付信息查看当前用户的支付能力
                                String shop_ability = data.getString("shop_ability");
                                SharedPreferencesUtil.setShopPay(MivaTiaApplication.getInstance(), shop_ability);
                                break;
                        }

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * 代理列表
     */
    public void initAgentsLevel() {
        // A fresh list is assigned before the request so onClick never sees entries from an
        // earlier refresh mixed with new ones.
        mAgentDatas = new ArrayList<>();
        // The callback fills this captured list; if another call has since replaced mAgentDatas,
        // those results go to a list onClick no longer reads.
        final List<IAmAgent> agents = mAgentDatas;
        // Depends on the token field set by initUcentorBanks, so callers must run that method
        // first.
        if (!TextUtils.isEmpty(token)) {
            HashMap<String, Object> params = new HashMap<>();
            // A local header map, separate from the field, built with the token read from the
            // application context.
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", SharedPreferencesUtil.getToken(MivaTiaApplication.getInstance(), true));
            Novate novate = new Novate.Builder(getActivity())
                    .addParameters(params)
                    .baseUrl("https://api.edu-app.example")
                    .addHeader(headers)
                    .addLog(true)
                    .addCache(false)
                    .build();
            novate.get("/v2/ucentor/agents/level", params, new BaseSubscriber<ResponseBody>(getActivity()) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  代理列表 ---onError" + e);
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String json = new String(responseBody.bytes());
                        LogUtils.e("代理列表---" + json);
                        JSONObject jsonObject = new JSONObject(json);
                        // data must be an array here; an object or missing value raises
                        // JSONException and leaves the list empty.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // Entries are added in response order, so index 0 is the one the
                        // single-agent path opens.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject agentJson = jsonArray.getJSONObject(i);
                                IAmAgent agent = new IAmAgent();
                                agent.setShop_id(agentJson.getString("shop_id"));
                                agent.setType(agentJson.getString("type"));
                                agent.setAgent_name(agentJson.getString("agent_name"));
                                // Both type and agent_type are taken from the same type key; logo,
                                // agent_config_id and agent_id use optString and become empty when
                                // absent.
                                agent.setAgent_type(agentJson.getString("type"));
                                agent.setShop_name(agentJson.getString("shop_name"));
                                agent.setMechanism_logo(agentJson.optString("logo"));
                                agent.setAgent_config_id(agentJson.optString("agent_config_id"));
                                agent.setAgent_id(agentJson.optString("agent_id"));
                                agents.add(agent);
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
     * Fills the header from cached preferences, then starts the network requests, so the screen
     * shows stored values at once and updates when responses arrive.
     */
    public void initRefreshData() {
        String avatar = SharedPreferencesUtil.getAvatar(mContext);
        String nickname = SharedPreferencesUtil.getNickname(mContext);
        // A local token that shadows the field, read with false as the second argument, unlike the
        // true used in initUcentorBanks.
        String token = SharedPreferencesUtil.getToken(MivaTiaApplication.getInstance().getApplicationContext(), false);
        // With no token every counter is reset to 0, the nickname shows 未登录 and the default avatar
        // is set.
        if (TextUtil.isEmpty(token)) {
            tv_nickname.setText("未登录");
            tv_wallet_person.setText("0");
            tv_Pay_attention_to.setText("关注：0");
            tv_gold_coin.setText("0");
            tv_coupon.setText("0");
            //如果没有登录，不显示账号切换
            id_tv_switch_account.setVisibility(View.GONE);
            // Resets the avatar so a previously loaded picture does not remain after logout.
            id_riv_avatar_pi.setImageResource(R.drawable.default_head_picture);
        } else {
            tv_nickname.setText(nickname);
            // With an empty avatar URL the current image is kept; otherwise Glide loads it at 100
            // by 100 pixels without disk caching, so a changed avatar is fetched again.
            if (!TextUtils.isEmpty(avatar)) {
                Glide.with(mContext).
                        load(avatar).
                        diskCacheStrategy(DiskCacheStrategy.NONE)//.RESOURCE是缓存改image，.SOURCE缓存原始的图像
                        .override(100, 100)
                        .into(id_riv_avatar_pi);
            }
        }
        //个人课件、钱包、关注
        initUcentorBanks();
        //请求代理的等级
        initAgentsLevel();
    }

    /**
     * Most cases first call VerificationUtils.isLogin and open QuickLoginActivity when it returns
     * true; only fl_mechanisms skips this check.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // When isLogin returns false, the avatar opens the profile-editing screen.
            case R.id.id_riv_avatar_pi:
                //判断是否是登录状态，需要进入的页面可以在判断方法
                if (VerificationUtils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), QuickLoginActivity.class));
                } else {
                    //修改资料
                    startActivity(new Intent(getActivity(), ModifyingDataActivity.class));
                }
                break;
            // When isLogin returns false, a SwitchAccountDialog is built from
            // AppUtils.mAssociatesList and can be dismissed by back or by touching outside.
            case R.id.id_tv_switch_account:
                //判断是否是登录状态
                if (VerificationUtils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), QuickLoginActivity.class));
                } else {
                    //账号切换dialog
                    new SwitchAccountDialog(getActivity(), AppUtils.mAssociatesList).builder()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .show();
                }
                break;
            // Routing for the shop tile: no stored shop id leads to either the paid-opening web
            // page or shop creation; an existing shop is checked by version and expiry.
            case R.id.id_fl_distribution:
                //判断是否是登录状态
                if (VerificationUtils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), QuickLoginActivity.class));
                } else {
                    //我的店铺(小店)
                    if (TextUtils.isEmpty(SharedPreferencesUtil.getShopId(MivaTiaApplication.getInstance()))) {
                        //没有开小店，我的小店(小店):创建
                        if (SharedPreferencesUtil.getShopPay(MivaTiaApplication.getInstance()).equals("0")) {
                            //没有支付：跳转到支付的界面
                            intent = new Intent(getActivity(), BannerDetailsActvity.class);
                            intent.putExtra("bannerUrl", "https://m.edu-app.example/shop/open-shop");
                            intent.putExtra("type_title", "开通小店");
                            startActivity(intent);
                        } else {
                            //支付了的：跳转到店铺创建的界面
                            intent = new Intent(getActivity(), StoreSettingsActivity.class);
                            intent.putExtra("type", "NoShop");
                            startActivity(intent);
                        }
                    } else {
                        //开过小店的
                        if (TextUtils.isEmpty(version)) {
                            return;
                        }
                        // Example: version 2 with expire_time 0 opens the shop-opening page,
                        // version 2 with expire_time 30 opens MyDistributionActivity, and version
                        // 1 opens MyDistributionActivity without any expiry check.
                        if (version.equals("2")) {
                            if (TextUtils.isEmpty(expire_time)) {
                                return;
                            }
                            // If expire_time is not an integer string, parseInt throws here and
                            // the click handler aborts.
                            if (Integer.parseInt(expire_time) <= 0) {
                                //支付了 version = 2 已到期
                                intent = new Intent(getActivity(), BannerDetailsActvity.class);
                                intent.putExtra("bannerUrl", "https://m.edu-app.example/shop/open-shop");
                                intent.putExtra("type_title", "开通小店");
                                startActivity(intent);
                            } else {
                                //支付了 version ! 2 || version = 2未到期
                                startActivity(new Intent(getActivity(), MyDistributionActivity.class));
                            }
                        } else {
                            //支付了 version ! 2 || version = 2未到期
                            startActivity(new Intent(getActivity(), MyDistributionActivity.class));
                        }
                    }
                }
                break;
            // Opens the organisation screen directly, without the login check used by the other
            // tiles.
            case R.id.fl_mechanisms:
                //我是机构
                startActivity(new Intent(getActivity(), IAmAMechanismActivity.class));
                break;
            case R.id.ll_gold_coin:
                //判断是否是登录状态，需要进入的页面可以在判断方法
                if (VerificationUtils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), QuickLoginActivity.class));
                } else {
                    //跳转到金币页面
                    startActivity(new Intent(getActivity(), MyGoldCoinActivity.class));
                }
                break;
            case R.id.ll_wallet_person:
                //判断是否是登录状态，需要进入的页面可以在判断方法
                if (VerificationUtils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), QuickLoginActivity.class));
                } else {
                    //跳转到钱包页面
                    startActivity(new Intent(getActivity(), WallatEdition2Actvity.class));
                }
                break;
            case R.id.ll_coupon:
                //判断是否是登录状态，需要进入的页面可以在判断方法
                if (VerificationUtils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), QuickLoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), OwnCouponActivity.class);
                    startActivity(intent);
                }
                break;
            // Agent tile: zero agents does nothing, one agent opens IAmAgentActivity with that
            // agent, and two or more open AllAgentActivity with the whole list.
            case R.id.fl_shop_agency:
                //判断是否是登录状态
                if (VerificationUtils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), QuickLoginActivity.class));
                } else {
                    //我的所有代理：数据在initAgentsLevel中获取
                    if (mAgentDatas.size() > 0) {
                        // The list comes from the latest initAgentsLevel call; a tap before its
                        // response arrives finds it empty and does nothing.
                        if (mAgentDatas.size() == 1) {
                            //只有一条代理：跳转到该代理
                            intent = new Intent(getActivity(), IAmAgentActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("IAmAgent", mAgentDatas.get(0));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            //有大于1条代理：跳转到我的所有代理
                            intent = new Intent(getActivity(), AllAgentActivity.class);
                            Bundle bundle = new Bundle();
                            // mAgentDatas is always an ArrayList, which implements Serializable,
                            // so the cast holds for the bundle.
                            bundle.putSerializable("AgentList", (Serializable) mAgentDatas);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.fl_set_up:
                //判断是否是登录状态，需要进入的页面可以在判断方法
                if (VerificationUtils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), QuickLoginActivity.class));
                } else {
                    //设置
                    intent = new Intent(getActivity(), SettingActivity.class);
                    intent.putExtra("loginType", "");
                    startActivity(intent);
                }
                break;
            case R.id.tv_Pay_attention_to:
                //判断是否是登录状态，需要进入的页面可以在判断方法
                if (VerificationUtils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), QuickLoginActivity.class));
                } else {
                    //我的关注
                    intent = new Intent(getActivity(), MyStudyPowderActivity.class);
                    intent.putExtra("title", "我的关注");
                    intent.putExtra("type", "pay_attention_to");
                    startActivity(intent);
                }
                break;
            // A stored teacher flag equal to 1 opens the teacher screen; any other value opens the
            // recruitment page.
            case R.id.rl_teacher:
                //判断是否是登录状态，需要进入的页面可以在判断方法
                if (VerificationUtils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), QuickLoginActivity.class));
                } else {
                    //跳转到招聘老师
                    if (SharedPreferencesUtil.getISTeacher(MivaTiaApplication.getInstance()).equals("1")) {
                        //判断是否已经认证老师
                        intent = new Intent(getActivity(), IAmATeacherActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(getActivity(), TeacherRecruitActivity.class);
                        intent.putExtra("recruit_url", "https://m.edu-app.example/recruit");
                        startActivity(intent);
                    }
                }
                break;
            case R.id.rl_student:
                //判断是否是登录状态，需要进入的页面可以在判断方法
                if (VerificationUtils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), QuickLoginActivity.class));
                } else {
                    //跳转到我是学员
                    startActivity(new Intent(getActivity(), IAmAStudentActivity.class));
                }
                break;
            case R.id.rl_invitation:
                //判断是否是登录状态，需要进入的页面可以在判断方法
                if (VerificationUtils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), QuickLoginActivity.class));
                } else {
                    //跳转到邀请页面
                    startActivity(new Intent(getActivity(), InvitationActivity.class));
                }
                break;
            case R.id.ib_system_message:
                //判断是否是登录状态，需要进入的页面可以在判断方法
                if (VerificationUtils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), QuickLoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), SystemMessageActivity.class);
                    intent.putExtra("notice_type", "");
                    startActivity(intent);
                }
                break;

        }
    }

    //监听绑定微信的状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initWeChatEmpowerState(PersonInfoEvent personInfoEvent) {
        // Delivered on the main thread, so the refresh may update views directly; it repeats the
        // local refresh, the network requests and the switch-account visibility check.
        LogUtils.e("PersonInfo", personInfoEvent.getMessage());
        //刷新数据
        initRefreshData();
        //更新是否显示切换账号
        initShowAccount();
    }

    /**
     * The isRegistered guard stops a second registration when onStart runs again after the
     * fragment was stopped.
     */
    @Override
    public void onStart() {
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registration lasts until onDestroy, so events also arrive while the fragment is
            // stopped but not destroyed.
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    /**
     * Unregistering here ends the subscription that onStart began.
     */
    @Override
    public void onDestroy() {
        //注销EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


}
