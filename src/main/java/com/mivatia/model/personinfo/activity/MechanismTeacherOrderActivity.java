/*
 * Shows a paged, pull-to-refresh list of the institution's teachers' ordered subscriptions, with
 * an optional screen title from the Intent's "title" extra. After the views are bound, initIntent
 * sets the title, and initConfigure creates the adapter and wires refresh, load-more and a posted
 * first load. All three set page and isRefresh and then call initHttpData, which sends the request
 * through initOrders and schedules a ten-second spinner stop. onSuccess maps each item to an
 * OrderNonPayment and replaces or extends the adapter rows depending on isRefresh.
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
 * 描述：机构老师已订购包年订单
 **/
public class MechanismTeacherOrderActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface{

    private ImageButton ib_back_mvo;
    private TextView id_tv_title_mechanism_order;
    private RefreshRecyclerView id_rrv_vip_order_mvo;
    private View id_utils_blank_page;
    private OrderNonPaymentAdapter mAdapter;
    private ArrayList<OrderNonPayment> mDatas;

    //上拉加载更多的页数
    private int page = 1;
    private Intent intent;
    /**
     * Chooses in onSuccess whether incoming orders replace the list (true) or are appended
     * (false); every caller of initHttpData sets it first.
     */
    private boolean isRefresh;
    /**
     * Last pageCount reported by the server; until a response arrives it is 0, so load-more ends
     * in showNoMore.
     */
    private int countPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_vip_order);
        initView();
        // Must follow initView because it writes into id_tv_title_mechanism_order; a missing or
        // empty title keeps the layout's own text.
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
        if(!TextUtils.isEmpty(title)){
            id_tv_title_mechanism_order.setText(title);
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.ib_back_mvo:
                this.onBackPressed();
                break;
        }
    }

    /**初始化配置*/
    private void initConfigure() {
        // The adapter gets the fixed arguments "vip" and 1 once and shows every page of orders
        // with them.
        mAdapter = new OrderNonPaymentAdapter(MechanismTeacherOrderActivity.this, "vip", 1);
        id_rrv_vip_order_mvo.setSwipeRefreshColors(-344752, -344752, -344752);
        id_rrv_vip_order_mvo.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_vip_order_mvo.setAdapter(mAdapter);
        id_rrv_vip_order_mvo.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEBUG_TAG", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rrv_vip_order_mvo.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEBUG_TAG", "setLoadMoreAction");
                // Another page is requested only while the stored pageCount is greater than the
                // current page number; otherwise the footer reports no more.
                if(countPage > page){
                    if (mAdapter != null) {
                        // The page follows from the adapter count at 20 per page: 60 orders give
                        // 60/20+1 = 4, and 59 give 59/20+1 = 3.
                        page =  mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                }else{
                    id_rrv_vip_order_mvo.showNoMore();
                }
            }
        });
        // Posting runs the first load after setup, so showSwipeRefresh acts on a view that is
        // already in place.
        id_rrv_vip_order_mvo.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("DEBUG_TAG", "post");
                id_rrv_vip_order_mvo.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * The request is sent first, then a 10 000 ms timer hides the spinner whether or not any
     * response has arrived.
     */
    private void initHttpData(){
        //获取机构老师包年订单
        initOrders();
        id_rrv_vip_order_mvo.postDelayed(new Runnable() {
            @Override
            public void run() {
                //停止刷新动画
                id_rrv_vip_order_mvo.dismissSwipeRefresh();
            }
        }, 10000);
    }

    private void initOrders(){
        //检查有没有网络
        if (!NetStatusUtil.getStatus(MechanismTeacherOrderActivity.this)) {
            if (null != id_rrv_vip_order_mvo) {
                id_rrv_vip_order_mvo.dismissSwipeRefresh();
            }
            return;
        }
        // The request carries only the page number, and the first sendGet flag is always true
        // here.
        new ServiceRequest(MechanismTeacherOrderActivity.this, RequestPath.Action.GET_MECHANISMS_TEACHER_ORDER,
                "http://api.service.example/v1/ucentor/mechanisms/teacher-order?page=" + page, this).sendGet(true, false, null);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String msg) {
        switch(action){
            case GET_MECHANISMS_TEACHER_ORDER:
                LogUtils.e("DEBUG_TAG", "单个栏目包年订单－－－"+msg);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(msg);
                    // A fresh list per response collects only this page before it is handed to the
                    // adapter.
                    mDatas = new ArrayList<OrderNonPayment>();
                    JSONObject data = jsonObject.getJSONObject("data");
                    // If data, pageCount or item is absent, JSONException is thrown and caught
                    // below, leaving the adapter, the blank page and the spinner as they were.
                    countPage = data.getInt("pageCount");
                    JSONArray items = data.getJSONArray("item");
                    if (items != null && items.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_vip_order_mvo.setVisibility(View.VISIBLE);
                        // All ten string fields are required per item; a single missing key throws
                        // and discards the whole page, since the adapter is updated only after the
                        // loop.
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject object = items.getJSONObject(i);
                            OrderNonPayment orderNonPayment = new OrderNonPayment();
                            orderNonPayment.setUser_name(object.getString("user_name"));
                            orderNonPayment.setUser_avatar(object.getString("user_avatar"));
                            orderNonPayment.setMobile(object.getString("mobile"));
                            orderNonPayment.setPrice(object.getString("price"));
                            orderNonPayment.setPeriod(object.getString("period"));
                            orderNonPayment.setCreated_at(object.getString("created_at"));
                            orderNonPayment.setProduct_name(object.getString("product_name"));
                            orderNonPayment.setProcess(object.getString("process"));
                            orderNonPayment.setUid(object.getString("uid"));
                            orderNonPayment.setTeacher_id(object.getString("teacher_id"));
                            mDatas.add(orderNonPayment);
                        }
                        //设置适配器数据
                        if (isRefresh) {
                            //刷新时，清空原有数据
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_vip_order_mvo.dismissSwipeRefresh();
                        }else{
                            mAdapter.addAll(mDatas);
                        }
                    }else{
                        // An empty page on refresh clears the orders and shows the blank page; on
                        // load-more the orders already shown stay.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_vip_order_mvo.noMore();
                        id_rrv_vip_order_mvo.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Errors change nothing on screen; the spinner stops only when the timer from initHttpData
     * fires.
     */
    @Override
    public void onError(RequestPath.Action action, String msg) {

    }

}
