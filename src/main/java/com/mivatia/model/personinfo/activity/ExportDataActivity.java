/*
 * Teacher-side screen telling the user that data export is a paid feature, showing two formatted
 * condition lines. It opens ExportDataPayActivity when the complete button is tapped and closes on
 * back.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;

/**
 * 老师端，导出数据激活页面
 */
public class ExportDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate to the most recently created instance, so other classes can reach this
     * activity.
     */
    public static ExportDataActivity instance = null;

    private ImageButton id_ib_back_ed;
    private TextView id_tv_export_condition1, id_tv_export_condition2;
    private Button id_btn_complete_ask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_data);
        instance = this;

        initView();
    }

    private void initView() {
        id_ib_back_ed = (ImageButton) findViewById(R.id.id_ib_back_ed);
        id_btn_complete_ask = (Button) findViewById(R.id.id_btn_complete_ask);
        id_tv_export_condition1 = (TextView) findViewById(R.id.id_tv_export_condition1);
        id_tv_export_condition2 = (TextView) findViewById(R.id.id_tv_export_condition2);

        id_btn_complete_ask.setOnClickListener(this);
        id_ib_back_ed.setOnClickListener(this);

        // Html.fromHtml turns the font tag into a colored span, so only the tagged part of each
        // line takes the given color.
        id_tv_export_condition1.setText(Html.fromHtml("此功能为收费功能，收费标准为 <font color=\"#FF7A2E\">199元/年</font>"));
        id_tv_export_condition2.setText(Html.fromHtml("支付完后，可在APP客户端或老师PC端导出数据 <font color=\"#999999\">（PC端网址：http://www.app.example）</font>"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_complete_ask:
                // The pay screen is started without finishing this one, so going back from it
                // returns here.
                startActivity(new Intent(this, ExportDataPayActivity.class));
                break;
            case R.id.id_ib_back_ed:
                onBackPressed();
                break;
        }
    }
}
