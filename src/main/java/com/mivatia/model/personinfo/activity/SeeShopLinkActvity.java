/*
 * Shows two links from the starting Intent, the user's shop home page and an invitation link, each
 * with its own copy and share button. The copy buttons put the text of the matching TextView on
 * the clipboard. A share button sets shareType, 0 for the home page and 1 for the invitation.
 * setShareContent then builds the UMWeb card, and shareLink builds the plain-text message and
 * cover for that same type before opening ShareDialog. Both methods branch on shareType, so it
 * must be set first. Share results are forwarded to the Umeng SDK, which is released in onDestroy.
 */
package com.mivatia.model.personinfo.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.model.view.ToastUtil;

//老师只看链接和开课指南
public class SeeShopLinkActvity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back_ssl;
    private Button id_btn_share_ssl1, id_btn_share_ssl2, id_btn_copy_link1,
            id_btn_copy_link2;
    private TextView id_tv_link_see1, id_tv_link_see2;
    /**
     * All of these come from Intent extras except sinaUrl and sinaCover, which shareLink rebuilds
     * on each share.
     */
    private String homepage, nickName, rank, portrait_oh,
            inviting_url, sinaUrl, sinaCover;
    private Intent intent;

    /**
     * Replaced by setShareContent on each share tap; only shareType values 0 and 1 assign it, so
     * any other value would leave the previous card, or null, in place.
     */
    private UMWeb web;

    //share类型
    private int shareType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_shop_link);
        initGetView();
        initData();
    }

    private void initGetView() {
        ib_back_ssl = findViewById(R.id.ib_back_ssl);
        id_btn_share_ssl1 = findViewById(R.id.id_btn_share_ssl1);
        id_btn_share_ssl2 = findViewById(R.id.id_btn_share_ssl2);
        id_btn_copy_link1 = findViewById(R.id.id_btn_copy_link1);
        id_btn_copy_link2 = findViewById(R.id.id_btn_copy_link2);
        id_tv_link_see1 = findViewById(R.id.id_tv_link_see1);
        id_tv_link_see2 = findViewById(R.id.id_tv_link_see2);

        id_btn_share_ssl1.setOnClickListener(this);
        id_btn_share_ssl2.setOnClickListener(this);
        id_btn_copy_link1.setOnClickListener(this);
        id_btn_copy_link2.setOnClickListener(this);
        ib_back_ssl.setOnClickListener(this);
    }

    private void initData() {
        intent = getIntent();
        homepage = intent.getStringExtra("homepage");
        nickName = intent.getStringExtra("nickName");
        portrait_oh = intent.getStringExtra("portrait_oh");
        rank = intent.getStringExtra("rank");
        // Shown in the second link row, and used as both the card link and the message tail when
        // shareType is 1; a missing extra gives null.
        inviting_url = intent.getStringExtra("inviting_url");

        id_tv_link_see1.setText(homepage);
        id_tv_link_see2.setText(inviting_url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_ssl:
                onBackPressed();
                break;
            case R.id.id_btn_copy_link1:
                String url = id_tv_link_see1.getText().toString();
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", url);
                clipboardManager.setPrimaryClip(clipData);
                ToastUtil.showCustomToast(SeeShopLinkActvity.this, "复制成功", getResources().getColor(R.color.toast_color_correct));
                break;
            // Same steps as the first copy case, but reads the invitation TextView.
            case R.id.id_btn_copy_link2:
                String url2 = id_tv_link_see2.getText().toString();
                ClipboardManager clipboardManager2 = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData2 = ClipData.newPlainText("Label", url2);
                clipboardManager2.setPrimaryClip(clipData2);
                ToastUtil.showCustomToast(SeeShopLinkActvity.this, "复制成功", getResources().getColor(R.color.toast_color_correct));
                break;
            case R.id.id_btn_share_ssl1://分享连接
                // shareType is set before both calls because setShareContent and shareLink each
                // read it; its int default 0 already means the home page.
                shareType = 0;//首页
                setShareContent();
                shareLink();
                break;
            case R.id.id_btn_share_ssl2://分享连接
                shareType = 1;//开店指南
                setShareContent();
                shareLink();
                break;
        }

    }

    private void shareLink() {
        if (shareType == 0) {
            // Home-page message: fixed text, then nickName in brackets, then rank, then a fixed
            // mention, with homepage appended directly.
            sinaUrl = "#慧课堂#快来逛逛我的知识小店吧！【" + nickName + "】" + rank + "@慧课堂" + homepage;
            sinaCover = portrait_oh;
        }
        if (shareType == 1) {
            sinaUrl = "喊你来开个知识小店！ 先定个小目标，开个知识小店！卖别人的知识，赚自己的钱！" + inviting_url;
            // The invitation share uses a fixed remote cover instead of the user's portrait.
            sinaCover = "http://image.huiketang.example/share_logo_icon.png";//分享封面图
        }
        new ShareDialog(this, this, "default", web, sinaUrl, sinaCover).builder().show();
    }


    private void setShareContent() {
        if (shareType == 0) {
            // Starting from an empty string means a null nickName becomes the text null rather
            // than a null description.
            String desc = "";
            desc += nickName;
            web = new UMWeb(homepage);               // 链接地址
            web.setTitle("快来逛逛我的知识小店吧！");                 //标题
            web.setThumb(new UMImage(this, portrait_oh));         //缩略图
            web.setDescription(desc);     //描述
        }
        if (shareType == 1) {
            web = new UMWeb(inviting_url);               // 链接地址
            web.setTitle("喊你来开个知识小店！");                 //标题
            // The invitation card's thumbnail is a bundled drawable, while shareLink uses a remote
            // image for the same type.
            web.setThumb(new UMImage(this, R.drawable.share_logo_icon));         //缩略图
            web.setDescription("先定个小目标，开个知识小店！卖别人的知识，赚自己的钱！");     //描述
        }

    }

    /**
     * 回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        回调结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the share SDK finish shares that returned from another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }
}
