/*
 * Shows one user's browse history as a paged, pull-to-refresh list whose header holds the avatar,
 * nickname and mobile passed in the starting Intent. onCreate finds the views, fills the header
 * from the Intent and then wires the list, whose first refresh is posted to run once the view is
 * ready. Each refresh or load-more sets page and isRefresh, and then initHttpData sends a GET and
 * starts a seven-second timer that hides the spinner. onSuccess parses the reply and either
 * replaces or extends the adapter contents according to isRefresh, so those two fields are the
 * state shared between the triggers and the callback.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.BrowseRecords;
import com.mivatia.model.personinfo.adapter.ShopBrowseRecordsDetailsAdapter;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopBrowseRecordsDetailsActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {
    private ImageView id_iv_back_brd;
    private RefreshRecyclerView id_rrv_browse_records_details_brd;
    private ShopBrowseRecordsDetailsAdapter mAdapter;
    /**
     * Page number put into the next request URL; a refresh resets it to 1 and a load-more
     * recomputes it from the adapter size.
     */
    private int page = 1;
    private static final int PAGE_SIZE = 20;
    RoundImageView id_riv_avatar_brdt;
    TextView id_tv_nickname_brdt;
    TextView id_tv_mobile_brdt;
    /**
     * True when the pending reply should replace the list rather than extend it; onSuccess reads
     * it to choose between clearing and appending.
     */
    private boolean isRefresh;
    private List<BrowseRecords> mDistributionDatas;
    private String mUId;
    private Intent intent;
    /**
     * Total page count taken from the last reply's pageCount; it stays 0 until the first reply
     * arrives, so a load-more before then shows no more.
     */
    private int countPage;
    /**
     * Header view inflated in initView and attached to the adapter; the avatar, name, mobile and
     * blank-page views live inside it, not in the activity layout.
     */
    private View mBrowseRecordsDetailsView;
    private View id_utils_blank_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initIntent writes into header views that initView looks up, and the first
        // request, posted from initDistributionConfigure, needs the uid that initIntent reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_records_details);
        initView();
        initIntent();
        initDistributionConfigure();
    }

    private void initIntent() {
        intent = getIntent();
        mUId = intent.getStringExtra("uid");
        String avatar = intent.getStringExtra("avatar");
        String nickname = intent.getStringExtra("nickname");
        String mobile = intent.getStringExtra("mobile");
        // The avatar is loaded at 46 by 46 pixels with disk caching turned off.
        Glide.with(this).load(avatar).diskCacheStrategy(DiskCacheStrategy.NONE).override(46, 46).into(id_riv_avatar_brdt);
        id_tv_nickname_brdt.setText(nickname);
        id_tv_mobile_brdt.setText(mobile);
    }


    private void initView() {
        id_iv_back_brd = findViewById(R.id.id_iv_back_brd);
        id_rrv_browse_records_details_brd = findViewById(R.id.id_rrv_browse_records_details_brd);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent because the adapter places it as the list header rather than the
        // activity placing it.
        mBrowseRecordsDetailsView = inflater.inflate(R.layout.item_browse_records_details_top, null);
        id_utils_blank_page = mBrowseRecordsDetailsView.findViewById(R.id.id_utils_blank_page);
        id_riv_avatar_brdt = mBrowseRecordsDetailsView.findViewById(R.id.id_riv_avatar_brdt);
        id_tv_nickname_brdt = mBrowseRecordsDetailsView.findViewById(R.id.id_tv_nickname_brdt);
        id_tv_mobile_brdt = mBrowseRecordsDetailsView.findViewById(R.id.id_tv_mobile_brdt);

        id_iv_back_brd.setOnClickListener(this);

    }

    private void initDistributionOrder() {
        // With no network nothing is sent and only the spinner is closed, so the list keeps what
        // it already showed.
        if (NetStatusUtil.getStatus(this)) {
            // The reply comes back through onSuccess, which matches it by this action value.
            ServiceRequest sr = new ServiceRequest(this, RequestPath.Action.GET_UCENTO_HISTORIES_DETAIL,
                    "https://api.shop.example/v1/ucentor/histories/detail/" + mUId + "?page=" + page, this);
            sr.sendGet(true, false, null);
        } else {
            if (id_rrv_browse_records_details_brd != null) {
                id_rrv_browse_records_details_brd.dismissSwipeRefresh();
            }
        }
    }

    private void initDistributionConfigure() {
        mAdapter = new ShopBrowseRecordsDetailsAdapter(this);
        mAdapter.setHeader(mBrowseRecordsDetailsView);
        id_rrv_browse_records_details_brd.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        id_rrv_browse_records_details_brd.setLayoutManager(new LinearLayoutManager(this));//默认列表
        id_rrv_browse_records_details_brd.setAdapter(mAdapter);

        //刷新监听
        id_rrv_browse_records_details_brd.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                // Pull-to-refresh starts again from page 1 and marks the reply to replace the
                // list.
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        //加载更多监听
        id_rrv_browse_records_details_brd.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // countPage comes from the last reply; once page has reached it the list shows its
                // end instead of requesting again.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page is derived from what is already shown: with 40 items and
                        // PAGE_SIZE 20 this gives 40 / 20 + 1 = 3, and integer division means a
                        // short last page, say 45 items, also gives 3.
                        page = mAdapter.getItemCount() / PAGE_SIZE + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_browse_records_details_brd.showNoMore();
                }

            }
        });
        // Posting defers the first load until the list is attached, so the spinner can be shown
        // for it.
        id_rrv_browse_records_details_brd.post(new Runnable() {
            @Override
            public void run() {
                id_rrv_browse_records_details_brd.showSwipeRefresh();
                isRefresh = true; // 下拉刷新
                page = 1; // 重新重置第一页
                initHttpData();
            }
        });

    }

    private void initHttpData() {
        initDistributionOrder();
        // The timer hides the spinner after 7000 ms whether or not a reply has come, which also
        // covers load-more replies and errors, since those paths do not hide it themselves.
        id_rrv_browse_records_details_brd.postDelayed(new Runnable() {
            @Override
            public void run() {
                //超时后收起刷新
                id_rrv_browse_records_details_brd.dismissSwipeRefresh();
            }
        }, 7000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_iv_back_brd:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_UCENTO_HISTORIES_DETAIL:
                LogUtils.e("LIJIE", " 浏览数据详情 接口－－－" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    mDistributionDatas = new ArrayList<BrowseRecords>();
                    // getJSONObject, getInt and getString throw when a key is missing, so a reply
                    // lacking data, pageCount or any item field is dropped whole in the catch
                    // below and the adapter is left unchanged.
                    JSONObject joData = jsonObject.getJSONObject("data");
                    countPage = joData.getInt("pageCount");
                    String count = joData.getString("count");
                    JSONArray joArray = joData.getJSONArray("item");
                    if (joArray != null && joArray.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        for (int i = 0; i < joArray.length(); i++) {
                            JSONObject item_all = joArray.getJSONObject(i);
                            BrowseRecords items = new BrowseRecords();
                            items.setUid(item_all.getString("uid"));
                            items.setTitle(item_all.getString("title"));
                            items.setImage(item_all.getString("image"));
                            items.setCreate_time(item_all.getString("create_time"));
                            items.setType(item_all.getString("type"));
                            items.setUnifie_id(item_all.getString("unifie_id"));
                            mDistributionDatas.add(items);
                        }

                        // A refresh clears before adding so the first page replaces everything
                        // shown; a load-more only appends.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDistributionDatas);
                            id_rrv_browse_records_details_brd.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDistributionDatas);
                        }
                    } else {
                        // An empty item array marks the end. On a refresh it also clears the list
                        // and shows the blank page.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_browse_records_details_brd.dismissSwipeRefresh();
                        id_rrv_browse_records_details_brd.noMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Failures change nothing here; the timer started in initHttpData still hides the spinner.
     */
    @Override
    public void onError(RequestPath.Action action, String message) {

    }
}
