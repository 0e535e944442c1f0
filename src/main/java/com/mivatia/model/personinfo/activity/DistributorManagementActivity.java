/*
 * Lists the user's agents for the type given in the launching intent. A header row above the list
 * shows the agent count and total earnings. onCreate finds the views, reads the type, and then
 * configures the RefreshRecyclerView. That configuration starts a first load by posting to the
 * view, and each later pull-to-refresh starts another. Each load sends a GET whose result reaches
 * onSuccess. There the header text is updated and the rows are parsed into DistributorManagement
 * objects, which replace the adapter's contents. When the list is empty, the blank page is shown
 * instead.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.DistributorManagementAdapter;
import com.mivatia.model.personinfo.base.DistributorManagement;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PixelUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistributorManagementActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    private ImageButton ib_back_dm;
    private RefreshRecyclerView id_rrv_distribution_dm;
    private Intent intent;
    private List<DistributorManagement> mDatas;
    private DistributorManagementAdapter mAdapter;
    private View id_il_blank_page;
    /**
     * Chooses whether onSuccess clears the adapter before adding rows. Both load paths shown set
     * it to true, so results replace the list.
     */
    private boolean isRefresh;
    private int page = 1;
    private TextView id_tv_dm_number, id_tv_blank_page_hint;
    private DistributorManagement distributorManagement;
    /**
     * Agent list type from the "type" intent extra. It is appended as the last path segment of the
     * request URL.
     */
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor_management);
        // Must run first, because initConfigure uses the views found here.
        initView();
        initData();
        initConfigure();
    }


    /**
     * Must run before initConfigure, whose posted first load builds the URL from mType.
     */
    private void initData() {
        intent = getIntent();
        mType = intent.getStringExtra("type");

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
     * 获取代理商列表
     */
    private void initAgentList() {
        // When offline, a toast is shown and the refresh spinner is stopped. The null check guards
        // against the view not having been found.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            if (id_rrv_distribution_dm != null) {
                id_rrv_distribution_dm.dismissSwipeRefresh();
            }
            return;
        }
        String userToken = SharedPreferencesUtil.getToken(this, true);
        // No request is sent without a stored token. The spinner is then closed only by the
        // delayed dismiss in initHttpData.
        if (!TextUtils.isEmpty(userToken)) {
            ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_SHARES_AGENT, "https://api.shop.example/v1/ucentor/shares/agent-list/type/" + mType, this);
            request.sendGet(true, false, null);
        }
    }


    /**
     * 初始化组件
     */
    private void initView() {
        ib_back_dm = (ImageButton) findViewById(R.id.ib_back_dm);
        id_rrv_distribution_dm = (RefreshRecyclerView) findViewById(R.id.id_rrv_distribution_dm);
        id_il_blank_page = findViewById(R.id.id_il_blank_page);
        id_tv_blank_page_hint = (TextView) findViewById(R.id.id_tv_blank_page_hint);
        id_tv_blank_page_hint.setText("您还没有自己的代理商哦~");
        ib_back_dm.setOnClickListener(this);
    }

    /**
     * 初始化列表组件
     */
    private void initConfigure() {
        //设置 Adapter, Header View 和 Refresh Action
        mAdapter = new DistributorManagementAdapter(this);

        // The header is built in code: 40dp tall, full width, with a 15dp left margin, using dp2px
        // to convert to pixels. Its text is replaced once data arrives.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(40f, this));
        id_tv_dm_number = new TextView(this);
        layoutParams.setMargins(PixelUtil.dp2px(15f, this), 0, 0, 0);
        id_tv_dm_number.setLayoutParams(layoutParams);
        id_tv_dm_number.setTextSize(12f);
        id_tv_dm_number.setGravity(Gravity.CENTER_VERTICAL);
        id_tv_dm_number.setTextColor(getResources().getColor(R.color.gray07));
        id_tv_dm_number.setText("我的代理商      累积帮我赚：￥");
        //设置头部显示 View
        mAdapter.setHeader(id_tv_dm_number);

        //set swipe refresh colors
        id_rrv_distribution_dm.setSwipeRefreshColors(0xff437845, 0xffe44f98, 0xff2fac21);
        //set layout manager
        id_rrv_distribution_dm.setLayoutManager(new LinearLayoutManager(this));
        //set adapter
        id_rrv_distribution_dm.setAdapter(mAdapter);
        //no more
        id_rrv_distribution_dm.noMore();

        id_rrv_distribution_dm.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                //下拉刷新
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                //分页
                page = 1;
                initHttpData();
            }
        });
        // Posting delays the first load until the view has been attached and laid out, so
        // showSwipeRefresh acts on the displayed view.
        id_rrv_distribution_dm.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_distribution_dm.showSwipeRefresh();
                //下拉刷新
                isRefresh = true;
                //分页
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * Each load starts the request and, whatever the result, schedules the spinner to be dismissed
     * after 7000 ms. This also covers paths that never call dismissSwipeRefresh.
     */
    private void initHttpData() {
        //发送Http请求
        initAgentList();
        //关闭下拉刷新
        id_rrv_distribution_dm.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_distribution_dm.dismissSwipeRefresh();
            }
        }, 7000);
    }
    @Override
    public void onSuccess(RequestPath.Action whatAction, String result) {
        switch (whatAction) {
            // Any other action falls through to default and is ignored.
            case GET_UCENTOR_SHARES_AGENT:
                LogUtils.e("LIJIE", "代理商 接口－－－" + result);
                try {
                    JSONObject response = new JSONObject(result);
                    String code = response.getString("code");
                    String message = response.getString("message");
                    // A new list is built per response. Only this response's rows are added to the
                    // adapter.
                    mDatas = new ArrayList<DistributorManagement>();
                    JSONObject data = response.getJSONObject("data");
                    String agent_count = data.getString("agent_count");
                    String amount = data.getString("amount");
                    // The header uses the server's values: with agent_count "3" and amount
                    // "12.50", it reads as 3 agents and ¥12.50 earned. It is set before the list
                    // check, but hidden again when the list is empty.
                    id_tv_dm_number.setText("我的代理商：" + agent_count + "人     累积帮我赚：￥" + amount);
                    JSONArray list = data.getJSONArray("list");

                    // getJSONArray throws when "list" is missing, so that case goes to the catch
                    // rather than to the blank page.
                    if (list != null && list.length() > 0) {
                        //显示组件
                        id_il_blank_page.setVisibility(View.GONE);
                        id_rrv_distribution_dm.setVisibility(View.VISIBLE);
                        id_tv_dm_number.setVisibility(View.VISIBLE);
                        //封装数据
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject courseTable = list.getJSONObject(i);
                            distributorManagement = new DistributorManagement();
                            distributorManagement.setId(courseTable.getString("id"));
                            distributorManagement.setAvatar(courseTable.getString("avatar"));
                            distributorManagement.setMobile(courseTable.getString("mobile"));
                            distributorManagement.setNickname(courseTable.getString("nickname"));
                            distributorManagement.setTotal(courseTable.getString("total"));
                            distributorManagement.setEarn_amount(courseTable.getString("earn_amount"));
                            mDatas.add(distributorManagement);
                        }
                        //适配器处理
                        if (isRefresh) {
                            //清空原有数据
                            mAdapter.clear();
                            //添加新数据源
                            mAdapter.addAll(mDatas);
                            //关闭下拉刷新
                            id_rrv_distribution_dm.dismissSwipeRefresh();
                        } else {
                            //添加新数据源
                            mAdapter.addAll(mDatas);
                        }
                        //内容未满时,设置即可
                        id_rrv_distribution_dm.showNoMore();
                    } else {
                        //空页面显示
                        mAdapter.clear();
                        id_rrv_distribution_dm.dismissSwipeRefresh();
                        // An empty list clears the adapter and shows the blank page, whose hint
                        // was set in initView. The list and header are hidden.
                        id_il_blank_page.setVisibility(View.VISIBLE);
                        id_rrv_distribution_dm.setVisibility(View.GONE);
                        id_tv_dm_number.setVisibility(View.GONE);
                        id_rrv_distribution_dm.noMore();
                    }
                } catch (JSONException e) {
                    // A parse failure only prints the stack trace. The spinner is then closed by
                    // the 7000 ms delayed dismiss.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action whatAction, String msg) {
        LogUtils.e("log", "onError---" + msg);
        // On a request error the spinner is stopped, and the list keeps what it showed before.
        id_rrv_distribution_dm.dismissSwipeRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_dm:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
