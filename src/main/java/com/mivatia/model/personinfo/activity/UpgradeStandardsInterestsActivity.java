/*
 * Shows a static page from its layout, with only the back button wired up, through the activity's
 * own click listener.
 */
package com.mivatia.model.personinfo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;

public class UpgradeStandardsInterestsActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton ib_back_usi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_standards_interrests);
        initView();
    }

    private void initView() {
        ib_back_usi = (ImageButton) findViewById(R.id.ib_back_usi);
        ib_back_usi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A single button is registered, so only its id is checked before going back.
        if (v.getId() == R.id.ib_back_usi) {
            onBackPressed();
        }
    }

}
