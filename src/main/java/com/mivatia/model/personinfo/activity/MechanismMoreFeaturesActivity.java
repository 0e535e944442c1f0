/*
 * Shows the "more features" screen, whose only wired control is a back button that calls
 * onBackPressed; nothing else in the layout gets a listener here.
 */
package com.mivatia.model.personinfo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;

/*
更多功能
 */

public class MechanismMoreFeaturesActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back_mmf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_more_features);
        initView();
    }

    private void initView() {
        ib_back_mmf = (ImageButton) findViewById(R.id.ib_back_mmf);
        ib_back_mmf.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The only handled id. Other views that reach this listener fall through the switch
            // with no effect.
            case R.id.ib_back_mmf:
                onBackPressed();
                break;
        }
    }
}
