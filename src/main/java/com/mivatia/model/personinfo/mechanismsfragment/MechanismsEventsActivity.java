/*
 * Shows a mechanism's activity list, fetched over HTTP, with pull-to-refresh. onCreate reads the
 * mechanisms_id extra, binds the views and configures the list, and a posted runnable starts the
 * first load once onCreate has returned. Each load goes through initHttpData, which sends the GET
 * and schedules a 7-second spinner cut-off, and the result comes back to this activity through
 * onSuccess or onError. The refresh and load-more actions share the page and isRefresh fields, and
 * onSuccess reads isRefresh to decide whether to replace or append rows.
 */
package com.mivatia.model.personinfo.mechanismsfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MechanismsEventsActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {
    private ImageView id_iv_back_events_mt;
    private RefreshRecyclerView rrv_mechanisms_events;
    private Intent intent;
    private int page = 1;
    private TeacherEventsAdapter mAdapter;
    private int countPage;
    /**
     * Set by whichever action starts a load and read by onSuccess: true replaces the rows, false
     * appends to them.
     */
    private boolean isRefresh;
    private List<TeacherEvents> mDatas;
    private TeacherEvents teacherEvents;
    private String mMechanismId;
    /**
     * Blank-page view that is swapped in for the list when a response holds no items.
     */
    private View id_utils_blank_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanisms_events);
        initView();
        initQuestionConfigure();
    }

    private void initView() {
        intent = getIntent();
        // mMechanismId is appended to the request URL, so the caller must supply the mechanisms_id
        // extra; without it the URL ends in "null".
        mMechanismId = intent.getStringExtra("mechanisms_id");
        id_iv_back_events_mt = (ImageView) findViewById(R.id.id_iv_back_events_mt);
        rrv_mechanisms_events = (RefreshRecyclerView) findViewById(R.id.id_rrv_mechanisms_events);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_iv_back_events_mt.setOnClickListener(this);
    }

    /**
     * 普通网络请求，请求机构活动列表
     */
    private void initAsksChannel() {
        // When offline, stop the spinner and return without a request, leaving the current rows
        // and views untouched.
        if (!NetStatusUtil.getStatus(this)) {
            if (rrv_mechanisms_events != null) {
                rrv_mechanisms_events.dismissSwipeRefresh();
            }
            return;
        }
        // 接口
        String activityUrl = "http://api.school.example/v1/mechanisms/activity/" + mMechanismId;
        // The GET_MECHANISMS_ACTIVITY action tags the request so that onSuccess can pick out this
        // response; this activity receives both callbacks.
        ServiceRequest serviceRequest = new ServiceRequest(this, RequestPath.Action.GET_MECHANISMS_ACTIVITY, activityUrl, this);
        serviceRequest.sendGet(false, false, null);
    }

    /**
     * 活动列表的配置
     */
    private void initQuestionConfigure() {
        mAdapter = new TeacherEventsAdapter(this, 1, 0);
        rrv_mechanisms_events.setSwipeRefreshColors(0xffFF7A2E, 0xffFF7A2E, 0xffFF7A2E); //设置下拉刷新的按钮的颜色
        rrv_mechanisms_events.setLayoutManager(new LinearLayoutManager(this));
        rrv_mechanisms_events.setAdapter(mAdapter);
        rrv_mechanisms_events.noMore();// 没有更多数据
        //刷新事件
        rrv_mechanisms_events.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                //具体刷新
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        //加载更多事件
        rrv_mechanisms_events.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                //具体加载
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // Load more fetches only while countPage is greater than page; otherwise the list
                // goes straight to its no-more state.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page is derived from the rows already shown at 20 per page: 40
                        // rows give 40 / 20 + 1 = 3, and 45 rows still give 3 because of integer
                        // division.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }

                } else {
                    rrv_mechanisms_events.showNoMore();
                }
            }
        });
        //进入列表时显示下拉刷新的动画并请求数据
        rrv_mechanisms_events.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                rrv_mechanisms_events.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * 进行HTTP请求
     */

    private void initHttpData() {
        initAsksChannel();
        // 7秒后关闭刷新动画
        rrv_mechanisms_events.postDelayed(new Runnable() {
            @Override
            public void run() {
                rrv_mechanisms_events.dismissSwipeRefresh();
            }
        }, 7000);
    }

    //=========================网络请求回调方法区域==================================//

    @Override
    public void onSuccess(RequestPath.Action action, String json) {
        switch (action) {

            case GET_MECHANISMS_ACTIVITY: //活动列表
                LogUtils.e("LIJIE", "活动列表接口－－－" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // code and message are read but not used further. Because getString throws
                    // JSONException on a missing key, a response that lacks either of them, or
                    // lacks data, jumps to the catch and leaves the list as it was.
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    mDatas = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        rrv_mechanisms_events.setVisibility(View.VISIBLE);
                        // Each item must carry every key read with getString, or the whole parse
                        // aborts; the three optString fields fall back to an empty string when
                        // absent.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemObject = jsonArray.getJSONObject(i);
                            // 得到JSONArray中嵌套的内容，再去解析得到里面的item
                            teacherEvents = new TeacherEvents();
                            teacherEvents.setId(itemObject.getString("id"));
                            teacherEvents.setTitle(itemObject.getString("title"));
                            teacherEvents.setTeacher_id(itemObject.getString("teacher_id"));
                            teacherEvents.setThumb(itemObject.getString("thumb"));
                            teacherEvents.setContent(itemObject.getString("content"));
                            teacherEvents.setNormal_price(itemObject.getString("normal_price"));
                            teacherEvents.setVip_price(itemObject.getString("vip_price"));
                            teacherEvents.setPhone(itemObject.getString("phone"));
                            teacherEvents.setIs_charge(itemObject.getString("is_charge"));
                            teacherEvents.setShare_url(itemObject.getString("share_url"));
                            teacherEvents.setStart_time(itemObject.optString("start_time"));
                            teacherEvents.setEnd_time(itemObject.optString("end_time"));
                            teacherEvents.setTime_limit(itemObject.optString("time_limit"));
                            mDatas.add(teacherEvents);
                        }
                        // A refresh replaces all rows and stops the spinner; a load more appends
                        // the new items after the existing rows.
                        if (isRefresh) { // 刷新
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            rrv_mechanisms_events.dismissSwipeRefresh();
                        } else { // 加载更多
                            mAdapter.addAll(mDatas);
                        }
                        rrv_mechanisms_events.showNoMore();
                    } else {
                        // An empty data array clears the rows and swaps the list for the blank
                        // page, whether it came from a refresh or a load more.
                        mAdapter.clear();
                        rrv_mechanisms_events.dismissSwipeRefresh();
                        rrv_mechanisms_events.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                        rrv_mechanisms_events.noMore();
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
    public void onError(RequestPath.Action action, String json) {
        // An error only stops the spinner; rows and blank-page visibility stay as they were, and
        // the action is not checked.
        LogUtils.e("log", "onError---" + json);
        rrv_mechanisms_events.dismissSwipeRefresh(); // 关闭刷新
    }


    //=========================网络请求回调方法区域结束=================================//

    @Override
    public void onClick(View v) {
        // The back icon is the only view that registers this listener; tapping it acts like the
        // system back key.
        switch (v.getId()) {
            case R.id.id_iv_back_events_mt: //返回
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
