/*
 * Shows the activity_guide_login layout when created; it sets up no fields or listeners of its
 * own.
 */
package com.mivatia.model.login;

import android.os.Bundle;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;

public class GuideLoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_login);
    }
}
