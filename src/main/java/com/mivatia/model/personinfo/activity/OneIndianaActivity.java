/*
 * Menu screen for the one-yuan activity template: the back button closes it, the start button
 * opens InitiatingActivitiesActivity and the list link opens MyActivityListActivity. It sends no
 * requests, so its request callbacks are empty.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;

/**
 * 一元一次活动 发起模版
 */
public class OneIndianaActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton id_tv_back_oi;
    private Button id_btn_initiating_activities;
    private TextView id_tv_activity_list_oi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_indiana);
        initView();
    }

    private void initView() {
        id_tv_back_oi = (ImageButton) findViewById(R.id.id_tv_back_oi);
        id_btn_initiating_activities = (Button) findViewById(R.id.id_btn_initiating_activities);
        id_tv_activity_list_oi = (TextView) findViewById(R.id.id_tv_activity_list_oi);

        id_tv_activity_list_oi.setOnClickListener(this);
        id_tv_back_oi.setOnClickListener(this);
        id_btn_initiating_activities.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tv_back_oi:
                super.onBackPressed();
                break;
            case R.id.id_btn_initiating_activities:
                Intent intent = new Intent(this, InitiatingActivitiesActivity.class);
                startActivity(intent);
                break;
            case R.id.id_tv_activity_list_oi:
                // The intent variable declared in the previous case is reused here, as switch
                // cases share one scope.
                intent = new Intent(this, MyActivityListActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Both AppRequestInterface callbacks are no-ops because this screen issues no ServiceRequest.
     */
    @Override
    public void onSuccess(RequestPath.Action action, String response) {
    }

    @Override
    public void onError(RequestPath.Action action, String error) {
    }
}
