/*
 * Shows a paged list of in-app messages of the type given in the "notice_type" intent extra,
 * inside a pull-to-refresh list. onCreate finds the views, reads the type and configures the list,
 * and the list's first refresh is posted to run after layout. Pull-to-refresh and load-more both
 * set page and isRefresh, then call initHttpData, which sends a GET request. onSuccess receives
 * the response and uses isRefresh to decide whether to replace or append adapter items. It uses
 * the returned page count to decide when to show the no-more footer.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.SystemMessageAdapter;
import com.mivatia.model.personinfo.base.SystemMessage;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PixelUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站内信
 */

public class SystemMessageActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    private ImageView iv_back_sm;
    private RefreshRecyclerView id_rrv_system_message;
    private View id_utils_blank_page;

    private Intent intent;
    private String mNoticeType;
    /**
     * Total page count from the last response. It stays 0 until a response arrives, so a load-more
     * before that goes straight to the no-more footer.
     */
    private int countPage;
    /**
     * One-based number of the page to request next. Every refresh resets it to 1.
     */
    private int page = 1;
    private List<SystemMessage> mDatas;
    private SystemMessageAdapter mAdapter;
    /**
     * Set before each request and read in onSuccess: true replaces the adapter contents, false
     * appends to them.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);

        // initView must run before initConfigure, which uses the list view found here. The first
        // request is posted, so it runs after onCreate returns, when mNoticeType is already set.
        initView();

        initData();

        initConfigure();
    }

    /**
     * 读取消息类型
     */
    private void initData() {

        intent = getIntent();
        mNoticeType = intent.getStringExtra("notice_type");

    }

    /**
     * 获取系统消息
     */
    private void initMessages() {

        // When the network status check returns false, no request is sent, and the spinner is
        // dismissed so it does not keep turning.
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrv_system_message != null) {
                id_rrv_system_message.dismissSwipeRefresh();
            }
            return;
        }
        // The action tag lets onSuccess route the reply. A null type is concatenated as the text
        // "null" in the query string.
        ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_MESSAGES,
                "https://api.sample-app.example/v1/ucentor/messages?type=" + mNoticeType + "&page=" + page, this);
        request.sendGet(true, false, null);

    }


    private void initView() {
        iv_back_sm = (ImageView) findViewById(R.id.iv_back_sm);
        id_rrv_system_message = (RefreshRecyclerView) findViewById(R.id.id_rrv_system_message);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);

        iv_back_sm.setOnClickListener(this);
    }

    /**
     * 加载进界面时的配置
     */
    private void initConfigure() {

        //默认顶部
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(5.0F, this));
        LinearLayout linear = new LinearLayout(this);
        linear.setLayoutParams(linearParams);
        linear.setBackgroundColor(this.getResources().getColor(R.color.white));

        //适配器初始化
        mAdapter = new SystemMessageAdapter(this);
        // A 5dp white strip used as the adapter header leaves a gap above the first message.
        mAdapter.setHeader(linear);

        //刷新圈颜色设置
        id_rrv_system_message.setSwipeRefreshColors(0xffff7a2e, 0xffff7a2e, 0xffff7a2e);

        //列表模式更换
        id_rrv_system_message.setLayoutManager(new LinearLayoutManager(this));

        //注入适配器
        id_rrv_system_message.setAdapter(mAdapter);

        //总是隐藏没有更多
        id_rrv_system_message.noMore();

        id_rrv_system_message.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

        id_rrv_system_message.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // More is loaded only while pages remain. For example, with countPage 3 and page 3
                // the footer is shown instead.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page is derived from how many items the adapter holds, using
                        // integer division by 20. A count of 40 gives page 3, and a count of 45
                        // also gives 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_system_message.showNoMore();
                }


            }
        });

        // Posting defers the first load until the view is attached, so showSwipeRefresh can
        // display the spinner.
        id_rrv_system_message.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_system_message.showSwipeRefresh();
                isRefresh = true;
                page = 1;

                initHttpData();
            }
        });


    }

    /**
     * 获取网络数据
     */
    private void initHttpData() {

        initMessages();

        // Seven seconds after each request the spinner is dismissed, whatever the outcome. Since
        // onError does nothing, this timer is what hides the spinner after a failed request.
        id_rrv_system_message.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_system_message.dismissSwipeRefresh();
            }
        }, 7000);


    }

    @Override
    public void onSuccess(RequestPath.Action a, String response) {
        switch (a) {

            case GET_UCENTOR_MESSAGES://获取系统消息列表
                LogUtils.e("LIJIE", "获取系统消息列表 = " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONObject data = jsonObject.getJSONObject("data");

                    // The page count is read first so that the check below can compare it with
                    // page.
                    countPage = data.getInt("pageCount");

                    // A fresh list is built for each response, and its contents are handed to the
                    // adapter.
                    mDatas = new ArrayList<>();
                    JSONArray jsonArray = data.getJSONArray("item");

                    // An empty item list on a refresh clears the adapter and shows the blank page;
                    // on a load-more it keeps the items already shown.
                    if (jsonArray != null && jsonArray.length() > 0) {

                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_system_message.setVisibility(View.VISIBLE);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            SystemMessage mDataEntity = new SystemMessage();

                            JSONObject d = jsonArray.getJSONObject(i);
                            // A missing key makes getString throw, which abandons the whole page
                            // with nothing added.
                            mDataEntity.setId(d.getString("id"));
                            mDataEntity.setTitle(d.getString("title"));
                            mDataEntity.setContent(d.getString("content"));
                            mDataEntity.setCreate_time(d.getString("create_time"));
                            mDatas.add(mDataEntity);
                        }

                        //刷新时替换全部数据，加载更多时追加到末尾
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_system_message.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }

                        // For example, once page 2 of 2 has loaded, the no-more footer is shown.
                        if (countPage <= page) {
                            id_rrv_system_message.showNoMore();
                        }
                    } else {
                        if (isRefresh) {
                            mAdapter.clear();
                            id_rrv_system_message.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_system_message.dismissSwipeRefresh();
                        id_rrv_system_message.noMore();
                    }


                } catch (JSONException e) {
                    // A malformed response is only logged. The list stays unchanged, and the
                    // spinner goes away only through the delayed dismiss.
                    e.printStackTrace();
                }
                break;

        }
    }


    @Override
    public void onError(RequestPath.Action a, String response) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_sm:
                onBackPressed();
                break;
        }
    }


}
