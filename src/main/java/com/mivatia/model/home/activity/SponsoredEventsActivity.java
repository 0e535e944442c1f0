/*
 * Shows, in a refreshable list, the events returned by one fixed endpoint, with a blank page in
 * place of the list when none come back. onCreate finds the views, then initConfigure sets up the
 * adapter and the refresh and load-more actions and posts the first load. Every load goes through
 * initHttpData, which sends the GET and arms a 10-second spinner timeout. The reply reaches
 * onSuccess, which parses it into TeacherEvents and, guided by the shared isRefresh flag, either
 * replaces or appends the adapter's rows.
 */
package com.mivatia.model.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.SponsoredEventsAdapter;
import com.mivatia.model.home.base.TeacherEvents;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PixelUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起的活动界面
 */
public class SponsoredEventsActivity extends BaseActivity implements View.OnClickListener,AppRequestInterface{
    
    private ImageButton ib_back_se;
    private RefreshRecyclerView id_rrv_sponsored_events;
    /*初始的Page,根据接口需求而定*/
    private int page = 1;
    private SponsoredEventsAdapter mAdapter;
    /**
     * Compared against page by the load-more action: rows are fetched only while countPage is
     * greater than page, otherwise the no-more footer is shown.
     */
    private int countPage;
    private List<TeacherEvents> mDatas;
    /**
     * Set by whichever action starts a load, and read by onSuccess to choose between replacing the
     * rows (true) and appending to them (false).
     */
    private boolean isRefresh;
    /**
     * Holds the last item built in onSuccess; each pass of its loop replaces it.
     */
    private TeacherEvents teacherEvents;
    private View id_se_blank_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsored_events);
        initView();
        // initView must run first, because initConfigure uses id_rrv_sponsored_events, which is
        // null until initView finds it.
        initConfigure();
    }

    private void initView() {
        ib_back_se=findViewById(R.id.ib_back_se);
        id_rrv_sponsored_events=findViewById(R.id.id_rrv_sponsored_events);
        id_se_blank_page=findViewById(R.id.id_se_blank_page);
        ib_back_se.setOnClickListener(this);
    }

    private void initConfigure() {
        // A 5dp strip in the background colour becomes the list header, leaving a gap above the
        // first row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                PixelUtil.dp2px(5, this));
        LinearLayout ll = new LinearLayout(this);
        ll.setLayoutParams(lp);
        ll.setBackgroundColor(getResources().getColor(R.color.background_new));
        mAdapter = new SponsoredEventsAdapter(this);
        mAdapter.setHeader(ll);
        id_rrv_sponsored_events.setSwipeRefreshColors(0xff437845, 0xffe44f98, 0xff2fac21);
        id_rrv_sponsored_events.setLayoutManager(new LinearLayoutManager(SponsoredEventsActivity.this));
        id_rrv_sponsored_events.setAdapter(mAdapter);
        // Pull-to-refresh goes back to page 1 and marks the load as a refresh, so onSuccess clears
        // the old rows before adding new ones.
        id_rrv_sponsored_events.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("EventsLog", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        //上拉加载
        id_rrv_sponsored_events.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("EventsLog", "setLoadMoreAction");
                if (countPage>page){
                    if (mAdapter != null) {
                        // The next page comes from the rows already shown, at 20 per page: with
                        // getItemCount() at 40 this gives 40 / 20 + 1 = 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        //请求数据
                        isRefresh=false;
                        initHttpData();
                    }
                }else {
                    id_rrv_sponsored_events.showNoMore();
                }
            }
        });
        // Posting defers the first load to a later pass of the UI thread, after onCreate has
        // returned, so the spinner is shown on a list that is already set up.
        id_rrv_sponsored_events.post(new Runnable() {
            @Override
            public void run() {
                /*首次加载数据，喜闻乐见的做法速度加载动画*/
                LogUtils.e("EventsLog", "post");
                id_rrv_sponsored_events.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }
    /**
     * 请求网络数据
     */
    private void initHttpData() {
        initSponsoredEvents();
        // The delayed dismissal caps the spinner at 10 seconds even when no reply arrives.
        id_rrv_sponsored_events.postDelayed(new Runnable() {
            @Override
            public void run() {
                /*10秒后消失了正在*/
                id_rrv_sponsored_events.dismissSwipeRefresh();
            }
        }, 10 * 1000);
    }
    /**
     *@description 我发起的活动
     */
    private void initSponsoredEvents() {
        // When offline, no request is made: the spinner is dismissed and the rows stay as they
        // are.
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrv_sponsored_events != null) {
                id_rrv_sponsored_events.dismissSwipeRefresh();
            }
            return;
        }
        new ServiceRequest(SponsoredEventsActivity.this,RequestPath.Action.GET_UCENTOR_ACTIVES_LAUNCH, "https://api.events-app.example/v1/ucentor/actives/launch", this).sendGet(true, false, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ib_back_se://返回按钮
                onBackPressed();
                break;
        }
    }
    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_UCENTOR_ACTIVES_LAUNCH:
                LogUtils.e("EventsLog", "我发起的活动接口－－－" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when code or message is absent, so such a
                    // reply is dropped by the catch below before any row changes.
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                     mDatas = new ArrayList<>();
                    JSONArray array = jsonObject.getJSONArray("data");
                    // An empty data array falls through to the blank page below; a missing one
                    // makes getJSONArray throw, and the catch handles it.
                    if (array != null && array.length() > 0) {
                        id_se_blank_page.setVisibility(View.GONE);
                        id_rrv_sponsored_events.setVisibility(View.VISIBLE);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            teacherEvents = new TeacherEvents();
                            // Fields read with getString are required. One missing in any item
                            // throws and leaves the loop, and the adapter keeps its earlier rows,
                            // although the visibility changes above have already been applied.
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
                            // Start and end times are optional; optString yields an empty string
                            // when one is absent.
                            teacherEvents.setStart_time(object.optString("start_time"));
                            teacherEvents.setEnd_time(object.optString("end_time"));
                            mDatas.add(teacherEvents);
                        }
                        //判断是否为下拉刷新
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_sponsored_events.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                        // The no-more footer is shown after every non-empty reply, whether it came
                        // from a refresh or a load-more.
                        id_rrv_sponsored_events.showNoMore();
                    } else {
                        // When there are no events, the rows are cleared and the list is swapped
                        // for the blank page.
                        mAdapter.clear();
                        id_rrv_sponsored_events.dismissSwipeRefresh();
                        id_rrv_sponsored_events.setVisibility(View.GONE);
                        id_se_blank_page.setVisibility(View.VISIBLE);
                        id_rrv_sponsored_events.noMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * Failures change nothing on screen, so the spinner is left to the 10-second timer in
     * initHttpData.
     */
    @Override
    public void onError(RequestPath.Action action, String result) {

    }
}
