/*
 * Shows a column detail layout reached from the personal center and handles its back button, which
 * returns through the base class back handling. It also implements AppRequestInterface, so it can
 * be passed wherever request callbacks of that type are expected.
 */
package com.mivatia.model.personinfo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;

/**
 * Description   :个人中心选择专栏跳转栏目简介与大纲页面
 */

public class LanmusActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton id_ib_back_lanmus;// 返回键
    private FrameLayout id_rl_column_introduction;// 栏目简介
    private FrameLayout id_rl_column_outline;// 栏目大纲
    private FrameLayout id_rl_teacher_profile;// 讲师简介
    private FrameLayout id_rl_column_income;// 栏目收益
    private FrameLayout id_rl_suitable_crowd;// 适合人群
    private FrameLayout id_rl_subscription_notes;// 订阅说明

    private String info;// 简介
    private String cover;// 封面
    private String teacher_image;// 老师头像图片
    private String teacher_info;// 教师简介
    private String shouyi;// 收益说明
    private String xuzhi;// 订阅说明
    private String renqun;// 适合人群
    private String dagang;// 栏目大纲
    private String mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lanmus);
        initGetView();
    }

    /**
     * Only the back button is bound here. Any other view field needs its own findViewById before
     * use; until then it stays null.
     */
    private void initGetView() {
        id_ib_back_lanmus = (ImageButton) findViewById(R.id.id_ib_back_lanmus);

        id_ib_back_lanmus.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_lanmus:
                // Goes through the base class back handling, as the system back key does.
                LanmusActivity.super.onBackPressed();
                break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String responseMsg) {

    }

    @Override
    public void onError(RequestPath.Action action, String error) {

    }


}
