/*
 * Shows a paged, pull-to-refresh list of users from the browsing history, each parsed into a
 * Subscribes row. onCreate binds the views and configures the list. Its refresh, load-more and
 * posted first-load actions set the shared page and isRefresh fields, then call initShopsHistories
 * to send the request. onSuccess parses the page count and item array, then replaces the adapter's
 * rows on a refresh or appends them on load more. onError does nothing.
 */
package com.mivatia.model.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.ShopBrowseRecordsAdapter;
import com.mivatia.model.home.base.Subscribes;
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
 * 小店 - 浏览记录
 */

public class ShopBrowseRecordsActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    /**
     * True for pull-to-refresh and the first load, so onSuccess replaces the rows; false for load
     * more, so it appends them.
     */
    private boolean isRefresh;
    /**
     * One-based page sent with the request; reset to 1 on refresh and recomputed from the row
     * count on load more.
     */
    private int page = 1;
    /**
     * Total pages from the last parsed response; it stays 0 until then, so an early load more only
     * shows no more.
     */
    private int countPage;
    private List<Subscribes> mDatas;
    private ImageButton id_ib_back_br;
    private RefreshRecyclerView id_rrl_article_br;
    private View id_utils_blank_page;
    private ShopBrowseRecordsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_records);
        // initView must run before initConfigure, which sets up the list view it looks up.
        initView();
        initConfigure();
    }

    private void initView() {
        id_ib_back_br = (ImageButton) findViewById(R.id.id_ib_back_br);
        id_rrl_article_br = (RefreshRecyclerView) findViewById(R.id.id_rrl_article_br);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_ib_back_br.setOnClickListener(this);
    }

    private void initConfigure() {
        mAdapter = new ShopBrowseRecordsAdapter(this);
        id_rrl_article_br.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        id_rrl_article_br.setLayoutManager(new LinearLayoutManager(this));
        id_rrl_article_br.setAdapter(mAdapter);
        id_rrl_article_br.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initShopsHistories();
            }
        });
        id_rrl_article_br.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // Compares against the page last requested, before it is recomputed below.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Assumes 20 rows per page with integer division: 60 loaded rows give 60 /
                        // 20 + 1 = page 4.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initShopsHistories();
                    }
                } else {
                    id_rrl_article_br.showNoMore();
                }
            }
        });
        // The first load runs from the UI thread's queue after onCreate, with the spinner shown by
        // hand since no swipe started it.
        id_rrl_article_br.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrl_article_br.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initShopsHistories();
            }
        });
    }

    private void initShopsHistories() {
        // Offline, no request is sent and only the spinner is hidden; page and isRefresh keep the
        // values the caller just set.
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrl_article_br != null) {
                id_rrl_article_br.dismissSwipeRefresh();
            }
            return;
        }
        // No timer backs this request. The spinner is hidden only by the offline branch above, or
        // in onSuccess after a refresh with rows, an empty response or an unparsable response.
        new ServiceRequest(this, RequestPath.Action.GET_UCENTO_HISTORIES_USER,
                "https://api.appservice.example/v1/ucentor/histories/user?page=" + page, this)
                .sendGet(true, false, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_ib_back_br)
            onBackPressed();
    }

    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        switch (action) {
            case GET_UCENTO_HISTORIES_USER:
                LogUtils.e("小店 浏览用户列表 ---" + response.toString());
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
                        id_rrl_article_br.setVisibility(View.VISIBLE);
                        for (int i = 0; i < item.length(); i++) {
                            JSONObject user = item.getJSONObject(i);
                            Subscribes subscribes = new Subscribes();
                            // getString throws JSONException when a key is missing, so one
                            // incomplete user drops the whole page.
                            subscribes.setUid(user.getString("uid"));
                            subscribes.setCreate_time(user.getString("create_time"));
                            subscribes.setMobile(user.getString("mobile"));
                            subscribes.setAvatar(user.getString("avatar"));
                            subscribes.setNickname(user.getString("nickname"));
                            mDatas.add(subscribes);
                        }
                        // A refresh clears the old rows first so pages are not duplicated; load
                        // more only appends.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrl_article_br.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // An empty item array from a refresh empties the whole list and shows the
                        // blank page; from a later page it keeps the loaded rows. The recycler view
                        // itself is left visible.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrl_article_br.noMore();
                        id_rrl_article_br.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Hides the spinner after a parse failure; the adapter keeps whatever rows it
                    // held before this response.
                    id_rrl_article_br.dismissSwipeRefresh();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String error) {

    }
}
