/*
 * Shows two paged, pull-to-refresh lists on switchable tabs: the user's distribution orders and
 * their subordinate shops. onCreate binds the views, then each configure method wires refresh and
 * load-more actions and posts a first load. Requests go out through ServiceRequest with this
 * activity as callback, and onSuccess tells the two responses apart by their action. A response
 * either replaces or extends its adapter's rows, depending on that list's refresh flag. Each list
 * keeps its own page, page count and refresh flag. Both tabs share one blank page, and tab clicks
 * swap which container is shown.
 */
package com.mivatia.model.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.ShopDistributionOrderAdapter;
import com.mivatia.model.personinfo.adapter.ShopSubordinateAdapter;
import com.mivatia.model.personinfo.base.ShopDistributionOrder;
import com.mivatia.model.personinfo.base.ShopSubordinate;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing AppRequestInterface routes every response to onSuccess or onError, keyed by the
 * request's action. The click listener serves the back button, both tab labels and both sort
 * labels.
 */
public class ShopSubordinateDistributionActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {
    private ImageView id_iv_back_ssd;
    private TextView id_tv_distribution_order_ssd;
    private TextView id_tv_my_subordinate_ssd;
    private View id_view_distribution_order_ssd;
    private View id_view_my_subordinate_ssd;
    private LinearLayout id_ll_distribution_ssd;
    private LinearLayout id_ll_subordinate_ssd;
    private RefreshRecyclerView id_rrv_shop_distribution_order_ssd;
    private RefreshRecyclerView id_rrv_my_subordinate_ssd;
    private View id_utils_blank_page;

    /**
     * The same header layout is inflated twice, once for each adapter, because a single view can
     * only have one parent.
     */
    private View mDistributionView;
    private View mSubordinateView;
    /**
     * The field ending in d sits in the distribution header and the one ending in s in the
     * subordinate header. Both are filled from the subordinate response's amount.
     */
    private TextView id_tv_accumulative_profit_sdtd;
    private TextView id_tv_accumulative_profit_sdts;
    /**
     * The sort row exists only in the subordinate header and is shown only while that tab is
     * selected.
     */
    private LinearLayout id_ll_subordinate_more_sdt;
    private TextView id_tv_profit_more_sdt;
    private TextView id_tv_time_more_sdt;

    private ShopDistributionOrderAdapter mDistributionAdapter;
    private List<ShopDistributionOrder> mDistributionDatas;
    /**
     * This is the total page count from the last distribution response. Load-more requests the
     * next page only while this exceeds page.
     */
    private int countPage;
    /**
     * When true, the next distribution response replaces the list's rows; when false, it appends
     * to them.
     */
    private boolean isRefresh;
    /**
     * This is the 1-based page the next distribution request asks for.
     */
    private int page = 1;

    private ShopSubordinateAdapter mSubordinateAdapter;
    private List<ShopSubordinate> mSubordinateDatas;
    /**
     * These three fields mirror the distribution paging fields, so the two lists page
     * independently of each other.
     */
    private int subordinateCountPage;
    private boolean isSubordinateRefresh;
    private int subordinatePage = 1;
    /**
     * Only the two sort labels in onClick change this, and they also reset the list to page 1.
     */
    private int mSortType = 1;//1-时间 2-收益


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views. initView must run before either
        // configure method, because those use the headers and lists it binds.
        setContentView(R.layout.activity_shop_subordinate_distribution);

