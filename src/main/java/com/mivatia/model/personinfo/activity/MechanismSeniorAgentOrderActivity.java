/*
 * Shows the institution's unpaid senior-agent orders in a paged pull-to-refresh list. The refresh
 * action, the load-more action and a first posted refresh all go through initHttpData, which sends
 * a GET for the current page and schedules the spinner to close after ten seconds. The reply
 * reaches onSuccess, which parses one page of orders and either replaces the list or appends to
 * it, depending on isRefresh. The actions set page and isRefresh before each request, and
 * onSuccess updates countPage from the reply.
 */
package com.mivatia.model.personinfo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.MechanismSeniorAgentOrderAdapter;
import com.mivatia.model.personinfo.base.OrderNonPayment;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*机构端的高级代理 待支付 订单*/
public class MechanismSeniorAgentOrderActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    private ImageButton ib_back_msao;
    private RefreshRecyclerView id_rrv_senior_agent_order_msao;
    private View id_utils_blank_page;
    /**
     * Besides the orders, the adapter holds a 10dp spacer header set in initConfigure.
     */
    private MechanismSeniorAgentOrderAdapter mAdapter;
    /**
     * Holds only the orders parsed from the latest reply; it is rebuilt on each success and then
     * handed to the adapter.
     */
    private ArrayList<OrderNonPayment> mDatas;
    /**
     * True when the pending reply should replace the list, false when it should append; onSuccess
     * reads it, so it must be set before initHttpData runs.
     */
    private boolean isRefresh;
    /**
     * Total pages reported by the last reply; it stays 0 until the first reply, so load-more shows
     * "no more" until then (0 > 1 is false).
     */
    private int countPage;
    /**
     * Page number sent as the page query parameter, starting at 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_senior_agent_order);

        // initView must run first because initConfigure uses the list view that initView looks up.
        initView();
        initConfigure();
    }

    private void initView() {
        ib_back_msao = (ImageButton) findViewById(R.id.ib_back_msao);
        id_rrv_senior_agent_order_msao = (RefreshRecyclerView) findViewById(R.id.id_rrv_senior_agent_order_msao);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);

        ib_back_msao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_msao:
                onBackPressed();
                break;
        }
    }

    private void initConfigure() {

        // An empty 10dp-high LinearLayout becomes the list header and leaves a gap above the first
        // order.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dp2px(this, 10));
        LinearLayout header = new LinearLayout(this);
        header.setLayoutParams(param);
        mAdapter = new MechanismSeniorAgentOrderAdapter(this);
        mAdapter.setHeader(header);
        id_rrv_senior_agent_order_msao.setSwipeRefreshColors(0xfffabd50, 0xfffabd50, 0xfffabd50);
        id_rrv_senior_agent_order_msao.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_senior_agent_order_msao.setAdapter(mAdapter);
        id_rrv_senior_agent_order_msao.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

        id_rrv_senior_agent_order_msao.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");

                // A fetch happens only while the server reported more pages than the current one;
                // otherwise the footer shows that there are no more.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page comes from the number of items already shown, at 20 items
                        // per page: with 40 items, 40 / 20 + 1 = 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_senior_agent_order_msao.showNoMore();
                }
            }
        });

        // Posted so that the first load runs once the view is attached; it shows the spinner and
        // loads page 1 as a refresh.
        id_rrv_senior_agent_order_msao.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_senior_agent_order_msao.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        initOrders();

        // The spinner closes after 10 seconds whatever happens to the request, so it also closes
        // when onSuccess never runs.
        id_rrv_senior_agent_order_msao.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_senior_agent_order_msao.dismissSwipeRefresh();
            }
        }, 10000);
    }

    //Http : 高级代理未支付订单获取
    private void initOrders() {
        // With no network no request is sent, and the spinner closes at once.
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrv_senior_agent_order_msao != null) {
                id_rrv_senior_agent_order_msao.dismissSwipeRefresh();
            }
            return;
        }

        RequestPath.Action orderAction = RequestPath.Action.GET_UCENTOR_SHARES_ORDER;
        String orderUrl = "https://api.app.example/v1/ucentor/shares/order/2?page=" + page;
        ServiceRequest orderRequest = new ServiceRequest(this, orderAction, orderUrl, this);
        orderRequest.sendGet(true, false, null);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        switch (action) {
            case GET_UCENTOR_SHARES_ORDER://申请高级代理 未支付订单
                LogUtils.e("LIJIE", "申请高级代理未支付订单－－－" + response);
                try {
                    // The reply must hold data.pageCount and a data.item array; a missing key
                    // throws JSONException, which is caught below and leaves the list as it was.
                    JSONObject object = new JSONObject(response);
                    mDatas = new ArrayList<>();

                    JSONObject data = object.getJSONObject("data");
                    countPage = data.getInt("pageCount");

                    JSONArray item = data.getJSONArray("item");
                    if (item != null && item.length() > 0) {
                        // The list is shown and the blank page hidden as soon as a page has at
                        // least one order.
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_senior_agent_order_msao.setVisibility(View.VISIBLE);
                        for (int i = 0; i < item.length(); i++) {
                            JSONObject orderObject = item.getJSONObject(i);
                            OrderNonPayment payment = new OrderNonPayment();

                            payment.setShop_user_name(orderObject.getString("nickname"));
                            payment.setShop_created_at(orderObject.getString("created_at"));
                            payment.setShop_user_avatar(orderObject.getString("avatar"));
                            payment.setShop_mobile(orderObject.getString("mobile"));

                            payment.setPrice(orderObject.getString("price"));
                            payment.setAgent_name(orderObject.getString("agent_name"));

                            mDatas.add(payment);
                        }

                        // On refresh the new page replaces every item and the spinner closes; on
                        // load-more it is appended after the existing orders.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_senior_agent_order_msao.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // An empty page on refresh clears the list and shows the blank page; on
                        // load-more the orders already shown stay.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        // Whether or not this was a refresh, an empty page marks the list as
                        // having no further pages.
                        id_rrv_senior_agent_order_msao.noMore();
                        id_rrv_senior_agent_order_msao.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String error) {

    }
}
