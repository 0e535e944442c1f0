/*
 * Marketing-tools menu: it reads the homepage, nickName, portrait_oh, rank and inviting_url extras
 * from the launching intent, and each tapped row starts another activity. Each of those activities
 * gets the subset of the values it uses. The values are read only when a row is tapped, after
 * onCreate has run both setup methods, so they are set by then.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;

/**
 * 营销工具
 */
public class ShopMarketingToolsActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton id_ib_back_smt;

    private LinearLayout id_ll_shop_posters;
    private LinearLayout id_ll_shop_qrcode;
    private LinearLayout id_ll_see_link;
    private LinearLayout id_ll_custom_share;
    private LinearLayout id_ll_multi_commodity_poster;
    private LinearLayout id_ll_guide_add_group; // 引导进群

    /**
     * Each field holds an extra exactly as received; a missing extra leaves it null, and that null
     * is passed on unchanged.
     */
    private Intent intent;
    private String homepage;
    private String nickName;
    private String portrait_oh;
    private String rank;
    private String inviting_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_marketing_tools);
        initGetView();
        initData();
    }

    private void initData() {
        intent = getIntent();
        homepage = intent.getStringExtra("homepage");
        nickName = intent.getStringExtra("nickName");
        portrait_oh = intent.getStringExtra("portrait_oh");
        rank = intent.getStringExtra("rank");
        inviting_url = intent.getStringExtra("inviting_url");
    }

    private void initGetView() {

        id_ib_back_smt = (ImageButton) findViewById(R.id.id_ib_back_smt);

        id_ll_shop_posters = (LinearLayout) findViewById(R.id.id_ll_shop_posters);
        id_ll_shop_qrcode = (LinearLayout) findViewById(R.id.id_ll_shop_qrcode);
        id_ll_see_link = (LinearLayout) findViewById(R.id.id_ll_see_link);
        id_ll_custom_share = (LinearLayout) findViewById(R.id.id_ll_custom_share);
        id_ll_multi_commodity_poster = (LinearLayout) findViewById(R.id.id_ll_multi_commodity_poster);
        id_ll_guide_add_group = (LinearLayout) findViewById(R.id.id_ll_guide_add_group);

        id_ll_see_link.setOnClickListener(this);
        id_ll_shop_qrcode.setOnClickListener(this);

        id_ib_back_smt.setOnClickListener(this);

        id_ll_shop_posters.setOnClickListener(this);
        id_ll_custom_share.setOnClickListener(this);
        id_ll_multi_commodity_poster.setOnClickListener(this);
        id_ll_guide_add_group.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.id_ib_back_smt:
                super.onBackPressed();
                break;

            // The link screen is the only target that gets all five values, including
            // inviting_url.
            case R.id.id_ll_see_link: //看看自己小店的链接
                Intent linkIntent = new Intent(ShopMarketingToolsActivity.this, SeeShopLinkActvity.class);
                linkIntent.putExtra("homepage",homepage);
                linkIntent.putExtra("nickName",nickName);
                linkIntent.putExtra("portrait_oh",portrait_oh);
                linkIntent.putExtra("rank",rank);
                linkIntent.putExtra("inviting_url",inviting_url);
                startActivity(linkIntent);
                break;

            // The poster screen gets the fixed type tag "StorePromotion" plus four values;
            // inviting_url is not passed.
            case R.id.id_ll_shop_posters: //分享小店海报
                Intent posterIntent = new Intent(ShopMarketingToolsActivity.this, StorePromotionActivity.class);
                posterIntent.putExtra("type","StorePromotion");
                posterIntent.putExtra("homepage",homepage);
                posterIntent.putExtra("nickName",nickName);
                posterIntent.putExtra("portrait_oh",portrait_oh);
                posterIntent.putExtra("rank",rank);
                startActivity(posterIntent);
                break;

            case R.id.id_ll_shop_qrcode: //小店二维码
                // The QR detail screen reads its content under other keys: homepage goes as "url"
                // and portrait_oh as "avatar", with a fixed title.
                Intent qrCodeIntent = new Intent(ShopMarketingToolsActivity.this, QRCodeDetailsActivity.class);
                qrCodeIntent.putExtra("title","小店二维码");
                qrCodeIntent.putExtra("url",homepage);
                qrCodeIntent.putExtra("avatar",portrait_oh);
                qrCodeIntent.putExtra("nickName",nickName);
                qrCodeIntent.putExtra("rank",rank);
                startActivity(qrCodeIntent);
                break;

            // The last three rows start their screens without any extras.
            case R.id.id_ll_custom_share://自定义分享
                startActivity(new Intent(ShopMarketingToolsActivity.this, ShopCustomShareActivity.class));
                break;

            case R.id.id_ll_multi_commodity_poster:
                startActivity(new Intent(ShopMarketingToolsActivity.this, ShopMultiCommodityPosterActivity.class));
                break;

            case R.id.id_ll_guide_add_group: //引导进群
                startActivity(new Intent(ShopMarketingToolsActivity.this, ShopGuideAddGroupActivity.class));
                break;


        }
    }
}
