/*
 * Displays the invitation rules layout. Its only interaction is the back button, which ends the
 * screen through the default back handling.
 */
package com.mivatia.model.personinfo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;

/**
 * 邀请有奖规则
 */
public class InvitationRulesActivity extends BaseActivity  implements View.OnClickListener{
    private ImageButton iv_back_invitation_rules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_rules);
        initGetView();
    }

    private void initGetView() {
        iv_back_invitation_rules = (ImageButton) findViewById(R.id.iv_back_invitation_rules);
        iv_back_invitation_rules.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so no other id reaches this switch.
        switch (v.getId()){
            case R.id.iv_back_invitation_rules:
                super.onBackPressed();
                break;
        }
    }
}
