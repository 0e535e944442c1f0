/*
 * Hosts the app's main screen: a four-tab bar switches among four fragments that stay alive
 * through hide and show transactions, and the fourth tab needs a stored token or it sends the user
 * to a login screen instead. Creation builds the views, registers with EventBus, clears three
 * stored payment values, requests linked accounts and the channel list, and loads a signed page
 * into a WebView. Replies from ServiceRequest calls come back through onSuccess, keyed by
 * RequestPath.Action. A successful account switch rewrites the stored profile and then chains the
 * push-channel, wallet and linked-account requests. EventBus subscribers drive audio playback with
 * an animated icon, tab selection, re-signing after login, and APK downloads that need storage
 * permission and a signature check.
 */
package com.mivatia.model;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jpush.android.api.JPushInterface;

import com.jpeng.jptabbar.BadgeDismissListener;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.tamic.novate.RxApiManager;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.socialize.UMShareAPI;
import com.mivatia.R;
import com.mivatia.model.classification.subscribefragment.RecommendSubscribesFragment;
import com.mivatia.model.fragment.DynamicFragment;
import com.mivatia.model.fragment.FindFragment;
import com.mivatia.model.fragment.PersonInfoFragment;
import com.mivatia.model.home.base.XLZVideoDetail;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.view.CustomToast;
import com.mivatia.model.view.DownloadingDialog;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.model.view.soundrecording.AudioPlayerUtil;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.ClassificationJsonUtils;
import com.mivatia.utils.DownloadApkEvent;
import com.mivatia.utils.DynamicHomeAudioEvent;
import com.mivatia.utils.ExamplePushUtil;
import com.mivatia.utils.FindCustomizedEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.LoginPersonInfoEvent;
import com.mivatia.utils.MD5;
import com.mivatia.utils.PersonInfoEvent;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.SubscribesManager;
import com.mivatia.utils.VerificationUtils;
import com.mivatia.utils.update.BGADownloadProgressEvent;
import com.mivatia.utils.update.BGAUpgradeUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;
import rx.functions.Action1;