        initView();
        initDistributionConfigure();
        initSubordinateConfigure();
    }

    private void initView() {
        id_iv_back_ssd = (ImageView) findViewById(R.id.id_iv_back_ssd);
        id_tv_distribution_order_ssd = (TextView) findViewById(R.id.id_tv_distribution_order_ssd);
        id_tv_my_subordinate_ssd = (TextView) findViewById(R.id.id_tv_my_subordinate_ssd);
        id_view_distribution_order_ssd = findViewById(R.id.id_view_distribution_order_ssd);
        id_view_my_subordinate_ssd = findViewById(R.id.id_view_my_subordinate_ssd);
        id_ll_distribution_ssd = (LinearLayout) findViewById(R.id.id_ll_distribution_ssd);
        id_ll_subordinate_ssd = (LinearLayout) findViewById(R.id.id_ll_subordinate_ssd);
        id_rrv_shop_distribution_order_ssd = (RefreshRecyclerView) findViewById(R.id.id_rrv_shop_distribution_order_ssd);
        id_rrv_my_subordinate_ssd = (RefreshRecyclerView) findViewById(R.id.id_rrv_my_subordinate_ssd);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);

        // Both headers are inflated with no parent; each is attached later through its adapter's
        // setHeader.
        mDistributionView = LayoutInflater.from(this).inflate(R.layout.item_subordinate_distribution_top, null);
        mSubordinateView = LayoutInflater.from(this).inflate(R.layout.item_subordinate_distribution_top, null);
        id_tv_accumulative_profit_sdtd = (TextView) mDistributionView.findViewById(R.id.id_tv_accumulative_profit_sdt);
        id_tv_accumulative_profit_sdts = (TextView) mSubordinateView.findViewById(R.id.id_tv_accumulative_profit_sdt);
        id_ll_subordinate_more_sdt = (LinearLayout) mSubordinateView.findViewById(R.id.id_ll_subordinate_more_sdt);
        id_tv_profit_more_sdt = (TextView) mSubordinateView.findViewById(R.id.id_tv_profit_more_sdt);
        id_tv_time_more_sdt = (TextView) mSubordinateView.findViewById(R.id.id_tv_time_more_sdt);

        id_tv_distribution_order_ssd.setOnClickListener(this);
        id_tv_my_subordinate_ssd.setOnClickListener(this);
        id_iv_back_ssd.setOnClickListener(this);
        id_tv_profit_more_sdt.setOnClickListener(this);
        id_tv_time_more_sdt.setOnClickListener(this);
    }

    /**
     * With no network, this stops the spinner and returns without sending anything. Otherwise it
     * sends a GET for the current page, and the reply arrives in onSuccess or onError as
     * GET_UCENTOR_ORDERS_INVITER.
     */
    private void initDistributionOrder() {
        boolean status = NetStatusUtil.getStatus(this);
        if (!status) {
            if (id_rrv_shop_distribution_order_ssd != null) {
                id_rrv_shop_distribution_order_ssd.dismissSwipeRefresh();
            }
            return;
        }
        ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_ORDERS_INVITER,
                "http://api.demoapp.example/v1/ucentor/orders/inviter?page=" + page, this);
        request.sendGet(true, false, null);
    }

    private void initDistributionConfigure() {
        mDistributionAdapter = new ShopDistributionOrderAdapter(this);
        mDistributionAdapter.setHeader(mDistributionView);

        // The same colour is passed three times, so the refresh indicator keeps a single colour.
        id_rrv_shop_distribution_order_ssd.setSwipeRefreshColors(0xffff7a2e, 0xffff7a2e, 0xffff7a2e);
        id_rrv_shop_distribution_order_ssd.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_shop_distribution_order_ssd.setAdapter(mDistributionAdapter);

        id_rrv_shop_distribution_order_ssd.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEBUG", "setRefreshAction");
                // A pull-to-refresh restarts at page 1 and marks the reply as a replacement for
                // the current rows.
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rrv_shop_distribution_order_ssd.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEBUG", "setLoadMoreAction");
                // The next page is derived from the rows already shown, at 20 rows per page. For
                // example, an item count of 40 gives 40 / 20 + 1 = 3. Once countPage is no longer
                // above page, the list shows that there is nothing more.
                if (countPage > page) {
                    if (mDistributionAdapter != null) {
                        page = (mDistributionAdapter.getItemCount() / 20) + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_shop_distribution_order_ssd.showNoMore();
                }
            }
        });
        // The first load is queued on the list's UI thread through post. It shows the spinner and
        // loads page 1 as a refresh.
        id_rrv_shop_distribution_order_ssd.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("DEBUG", "post");
                id_rrv_shop_distribution_order_ssd.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * This sends the request and schedules a dismissal of the spinner 7000 ms later, whatever the
     * reply does, so the spinner stops even if no callback arrives.
     */
    private void initHttpData() {
        initDistributionOrder();
        id_rrv_shop_distribution_order_ssd.postDelayed(new Runnable() {
            public void run() {
                id_rrv_shop_distribution_order_ssd.dismissSwipeRefresh();
            }
        }, 7000);
    }

    //我的下级
    private void initSubordinateConfigure() {
        // The setup mirrors the distribution list but uses the subordinate adapter, header, flags
        // and page fields.
        mSubordinateAdapter = new ShopSubordinateAdapter(this);
        mSubordinateAdapter.setHeader(mSubordinateView);

        id_rrv_my_subordinate_ssd.setSwipeRefreshColors(0xffff7a2e, 0xffff7a2e, 0xffff7a2e);
        id_rrv_my_subordinate_ssd.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_my_subordinate_ssd.setAdapter(mSubordinateAdapter);
        id_rrv_my_subordinate_ssd.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEBUG", "setRefreshAction");
                isSubordinateRefresh = true;
                subordinatePage = 1;
                initSubordinateHttpData();
            }
        });
        id_rrv_my_subordinate_ssd.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEBUG", "setLoadMoreAction");
                if (subordinateCountPage > subordinatePage) {
                    if (mSubordinateAdapter != null) {
                        // This uses the same 20-rows-per-page formula as the distribution list,
                        // applied to the subordinate adapter's item count.
                        subordinatePage = (mSubordinateAdapter.getItemCount() / 20) + 1;
                        isSubordinateRefresh = false;
                        initSubordinateHttpData();
                    }
                } else {
                    id_rrv_my_subordinate_ssd.showNoMore();
                }
            }
        });
        id_rrv_my_subordinate_ssd.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("DEBUG", "post");
                id_rrv_my_subordinate_ssd.showSwipeRefresh();
                isSubordinateRefresh = true;
                subordinatePage = 1;
                initSubordinateHttpData();
            }
        });
    }

    /**
     * This also has the 7000 ms spinner fallback; the sort clicks skip this wrapper and call
     * initMySubordinate directly.
     */
    private void initSubordinateHttpData() {
        initMySubordinate();
        id_rrv_my_subordinate_ssd.postDelayed(new Runnable() {
            public void run() {
                id_rrv_my_subordinate_ssd.dismissSwipeRefresh();
            }
        }, 7000);
    }

    private void initMySubordinate() {
        // When offline, this stops the subordinate spinner and sends nothing. That is the only way
        // the sort-triggered spinner ends when there is no network.
        boolean status = NetStatusUtil.getStatus(this);
        if (!status) {
            if (id_rrv_my_subordinate_ssd != null) {
                id_rrv_my_subordinate_ssd.dismissSwipeRefresh();
            }
            return;
        }
        // The sort parameter takes mSortType: 1 sorts by time and 2 by earnings. The page parameter
        // takes subordinatePage.
        ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_ORDERS_INVITER_LIST,
                "http://api.demoapp.example/v1/ucentor/orders/inviter-list?sort=" + mSortType + "&page=" + subordinatePage, this);
        request.sendGet(true, false, null);
    }

    /**
     * Both tabs share one blank page: it shows while the list of the tab shown is hidden, so a
     * response for the other tab's list leaves it as it is.
     */
    private void showBlankPageOfShownTab() {
        // The tab shown is the one whose container is visible. The blank page is then driven by
        // that tab's list only.
        View shownList = id_ll_distribution_ssd.getVisibility() == View.VISIBLE ? id_rrv_shop_distribution_order_ssd : id_rrv_my_subordinate_ssd;
        // For example, if the subordinate tab is shown and an empty refresh has set its list to
        // GONE, the blank page becomes VISIBLE.
        id_utils_blank_page.setVisibility(shownList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_UCENTOR_ORDERS_INVITER:
                LogUtils.e("DEBUG", " 分销订单 接口－－－" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // This list holds only the rows parsed from this one response; the rows
                    // accumulated across pages live in the adapter.
                    mDistributionDatas = new ArrayList<ShopDistributionOrder>();
                    JSONObject data = jsonObject.getJSONObject("data");
                    // pageCount is stored before the rows are parsed, so the next load-more check
                    // uses the count from this reply.
                    countPage = data.getInt("pageCount");
                    String count = data.getString("count");

                    // The tab label shows the total order count from the reply, not just the rows
                    // on this page.
                    id_tv_distribution_order_ssd.setText("分销订单" + "(" + count + ")");
                    JSONArray item = data.getJSONArray("item");
                    if (item != null && item.length() > 0) {
                        // The list is made visible again in case an earlier empty refresh hid it.
                        id_rrv_shop_distribution_order_ssd.setVisibility(View.VISIBLE);
                        showBlankPageOfShownTab();
                        for (int i = 0; i < item.length(); i++) {
                            JSONObject object = item.getJSONObject(i);
                            ShopDistributionOrder distributionOrder = new ShopDistributionOrder();

                            // Each getString call throws JSONException when its key is absent. One
                            // malformed row therefore abandons the whole page, and no rows from it
                            // are added.
                            distributionOrder.setPrice(object.getString("price"));
                            distributionOrder.setCreate_time(object.getString("create_time"));
                            distributionOrder.setInvite_fee(object.getString("invite_fee"));
                            distributionOrder.setShop_id(object.getString("shop_id"));
                            distributionOrder.setType(object.getString("type"));
                            distributionOrder.setShop_logo(object.getString("shop_logo"));
                            distributionOrder.setShop_name(object.getString("shop_name"));
                            distributionOrder.setMobile(object.getString("mobile"));

                            //1-名师 2-视频 3-版本
                            if (object.getString("type").equals("1")) {
                                distributionOrder.setTeacher_id(object.getString("teacher_id"));

                                // A type 1 row must carry a nested teacher object and a type 2 row
                                // a nested video object; if one is missing, the whole page fails
                                // the same way.
                                JSONObject teacher = object.getJSONObject("teacher");
                                distributionOrder.setTeacher_nickname(teacher.getString("nickname"));
                                distributionOrder.setTeacher_avatar(teacher.getString("avatar"));
                            }
                            if (object.getString("type").equals("2")) {
                                distributionOrder.setVideo_id(object.getString("video_id"));

                                JSONObject video = object.getJSONObject("video");
                                distributionOrder.setVideo_name(video.getString("name"));
                                distributionOrder.setVideo_cover(video.getString("cover"));
                            }
                            if (object.getString("type").equals("3")) {
                                distributionOrder.setVersion(object.getString("version"));
                            }

                            mDistributionDatas.add(distributionOrder);
                        }

                        // Only the refresh path dismisses the spinner here, because load-more does
                        // not show it.
                        if (isRefresh) {
                            mDistributionAdapter.clear();
                            mDistributionAdapter.addAll(mDistributionDatas);

                            id_rrv_shop_distribution_order_ssd.dismissSwipeRefresh();
                        } else {
                            mDistributionAdapter.addAll(mDistributionDatas);
                        }
                    } else {
                        // An empty page from a refresh or first load clears the list, hides it and
                        // shows the blank page. An empty load-more page keeps the loaded rows.
                        if (isRefresh) {
                            mDistributionAdapter.clear();
                            id_rrv_shop_distribution_order_ssd.setVisibility(View.GONE);
                            showBlankPageOfShownTab();
                        }

                        id_rrv_shop_distribution_order_ssd.dismissSwipeRefresh();

                        // An empty page marks the list as having nothing more to load, whether it
                        // came from a refresh or from load-more.
                        id_rrv_shop_distribution_order_ssd.noMore();
                    }
                } catch (JSONException e) {
                    // The distribution catch does not stop the spinner, so after a parse failure
                    // it waits for the 7000 ms fallback.
                    e.printStackTrace();
                }
                break;
            case GET_UCENTOR_ORDERS_INVITER_LIST:
                LogUtils.e("DEBUG", " 我的下级 接口－－－" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    mSubordinateDatas = new ArrayList<ShopSubordinate>();
                    JSONObject data = jsonObject.getJSONObject("data");
                    // The amount is written to both headers, so the distribution tab's total only
                    // changes when a subordinate reply arrives.
                    String amount = data.getString("amount");
                    subordinateCountPage = data.getInt("pageCount");
                    String count = data.getString("count");

                    // The subordinate tab label shows the total subordinate count from the reply.
                    id_tv_my_subordinate_ssd.setText("我的下级" + "(" + count + ")");
                    id_tv_accumulative_profit_sdts.setText("累计帮我赚：￥" + amount);
                    id_tv_accumulative_profit_sdtd.setText("累计帮我赚：￥" + amount);
                    JSONArray item = data.getJSONArray("item");
                    if (item != null && item.length() > 0) {
                        // The list is made visible again in case an earlier empty refresh or sort
                        // change hid it.
                        id_rrv_my_subordinate_ssd.setVisibility(View.VISIBLE);
                        showBlankPageOfShownTab();
                        for (int i = 0; i < item.length(); i++) {
                            JSONObject object = item.getJSONObject(i);
                            ShopSubordinate subordinate = new ShopSubordinate();

                            subordinate.setVip_num(object.getString("vip_num"));
                            subordinate.setVideo_num(object.getString("video_num"));
                            subordinate.setInvite_shop_num(object.getString("invite_shop_num"));
                            subordinate.setShop_superior_income(object.getString("shop_superior_income"));
                            subordinate.setShop_id(object.getString("shop_id"));
                            subordinate.setShop_name(object.getString("shop_name"));
                            subordinate.setShop_logo(object.getString("shop_logo"));
                            subordinate.setShop_uid(object.getString("shop_uid"));
                            subordinate.setCreated_at(object.getString("created_at"));
                            subordinate.setMobile(object.getString("mobile"));

                            mSubordinateDatas.add(subordinate);
                        }

                        // The refresh flag is also set by a sort change, so a re-sorted first page
                        // replaces the old order.
                        if (isSubordinateRefresh) {
                            mSubordinateAdapter.clear();
                            mSubordinateAdapter.addAll(mSubordinateDatas);

                            id_rrv_my_subordinate_ssd.dismissSwipeRefresh();
                        } else {
                            mSubordinateAdapter.addAll(mSubordinateDatas);
                        }
                    } else {
                        // An empty page from a refresh or sort change clears and hides this list
                        // too, and shows the shared blank page if this tab is shown. An empty
                        // load-more page keeps the loaded rows.
                        if (isSubordinateRefresh) {
                            mSubordinateAdapter.clear();
                            id_rrv_my_subordinate_ssd.setVisibility(View.GONE);
                            showBlankPageOfShownTab();
                        }

                        id_rrv_my_subordinate_ssd.dismissSwipeRefresh();

                        id_rrv_my_subordinate_ssd.noMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike the distribution branch, a parse failure here stops the spinner at
                    // once. This matters for sort changes, which have no 7000 ms fallback.
                    id_rrv_my_subordinate_ssd.dismissSwipeRefresh();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String result) {
        // On error, the rows already loaded and the paging state are kept as they were; only the
        // spinner of the list that failed is stopped.
        LogUtils.e("DEBUG", "onError---" + result);

        switch (action) {
            case GET_UCENTOR_ORDERS_INVITER:
                id_rrv_shop_distribution_order_ssd.dismissSwipeRefresh();
                break;
            case GET_UCENTOR_ORDERS_INVITER_LIST:
                id_rrv_my_subordinate_ssd.dismissSwipeRefresh();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_iv_back_ssd:
                onBackPressed();
                break;
            case R.id.id_tv_distribution_order_ssd:
                // The selected tab gets black text and a visible underline view. The other tab's
                // underline is set to INVISIBLE rather than GONE.
                id_tv_distribution_order_ssd.setTextColor(getResources().getColor(R.color.black));
                id_tv_my_subordinate_ssd.setTextColor(getResources().getColor(R.color.gray07));
                id_view_distribution_order_ssd.setVisibility(View.VISIBLE);
                id_view_my_subordinate_ssd.setVisibility(View.INVISIBLE);
                id_ll_distribution_ssd.setVisibility(View.VISIBLE);
                id_ll_subordinate_ssd.setVisibility(View.GONE);
                // This must follow the container visibility changes, because it reads which
                // container is visible to decide whether the shared blank page shows.
                showBlankPageOfShownTab();
                // The sort row is hidden while the distribution tab is shown.
                id_ll_subordinate_more_sdt.setVisibility(View.GONE);
                break;
            case R.id.id_tv_my_subordinate_ssd:
                id_tv_distribution_order_ssd.setTextColor(getResources().getColor(R.color.gray07));
                id_tv_my_subordinate_ssd.setTextColor(getResources().getColor(R.color.black));
                id_view_distribution_order_ssd.setVisibility(View.INVISIBLE);
                id_view_my_subordinate_ssd.setVisibility(View.VISIBLE);
                id_ll_distribution_ssd.setVisibility(View.GONE);
                id_ll_subordinate_ssd.setVisibility(View.VISIBLE);
                showBlankPageOfShownTab();
                id_ll_subordinate_more_sdt.setVisibility(View.VISIBLE);
                break;
            case R.id.id_tv_profit_more_sdt:
                // Sorting by earnings reloads from page 1 as a refresh, so the reply replaces the
                // current rows. initMySubordinate is called directly, so the spinner stops only on
                // a reply, an error or the offline path.
                mSortType = 2;
                isSubordinateRefresh = true;
                subordinatePage = 1;
                id_tv_time_more_sdt.setTextColor(getResources().getColor(R.color.gray07));
                id_tv_profit_more_sdt.setTextColor(getResources().getColor(R.color.blue1));

                id_rrv_my_subordinate_ssd.showSwipeRefresh();
                initMySubordinate();
                break;
            case R.id.id_tv_time_more_sdt:
                // Sorting by time resets the page and refresh flag the same way and swaps the
                // highlight colours between the two sort labels.
                mSortType = 1;
                isSubordinateRefresh = true;
                subordinatePage = 1;
                id_tv_time_more_sdt.setTextColor(getResources().getColor(R.color.blue1));
                id_tv_profit_more_sdt.setTextColor(getResources().getColor(R.color.gray07));

                id_rrv_my_subordinate_ssd.showSwipeRefresh();
                initMySubordinate();
                break;
        }
    }
}
