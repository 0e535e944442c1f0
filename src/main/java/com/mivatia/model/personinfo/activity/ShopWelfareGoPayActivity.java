/*
 * Shows the welfare payment screen from its layout; its only behaviour is the back button, which
 * closes it through onBackPressed.
 */
package com.mivatia.model.personinfo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;

public class ShopWelfareGoPayActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton ib_back_swgp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_welfare_gopay);

        initView();
    }

    private void initView() {

        ib_back_swgp= (ImageButton) findViewById(R.id.ib_back_swgp);

        // The activity itself is the listener, and onClick dispatches on the view id.
        ib_back_swgp.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back_swgp:

                onBackPressed();
                break;
        }
    }
}
