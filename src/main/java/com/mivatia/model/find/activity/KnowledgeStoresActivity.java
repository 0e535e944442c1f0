/*
 * Lists shops in a pull-to-refresh RecyclerView, fetched page by page from a shops endpoint. The
 * first display and each pull-to-refresh reset to page 1 with isRefresh set to true, while
 * load-more works out the next page from the adapter's item count. Every path runs through
 * initHttpData to initAsksChannel, which sends the request. onSuccess parses the reply into
 * ShopHome objects and, depending on isRefresh, either replaces or appends the adapter's rows,
 * toggles the blank page, and marks the list when no more data exists. page, isRefresh and
 * countPage are shared by these callbacks and must be set before each request.
 */
package com.mivatia.model.find.activity;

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
import com.mivatia.model.find.adapter.KnowledgeStoresAdapter;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.base.ShopHome;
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

public class KnowledgeStoresActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    private RefreshRecyclerView rrv_knowledge_stores;
    private KnowledgeStoresAdapter mAdapter;
    /**
     * 1-based page number put into the next request URL.
     */
    private int page = 1;
    private List<ShopHome> mShopHomeDatas;
    /**
     * Set by whichever action started the request and read in onSuccess: true replaces the list,
     * false appends to it.
     */
    private boolean isRefresh;
    private ImageButton ib_back_ks;
    private View id_utils_blank_page;//空页面
    private int countPage;//总页数
    /**
     * Reassigned for each row while parsing; it holds only the last parsed shop.
     */
    private ShopHome shopHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_stores);

        initGridView();
        initInterLocutionConfigure();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initAsksChannel() {
        // With no network a toast is shown and the spinner is closed at once, since no response
        // callback will follow.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            if (rrv_knowledge_stores != null) {
                rrv_knowledge_stores.dismissSwipeRefresh();
            }
            return;
        }

        String token = SharedPreferencesUtil.getToken(this, true);
        // The same URL is requested either way; the first sendGet flag is true only when a token
        // is stored.
        if (!TextUtils.isEmpty(token)) {
            new ServiceRequest(this, RequestPath.Action.GET_SHOPS, "http://api.app.example/v1/shops?page=" + page, this).sendGet(true, false, null);
        } else {
            new ServiceRequest(this, RequestPath.Action.GET_SHOPS, "http://api.app.example/v1/shops?page=" + page, this).sendGet(false, false, null);
        }

    }

    private void initGridView() {
        ib_back_ks = (ImageButton) findViewById(R.id.ib_back_ks);
        rrv_knowledge_stores = (RefreshRecyclerView) findViewById(R.id.rrv_knowledge_stores);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        ib_back_ks.setOnClickListener(this);
    }

    private void initInterLocutionConfigure() {
        //重置header的参数如果不设置width height就要自己添加参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(10f, KnowledgeStoresActivity.this));
        LinearLayout header = new LinearLayout(this);
        header.setLayoutParams(params);//设置header
        header.setBackgroundColor(getResources().getColor(R.color.background_new));

        mAdapter = new KnowledgeStoresAdapter(this);
        mAdapter.setHeader(header);

        rrv_knowledge_stores.setSwipeRefreshColors(0xFF437845, 0xFFE44F98, 0xFF2FAC21);
        rrv_knowledge_stores.setLayoutManager(new LinearLayoutManager(this));
        rrv_knowledge_stores.setAdapter(mAdapter);
        //设置刷新时动作，监听刷新
        rrv_knowledge_stores.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEVLOG", "setRefreshAction");
                isRefresh = true;
                // Starting over at page 1 with isRefresh true makes onSuccess clear the adapter
                // before adding rows.
                page = 1;
                initHttpData();
            }
        });
        //加载更多
        rrv_knowledge_stores.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEVLOG", "setLoadMoreAction");
                //加载更多数据
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Works out the next page from the rows already loaded, at 20 per page.
                        // For example, 40 items gives 40 / 20 + 1 = 3.
                        page = (mAdapter.getItemCount() / 20) + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    rrv_knowledge_stores.showNoMore();
                }
            }
        });

        // Posting delays the first load until the view is attached, so the swipe spinner can be
        // shown.
        rrv_knowledge_stores.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("DEVLOG", "post");
                rrv_knowledge_stores.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        initAsksChannel();
        // Closes the spinner after 7 seconds whatever happens to the request, so it cannot spin
        // forever when no callback arrives.
        rrv_knowledge_stores.postDelayed(new Runnable() {
            @Override
            public void run() {
                rrv_knowledge_stores.dismissSwipeRefresh();
            }
        }, 7000);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String message) {
        switch (action) {
            case GET_SHOPS://小店
                LogUtils.e("log", " 小店接口－－－" + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // The values are discarded, but a missing "code" or "message" key throws and
                    // sends the reply to onError.
                    jsonObject.getString("code");
                    jsonObject.getString("message");

                    mShopHomeDatas = new ArrayList<>();

                    JSONObject data = jsonObject.getJSONObject("data");
                    // Total number of pages, checked against page by the load-more action.
                    countPage = data.getInt("pageCount");
                    LogUtils.e("DEVLOG", "countPage--" + countPage);

                    JSONArray item = data.getJSONArray("item");
                    if (item != null && item.length() > 0) {
                        // The blank page is hidden only here, when a reply brings at least one
                        // row.
                        id_utils_blank_page.setVisibility(View.GONE);
                        rrv_knowledge_stores.setVisibility(View.VISIBLE);

                        for (int i = 0; i < item.length(); i++) {
                            JSONObject shopJson = item.getJSONObject(i);
                            shopHome = new ShopHome();
                            shopHome.setId(shopJson.getString("id"));
                            shopHome.setNickname(shopJson.getString("shop_name"));
                            shopHome.setRank(shopJson.getString("introduction"));
                            shopHome.setCover(shopJson.getString("logo"));
                            shopHome.setShare_url(shopJson.getString("share_url"));
                            mShopHomeDatas.add(shopHome);
                        }
                        // A refresh replaces all rows and ends the spinner; a load-more only
                        // appends.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mShopHomeDatas);
                            rrv_knowledge_stores.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mShopHomeDatas);
                        }
                    } else {
                        // An empty reply during a refresh clears the list and shows the blank
                        // page; during a load-more the existing rows stay. In both cases the list
                        // is marked as having no more data.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        rrv_knowledge_stores.noMore();//没有更多
                        rrv_knowledge_stores.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures go to onError so the spinner still closes.
                    onError(action, e.getMessage());
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String message) {
        LogUtils.e("log", "onError---" + message);
        // Only the spinner is closed; the loaded rows and the current page are kept.
        rrv_knowledge_stores.dismissSwipeRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_ks://返回按钮
                onBackPressed();
                break;
        }
    }
}
