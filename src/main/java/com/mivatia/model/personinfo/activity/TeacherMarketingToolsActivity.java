/*
 * Teacher marketing-tools menu: five entry rows and a back button share one click handler, and
 * each row opens its own screen. Rows that need the current user pass values read from
 * SharedPreferencesUtil as intent extras. The poster and distributor screens get a page location
 * built with the stored user id. The QR code screen gets the stored home page, avatar, nickname
 * and rank.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.utils.SharedPreferencesUtil;

/**
 * 类说明  我的营销工具 Activity
 */
public class TeacherMarketingToolsActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton id_ib_back_tmt;
    /**
     * Five entry rows; each id is matched in onClick to choose the screen to open.
     */
    private LinearLayout id_ll_distribution_tmt, id_ll_buy_gifts_tmt, id_ll_lndiana_tmt,
            id_ll_poster_tmt, id_ll_qr_code_tmt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_marketing_tools);

        initGetView();
    }

    private void initGetView() {
        id_ib_back_tmt = findViewById(R.id.id_ib_back_tmt);
        id_ll_distribution_tmt = findViewById(R.id.id_ll_distribution_tmt);
        id_ll_buy_gifts_tmt = findViewById(R.id.id_ll_buy_gifts_tmt);
        id_ll_lndiana_tmt = findViewById(R.id.id_ll_lndiana_tmt);
        id_ll_poster_tmt = findViewById(R.id.id_ll_poster_tmt);
        id_ll_qr_code_tmt = findViewById(R.id.id_ll_qr_code_tmt);
        id_ib_back_tmt.setOnClickListener(this);
        id_ll_distribution_tmt.setOnClickListener(this);
        id_ll_buy_gifts_tmt.setOnClickListener(this);
        id_ll_lndiana_tmt.setOnClickListener(this);
        id_ll_poster_tmt.setOnClickListener(this);
        id_ll_qr_code_tmt.setOnClickListener(this);
    }

    /**
     * Dispatches on the view id; back goes through onBackPressed so the normal back behaviour
     * applies.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.id_ib_back_tmt:   // 返回
                onBackPressed();
                break;

            case R.id.id_ll_poster_tmt:     // 推广海报
                Intent intent_poster = new Intent(TeacherMarketingToolsActivity.this, PromotionPosterActivity.class);
                // The poster screen gets its page under the key Url, with a capital U, built from
                // the stored user id, and the title 推广海报.
                intent_poster.putExtra("Url", "http://m.vendor.example/mobile/list?uid=" + SharedPreferencesUtil.getUserId(this));
                intent_poster.putExtra("title", "推广海报");
                startActivity(intent_poster);
                break;

            case R.id.id_ll_distribution_tmt:       // 邀请分销商
                Intent intent_distribution = new Intent(TeacherMarketingToolsActivity.this, OtherPeopleDistributionActivity.class);
                // The distributor invite screen takes its page under help_url, with the stored
                // user id given as teacher_id.
                intent_distribution.putExtra("help_url", "https://m.vendor.example/teacher/agent?teacher_id=" + SharedPreferencesUtil.getUserId(this));
                startActivity(intent_distribution);
                break;

            // The gift purchase row and the id_ll_lndiana_tmt row open their screens without
            // extras.
            case R.id.id_ll_buy_gifts_tmt:      // 购买礼物
                Intent intent_buy_gifts = new Intent(TeacherMarketingToolsActivity.this, PurchasePresentActivity.class);
                startActivity(intent_buy_gifts);
                break;

            case R.id.id_ll_lndiana_tmt:        // 一元夺宝
                Intent intent_lndiana = new Intent(TeacherMarketingToolsActivity.this, OneIndianaActivity.class);
                startActivity(intent_lndiana);
                break;

            case R.id.id_ll_qr_code_tmt:        // 我的二维码
                // All profile values are read from SharedPreferencesUtil at click time, so the QR
                // screen gets whatever was last stored; none are checked for empty.
                Intent intent_qr_code = new Intent(TeacherMarketingToolsActivity.this, QRCodeDetailsActivity.class);
                intent_qr_code.putExtra("title", "我的二维码");
                String home_page_url = SharedPreferencesUtil.getHomePage(this);
                intent_qr_code.putExtra("url", home_page_url);
                String avatar = SharedPreferencesUtil.getAvatar(this);
                intent_qr_code.putExtra("avatar", avatar);
                String nickName = SharedPreferencesUtil.getNickname(this);
                intent_qr_code.putExtra("nickName", nickName);
                String rank = SharedPreferencesUtil.getRank(this);
                intent_qr_code.putExtra("rank", rank);
                startActivity(intent_qr_code);
                break;
        }
    }
}
