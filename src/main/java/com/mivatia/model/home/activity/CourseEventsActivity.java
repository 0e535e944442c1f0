/*
 * Shows the course-events screen from its layout; its only behaviour is a back button that
 * triggers the standard back navigation.
 */
package com.mivatia.model.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;

/**
 * 活动课程界面
 */
public class CourseEventsActivity extends BaseActivity implements View.OnClickListener {


    private ImageButton ib_back_ce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_events);
        initView();
    }

    private void initView() {
        ib_back_ce = (ImageButton) findViewById(R.id.ib_back_ce);
        // The activity itself is the click listener, so onClick dispatches by view id, and only
        // the back button is registered.
        ib_back_ce.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back_ce:
                onBackPressed();
                break;
        }
    }
}
