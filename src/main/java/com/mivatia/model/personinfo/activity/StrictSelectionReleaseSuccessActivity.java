/*
 * Shows the confirmation screen after a review is submitted. The back button just closes it. The
 * confirm button posts StrictSelectionReleaseSuccessEvent1 on the default EventBus so that
 * subscribers can refresh their lists, then closes the screen.
 */
package com.mivatia.model.personinfo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.utils.StrictSelectionReleaseSuccessEvent1;

import org.greenrobot.eventbus.EventBus;

public class StrictSelectionReleaseSuccessActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back_ssrs;
    private Button id_btn_sure_ssrs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strict_selection_release_success);
        initView();
    }

    private void initView() {
        ib_back_ssrs = (ImageButton) findViewById(R.id.ib_back_ssrs);
        id_btn_sure_ssrs = (Button) findViewById(R.id.id_btn_sure_ssrs);
        id_btn_sure_ssrs.setOnClickListener(this);
        ib_back_ssrs.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_ssrs:
                onBackPressed();
                break;
            case R.id.id_btn_sure_ssrs:
                // The event is posted before the screen closes, so subscribers receive it whether
                // or not they are still visible.
                EventBus.getDefault().post(new StrictSelectionReleaseSuccessEvent1("刷新严选课列表"));
                onBackPressed();
                break;
        }
    }
}
