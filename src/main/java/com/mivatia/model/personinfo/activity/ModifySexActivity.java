/*
 * Lets the user pick one of two options and returns a code for the choice. The caller passes the
 * current value under "sex", and initView marks the matching row's image as selected. Tapping row
 * rl_nan returns "1" and row rl_nv returns "2", under "setSex" with RESULT_OK, and then the screen
 * closes. The back button leaves without setting a result here.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;

/**
 * 返回
 * ActivityResult
 * String信息
 */
public class ModifySexActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private RelativeLayout rl_nan;
    private RelativeLayout rl_nv;
    private ImageView iv_nan;
    private ImageView iv_nv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_sex);
        initView();


    }

    public void initView() {
        String sex = getIntent().getStringExtra("sex");
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rl_nan = (RelativeLayout) findViewById(R.id.rl_nan);
        rl_nv = (RelativeLayout) findViewById(R.id.rl_nv);
        iv_nan = (ImageView) findViewById(R.id.iv_nan);
        iv_nv = ((ImageView) findViewById(R.id.iv_nv));

        // 男 selects the first row and 女 the second. 保密 clears both marks, and any other value
        // keeps the images the layout defines.
        if (sex.equals("男")) {
            iv_nan.setImageResource(R.drawable.selected_gray_img);
            iv_nv.setImageResource(R.drawable.not_selected_gray_img);
        } else if (sex.equals("女")) {
            iv_nan.setImageResource(R.drawable.not_selected_gray_img);
            iv_nv.setImageResource(R.drawable.selected_gray_img);
        } else if (sex.equals("保密")) {
            iv_nan.setImageResource(R.drawable.not_selected_gray_img);
            iv_nv.setImageResource(R.drawable.not_selected_gray_img);
        }

        ib_back.setOnClickListener(this);
        rl_nan.setOnClickListener(this);
        rl_nv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
            case R.id.rl_nan:
                // The result is a code string, not the label that came in under "sex", so the
                // caller must map "1" and "2" back itself.
                setSex("1");
                break;
            case R.id.rl_nv:
                setSex("2");
                break;
        }

    }

    public void setSex(String sex) {
        Intent intent = new Intent();
        intent.putExtra("setSex",sex);
        // setResult must precede super.onBackPressed so the code reaches the caller when the
        // activity finishes.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
