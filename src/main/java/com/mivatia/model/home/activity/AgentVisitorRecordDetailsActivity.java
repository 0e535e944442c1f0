/*
 * Shows one visitor's request-log history as a paged, pull-to-refresh list under a header holding
 * the nickname and avatar passed in by the caller's Intent. onCreate binds the views, fills the
 * header from the extras, then sets up the list and queues a first load. Refresh, load-more and
 * that first load all set page and isRefresh and then call initHttpData, which sends a GET for
 * that page. The reply comes back through onSuccess, which parses the rows and either replaces or
 * extends the adapter contents, using the shared page, countPage and isRefresh fields.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.base.AgentVisitorRecord;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.AgentVisitorRecordDetailsAdapter;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功    能：访客 记录详情
 * 包    名：com.mivatia.model.home.activity
 */

public class AgentVisitorRecordDetailsActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    //返回
    private ImageButton id_ib_back_avrd;

    private RefreshRecyclerView id_rrv_all_visitor_details_avrd;
    private AgentVisitorRecordDetailsAdapter mAdapter;
    /**
     * Rebuilt as a new list on every successful response, so it only ever holds the latest page;
     * onSuccess then copies it into the adapter.
     */
    private List<AgentVisitorRecord> mDatas;
    /**
     * Total page count reported by the server's pageCount field. The load-more handler compares it
     * with page to decide whether another request is worthwhile.
     */
    private int countPage;
    /**
     * Set by each trigger before the request goes out. onSuccess reads it to choose between
     * clearing the adapter first (refresh) and appending (load more).
     */
    private boolean isRefresh;
    /**
     * 1-based page number sent as the page query parameter.
     */
    private int page = 1;
    private Intent intent;
    private String uid;
    private View id_utils_blank_page;
    private String member_avatar;
    private String member_nickname;
    private TextView id_tv_nickname_avrd;
    private RoundImageView id_riv_avatar_avrd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_visitor_record_details);

        // initView must run first, because initData writes the nickname and avatar into views it
        // looks up; initConfigure needs the list view found here too.
        initView();
        initData();
        initConfigure();
    }

    private void initData() {
        intent = getIntent();
        uid = intent.getStringExtra("uid");
        member_avatar = intent.getStringExtra("member_avatar");
        member_nickname = intent.getStringExtra("member_nickname");
        id_tv_nickname_avrd.setText(member_nickname);
        // Loads the avatar at 70x70 with the disk cache disabled, so the image is fetched again
        // each time this screen opens.
        Glide.with(this).load(member_avatar).diskCacheStrategy(DiskCacheStrategy.NONE).override(70, 70).into(id_riv_avatar_avrd);
    }

    private void initView() {
        id_ib_back_avrd = (ImageButton) findViewById(R.id.id_ib_back_avrd);
        id_rrv_all_visitor_details_avrd = (RefreshRecyclerView) findViewById(R.id.id_rrv_all_visitor_details_avrd);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_tv_nickname_avrd = (TextView) findViewById(R.id.id_tv_nickname_avrd);
        id_riv_avatar_avrd = (RoundImageView) findViewById(R.id.id_riv_avatar_avrd);

        id_ib_back_avrd.setOnClickListener(this);
    }

    private void initConfigure() {
        //设置装载数据的集合
        mAdapter = new AgentVisitorRecordDetailsAdapter(this);
        //进度条颜色
        id_rrv_all_visitor_details_avrd.setSwipeRefreshColors(Color.rgb(0xff, 0x7a, 0x2e), Color.rgb(0xff, 0x7a, 0x2e), Color.rgb(0xff, 0x7a, 0x2e));
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        id_rrv_all_visitor_details_avrd.setLayoutManager(layoutManager);
        //设置adapter
        id_rrv_all_visitor_details_avrd.setAdapter(mAdapter);
        //设置刷新事件
        id_rrv_all_visitor_details_avrd.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        //设置加载更多事件
        id_rrv_all_visitor_details_avrd.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // Compares against the page last requested. For example, with countPage 3 and page
                // 1, another page is fetched; once page reaches 3, only the no-more footer is
                // shown.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Derives the next page from the rows already shown, assuming 20 rows per
                        // page. For example, 40 items gives 40/20+1 = 3, and 45 items also gives
                        // 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_all_visitor_details_avrd.showNoMore();
                }
            }
        });
        // Queued on the view so the spinner and the first page request run after the list has been
        // set up, as a refresh of page 1.
        id_rrv_all_visitor_details_avrd.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_all_visitor_details_avrd.showSwipeRefresh();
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
        initVisitorDetails();
        // Hides the spinner after 10 seconds whatever the request outcome. The error path only
        // logs, so this is what clears the spinner then.
        id_rrv_all_visitor_details_avrd.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_all_visitor_details_avrd.dismissSwipeRefresh();
            }
        }, 10000);
    }

    /**
     * 网络请求 访客记录详情
     */
    private void initVisitorDetails() {
        // When offline no request is made; the spinner is hidden at once and the current list is
        // left as it is.
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrv_all_visitor_details_avrd != null) {
                id_rrv_all_visitor_details_avrd.dismissSwipeRefresh();
            }
            return;
        }
        LogUtils.e("LIJIE", "uid----" + uid);
        new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_REQUEST_LOGS_VIEW, "http://api.app.example/v1/ucentor/request-logs/view?uid=" + uid + "&page=" + page, this).sendGet(true, false, null);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_UCENTOR_REQUEST_LOGS_VIEW:
                LogUtils.e("LIJIE", "访客记录 详情－－－" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    mDatas = new ArrayList<>();
                    JSONObject object = jsonObject.getJSONObject("data");
                    // Refreshed on every reply, so the load-more check uses the latest server
                    // total.
                    countPage = object.getInt("pageCount");
                    JSONArray logs = object.getJSONArray("logs");
                    // A non-empty page hides the blank placeholder and shows the list before the
                    // rows are parsed. A missing key in any row throws JSONException and drops the
                    // whole page.
                    if (logs != null && logs.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_all_visitor_details_avrd.setVisibility(View.VISIBLE);
                        for (int i = 0; i < logs.length(); i++) {
                            JSONObject visitorRecord = logs.getJSONObject(i);
                            AgentVisitorRecord agentVisitorRecord = new AgentVisitorRecord();
                            agentVisitorRecord.setUid(visitorRecord.getString("uid"));
                            agentVisitorRecord.setTitle(visitorRecord.getString("title"));
                            agentVisitorRecord.setRequested_at(visitorRecord.getString("requested_at"));
                            agentVisitorRecord.setCreated_at(visitorRecord.getString("created_at"));
                            mDatas.add(agentVisitorRecord);
                        }
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_all_visitor_details_avrd.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // An empty reply to a refresh empties the list and shows the placeholder.
                        // An empty reply to load more keeps the existing rows. In both cases
                        // loading more is switched off.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_all_visitor_details_avrd.noMore();
                        id_rrv_all_visitor_details_avrd.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String msg) {
        // Only logs; the adapter and the placeholder are left unchanged.
        LogUtils.e("LIJIE", "msg:" + msg);
        LogUtils.e("LIJIE", "error" + action.toString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_ib_back_avrd:
                onBackPressed();
                break;
        }
    }
}
