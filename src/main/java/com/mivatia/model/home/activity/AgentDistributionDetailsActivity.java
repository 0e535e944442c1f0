/*
 * Shows a pull-to-refresh list of the agents under one mechanism for a given user. onCreate reads
 * the uid and mechanism_id extras, binds the views, then configures the list. The list's refresh
 * action, its load-more action and an initial posted run all go through initHttpData, which fires
 * a GET. The reply reaches onSuccess, where each element of the data array becomes a
 * MechanismAgencyList that replaces or is appended to the adapter contents, depending on the
 * shared isRefresh flag. onError and a 7000 ms timer only hide the spinner.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.AgentDistributionDetailsAdapter;
import com.mivatia.model.personinfo.base.MechanismAgencyList;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the request callback and the back icon's click listener, so it passes itself to
 * ServiceRequest and to setOnClickListener.
 */
public class AgentDistributionDetailsActivity extends BaseActivity implements
        AppRequestInterface, View.OnClickListener {

    private Intent intent;
    private String uid;
    private String mechanism_id;

    private ImageView id_iv_back_add;

    private RefreshRecyclerView id_rrv_mechanisms_agent_add;
    private AgentDistributionDetailsAdapter mAdapter;
    /**
     * 1-based page index: reset to 1 on refresh, and derived from the adapter's item count on load
     * more.
     */
    private int page = 1;
    /**
     * Set before each request so onSuccess knows whether to replace the list (true) or append to
     * it (false).
     */
    private boolean isRefresh;
    private List<MechanismAgencyList> mDatas;
    /**
     * Compared with page by the load-more action before any further page is requested.
     */
    private int countPage;
    private MechanismAgencyList mechanismAgencyList;
    private View id_utils_blank_page;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_distribution_details);
        // initView must come before initConfigure, which dereferences the recycler view field that
        // initView assigns.
        initIntent();
        initView();
        initConfigure();

    }

    /**
     * 接受初始化传递过来的值
     */
    private void initIntent() {
        intent = getIntent();
        uid = intent.getStringExtra("uid");
        mechanism_id = intent.getStringExtra("mechanism_id");
    }

    private void initView() {

        id_iv_back_add = (ImageView) findViewById(R.id.id_iv_back_add);

        id_rrv_mechanisms_agent_add = (RefreshRecyclerView) findViewById(R.id.id_rrv_mechanisms_agent_add);

        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);

        id_iv_back_add.setOnClickListener(this);
    }

    /**
     * @作用：机构代理分销详情
     */
    private void initMechanismAgencyDetails() {
        // With no network the request is skipped and any refresh spinner is dismissed at once, so
        // the list keeps its current rows.
        if (!NetStatusUtil.getStatus(this)) {
            if (null != id_rrv_mechanisms_agent_add) {
                id_rrv_mechanisms_agent_add.dismissSwipeRefresh();
            }
            return;
        }
        // The reply comes back to this activity's onSuccess or onError under the
        // GET_UCENTOR_SHARES_AGENT_DETAIL_TYPE2 action, which onSuccess switches on.
        ServiceRequest request = new ServiceRequest(this,
                RequestPath.Action.GET_UCENTOR_SHARES_AGENT_DETAIL_TYPE2,
                        "http://api.shop.example/v2/ucentor/shares/agent-detail/type/3/uid/" + uid+"?is_agent=1&mechanism_id="+mechanism_id, this);
        request.sendGet(true, false, null);
    }

    /**
     * 配置RecycleView的相关属性
     */
    private void initConfigure() {
        mAdapter = new AgentDistributionDetailsAdapter(this);
        id_rrv_mechanisms_agent_add.setSwipeRefreshColors(0xffff7a2e, 0xffff7a2e, 0xffff7a2e);
        id_rrv_mechanisms_agent_add.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_mechanisms_agent_add.setAdapter(mAdapter);
        // The footer starts in its no-more state until data arrives.
        id_rrv_mechanisms_agent_add.noMore();

        id_rrv_mechanisms_agent_add.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

        id_rrv_mechanisms_agent_add.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // When countPage is not greater than page, only the no-more footer is shown and no
                // request is made.
                if (countPage <= page) {//  显示没有更多了
                    id_rrv_mechanisms_agent_add.showNoMore();
                } else {
                    if (mAdapter != null) {
                        // The next page assumes 20 items per page: 40 loaded items give 40 / 20 +
                        // 1 = 3, and 45 items also give 3 because of integer division.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                }
            }
        });

        // Posting defers the first load until the view is attached, so showSwipeRefresh can
        // display the spinner; it then runs the same steps as a pull-to-refresh.
        id_rrv_mechanisms_agent_add.post(new Runnable() {
            @Override
            public void run() {
                id_rrv_mechanisms_agent_add.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * 请求网络数据并更新视图
     */
    private void initHttpData() {

        initMechanismAgencyDetails();

        // Fallback so the spinner is hidden 7000 ms after every call, whatever the request
        // outcome; the callbacks may hide it sooner.
        id_rrv_mechanisms_agent_add.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_mechanisms_agent_add.dismissSwipeRefresh();
            }
        }, 7000);

    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_UCENTOR_SHARES_AGENT_DETAIL_TYPE2:
                LogUtils.e("DEVLOG", " 代理详情 接口－－－" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // A fresh list for each response, holding only this reply's rows, which are
                    // then merged into the adapter.
                    mDatas = new ArrayList<>();
                    JSONArray jsonArray = json.getJSONArray("data");
                    // getJSONArray throws when "data" is missing or not an array, so that case
                    // goes to the catch below, which clears the spinner.
                    if (jsonArray != null && jsonArray.length() > 0) {

                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_mechanisms_agent_add.setVisibility(View.VISIBLE);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getString throws JSONException if any of these keys is missing,
                            // which sends control to the catch; rows parsed before that are
                            // dropped because mDatas never reaches the adapter.
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            mechanismAgencyList = new MechanismAgencyList();
                            // The server's uid field is stored as the item's id, and
                            // first_share_invite_price becomes its share fee.
                            mechanismAgencyList.setId(jsonObject.getString("uid"));
                            mechanismAgencyList.setMobile(jsonObject.getString("mobile"));
                            mechanismAgencyList.setCreate_time(jsonObject.getString("create_time"));
                            mechanismAgencyList.setTitle(jsonObject.getString("title"));
                            mechanismAgencyList.setShare_fee(jsonObject.getString("first_share_invite_price"));
                            mDatas.add(mechanismAgencyList);
                        }
                        if (mDatas.size() > 0) {
                            id_rrv_mechanisms_agent_add.setVisibility(View.VISIBLE);
                            id_utils_blank_page.setVisibility(View.GONE);
                        } else {
                            id_rrv_mechanisms_agent_add.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        // A refresh replaces the adapter contents and ends the spinner; a load
                        // more appends and leaves the spinner to the timer.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_mechanisms_agent_add.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                        // Runs after every non-empty reply, so the footer ends in its no-more
                        // state.
                        id_rrv_mechanisms_agent_add.showNoMore();
                    } else {
                        // An empty data array clears the list, hides it behind the blank page and
                        // resets the footer.
                        mAdapter.clear();
                        id_rrv_mechanisms_agent_add.dismissSwipeRefresh();
                        id_rrv_mechanisms_agent_add.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                        id_rrv_mechanisms_agent_add.noMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    id_rrv_mechanisms_agent_add.dismissSwipeRefresh();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String error) {
        LogUtils.e("DEVLOG", "onError---" + error);
        // Errors only stop the spinner; the list keeps what it already had.
        id_rrv_mechanisms_agent_add.dismissSwipeRefresh();
    }

    @Override
    public void onClick(View view) {
        // The back icon is the only view registered with this listener.
        if (view.getId() == R.id.id_iv_back_add) {
            AgentDistributionDetailsActivity.this.onBackPressed();
        }
    }
}
