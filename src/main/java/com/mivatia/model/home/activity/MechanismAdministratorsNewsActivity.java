/*
 * Shows a paged, pull-to-refresh list of administrator messages for one organization whose id
 * comes from the launching intent. onCreate binds the views, reads the id and then configures the
 * list. The list's refresh action, its load-more action and an initial posted load each set page
 * and isRefresh before calling initHttpData. initHttpData sends a GET for the current page and
 * arms a single timeout that hides the refresh spinner. onSuccess then parses the JSON, records
 * the total page count and either replaces or appends the adapter contents, so page and isRefresh
 * must be set before every request.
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
import com.mivatia.model.home.base.MechanismMessages;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.AdministratorsNewsAdapter;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.PixelUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MechanismAdministratorsNewsActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton ib_back_man;    //返回按钮
    private RefreshRecyclerView id_rrv_messages_man;    //RefreshRecyclerView控件

    private AdministratorsNewsAdapter mAdapter;     //适配器
    /**
     * 1-based page number placed in the request query; every refresh resets it to 1.
     */
    private int page = 1;   //第几页的意思
    /**
     * Total page count from the last parsed response; it stays 0 until the first successful parse,
     * so a load-more before then ends in showNoMore.
     */
    private int countPage;
    /**
     * Tells onSuccess whether to replace the list (true) or append to it (false).
     */
    private boolean isRefresh;  //是否刷新
    private List<MechanismMessages> mMessagesDatas;
    private Intent intent;
    private String mMechanismId; //机构详情的id

    private View id_utils_blank_page;   //空白页面
    /**
     * One shared instance, so initHttpData can cancel the previous timeout with removeCallbacks
     * before posting a new one, and onDestroy can cancel it too.
     */
    private final Runnable mDismissRefresh = new Runnable() {
        @Override
        public void run() {
            id_rrv_messages_man.dismissSwipeRefresh();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_administrators_news);
        // initView must run before initConfigure, which uses the list view, and initIntent must
        // also come first because the posted initial load builds its URL from mMechanismId.
        initView();
        initIntent();
        initConfigure();
    }

    private void initIntent() {
        intent = getIntent();
        mMechanismId = intent.getStringExtra("mechanisms_id");
    }

    private void initView() {
        ib_back_man = (ImageButton) findViewById(R.id.ib_back_man);
        id_rrv_messages_man = (RefreshRecyclerView) findViewById(R.id.id_rrv_messages_man);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        ib_back_man.setOnClickListener(this);
    }

    private void initConfigure() {
        // The header is a 15dp full-width strip filled with the background colour and placed above
        // the messages.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(15.0F, this));
        //new 一个对象
        LinearLayout linearLayout = new LinearLayout(this);
        //linearLayout赋值 并设置背景
        linearLayout.setLayoutParams(p);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.background_new));

        mAdapter = new AdministratorsNewsAdapter(this);
        mAdapter.setHeader(linearLayout);
        id_rrv_messages_man.setSwipeRefreshColors(0xffff7a2e, 0xffff7a2e, 0xffff7a2e);
        id_rrv_messages_man.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_messages_man.setAdapter(mAdapter);

        id_rrv_messages_man.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

        id_rrv_messages_man.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // More pages are requested only while the server reported more pages than the
                // current one.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page is derived from the number of items already shown, in
                        // steps of 20: 40 items give 40/20+1 = 3, and 45 items also give 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_messages_man.showNoMore();
                }

            }
        });

        // Runs the first load from the view's message queue rather than directly inside onCreate.
        id_rrv_messages_man.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_messages_man.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();

            }
        });
    }

    private void initHttpData() {
        initMessagesAN();
        // Cancels any earlier timeout, then gives this request 10 seconds before the spinner is
        // hidden whatever the outcome; skipped, failed or unparseable requests rely on this
        // timeout.
        id_rrv_messages_man.removeCallbacks(mDismissRefresh);
        id_rrv_messages_man.postDelayed(mDismissRefresh, 10000);
    }

    private void initMessagesAN() {
        // Without a stored token no request is sent, and the spinner then stays until the
        // 10-second timeout.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            // The response comes back to this activity's onSuccess or onError, tagged
            // GET_MESSAGES_LIST.
            new ServiceRequest(this, RequestPath.Action.GET_MESSAGES_LIST, "http://api.service.example/v1/messages/list/" + mMechanismId + "/type/3?page=" + page, this).sendGet(true, false, null);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_man:
                onBackPressed();
                break;
        }

    }

    @Override
    public void onSuccess(RequestPath.Action type, String result) {
        switch (type) {
            case GET_MESSAGES_LIST://管理员消息
                try {
                    LogUtils.e("--  管理员消息---" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    mMessagesDatas = new ArrayList<>();
                    // A missing data object, pageCount or item array throws a JSONException, which
                    // is caught below and leaves the list unchanged.
                    JSONObject obj = jsonObject.getJSONObject("data");
                    countPage = obj.getInt("pageCount");
                    JSONArray jsonArray = obj.getJSONArray("item");
                    //刷新数据
                    if (jsonArray != null && jsonArray.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_messages_man.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject newJsonObject = jsonArray.getJSONObject(i);
                            MechanismMessages message = new MechanismMessages();
                            //消息ID
                            message.setInformation_id(newJsonObject.getString("information_id"));
                            // information_id and price are required, because getString throws if
                            // either is absent and the whole page is dropped; content and
                            // created_at fall back to empty strings through optString.
                            message.setPrice(newJsonObject.getString("price"));
                            //新闻内容
                            message.setContent(newJsonObject.optString("content"));
                            //新闻时间
                            message.setCreated_at(newJsonObject.optString("created_at"));
                            mMessagesDatas.add(message);
                        }
                        //刷新加载的方法
                        if (isRefresh) {
                            // Clearing first makes a refresh show only page 1 instead of adding it
                            // after the earlier pages.
                            mAdapter.clear();
                            mAdapter.addAll(mMessagesDatas);
                            id_rrv_messages_man.dismissSwipeRefresh();
                        } else {
                            // Load-more only appends and leaves the spinner alone.
                            mAdapter.addAll(mMessagesDatas);
                        }
                    } else {
                        // An empty refresh page clears the list and shows the blank page, while an
                        // empty load-more page keeps the loaded messages. The list view itself stays visible.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_messages_man.noMore();
                        id_rrv_messages_man.dismissSwipeRefresh();
                    }

                } catch (JSONException e) {
                    // Parse failures are only printed, and the spinner is left for the timeout to
                    // hide.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Errors are ignored here, so the 10-second timeout is what hides the spinner.
     */
    @Override
    public void onError(RequestPath.Action action, String msg) {

    }

    @Override
    protected void onDestroy() {
        if (id_rrv_messages_man != null) {
            // Cancels the pending timeout so it cannot run against the list after the activity is
            // destroyed.
            id_rrv_messages_man.removeCallbacks(mDismissRefresh);
        }
        super.onDestroy();
    }

}
