/*
 * Shows an agent's superior and a paged, pull-to-refresh list of subordinates for one
 * organization. onCreate binds views and inflates a header view for the superior, then reads the
 * organization id. It then builds the adapter with that header and wires the refresh and load-more
 * actions; a posted runnable starts the first refresh. Each load goes through initHttpData to a
 * GET request, and the JSON reply arrives in onSuccess. That handler fills the header and either
 * replaces or appends list rows, depending on isRefresh. page, countPage and isRefresh are shared
 * between the actions and the reply handler, so each caller sets them before sending a request.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.base.AgentSuperiorSubordinate;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.AgentSuperiorSubordinateAdapter;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上下级
 */
public class AgentSuperiorSubordinateActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener{

    private ImageButton id_ib_back_ass;
    private RefreshRecyclerView id_rrl_superior_subordinate_ass;
    private RoundImageView id_riv_superior_avatar_as;
    private TextView id_tv_superior_nickname_as;
    private TextView id_tv_superior_mobile_as;
    private TextView id_tv_superior_count_as;
    private View id_utils_blank_page;
    private Intent intent;
    private String mechanism_id;
    /**
     * Read once in initView; if empty, no request is ever sent and the spinner is hidden only by
     * the ten-second timer in initHttpData.
     */
    private String token;
    /**
     * Page number placed in the next request; 1 means a fresh load.
     */
    private int page = 1;
    /**
     * Total page count from the most recent reply; load-more compares it against page.
     */
    private int countPage;
    /**
     * Tells onSuccess whether to replace the adapter's rows (true) or append to them (false).
     */
    private boolean isRefresh;
    /**
     * Header row for the superior, inflated without a parent and handed to the adapter so it
     * scrolls with the list.
     */
    private View mAgentSuperiorView;

