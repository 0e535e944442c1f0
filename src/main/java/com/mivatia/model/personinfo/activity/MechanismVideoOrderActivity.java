/*
 * Shows a paged, pull-to-refresh list of single-video orders, using the same layout and view ids
 * as the VIP order list. Views are bound and the optional "title" extra applied before
 * initConfigure sets up the adapter, the refresh and load-more actions, and a posted first
 * refresh. Every load goes through initHttpData, which sends a GET for the current page and
 * schedules a spinner dismissal ten seconds later. onSuccess reads the page count and the item
 * array, builds OrderNonPayment rows from the video fields, and replaces or appends them according
 * to the shared isRefresh flag.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.OrderNonPaymentAdapter;
import com.mivatia.model.personinfo.base.OrderNonPayment;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the ServiceRequest callback, so results arrive in this class's onSuccess and
 * onError.
 */
public class MechanismVideoOrderActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface{

    private ImageButton ib_back_mvo;
    private TextView id_tv_title_mechanism_order;
    private RefreshRecyclerView id_rrv_vip_order_mvo;
    private View id_utils_blank_page;
    private Intent intent;
    private OrderNonPaymentAdapter mAdapter;
    private ArrayList<OrderNonPayment> mDatas;
    /**
     * Chooses between replacing and appending rows in onSuccess; it is set by the refresh,
     * load-more and initial actions just before a request.
     */
    private boolean isRefresh;
    /**
     * Page requested next; it is 1 on refresh and recomputed from the row count on load-more.
     */
    private int page = 1;
    /**
     * Page total from the latest reply; while it is 0, before any reply, load-more only shows
     * no-more.
     */
    private int countPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the VIP order layout, so the field names below match those view ids rather than
        // video-specific ones.
        setContentView(R.layout.activity_mechanism_vip_order);

        initView();
        initIntent();
        initConfigure();
    }

    private void initView() {
        ib_back_mvo = (ImageButton) findViewById(R.id.ib_back_mvo);
        id_tv_title_mechanism_order = (TextView) findViewById(R.id.id_tv_title_mechanism_order);
        id_rrv_vip_order_mvo = (RefreshRecyclerView) findViewById(R.id.id_rrv_vip_order_mvo);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);

        ib_back_mvo.setOnClickListener(this);
    }

    private void initIntent() {
        intent = getIntent();
        String title = intent.getStringExtra("title");
        // Without a non-empty "title" extra the layout's own title stays.
        if (!TextUtils.isEmpty(title)) {
            id_tv_title_mechanism_order.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_mvo://返回
                onBackPressed();
                break;
        }
    }

    private void initConfigure() {
        // The adapter gets "video" and 0 as extra arguments; how it uses them is decided inside
        // OrderNonPaymentAdapter.
        mAdapter = new OrderNonPaymentAdapter(MechanismVideoOrderActivity.this,"video",0);

        id_rrv_vip_order_mvo.setSwipeRefreshColors(0xffFABD50, 0xffFABD50, 0xffFABD50);
        id_rrv_vip_order_mvo.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_vip_order_mvo.setAdapter(mAdapter);
        id_rrv_vip_order_mvo.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rrv_vip_order_mvo.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // More pages are requested only while countPage exceeds the current page; once it
                // doesn't, the no-more footer is shown instead.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Next page from the visible row count at 20 per page: 20 rows give 20 /
                        // 20 + 1 = 2, and 39 rows also give 2 because of integer division.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_vip_order_mvo.showNoMore();
                }
            }
        });

        // Posting delays the first load until the list is laid out, so showSwipeRefresh has a view
        // to animate.
        id_rrv_vip_order_mvo.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_vip_order_mvo.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

    }

    private void initHttpData() {
        initOrders();
        // Unconditional ten-second timeout that hides the spinner, including after append loads
        // and errors, which do not dismiss it themselves.
        id_rrv_vip_order_mvo.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_vip_order_mvo.dismissSwipeRefresh();
            }
        }, 10000);
    }

    private void initOrders() {
        // Offline, the spinner is hidden and no request is made; page and isRefresh keep the
        // values set by the caller.
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrv_vip_order_mvo != null) {
                id_rrv_vip_order_mvo.dismissSwipeRefresh();
            }
            return;
        }
        String path_orders = "https://api.vendor.example/v1/ucentor/mechanisms/video-order?page=" + page;
        ServiceRequest serviceRequest = new ServiceRequest(this, RequestPath.Action.GET_MECHANISMS_VIDEO_ORDER,
                path_orders, this);
        serviceRequest.sendGet(true, false, null);

    }

    @Override
    public void onError(RequestPath.Action action, String result) {

    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_MECHANISMS_VIDEO_ORDER:
                LogUtils.e("LIJIE", "单个视频订单－－－" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Rebuilt for each reply so appends never add rows from an earlier page twice.
                    mDatas = new ArrayList<>();
                    JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                    // Read before the empty check, so the load-more limit tracks the server even
                    // when no items come back.
                    countPage = jsonObject_data.getInt("pageCount");
                    JSONArray jsonArray_item = jsonObject_data.getJSONArray("item");
                    // With no items the list is marked as having no more and the spinner stops.
                    // After a refresh the adapter is also emptied and the blank page is shown.
                    if (jsonArray_item != null && jsonArray_item.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_vip_order_mvo.setVisibility(View.VISIBLE);
                    } else {
                        if (isRefresh) {
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_vip_order_mvo.noMore();
                        id_rrv_vip_order_mvo.dismissSwipeRefresh();
                        return;
                    }
                    // Each item needs all six keys; a missing one makes getString throw and the
                    // catch block skips every row of this reply.
                    for (int i = 0; i < jsonArray_item.length(); i++) {
                        JSONObject jsonObject_item = jsonArray_item.getJSONObject(i);

                        OrderNonPayment orderNonPayment = new OrderNonPayment();
                        orderNonPayment.setVideo_user_name(jsonObject_item.getString("user_name"));
                        orderNonPayment.setVideo_user_avatar(jsonObject_item.getString("user_avatar"));
                        orderNonPayment.setVideo_mobile(jsonObject_item.getString("mobile"));
                        orderNonPayment.setVideo_price(jsonObject_item.getString("price"));
                        orderNonPayment.setVideo_created_at(jsonObject_item.getString("created_at"));
                        orderNonPayment.setVideo_product_name(jsonObject_item.getString("product_name"));
                        mDatas.add(orderNonPayment);
                    }

                    // Refresh swaps in the new rows and stops the spinner; load-more adds them
                    // after the existing ones.
                    if (isRefresh) {
                        mAdapter.clear();
                        mAdapter.addAll(mDatas);
                        id_rrv_vip_order_mvo.dismissSwipeRefresh();
                    } else {
                        mAdapter.addAll(mDatas);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
