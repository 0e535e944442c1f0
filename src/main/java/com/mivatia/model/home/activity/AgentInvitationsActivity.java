/*
 * Shows the agents invited under one mechanism as a pull-to-refresh list that loads 20 rows per
 * page. onCreate binds the views and reads the token, then reads mechanism_id from the launching
 * Intent, then builds the adapter and listeners, so the id is set before the adapter or any
 * request uses it. The posted first refresh, the pull-to-refresh action and the load-more action
 * each set page and isRefresh before calling initHttpData, which sends a GET. The reply comes back
 * in onSuccess, which parses one page and then either replaces or appends the adapter's rows
 * depending on isRefresh.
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
import com.mivatia.model.home.base.AgentSuperiorSubordinate;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.AgentInvitationsAdapter;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*我的机构-代理人-我邀请的人*/
public class AgentInvitationsActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    /**
     * Comes from the "mechanism_id" extra; it is passed to the adapter and put into the request
     * query, and it is null if the caller left the extra out.
     */
    private String mechanism_id;
    private Intent intent;
    private ImageButton id_ib_back_ai;
    private RefreshRecyclerView id_rrl_invitations_ai;
    /**
     * Read once in initView; while it is empty, initInvitations sends no request at all.
     */
    private String token;
    private List<AgentSuperiorSubordinate> mDatas;
    private AgentInvitationsAdapter mAdapter;
    /**
     * Page number put into the next request: 1 for a refresh, otherwise worked out from the
     * adapter's row count.
     */
    private int page = 1;
    /**
     * True when the pending reply should replace the list, false when its rows should be appended.
     */
    private boolean isRefresh;
    /**
     * Last reply's pageCount; it stays 0 until a reply parses, so a load-more before that (0 > 1
     * is false) only shows the no-more footer.
     */
    private int countPage;
    /**
     * Shown in place of the list when a refresh returns no items.
     */
    private View id_utils_blank_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_invitations);
        // initView must run first because initConfigure uses the views it finds, and initData must
        // run before initConfigure because the adapter is built with mechanism_id.
        initView();
        initData();
        initConfigure();
    }

    private void initData() {
        intent = getIntent();
        mechanism_id = intent.getStringExtra("mechanism_id");

    }

    private void initView() {
        token = SharedPreferencesUtil.getToken(this, true);
        id_ib_back_ai = (ImageButton) findViewById(R.id.id_ib_back_ai);
        id_rrl_invitations_ai = (RefreshRecyclerView) findViewById(R.id.id_rrl_invitations_ai);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_ib_back_ai.setOnClickListener(this);
    }

    private void initConfigure() {
        mAdapter = new AgentInvitationsAdapter(this, mechanism_id);
        //设置下拉圆圈上的颜色
        id_rrl_invitations_ai.setSwipeRefreshColors(-34258, -34258, -34258);
        id_rrl_invitations_ai.setLayoutManager(new LinearLayoutManager(this));
        id_rrl_invitations_ai.setAdapter(mAdapter);

        //外围下拉刷新的监听
        id_rrl_invitations_ai.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("APPLOG", "setRefreshAction");
                //处理刷新的操作

                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

        //加载更多的的监听
        id_rrl_invitations_ai.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {

                LogUtils.e("APPLOG", "setLoadMoreAction");
                // The next page is worked out from the rows already held, at 20 per page: 40 rows
                // gives 40/20+1 = 3, and 45 rows also gives 3 because integer division drops the
                // remainder.
                if (countPage > page) {
                    //判空
                    if (mAdapter != null) {
                        //加载数据
                        page = (mAdapter.getItemCount() / 20 + 1);
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    //显示没有更多
                    id_rrl_invitations_ai.showNoMore();
                }
            }
        });

        //进入页面时自动刷新一次
        id_rrl_invitations_ai.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("APPLOG", "post");
                // The spinner is shown by hand because this first load is not started by a pull
                // gesture; posting runs it once the list is attached.
                id_rrl_invitations_ai.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        initInvitations();

        // Closes the spinner after 10 seconds whatever happens, which covers an empty token,
        // onError and a JSON failure, since none of these close it here.
        id_rrl_invitations_ai.postDelayed(new Runnable() {
            @Override
            public void run() {
                //超时后关闭刷新动画
                id_rrl_invitations_ai.dismissSwipeRefresh();
            }
        }, 10000);
    }

    /*我邀请的人--显示他们的层级关系*/
    private void initInvitations() {

        // With no network no request is sent; the spinner closes at once and the current rows
        // stay.
        if (!NetStatusUtil.getStatus(this)) {//监测是否有网
            if (id_rrl_invitations_ai != null) {
                id_rrl_invitations_ai.dismissSwipeRefresh();
            }
            return;
        }

        if (!TextUtils.isEmpty(token)) {
            LogUtils.e("APPLOG", "mechanism_id----" + mechanism_id);
            // The reply is delivered to this activity's onSuccess or onError, tagged
            // GET_UCENTOR_AGENTS_INVITE.
            new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_AGENTS_INVITE, "http://api.app.example/v1/ucentor/agents/invite?mechanism_id=" + mechanism_id + "&page=" + page, this).sendGet(true, false,null);
        }
    }


    @Override
    public void onSuccess(RequestPath.Action action, String response) {

        if (action == RequestPath.Action.GET_UCENTOR_AGENTS_INVITE) {
            LogUtils.e("APPLOG", "我邀请的人－－－" + response);
            try {
                // A missing "data", "pageCount" or "item", or an item without one of its four
                // fields, throws; the catch only prints it, so the adapter keeps its rows and the
                // spinner waits for the timer.
                JSONObject jsonObject = new JSONObject(response);
                mDatas = new ArrayList<>();
                JSONObject objectData = jsonObject.getJSONObject("data");
                // Stored before the items are checked, so an empty page still updates the
                // load-more limit.
                countPage = objectData.getInt("pageCount");
                JSONArray jsonArray = objectData.getJSONArray("item");
                if (jsonArray != null && jsonArray.length() > 0) {

                    // A non-empty page hides the blank view and shows the list again.
                    id_utils_blank_page.setVisibility(View.GONE);
                    id_rrl_invitations_ai.setVisibility(View.VISIBLE);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        AgentSuperiorSubordinate agentSuperiorSubordinate = new AgentSuperiorSubordinate();
                        agentSuperiorSubordinate.setId(object.getString("id"));
                        agentSuperiorSubordinate.setNickname(object.getString("nickname"));
                        agentSuperiorSubordinate.setMobile(object.getString("mobile"));
                        agentSuperiorSubordinate.setAvatar(object.getString("avatar"));
                        mDatas.add(agentSuperiorSubordinate);
                    }

                    // A refresh replaces all rows and closes the spinner. A load-more appends
                    // after the rows already held, which keeps the next getItemCount()/20 page
                    // calculation in step.
                    if (isRefresh) {
                        //清空所有的数据，
                        mAdapter.clear();
                        //添加刷新的数据
                        mAdapter.addAll(mDatas);
                        id_rrl_invitations_ai.dismissSwipeRefresh();
                    } else {
                        mAdapter.addAll(mDatas);
                    }
                } else {
                    // An empty page from a refresh clears the list and shows the blank page;
                    // an empty load-more page only ends pagination.
                    if (isRefresh) {
                        mAdapter.clear();
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }
                    id_rrl_invitations_ai.noMore();//那么这就显示FooterView
                    id_rrl_invitations_ai.dismissSwipeRefresh();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(RequestPath.Action action, String msg) {
        LogUtils.e("APPLOG", "msg:" + msg);
        // Errors are only logged; any visible spinner is left for the 10-second timer to close.
        LogUtils.e("APPLOG", "error" + action.toString());
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any other id falls through to
        // default.
        switch (v.getId()) {
            case R.id.id_ib_back_ai://返回
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
