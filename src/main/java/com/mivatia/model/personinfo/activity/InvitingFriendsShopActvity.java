/*
 * Shows the formal shop's invite-reward screen. onCreate binds views, requests invite prices and
 * builds the share card, in that order. The invite link arrives as the "inviting_url" extra and is
 * reused by the link share, the poster screen and the share card. initData fetches price data
 * through Novate, with the stored token as the Authorization header, and writes it into six
 * labels. The invite button opens a three-item sheet for link, poster or article sharing.
 * UMShareAPI receives activity results and is released on destroy.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.activity.ShopArticleInvitationActivity;
import com.mivatia.model.home.activity.ShopSubordinateDistributionActivity;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.model.login.ShopInviteDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 正式小店 - 邀请好友
 */

public class InvitingFriendsShopActvity extends BaseActivity implements View.OnClickListener{

    private ImageButton ib_back_ifs;// 返回键
    private TextView id_tv_inviting_friends_ifs;// 邀请好友按钮
    private TextView id_tv_distribution_price_one_stair;// 分销价格一级
    private TextView id_tv_total_price_stair;// 旗舰版对应价格
    private TextView id_tv_distribution_price_two_stair;// 分销价格二级
    private TextView id_tv_distribution_price_one_second;// 分销价格一级
    private TextView id_tv_total_price_second;//旗舰版对应价格
    private TextView id_tv_distribution_price_two_second;// 分销价格二级
    private TextView id_tv_inviting_result_ifs;// 下级分销点击跳转

    private Intent intent;
    private Novate novate;
    /**
     * Stays empty in this class; the same map is handed to both the client builder and the price
     * request.
     */
    private Map<String, Object> parameters = new HashMap<>();
    /**
     * Filled once in initData with the Authorization token before the builder receives the map.
     */
    private Map<String, String> headers = new HashMap<>();

    /**
     * Invite link from the launching intent; getStringExtra yields null when the extra is absent.
     */
    private String shareUrl;


