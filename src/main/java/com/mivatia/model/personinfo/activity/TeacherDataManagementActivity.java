/*
 * Teacher back-office menu. It binds a back button and three entry tiles to one click handler, and
 * each tile starts its own screen for student data, distributors or sponsored events.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.activity.SponsoredEventsActivity;

/**
 * 类说明  老师后台数据管理Activity
 */
public class TeacherDataManagementActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton id_ib_back_tdm;
    /**
     * The three entry tiles; each id is matched in onClick to choose the screen to open.
     */
    private FrameLayout id_fl_student_data_tdm, id_fl_distributor_tdm, id_fl_events_data_tdm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_data_management);

        initGetView();
    }

    private void initGetView() {
        id_ib_back_tdm = findViewById(R.id.id_ib_back_tdm);
        id_fl_student_data_tdm = findViewById(R.id.id_fl_student_data_tdm);
        id_fl_distributor_tdm = findViewById(R.id.id_fl_distributor_tdm);
        id_fl_events_data_tdm = findViewById(R.id.id_fl_events_data_tdm);
        id_ib_back_tdm.setOnClickListener(this);
        id_fl_student_data_tdm.setOnClickListener(this);
        id_fl_distributor_tdm.setOnClickListener(this);
        id_fl_events_data_tdm.setOnClickListener(this);
    }

    /**
     * One handler dispatches on the view id. Back goes through onBackPressed, so the normal back
     * behaviour applies.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.id_ib_back_tdm:   // 返回
                onBackPressed();
                break;

            case R.id.id_fl_student_data_tdm:   // 学生数据
                Intent student_data = new Intent(TeacherDataManagementActivity.this, StudentManagementListActivity.class);
                startActivity(student_data);
                break;

            case R.id.id_fl_distributor_tdm:    // 分销商
                Intent distributor_data = new Intent(TeacherDataManagementActivity.this, DistributorManagementActivity.class);
                // The distributor screen receives type "1"; the student and event screens are
                // started without extras.
                distributor_data.putExtra("type", "1");
                startActivity(distributor_data);
                break;

            case R.id.id_fl_events_data_tdm:   // 活动数据
                Intent events_data = new Intent(TeacherDataManagementActivity.this, SponsoredEventsActivity.class);
                startActivity(events_data);
                break;
        }
    }
}
