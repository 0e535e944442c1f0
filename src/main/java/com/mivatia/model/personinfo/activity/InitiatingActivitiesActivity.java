/*
 * Lets the user create an activity by choosing a start date, an end date and a number, sending
 * them as a POST, and then switching to a success panel from which the returned link can be
 * shared. initView fills both date labels and builds two TimeSelector pickers whose callbacks
 * write back into those labels, so the labels themselves are the state read when the create button
 * is tapped. settingsActivities shows a progress dialog and sends the request, and onSuccess or
 * onError closes it. A 200 reply sets isSuccess, which changes how the back button leaves, and
 * calls setShareContent, which fills web and mShareUrl for postShare.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.timeselector.TimeSelector;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起活动界面
 */
public class InitiatingActivitiesActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    private ImageButton id_tv_back_ai;
    private Button id_btn_initiating_activities_ai;
    private TextView id_tv_start_time_ia;
    private TextView id_tv_end_time_ia;
    private EditText id_et_num_ia;
    private TimeSelector timeSelectorStart;
    private TimeSelector timeSelectorEnd;
    private ScrollView id_sv_activities;
    private LinearLayout id_ll_activities_success;
    private ImageView id_iv_activities_success;
    private Button id_btn_activities_success;
    //分享内容
    private UMWeb web;
    private String mShareUrl;
    /**
     * onClick reads this value to decide whether back also opens MyActivityListActivity before
     * leaving.
     */
    private int isSuccess = 0; //发起活动是否成功的标志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initiating_activities);
        initView();
    }

    private void initView() {
        id_tv_back_ai = (ImageButton) findViewById(R.id.id_tv_back_ai);
        id_btn_initiating_activities_ai = (Button) findViewById(R.id.id_btn_initiating_activities_ai);
        id_tv_start_time_ia = (TextView) findViewById(R.id.id_tv_start_time_ia);
        id_tv_end_time_ia = (TextView) findViewById(R.id.id_tv_end_time_ia);
        id_et_num_ia = (EditText) findViewById(R.id.id_et_num_ia);
        id_sv_activities = (ScrollView) findViewById(R.id.id_sv_activities);
        id_ll_activities_success = (LinearLayout) findViewById(R.id.id_ll_activities_success);
        id_iv_activities_success = (ImageView) findViewById(R.id.id_iv_activities_success);
        id_btn_activities_success = (Button) findViewById(R.id.id_btn_activities_success);
        id_btn_activities_success.setOnClickListener(this);

        id_tv_start_time_ia.setOnClickListener(this);
        id_tv_end_time_ia.setOnClickListener(this);
        id_tv_back_ai.setOnClickListener(this);
        id_btn_initiating_activities_ai.setOnClickListener(this);

        // The start label defaults to today and the end label to tomorrow, both as yyyy-MM-dd
        // text, and that text is exactly what the create button later sends.
        Date startDate = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String startTime = sdf.format(startDate);

        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar ca = Calendar.getInstance();

        // Calendar.add carries into the year field, so the day after December 31 falls in the
        // next year. The same formatted value becomes the end label and is handed to timeSelectorEnd
        // below.
        ca.add(Calendar.DAY_OF_YEAR, 1);
        // Upper bound shared by both pickers: if tomorrow falls in year Y, the last selectable day
        // is December 31 of Y+1.
        String endDate = (ca.get(Calendar.YEAR) + 1) + "-12-31";
        LogUtils.e("CHENMO", "currentTimeStr----" + startTime);
        id_tv_start_time_ia.setText(startTime);
        id_tv_end_time_ia.setText(sdf2.format(ca.getTime()));
        //----. 选择开始时间
        timeSelectorStart = new TimeSelector(InitiatingActivitiesActivity.this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                if (time.equals(id_tv_end_time_ia.getText().toString())) {
                    ToastUtil.showCustomToast(InitiatingActivitiesActivity.this, "开始时间和结束时间重复", getResources().getColor(R.color.toast_color_error));
                } else {
                    id_tv_start_time_ia.setText(time);
                }

            }
        }, startTime, endDate);
        //----. 选择结束时间
        timeSelectorEnd = new TimeSelector(InitiatingActivitiesActivity.this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                if (time.equals(id_tv_start_time_ia.getText().toString())) {
                    ToastUtil.showCustomToast(InitiatingActivitiesActivity.this, "开始时间和结束时间重复", getResources().getColor(R.color.toast_color_error));
                } else {
                    id_tv_end_time_ia.setText(time);
                }
            }
        }, sdf2.format(ca.getTime()), endDate);

    }

    /**
     * 发起活动
     */
    private void settingsActivities(String id_et_num, String start_time, String end_time) {

        // onSuccess closes this dialog through initDismissSuccess on code 200 or dismissError
        // otherwise; onError, which also gets a reply that is not JSON or lacks code or message,
        // closes it through dismissError.
        ProgressDialog.getInstance().show(this, "发起中");
        // Form fields for the POST. In this code price is sent as "1", and both times are the
        // label texts unchanged.
        Map<String, String> parameter = new HashMap<>();
        parameter.put("num", id_et_num);
        parameter.put("price", "1");
        parameter.put("start_time", start_time);
        parameter.put("end_time", end_time);
        LogUtils.e("CHENMO", "num---" + id_et_num);
        LogUtils.e("CHENMO", "start_time---" + start_time);
        LogUtils.e("CHENMO", "end_time---" + end_time);
        // The reply comes back to this activity's onSuccess or onError, tagged with
        // POST_UCENTOR_ACTIVITIES.
        ServiceRequest serviceRequest = new ServiceRequest(InitiatingActivitiesActivity.this,
                RequestPath.Action.POST_UCENTOR_ACTIVITIES,
                "https://ad.learnapp.example/v1/ucentor/activities", this);
        serviceRequest.sendPost(true, parameter);

    }
    /**
     * 分享内容
     */
    public void postShare() {
        // Text-only share message: fixed promotional text followed by the link stored by
        // setShareContent.
        String sinaUrl = "#学两招#1元钱学一个月? 立即行动! 快来参加我发布的活动,1元学100招干货短视频,限时限量,再不抢就晚了!" + mShareUrl;
        String sinaCover = "http://image.learnapp.example/o_1asj8nac91s73561rcqd2o5cs7.png";
        // ShareDialog gets the web card built in setShareContent, together with the text and the
        // cover URL built here.
        ShareDialog shareDialog = new ShareDialog(InitiatingActivitiesActivity.this, InitiatingActivitiesActivity.this, "default", web, sinaUrl, sinaCover);
        shareDialog.builder().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tv_back_ai:
                // Before a successful create, back just leaves. After one, it first opens
                // MyActivityListActivity and then leaves.
                if (isSuccess == 0) {
                    super.onBackPressed();
                }
                if (isSuccess == 1) {
                    Intent intent = new Intent(InitiatingActivitiesActivity.this, MyActivityListActivity.class);
                    startActivity(intent);
                    super.onBackPressed();

                }
                break;
            case R.id.id_btn_initiating_activities_ai:
                String id_et_num = id_et_num_ia.getText().toString();
                String start_time = id_tv_start_time_ia.getText().toString();
                String end_time = id_tv_end_time_ia.getText().toString();
                // An empty number field falls back to 50. For example, blank input sends num=50,
                // while typed text such as 20 is sent as typed.
                if (TextUtils.isEmpty(id_et_num)) {
                    settingsActivities("50", start_time, end_time);
                } else {
                    settingsActivities(id_et_num, start_time, end_time);

                }

                break;
            case R.id.id_tv_start_time_ia:
                timeSelectorStart.show();
                break;
            case R.id.id_tv_end_time_ia:
                timeSelectorEnd.show();
                break;
            case R.id.id_btn_activities_success:
                // The pulse animation plays on the tapped button while postShare opens the dialog
                // straight away.
                YoYo.with(Techniques.Pulse)
                        .duration(1000)
                        .playOn(v);
                postShare();
                break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String content) {
        switch (action) {
            case POST_UCENTOR_ACTIVITIES:
                try {
                    LogUtils.e("CHENMO", "发起活动-----" + content);
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");

                    // code is compared as a string, so only the exact text 200 counts as success.
                    // Any other code closes the dialog as a failure and shows the server's message
                    // in a toast.
                    if (code.equals("200")) {
                        ProgressDialog.getInstance().initDismissSuccess("发起成功");

                        // On success the reply must also carry data.share_url, which
                        // setShareContent keeps for later sharing.
                        JSONObject data = jsonObject.getJSONObject("data");
                        String share_url = data.getString("share_url");
                        // Flipping isSuccess, showing the success layout and hiding the form
                        // ScrollView together move the screen into its shared-link state.
                        isSuccess = 1;
                        id_ll_activities_success.setVisibility(View.VISIBLE);
                        id_sv_activities.setVisibility(View.GONE);
                        YoYo.with(Techniques.Tada)
                                .duration(1000)
                                .playOn(id_iv_activities_success);
                        setShareContent(share_url);
                    } else {
                        ProgressDialog.getInstance().dismissError("发起失败");
                        ToastUtil.showCustomToast(InitiatingActivitiesActivity.this, message, getResources().getColor(R.color.toast_color_correct));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String error) {
        // Every failure callback closes the progress dialog with the same failure text.
        ProgressDialog.getInstance().dismissError("发起失败");
    }


    /*-----------------------------------分享内容----------------------------------------*/


    /**
     * 设置分享内容
     */
    public void setShareContent(String url) {
        // Stores the link for the text message in postShare and wraps it in a UMWeb card with a
        // fixed title, thumbnail and description.
        mShareUrl = url;
        web = new UMWeb(url);
        web.setTitle("1元钱学一个月? 立即行动!");//标题
        web.setThumb(new UMImage(InitiatingActivitiesActivity.this, R.drawable.banner_oi));  //缩略图
        web.setDescription("快来参加我发布的活动,1元学100招干货短视频,限时限量,再不抢就晚了!");//描述

    }

    /**
     * 将结果转交给友盟分享处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from screens launched during sharing to UMShareAPI, so the share SDK
        // receives their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what UMShareAPI holds for this activity once the activity is destroyed.
        UMShareAPI.get(this).release();
    }

}
