/*
 * Shows an organisation's home-page link, passed in by the starting Intent, and lets the user copy
 * it or share it. initData fills the fields and the link TextView from the Intent extras. The copy
 * button reads that TextView back into the clipboard. The share button first builds a UMWeb card
 * in setShareContent, then shareLink hands that card, plus a separate text and cover, to
 * ShareDialog. Share SDK results are forwarded in onActivityResult, and the SDK is released in
 * onDestroy.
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

//机构分享单页版
public class SeeMechanismLinkActvity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back_sml;
    private Button id_btn_share_sml, id_btn_copy_link_sml;
    private TextView id_tv_link_see_sml;
    private String homepage, nickName, rank, portrait_oh,
            sinaUrl, sinaCover;
    private Intent intent;

    /**
     * Rebuilt by setShareContent on every share tap and read by shareLink; it stays null until the
     * first share.
     */
    private UMWeb web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_mechanism_link);
        initGetView();
        // initGetView must run first, because initData writes into id_tv_link_see_sml, which is
        // looked up there.
        initData();
    }

    private void initGetView() {
        ib_back_sml = findViewById(R.id.ib_back_sml);
        id_btn_share_sml = findViewById(R.id.id_btn_share_sml);
        id_btn_copy_link_sml = findViewById(R.id.id_btn_copy_link_sml);
        id_tv_link_see_sml = findViewById(R.id.id_tv_link_see_sml);

        id_btn_share_sml.setOnClickListener(this);
        id_btn_copy_link_sml.setOnClickListener(this);
        ib_back_sml.setOnClickListener(this);
    }

    private void initData() {
        intent = getIntent();
        // getStringExtra returns null for a missing extra; the TextView then shows nothing, while
        // the string concatenation in shareLink would insert the text null.
        homepage = intent.getStringExtra("homepage");
        nickName = intent.getStringExtra("nickName");
        portrait_oh = intent.getStringExtra("portrait_oh");
        rank = intent.getStringExtra("rank");

        id_tv_link_see_sml.setText(homepage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_sml:
                onBackPressed();
                break;
            case R.id.id_btn_copy_link_sml:
                String url = id_tv_link_see_sml.getText().toString();
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", url);
                clipboardManager.setPrimaryClip(clipData);
                ToastUtil.showCustomToast(SeeMechanismLinkActvity.this, "复制成功", getResources().getColor(R.color.toast_color_correct));
                break;
            case R.id.id_btn_share_sml://分享连接
                // Order matters: shareLink passes web to ShareDialog, so setShareContent must
                // build it first or the dialog would get null on the first tap.
                setShareContent();
                shareLink();
                break;
        }

    }

    private void shareLink() {
        // For nickName A and homepage h, this gives the fixed prefix, then A inside the brackets,
        // then the fixed invitation, with h appended directly and no separator.
        sinaUrl = "#慧课堂#" + "邀你订阅（" + nickName + "），成为VIP即可学习机构所有老师线上课程。" + homepage;
        sinaCover = portrait_oh;

        new ShareDialog(this, this, "default", web, sinaUrl, sinaCover).builder().show();
    }


    private void setShareContent() {
        web = new UMWeb(homepage);               // 链接地址
        web.setTitle(nickName);                 //标题
        web.setThumb(new UMImage(this, portrait_oh));         //缩略图
        web.setDescription(rank);     //描述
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
        // Passes every result on to the Umeng share SDK so it can finish shares that opened
        // another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

}
