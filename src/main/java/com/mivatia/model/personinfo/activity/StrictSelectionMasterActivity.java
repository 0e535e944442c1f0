/*
 * Shows the signed-in user's 严选师 profile (avatar, nickname, level and fan count) and routes taps
 * to related screens. onCreate creates the shared header and parameter maps, registers for
 * EventBus in initView and then calls initRecommenders. initRecommenders builds a Novate client
 * with the stored token and fetches /v1/recommenders/info/ for the stored user id. A reply with
 * code "200" fills the header views and stores level, which onClick later checks before opening
 * the gift-column picker. A StrictSelectionMasterEvent repeats the fetch, and onDestroy
 * unregisters from EventBus.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.StrictSelectionMasterEvent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：严选师 页面
 */

public class StrictSelectionMasterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request headers; initRecommenders puts the Authorization token here on each call before the
     * client is built.
     */
    private Map<String, String> headers;
    /**
     * Shared empty parameter map, passed both to the client builder and to each get call.
     */
    private Map<String, Object> parameters;
    /**
     * Stays null until a non-empty token is found; once built it is kept, so a later call with an
     * empty token reuses the earlier client.
     */
    private Novate novate;
    private ImageButton ib_back_ssm;
    private RoundImageView id_riv_avatar_ssm;
    private TextView id_tv_nickname_ssm;
    private TextView id_tv_level_ssm;
    private TextView id_tv_fans_ssm;
    private LinearLayout id_ll_what_is_strict_selection_master;
    private FrameLayout id_fl_setting_ssm;
    private FrameLayout id_fl_home_ssm;
    private FrameLayout id_fl_list_ssm;
    private FrameLayout id_fl_gift_column_ssm;
    /**
     * Defaults to "0", so the gift column stays locked until a reply sets a real level.
     */
    private String level = "0";
    private String follow_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strict_selection_master);
        // Both maps must exist before initRecommenders writes to headers and passes parameters.
        parameters = new HashMap<>();
        headers = new HashMap<>();
        initView();
        initRecommenders();
    }

    private void initView() {
        // 注册事件
        EventBus.getDefault().register(this);
        ib_back_ssm = (ImageButton) findViewById(R.id.ib_back_ssm);
        id_riv_avatar_ssm = (RoundImageView) findViewById(R.id.id_riv_avatar_ssm);
        id_tv_nickname_ssm = (TextView) findViewById(R.id.id_tv_nickname_ssm);
        id_tv_level_ssm = (TextView) findViewById(R.id.id_tv_level_ssm);
        id_tv_fans_ssm = (TextView) findViewById(R.id.id_tv_fans_ssm);
        id_ll_what_is_strict_selection_master = (LinearLayout) findViewById(R.id.id_ll_what_is_strict_selection_master);
        id_fl_setting_ssm = (FrameLayout) findViewById(R.id.id_fl_setting_ssm);
        id_fl_home_ssm = (FrameLayout) findViewById(R.id.id_fl_home_ssm);
        id_fl_list_ssm =  (FrameLayout) findViewById(R.id.id_fl_list_ssm);
        id_fl_gift_column_ssm = (FrameLayout) findViewById(R.id.id_fl_gift_column_ssm);

        ib_back_ssm.setOnClickListener(this);
        id_tv_fans_ssm.setOnClickListener(this);
        id_ll_what_is_strict_selection_master.setOnClickListener(this);
        id_fl_setting_ssm.setOnClickListener(this);
        id_fl_home_ssm.setOnClickListener(this);
        id_fl_list_ssm.setOnClickListener(this);
        id_fl_gift_column_ssm.setOnClickListener(this);
        id_tv_level_ssm.setOnClickListener(this);
    }

    private void initRecommenders() {
        // The token is stored in headers even when it is empty; the client below is built only for
        // a non-empty token.
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))){
            // A new client is built on every call that has a token, picking up any token change
            // since the last fetch.
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.app.example")
                    .addCache(false)
                    .addHeader(headers)
                    .addLog(true)
                    .build();
        }
        // 未登录时没有可用的请求客户端
        if (novate == null) {
            return;
        }
        // The path ends with the stored user id; the callback methods below handle the reply.
        novate.get("/v1/recommenders/info/" + SharedPreferencesUtil.getUserId(this), parameters, new BaseSubscriber<ResponseBody>(this) {

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // Failures are only logged; the views keep their earlier values.
                LogUtils.e("--  严选师 个人信息---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String response = new String(responseBody.bytes());
                    LogUtils.e("--  严选师 个人信息---onNext" + response);
                    JSONObject jsObject = new JSONObject(response);
                    // data is read before the code check, so a reply without a data object throws
                    // JSONException and is only printed.
                    JSONObject data = jsObject.getJSONObject("data");
                    // Views and level are updated only when code is "200"; other codes leave them
                    // unchanged.
                    if (jsObject.getString("code").equals("200")) {
                        String nickname = data.getString("nickname");
                        String avatar = data.getString("avatar");
                        // Kept in a field because onClick parses it to decide access to the gift
                        // column.
                        level = data.getString("level");
                        follow_num = data.getString("follow_num");

                        Glide.with(StrictSelectionMasterActivity.this).load(avatar).into(id_riv_avatar_ssm);
                        id_tv_nickname_ssm.setText(nickname);
                        id_tv_level_ssm.setText("Lv." + level);
                        id_tv_fans_ssm.setText("粉丝 " + follow_num);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_ssm:
                onBackPressed();
                break;
            case R.id.id_tv_fans_ssm:
                // Opens the fans list, passing the title and the "study_powder" type as extras.
                Intent intent = new Intent(this, MyStudyPowderActivity.class);
                intent.putExtra("title", "我的学粉");
                intent.putExtra("type", "study_powder");
                startActivity(intent);
                break;
            case R.id.id_ll_what_is_strict_selection_master:
                startActivity(new Intent(this, StrictSelectionMasterIntroduceActivity.class));
                break;
            case R.id.id_fl_setting_ssm:
                startActivity(new Intent(this, StrictSelectionSettingActivity.class));
                break;
            case R.id.id_fl_home_ssm:
                Intent homeIntent = new Intent(this, StrictSelectionMasterHomeActivity.class);
                // Passes the stored user id as uid so the home screen shows this user.
                homeIntent.putExtra("uid", SharedPreferencesUtil.getUserId(this));
                startActivity(homeIntent);
                break;
            case R.id.id_fl_list_ssm:
                startActivity(new Intent(this, StrictSelectionCourseActivity.class));
                break;
            case R.id.id_fl_gift_column_ssm:
                // Level "0", the default before any reply, shows an error toast; for example,
                // level "2" parses to 2 and opens the teacher picker.
                if (Integer.parseInt(level) > 0) {
                    startActivity(new Intent(this, MasterWelfareTeacherSelectActivity.class));
                } else {
                    ToastUtil.showCustomToast(this, "您还未达到Lv.1不能挑选课程", getResources().getColor(R.color.toast_color_error));
                }
                break;
            case R.id.id_tv_level_ssm:
                startActivity(new Intent(this, MasterGradeActivity.class));
                break;
            default:
                break;
        }
    }

    // 订阅事件源的响应函数
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(StrictSelectionMasterEvent event) {
        LogUtils.e("LIJIE", "严选师 消息----" + event.getMessage());
        // Refetches the profile so the header reflects the change announced by the event.
        initRecommenders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销事件
        EventBus.getDefault().unregister(this);
    }
}
