/*
 * Shows a paged list of mechanisms loaded from the server in a pull-to-refresh list with
 * load-more. Setup wires a refresh action, a load-more action and a posted first load. Each of
 * them sets page and isRefresh and then calls initHttpData, which sends a GET for that page. The
 * response arrives in onSuccess, which parses it into Mechanisms and replaces or appends the
 * adapter's items according to isRefresh, then compares page with countPage to stop further
 * loading. Because these fields are read when the response arrives, they must be set before the
 * request is sent.
 */
package com.mivatia.model.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.AllMechanismsAdapter;
import com.mivatia.model.home.base.Mechanisms;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllMechanismsActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {
   private ImageButton ib_back_am;
    private RefreshRecyclerView id_rrv_mechanisms;
    private View id_utils_blank_page;
    /**
     * One-based page number put in the request URL. It is reset to 1 on refresh, recomputed from
     * the adapter size on load-more, and compared with countPage in onSuccess.
     */
    private int page = 1;
    /**
     * True when the latest request should replace the list, false when it should append. It holds
     * whichever mode was set last, not the mode of the response being handled.
     */
    private boolean isRefresh;
    private AllMechanismsAdapter mAdapter;

    private List<Mechanisms> mDatas;
    /**
     * Total pages from the last parsed response's pageCount. It stays 0 until a response arrives,
     * so a load-more before then fails the countPage>page test and shows the no-more state.
     */
    private int countPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_mechanisms);
        // initView must run first, since initConfigure uses the views it finds.
        initView();
        initConfigure();
    }

    private void initView(){
        ib_back_am = (ImageButton) findViewById(R.id.ib_back_am);
        id_rrv_mechanisms = (RefreshRecyclerView) findViewById(R.id.id_rrv_mechanisms);
        id_utils_blank_page= findViewById(R.id.id_utils_blank_page);
        ib_back_am.setOnClickListener(this);
    }

    private void initAllMechanisms(){
        // Offline, only the refresh indicator is stopped and no request is sent.
        if (!NetStatusUtil.getStatus(AllMechanismsActivity.this)){
            if (id_rrv_mechanisms != null) {
                id_rrv_mechanisms.dismissSwipeRefresh();
            }
            return;
        }
        // The two requests differ only in the first sendGet argument, which is true when a stored
        // token is non-empty.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
             new ServiceRequest(this, RequestPath.Action.GET_MECHANISMS_MORE,"http://api.app.example/v1/mechanisms/more?page="+page,this)
                    .sendGet(true,false,null);
        }else {
             new ServiceRequest(this, RequestPath.Action.GET_MECHANISMS_MORE,"http://api.app.example/v1/mechanisms/more?page="+page,this)
                    .sendGet(false,false,null);
        }
    }

    private void initConfigure() {
        mAdapter = new AllMechanismsAdapter(this);
        id_rrv_mechanisms.setSwipeRefreshColors(0xffff7a2e, 0xffff7a2e, 0xffff7a2e);
        id_rrv_mechanisms.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_mechanisms.setAdapter(mAdapter);
        id_rrv_mechanisms.noMore();
        id_rrv_mechanisms.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE","setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rrv_mechanisms.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE","setLoadMoreAction");
                // Example: countPage 3, page 1 and 20 items loaded give page 20/20+1 = 2, so the
                // second page is requested and appended.
                if (countPage>page){
                    if (mAdapter!=null){
                        // pages hold 20 items each
                        page = (mAdapter.getItemCount()/20)+1;
                        isRefresh = false;
                        initHttpData();
                    }
                }else {
                    id_rrv_mechanisms.showNoMore();
                }

            }
        });
        // Posting defers the first load until after onCreate returns, on the UI thread. It shows
        // the indicator itself because no pull gesture started this load.
        id_rrv_mechanisms.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE","post");
                id_rrv_mechanisms.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }



    /**
     * Sends the request for the current page and dismisses the indicator after 7 seconds whatever
     * happens. This also covers a successful load-more, since that branch of onSuccess does not
     * dismiss it.
     */
    private void initHttpData() {
        initAllMechanisms();
        id_rrv_mechanisms.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_mechanisms.dismissSwipeRefresh();
            }
        }, 7000);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String msg) {
        switch (action) {
            case GET_MECHANISMS_MORE:
                LogUtils.e("LIJIE","首页机构列表－－－"+msg);

                try {
                    // The body must hold a data object with an item array and an integer
                    // pageCount. Any missing key or invalid JSON goes to the catch, which only
                    // prints the trace and leaves the list unchanged.
                    JSONObject jsonObject =new JSONObject(msg);
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    JSONArray jsonItem = jsonData.getJSONArray("item");
                    countPage = jsonData.getInt("pageCount");
                    if (jsonItem != null && jsonItem.length() >0){
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_mechanisms.setVisibility(View.VISIBLE);
                        mDatas = new ArrayList<>();
                        for (int i = 0; i < jsonItem.length(); i++) {
                            JSONObject mechanismObject = jsonItem.getJSONObject(i);
                            Mechanisms mechanism = new Mechanisms();
                            // Each field is read with getString, so one item lacking a field
                            // abandons the whole page, as nothing is added to the adapter until
                            // the loop finishes.
                            mechanism.setId(mechanismObject.getString("id"));
                            mechanism.setShop_name(mechanismObject.getString("shop_name"));
                            mechanism.setLogo(mechanismObject.getString("logo"));
                            mechanism.setIntroduction(mechanismObject.getString("introduction"));
                            mechanism.setAvatar(mechanismObject.getString("avatar"));
                            mDatas.add(mechanism);
                        }
                        if (isRefresh){
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_mechanisms.dismissSwipeRefresh();
                        }else {
                            mAdapter.addAll(mDatas);
                        }
                        // Example: page 3 with countPage 3 reaches the last page, so the no-more
                        // state is shown at once instead of on the next load-more.
                        if (page >= countPage) {
                            id_rrv_mechanisms.showNoMore();
                        }
                    }else {
                        // An empty load-more page keeps the loaded items.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_rrv_mechanisms.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_mechanisms.dismissSwipeRefresh();
                        id_rrv_mechanisms.noMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }


    @Override
    public void onError(RequestPath.Action action, String msg) {
        LogUtils.e("log","onError---"+msg);
        // page and isRefresh keep their values, so the next refresh or load-more sets them again
        // before retrying.
        id_rrv_mechanisms.dismissSwipeRefresh();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_am:
                onBackPressed();
                break;
        }
    }


}
