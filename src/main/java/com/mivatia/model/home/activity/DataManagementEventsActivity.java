/*
 * Lists the people who joined one activity, named by the "activity_id" extra, in a pull-to-refresh
 * list that can also load more. On open, a posted task shows the refresh spinner and requests page
 * 1. A pull-refresh resets to page 1 and replaces the list, and load-more works out the next page
 * from the item count and appends to it. The shared isRefresh and page fields are set before each
 * GET request, and the response reaches onSuccess, which parses it into DataManagementEvents and
 * switches between the list and the blank page. A 10-second timer clears the spinner whether or
 * not a response arrives.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.DataManagementEventsAdapter;
import com.mivatia.model.home.base.DataManagementEvents;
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

/**
 * Description：活动数据管理
 */

public class DataManagementEventsActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    private Intent intent;
    private ImageButton ib_back_dme;
    /** 封装数据*/
    private DataManagementEvents dataManagementEvents;
    /** 存放数据集合*/
    private List<DataManagementEvents> mDatas;
    /** 当前页码*/
    private int page = 1;
    /** 刷新开关*/
    private boolean isRefresh;
    /**
     * Load-more asks the server again only while this value is greater than page.
     */
    private int countPage;
    private DataManagementEventsAdapter mAdapter;
    private RefreshRecyclerView id_rrv_data_management;
    /** 活动id*/
    private String mActivityId;
    /** 空白页面*/
    private View id_se_blank_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_management_events);
        initView();
        initConfigure();
    }

    private void initView() {
        //获得Intent
        intent = getIntent();
        //返回按钮
        ib_back_dme = (ImageButton) findViewById(R.id.ib_back_dme);
        //活动数据管理列表
        id_rrv_data_management = (RefreshRecyclerView) findViewById(R.id.id_rrv_data_management);
        //空白页面
        id_se_blank_page = findViewById(R.id.id_se_blank_page);
        //返回监听
        ib_back_dme.setOnClickListener(this);
    }

    private void initConfigure() {
        mAdapter = new DataManagementEventsAdapter(this);
        // These are three ARGB colours that the swipe-refresh spinner cycles through.
        id_rrv_data_management.setSwipeRefreshColors(0xff437845, 0xffe44f98, 0xff2fac21);
        id_rrv_data_management.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_data_management.setAdapter(mAdapter);
        id_rrv_data_management.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE","setRefreshAction");
                // Setting isRefresh here tells onSuccess to clear the adapter before it adds the
                // new rows.
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

        id_rrv_data_management.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE","setLoadMoreAction");
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page assumes 20 items per page and uses integer division: 40
                        // items gives 40/20+1 = 3, and 45 items also gives 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_data_management.showNoMore();
                    return;
                }
            }
        });

        // Posting defers the first load until the list view has been attached, so the spinner can
        // show; this first load counts as a refresh.
        id_rrv_data_management.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE","post");
                id_rrv_data_management.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * 请求数据方法，加刷新定时关闭
     */
    private void initHttpData() {
        initGetDataManagementEvents();
        // This is a fallback: the spinner is dismissed after 10 seconds even when no response
        // clears it.
        id_rrv_data_management.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_data_management.dismissSwipeRefresh();
            }
        }, 10000);

    }

    /***
     * 请求服务器数据
     * 将活动id传给网络访问接口；
     * 请求方式：get;
     * 请求地址：.../v1/actives/join/{ACTIVEID};
     * ACTIVEID：活动的ID;
     */
    private void initGetDataManagementEvents() {
        // When offline, the spinner is stopped at once and no request is sent.
        if (!NetStatusUtil.getStatus(this)){
            if (id_rrv_data_management != null)
                id_rrv_data_management.dismissSwipeRefresh();
            return;
        }
        //获取活动id
        mActivityId = intent.getStringExtra("activity_id");
        LogUtils.e("LIJIE","mActivityId---"+mActivityId);

        if (!TextUtils.isEmpty(mActivityId)){
            // The result comes back to this activity's onSuccess or onError, tagged with
            // GET_ACTIVES_JOIN.
            ServiceRequest request = new ServiceRequest(
                    this, RequestPath.Action.GET_ACTIVES_JOIN,
                    "http://api.sample.example/v1/actives/join/" + mActivityId,
                    this);
            request.sendGet(true, false, null);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ib_back_dme:
                onBackPressed();
                break;
        }

    }

    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        switch (action) {
            case GET_ACTIVES_JOIN:
                /* 请求数据成功 */
                LogUtils.e("LIJIE","活动数据管理接口－－－" + response);
                /* 解析数据*/
                try {
                    JSONObject obj = new JSONObject(response);
                    // Both values are read and thrown away, but getString throws if either key is
                    // absent, which ends parsing in the catch.
                    obj.getString("code");
                    obj.getString("message");
                    // Each response builds a fresh batch; what the adapter keeps is decided
                    // further down by isRefresh.
                    mDatas = new ArrayList<>();
                    JSONArray data = obj.getJSONArray("data");
                    if (data != null && data.length() > 0) {
                        id_se_blank_page.setVisibility(View.GONE);
                        id_rrv_data_management.setVisibility(View.VISIBLE);
                        for (int i = 0; i < data.length(); i++) {
                            // getString throws on any missing key, so one incomplete entry sends
                            // the whole response to the catch and leaves the adapter as it was.
                            JSONObject dms = data.getJSONObject(i);
                            dataManagementEvents = new DataManagementEvents();
                            //昵称
                            dataManagementEvents.setNickname(dms.getString("nickname"));
                            //头像
                            dataManagementEvents.setAvatar(dms.getString("avatar"));
                            //id
                            dataManagementEvents.setId(dms.getString("id"));
                            //手机号
                            dataManagementEvents.setMobile(dms.getString("mobile"));
                            //微信号
                            dataManagementEvents.setWeixin(dms.getString("weixin"));
                            //姓名
                            dataManagementEvents.setName(dms.getString("name"));
                            //价格
                            dataManagementEvents.setPrice(dms.getString("price"));
                            mDatas.add(dataManagementEvents);
                        }
                        // A refresh replaces the list and stops the spinner; load-more appends
                        // after the existing rows.
                        if (isRefresh){
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_data_management.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }

                        id_rrv_data_management.showNoMore();

                    }else{
                        // An empty result clears the list and swaps it for the blank page.
                        mAdapter.clear();
                        id_rrv_data_management.dismissSwipeRefresh();
                        id_rrv_data_management.setVisibility(View.GONE);
                        id_se_blank_page.setVisibility(View.VISIBLE);
                        id_rrv_data_management.noMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The body is empty, so after a failed request only the 10-second timer clears the spinner.
     */
    @Override
    public void onError(RequestPath.Action action, String response) {

    }
}
