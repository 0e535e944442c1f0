/*
 * Shows a two-column grid of poster templates fetched page by page, with swipe-to-refresh and
 * load-more. Refresh and the first automatic load reset page to 1 and set isRefresh, so the
 * response replaces the adapter's contents. Load-more works out the next page from the number of
 * items already shown and appends the results. Each non-empty response updates countPage, which
 * load-more checks before making a request. All requests share one Novate client built in initData
 * with the stored token header, so initData has to run before initConfigure.
 */
package com.mivatia.model.personinfo.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageButton;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.personinfo.adapter.ShopMultiCommodityPosterAdapter;
import com.mivatia.model.personinfo.base.ShopMultiCommodityPoster;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopMultiCommodityPosterActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton id_ib_back_mcp;
    private RefreshRecyclerView id_rrv_poster_mcp;
    private View id_utils_blank_page;

    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();

    /**
     * One-based page number, sent as the page query parameter.
     */
    private int page = 1;
    /**
     * Set to page + 1 while full pages of 20 come back, and to page otherwise; it starts at 0, so
     * load-more before the first response shows no more.
     */
    private int countPage;

    private List<ShopMultiCommodityPoster> mDatas;

    private ShopMultiCommodityPosterAdapter mAdapter;
    /**
     * Set by the action that started the request and read when its response arrives, to choose
     * between replacing and appending.
     */
    private boolean isRefresh;

    private Novate novate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_commodity_poster);

        initView();
        initData();
        initConfigure();

    }

    public void initView() {
        id_ib_back_mcp = (ImageButton) findViewById(R.id.id_ib_back_mcp);
        id_rrv_poster_mcp = (RefreshRecyclerView) findViewById(R.id.id_rrv_poster_mcp);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);

        id_ib_back_mcp.setOnClickListener(ShopMultiCommodityPosterActivity.this);
    }

    private void initData() {

        headers.put("Authorization", SharedPreferencesUtil.getToken(ShopMultiCommodityPosterActivity.this, true));

        novate = new Novate.Builder(ShopMultiCommodityPosterActivity.this)
                .addParameters(parameters)
                .baseUrl("https://api.shop-poster.example")
                .addHeader(headers)
                .addCache(false)
                .addLog(true)
                .build();
    }

    private void initConfigure() {
        mAdapter = new ShopMultiCommodityPosterAdapter(ShopMultiCommodityPosterActivity.this);
        id_rrv_poster_mcp.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        // Two equal columns of posters.
        id_rrv_poster_mcp.setLayoutManager(new GridLayoutManager(ShopMultiCommodityPosterActivity.this, 2));
        id_rrv_poster_mcp.setAdapter(mAdapter);

        id_rrv_poster_mcp.initMoreView();
        id_rrv_poster_mcp.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEVLOG", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rrv_poster_mcp.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEVLOG", "setLoadMoreAction");
                // More is requested only while the last page came back full; for example, after
                // page 1 returned 13 items, countPage is 1 and the list shows no more.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page follows from the item count, assuming 20 per page: 20
                        // shown items give page 2, and 40 give page 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_poster_mcp.showNoMore();
                }
            }
        });

        // Posted so that the first load and the refresh indicator start after onCreate has
        // returned and the view is in its message queue.
        id_rrv_poster_mcp.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("DEVLOG", "post");
                id_rrv_poster_mcp.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

    }

    //获取海报列表
    private void initHttpData() {
        initPosterList();
        //10秒后关闭刷新
        id_rrv_poster_mcp.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_poster_mcp.dismissSwipeRefresh();
            }
        }, 10 * 1000);

    }

    //获取海报列表
    private void initPosterList() {
        // The shared parameters map keeps only the latest page value, and the client built in
        // initData is reused.
        parameters.put("page", page);
        novate.get("/v1/posters/list", parameters, new BaseSubscriber<ResponseBody>(ShopMultiCommodityPosterActivity.this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  多栏目海报列表 ---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String posterList = new String(responseBody.bytes());
                    LogUtils.e("--  多栏目海报列表---onNext" + posterList);
                    // Any response that arrives un-hides the list before parsing, which clears the
                    // blank page left by an earlier empty refresh.
                    id_utils_blank_page.setVisibility(View.GONE);
                    id_rrv_poster_mcp.setVisibility(View.VISIBLE);

                    JSONObject jsonObject = new JSONObject(posterList);
                    mDatas = new ArrayList<ShopMultiCommodityPoster>();
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    if (dataArray != null && dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject objData = dataArray.getJSONObject(i);
                            ShopMultiCommodityPoster bean = new ShopMultiCommodityPoster();
                            bean.setId(objData.getString("id"));
                            bean.setImages(objData.getString("images"));
                            bean.setPattern(objData.getString("pattern"));
                            mDatas.add(bean);

                        }
                        // For example, page 2 with 20 items gives countPage 3, allowing another
                        // load, while page 2 with 7 items gives 2, which stops it.
                        countPage = dataArray.length() >= 20 ? page + 1 : page;
                        if (isRefresh) {
                            // A refresh replaces the old items and ends the indicator right away
                            // instead of waiting for the timer.
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_poster_mcp.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // An empty page marks no more pages; on a refresh it also clears the list
                        // and shows the blank page.
                        if (isRefresh) {
                            mAdapter.clear();
                        }
                        id_rrv_poster_mcp.noMore();
                        id_rrv_poster_mcp.dismissSwipeRefresh();
                        if (isRefresh) {
                            id_rrv_poster_mcp.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (IOException e) {
                    // Read and parse failures are only printed; the list stays as it was and the
                    // timer dismisses the indicator.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_mcp:
                onBackPressed();
                break;
        }
    }
}
