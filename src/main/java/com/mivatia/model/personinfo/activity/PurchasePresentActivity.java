/*
 * Shows the user's purchase-and-gift activity history in a pull-to-refresh list with a header
 * view, and opens the screen for adding a new activity. The list is set up in initConfigure, and
 * every load goes through initHttpData, which sends a paged GET and schedules a fallback that
 * hides the refresh spinner after ten seconds. Responses arrive in onSuccess, which parses the
 * JSON data array and either replaces or appends adapter rows, depending on the shared isRefresh
 * and page fields. An EventBus event re-runs the whole list setup, so the activity registers in
 * initView and unregisters in onDestroy.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.PurchasePresentAdapter;
import com.mivatia.model.home.base.PurchasePresent;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PurchasePresentEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的主页 买赠活动页面
 */
public class PurchasePresentActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton id_ib_back_mpp;
    private LinearLayout id_ll_add_present_events;
    private RefreshRecyclerView rl_purchase_present_list;
    private View mPPView;
    private List<PurchasePresent> mDatas;
    private PurchasePresentAdapter mAdapter;
    private PurchasePresent purchasePresent;
    /**
     * Set just before each request by the refresh and load-more actions, and read in onSuccess to
     * choose between replacing and appending rows.
     */
    private boolean isRefresh;
    /**
     * Compared against page in the load-more action; another page is requested only while it is
     * greater than page.
     */
    private int countPage;
    /**
     * 1-based page number appended to the request URL; every refresh resets it to 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_purchase_present);
        initView();
        initConfigure();
    }

    public void initView() {
        // Registering first keeps the subscriber live for the whole activity lifetime; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        id_ib_back_mpp = (ImageButton) findViewById(R.id.id_ib_back_mpp);
        // Inflated without a parent and handed to the adapter as the list header in initConfigure.
        mPPView = LayoutInflater.from(this).inflate(R.layout.item_top_purchase_present,null);
        id_ll_add_present_events = (LinearLayout) findViewById(R.id.id_ll_add_present_events);
        rl_purchase_present_list = (RefreshRecyclerView)findViewById(R.id.rl_purchase_present_list);
        id_ll_add_present_events.setOnClickListener(this);
        id_ib_back_mpp.setOnClickListener(this);
    }

    private void initConfigure() {
        // A new adapter is built on every call, so rows from an earlier setup are discarded.
        mAdapter = new PurchasePresentAdapter(this);
        mAdapter.setHeader(mPPView);
        // Three ARGB colours cycled by the swipe-refresh spinner.
        rl_purchase_present_list.setSwipeRefreshColors(0xFF437845, 0xFFE44F98, 0xFF2FAC21);
        rl_purchase_present_list.setLayoutManager(new LinearLayoutManager(this));
        rl_purchase_present_list.setAdapter(mAdapter);
        rl_purchase_present_list.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("APPLOG", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        rl_purchase_present_list.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("APPLOG", "setLoadMoreAction");
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Derives the next page from the rows already shown at 20 per page: with
                        // 40 items counted by the adapter, 40 / 20 + 1 gives page 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    // Reached whenever countPage is not greater than page, with no request sent.
                    rl_purchase_present_list.showNoMore();
                }
            }
        });
        // Posting defers the first load to the view's message queue, so it runs after this setup
        // finishes; it then shows the spinner and loads page 1 as a refresh.
        rl_purchase_present_list.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("APPLOG", "post");
                rl_purchase_present_list.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

    }
    private void initHttpData() {
        initGetPurchasePresent();
        // Hides the spinner after 10 seconds whether or not a response has arrived.
        rl_purchase_present_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_purchase_present_list.dismissSwipeRefresh();
            }
        }, 10000);
    }

    /**
     * 买赠 历史记录
     */
    private void initGetPurchasePresent() {
        // Without a network connection no request is sent; only the spinner is hidden, and page
        // and isRefresh keep the values just set.
        if (!NetStatusUtil.getStatus(this)) {
            if (rl_purchase_present_list != null)
                rl_purchase_present_list.dismissSwipeRefresh();
            return;
        }
        String url = "https://api.app.example/v1/ucentor/actives/history?page=" + page;
        // The activity passes itself as the callback, so the response comes back to onSuccess
        // tagged GET_UCENTOR_ACTIVES_HISTORY.
        ServiceRequest request = new ServiceRequest(PurchasePresentActivity.this, RequestPath.Action.GET_UCENTOR_ACTIVES_HISTORY, url, this);
        request.sendGet(true, false, null);
    }

    @Override
    public void onSuccess(RequestPath.Action whichAction, String obj) {
        switch (whichAction) {
            case GET_UCENTOR_ACTIVES_HISTORY: {//买赠历史记录
                LogUtils.e("买赠历史记录---"+obj.toString());
                try {
                    JSONObject allObject = new JSONObject(obj);
                    // getJSONArray throws JSONException when data is missing or not an array; the
                    // catch below only prints it, leaving the list as it was.
                    JSONArray dataArr = allObject.getJSONArray("data");
                    if (dataArr != null && dataArr.length() > 0) {
                        // Holds only the page just parsed; the adapter keeps the accumulated rows.
                        mDatas = new ArrayList<>();
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject dataObj = dataArr.getJSONObject(i);
                            // Each row is a new object, so the field ends up pointing at the last
                            // one parsed.
                            purchasePresent = new PurchasePresent();
                            purchasePresent.setId(dataObj.getString("id"));//活动id
                            purchasePresent.setTitle(dataObj.getString("title"));//活动名称
                            purchasePresent.setCreate_time(dataObj.getString("create_time"));//创建时间
                            purchasePresent.setTeacher_id(dataObj.getString("teacher_id"));//老师id
                            purchasePresent.setSell_num(dataObj.getString("sell_num"));//出售数量
                            mDatas.add(purchasePresent);
                        }
                        // On refresh the old rows are cleared first, so page 1 replaces them
                        // instead of being appended.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            rl_purchase_present_list.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // An empty page clears the adapter whether it came from a refresh or a
                        // load more, then shows the no-more footer.
                        mAdapter.clear();
                        rl_purchase_present_list.noMore();
                        rl_purchase_present_list.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onError(RequestPath.Action whichAction, String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_mpp:
                onBackPressed();
                break;
            case R.id.id_ll_add_present_events:
                startActivity(new Intent(this,AddPurchasePresentActivity.class));
                break;
        }
    }

    /**
     * 订阅买赠活动状态改变 事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false) // 在ui线程执行
    public void onPurchasePresentState(PurchasePresentEvent event) {
        // Re-runs the full list setup, which replaces the adapter and reloads page 1 once the
        // posted runnable fires.
        initConfigure();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the bus holds no reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }


}