public class MainActivity extends RxAppCompatActivity implements AppRequestInterface, BadgeDismissListener,
        OnTabSelectListener, EasyPermissions.PermissionCallbacks {

    /**
     * Set true in onResume and false in onPause. Being public and static, it can be read without a
     * reference to this activity.
     */
    public static boolean isForeground = false;

    private JPTabBar mMainTabbar;

    /**
     * The fragment on screen now. switchContent compares against it to skip needless transactions
     * and hides it before showing the next one. initContent sets it to findFragment, so it is
     * non-null once onCreate has finished.
     */
    private Fragment mFragment;

    private FindFragment findFragment;
    private RecommendSubscribesFragment recommendSubscribesFragment;
    private DynamicFragment dynamicFragment;
    private PersonInfoFragment personInfoFragment;
    private MessageReceiver mMessageReceiver;
    /**
     * The frame animation on the image view of the most recent audio event. It is stopped on
     * pause, on destroy, and whenever that audio is paused or replaced.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Created lazily by the first DynamicHomeAudioEvent and null until then, which is why every
     * use checks for null first.
     */
    private AudioPlayerUtil player;
    private CustomToast customToast;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always show the toast, because the elapsed time is far above 2000.
     */
    private long mExitTime = 0;
    /**
     * Set by the error callback of getChannelClassInfo so that the next onResume retries the
     * request.
     */
    private boolean mChannelInfoFailed = false;
    /**
     * The last tab from 0 to 2 that was actually shown. It is restored when a press on tab 3 is
     * refused for lack of a token.
     */
    private int mIndex;
    public static MainActivity instance;
    private WebView id_wb_view_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Order matters: initView must run before init, because init reaches initMd5Sign, which
        // uses the WebView and the tab bar assigned in initView. initPush then registers the
        // broadcast receiver that onDestroy unregisters.
        initView();
        init();
        initPush();
    }

    public static void launch(Context context){
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /** 注册推送 */
    private void initPush() {
        String appKey = ExamplePushUtil.getAppKey(getApplicationContext());
        LogUtils.e("DEVLOG", "AppKey: " + (appKey == null ? "AppKey异常" : appKey));
        registerMessageReceiver();  // used for receive msg
    }

    private void init() {
        instance = this;
        EventBus.getDefault().register(this);
        // Each creation of this screen resets these three stored values to empty.
        SharedPreferencesUtil.setMechanismPayId(MainActivity.this, "");
        SharedPreferencesUtil.setCouponId(MainActivity.this, "");
        SharedPreferencesUtil.setCouponPrice(MainActivity.this, "");
        // Returns early when VerificationUtils.isLogin is true. The channel request and the signed
        // page load that follow are independent of it, and initMd5Sign only loads when a token is
        // stored.
        initAssociates();
        getChannelClassInfo();
        initMd5Sign();
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
        JPushInterface.onPause(this);

        if (player != null) {
            player.pause();
        }
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        JPushInterface.onResume(this);
        // The flag is cleared before the request goes out, so a fresh failure sets it again. Each
        // resume therefore makes at most one retry.
        if (mChannelInfoFailed) {
            mChannelInfoFailed = false;
            getChannelClassInfo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {
        customToast = new CustomToast(this);
        mMainTabbar = (JPTabBar) findViewById(R.id.id_main_tabbar);
        id_wb_view_main = (WebView) findViewById(R.id.id_wb_view_main);
        mMainTabbar.setTitles(R.string.home_page,
                R.string.classification,
                R.string.dynamic,
                R.string.my_person_info)
                .setNormalIcons(R.drawable.find_icon,
                        R.drawable.subscription_icon,
                        R.drawable.dynamic_icon,
                        R.drawable.person_icon)
                .setSelectedIcons(R.drawable.find_check_icon,
                        R.drawable.subscription_check_icon,
                        R.drawable.dynamic_check_icon,
                        R.drawable.person_check_icon)
                .generate();
        mMainTabbar.setDismissListener(this);
        mMainTabbar.setTabListener(this);
        initContent();

        // compose(bindToLifecycle()) ties this progress subscription to the activity lifecycle.
        // The dialog is only updated while it is showing and the download has not finished.
        BGAUpgradeUtil.getDownloadProgressEventObservable().compose(bindToLifecycle()).subscribe(new Action1<BGADownloadProgressEvent>() {
            @Override
            public void call(BGADownloadProgressEvent bgaDownloadProgressEvent) {
                if (mDownloadingDialog != null && mDownloadingDialog.isShowing()) {
                    if (bgaDownloadProgressEvent.isNotDownloadFinished()) {
                        mDownloadingDialog.setProgress(bgaDownloadProgressEvent.getProgress(), bgaDownloadProgressEvent.getTotal());
                    }
                }
            }
        });

        WebSettings webSettings = id_wb_view_main.getSettings();
        // These settings apply to the signed page that initMd5Sign loads into this WebView.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);   // 单点登录缓存
    }

    @Override
    public void onDismiss(int index) {

    }

    @Override
    public void onClickMiddle(View view) {

    }

    @Override
    public void onTabSelect(int index) {

        // Tabs 0 and 1 record the index, switch fragments and pause any playing audio. Tab 2
        // switches without touching audio. Tab 3 never updates mIndex, so a refusal can put the
        // bar back. For example, if tab 1 is showing and there is no token, tapping tab 3
        // reselects tab 1 and opens QuickLoginActivity.
        if (index == 0) {
            mIndex = index;
            switchContent(findFragment);
            initStopAudio();
        }

        if (index == 1) {
            mIndex = index;
            switchContent(recommendSubscribesFragment);
            initStopAudio();
        }

        if (index == 2) {
            mIndex = index;
            switchContent(dynamicFragment);
        }

        if (index == 3) {
            initStopAudio();
            if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
                switchContent(personInfoFragment);
                // A successful switch to the personal tab also clears its badge.
                mMainTabbar.hideBadge(3);
            } else {
                mMainTabbar.setSelectTab(mIndex);
                Intent intent = new Intent(MainActivity.this, QuickLoginActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Fragment 懒加载
     */
    public void switchContent(Fragment to) {
        // A fragment is added to the container the first time it is shown and is only shown on
        // later visits, so each keeps its state. commitAllowingStateLoss lets a switch go through
        // even after the activity state has been saved, instead of throwing.
        if (mFragment != to) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(mFragment)
                        .add(R.id.index_frame_layout, to)
                        .commitAllowingStateLoss();
            } else {
                transaction.hide(mFragment).show(to).commitAllowingStateLoss();
            }
            mFragment = to;
        }
    }

    /**
     * 初始化fragment
     */
    private void initContent() {
        // All four fragments are built up front, but only findFragment is added here. The others
        // are added by switchContent the first time their tab is chosen.
        findFragment = new FindFragment();
        dynamicFragment = new DynamicFragment();
        personInfoFragment = new PersonInfoFragment();
        recommendSubscribesFragment = new RecommendSubscribesFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.index_frame_layout, findFragment);
        mFragment = findFragment;
        transaction.commit();
    }

    public void showSubscribes(){
        // Selects the second tab through the tab bar, which goes through the same selection path
        // as a user tap.
        mMainTabbar.setSelectTab(1);
    }

    /**
     * 关联账号数据
     */
    public void initAssociates() {
        // Skipped whenever VerificationUtils.isLogin returns true. Otherwise it sends a GET, and
        // onSuccess turns the reply into AppUtils.mAssociatesList.
        if (VerificationUtils.isLogin(this)) {
            return;
        }
        new ServiceRequest(this,
                RequestPath.Action.GET_UCENTOR_ASSOCIATES,
                "http://api.app.example/v1/ucentor/associates",
                this).sendGet(true,
                false,
                null);
    }

    public void uersWallet() {

        // A POST with no parameters. The wallet branch of onSuccess stores the reply.
        new ServiceRequest(this,
                RequestPath.Action.POST_USERS_WALLET,
                "http://api.app.example/v1/ucentor/users/wallet",
                this).sendPost(true,
                null);
    }

    private void initSetChannel() {
        // The push registration ID can be empty before the push SDK has registered. In that case
        // nothing is sent.
        String channel_id = JPushInterface.getRegistrationID(getApplicationContext());
        if (!TextUtils.isEmpty(channel_id)) {
            LogUtils.e("DEVLOG", "------channel_Id------" + channel_id);
            Map<String, String> params = new HashMap<>();
            params.put("channel_id", channel_id);
            params.put("push_source", "android");
            new ServiceRequest(this,
                    RequestPath.Action.POST_UCENTOR_USERS_SET_CHANNELLD,
                    "http://api.app.example/v1/ucentor/users/set-channel",
                    this).sendPost(true,
                    params);
        }
    }

    private void getChannelClassInfo() {
        HashMap<String, Object> parames = new HashMap<>();
        // This request goes through Novate with an empty parameter map instead of ServiceRequest,
        // so its reply is handled in the subscriber below and never reaches onSuccess.
        Novate novate = new Novate.Builder(this)
                .addParameters(parames)
                .baseUrl("http://api.app.example")
                .addCache(false)
                .addLog(true)
                .build();

        novate.get("/v1/channels", parames, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                mChannelInfoFailed = true;
                LogUtils.e("--  分类JSON---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The whole body is read as a string, and only the string value under "data"
                    // is kept in the static ClassificationJsonUtils.channerJson. Read or parse
                    // failures are only printed and do not set mChannelInfoFailed, so they cause
                    // no retry.
                    String classjson = new String(responseBody.bytes());
                    LogUtils.e("--  分类JSON---onNext" + classjson);
                    ClassificationJsonUtils.channerJson   =new JSONObject(classjson).getString("data");
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initAssociatesChange(String uid) {
        // The progress dialog opened here is closed by initLoginJson when the reply code is "200"
        // or "422".
        ProgressDialog.getInstance().show(this, "登录中");
        Map<String, String> params = new HashMap<>();
        params.put("associate_uid", uid);
        LogUtils.e("DEVLOG", "associate_uid---" + uid);
        new ServiceRequest(this,
                RequestPath.Action.GET_UCENTOR_ASSOCIATES_CHANGE,
                "http://api.app.example/v1/ucentor/associates/change",
                this).sendPost(true,
                params);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String json) {

        LogUtils.e("DEVLOG" + action + "   json：" + json);
        // Branches are chosen by comparing the action with ==, which is enough for enum constants.
        if (RequestPath.Action.GET_UCENTOR_ASSOCIATES == action) {
            LogUtils.e("DEVLOG", "关联账号 ---" + json);
            try {
                JSONObject parentJson = new JSONObject(json);
                JSONArray array = parentJson.getJSONArray("data");
                // The list starts with the current user, built from stored preferences, followed
                // by each entry of "data". For example, two linked accounts give a list of three.
                // An empty array leaves the previous AppUtils.mAssociatesList in place. A missing
                // "data" throws, which the catch below handles.
                if (array != null && array.length() > 0) {
                    List<XLZVideoDetail> beans = new ArrayList<>();
                    XLZVideoDetail myAccount = new XLZVideoDetail();
                    myAccount.setUid(SharedPreferencesUtil.getUserId(MainActivity.this));
                    myAccount.setAvatar(SharedPreferencesUtil.getAvatar(MainActivity.this));
                    myAccount.setNickname(SharedPreferencesUtil.getNickname(MainActivity.this));
                    myAccount.setMobile(SharedPreferencesUtil.getMobile(MainActivity.this));
                    beans.add(myAccount);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        XLZVideoDetail bean = new XLZVideoDetail();
                        bean.setUid(jsonObject.getString("uid"));
                        bean.setAvatar(jsonObject.getString("avatar"));
                        bean.setNickname(jsonObject.getString("nickname"));
                        bean.setMobile(jsonObject.getString("mobile"));
                        beans.add(bean);
                    }
                    AppUtils.mAssociatesList = beans;
                }

                LogUtils.e("DEVLOG", "AppUtils.mAssociatesList----" + AppUtils.mAssociatesList.size());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (RequestPath.Action.GET_UCENTOR_ASSOCIATES_CHANGE == action) {
            LogUtils.e("DEVLOG", "关联账号登录－－－－－" + json);
            initLoginJson(json);
        } else if (RequestPath.Action.POST_USERS_WALLET == action) {

            LogUtils.e("DEVLOG", "我的钱包json = " + json);
            try {

                JSONObject parentJson = new JSONObject(json);
                JSONObject jsonObject = parentJson.getJSONObject("data");
                // All four reads happen before any write, so a missing field throws before
                // anything is stored and the stored wallet stays all-old. Otherwise everything is
                // written. spend_money is written under two different keys.
                String amount = jsonObject.getString("amount");
                String earn_money = jsonObject.getString("earn_money");
                String spend_money = jsonObject.getString("spend_money");
                SharedPreferencesUtil.setWallet(MainActivity.this, spend_money);
                SharedPreferencesUtil.setMyWalletBalance(MainActivity.this, amount);
                SharedPreferencesUtil.setMyWalletIncome(MainActivity.this, earn_money);
                SharedPreferencesUtil.setMyWalletDetailsBut(MainActivity.this, spend_money);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Failures of the ServiceRequest calls made here are ignored. Nothing is reset or retried.
     */
    @Override
    public void onError(RequestPath.Action action, String json) {
    }


    private void initLoginJson(String json) {
        String code;
        String message;
        try {

            JSONObject parentJson = new JSONObject(json);
            code = parentJson.getString("code");
            message = parentJson.getString("message");
            // The status code is compared as a string. Codes other than "200" and "422" fall
            // through with no handling.
            if (code.equals("200")) {
                // The "UserInfo" store is cleared before the new account's profile is written, so
                // fields from the previous account do not linger. For example, shop_id is only
                // written when it is not "0", so without the clear an old shop id would survive a
                // switch to an account without a shop.
                SharedPreferencesUtil.clearSharedPreferencesInfo(MainActivity.this, "UserInfo");
                JSONObject jsonObject = parentJson.getJSONObject("data");
                JSONObject jsonObject_info = jsonObject.getJSONObject("info");
                String token = jsonObject.getString("token");
                String nickname = jsonObject_info.getString("nickname");
                // An empty nickname falls back to the account's mobile number.
                if (TextUtils.isEmpty(nickname)) {

                    nickname = jsonObject_info.getString("mobile");
                }
                ProgressDialog.getInstance().initDismissSuccess("登录成功");
                SharedPreferencesUtil.setToken(MainActivity.this, token);
                SharedPreferencesUtil.setUserId(MainActivity.this, jsonObject_info.getString("uid"));
                SharedPreferencesUtil.setNickname(MainActivity.this, nickname);
                SharedPreferencesUtil.setTrue_name(MainActivity.this, jsonObject_info.getString("true_name"));
                SharedPreferencesUtil.setMobile(MainActivity.this, jsonObject_info.getString("mobile"));
                SharedPreferencesUtil.setAvatar(MainActivity.this, jsonObject_info.getString("avatar"));
                SharedPreferencesUtil.setSex(MainActivity.this, jsonObject_info.getString("sex"));
                SharedPreferencesUtil.setSign(MainActivity.this, jsonObject_info.getString("sign"));
                SharedPreferencesUtil.setHomePage(MainActivity.this, jsonObject_info.getString("home_page"));
                SharedPreferencesUtil.setWeChatId(MainActivity.this, jsonObject_info.getString("weixin_id"));
                SharedPreferencesUtil.setShopPay(MainActivity.this, jsonObject_info.getString("shop_ability"));
                SharedPreferencesUtil.setISTeacher(MainActivity.this, jsonObject_info.getString("is_teacher"));
                SharedPreferencesUtil.setISAgent(MainActivity.this, jsonObject_info.getString("is_agent"));
                SharedPreferencesUtil.setIsBuy(MainActivity.this, jsonObject_info.getString("is_buy"));
                if (!jsonObject_info.getString("shop_id").equals("0")) {
                    SharedPreferencesUtil.setShopId(MainActivity.this, jsonObject_info.getString("shop_id"));
                }
                // 环信用户名
                SharedPreferencesUtil.setEMChatname(this, jsonObject_info.getString("easemob_name"));
                // PersonInfoEvent is also received by this activity in initWeChatEmpowerState.
                // Posting it therefore re-runs initMd5Sign with the new token and user id, as well
                // as refreshing any other subscribers.
                SubscribesManager.getInstance().ReportCallback(0);
                EventBus.getDefault().post(new PersonInfoEvent("我的刷新"));
                // 刷新首页定制
                EventBus.getDefault().post(new FindCustomizedEvent("首页定制刷新"));

                // 设置推送
                initSetChannel();
                //我的钱包
                uersWallet();
                //关联账号数据
                initAssociates();
            } else if (code.equals("422")) {

                // On "422" the server's message is shown as the dialog's error text.
                ProgressDialog.getInstance().dismissError(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {

        // This is a double press to exit. For example, with mExitTime at 0, a press at 10,000 ms
        // shows the toast and stores 10,000. A second press at 11,500 ms is 1,500 ms later, which
        // is within 2,000, so it cancels requests tagged "main" and exits. A second press at
        // 12,500 ms would only show the toast again.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtil.showCustomToast(MainActivity.this, "再按一次退出程序", getResources().getColor(R.color.toast_color_correct));
            mExitTime = System.currentTimeMillis();
        } else {
            RxApiManager.get().cancel("main");
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed to UMShareAPI so the share SDK can finish its flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }



    /**
     * 注册极光消息推送接收
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.mivatia.MESSAGE_RECEIVED_ACTION";
    /**
     * These keys name the intent extras that MessageReceiver reads for broadcasts sent with
     * MESSAGE_RECEIVED_ACTION.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Called from onCreate through initPush and unregistered in onDestroy, so it only receives
     * while the activity exists. The high priority only affects the order in which ordered
     * broadcasts are delivered.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                // The receiver builds a "message : ..." line, adds an "extras : ..." line when
                // extras are not empty, and passes the text to setCostomMsg, which only logs it.
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!ExamplePushUtil.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
                setCostomMsg(showMsg.toString());
            }
        }
    }

    private void setCostomMsg(String msg) {
        LogUtils.e("DEVLOG", "推送  CostomMsg-----" + msg);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy releases what the setup path acquired: the receiver, the share API, the
        // EventBus registration, the toast, the audio player, the animation and the WebView.
        unregisterReceiver(mMessageReceiver);
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
        // A visible custom toast also clears the stored ask id before it is hidden.
        if (customToast.isShowing()) {
            SharedPreferencesUtil.setAskId(this, "");
            customToast.hide();
        }
        if (player != null) {
            player.stop();
        }
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        if (id_wb_view_main != null) {
            // Child views are removed before the WebView is destroyed.
            id_wb_view_main.removeAllViews();
            id_wb_view_main.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginPersonInfoState(LoginPersonInfoEvent event) {
        // A login-state event always returns the bar to the first tab.
        mMainTabbar.setSelectTab(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicAudioState(DynamicHomeAudioEvent event) {

        LogUtils.e("DEVLOG", "动态播放音频----" + event.getAudio_url());
        // The first event creates the player and starts playback. After that, type 0 acts as a
        // toggle: if audio is playing it pauses, otherwise the player is stopped and playback
        // starts again from the event's URL. Any other type always stops and restarts. For
        // example, three type-0 events in a row start, pause, then start again from the beginning
        // rather than resuming.
        if (player == null) {
            player = new AudioPlayerUtil();
            initAudioStart(event);
        } else {
            if (event.getType() == 0) {
                if (player.isPlaying()) {
                    LogUtils.e("DEVLOG", "isPlaying----0");
                    player.pause();
                    if(animationDrawable != null){
                        animationDrawable.stop();
                    }
                } else {
                    LogUtils.e("DEVLOG", "isPlaying----1");
                    player.stop();
                    if(animationDrawable != null){
                        animationDrawable.stop();
                    }
                    initAudioStart(event);
                }
            } else {
                LogUtils.e("DEVLOG", "getType----1");
                player.stop();
                if(animationDrawable != null){
                    animationDrawable.stop();
                }
                initAudioStart(event);
            }
        }

    }

    private void initAudioStart(DynamicHomeAudioEvent event) {
        // The event's image view gets the animated drawable, and animationDrawable is repointed to
        // it. The completion callback puts back the static icon and stops the animation.
        event.getImageview().setImageResource(R.drawable.speech_button_play_animation);
        animationDrawable = (AnimationDrawable) event.getImageview().getDrawable();
        animationDrawable.start();
        player.start(event.getAudio_url(), mp -> {
            event.getImageview().setImageResource(R.drawable.speech_icon);
            animationDrawable.stop();
        });
    }


    private void initStopAudio() {
        // Only pauses when audio is actually playing. A stopped or absent player is left alone.
        if (player != null && player.isPlaying()) {
            player.pause();
            if(animationDrawable != null){
                animationDrawable.stop();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initDownloadApkEvent(DownloadApkEvent event) {
        // The old APK is deleted before the new one is downloaded. Each step checks permissions on
        // its own and may request them separately.
        deleteApkFile();
        downloadApkFile(event.getUrl(), event.getVersion());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions dispatches the result to onPermissionsGranted or onPermissionsDenied and
        // re-runs the method annotated with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Refusing any requested permission closes this activity.
        finish();
    }

    /**
     * Once permission for request code 2 is granted, EasyPermissions calls this method again, so
     * the old-APK deletion is retried without a new event.
     */
    @AfterPermissionGranted(RC_PERMISSION_DELETE)
    public void deleteApkFile() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            BGAUpgradeUtil.deleteOldApk();
        } else {
            EasyPermissions.requestPermissions(this, "使用 学两招 需要授权读写外部存储权限!", RC_PERMISSION_DELETE, perms);
        }
    }

    /**
     * The two request codes let EasyPermissions tell which annotated method to re-run after a
     * grant.
     */
    private static final int RC_PERMISSION_DOWNLOAD = 1;
    private static final int RC_PERMISSION_DELETE = 2;
    /**
     * downloadApkFile saves its arguments here because the annotated retry method takes no
     * arguments. downloadPendingApkFile reads them once request code 1 is granted.
     */
    private String mPendingApkUrl;
    private String mPendingVersionName;

    @AfterPermissionGranted(RC_PERMISSION_DOWNLOAD)
    private void downloadPendingApkFile() {
        if (mPendingApkUrl != null) {
            downloadApkFile(mPendingApkUrl, mPendingVersionName);
        }
    }

    public void downloadApkFile(final String apkUrl, final String versionName) {
        mPendingApkUrl = apkUrl;
        mPendingVersionName = versionName;
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // If this version is already downloaded, the method returns without showing a dialog
            // or installing.
            if (BGAUpgradeUtil.isApkFileDownloaded(versionName)) {
                return;
            }
            // The dialog opens when the subscription starts and closes on completion or on error.
            // Each file that arrives is installed only when its signature matches.
            BGAUpgradeUtil.downloadApkFile(apkUrl, versionName).subscribe(new Subscriber<File>() {
                @Override
                public void onStart() {
                    showDownloadingDialog();
                }

                @Override
                public void onCompleted() {
                    dismissDownloadingDialog();
                }

                @Override
                public void onError(Throwable e) {
                    dismissDownloadingDialog();
                }

                @Override
                public void onNext(File file) {
                    if (file != null && hasMatchingSignature(file)) {
                        BGAUpgradeUtil.installApk(file);
                    }
                }
            });
        } else {
            EasyPermissions.requestPermissions(this, "使用 学两招 需要授权读写外部存储权限!", RC_PERMISSION_DOWNLOAD, perms);
        }
    }

    /**
     * The downloaded archive must name this same package and carry at least one signature, and its
     * signature set must equal the installed app's. Comparing sets ignores order and duplicates.
     * An unknown installed package returns false.
     */
    private boolean hasMatchingSignature(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private DownloadingDialog mDownloadingDialog;

    /**
     * The dialog is created once and reused for later downloads.
     */
    private void showDownloadingDialog() {
        if (mDownloadingDialog == null) {
            mDownloadingDialog = new DownloadingDialog(MainActivity.this);
        }
        mDownloadingDialog.show();
    }

    private void dismissDownloadingDialog() {
        if (mDownloadingDialog != null) {
            mDownloadingDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initWeChatEmpowerState(PersonInfoEvent event) { // 同步登陆
        LogUtils.e("DEVLOG", "同步登陆----" + event.getMessage());
        initMd5Sign();
    }

    private void initMd5Sign() {
        // Without a stored token no page is built or loaded.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            return;
        }
        Date date = new Date(System.currentTimeMillis());
        String member_id = Base64.encodeToString(SharedPreferencesUtil.getUserId(this).getBytes(), Base64.DEFAULT);
        // The timestamp is in seconds, from AppUtils.getSecondTimestamp.
        String timestamp = AppUtils.getSecondTimestamp(date) + "";
        String return_url = Base64.encodeToString("http://m.app.example/index/homepage".getBytes(), Base64.DEFAULT);
        /**
         * 传递参数
         * group_id=0
         * member_id=xxx //用户ID,base64格式
         * timestamp=xxx //时间戳(秒)
         * sign=xxx  //签名
         * return_url=xxxx  //返回首页,base64格式
         * herf_type=android   //代表从安卓跳转
         */
        Map<String, String> map = new TreeMap<>();
        // The map is a TreeMap, so AppUtils.key_sort receives the keys in alphabetical order:
        // group_id, herf_type, member_id, return_url, timestamp. The sign is the MD5 of the
        // checked, sorted string. The URL below lists the same values in a different order and
        // adds sign at the end.
        map.put("group_id", "0");
        map.put("member_id", member_id);
        map.put("herf_type", "android");
        map.put("timestamp", timestamp);
        map.put("return_url", return_url);
        String key_sort = AppUtils.key_sort(map);
        String sign = MD5.stringToMD5(AppUtils.checkString(key_sort));
        String bannerUrl = "http://m.app.example/index/homepage" + "?" + "group_id" + "=" + 0 + "&" + "member_id" + "=" + member_id + "&" + "return_url" + "=" + return_url + "&" + "herf_type" + "=" + "android" + "&" + "timestamp" + "=" + timestamp + "&" + "sign" + "=" + sign;

        // The client is installed before loading so that navigation stays inside this WebView.
        id_wb_view_main.setWebViewClient(new HelloWebViewClient());
        if (!TextUtils.isEmpty(bannerUrl)) {
            id_wb_view_main.loadUrl(bannerUrl);
        }

        LogUtils.e("DEVLOG_M", "key_sort---"+ AppUtils.checkString(key_sort) );
        LogUtils.e("DEVLOG_M", "bannerUrl---"+bannerUrl);
        LogUtils.e("DEVLOG_M", "sign---"+sign );
    }


    /**
     * shouldOverrideUrlLoading loads every requested URL in the same view and returns true, so
     * links never leave the app. onPageStarted only defers to the default behaviour.
     */
    private static class HelloWebViewClient extends WebViewClient {
        @Override

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;

        }
        @Override

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }
}
