/*
 * Lets an institution leader reach three agent-management screens from one menu. onCreate reads
 * the institution id, name and logo from the launching intent before binding views, so the values
 * are ready before any click. Each tile passes a different subset. The agent list gets only the
 * id, the site-wide recruitment screen gets the id, name and logo, and the first-level column
 * recruitment screen gets none.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.activity.MechanismAllAgentRecruitmentActivity;

/**
 * 会长 - 代理管理
 */
public class ManagemenAgencyManagementActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton id_ib_back_mam;// 返回按钮
    private FrameLayout id_fl_mechanism_agency_list;// 代理列表
    private FrameLayout id_fl_mechanism_agency_recruitment;// 全站代理招募
    private FrameLayout id_fl_mechanism_senior_agent_orde;// 一级代理专栏招募

    private Intent intent;
    private String mMechanismId;// 机构id
    private String mMechanismName;// 机构名
    private String mMechanismLogo;// 机构logo

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_agency_management);
        initData();
        initGetView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // getStringExtra returns null for a missing key, and that null is forwarded unchanged as
        // an extra to the next screens.
        intent = getIntent();
        mMechanismId = intent.getStringExtra("mechanisms_id");// 机构id
        mMechanismName = intent.getStringExtra("mechanisms_name");// 机构名
        mMechanismLogo = intent.getStringExtra("mechanisms_avatar");// 机构logo
    }

    /**
     * All four views share this activity as their click listener, and onClick dispatches by view
     * id.
     */
    private void initGetView() {
        id_ib_back_mam = (ImageButton) findViewById(R.id.id_ib_back_mam);
        id_fl_mechanism_agency_list = (FrameLayout) findViewById(R.id.id_fl_mechanism_agency_list);
        id_fl_mechanism_agency_recruitment = (FrameLayout) findViewById(R.id.id_fl_mechanism_agency_recruitment);
        id_fl_mechanism_senior_agent_orde = (FrameLayout) findViewById(R.id.id_fl_mechanism_senior_agent_orde);

        id_ib_back_mam.setOnClickListener(this);
        id_fl_mechanism_agency_list.setOnClickListener(this);
        id_fl_mechanism_agency_recruitment.setOnClickListener(this);
        id_fl_mechanism_senior_agent_orde.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_ib_back_mam:// 返回按钮
                // Goes through the base class back handling, as the system back key does.
                ManagemenAgencyManagementActivity.super.onBackPressed();
                break;
            case R.id.id_fl_mechanism_agency_list:// 代理列表
                // Only the institution id goes with this screen.
                Intent intent1 = new Intent(this,MechanismAgencyListActivity.class);
                intent1.putExtra("mechanisms_id",mMechanismId);// 机构id
                startActivity(intent1);
                break;
            case R.id.id_fl_mechanism_agency_recruitment:// 全站代理招募
                // Name and logo travel with the id under the same keys they were read from.
                Intent intent2 = new Intent(this,MechanismAllAgentRecruitmentActivity.class);
                intent2.putExtra("mechanisms_id",mMechanismId);// 机构id
                intent2.putExtra("mechanisms_name",mMechanismName);// 机构名
                intent2.putExtra("mechanisms_avatar",mMechanismLogo);// 机构logo
                startActivity(intent2);
                break;
            case R.id.id_fl_mechanism_senior_agent_orde:// 一级代理专栏招募
                // Started without extras, so none of the institution fields read in initData reach
                // this screen.
                Intent intent3 = new Intent(this,MechanismSeniorAgentOrderActivity.class);
                startActivity(intent3);
                break;
        }
    }
}