    /**
     * Order matters: initGetView reads shareUrl, which setShareContent then wraps into the share
     * card. initData may return early without network, but setShareContent still runs because it
     * is a separate call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inviting_friends_shop);
        initGetView();
        initData();
        setShareContent();
    }

    /**
     * Reads the invite link first, then binds the views. This activity handles clicks on the back,
     * invite and subordinate-distribution views, and the last is drawn underlined so it reads as a
     * link.
     */
    private void initGetView() {
        intent = getIntent();
        shareUrl = intent.getStringExtra("inviting_url");// 邀请链接

        ib_back_ifs = (ImageButton) findViewById(R.id.ib_back_ifs);
        id_tv_inviting_friends_ifs = (TextView) findViewById(R.id.id_tv_inviting_friends_ifs);
        id_tv_distribution_price_one_stair = (TextView) findViewById(R.id.id_tv_distribution_price_one_stair);
        id_tv_total_price_stair = (TextView) findViewById(R.id.id_tv_total_price_stair);
        id_tv_distribution_price_two_stair = (TextView) findViewById(R.id.id_tv_distribution_price_two_stair);
        id_tv_distribution_price_one_second = (TextView) findViewById(R.id.id_tv_distribution_price_one_second);
        id_tv_total_price_second = (TextView) findViewById(R.id.id_tv_total_price_second);
        id_tv_distribution_price_two_second = (TextView) findViewById(R.id.id_tv_distribution_price_two_second);
        id_tv_inviting_result_ifs = (TextView) findViewById(R.id.id_tv_inviting_result_ifs);

        ib_back_ifs.setOnClickListener(this);
        id_tv_inviting_friends_ifs.setOnClickListener(this);
        id_tv_inviting_result_ifs.setOnClickListener(this);
        id_tv_inviting_result_ifs.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The token comes from shared preferences and is put into headers before the builder
        // receives the map.
        headers.put("Authorization", SharedPreferencesUtil.getToken(InvitingFriendsShopActvity.this, true));

        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("https://api.demo.example")
                .addCache(false)
                .addHeader(headers)
                .addLog(true)
                .build();

        // Without network a toast is shown and the request is skipped, so the labels keep whatever
        // text the layout defines.
        if (!NetStatusUtil.getStatus(this)){
            ToastUtil.showCustomToast(this,R.string.net_focus_err,getResources().getColor(R.color.toast_color_error));
            return;
        }
        // Asynchronous GET; the result arrives later in the subscriber callbacks below.
        novate.get("/v1/shops/invite-price", parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // Failures are only logged, and the labels stay unchanged.
                LogUtils.e("--  小店邀请收益---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The whole body is read into one string with the platform default charset and
                    // then parsed as JSON.
                    String response = new String(responseBody.bytes());
                    LogUtils.e("--  小店邀请收益---onNext" + response);

                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    // Only code "200" updates the labels; any other code is ignored. All five
                    // getString calls run before any setText, so a missing key throws
                    // JSONException before a label is touched, and the catch below prints it.
                    if (code.equals("200")) {
                        JSONObject dataObject = object.getJSONObject("data");
                        String fir_invite_fee = dataObject.getString("fir_invite_fee");// 一级邀请力度
                        String sec_invite_fee = dataObject.getString("sec_invite_fee");// 二级邀请力度
                        String fir_invite_fee_ordinary = dataObject.getString("fir_invite_fee_ordinary");// 普通一级邀请力度
                        String sec_invite_fee_ordinary = dataObject.getString("sec_invite_fee_ordinary");// 普通二级邀请力度
                        String price = dataObject.getString("price");// 好友付
                        // Ordinary fees fill the "one" labels and flagship fees fill the "two"
                        // labels. The same price goes into both total labels: price "99" gives
                        // 好友付99元, a line break, then 开通旗舰版.
                        id_tv_distribution_price_one_stair.setText(fir_invite_fee_ordinary + "元");
                        id_tv_distribution_price_one_second.setText(sec_invite_fee_ordinary + "元");
                        id_tv_total_price_stair.setText("好友付" + price + "元\n开通旗舰版");
                        id_tv_distribution_price_two_stair.setText(fir_invite_fee + "元");
                        id_tv_total_price_second.setText("好友付" + price + "元\n开通旗舰版");
                        id_tv_distribution_price_two_second.setText(sec_invite_fee + "元");
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; each id registered in initGetView has a case here.
        switch (v.getId()){
            case R.id.ib_back_ifs:// 返回键

                // Goes through the base class back handling, as the system back key does.
                InvitingFriendsShopActvity.super.onBackPressed();
                break;
            case R.id.id_tv_inviting_friends_ifs:// 邀请好友
                // Builds a cancelable dialog with three items. Each item listener ignores its
                // index and runs its own action.
                new ShopInviteDialog(InvitingFriendsShopActvity.this).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("链接邀请", ShopInviteDialog.SheetItemColor.Black1,18,
                                new ShopInviteDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        shareOrdinary();// 普通分享
                                    }
                                })
                        .addSheetItem("海报邀请", ShopInviteDialog.SheetItemColor.Black1,18,
                                new ShopInviteDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The poster screen receives the shop type tag and the
                                        // invite link.
                                        Intent intent1 = new Intent(InvitingFriendsShopActvity.this,ShopInvitePosterActivity.class);
                                        intent1.putExtra("type","formal_shop");
                                        intent1.putExtra("inviting_url", shareUrl);// 邀请链接
                                        startActivity(intent1);// 海报分享
                                    }
                                })
                        .addSheetItem("软文邀请", ShopInviteDialog.SheetItemColor.Black1,18,
                                new ShopInviteDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The article screen receives only the type tag, not the
                                        // invite link.
                                        Intent intent2 = new Intent(InvitingFriendsShopActvity.this,ShopArticleInvitationActivity.class);
                                        intent2.putExtra("type","formal_shop");
                                        startActivity(intent2);// 软文分享
                                    }
                                }).show();
                break;
            case R.id.id_tv_inviting_result_ifs:// 下级分销跳转
                // Opens the subordinate distribution screen with no extras.
                Intent intent2 = new Intent(this,ShopSubordinateDistributionActivity.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * 普通的带正文的分享
     */
    private void shareOrdinary() {
        // The share text is the card's title and description plus the invite link, joined into one
        // string. It relies on web, which setShareContent builds during onCreate, so web exists
        // before any sheet item can be tapped.
        String shareContent = "喊你来开个知识小店！ " + "先定个小目标，开个知识小店！卖别人的知识，赚自己的钱！"+ shareUrl;
        new  ShareDialog(InvitingFriendsShopActvity.this,InvitingFriendsShopActvity.this,"default",web,shareContent,"http://image.demo.example/share_logo_icon.png").builder()
            .show();
    }

    /**
     * 分享 设置分享内容
     */
    private UMWeb web;
    /**
     * Sets the title, a bundled thumbnail and the description on the card. The same title and
     * description also form the text in shareOrdinary, so change them in both places together.
     */
    private void setShareContent() {
        web = new UMWeb(shareUrl);
        web.setTitle("喊你来开个知识小店！");//标题
        UMImage image = new UMImage(InvitingFriendsShopActvity.this, R.drawable.share_logo_icon);//资源文件
        web.setThumb(image);  //缩略图
        web.setDescription("先定个小目标，开个知识小店！卖别人的知识，赚自己的钱！");//描述
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so that share callbacks are delivered.
        UMShareAPI.get(InvitingFriendsShopActvity.this).onActivityResult(requestCode, resultCode, data);// 分享
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the resources UMShareAPI holds for this activity.
        UMShareAPI.get(InvitingFriendsShopActvity.this).release();//分享 释放资源
    }
}
