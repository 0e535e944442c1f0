/*
 * Gives a leader a menu of three order-statistics screens plus a back button. Each tile starts its
 * own activity and passes only a title extra holding that screen's header text. The back button
 * goes through the base class back handling. All four views share this activity as their click
 * listener, and onClick dispatches by view id.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;

/**
 * 会长 - 数据统计
 */
public class ManagementDataManagementActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton id_ib_back_mdm;// 返回按钮
    private FrameLayout id_fl_mechanism_vip_order;// 全站VIP订单
    private FrameLayout id_fl_mechanism_teacher_order;// 全站订阅订单
    private FrameLayout id_fl_mechanism_video_order;// 视频订单


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_data_management);
        initGetView();
    }

    /**
     * Binds the back button and three tiles, then routes every click to onClick.
     */
    private void initGetView() {
        id_ib_back_mdm = (ImageButton) findViewById(R.id.id_ib_back_mdm);
        id_fl_mechanism_vip_order = (FrameLayout) findViewById(R.id.id_fl_mechanism_vip_order);
        id_fl_mechanism_teacher_order = (FrameLayout) findViewById(R.id.id_fl_mechanism_teacher_order);
        id_fl_mechanism_video_order = (FrameLayout) findViewById(R.id.id_fl_mechanism_video_order);

        id_ib_back_mdm.setOnClickListener(this);
        id_fl_mechanism_vip_order.setOnClickListener(this);
        id_fl_mechanism_teacher_order.setOnClickListener(this);
        id_fl_mechanism_video_order.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_ib_back_mdm:// 返回按钮
                ManagementDataManagementActivity.super.onBackPressed();
                break;
            case R.id.id_fl_mechanism_vip_order:// 全站VIP订单
                Intent intent1 = new Intent(this,MechanismVIPOrderActivity.class);
                // The title extra is the only data sent from here.
                intent1.putExtra("title","查看全站VIP订单");
                startActivity(intent1);
                break;
            case R.id.id_fl_mechanism_teacher_order:// 全站订阅订单
                Intent intent2 = new Intent(this,MechanismTeacherOrderActivity.class);
                // This tile is labelled as site-wide subscription orders, but the title text it
                // sends speaks of a single column.
                intent2.putExtra("title","查看单个栏目订阅订单");
                startActivity(intent2);
                break;
            case R.id.id_fl_mechanism_video_order:// 视频订单
                Intent intent3 = new Intent(this,MechanismVideoOrderActivity.class);
                // The video order screen likewise receives only its header text.
                intent3.putExtra("title","查看单个视频订单");
                startActivity(intent3);
                break;
        }
    }
}
