/*
 * Shows the logged-in user's gold coin balance, lets them turn the coins into cash, and lets them
 * share an invite link to open a shop. onCreate binds the views, then loads the balances through a
 * Novate client built with the stored token, then fetches the shop invite code through that same
 * client to build the Umeng share content. Converting coins goes through a confirmation dialog and
 * a POST. On success it posts a GoldCoinEvent, which this activity also receives, so initGolds
 * runs again and the numbers refresh. EventBus registration in initView is paired with
 * unregistration in onDestroy.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.classification.IWantToPunchActivity;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.GoldCoinEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGoldCoinActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back_mgc;
    private TextView id_tv_gold_coin_amount;//我的金币
    private TextView id_tv_exchange_gold_coin;//兑换成人民币 按钮
    private TextView id_tv_earn_gold;  //累计收益


    private TextView id_tv_today_gold;        //今日收益
    private TextView id_tv_exchange_gold;    //兑换成人民币
    private TextView id_tv_exchange_rate;  //兑换比例


    private TextView id_tv_want_to_punch_mgc;       //我要打榜
    private TextView id_tv_to_review_mgc;          //点评老师
    private TextView id_tv_article_share_mgc;      //优质篇目分享
    private TextView id_tv_inviting_friends_mgc;   //邀请分享
    private TextView id_tv_gold_coin_detail;      //金币详情

    /**
     * Empty map shared by every request here, both as builder default parameters and as per-call
     * parameters; nothing in this class adds entries.
     */
    private Map<String, Object> parameters = new HashMap<>();
    /**
     * Holds only the Authorization header. Each call to initGolds or initGoldsExchange overwrites
     * it with the current token.
     */
    private Map<String, String> headers = new HashMap<>();
    /**
     * Created in initGolds and reused by initInviteCode, so the invite request depends on
     * initGolds having run first with a non-empty token.
     */
    private Novate novate;

    /**
     * Raw strings from the golds response; stays null until that response arrives, so an exchange
     * click made before loading does nothing.
     */
    private String amount;
    private String earn_gold;
    private String exchange;
    private String today_gold;
    /**
     * Number of coins per one yuan; it is the divisor for the exchange preview in onClick.
     */
    private String exchange_rate;

    /**
     * Stays null until an invite code is received or the fallback is used; shareOrdinary does
     * nothing while it is empty.
     */
    private String shareUrl;
    private String invite_code;

    /**
     * Built by setShareContent from shareUrl and passed to ShareDialog as the web page to share.
     */
    private UMWeb web;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gold_coin);
        // Order matters: views must exist before the async callbacks write to them, and initGolds
        // must build novate before initInviteCode uses it.
        initView();
        initGolds();
        initInviteCode();
    }

    private void initView() {
        // Registering here lets onGoldCoinEventEvent reload balances whenever a GoldCoinEvent is
        // posted, including the one this activity posts after a successful exchange.
        EventBus.getDefault().register(this);
        ib_back_mgc = (ImageButton) findViewById(R.id.ib_back_mgc);
        id_tv_gold_coin_amount = (TextView) findViewById(R.id.id_tv_gold_coin_amount);
        id_tv_exchange_gold_coin = (TextView) findViewById(R.id.id_tv_exchange_gold_coin);
        id_tv_earn_gold = (TextView) findViewById(R.id.id_tv_earn_gold);
        id_tv_today_gold = (TextView) findViewById(R.id.id_tv_today_gold);
        id_tv_exchange_gold = (TextView) findViewById(R.id.id_tv_exchange_gold);
        id_tv_exchange_rate = (TextView) findViewById(R.id.id_tv_exchange_rate);

        id_tv_want_to_punch_mgc = (TextView) findViewById(R.id.id_tv_want_to_punch_mgc);
        id_tv_to_review_mgc = (TextView) findViewById(R.id.id_tv_to_review_mgc);
        id_tv_article_share_mgc = (TextView) findViewById(R.id.id_tv_article_share_mgc);
        id_tv_inviting_friends_mgc = (TextView) findViewById(R.id.id_tv_inviting_friends_mgc);
        id_tv_gold_coin_detail = (TextView) findViewById(R.id.id_tv_gold_coin_detail);

        id_tv_gold_coin_detail.setOnClickListener(this);
        id_tv_want_to_punch_mgc.setOnClickListener(this);
        id_tv_to_review_mgc.setOnClickListener(this);
        id_tv_article_share_mgc.setOnClickListener(this);
        id_tv_inviting_friends_mgc.setOnClickListener(this);
        id_tv_exchange_gold_coin.setOnClickListener(this);
        ib_back_mgc.setOnClickListener(this);
    }

    /**
     * 获取当前登陆用户的金币数据
     */
    public void initGolds() {
        // The header is set even when the token is empty, but the request is only sent when a
        // token exists; without one the views keep their layout text.
        String token = SharedPreferencesUtil.getToken(this, true);
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        if (!TextUtils.isEmpty(token)) {
            // A new client is built on each call, replacing the previous one, so the latest
            // Authorization header is always used.
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.knowledge-shop.example")
                    .addHeader(headers)
                    .addLog(true)
                    .addCache(false)
                    .build();
            novate.get("/v1/ucentor/golds", parameters, new BaseSubscriber<ResponseBody>(this) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  我的金币---onError" + e);
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    String jsonString;
                    try {
                        jsonString = new String(responseBody.bytes());
                        LogUtils.e("--  我的金币---onNext" + jsonString);

                        JSONObject jsonObject = new JSONObject(jsonString);//总数据对象
                        // getJSONObject throws when "data" is missing; the catch then leaves every
                        // view and field unchanged. optString instead yields an empty string for
                        // any missing key.
                        JSONObject data = jsonObject.getJSONObject("data");

                        amount = data.optString("amount");
                        earn_gold = data.optString("earn_gold");  //累计收益
                        exchange = data.optString("exchange");
                        today_gold = data.optString("today_gold");
                        exchange_rate = data.optString("exchange_rate");

                        id_tv_gold_coin_amount.setText(amount);         //我的金币
                        id_tv_earn_gold.setText(earn_gold);             //累计收益
                        id_tv_today_gold.setText(today_gold);           //今日收益
                        // Prefixes the yuan sign, so an exchange value of 12.5 is shown as ￥12.5.
                        id_tv_exchange_gold.setText("￥" + exchange);    //兑换的人民币
                        id_tv_exchange_rate.setText(exchange_rate + "金币=1元（当前汇率）");    //兑换的比例
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * 初始化----邀请码
     */
    private void initInviteCode() {
        // Without a stored shop id no request is made and the fixed fallback link below is used
        // instead.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getShopId(this))) {
            novate.get("/v3/ucentor/shops", parameters, new BaseSubscriber<ResponseBody>(this) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  小店邀请码---onError" + e);
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    String jsonString;
                    try {
                        jsonString = new String(responseBody.bytes());
                        LogUtils.e("--  小店邀请码---onNext" + jsonString);

                        JSONObject jsonObject = new JSONObject(jsonString);
                        JSONObject data = jsonObject.getJSONObject("data");  //总数据对象
                        String code = jsonObject.getString("code");
                        // Only code "200" sets the invite link; on any other code shareUrl stays
                        // null and the invite button does nothing.
                        if (code.equals("200")) {
                            invite_code = data.getString("invite_code");

                            shareUrl = "http://m.knowledge-shop.example/shop/open-shop?invite=" + invite_code;
                            setShareContent();
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            // Fallback link with a fixed invite parameter, built right away without any network
            // call.
            shareUrl = "http://m.knowledge-shop.example/shop/open-shop?invite=88888888";
            setShareContent();
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_mgc:
                onBackPressed();
                break;
            case R.id.id_tv_want_to_punch_mgc: //我要打榜 跳转到分类打榜页面
                startActivity(new Intent(MyGoldCoinActivity.this, IWantToPunchActivity.class));
                break;
            case R.id.id_tv_to_review_mgc://点评老师
                startActivity(new Intent(this, CommentTeachersActivity.class));
                break;
            case R.id.id_tv_article_share_mgc: //优质篇目分享
                startActivity(new Intent(this, GoodArticleListActivity.class));
                break;
            case R.id.id_tv_inviting_friends_mgc: //邀请分享
                shareOrdinary();
                break;
            case R.id.id_tv_gold_coin_detail: //金币详情
                startActivity(new Intent(this, GoldCoinDetailActivity.class));
                break;
            case R.id.id_tv_exchange_gold_coin: //金币  --》 兑换成人民币
                // An empty amount (balances not loaded yet) makes the click do nothing at all.
                if (!TextUtils.isEmpty(amount)) {
                    if (Double.parseDouble(amount) > 0) {
                        //金币大于0 进行兑换操作
                        double gold = Double.parseDouble(amount) / Double.parseDouble(exchange_rate);
                        initGoldsExchangeDialog("确定将" + amount + "金币\n兑换为" + gold + "元");
                    } else {
                        ToastUtil.showCustomToast(MyGoldCoinActivity.this, "您还没有金币哦～", getResources().getColor(R.color.toast_color_error));
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds a confirmation dialog around the given message. Only the confirm button starts the
     * exchange request.
     */
    private void initGoldsExchangeDialog(String money) {
        Effectstype effectType = Effectstype.Shake;
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
        dialogBuilder.withTitle("金币提示")
                .withTitleColor("#666667")
                .withMessage(money)
                .withMessageColor("#666667")
                .withDialogColor("#FFFFFF")
                .withIcon(getResources().getDrawable(R.drawable.pc_adio_false_icon))
                .isCancelableOnTouchOutside(true)
                .withDuration(700)
                .withEffect(effectType)
                .withButton1Text("取消")
                .withButton2Text("确定")
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogBuilder.isShowing())
                            dialogBuilder.dismiss();
                    }
                })
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogBuilder.isShowing())
                            dialogBuilder.dismiss();
                        // The dialog is dismissed before the request starts, so the progress
                        // dialog shown by initGoldsExchange is not hidden behind it.
                        initGoldsExchange();
                    }
                })
                .isCancelableOnTouchOutside(false)
                .show();
    }


    /**
     * 金币兑换成人民币----兑换
     */
    public void initGoldsExchange() {
        // Same token gate and client rebuild as initGolds; with no token neither the progress
        // dialog nor the request starts.
        String token = SharedPreferencesUtil.getToken(this, true);
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        if (!TextUtils.isEmpty(token)) {
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.knowledge-shop.example")
                    .addHeader(headers)
                    .addLog(true)
                    .addCache(false)
                    .build();
            // The progress dialog is closed with either a success or a failure message, depending
            // on the outcome of the request.
            ProgressDialog.getInstance().show(this, "正在兑换");
            // Posts with the empty shared parameter map, so the server alone decides how many
            // coins are converted.
            novate.post("/v1/ucentor/golds/exchange", parameters, new BaseSubscriber<ResponseBody>(this) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  兑换金币---onError" + e);
                    ProgressDialog.getInstance().dismissError("兑换失败");
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    String jsonString;
                    try {
                        jsonString = new String(responseBody.bytes());
                        LogUtils.e("--  兑换金币---onNext" + jsonString);

                        JSONObject jsonObject = new JSONObject(jsonString);
                        // getString throws if "code" or "message" is absent; the catch then closes
                        // the progress dialog with the failure text.
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        if (code.equals("200")) {
                            // The progress dialog is closed here on success and through
                            // dismissError on every failure path, so it never stays open after a
                            // response.
                            ProgressDialog.getInstance().initDismissSuccess("兑换成功");
                            ToastUtil.showCustomToast(MyGoldCoinActivity.this, message, getResources().getColor(R.color.toast_color_correct));
                            JSONObject data = jsonObject.optJSONObject("data");  //总数据对象
                            // Received by this same activity on the main thread, which re-runs
                            // initGolds to show the new balance.
                            EventBus.getDefault().post(new GoldCoinEvent("兑换"));
                        } else {
                            ProgressDialog.getInstance().dismissError("兑换失败");
                            ToastUtil.showCustomToast(MyGoldCoinActivity.this, message, getResources().getColor(R.color.toast_color_error));
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        ProgressDialog.getInstance().dismissError("兑换失败");
                    }
                }
            });
        }
    }


    private void shareOrdinary() {
        if (!TextUtils.isEmpty(shareUrl)) {
            String shareText = "喊你来开个知识小店！ 先定个小目标，开个知识小店！卖别人的知识，赚自己的钱！" + shareUrl;
            // Shares both the UMWeb from setShareContent and a text message that ends with the
            // link.
            new ShareDialog(this, this, "default", web, shareText, "http://image.knowledge-shop.example/share_logo_icon.png").builder().show();
        }

    }

    private void setShareContent() {
        // Called only after shareUrl has been assigned, so the page wraps the invite link or the
        // fallback link.
        web = new UMWeb(shareUrl);
        web.setTitle("喊你来开个知识小店！"); //标题
        web.setThumb(new UMImage(this, R.drawable.share_logo_icon));  //缩略图
        web.setDescription("先定个小目标，开个知识小店！卖别人的知识，赚自己的钱！");//描述
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result of the share client's screen to the Umeng API so that share callbacks
        // can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldCoinEventEvent(GoldCoinEvent event) {
        LogUtils.e("LIJIE", "刷新金币----" + event.getMessage());
        initGolds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees Umeng share resources and unregisters from EventBus, matching the registration in
        // initView.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
    }
}
