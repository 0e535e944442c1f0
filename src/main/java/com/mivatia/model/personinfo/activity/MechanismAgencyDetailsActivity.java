/*
 * Shows the agent detail rows for one uid taken from the launching Intent, loaded with a single
 * GET whose URL embeds that uid. The first load, pull-to-refresh and load-more set page and
 * isRefresh, then call initHttpData. initHttpData sends the request and schedules a 7-second
 * fallback that hides the spinner. The URL carries no page number, so page and isRefresh only
 * decide whether parsed rows replace or extend the adapter. onSuccess parses the data array into
 * MechanismAgencyList rows, and onError logs and hides the spinner.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.mivatia.model.personinfo.adapter.MechanismAgencyDetailsAdapter;
import com.mivatia.model.personinfo.base.MechanismAgencyList;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 代理详情
 */

public class MechanismAgencyDetailsActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    private ImageView id_iv_back_mad;
    private RefreshRecyclerView id_rrv_mechanisms_agent_mad;
    private View id_utils_blank_page;

    private Intent intent;
    /**
     * Read from the uid extra. If the extra is absent, it is null and string concatenation puts
     * the text "null" into the URL.
     */
    private String uid;
    private int page = 1;
    private boolean isRefresh;//是否为刷新

    /**
     * Scratch field reused by the parse loop, so after a response it holds the last parsed row.
     */
    private MechanismAgencyList mechanismAgencyList;
    private List<MechanismAgencyList> mDatas;
    private MechanismAgencyDetailsAdapter mAdapter;
    private int countPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_agency_details);
        initIntent();
        initView();
        initConfigure();
    }

    /**
     * 从Intent中获取数据
     */
    private void initIntent() {
        // Must run before initConfigure, because the first load posted there builds its URL from
        // uid.
        intent = getIntent();

        uid = intent.getStringExtra("uid");

    }

    private void initView() {

        id_iv_back_mad = (ImageView) findViewById(R.id.id_iv_back_mad);
        id_rrv_mechanisms_agent_mad = (RefreshRecyclerView) findViewById(R.id.id_rrv_mechanisms_agent_mad);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);

        id_iv_back_mad.setOnClickListener(this);
    }

    private void initMechanismAgencyDetails() {
        // Without network, the spinner is hidden and the method returns silently with no request.
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrv_mechanisms_agent_mad != null) {
                id_rrv_mechanisms_agent_mad.dismissSwipeRefresh();
            }
            return;
        }
        // Only uid varies in the URL; type 3 is fixed.
        String url = "http://api.service.example/v2/ucentor/shares/agent-detail/type/3/uid/" + uid;

        ServiceRequest request = new ServiceRequest(MechanismAgencyDetailsActivity.this,
                RequestPath.Action.GET_UCENTOR_SHARES_AGENT_DETAIL_TYPE2, url, this
        );
        request.sendGet(true, false, null);
    }

    private void initConfigure() {
        mAdapter = new MechanismAgencyDetailsAdapter(this);

        id_rrv_mechanisms_agent_mad.setSwipeRefreshColors(Color.parseColor("#ffff7a2e"), Color.parseColor("#ffff7a2e"), Color.parseColor("#ffff7a2e"));
        id_rrv_mechanisms_agent_mad.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_mechanisms_agent_mad.setAdapter(mAdapter);
        id_rrv_mechanisms_agent_mad.noMore();

        id_rrv_mechanisms_agent_mad.setRefreshAction(new Action() {

            @Override
            public void onAction() {
                isRefresh = true;
                page = 1;
                MechanismAgencyDetailsActivity.this.initHttpData();

            }
        });

        id_rrv_mechanisms_agent_mad.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {

                if (countPage > page) {
                    if (mAdapter != null) {
                        // Same derivation as a 20-row page: 20 rows give page 2.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_mechanisms_agent_mad.showNoMore();
                }
            }
        });

        // Posting defers the first load until the message queue runs after onCreate, so
        // showSwipeRefresh acts on an attached view.
        id_rrv_mechanisms_agent_mad.post(new Runnable() {
            @Override
            public void run() {
                id_rrv_mechanisms_agent_mad.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();

            }
        });
    }

    private void initHttpData() {
        initMechanismAgencyDetails();

        // The fallback hides the spinner after 7 seconds, covering the no-network path and
        // responses that never arrive.
        id_rrv_mechanisms_agent_mad.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_mechanisms_agent_mad.dismissSwipeRefresh();
            }
        }, 7000L);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        switch (action) {
            case GET_UCENTOR_SHARES_AGENT_DETAIL_TYPE2:
                LogUtils.e("LIJIE", " 代理详情 接口－－－" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A new list is built for each response. A missing data key or row field
                    // throws and is caught below, leaving the adapter as it was.
                    mDatas = new ArrayList<MechanismAgencyList>();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_mechanisms_agent_mad.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            mechanismAgencyList = new MechanismAgencyList();
                            mechanismAgencyList.setId(obj.getString("uid"));
                            mechanismAgencyList.setMobile(obj.getString("mobile"));
                            mechanismAgencyList.setCreate_time(obj.getString("create_time"));
                            mechanismAgencyList.setTitle(obj.getString("title"));
                            mechanismAgencyList.setShare_fee(obj.getString("share_fee"));
                            mDatas.add(mechanismAgencyList);
                        }
                        if (mDatas.size() > 0) {
                            id_rrv_mechanisms_agent_mad.setVisibility(View.VISIBLE);
                            id_utils_blank_page.setVisibility(View.GONE);
                        } else {
                            id_rrv_mechanisms_agent_mad.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        // On refresh, old rows are replaced and the spinner is hidden; on
                        // load-more, rows are appended.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_mechanisms_agent_mad.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                        // Every non-empty response marks the list as having no more data.
                        id_rrv_mechanisms_agent_mad.showNoMore();

                    } else {
                        // An empty array clears the adapter and shows the blank page whether this
                        // was a refresh or a load-more.
                        mAdapter.clear();
                        id_rrv_mechanisms_agent_mad.dismissSwipeRefresh();
                        id_rrv_mechanisms_agent_mad.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                        id_rrv_mechanisms_agent_mad.noMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String errorInfo) {
        // Errors are only logged; the spinner is hidden, but the list and blank page keep their
        // current state.
        LogUtils.e("LIJIE", "onError---" + errorInfo);
        id_rrv_mechanisms_agent_mad.dismissSwipeRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_iv_back_mad:
                onBackPressed();
                break;
        }
    }
}
