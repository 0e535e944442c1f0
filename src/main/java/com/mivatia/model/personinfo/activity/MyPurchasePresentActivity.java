/*
 * Shows a paged, pull-to-refresh list of PurchasePresent entries fetched from the server. onCreate
 * inflates the views, then initConfigure wires the adapter and the refresh and load-more actions,
 * and posts a first refresh. Every load goes through initHttpData, which sends a GET for the
 * current page and schedules a timed spinner dismissal. The reply reaches onSuccess, which parses
 * the "data" array into PurchasePresent items and either replaces or appends adapter rows. The
 * fields page, isRefresh and countPage are the state shared between the list callbacks and the
 * response handler.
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
import com.mivatia.model.home.adapter.MyPurchasePresentAdapter;
import com.mivatia.model.home.base.PurchasePresent;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPurchasePresentActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    private ImageButton id_ib_back_mypp;
    private RefreshRecyclerView id_rl_my_purchase_present_list;
    /**
     * Rebuilt for each successful response, so it holds only the rows of the latest page.
     */
    private List<PurchasePresent> mDatas;
    private MyPurchasePresentAdapter mAdapter;
    /**
     * 1-based page number sent as the query parameter; refresh and the first load reset it to 1.
     */
    private int page = 1;
    /**
     * Tells onSuccess whether the next reply replaces the list (true) or is appended to it
     * (false).
     */
    private boolean isRefresh;
    /**
     * Upper page bound for load-more: a new page is fetched only while this exceeds page.
     */
    private int countPage;

    /**
     * Scratch object reused by the parsing loop; after a reply it holds the last parsed item.
     */
    private PurchasePresent purchasePresent;
    /**
     * Placeholder view shown instead of rows when a reply has an empty data array.
     */
    private View id_utils_blank_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_purchase_present);
        initView();
        initConfigure();
    }

    public void initView() {
        id_ib_back_mypp = (ImageButton) findViewById(R.id.id_ib_back_mypp);
        id_rl_my_purchase_present_list = (RefreshRecyclerView) findViewById(R.id.id_rl_my_purchase_present_list);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_ib_back_mypp.setOnClickListener(this);
    }

    private void initConfigure() {
        mAdapter = new MyPurchasePresentAdapter(this);
        id_rl_my_purchase_present_list.setSwipeRefreshColors(-12355515, -1814632, -13652959);
        id_rl_my_purchase_present_list.setLayoutManager(new LinearLayoutManager(this));
        id_rl_my_purchase_present_list.setAdapter(mAdapter);

        //设置刷新
        id_rl_my_purchase_present_list.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("APPLOG", "setRefreshAction");
                // Set before fetching so that onSuccess clears the old rows instead of appending
                // duplicates of page 1.
                isRefresh = true;
                page = 1;
                initHttpData();


            }
        });

        //设置加载更多
        id_rl_my_purchase_present_list.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("APPLOG", "setLoadMoreAction");
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Derives the next page from the rows already shown, at 20 per page: 40
                        // rows give 40/20+1 = 3, and with integer division 45 rows also give 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rl_my_purchase_present_list.showNoMore();
                }
            }
        });
        // Posting to the view's queue runs the first load after onCreate returns, so
        // showSwipeRefresh acts on a list that is already attached.
        id_rl_my_purchase_present_list.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("APPLOG", "post");
                id_rl_my_purchase_present_list.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();

            }
        });
    }

    private void initHttpData() {
        initGetPurchasePresent();
        // Dismisses the spinner after 10 s whether or not a reply arrived, so a lost response
        // cannot leave it spinning.
        id_rl_my_purchase_present_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rl_my_purchase_present_list.dismissSwipeRefresh();
            }
        }, 10000);
    }

    private void initGetPurchasePresent() {
        // When offline, the spinner is hidden and no request is sent, so onSuccess is not reached
        // for this load.
        if(!NetStatusUtil.getStatus(this)){
            if(id_rl_my_purchase_present_list!=null){
                id_rl_my_purchase_present_list.dismissSwipeRefresh();
            }
            return;
        }

        ServiceRequest request = new ServiceRequest(MyPurchasePresentActivity.this
                , RequestPath.Action.GET_UCENTOR_ACTIVES_MY_JOIN,
                "http://api.service.example/v1/ucentor/actives/my-join?page=" + page, this);
        request.sendGet(true, false, null);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String value) {
        switch (action) {
            case GET_UCENTOR_ACTIVES_MY_JOIN:
                LogUtils.e("我参与的买赠---" + value.toString());
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(value);
                    JSONArray array = jsonObject.getJSONArray("data");
                    // getJSONArray throws JSONException when the key is missing, which the catch
                    // below absorbs. An empty array clears the list, shows the blank page and ends
                    // further loading.
                    if (array == null || array.length() <= 0) {
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                        mAdapter.clear();
                        id_rl_my_purchase_present_list.noMore();
                        id_rl_my_purchase_present_list.dismissSwipeRefresh();
                        return;
                    }
                    id_utils_blank_page.setVisibility(View.GONE);
                    mDatas = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        purchasePresent = new PurchasePresent();
                        // getString throws on any missing key, which aborts the whole page in the
                        // catch and leaves the adapter unchanged.
                        purchasePresent.setId(object.getString("id"));
                        purchasePresent.setCard_id(object.getString("card_id"));
                        purchasePresent.setRest_num(object.getString("rest_num"));
                        purchasePresent.setCreate_time(object.getString("create_time"));
                        purchasePresent.setTitle(object.getString("title"));
                        purchasePresent.setNum(object.getString("num"));
                        purchasePresent.setTeacher_id(object.getString("teacher_id"));
                        purchasePresent.setTeacher_name(object.getString("teacher_name"));
                        mDatas.add(purchasePresent);
                    }
                    // A refresh replaces the rows and stops the spinner. Load-more only appends,
                    // because that path never showed the swipe spinner.
                    if (isRefresh) {
                        mAdapter.clear();
                        mAdapter.addAll(mDatas);
                        id_rl_my_purchase_present_list.dismissSwipeRefresh();
                    } else {
                        mAdapter.addAll(mDatas);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String value) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_mypp://返回
                onBackPressed();
                break;
        }
    }
}