    private List<AgentSuperiorSubordinate> mDatas;
    private AgentSuperiorSubordinateAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_superior_subordinate);
        // Order matters: initConfigure needs the header view from initView and mechanism_id from
        // initData to build the adapter.
        initView();//初始化view声明
        initData();//接收Intent数据
        initConfigure();//初始化响应配置
    }

    private void initData() {
        intent = getIntent();
        mechanism_id = intent.getStringExtra("mechanism_id");
    }

    private void initView() {
        token = SharedPreferencesUtil.getToken(this, true);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_ib_back_ass = (ImageButton) findViewById(R.id.id_ib_back_ass);
        id_rrl_superior_subordinate_ass = (RefreshRecyclerView) findViewById(R.id.id_rrl_superior_subordinate_ass);
        mAgentSuperiorView = LayoutInflater.from(this).inflate(R.layout.item_agent_superior, null);
        id_riv_superior_avatar_as = (RoundImageView)mAgentSuperiorView.findViewById(R.id.id_riv_superior_avatar_as);
        id_tv_superior_nickname_as = (TextView)mAgentSuperiorView.findViewById(R.id.id_tv_superior_nickname_as);
        id_tv_superior_mobile_as = (TextView)mAgentSuperiorView.findViewById(R.id.id_tv_superior_mobile_as);
        id_tv_superior_count_as = (TextView)mAgentSuperiorView.findViewById(R.id.id_tv_superior_count_as);

        id_ib_back_ass.setOnClickListener(this);
    }

    private void initConfigure() {
        mAdapter = new AgentSuperiorSubordinateAdapter(this, mechanism_id);
        mAdapter.setHeader(mAgentSuperiorView);
        id_rrl_superior_subordinate_ass.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        id_rrl_superior_subordinate_ass.setLayoutManager(new LinearLayoutManager(this));
        id_rrl_superior_subordinate_ass.setAdapter(mAdapter);
        id_rrl_superior_subordinate_ass.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEVTAG", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rrl_superior_subordinate_ass.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEVTAG", "setLoadMoreAction");
                // Compares against the page of the last request: with countPage 3 and page 1
                // another load runs; with page 3 it shows no more.
                if (countPage > page) {
                    if (mAdapter != null){
                        // The next page is derived from the adapter's item count at 20 per page: a
                        // count of 40 gives 40/20+1 = 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                }else {
                    id_rrl_superior_subordinate_ass.showNoMore();
                }
            }
        });
        // Posting defers the first load until the message queue runs after onCreate returns, with
        // the same settings a pull-to-refresh uses.
        id_rrl_superior_subordinate_ass.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("DEVTAG", "post");
                id_rrl_superior_subordinate_ass.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        initSuperiorSubordinate();
        // Hides the spinner ten seconds after every request, whatever the outcome; onError does
        // not hide it, so after a failure only this timer does.
        id_rrl_superior_subordinate_ass.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrl_superior_subordinate_ass.dismissSwipeRefresh();
            }
        }, 10000);
    }

    private void initSuperiorSubordinate() {
        // With no network, the spinner is hidden at once and no request is made; page and
        // isRefresh keep the values the caller set.
        if (!NetStatusUtil.getStatus(this)){
            if(id_rrl_superior_subordinate_ass != null) {
                id_rrl_superior_subordinate_ass.dismissSwipeRefresh();
            }
            return;
        }
        if (!TextUtils.isEmpty(token)) {
            LogUtils.e("DEVTAG", "mechanism_id----" + mechanism_id);
            // The page number is added to the query string; the reply comes back to this
            // activity's onSuccess or onError with this action constant.
            ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_AGENTS_SUPERIOR, "http://api.site.example/v1/ucentor/agents/superior?mechanism_id=" + mechanism_id + "&page=" + page, this);
            request.sendGet(true, false, null);
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String value) {
        if (action == RequestPath.Action.GET_UCENTOR_AGENTS_SUPERIOR) {
            LogUtils.e("DEVTAG", "我的上下级－－－" + value);
            try {
                JSONObject object = new JSONObject(value);
                // A new list on every reply holds only this page's rows, which are then swapped
                // into or added to the adapter.
                mDatas = new ArrayList<AgentSuperiorSubordinate>();
                JSONObject object_data = object.getJSONObject("data");
                countPage = object_data.getInt("pageCount");
                String count = object_data.getString("count");
                // The total is shown in full-width parentheses, for example 12 becomes （12）.
                id_tv_superior_count_as.setText("（"+count+"）");
                JSONArray array_item = object_data.getJSONArray("item");
                // The superior is read as text first because the server may send an empty array
                // instead of an object; it is parsed as an object only when the text is not [].
                String father_info = object_data.getString("father_info");
                boolean father_isEqual = father_info.equals("[]");
                if (!father_isEqual) {
                    JSONObject father_object = object_data.getJSONObject("father_info");
                    String nickName = father_object.getString("nickname");
                    String avatar = father_object.getString("avatar");
                    String mobile = father_object.getString("mobile");

                    id_tv_superior_mobile_as.setVisibility(View.VISIBLE);
                    id_riv_superior_avatar_as.setVisibility(View.VISIBLE);
                    // Visibility and color are restored here because an earlier reply with no
                    // superior may have hidden these views and greyed the name.
                    id_tv_superior_nickname_as.setTextColor(getResources().getColor(R.color.black1));
                    id_tv_superior_nickname_as.setText(nickName);
                    id_tv_superior_mobile_as.setText(mobile);
                    if (TextUtils.isEmpty(avatar)) {
                        id_riv_superior_avatar_as.setImageResource(R.drawable.default_head_picture);
                    } else {
                        // The avatar loads at 60x60 with disk caching off, so it is fetched again
                        // on each refresh.
                        Glide.with(this).load(avatar).diskCacheStrategy(DiskCacheStrategy.NONE).override(60, 60).into(id_riv_superior_avatar_as);
                    }
                } else {
                    id_tv_superior_nickname_as.setText("您没有上级");
                    id_tv_superior_nickname_as.setTextColor(getResources().getColor(R.color.gray07));
                    id_tv_superior_mobile_as.setVisibility(View.GONE);
                    id_riv_superior_avatar_as.setVisibility(View.GONE);
                }
                if (array_item != null && array_item.length() > 0) {
                    id_utils_blank_page.setVisibility(View.GONE);
                    id_rrl_superior_subordinate_ass.setVisibility(View.VISIBLE);
                    for (int i = 0; i < array_item.length(); i++) {
                        JSONObject object_subordinate = array_item.getJSONObject(i);
                        String id = object_subordinate.getString("id");
                        String nickname = object_subordinate.getString("nickname");
                        String agent_mobile = object_subordinate.getString("mobile");
                        String avatar = object_subordinate.getString("avatar");
                        String junior_uid = object_subordinate.getString("junior_uid");
                        String agent_name = object_subordinate.getString("agent_name");

                        AgentSuperiorSubordinate subordinate = new AgentSuperiorSubordinate();
                        subordinate.setId(id);
                        subordinate.setNickname(nickname);
                        subordinate.setMobile(agent_mobile);
                        subordinate.setAvatar(avatar);
                        subordinate.setJunior_uid(junior_uid);
                        subordinate.setAgent_name(agent_name);

                        mDatas.add(subordinate);
                    }
                    // A refresh clears the adapter and refills it with this page; a load-more
                    // appends to what is already there.
                    if (isRefresh){
                        mAdapter.clear();
                        mAdapter.addAll(mDatas);
                        id_rrl_superior_subordinate_ass.dismissSwipeRefresh();
                    }else {
                        mAdapter.addAll(mDatas);
                    }
                }else {
                    // An empty item array on a refresh clears the list and shows the blank page.
                    // On a load-more it only signals that there is no more data.
                    if (isRefresh) {
                        mAdapter.clear();
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }
                    id_rrl_superior_subordinate_ass.noMore();
                    id_rrl_superior_subordinate_ass.dismissSwipeRefresh();
                }

            } catch (JSONException e) {
                // Any missing key makes getString, getInt or getJSONObject throw and lands here;
                // rows added before the throw are lost, the adapter is unchanged, and the spinner
                // waits for the ten-second timer.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(RequestPath.Action action, String msg) {
        // Only logs; rows, paging state and the spinner are left as they were.
        LogUtils.e("DEVTAG", "msg:" + msg);
        LogUtils.e("DEVTAG", "error" + action.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_ib_back_ass:
                onBackPressed();
                break;
        }
    }
}
