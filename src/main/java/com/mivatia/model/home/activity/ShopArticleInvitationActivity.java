/*
 * Shows a paged, pull-to-refresh list of shop articles whose request depends on the "type" extra
 * from the launching intent. onCreate binds the views, reads the extra and then wires the list.
 * Refresh, load more and a posted first load all set the shared page and isRefresh fields before
 * calling initHttpData, which sends the request and starts a fallback timer for the spinner.
 * onSuccess parses the page count and item array, then replaces the adapter's rows on a refresh or
 * appends them on load more. A refresh with no items shows the blank page instead.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.ShopArticleInvitationAdapter;
import com.mivatia.model.home.base.HeadLinesList;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小店 - 软文邀请列表
 */

public class ShopArticleInvitationActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    private Intent intent;
    private String mType;
    /**
     * True when the pending request came from pull-to-refresh or the first load, so onSuccess
     * replaces the rows; false for load more, so it appends them.
     */
    private boolean isRefresh;
    /**
     * One-based page sent with the request; reset to 1 on refresh and recomputed from the row
     * count on load more.
     */
    private int page = 1;
    /**
     * Total pages from the last parsed response; it stays 0 until then, so a load more before any
     * response only shows no more (0 > 1 is false).
     */
    private int countPage;
    private List<HeadLinesList> mDatas;
    private ImageButton id_ib_back_ai;
    private RefreshRecyclerView id_rrl_article_ai;
    private View id_utils_blank_page;
    private ShopArticleInvitationAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_invitation);
        // initView must run before initConfigure, which configures the list view it looks up, and
        // initIntent must also come before it because the adapter is built with mType.
        initView();
        initIntent();
        initConfigure();
    }

    private void initIntent() {
        intent = getIntent();
        mType = intent.getStringExtra("type");
    }

    private void initView() {
        id_ib_back_ai = (ImageButton) findViewById(R.id.id_ib_back_ai);
        id_rrl_article_ai = (RefreshRecyclerView) findViewById(R.id.id_rrl_article_ai);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_ib_back_ai.setOnClickListener(this);
    }

    private void initConfigure() {
        mAdapter = new ShopArticleInvitationAdapter(this, mType);
        id_rrl_article_ai.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        id_rrl_article_ai.setLayoutManager(new LinearLayoutManager(this));
        id_rrl_article_ai.setAdapter(mAdapter);
        id_rrl_article_ai.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rrl_article_ai.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // Compares against the page last requested, before it is recomputed below.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Assumes 20 rows per page with integer division: 40 loaded rows give 40 /
                        // 20 + 1 = page 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrl_article_ai.showNoMore();
                }
            }
        });
        // Posting defers the first load until the UI thread handles the queued runnable after
        // onCreate, and the spinner is shown for it by hand.
        id_rrl_article_ai.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrl_article_ai.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        initShopsNews();
        // Hides the spinner 10 seconds after every request, whether or not a response arrived;
        // this also covers a parse failure and a type that matches neither value, where nothing is
        // sent.
        id_rrl_article_ai.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrl_article_ai.dismissSwipeRefresh();
            }
        }, 10000);
    }

    private void initShopsNews() {
        // Offline, no request is sent and only the spinner is hidden; page and isRefresh keep the
        // values the caller just set.
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrl_article_ai != null) {
                id_rrl_article_ai.dismissSwipeRefresh();
            }
            return;
        }
        // The two type values are checked separately and select two query variants of the same
        // action; any other value sends no request.
        if (mType.equals("formal_shop"))
            new ServiceRequest(this, RequestPath.Action.GET_SHOPS_NEWS,
                    "https://api.appservice.example/v1/shops/news?page=" + page, this)
                    .sendGet(false, false, null);
        if (mType.equals("experience_shop"))
            new ServiceRequest(this, RequestPath.Action.GET_SHOPS_NEWS,
                    "https://api.appservice.example/v1/shops/news?range=6&page=" + page, this)
                    .sendGet(false, false, null);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_ib_back_ai)
            onBackPressed();
    }

    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        switch (action) {
            case GET_SHOPS_NEWS:
                LogUtils.e("小店软文邀请列表---" + response.toString());
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject data = object.getJSONObject("data");
                    // Stored before the items are checked, so the load-more guard sees the latest
                    // total even when this page is empty.
                    countPage = data.getInt("pageCount");
                    JSONArray item = data.getJSONArray("item");
                    if (item != null && item.length() > 0) {
                        // A new list per response holds only this page's rows, which are handed to
                        // the adapter as one batch.
                        mDatas = new ArrayList<>();
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrl_article_ai.setVisibility(View.VISIBLE);
                        for (int i = 0; i < item.length(); i++) {
                            JSONObject news = item.getJSONObject(i);
                            HeadLinesList headLinesList = new HeadLinesList();
                            headLinesList.setId(news.getString("id"));
                            headLinesList.setTitle(news.getString("title"));
                            headLinesList.setLogo(news.getString("logo"));
                            headLinesList.setCreate_time(news.getString("create_time"));
                            mDatas.add(headLinesList);
                        }
                        // A refresh clears the old rows first so pages are not duplicated, and it
                        // hides the spinner; load more only appends.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrl_article_ai.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else if (!isRefresh) {
                        // An empty later page keeps the loaded rows and only ends pagination.
                        id_rrl_article_ai.showNoMore();
                    } else {
                        // An empty item array on a refresh empties the whole list and shows the
                        // blank page.
                        mAdapter.clear();
                        id_rrl_article_ai.noMore();
                        id_rrl_article_ai.dismissSwipeRefresh();
                        id_rrl_article_ai.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A malformed response or a missing key throws here and drops the whole page;
                    // the spinner is then left to the 10-second timer.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String error) {
        switch (action) {
            case GET_SHOPS_NEWS:
                // Only the spinner is hidden; rows and page stay as they were, and a later refresh
                // or load more recomputes the page and asks again.
                id_rrl_article_ai.dismissSwipeRefresh();
                break;
        }
    }
}
