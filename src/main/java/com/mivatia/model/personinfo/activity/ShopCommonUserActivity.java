/*
 * Shows the shop's common-user screen from its layout and wires up one back button, whose click
 * goes through the superclass back handling. onCreate must set the content view before initView
 * looks the button up.
 */
package com.mivatia.model.personinfo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;

/**
 * Description: 商铺常用用户
 */
public class ShopCommonUserActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton id_ib_back_scu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_shop);
        initView();
    }

    private void initView() {
        id_ib_back_scu = (ImageButton) findViewById(R.id.id_ib_back_scu);
        id_ib_back_scu.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_ib_back_scu:
                // Any other view id falls through the switch and nothing happens.
                super.onBackPressed();
                break;
        }
    }
}
