/*
 * Lets a teacher or an institution post an activity or a headline that was picked on an earlier
 * screen, together with their own text. onCreate builds the views and reads the intent extras into
 * fields. A publish tap checks mId and the network, shows a progress dialog and sends one POST.
 * mechanism_type picks the endpoint and type picks the body. Replies come back through
 * AppRequestInterface to onSuccess or onError, which close the dialog and, on code 200, also
 * finish the list activity through its static instance.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its three text views and as the callback for every
 * ServiceRequest it creates, which tell replies apart by the action enum.
 */
public class TeacherPublishEventsPerhapsHeadlineActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private TextView id_tv_cancel_tpeph, id_tv_publish_tpeph, id_tv_name_tpeph, id_tv_choose_headline;
    private EditText id_et_context_tpeph;
    private ImageView id_iv_cover_tpeph;
    private Intent intent;
    /**
     * mEhType is compared with "0" for an activity and "1" for a headline. mMechanismType "0"
     * means teacher, and any other value goes down the institution path.
     */
    private String mEhType, mMechanismType;
    /**
     * mId is the chosen activity or headline id. mName and mShopId are used only in institution
     * posts.
     */
    private String mId, mShopId, mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_publish_events_perhaps_headline);
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        id_tv_cancel_tpeph = (TextView) findViewById(R.id.id_tv_cancel_tpeph);
        id_tv_publish_tpeph = (TextView) findViewById(R.id.id_tv_publish_tpeph);
        id_et_context_tpeph = (EditText) findViewById(R.id.id_et_context_tpeph);
        id_iv_cover_tpeph = (ImageView) findViewById(R.id.id_iv_cover_tpeph);
        id_tv_name_tpeph = (TextView) findViewById(R.id.id_tv_name_tpeph);
        id_tv_choose_headline = (TextView) findViewById(R.id.id_tv_choose_headline);


        id_tv_cancel_tpeph.setOnClickListener(this);
        id_tv_publish_tpeph.setOnClickListener(this);
        id_tv_choose_headline.setOnClickListener(this);
        //给下划线加效果
        id_tv_choose_headline.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Only recolors the publish button; an empty text does not block publishing.
        id_et_context_tpeph.addTextChangedListener(new TextWatcher() {
            private int cou = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cou = before + count;
                // Uses the field's full current length, not the size of this edit, so deleting the
                // last character gives 0 and turns the button gray again.
                cou = id_et_context_tpeph.length();
                //根据输入内容切换发布按钮颜色
                if (cou == 0) {
                    id_tv_publish_tpeph.setTextColor(getResources().getColor(R.color.gray07));
                } else {
                    id_tv_publish_tpeph.setTextColor(getResources().getColor(R.color.blue1));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initData() {
        // 上个界面 传过来的值

        intent = getIntent();
        // All values come from the previous screen. A missing type or mechanism_type makes the
        // later equals calls throw NullPointerException.
        mEhType = intent.getStringExtra("type");
        mId = intent.getStringExtra("id");
        String logo = intent.getStringExtra("logo");
        String title = intent.getStringExtra("title");
        mMechanismType = intent.getStringExtra("mechanism_type");
        mShopId = intent.getStringExtra("shop_id");
        mName = intent.getStringExtra("name");

        // Glide loads the logo asynchronously into the cover view.
        Glide.with(this).load(logo).into(id_iv_cover_tpeph);
        id_tv_name_tpeph.setText(title);

        // For any type other than "0" or "1", the link keeps the text from its layout.
        if (mEhType.equals("0")){
            id_tv_choose_headline.setText("重新选择活动");
        }
        if (mEhType.equals("1")){
            id_tv_choose_headline.setText("重新选择头条");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tv_cancel_tpeph:
                // Cancel and the re-choose link both just return to the previous screen.
                onBackPressed();
                break;
            case R.id.id_tv_publish_tpeph:
                // Without an id, a tap does nothing and no dialog appears.
                if (!TextUtils.isEmpty(mId)) {
                    initPublishEh();
                }

                break;
            case R.id.id_tv_choose_headline:
                //重新选择头条
                onBackPressed();
                break;
        }
    }

    public void initPublishEh() {
        // The network is checked before the dialog is shown, so when offline only a toast appears
        // and nothing is sent.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }

        // The text is sent as is, even when it is empty.
        String title = id_et_context_tpeph.getText().toString();

        ProgressDialog.getInstance().show(this, "正在发布");

        // Any mechanism_type other than "0", including "1", takes the institution branch.
        if (mMechanismType.equals("0")) { //老师

            initTeacher(title);

        } else { //机构

            initMechanism(title);
        }
    }

    private void initTeacher(String title) {
        // Type "0" posts type code 3 with activity_id, and type "1" posts type code 4 with
        // news_id. For any other type, no request is sent.
        if (mEhType.equals("0")) {
            Map<String, String> publishTeacherEhMap = new HashMap<>();
            publishTeacherEhMap.put("type", "3");
            publishTeacherEhMap.put("title", title);
            publishTeacherEhMap.put("activity_id", mId);

            // The reply arrives in onSuccess or onError tagged POST_UCENTOR_DYNAMICS.
            new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_DYNAMICS, "http://api.example/v1/ucentor/dynamics",
                    getApplicationContext()).sendPost(true, publishTeacherEhMap);
        }

        if (mEhType.equals("1")) {

            Map<String, String> publishTeacherEhMap = new HashMap<>();
            publishTeacherEhMap.put("type", "4");
            publishTeacherEhMap.put("title", title);
            publishTeacherEhMap.put("news_id", mId);

            new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_DYNAMICS, "http://api.example/v1/ucentor/dynamics",
                    getApplicationContext()).sendPost(true, publishTeacherEhMap);
        }
    }

    private void initMechanism(String title) {
        if (mEhType.equals("0")) {

            Map<String, String> publishMechanismEhMap = new HashMap<>();
            publishMechanismEhMap.put("type", "3");
            publishMechanismEhMap.put("title", title);
            publishMechanismEhMap.put("activity_id", mId);
            // Adds one more entry whose key is the name extra and whose value is the shop id. For
            // example, name "shop" with shop id "12" sends shop=12 next to type, title and
            // activity_id.
            publishMechanismEhMap.put(mName, mShopId);

            // Replies come back tagged GET_DYNAAMICS_MECHANISMS, which onSuccess handles the same
            // way as the teacher case.
            new ServiceRequest(this, RequestPath.Action.GET_DYNAAMICS_MECHANISMS, "http://api.example/v1/ucentor/dynamics/mechanism",
                    getApplicationContext()).sendPost(true, publishMechanismEhMap);
        }

        if (mEhType.equals("1")) {

            Map<String, String> publishMechanismEhMap = new HashMap<>();
            publishMechanismEhMap.put("type", "4");
            publishMechanismEhMap.put("title", title);
            publishMechanismEhMap.put("news_id", mId);
            publishMechanismEhMap.put(mName, mShopId);

            new ServiceRequest(this, RequestPath.Action.GET_DYNAAMICS_MECHANISMS, "http://api.example/v1/ucentor/dynamics/mechanism",
                    getApplicationContext()).sendPost(true, publishMechanismEhMap);
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        JSONObject jsonObject;
        String code;
        String message;

        // Both cases parse a JSON body with string fields code and message, and only code "200"
        // counts as success. For example, {"code":"200","message":"ok"} ends with the success
        // dialog, while {"code":"500","message":"x"} shows x in an error toast.
        switch (action) {
            case POST_UCENTOR_DYNAMICS:
                LogUtils.e("LIJIE", "发布活动或者头条－－－" + result);

                try {
                    jsonObject = new JSONObject(result);
                    // getString throws JSONException when code or message is absent, and the catch
                    // below reports that as a failed publish.
                    code = jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    if (code.equals("200")) {
                        ToastUtil.showCustomToast(TeacherPublishEventsPerhapsHeadlineActivity.this, "发布成功",
                                getResources().getColor(R.color.toast_color_correct));

                        // On success the list activity is finished too, so both screens close.
                        // Its static instance is null once that activity is destroyed.
                        if (TeacherChoosePublishEHListActivity.instance != null) {
                            TeacherChoosePublishEHListActivity.instance.finish();
                        }
                        ProgressDialog.getInstance().dismissSuccess(TeacherPublishEventsPerhapsHeadlineActivity.this, "发布成功", 1);
                    } else {
                        ToastUtil.showCustomToast(TeacherPublishEventsPerhapsHeadlineActivity.this, message,
                                getResources().getColor(R.color.toast_color_error));

                        ProgressDialog.getInstance().dismissError("发布失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ProgressDialog.getInstance().dismissError("发布失败");
                }
                break;

            // Institution replies repeat the teacher handling line for line, so a change to one
            // case has to be made in both.
            case GET_DYNAAMICS_MECHANISMS:
                LogUtils.e("LIJIE", "机构 发布活动或者头条－－－" + result);

                try {
                    jsonObject = new JSONObject(result);
                    code = jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    if (code.equals("200")) {
                        ToastUtil.showCustomToast(TeacherPublishEventsPerhapsHeadlineActivity.this, "发布成功",
                                getResources().getColor(R.color.toast_color_correct));

                        if (TeacherChoosePublishEHListActivity.instance != null) {
                            TeacherChoosePublishEHListActivity.instance.finish();
                        }
                        ProgressDialog.getInstance().dismissSuccess(TeacherPublishEventsPerhapsHeadlineActivity.this, "发布成功", 1);
                    } else {
                        ToastUtil.showCustomToast(TeacherPublishEventsPerhapsHeadlineActivity.this, message,
                                getResources().getColor(R.color.toast_color_error));

                        ProgressDialog.getInstance().dismissError("发布失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ProgressDialog.getInstance().dismissError("发布失败");
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String result) {
        // Any request error, for either action, closes the dialog with the same failure text and
        // shows no toast.
        ProgressDialog.getInstance().dismissError("发布失败");
    }
}
