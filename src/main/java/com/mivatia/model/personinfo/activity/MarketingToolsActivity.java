/*
 * Lists marketing tools and opens each tool's screen on tap. Three tiles start their activities
 * with no extras. The poster and distribution tiles both open PromotionPosterActivity and differ
 * only in the Url and title extras. Each Url is a page address that carries the current user's id,
 * read from shared preferences at click time, as a query value.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.utils.SharedPreferencesUtil;

/**
 * Description   :营销工具界面：包括一元夺宝、老师怎么说、让人分销、推广海报、我的订阅礼品
 */
public class MarketingToolsActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton id_ib_back_mt;// 返回
    private RelativeLayout id_rl_one_indiana;// 一元夺宝
    private RelativeLayout id_rl_my_teacher_said;// 老师怎么说
    private RelativeLayout id_rl_people_distribution;// 让人分销
    private RelativeLayout id_rl_promotion_poster;// 推广海报
    private RelativeLayout id_rl_my_purchase_present;// 我的订阅礼品

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_tools);
        initGetView();
    }

    /**
     * Listener registration order does not matter; every tile and the back button route through
     * onClick by view id.
     */
    private void initGetView() {
        id_ib_back_mt = (ImageButton) findViewById(R.id.id_ib_back_mt);
        id_rl_one_indiana = (RelativeLayout) findViewById(R.id.id_rl_one_indiana);
        id_rl_my_teacher_said = (RelativeLayout) findViewById(R.id.id_rl_my_teacher_said);
        id_rl_people_distribution = (RelativeLayout) findViewById(R.id.id_rl_people_distribution);
        id_rl_promotion_poster = (RelativeLayout) findViewById(R.id.id_rl_promotion_poster);
        id_rl_my_purchase_present = (RelativeLayout) findViewById(R.id.id_rl_my_purchase_present);

        id_rl_my_purchase_present.setOnClickListener(this);
        id_rl_one_indiana.setOnClickListener(this);
        id_rl_my_teacher_said.setOnClickListener(this);
        id_rl_people_distribution.setOnClickListener(this);
        id_rl_promotion_poster.setOnClickListener(this);
        id_ib_back_mt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_mt:// 返回按钮
                // Goes through the base class back handling, as the system back key does.
                MarketingToolsActivity.super.onBackPressed();
                break;
            case R.id.id_rl_one_indiana:// 一元夺宝
                // Opens without extras, as do the teacher-said and purchase-present tiles.
                Intent intent = new Intent(this,OneIndianaActivity.class);
                startActivity(intent);
                break;
            case R.id.id_rl_my_teacher_said:// 老师怎么说
                Intent intent1 = new Intent(this,TeacherSaidActivity.class);
                startActivity(intent1);
                break;
            case R.id.id_rl_my_purchase_present:// 我的订阅礼品
                Intent intent4 = new Intent(this,PurchasePresentActivity.class);
                startActivity(intent4);
                break;
            case R.id.id_rl_promotion_poster:// 推广海报
                Intent intent2 = new Intent(this,PromotionPosterActivity.class);
                // The user id is fetched when the tile is tapped, so the value stored at that
                // moment is used.
                intent2.putExtra("Url","http://m.demo.example/mobile/list?uid=" + SharedPreferencesUtil.getUserId(MarketingToolsActivity.this));
                intent2.putExtra("title","推广海报");
                startActivity(intent2);
                break;
            case R.id.id_rl_people_distribution:// 让人分销
                Intent intent3 = new Intent(MarketingToolsActivity.this, PromotionPosterActivity.class);
                // Same target activity as the poster tile. Only the page, which takes the user id
                // under the teacher_id query key, and the header title differ.
                intent3.putExtra("Url","http://m.demo.example/mobile/friend?teacher_id=" + SharedPreferencesUtil.getUserId(MarketingToolsActivity.this));
                intent3.putExtra("title","让人分销");
                startActivity(intent3);
                break;
        }
    }
}
