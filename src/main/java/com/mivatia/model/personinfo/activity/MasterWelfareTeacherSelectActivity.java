/*
 * Shows a paged list of welfare teachers from a GET endpoint, with pull-to-refresh and load-more
 * on a RefreshRecyclerView. The first load, pull-to-refresh, load-more and the EventBus refresh
 * event each set page and isRefresh, then call initHttpData. initHttpData sends the request and
 * schedules a 10-second fallback that hides the spinner. onSuccess reads pageCount, count and
 * course from the response: it shows the pick button with the remaining quota, then replaces or
 * appends adapter rows depending on isRefresh. The button opens MasterWelfareChooseTeacherActivity
 * with course_num, and EventBus registration in initView is paired with unregistration in
 * onDestroy.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.WelfareTeacherSelectAdapter;
import com.mivatia.model.personinfo.base.WelfareTeacher;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MasterWelfareTeacherEvent;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 推荐人福利老师挑选栏目
 */

public class MasterWelfareTeacherSelectActivity extends BaseActivity implements AppRequestInterface,View.OnClickListener {

    private RefreshRecyclerView id_rrv_select_teacher_wts;
    /**
     * When true, the next successful response replaces the adapter contents; when false, it is
     * appended.
     */
    private boolean isRefresh;
    /**
     * One-based page number, appended to the request URL as the page query parameter.
     */
    private int page = 1;
    /**
     * Total page count from the last response's pageCount, compared with page to decide whether
     * load-more may fetch again.
     */
    private int countPage;
    private List<WelfareTeacher> mDatas;
    private WelfareTeacherSelectAdapter mAdapter;
    private View id_utils_blank_page;
    private ImageButton id_ib_back_pu;
    private FrameLayout id_fl_select_teacher_wts;
    private Button id_btn_select_teacher_wts;
    /**
     * Value of the response's course field, holding the last one parsed; stays 0 until a response
     * arrives and is passed to the choose screen.
     */
    private int course_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_teacher_select);
        initView();
        initConfigure();
    }

    private void initView() {
        EventBus.getDefault().register(this);

        id_rrv_select_teacher_wts = (RefreshRecyclerView) findViewById(R.id.id_rrv_select_teacher_wts);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_ib_back_pu = (ImageButton) findViewById(R.id.id_ib_back_pu);
        id_fl_select_teacher_wts = (FrameLayout) findViewById(R.id.id_fl_select_teacher_wts);
        id_btn_select_teacher_wts= (Button) findViewById(R.id.id_btn_select_teacher_wts);

        id_btn_select_teacher_wts.setOnClickListener(this);
        id_ib_back_pu.setOnClickListener(this);
    }

    private void initConfigure() {
        mAdapter = new WelfareTeacherSelectAdapter(this);

        // The same orange is used for all three swipe-refresh colors.
        id_rrv_select_teacher_wts.setSwipeRefreshColors(Color.parseColor("#ffff7a2e"), Color.parseColor("#ffff7a2e"), Color.parseColor("#ffff7a2e"));
        id_rrv_select_teacher_wts.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_select_teacher_wts.setAdapter(mAdapter);

        id_rrv_select_teacher_wts.setRefreshAction(new Action() {

            @Override
            public void onAction() {
                isRefresh = true;
                page = 1;
                MasterWelfareTeacherSelectActivity.this.initHttpData();

            }
        });

        id_rrv_select_teacher_wts.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {

                // Another page is requested only while the server's page count is larger than the
                // current page.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page is derived from rows already shown, assuming 20 per page
                        // with integer division: 40 rows give 40/20+1 = 3, and 45 rows also give
                        // 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_select_teacher_wts.showNoMore();
                }
            }
        });

        // Posting defers the first load until the message queue runs after onCreate, so the
        // spinner is shown on an attached view.
        id_rrv_select_teacher_wts.post(new Runnable() {
            @Override
            public void run() {
                id_rrv_select_teacher_wts.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();

            }
        });
    }
    /**
     * The request is sent first, then the spinner is hidden after 10 seconds whatever happens.
     * This covers the paths that never dismiss it, such as no network or an empty token.
     */
    private void initHttpData() {
        initOrdersBuy();
        id_rrv_select_teacher_wts.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_select_teacher_wts.dismissSwipeRefresh();
            }
        }, 10000L);
    }
    /**
     * 推荐人福利老师挑选列表获取
     *
     */

    private void initOrdersBuy() {
        // Without network, a toast is shown and no request goes out; the spinner then waits for
        // the 10-second timer.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        String token = SharedPreferencesUtil.getToken(this, false);
        // With an empty stored token, nothing is sent and no message is shown.
        if (!TextUtils.isEmpty(token)) {
            ServiceRequest request = new ServiceRequest(MasterWelfareTeacherSelectActivity.this,
                    RequestPath.Action.GET_UCENTOR_RECOMMENDERS_WEAL, "http://api.service.example/v1/ucentor/recommenders/weal?page=" + page,
                    this);
            request.sendGet(true, false, null);

        }
    }


    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        switch (action) {
            case GET_UCENTOR_RECOMMENDERS_WEAL:
                LogUtils.e("LIJIE","严选师 已挑选赠送栏目列表---"+response.toString());
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    countPage = dataObject.getInt("pageCount");
                    int count = dataObject.getInt("count");
                    course_num = dataObject.getInt("course");

                    // With course 5 and count 2, num is 3 and the button reads "可挑选3门 去挑选". When
                    // count reaches or exceeds course, the whole frame is hidden.
                    int num = course_num- count;
                    if (count<course_num){
                        id_fl_select_teacher_wts.setVisibility(View.VISIBLE);
                        id_btn_select_teacher_wts.setText("可挑选"+num+"门 去挑选");
                    }else {
                        id_fl_select_teacher_wts.setVisibility(View.GONE);
                    }
                    // A missing item key makes getJSONArray throw. The exception is caught below,
                    // after the pick button has already been updated.
                    JSONArray jsonArray = dataObject.getJSONArray("item");

                    if (jsonArray != null && jsonArray.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_select_teacher_wts.setVisibility(View.VISIBLE);


                        // A new list is built per response. Each field is read with getString, so
                        // one row missing a key throws and drops the whole page.
                        mDatas = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);

                            WelfareTeacher welfareTeacher = new WelfareTeacher();
                            welfareTeacher.setTeacher_id(obj.getString("teacher_id"));
                            welfareTeacher.setNickname(obj.getString("nickname"));
                            welfareTeacher.setAvatar(obj.getString("avatar"));
                            welfareTeacher.setVideo_sum(obj.getString("video_sum"));
                            welfareTeacher.setCategory_name(obj.getString("category_name"));

                            mDatas.add(welfareTeacher);


                        }
                        // On refresh, old rows are replaced and the spinner is hidden at once; on
                        // load-more, rows are appended.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_select_teacher_wts.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }

                    }else {
                        // An empty item array after a refresh clears the adapter and shows the
                        // blank page; after a load-more it only ends pagination.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_rrv_select_teacher_wts.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_select_teacher_wts.noMore();
                        id_rrv_select_teacher_wts.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String errorInfo) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_ib_back_pu:
                onBackPressed();
                break;
            case R.id.id_btn_select_teacher_wts:
                //挑选
                Intent intent = new Intent(MasterWelfareTeacherSelectActivity.this,
                        MasterWelfareChooseTeacherActivity.class);
                // Sends the quota total from the last successful response, not the remaining count
                // shown on the button.
                intent.putExtra("course_num",course_num);
                startActivity(intent);
                break;

        }
    }

    /**
     * Delivered on the main thread because the handler touches views.
     */
    @Subscribe(threadMode =ThreadMode.MAIN)
    public void onVipState(MasterWelfareTeacherEvent welfareTeacherEvent) {
        LogUtils.e("LIJIE","严选师挑选栏目刷新----"+welfareTeacherEvent.getMessage());

        // Another screen requests this refresh through MasterWelfareTeacherEvent. It goes
        // through initHttpData, so the 10-second timer is started.
        id_rrv_select_teacher_wts.showSwipeRefresh();
        isRefresh = true;
        page = 1;
        initHttpData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration in initView, so events no longer reach a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
