package com.mivatia.model;

import android.content.Intent;
import android.os.Bundle;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.view.AgreementPolicyDialog;
import com.mivatia.utils.SharedPreferencesUtil;

/**
 * The launcher screen. Until the user has agreed to the user agreement and privacy policy, it shows
 * AgreementPolicyDialog, whose agree button calls intentMain(); once agreed, it goes on to
 * MainActivity straight away.
 */
public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        if (SharedPreferencesUtil.getAgreementPolicy(this) == 1) {
            intentMain();
        } else {
            new AgreementPolicyDialog(this).builder().show();
        }
    }

    public void intentMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
