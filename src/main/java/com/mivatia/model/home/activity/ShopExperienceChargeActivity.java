/*
 * Runs the screen that invites users to an experience shop. At creation it loads sixteen remote
 * images into a fixed column of views and builds a share object from the invite URL passed in by
 * the caller. It also starts a background request whose response fills the version and expiry
 * fields that the progress-statement link later forwards. The invite button opens a bottom sheet
 * with link, poster and article options. The link option reuses the share object built at startup.
 * UMShareAPI is fed activity results while the screen lives and is released when it is destroyed.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.model.login.ShopInviteDialog;
import com.mivatia.model.personinfo.activity.ShopInvitePosterActivity;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请体验店页面
 */
public class ShopExperienceChargeActivity extends BaseActivity implements View.OnClickListener{

    private ImageView id_ib_back_sec;
    private TextView id_tv_get_invite_code_sec;//获取邀请码
    private TextView id_tv_progress_statement_sec;//邀请进度说明
    //图片
    private ImageView id_charge_bg_sc1,id_charge_bg_sc2,id_charge_bg_sc3,id_charge_bg_sc4,
            id_charge_bg_sc5,id_charge_bg_sc6,id_charge_bg_sc7,id_charge_bg_sc8,
            id_charge_bg_sc9,id_charge_bg_sc10,id_charge_bg_sc11,id_charge_bg_sc12,
            id_charge_bg_sc13,id_charge_bg_sc14,id_charge_bg_sc15,id_charge_bg_sc16;

