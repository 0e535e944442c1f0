/*
 * Shows a paged list of gold coin account entries, with pull-to-refresh and load-more. Refresh and
 * load-more set page and isRefresh, then initHttpData sends a GET with the page number in the
 * query string. The reply arrives in onSuccess through AppRequestInterface, where isRefresh
 * decides whether the adapter is replaced or appended. The pageCount from the reply limits further
 * load-more, and an empty first page swaps the list for a blank-page view.
 */
package com.mivatia.model.personinfo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.GoldCoinDetailAdapter;
import com.mivatia.model.personinfo.base.GoldCoinDetail;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoldCoinDetailActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private RefreshRecyclerView rl_gold_coin_detail_list;
    private View id_utils_blank_page;
    /**
     * One-based page number sent in the request URL.
     */
    private int page = 1;
    /**
     * Set before each request and read when its reply arrives; if two requests overlap, the flag
     * reflects the later one.
     */
    private boolean isRefresh;
    private GoldCoinDetailAdapter mAdapter;
    private List<GoldCoinDetail> mDatas;
    private ImageButton id_ib_back_gcd;
    /**
     * Holds the response's pageCount; it is 0 until the first reply, so a load-more before then
     * shows "no more".
     */
    private int countPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_coin_detail);
        initView();
        initConfigure();
    }

    private void initView() {
        id_ib_back_gcd = (ImageButton) findViewById(R.id.id_ib_back_gcd);
        rl_gold_coin_detail_list = (RefreshRecyclerView) findViewById(R.id.rl_gold_coin_detail_list);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_ib_back_gcd.setOnClickListener(this);
    }

    private void initConfigure() {
        mAdapter = new GoldCoinDetailAdapter(this);
        rl_gold_coin_detail_list.setSwipeRefreshColors(0xff437845, 0xffe44f98, 0xff2fac21);
        rl_gold_coin_detail_list.setLayoutManager(new LinearLayoutManager(this));
        rl_gold_coin_detail_list.setAdapter(mAdapter);
        rl_gold_coin_detail_list.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        rl_gold_coin_detail_list.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // Loads more only while pages remain. For example, countPage 3 with page 3 shows
                // "no more".
                if (countPage>page) {
                    if (mAdapter != null) {
                        // Assumes 20 items per page: 40 loaded items give page 40/20+1 = 3, and 45
                        // items also give 3 because of integer division.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                }else {
                    rl_gold_coin_detail_list.showNoMore();
                }

            }
        });
        // Posting defers the first refresh until the view has been attached, so the refresh
        // indicator can be shown.
        rl_gold_coin_detail_list.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                rl_gold_coin_detail_list.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        initGoldDetail();
        // Hides the spinner after 10 seconds whatever happens to the request, which is the only
        // way it closes on errors or on load-more.
        rl_gold_coin_detail_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_gold_coin_detail_list.dismissSwipeRefresh();
            }
        }, 10000);
    }

    private void initGoldDetail() {
        // With no network the spinner is hidden and no request is sent, but page and isRefresh
        // have already been changed by the caller.
        if (!(NetStatusUtil.getStatus(this))) {
            if (rl_gold_coin_detail_list != null) {
                rl_gold_coin_detail_list.dismissSwipeRefresh();
            }
            return;
        }
        ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_GOLDS_ACCOUNT, "https://api.edu-app.example/v1/ucentor/golds/account?page=" + page, this);
        request.sendGet(true, false, null);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_ib_back_gcd:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String data) {
        switch (action) {
            case GET_UCENTOR_GOLDS_ACCOUNT:
                LogUtils.e("金币明细---" + data.toString());
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // pageCount is read before the items; if any key is missing, JSONException
                    // discards the whole reply, leaving the list unchanged.
                    countPage = dataObject.getInt("pageCount");
                    JSONArray item = dataObject.getJSONArray("item");
                    if (item != null && item.length() > 0) {
                        // A new list is built for each reply, so the adapter gets only this page's
                        // rows.
                        mDatas = new ArrayList<>();
                        id_utils_blank_page.setVisibility(View.GONE);
                        rl_gold_coin_detail_list.setVisibility(View.VISIBLE);
                        for (int i = 0; i < item.length(); i++) {
                            JSONObject itemObject = item.getJSONObject(i);
                            GoldCoinDetail goldCoinDetail = new GoldCoinDetail();
                            goldCoinDetail.setPrice(itemObject.getString("price"));
                            goldCoinDetail.setDetail_type(itemObject.getString("detail_type"));
                            goldCoinDetail.setMission_type(itemObject.getString("mission_type"));
                            goldCoinDetail.setCreate_time(itemObject.getString("create_time"));
                            mDatas.add(goldCoinDetail);
                        }
                        // A refresh replaces the adapter contents, while a load-more appends.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            rl_gold_coin_detail_list.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else if (!isRefresh) {
                        rl_gold_coin_detail_list.showNoMore();
                    } else {
                        mAdapter.clear();
                        rl_gold_coin_detail_list.noMore();
                        rl_gold_coin_detail_list.dismissSwipeRefresh();
                        rl_gold_coin_detail_list.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String message) {

    }
}
