/*
 * Shows one participant's nickname, mobile number, WeChat id and price, all taken from the
 * launching Intent's extras. Tapping the mobile row opens the dialer with that number already
 * filled in. Tapping the WeChat row copies the id to the clipboard. onCreate binds the views in
 * initView before initData fills them, and onClick reads the same mobile and WeChat fields that
 * initData stored.
 */
package com.mivatia.model.home.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.utils.ShowUtil;

public class DataManagementDetailsActivity extends BaseActivity implements View.OnClickListener{
    private Intent intent;
    private ImageButton ib_back_dme;
    /** 昵称*/
    private String mNickname;
    /** 手机号*/
    private String mMobile;
    /** 微信号*/
    private String mWechatId;
    /** 价格*/
    private String mPrice;
    /** 昵称*/
    private TextView id_tv_nickname_dmd;
    /** 手机号*/
    private TextView id_tv_mobile_dmd;
    /** 微信号*/
    private TextView id_tv_wechat_dmd;
    /** 价格*/
    private TextView id_tv_price_dmd;

    private LinearLayout id_ll_mobile_dmd;  //手机布局
    private LinearLayout id_ll_wechat_dmd;  //微信布局
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_management_details);
        // initView has to run first: initData writes into the TextView fields that initView looks
        // up, and those fields are still null before it runs.
        initView();
        initData();
    }

    private void initData() {
        //接收Intent传来的值
        intent = getIntent();
        // These extra keys must match the ones the sender puts; "weixin" holds the WeChat id.
        mNickname = intent.getStringExtra("nickname");
        mMobile = intent.getStringExtra("mobile");
        mWechatId = intent.getStringExtra("weixin");
        mPrice = intent.getStringExtra("price");

        // The price is appended to a leading space and yuan sign, so a missing extra reads "
        // ￥null" through string concatenation.
        id_tv_price_dmd.setText(" ￥"+mPrice);
        id_tv_nickname_dmd.setText(mNickname);
        id_tv_mobile_dmd.setText(mMobile);
        id_tv_wechat_dmd.setText(mWechatId);
    }

    private void initView() {
        //获得Intent
        intent = getIntent();
        ib_back_dme = (ImageButton) findViewById(R.id.ib_back_dme);
        id_tv_price_dmd = (TextView) findViewById(R.id.id_tv_price_dmd);
        id_tv_nickname_dmd = (TextView) findViewById(R.id.id_tv_nickname_dmd);
        id_tv_mobile_dmd = (TextView) findViewById(R.id.id_tv_mobile_dmd);
        id_tv_wechat_dmd = (TextView) findViewById(R.id.id_tv_wechat_dmd);
        id_ll_mobile_dmd = (LinearLayout) findViewById(R.id.id_ll_mobile_dmd);
        id_ll_wechat_dmd = (LinearLayout) findViewById(R.id.id_ll_wechat_dmd);

        /* 拨打电话 布局*/
        id_ll_mobile_dmd.setOnClickListener(this);
        /* 复制到剪贴板 布局*/
        id_ll_wechat_dmd.setOnClickListener(this);
        ib_back_dme.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ib_back_dme:
                onBackPressed();
                break;
            case R.id.id_ll_mobile_dmd:
                /* 打开拨号界面 */
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mMobile));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.id_ll_wechat_dmd:
                /* 复制到剪贴板 布局*/
                ShowUtil.showToast(this,"已复制到剪贴板");
                // The WeChat id replaces whatever text the clipboard held; the toast is shown just
                // before the copy happens.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(mWechatId);
                break;
        }

    }
}
