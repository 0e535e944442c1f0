/*
 * Shows one distributor's detail records in a pull-to-refresh list, or a blank page when there are
 * none. initConfigure registers a refresh action and also posts a first refresh. Both reset the
 * page to 1, set isRefresh and call initHttpData. That calls initAgentDetail, which checks the
 * network, the "id" extra and the stored token before sending a GET. The response comes back
 * through onSuccess, which parses the data array into DistributorManagement items, fills the
 * adapter and switches between the list and the blank page.
 */
package com.mivatia.model.personinfo.activity;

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
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.DistributorManagementDetailsTAdapter;
import com.mivatia.model.personinfo.base.DistributorManagement;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分销商详情页面
 */
public class DistributorManagementDetailsTActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    /**
     * 列表请求数据的页码
     */
    private int page = 1;
    /**
     * 判断是否刷新还是加载更多，只能用于数据请求，不能用于其它操作
     */
    private boolean isRefresh;

    //顶部
    private ImageButton ib_back_dm_details;
    /**
     * Reassigned for each array element in onSuccess, so after a parse it holds the last item
     * built.
     */
    private DistributorManagement distributorManagement;
    private RefreshRecyclerView id_rrv_distribution_dm_details;
    private View id_il_blank_page;
    private List<DistributorManagement> mDatas;
    private DistributorManagementDetailsTAdapter mAdapter;
    /**
     * Re-read from getIntent on every request, so each refresh uses the "id" extra the activity
     * was started with.
     */
    private Intent intent; //意图对象
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor_management_details_t);
        initView();
        initConfigure();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 分销商详情的接口请求
     */
    private void initAgentDetail() {
        // With no network, shows the error toast and hides the refresh indicator so it does not
        // keep spinning; no request is sent.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(DistributorManagementDetailsTActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            if (id_rrv_distribution_dm_details != null) {
                id_rrv_distribution_dm_details.dismissSwipeRefresh();
            }
            return;
        }
        intent = getIntent();
        mId = intent.getStringExtra("id");
        // A missing or empty id returns silently; the indicator is then hidden only by the
        // 7-second timer in initHttpData.
        if (TextUtils.isEmpty(mId)) {
            return;
        } else {
            // An empty token also returns without a request, again leaving the indicator to the
            // timer.
            if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
                // The action tag is what onSuccess switches on, and the request path ends with the
                // distributor id taken from the intent.
                new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_SHARES_AGENT_DETAIL,
                        "http://api.host.example/v1/ucentor/shares/agent-detail/type/1/uid/" + mId, this)
                        .sendGet(true, false, null);
            } else {
                return;
            }
        }
    }

    /**
     * Must run before initConfigure, which uses the list view looked up here.
     */
    private void initView() {
        ib_back_dm_details = (ImageButton) findViewById(R.id.ib_back_dm_details);
        id_rrv_distribution_dm_details = (RefreshRecyclerView) findViewById(R.id.id_rrv_distribution_dm_details);
        id_il_blank_page = findViewById(R.id.id_il_blank_page);
        ib_back_dm_details.setOnClickListener(this);
    }

    /**
     * 列表组件配置初始化
     */
    private void initConfigure() {
        mAdapter = new DistributorManagementDetailsTAdapter(this);
        id_rrv_distribution_dm_details.setSwipeRefreshColors(0xff437845, 0xffe44f98, 0xff2fac21);
        id_rrv_distribution_dm_details.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_distribution_dm_details.setAdapter(mAdapter);
        id_rrv_distribution_dm_details.noMore();
        // A pull-to-refresh always reloads from the first page with isRefresh set, so onSuccess
        // replaces the shown items rather than appending.
        id_rrv_distribution_dm_details.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        // Queued with post so the first load runs on the UI thread after onCreate has finished and
        // the list view is set up; the indicator is shown by hand because no swipe started it.
        id_rrv_distribution_dm_details.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_distribution_dm_details.showSwipeRefresh();//仅仅是显示刷新
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * 列表
     */
    private void initHttpData() {
        // The request is asynchronous, so the timer below starts at once and hides the indicator
        // 7000 ms later whatever the outcome, covering the early returns above.
        initAgentDetail();
        //超时后收起刷新
        id_rrv_distribution_dm_details.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_distribution_dm_details.dismissSwipeRefresh();
            }
        }, 7000);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        switch (action) {
            case GET_UCENTOR_SHARES_AGENT_DETAIL://分销商详情
                LogUtils.e("LIJIE", "分销商详情 接口－－－" + response);
                try {
                    JSONObject mObject = new JSONObject(response);
                    // The values are discarded, but getString throws when a key is missing, so a
                    // response without "code" or "message" goes straight to the catch block.
                    mObject.getString("code"); //获取状态码
                    mObject.getString("message"); //获取状态码信息
                    mDatas = new ArrayList<>();
                    //获取数据中的数组data
                    JSONArray dataArray = mObject.getJSONArray("data");
                    //根据获取到的data的长度判断不同的显示页
                    if (dataArray != null && dataArray.length() > 0) {//有数据
                        //隐藏掉空白页
                        id_il_blank_page.setVisibility(View.GONE);
                        id_rrv_distribution_dm_details.setVisibility(View.VISIBLE);
                        // Each element must carry all five keys; one missing key throws and
                        // abandons the parse, and items built so far never reach the adapter.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jdata = dataArray.getJSONObject(i);
                            distributorManagement = new DistributorManagement();
                            distributorManagement.setUid(jdata.getString("uid"));
                            distributorManagement.setShare_uid(jdata.getString("share_uid"));
                            distributorManagement.setTitle(jdata.getString("title"));
                            distributorManagement.setCreate_time(jdata.getString("create_time"));
                            distributorManagement.setMobile(jdata.getString("mobile"));
                            mDatas.add(distributorManagement);
                        }
                        // With isRefresh set, the adapter is emptied first: for example, 3 items
                        // on screen and a response of 2 leaves 2. Otherwise the new items are
                        // appended after the existing ones.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_distribution_dm_details.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                        // Every non-empty response marks the list as complete, since no load-more
                        // action is registered on this screen.
                        id_rrv_distribution_dm_details.showNoMore();
                    } else {//没有数据
                        mAdapter.clear();
                        id_rrv_distribution_dm_details.dismissSwipeRefresh();
                        id_il_blank_page.setVisibility(View.VISIBLE);
                        id_rrv_distribution_dm_details.setVisibility(View.GONE);
                        id_rrv_distribution_dm_details.noMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    id_rrv_distribution_dm_details.dismissSwipeRefresh();
                    ToastUtil.showCustomToast(DistributorManagementDetailsTActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Failures only log and hide the indicator; the items already shown stay.
     */
    @Override
    public void onError(RequestPath.Action action, String error) {
        LogUtils.e("log", "onError---" + error);
        id_rrv_distribution_dm_details.dismissSwipeRefresh();
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener.
        switch (v.getId()) {
            case R.id.ib_back_dm_details:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
