/*
 * Lists an organization's agent recruitment entries and opens a detail screen for a chosen one,
 * using the organization id, name and logo passed in the launching intent. onCreate binds the
 * views, reads these extras and configures a pull-to-refresh list. The list's refresh action and
 * an initial posted load call initHttpData, which checks the network, sends a GET for the
 * organization's whole config list and posts a 7-second spinner dismissal. onSuccess parses the
 * entries from the data.config array, fills the adapter and then marks the list as having no more
 * items. initIntentAgencyRecruitment passes the stored id, name and logo on to
 * MechanismAgencyRecruitmentActivity together with a share link.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.MechanismAllAgentRecruitmentAdapter;
import com.mivatia.model.home.base.MechanismAllAgentRecruitment;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.activity.MechanismAgencyRecruitmentActivity;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MechanismAllAgentRecruitmentActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    private ImageButton ib_back_mar;    //返回按钮
    private RefreshRecyclerView id_rrv_agent_recruitment_mar;    //RefreshRecyclerView控件

    private MechanismAllAgentRecruitmentAdapter mAdapter;     //适配器
    private int page = 1;   //第几页的意思
    /**
     * Never assigned in this activity, so it stays 0 and the load-more action always takes the
     * showNoMore branch.
     */
    private int countPage;
    private boolean isRefresh;  //是否刷新
    /**
     * Rebuilt from scratch on each parsed response and then handed to the adapter.
     */
    private List<MechanismAllAgentRecruitment> mDatas;
    private Intent intent;
    private String mMechanismId; //机构详情的id 代理团队传入机构id
    private String mMechanismName;   //机构名称,邀请代理需要传这个数据
    private String mMechanismLogo;   //机构logo 邀请代理需要传这个数据

    private View id_utils_blank_page;   //空白页面


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_agent_recruitment);
        initView();
        initIntent();
        // initIntent must run before initConfigure because the posted initial load builds its URL
        // from mMechanismId.
        initConfigure();
    }

    private void initIntent() {
        intent = getIntent();
        mMechanismId = intent.getStringExtra("mechanisms_id");
        mMechanismName = intent.getStringExtra("mechanisms_name");
        mMechanismLogo = intent.getStringExtra("mechanisms_avatar");
        LogUtils.e("LIJIE", "mMechanismId---" + mMechanismId);
        LogUtils.e("LIJIE", "mMechanismName---" + mMechanismName);
        LogUtils.e("LIJIE", "mMechanismLogo---" + mMechanismLogo);
    }

    private void initView() {
        ib_back_mar = (ImageButton) findViewById(R.id.ib_back_mar);
        id_rrv_agent_recruitment_mar = (RefreshRecyclerView) findViewById(R.id.id_rrv_agent_recruitment_mar);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        ib_back_mar.setOnClickListener(this);
    }

    private void initConfigure() {
        // The header is a 20dp spacer above the first entry, with no background set.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dp2px(this, 20.0F));
        //new 一个对象
        LinearLayout linearLayout = new LinearLayout(this);
        //linearLayout赋值
        linearLayout.setLayoutParams(p);

        mAdapter = new MechanismAllAgentRecruitmentAdapter(this);
        mAdapter.setHeader(linearLayout);
        id_rrv_agent_recruitment_mar.setSwipeRefreshColors(0xffff7a2e, 0xffff7a2e, 0xffff7a2e);
        id_rrv_agent_recruitment_mar.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_agent_recruitment_mar.setAdapter(mAdapter);
        // Marks the list as having no more items from the start; the request below carries no page
        // number and returns the whole list.
        id_rrv_agent_recruitment_mar.noMore();

        id_rrv_agent_recruitment_mar.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

        id_rrv_agent_recruitment_mar.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Would derive the next page in steps of 20 (40 items give page 3), but
                        // countPage stays 0, so this branch is not reached.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_agent_recruitment_mar.showNoMore();
                }

            }
        });

        // Runs the first load, with the spinner shown, from the view's message queue rather than
        // directly inside onCreate.
        id_rrv_agent_recruitment_mar.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_agent_recruitment_mar.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();

            }
        });
    }

    private void initHttpData() {
        initAllAgentRecruitment();
        // Hides the spinner 7 seconds after each request is started, whatever the outcome; each
        // call posts its own runnable.
        id_rrv_agent_recruitment_mar.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_agent_recruitment_mar.dismissSwipeRefresh();
            }
        }, 7000);
    }

    private void initAllAgentRecruitment() {
        // When there is no network, the spinner is hidden at once and no request is made.
        if (!NetStatusUtil.getStatus(MechanismAllAgentRecruitmentActivity.this)) {
            if (null != id_rrv_agent_recruitment_mar) {
                id_rrv_agent_recruitment_mar.dismissSwipeRefresh();
            }
            return;
        }
        // Without a stored token no request is sent, and only the 7-second dismissal hides the
        // spinner.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            // The URL carries no page number, so a refresh and a load-more would fetch the same
            // full list.
            new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_AGENTS_CONFIG, "http://api.service.example/v2/ucentor/agents/config/" + mMechanismId, this).sendGet(true, false, null);
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_UCENTOR_AGENTS_CONFIG://代理招募 所有列表接口
                LogUtils.e("LIJIE", "代理招募 列表接口－－－" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // code and message are read only to require them: if either is missing,
                    // getString throws and the whole response is dropped in the catch.
                    jsonObject.getString("code");
                    jsonObject.getString("message");
                    mDatas = new ArrayList<>();
                    JSONObject obj = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = obj.getJSONArray("config");
                    //刷新数据
                    if (jsonArray != null && jsonArray.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_agent_recruitment_mar.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject newJsonObject = jsonArray.getJSONObject(i);
                            MechanismAllAgentRecruitment recruitment = new MechanismAllAgentRecruitment();
                            // All four fields use getString, so one entry missing any of them
                            // aborts the parsing of the whole list.
                            recruitment.setId(newJsonObject.getString("id"));
                            recruitment.setCondition(newJsonObject.getString("condition"));
                            recruitment.setAgent_name(newJsonObject.getString("agent_name"));
                            recruitment.setRemark(newJsonObject.getString("remark"));
                            mDatas.add(recruitment);
                        }
                        //刷新加载的方法
                        if (isRefresh) {
                            // A refresh replaces the current entries instead of appending a second
                            // copy of the full list.
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_agent_recruitment_mar.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                        // A filled response is the whole list, so load-more is closed after every
                        // one of them.
                        id_rrv_agent_recruitment_mar.showNoMore();
                    } else {
                        // An empty config clears the adapter and swaps the list for the blank
                        // page, whether or not this was a refresh.
                        mAdapter.clear();
                        id_rrv_agent_recruitment_mar.dismissSwipeRefresh();
                        id_rrv_agent_recruitment_mar.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                        id_rrv_agent_recruitment_mar.noMore();
                    }

                } catch (JSONException e) {
                    // Parse errors are only printed, and the posted 7-second dismissal hides the
                    // spinner.
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onError(RequestPath.Action action, String msg) {
        LogUtils.e("LIJIE", "onError---" + msg);
        // Hides the spinner at once instead of waiting for the 7-second dismissal.
        id_rrv_agent_recruitment_mar.dismissSwipeRefresh();
    }

    /**
     * 点击跳转到代理招募信息的详情，传入机构的id，机构名字，机构的logo,代理的id
     */
    public void initIntentAgencyRecruitment(String helpUrlId) {
        Intent intent = new Intent(this, MechanismAgencyRecruitmentActivity.class);
        // Forwards the organization extras under the same keys this activity was started with.
        intent.putExtra("mechanisms_id", mMechanismId);
        intent.putExtra("mechanisms_name", mMechanismName);
        intent.putExtra("mechanisms_avatar", mMechanismLogo);
        //agent_id 代理id
        String help_url = "https://m.service.example/group/offline-agent?" +
                "agent_id=" + helpUrlId +
                "&group_id=" + mMechanismId +
                "&share_id=" + SharedPreferencesUtil.getUserId(MechanismAllAgentRecruitmentActivity.this);
        // The share link combines the given agent id, the organization id as group_id and the
        // stored user id as share_id, each appended as-is.
        intent.putExtra("help_url", help_url);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_mar:
                onBackPressed();
                break;
        }

    }
}
