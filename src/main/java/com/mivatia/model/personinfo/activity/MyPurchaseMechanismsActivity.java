/*
 * Lists the institutions the user has bought in a pull-to-refresh list, or shows a blank page when
 * there are none. The first load, a pull refresh and load-more each set page and isRefresh, then
 * call initHttpData. That sends a GET through ServiceRequest with this activity as the callback.
 * onSuccess parses data.item into AdministrationHome objects, then replaces or appends the adapter
 * contents depending on isRefresh. onError and a 7-second timer both stop the refresh spinner.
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
import com.mivatia.model.home.base.AdministrationHome;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.MyPurchaseMechanismsAdapter;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPurchaseMechanismsActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    private AdministrationHome administrationHome;
    private List<AdministrationHome> mDatas;
    private MyPurchaseMechanismsAdapter mAdapter;
    private ImageButton ib_back_am;
    private RefreshRecyclerView id_rrv_mechanisms;
    private View id_utils_blank_page;

    /**
     * One-based page index; refresh and the first load reset it to 1.
     */
    private int page = 1;

    /**
     * Read by onSuccess to choose between replacing the list (true) and appending to it (false).
     */
    private boolean isRefresh;
    private int countPage;//无意义

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_mechanisms);
        initView();
        initConfigure();
    }

    private void initView() {
        ib_back_am = (ImageButton) findViewById(R.id.ib_back_am);
        id_rrv_mechanisms = (RefreshRecyclerView) findViewById(R.id.id_rrv_mechanisms);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        ib_back_am.setOnClickListener(this);

    }

    /**
     * 获取我购买的机构
     */
    private void initPurchasedMechanisms() {
        // When offline the spinner is stopped and no request is sent, so neither onSuccess nor
        // onError runs.
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrv_mechanisms != null)
                id_rrv_mechanisms.dismissSwipeRefresh();
            return;
        }
        new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_MECHANISMS_BUY, "https://api.knowledge-shop.example/v1/ucentor/mechanisms/buy", this).sendGet(true, false, null);
    }

    private void initConfigure() {
        //初始化适配器
        mAdapter = new MyPurchaseMechanismsAdapter(this);
        // ARGB colours cycled by the refresh spinner.
        id_rrv_mechanisms.setSwipeRefreshColors(0xff437845, 0xffe44f98, 0xff2fac21); //设置颜色
        id_rrv_mechanisms.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_mechanisms.setAdapter(mAdapter);
        // Load-more starts disabled; onSuccess re-applies this state after each result.
        id_rrv_mechanisms.noMore();
        id_rrv_mechanisms.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rrv_mechanisms.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Assumes 20 items per page, for example 40 loaded items give 40 / 20 + 1
                        // = 3.
                        page = (mAdapter.getItemCount() / 20) + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_mechanisms.showNoMore();
                }
            }
        });
        // Posting defers the first load until the view handles its message queue, so the spinner
        // can be shown on the attached view.
        id_rrv_mechanisms.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_mechanisms.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        initPurchasedMechanisms();
        // Fallback that hides the spinner after 7000 ms even if no response arrives; it also runs
        // after a normal response, where hiding the spinner again has no effect.
        id_rrv_mechanisms.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_mechanisms.dismissSwipeRefresh();
            }
        }, 7000);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_UCENTOR_MECHANISMS_BUY:
                //获取我购买的机构数据
                LogUtils.e("LIJIE", "我购买的机构－－－" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    //状态码和提示
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    JSONObject data = jsonObject.getJSONObject("data");

                    // getJSONArray throws rather than returning null when "item" is missing, so
                    // that case ends in the catch with the list unchanged.
                    JSONArray jsonArray = data.getJSONArray("item");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        mDatas = new ArrayList<>();
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_mechanisms.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jb = jsonArray.getJSONObject(i);
                            administrationHome = new AdministrationHome();

                            // Any missing field makes getString throw, which drops the whole
                            // response, not just the one entry.
                            administrationHome.setId(jb.getString("id"));
                            administrationHome.setShop_name(jb.getString("shop_name"));
                            administrationHome.setLogo(jb.getString("logo"));
                            administrationHome.setIntroduction(jb.getString("introduction"));
                            administrationHome.setExpire_time(jb.getString("expire_time"));
                            administrationHome.setIs_buy(jb.getString("is_buy"));

                            mDatas.add(administrationHome);
                        }
                        // A refresh clears the adapter before adding, so the list never holds
                        // duplicates; load-more keeps the existing items and appends.
                        if (isRefresh) { //判断是否是刷新
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_mechanisms.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                        id_rrv_mechanisms.showNoMore();
                    } else {
                        // An empty array clears the adapter whatever isRefresh says and swaps the
                        // list for the blank page.
                        mAdapter.clear();
                        id_rrv_mechanisms.dismissSwipeRefresh();
                        id_rrv_mechanisms.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.VISIBLE);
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
    public void onError(RequestPath.Action action, String errorMsg) {
        LogUtils.e("log", "onError---" + errorMsg);
        // On failure the current list stays as it is; only the spinner is stopped.
        id_rrv_mechanisms.dismissSwipeRefresh();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ib_back_am:
                onBackPressed();
                break;
        }
    }
}
