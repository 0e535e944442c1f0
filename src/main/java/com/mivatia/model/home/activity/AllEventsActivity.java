/*
 * Shows the recommended-events list in a pull-to-refresh view, loading the whole list in one GET.
 * The initial post and each pull-to-refresh set isRefresh and call initHttpData, which checks the
 * network, sends the request and schedules a spinner timeout. onSuccess parses every event,
 * replaces or extends the adapter contents, and then turns off loading more; onError only hides
 * the spinner. The token check decides only whether sendGet is told a token is present.
 */
package com.mivatia.model.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.TeacherEventsAdapter;
import com.mivatia.model.home.base.TeacherEvents;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功    能：全部活动
 * 包    名：com.mivatia.model.home.activity
 */

public class AllEventsActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    //返回
    private ImageButton ib_back_ae;

    private RefreshRecyclerView id_rrv_events_ae;
    private TeacherEventsAdapter mAdapter;
    private List<TeacherEvents> mDatas;
    private TeacherEvents teacherEvents;
    private int countPage;
    private boolean isRefresh;
    /**
     * Set by the refresh and load-more handlers but never added to the request URL, so every
     * request returns the same list.
     */
    private int page = 1;
    private View id_utils_blank_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_events);

        initView();
        initConfigure();

    }

    private void initView() {
        ib_back_ae = (ImageButton) findViewById(R.id.ib_back_ae);
        id_rrv_events_ae = (RefreshRecyclerView) findViewById(R.id.id_rrv_events_ae);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);

        ib_back_ae.setOnClickListener(this);
    }

    /**
     * 网络请求 所有活动列表
     */
    private void initAllEvents() {
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrv_events_ae != null) {
                id_rrv_events_ae.dismissSwipeRefresh();
            }
            return;
        }
        //判断用户是否已经登录
        boolean hasToken;
        // Both branches send the same request; they differ only in the hasToken flag passed to
        // sendGet.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            //未登录
            hasToken = false;
            new ServiceRequest(AllEventsActivity.this, RequestPath.Action.GET_RECOMMENDS_ACTIVITY, "http://api.app.example/v1/recommends/activity", AllEventsActivity.this).sendGet(hasToken, false, null);
        } else {
            //已登录
            hasToken = true;
            new ServiceRequest(AllEventsActivity.this, RequestPath.Action.GET_RECOMMENDS_ACTIVITY, "http://api.app.example/v1/recommends/activity", AllEventsActivity.this).sendGet(hasToken, false, null);
        }
    }

    private void initConfigure() {
        //设置装载数据的集合
        mAdapter = new TeacherEventsAdapter(this, 1, 0);
        //进度条颜色
        id_rrv_events_ae.setSwipeRefreshColors(Color.rgb(0xff, 0x7a, 0x2e), Color.rgb(0xff, 0x7a, 0x2e), Color.rgb(0xff, 0x7a, 0x2e));
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        id_rrv_events_ae.setLayoutManager(layoutManager);
        //设置adapter
        id_rrv_events_ae.setAdapter(mAdapter);
        // 不加载更多
        id_rrv_events_ae.noMore();
        //设置刷新事件
        id_rrv_events_ae.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        //设置加载更多事件
        id_rrv_events_ae.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // countPage is never set in this class and stays 0, so this condition is false and
                // load-more always shows the no-more footer.
                if (countPage > page) {
                    if (mAdapter != null) {
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_events_ae.showNoMore();
                }
            }
        });
        // Queued on the view so the first load starts, spinner showing, once this setup has
        // finished, as a refresh.
        id_rrv_events_ae.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_events_ae.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * 加载数据
     */
    private void initHttpData() {
        initAllEvents();
        // Hides the spinner after 7 seconds even if no reply has arrived, for example when the
        // request was never sent because the device is offline.
        id_rrv_events_ae.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_events_ae.dismissSwipeRefresh();
            }
        }, 7000);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String action_result) {
        switch (action) {
            case GET_RECOMMENDS_ACTIVITY:
                /**
                 * 推荐活动
                 */
                LogUtils.e("LIJIE", "活动列表接口－－－" + action_result);
                try {
                    JSONObject jsonObject = new JSONObject(action_result);
                    // The values are discarded, but getString throws when the key is missing, so a
                    // reply without code or message is dropped with the rest of the parse.
                    jsonObject.getString("code");
                    jsonObject.getString("message");
                    mDatas = new ArrayList<>();
                    JSONArray data = jsonObject.getJSONArray("data");
                    if (data != null && data.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_events_ae.setVisibility(View.VISIBLE);
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            teacherEvents = new TeacherEvents();
                            teacherEvents.setId(object.getString("id"));
                            teacherEvents.setTitle(object.getString("title"));
                            teacherEvents.setTeacher_id(object.getString("teacher_id"));
                            teacherEvents.setThumb(object.getString("thumb"));
                            teacherEvents.setContent(object.getString("content"));
                            teacherEvents.setNormal_price(object.getString("normal_price"));
                            teacherEvents.setVip_price(object.getString("vip_price"));
                            teacherEvents.setPhone(object.getString("phone"));
                            teacherEvents.setIs_charge(object.getString("is_charge"));
                            teacherEvents.setShare_url(object.getString("share_url"));
                            // The time fields use optString, so a missing one becomes an empty
                            // string; a missing key among the fields read above throws and drops
                            // the whole reply.
                            teacherEvents.setStart_time(object.optString("start_time"));
                            teacherEvents.setEnd_time(object.optString("end_time"));
                            teacherEvents.setTime_limit(object.optString("time_limit"));
                            mDatas.add(teacherEvents);
                        }
                        // A refresh replaces the list. A non-refresh reply appends it, which would
                        // repeat the same events because the request takes no page.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_events_ae.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                        // The whole list comes back in one reply, so loading more is disabled
                        // after each success.
                        id_rrv_events_ae.showNoMore();
                    } else {
                        // An empty reply clears the list even when it is not a refresh, hides the
                        // list and shows the blank placeholder.
                        mAdapter.clear();
                        id_rrv_events_ae.dismissSwipeRefresh();
                        id_rrv_events_ae.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                        id_rrv_events_ae.noMore();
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
    public void onError(RequestPath.Action action, String action_result) {
        LogUtils.e("log", "onError---" + action_result);
        // Unlike the offline path, the spinner is hidden at once here instead of waiting for the
        // 7-second timeout.
        id_rrv_events_ae.dismissSwipeRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back_ae:
                onBackPressed();
                break;
        }
    }

}
