/*
 * Lets a teacher or an institution publish a chosen video as a dynamic post with a caption typed
 * here. onCreate binds the views and then reads the intent extras video_id, cover, video_url,
 * mechanism_type and teacher_ids into fields that later steps use. Tapping publish checks the
 * network, shows a progress dialog and then, depending on mechanism_type, posts either to the
 * personal dynamics endpoint or to the institution one through ServiceRequest. ServiceRequest
 * reports back to this activity's onSuccess and onError. A reply with code "200" closes both this
 * screen and the video list screen, and any other reply shows the server's message.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.ShowProgressDialog;
import com.mivatia.utils.video.views.XlzLJVideoPlayerStandard;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师发布视频动态
 */
public class TeacherPublishVideoActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    private TextView id_tv_cancel_tpv;
    private TextView id_tv_publish_tpv;
    private EditText id_et_context_tpv;
    private TextView id_tv_choose_headline_tpv;
    private Intent intent;
    /**
     * Id of the video to publish, from the video_id extra; the publish tap does nothing while it
     * is null or empty.
     */
    private String mId;
    private ImageView id_iv_video_cover_tpv;
    private String video_url;
    /**
     * Chooses the endpoint: "0" takes the personal route, and "Mechanism" and "MechanismTeacher"
     * take the institution route in initMechanism.
     */
    private String mMechanismType;
    /**
     * Value of the teacher_ids extra, sent only on the MechanismTeacher route.
     */
    private String mTeacherIds;
    private FrameLayout id_fl_video_cover_tpv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_publish_video);
        // initView must run first, because initData loads the cover into the image view that
        // initView binds.
        initView();
        initData();
    }

    private void initView ( ) {
        id_tv_cancel_tpv = (TextView) findViewById(R.id.id_tv_cancel_tpv);
        id_tv_publish_tpv = (TextView) findViewById(R.id.id_tv_publish_tpv);
        id_et_context_tpv = (EditText) findViewById(R.id.id_et_context_tpv);
        id_tv_choose_headline_tpv = (TextView) findViewById(R.id.id_tv_choose_headline_tpv);
        id_iv_video_cover_tpv = (ImageView) findViewById(R.id.id_iv_video_cover_tpv);
        id_fl_video_cover_tpv = (FrameLayout) findViewById(R.id.id_fl_video_cover_tpv);

        id_tv_cancel_tpv.setOnClickListener(this);
        id_tv_publish_tpv.setOnClickListener(this);
        id_tv_choose_headline_tpv.setOnClickListener(this);
        id_fl_video_cover_tpv.setOnClickListener(this);

        // Underlines the headline link text by replacing the paint's flags.
        id_tv_choose_headline_tpv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        id_et_context_tpv.addTextChangedListener(new TextWatcher() {
            private int cou = 0;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                cou = (i1 + i2);
                // The colour follows the field's full length after each edit, not the change
                // counts: typing "a" turns publish blue, and deleting it again turns it gray.
                if ((cou = id_et_context_tpv.length()) == 0) {
                    id_tv_publish_tpv.setTextColor(getResources().getColor(R.color.gray07));
                } else {
                    id_tv_publish_tpv.setTextColor(getResources().getColor(R.color.blue1));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initData ( ) {
        intent = getIntent();
        mId = intent.getStringExtra("video_id");
        String cover = intent.getStringExtra("cover");
        video_url = intent.getStringExtra("video_url");
        mMechanismType = intent.getStringExtra("mechanism_type");
        mTeacherIds = intent.getStringExtra("teacher_ids");

        // Glide loads the cover image; the video itself plays only when the cover is tapped.
        Glide.with(this).load(cover).into(id_iv_video_cover_tpv);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The headline link acts as a second back control, the same as cancel.
            case R.id.id_tv_cancel_tpv:
            case R.id.id_tv_choose_headline_tpv:
                onBackPressed();
                break;
            case R.id.id_tv_publish_tpv:
                // Without a video id the tap is ignored and no message is shown; an empty caption
                // is still published.
                if (!TextUtils.isEmpty(mId)) {
                    initPublishVideo();
                }
                break;

            case R.id.id_fl_video_cover_tpv:
                // Plays video_url in the library's full-screen player, using the app's player
                // class and an empty title.
                JZVideoPlayer.startFullscreen(this, XlzLJVideoPlayerStandard.class, video_url, "");
                break;
        }
    }

    /**
     * 发布视频动态
     * 老师走个人动态接口，机构走机构动态接口
     */
    public void initPublishVideo ( ) {
        // When offline, the user only gets an error toast, and no dialog or request is made.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(TeacherPublishVideoActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }

        String title = id_et_context_tpv.getText().toString();
        // A reply with a code, or an error, dismisses this dialog, through ShowProgressSuccessOff.
        ShowProgressDialog.ShowProgressOn(TeacherPublishVideoActivity.this, "正在发布", "正在发布", true, false, null);

        // Any value other than "0" goes to initMechanism.
        if (mMechanismType.equals("0")) {
            initTeacher(title);
        } else {
            initMechanism(title);
        }

    }

    private void initTeacher(String title) {

        // Personal route: posts the fixed type, the caption and video_id, and the reply arrives as
        // POST_UCENTOR_DYNAMICS.
        Map<String,String> params = new HashMap<>();
        params.put("type", "5");
        params.put("title", title);
        params.put("video_id", mId);
        ServiceRequest request = new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_DYNAMICS, "https://api.lessonsite.example/v1/ucentor/dynamics", getApplicationContext());
        request.sendPost(true, params);
    }

    private void initMechanism(String title) {
        // Both institution branches send the same action, so onSuccess handles them in one case,
        // and they differ only by the uid entry. A value that matches neither branch sends
        // nothing.
        if (mMechanismType.equals("Mechanism")) {
            Map<String,String> params = new HashMap<>();
            params.put("type", "5");
            params.put("title", title);
            params.put("video_id", mId);
            params.put("is_all", "0");
            ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_V2_DYNAAMICS_MECHANISMS, "https://api.lessonsite.example/v2/ucentor/dynamics/mechanism", getApplicationContext());
            request.sendPost(true, params);
        }
        if (mMechanismType.equals("MechanismTeacher")) {
            Map<String,String> params = new HashMap<>();
            params.put("type", "5");
            params.put("title", title);
            params.put("video_id", mId);
            // Sends the teacher ids received as the "teacher_ids" extra under the key uid.
            params.put("uid", mTeacherIds);
            params.put("is_all", "0");
            ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_V2_DYNAAMICS_MECHANISMS, "https://api.lessonsite.example/v2/ucentor/dynamics/mechanism", getApplicationContext());
            request.sendPost(true, params);
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String data) {
        // Both cases read the same reply shape: a JSON object with string fields code and message.
        switch (action) {
            case POST_UCENTOR_DYNAMICS:
                LogUtils.e("LIJIE", "发布视频－－－" + data);
                try {
                    JSONObject object = new JSONObject(data);
                    String code = object.getString("code");
                    String message = object.getString("message");
                    // On success it closes the dialog, shows a toast, finishes the video list
                    // screen through its static instance and then leaves this screen, so the user
                    // returns to the screen behind the list.
                    if (code.equals("200")) {
                        ShowProgressDialog.ShowProgressSuccessOff("发布成功");
                        ToastUtil.showCustomToast(TeacherPublishVideoActivity.this, "发布成功", getResources().getColor(R.color.toast_color_correct));
                        TeacherChooseVideoListActivity.instance.finish();

                        onBackPressed();
                    } else {
                        // The server's message is used both as the dialog's closing text and as
                        // the toast.
                        ShowProgressDialog.ShowProgressSuccessOff(message);
                        ToastUtil.showCustomToast(TeacherPublishVideoActivity.this, message, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_V2_DYNAAMICS_MECHANISMS:
                LogUtils.e("LIJIE", "机构 发布视频－－－" + data);
                try {
                    JSONObject object = new JSONObject(data);
                    String code = object.getString("code");
                    String message = object.getString("message");
                    if (code.equals("200")) {
                        ShowProgressDialog.ShowProgressSuccessOff("发布成功");
                        ToastUtil.showCustomToast(TeacherPublishVideoActivity.this, "发布成功", getResources().getColor(R.color.toast_color_correct));
                        TeacherChooseVideoListActivity.instance.finish();
                        onBackPressed();
                    } else {
                        ShowProgressDialog.ShowProgressSuccessOff(message);
                        ToastUtil.showCustomToast(TeacherPublishVideoActivity.this, message, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String error) {
        // Any failure on either route gets the same generic failure text, whatever the action.
        ShowProgressDialog.ShowProgressSuccessOff("发布失败");
        ToastUtil.showCustomToast(TeacherPublishVideoActivity.this, "发布失败", getResources().getColor(R.color.toast_color_error));
    }
}
