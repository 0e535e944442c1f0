/*
 * Shows a paged, pull-to-refresh list of annual VIP orders loaded from the server. onCreate binds
 * the views, applies the optional "title" extra, then wires refresh and load-more actions and
 * posts a first refresh. Each action sets the shared page and isRefresh fields before initHttpData
 * sends a GET through ServiceRequest. The reply comes back to onSuccess, which stores pageCount in
 * countPage and then replaces or appends the adapter rows depending on isRefresh. A delayed task
 * also stops the refresh spinner ten seconds after every request, whatever the reply.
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
import com.mivatia.model.personinfo.adapter.MechanismVIPOrderAdapter;
import com.mivatia.model.personinfo.base.OrderNonPayment;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the ServiceRequest callback, so every order reply arrives
 * in onSuccess or onError of this class.
 */
public class MechanismVIPOrderActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton ib_back_mvo;
    private TextView id_tv_title_mechanism_order;
    private RefreshRecyclerView id_rrv_vip_order_mvo;
    private View id_utils_blank_page;
    private Intent intent;
    private MechanismVIPOrderAdapter mAdapter;
    private ArrayList<OrderNonPayment> mDatas;
    /**
     * True when the request in flight should replace the list and false when it should append; it
     * is set just before each initHttpData call and read in onSuccess.
     */
    private boolean isRefresh;
    /**
     * Page number sent in the query string; it is reset to 1 on refresh and recomputed from the
     * adapter size on load-more.
     */
    private int page = 1;
    /**
     * Total page count from the last reply; it starts at 0, so load-more only shows the no-more
     * footer until a first page has arrived.
     */
    private int countPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_vip_order);

        // initView must run first, because initIntent and initConfigure use the views it looks up.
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
        // A missing or empty extra leaves the title from the layout unchanged.
        if (!TextUtils.isEmpty(title)){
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
        mAdapter = new MechanismVIPOrderAdapter(MechanismVIPOrderActivity.this);

        // All three spinner colours are the same orange.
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
                // Asks for another page only while the server reported more pages than the current
                // number; otherwise it shows the no-more footer.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Derives the next page from the rows already shown, at 20 per page: 40
                        // rows give 40 / 20 + 1 = 3, and integer division makes 45 rows give 3 as
                        // well.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_vip_order_mvo.showNoMore();
                }
            }
        });

        // Posted so the first load runs once the view is attached and the spinner can be shown.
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
        // Hides the spinner ten seconds after each request whatever the outcome; this covers paths
        // that never dismiss it, such as append loads and onError.
        id_rrv_vip_order_mvo.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_vip_order_mvo.dismissSwipeRefresh();
            }
        }, 10000);
    }

    private void initOrders() {
        // With no network the spinner stops at once, no request is sent, and the list keeps its
        // current rows.
        if (!NetStatusUtil.getStatus(this)){
            if (id_rrv_vip_order_mvo != null) {
                id_rrv_vip_order_mvo.dismissSwipeRefresh();
            }
            return;
        }
        String path_orders = "https://api.vendor.example/v1/ucentor/mechanisms/vip?page=" + page;
        ServiceRequest serviceRequest = new ServiceRequest(this, RequestPath.Action.GET_MECHANISMS_VIP,
                path_orders,this);
        serviceRequest.sendGet(true, false, null);

    }

    @Override
    public void onError(RequestPath.Action action, String result) {

    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action){
            case GET_MECHANISMS_VIP:
                LogUtils.e("LIJIE","包年vip订单－－－"+result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // A fresh list for each reply, so an append adds only this page's rows.
                    mDatas=new ArrayList<>();
                    JSONObject jsonObject_data=jsonObject.getJSONObject("data");
                    // countPage is updated before the item check, so an empty page still updates
                    // the load-more limit.
                    countPage=jsonObject_data.getInt("pageCount");
                    JSONArray jsonArray_item=jsonObject_data.getJSONArray("item");
                    // An empty item array marks the list as having no more and stops the spinner.
                    // After a refresh it also clears the adapter and shows the blank page.
                    if (jsonArray_item!=null&&jsonArray_item.length()>0){
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_vip_order_mvo.setVisibility(View.VISIBLE);
                    }else {
                        if (isRefresh) {
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_vip_order_mvo.noMore();
                        id_rrv_vip_order_mvo.dismissSwipeRefresh();
                        return;
                    }
                    // Each item maps four string fields into an OrderNonPayment; getString throws
                    // JSONException for a missing key, which drops the whole page.
                    for (int i=0;i<jsonArray_item.length();i++){
                        JSONObject jsonObject_item=jsonArray_item.getJSONObject(i);

                        OrderNonPayment orderNonPayment=new OrderNonPayment();
                        orderNonPayment.setShop_user_name(jsonObject_item.getString("nickname"));
                        orderNonPayment.setShop_created_at(jsonObject_item.getString("create_time"));
                        orderNonPayment.setShop_user_avatar(jsonObject_item.getString("avatar"));
                        orderNonPayment.setShop_mobile(jsonObject_item.getString("mobile"));
                        mDatas.add(orderNonPayment);
                    }

                    // A refresh replaces all rows and stops the spinner; a load-more only appends.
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
