/*
 * Shows the 严选师 introduction image and a button that opens the settings screen only when the
 * stored purchase flag is not "0". Creating the page stores "1" through setFirstTimeMaster and
 * publishes the page through the static instance field. Any non-empty "type" extra from the
 * launching intent is forwarded to the settings screen.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.SharedPreferencesUtil;

/**
 * 描述：严选师介绍页面
 */

public class StrictSelectionMasterIntroduceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to the most recently created instance in initView; cleared in onDestroy.
     */
    public static StrictSelectionMasterIntroduceActivity instance;
    private ImageButton ib_back_ssmi;
    private ImageView id_iv_introduce_ssmi;
    private Button id_btn_go_setting_ssmi;
    private Intent intent;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strict_selection_master_introduce);
        initView();
        // initIntent runs after initView, but mType is read only on click, so this order does not
        // affect it.
        initIntent();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points to this instance, so destroying an
        // older page does not drop a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initIntent() {
        intent = getIntent();
        mType = intent.getStringExtra("type");
    }

    private void initView() {
        instance = this;
        ib_back_ssmi = (ImageButton) findViewById(R.id.ib_back_ssmi);
        id_iv_introduce_ssmi = (ImageView) findViewById(R.id.id_iv_introduce_ssmi);
        id_btn_go_setting_ssmi = (Button) findViewById(R.id.id_btn_go_setting_ssmi);

        id_btn_go_setting_ssmi.setOnClickListener(this);
        ib_back_ssmi.setOnClickListener(this);

        // Stores "1" through setFirstTimeMaster every time this page is created.
        SharedPreferencesUtil.setFirstTimeMaster(this, "1");

        Glide.with(this).load("https://static1.app.example/frontend/images/what_recommender.png").into(id_iv_introduce_ssmi);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_ssmi:
                onBackPressed();
                break;
            case R.id.id_btn_go_setting_ssmi:
                // A purchase flag of "0" blocks the settings screen with a toast; any other value
                // opens it.
                if (SharedPreferencesUtil.getIsBuy(this).equals("0")) {
                    ToastUtil.showCustomToast(this, "购买栏目后进入严选师的相关设置", getResources().getColor(R.color.toast_color_error));
                } else {
                    Intent intent = new Intent(this, StrictSelectionSettingActivity.class);
                    // The type extra is forwarded only when the launching intent supplied a
                    // non-empty one.
                    if (!TextUtils.isEmpty(mType)) {
                        intent.putExtra("type", mType);
                    }
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
