/*
 * Shows one student's learning record for an institution: a header with the student's avatar,
 * nickname, mobile number and pay time, above a list of the videos watched. The student and
 * teacher ids come from the launching Intent and make up the request URL. initConfigure wires the
 * refresh and load-more actions and posts a first refresh, and each of them goes through
 * initHttpData, which sends the request and closes the spinner after seven seconds. onSuccess
 * fills the header views and replaces or appends the history list according to isRefresh. onError
 * only closes the spinner.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.MechanismStudentLearningRecordsAdapter;
import com.mivatia.model.personinfo.base.MechanismStudentLearningRecords;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*机构端的学生学习记录*/
public class MechanismStudentLearningRecordsActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {
    private ImageButton ib_back_mslr;
    private RefreshRecyclerView id_rrv_learning_records_mslr;
    private View id_utils_blank_page;
    private RoundImageView id_riv_avatar_mslrt;
    /**
     * Header row inflated in initView and attached to the adapter in initConfigure; the avatar and
     * three text views are found inside it and filled in onSuccess.
     */
    private View mStudentLearningRecordsTopView;
    private TextView id_tv_nickname_mslrt;
    private TextView id_tv_mobile_mslrt;
    private TextView id_tv_pay_time_mslrt;
    private MechanismStudentLearningRecordsAdapter mAdapter;
    /**
     * True when the next reply should replace the list, false when it should be appended; the
     * actions set it before each request.
     */
    private boolean isRefresh;
    private int countPage;
    private int page = 1;
    /**
     * Taken from the Intent extras and concatenated into the request URL as they are.
     */
    private String mStudentId;
    private String mTeacherId;
    private Intent intent;
    /**
     * Rebuilt from each reply's history array, then passed to the adapter.
     */
    private List<MechanismStudentLearningRecords> mDatas;
    /**
     * Reused in the parsing loop; after a reply it holds the last history entry built.
     */
    private MechanismStudentLearningRecords mechanismStudentLearningRecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_student_learning_records);

        // initIntent must come first, because the ids it reads are needed when the first request
        // is built.
        initIntent();
        initView();
        initConfigure();
    }

    private void initIntent() {
        intent = getIntent();
        mStudentId = intent.getStringExtra("student_id");//学生 id
        mTeacherId = intent.getStringExtra("teacher_id");//老师 id
    }

    private void initView() {
        ib_back_mslr = (ImageButton) findViewById(R.id.ib_back_mslr);
        id_rrv_learning_records_mslr = (RefreshRecyclerView) findViewById(R.id.id_rrv_learning_records_mslr);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);

        // Inflated without a parent because the adapter, not the activity layout, hosts it as the
        // list header.
        mStudentLearningRecordsTopView = LayoutInflater.from(this).inflate(R.layout.item_mechanism_student_learning_records_top, null);
        id_riv_avatar_mslrt = (RoundImageView) mStudentLearningRecordsTopView.findViewById(R.id.id_riv_avatar_mslrt);
        id_tv_nickname_mslrt = (TextView) mStudentLearningRecordsTopView.findViewById(R.id.id_tv_nickname_mslrt);
        id_tv_mobile_mslrt = (TextView) mStudentLearningRecordsTopView.findViewById(R.id.id_tv_mobile_mslrt);
        id_tv_pay_time_mslrt = (TextView) mStudentLearningRecordsTopView.findViewById(R.id.id_tv_pay_time_mslrt);

        ib_back_mslr.setOnClickListener(this);
    }

    private void initLearningRecords() {
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrv_learning_records_mslr != null) {
                id_rrv_learning_records_mslr.dismissSwipeRefresh();
            }
            return;
        }

        //判断 TOKEN
        boolean token = TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true));
        if (token) {
            RequestPath.Action action = RequestPath.Action.GET_STUDENTS_LEARN;
            String url = "https://api.app.example/v1/students/learn/u/" + mStudentId + "/t/" + mTeacherId;
            ServiceRequest request = new ServiceRequest(this, action, url, this);
            request.sendGet(false, false, null);
        } else {
            RequestPath.Action action = RequestPath.Action.GET_STUDENTS_LEARN;
            String url = "https://api.app.example/v1/students/learn/u/" + mStudentId + "/t/" + mTeacherId;
            ServiceRequest request = new ServiceRequest(this, action, url, this);
            request.sendGet(true, false, null);
        }
    }

    private void initConfigure() {
        mAdapter = new MechanismStudentLearningRecordsAdapter(this);
        mAdapter.setHeader(mStudentLearningRecordsTopView);//设置列表第一条 作为头条
        id_rrv_learning_records_mslr.setSwipeRefreshColors(0xffff7a2e, 0xffff7a2e, 0xffff7a2e);
        id_rrv_learning_records_mslr.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_learning_records_mslr.setAdapter(mAdapter);
        // The list is marked as having no more pages from the start; the URL carries no page
        // number, so each reply holds the whole history.
        id_rrv_learning_records_mslr.noMore();

        id_rrv_learning_records_mslr.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

        id_rrv_learning_records_mslr.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");

                // Load-more fetches only while countPage exceeds page; the next page is derived
                // from the items shown at 20 per page, so 20 items gives 20 / 20 + 1 = 2.
                if (countPage > page) {
                    if (mAdapter != null) {
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_learning_records_mslr.showNoMore();
                }
            }
        });

        // Posted so that the first load runs after the view is attached; it shows the spinner and
        // requests as a refresh.
        id_rrv_learning_records_mslr.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_learning_records_mslr.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        initLearningRecords();

        // The spinner closes after 7 seconds even if no reply arrives.
        id_rrv_learning_records_mslr.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_learning_records_mslr.dismissSwipeRefresh();
            }
        }, 7000);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        switch (action) {
            case GET_STUDENTS_LEARN:
                LogUtils.e("LIJIE", "机构 学习记录 接口－－－" + response);
                try {
                    // The reply must hold data.user_info and data.history; a missing key throws
                    // JSONException, which is caught below. The header views are set before
                    // history is read, so a reply without history still updates the header.
                    JSONObject object = new JSONObject(response);
                    mDatas = new ArrayList<>();

                    JSONObject data = object.getJSONObject("data");

                    JSONObject user_info = data.getJSONObject("user_info");
                    MechanismStudentLearningRecords records = new MechanismStudentLearningRecords();
                    records.setNickname(user_info.getString("nickname"));
                    records.setAvatar(user_info.getString("avatar"));
                    records.setMobile(user_info.getString("mobile"));
                    records.setPay_time(user_info.getString("pay_time"));

                    // The avatar is loaded without disk caching and sized to 100 by 100 pixels, so
                    // each load reads the image from its URL again.
                    Glide.with(this).load(records.getAvatar()).diskCacheStrategy(DiskCacheStrategy.NONE).override(100, 100).into(id_riv_avatar_mslrt);

                    id_tv_nickname_mslrt.setText(records.getNickname());
                    id_tv_mobile_mslrt.setText(records.getMobile());
                    id_tv_pay_time_mslrt.setText(records.getPay_time());

                    JSONArray history = data.getJSONArray("history");

                    if (history != null && history.length() > 0) {
                        for (int i = 0; i < history.length(); i++) {
                            JSONObject jsonObject = history.getJSONObject(i);

                            mechanismStudentLearningRecords = new MechanismStudentLearningRecords();
                            mechanismStudentLearningRecords.setVideo_id(jsonObject.getString("video_id"));
                            mechanismStudentLearningRecords.setUpdate_time(jsonObject.getString("update_time"));
                            mechanismStudentLearningRecords.setUid(jsonObject.getString("uid"));
                            mechanismStudentLearningRecords.setVideo_name(jsonObject.getString("video_name"));

                            mDatas.add(mechanismStudentLearningRecords);
                        }

                        // On refresh the history replaces all items and the spinner closes;
                        // otherwise it is appended.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_learning_records_mslr.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                        // After any non-empty reply the footer shows no more pages, since one
                        // reply already holds the whole history.
                        id_rrv_learning_records_mslr.showNoMore();
                    } else {
                        // An empty history clears the list whether or not this was a refresh, and
                        // closes the spinner.
                        mAdapter.clear();
                        id_rrv_learning_records_mslr.dismissSwipeRefresh();
                        id_rrv_learning_records_mslr.noMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String error) {
        // On failure the list and header keep their current content; only the spinner is closed.
        LogUtils.e("LIJIE", "onError---" + error);
        id_rrv_learning_records_mslr.dismissSwipeRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_mslr:
                onBackPressed();
                break;
        }
    }
}