    private Button id_btn_inviting_experience_shop;//立即邀请体验店
    /**
     * Kept only so initIntent can read the launching extras.
     */
    private Intent intent;
    /**
     * Taken from the "inviting_experience_url" extra and read by the share object, the link share
     * text and the poster screen. If the caller omits the extra it stays null, and string
     * concatenation then appends the literal text "null".
     */
    private String shareUrl;
    /**
     * Both stay null until the expiry response's onNext assigns them. A click on the progress
     * statement forwards whatever they hold at that moment.
     */
    private String version,expire_time;
    /**
     * Built once in setShareContent and reused unchanged for every link share during this screen's
     * life.
     */
    private UMWeb web;//分享用的对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_experience_charge);
        // Must run first, because initGlideImage loads into the ImageViews found here and would
        // otherwise hand Glide null targets.
        initView();
        // Builds the share payload before any click can reach shareOrdinary.
        initIntent();
        initGlideImage();
        // Asynchronous: onCreate returns before the expiry data arrives, so the fields it fills
        // may still be null when the user first taps.
        initExperienceExpiry();
    }

    /**
     * 获取分享需要的链接
     */
    private void initIntent() {
        intent =getIntent();
        shareUrl = intent.getStringExtra("inviting_experience_url");
        // Runs right after shareUrl is read, because UMWeb captures the URL value at construction
        // time.
        setShareContent();
    }
    /**
     * Binds views and makes this activity the click listener for back, invite and progress
     * statement. The "get invite code" text is only underlined here and gets no listener.
     */
    public void initView() {
        id_ib_back_sec = (ImageView) findViewById(R.id.id_ib_back_sec);
        id_tv_get_invite_code_sec = (TextView) findViewById(R.id.id_tv_get_invite_code_sec);
        //16张图片
        id_charge_bg_sc1 = (ImageView) findViewById(R.id.id_charge_bg_sec1);
        id_charge_bg_sc2 = (ImageView) findViewById(R.id.id_charge_bg_sec2);
        id_charge_bg_sc3 = (ImageView) findViewById(R.id.id_charge_bg_sec3);
        id_charge_bg_sc4 = (ImageView) findViewById(R.id.id_charge_bg_sec4);
        id_charge_bg_sc5 = (ImageView) findViewById(R.id.id_charge_bg_sec5);
        id_charge_bg_sc6 = (ImageView) findViewById(R.id.id_charge_bg_sec6);
        id_charge_bg_sc7 = (ImageView) findViewById(R.id.id_charge_bg_sec7);
        id_charge_bg_sc8 = (ImageView) findViewById(R.id.id_charge_bg_sec8);
        id_charge_bg_sc9 = (ImageView) findViewById(R.id.id_charge_bg_sec9);
        id_charge_bg_sc10 = (ImageView) findViewById(R.id.id_charge_bg_sec10);
        id_charge_bg_sc11 = (ImageView) findViewById(R.id.id_charge_bg_sec11);
        id_charge_bg_sc12 = (ImageView) findViewById(R.id.id_charge_bg_sec12);
        id_charge_bg_sc13 = (ImageView) findViewById(R.id.id_charge_bg_sec13);
        id_charge_bg_sc14 = (ImageView) findViewById(R.id.id_charge_bg_sec14);
        id_charge_bg_sc15 = (ImageView) findViewById(R.id.id_charge_bg_sec15);
        id_charge_bg_sc16 = (ImageView) findViewById(R.id.id_charge_bg_sec16);

        id_btn_inviting_experience_shop = (Button) findViewById(R.id.id_btn_inviting_experience_shop);

        id_tv_progress_statement_sec = (TextView) findViewById(R.id.id_tv_progress_statement_sec);//邀请进度说明

        //给“获取邀请码”一个下划线
        id_tv_get_invite_code_sec.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //添加监听
        id_ib_back_sec.setOnClickListener(this);//返回
        id_btn_inviting_experience_shop.setOnClickListener(this);//立即邀请体验店
        id_tv_progress_statement_sec.setOnClickListener(this);//邀请进度说明
    }

    //加载页面图片
    private void initGlideImage() {
        //依次加载每一张图片
        Glide.with(this)
                .load("https://image.appshop.example/tiyanban_01.jpg")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(id_charge_bg_sc1);

        // Every load is independent and asynchronous, and image n always goes to view n.
        // DiskCacheStrategy.NONE keeps results off disk, so each new visit downloads the images
        // again unless Glide's memory cache still holds them.
        Glide.with(this)
                .load("https://image.appshop.example/tiyanban_02.jpg")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(id_charge_bg_sc2);

        Glide.with(this)
                .load("https://image.appshop.example/tiyanban_03.jpg")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(id_charge_bg_sc3);

        Glide.with(this)
                .load("https://image.appshop.example/tiyanban_04.jpg")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(id_charge_bg_sc4);

        Glide.with(this)
                .load("https://image.appshop.example/tiyanban_05.jpg")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(id_charge_bg_sc5);

        Glide.with(this)
                .load("https://image.appshop.example/tiyanban_06.jpg")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(id_charge_bg_sc6);
        Glide.with(this)
                .load("https://image.appshop.example/tiyanban_07.jpg")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(id_charge_bg_sc7);
        Glide.with(this)
                .load("https://image.appshop.example/tiyanban_08.jpg")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(id_charge_bg_sc8);

        Glide.with(this)
                .load("https://image.appshop.example/tiyanban_09.jpg")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(id_charge_bg_sc9);

        Glide.with(this)
                .load("https://image.appshop.example/tiyanban_10.jpg")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(id_charge_bg_sc10);
        Glide.with(this)
                .load("https://image.appshop.example/tiyanban_11.jpg")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(id_charge_bg_sc11);
        Glide.with(this)
                .load("https://image.appshop.example/tiyanban_12.jpg")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(id_charge_bg_sc12);
        Glide.with(this)
                .load("https://image.appshop.example/tiyanban_13.jpg")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(id_charge_bg_sc13);
        Glide.with(this)
                .load("https://image.appshop.example/tiyanban_14.jpg")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(id_charge_bg_sc14);
        Glide.with(this)
                .load("https://image.appshop.example/tiyanban_15.jpg")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(id_charge_bg_sc15);
        Glide.with(this)
                .load("https://image.appshop.example/tiyanban_16.jpg")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(id_charge_bg_sc16);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids not listed fall through and do nothing.
        switch (view.getId()){
            case R.id.id_ib_back_sec://返回
                onBackPressed();
                break;
            // The sheet can be dismissed with back or by touching outside. All three items use the
            // same colour and text size 18.
            case R.id.id_btn_inviting_experience_shop://立即邀请体验店
                //从底部弹出菜单选项
                new ShopInviteDialog(ShopExperienceChargeActivity.this).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("链接邀请", ShopInviteDialog.SheetItemColor.Black1,
                                18, new ShopInviteDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Uses the UMWeb prepared in onCreate, so a change to
                                        // shareUrl after startup would not reach the shared card.
                                        shareOrdinary();
                                    }
                                }).addSheetItem("海报邀请", ShopInviteDialog.SheetItemColor.Black1,
                                18, new ShopInviteDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent =new Intent(ShopExperienceChargeActivity.this, ShopInvitePosterActivity.class);
                                        // The poster screen receives the experience-shop type
                                        // marker plus the same invite URL used for link sharing.
                                        intent.putExtra("type", "experience_shop");//立即邀请体验店的海报类型标记
                                        intent.putExtra("inviting_url", shareUrl);//链接分享
                                        startActivity(intent);
                                    }
                                }).addSheetItem("软文邀请", ShopInviteDialog.SheetItemColor.Black1,
                                18, new ShopInviteDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The article screen receives only the type marker, not
                                        // the invite URL.
                                        Intent intent =new Intent(ShopExperienceChargeActivity.this, ShopArticleInvitationActivity.class);
                                        intent.putExtra("type", "experience_shop");//邀请类型标记
                                        startActivity(intent);
                                    }
                                })
                        .show();
                break;
            case R.id.id_tv_progress_statement_sec://邀请进度说明
                Intent intent = new Intent(ShopExperienceChargeActivity.this,
                        ExperienceProgressStatementActivity.class);
                // These extras are null if the expiry request has not answered yet or has failed,
                // and empty strings if the response lacked those keys.
                intent.putExtra("version", version);
                intent.putExtra("expire_time",expire_time);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取小店、体验店到期时间
     */
    private void initExperienceExpiry() {

        // The empty map is passed to both the builder and the get call, so the request carries no
        // query parameters.
        HashMap<String, Object> parameters =new HashMap<>();
        Map<String, String> headers = new HashMap<String, String>();
        // The stored token is sent as the Authorization header. An empty token still sends the
        // header.
        headers.put("Authorization", SharedPreferencesUtil.getToken(this,true));

        Novate novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("https://api.appshop.example")
                .addCache(false)
                .addHeader(headers)
                .addLog(true)
                .build();
        // On error the callback only logs, so version and expire_time stay null.
        novate.get("/v1/ucentor/shops/expiry", parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  小店到期时间和续费价格 ---onError" + e);
            }

            @Override
            public void onNext(ResponseBody response) {
                try {
                    // Reads the whole body once and decodes it with the platform default charset,
                    // which is UTF-8 on Android.
                    String json = new String(response.bytes());
                    LogUtils.e("--  小店到期时间和续费价格 ---onNext"+json);

                    JSONObject object = new JSONObject(json);
                    // A missing "data" object throws JSONException, which is caught below and
                    // leaves the fields unchanged.
                    JSONObject data = object.getJSONObject("data");
                    // optString returns an empty string for a missing key, so version becomes ""
                    // rather than null.
                    version = data.optString("version");
                    String renew_price = data.optString("renew_price");
                    expire_time = data.optString("expire_time");
                    String now_price = data.optString("now_price");

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 链接分享
     */
    private void shareOrdinary() {
        // The invite URL is appended directly after the fixed promotional sentence, with no
        // separator.
        String shareText = "能赚钱的知识小店体验店名额正在抢购中！自买省钱，分享赚钱，让百万名师为你打工。" + shareUrl;
        // Passes this activity as both context and host, a "default" mode string, the prepared
        // UMWeb, the plain text and a thumbnail image address.
        new ShareDialog(ShopExperienceChargeActivity.this,
                ShopExperienceChargeActivity.this, "default",
                web, shareText, "https://image.appshop.example/tiyanzhuanqian.jpeg")
                .builder()
                .show();
    }

    /**
     * 封装分享内容
     */
    private void setShareContent() {
        // Title, remote thumbnail and description are attached to the same web object that
        // shareOrdinary later hands to the dialog.
        web = new UMWeb(shareUrl);//邀请链接
        web.setTitle("自买省钱，分享赚钱，让百万名师为你打工。");//分享标题
        web.setThumb(new UMImage(this,  "https://image.appshop.example/tiyanzhuanqian.jpeg"));
        web.setDescription("能赚钱的知识小店体验店名额正在抢购中！");
    }

    /**
     * 回调分享
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs the result of the external share screen to deliver its callbacks.
        UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees UMShareAPI's hold on this activity once the screen is torn down.
        UMShareAPI.get(this).release();
    }
}
