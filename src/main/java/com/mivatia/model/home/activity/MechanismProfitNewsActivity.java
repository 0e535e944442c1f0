/*
 * Shows a paged, pull-to-refresh list of profit messages for the mechanism id passed in the
 * launching intent. initConfigure wires a refresh action and a load-more action; each sets page
 * and isRefresh, then calls initHttpData, which sends a GET request and arms a 10-second timer
 * that hides the refresh spinner. onSuccess parses the JSON reply and stores the total page count.
 * It then either replaces the adapter contents (refresh) or appends to them (load more), and shows
 * the blank view when a refresh returns no items. The first load is posted to the list view so it
 * runs once the view is attached.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.base.MechanismMessages;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.ProfitNewsAdapter;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.PixelUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MechanismProfitNewsActivity extends BaseActivity implements  View.OnClickListener ,AppRequestInterface{

    private Intent intent;
    /**
     * Read from the "mechanisms_id" extra and put into the request path as is.
     */
    private String mMechanismId;

    private ImageButton        ib_back_mpn;
    private ProfitNewsAdapter  mAdapter;
    private RefreshRecyclerView id_rrv_messages_mpn;
    private List<MechanismMessages> mMessagesDatas;

    //刷新页面
    private boolean isRefresh;
    /**
     * Total page count from the latest reply's pageCount; load-more asks for another page only
     * while this is larger than page.
     */
    private int     countPage;
    /**
     * 1-based page number sent as the page query parameter; refresh always resets it to 1.
     */
    private int     page = 1;

    private View id_utils_blank_page;

    /**
     * Hides the spinner 10 s after the latest request even if no reply arrives, since onError does
     * nothing.
     */
    private final Runnable mDismissRefresh = new Runnable() {
        @Override
        public void run() {
            id_rrv_messages_mpn.dismissSwipeRefresh();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_profit_news);

        // initView runs first because initConfigure uses the views it looks up.
        initView();
        initIntent();
        initConfigure();

    }
    private void initIntent() {
        intent = getIntent();
        mMechanismId = intent.getStringExtra("mechanisms_id");
    }

    private void initView() {
        ib_back_mpn = (ImageButton) findViewById(R.id.ib_back_mpn);
        ib_back_mpn.setOnClickListener(this);
        id_rrv_messages_mpn = (RefreshRecyclerView)findViewById(R.id.id_rrv_messages_mpn);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);

        ib_back_mpn.setOnClickListener(this);
    }

    private void initConfigure() {

        // A 15 dp high strip in the background colour, used as the list header to leave a gap
        // above the first message.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(15, this));
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(params);

        layout.setBackgroundColor(getResources().getColor(R.color.background_new));


        mAdapter = new ProfitNewsAdapter(this);
        mAdapter.setHeader(layout);


        //列表配置
        id_rrv_messages_mpn.setSwipeRefreshColors(0xffff7a2e, 0xffff7a2e, 0xffff7a2e);
        id_rrv_messages_mpn.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_messages_mpn.setAdapter(mAdapter);

        // Pull-down reloads from page 1 and sets isRefresh, so onSuccess replaces the list instead
        // of appending.
        id_rrv_messages_mpn.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                //下拉刷新
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rrv_messages_mpn.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                if (countPage > page) {
                    // The next page is derived from how many items the adapter holds, at 20 per
                    // page: 40 items gives 40/20+1 = 3, and 45 items also gives 3.
                    if (mAdapter != null) {
                        //上拉加载
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    // countPage is not above page, so no request is sent and the list only shows
                    // its no-more state.
                    id_rrv_messages_mpn.showNoMore();
                }
            }
        });

        //进行网络请求
        id_rrv_messages_mpn.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                // The spinner is shown by hand here because this first load is not started by a
                // user pull.
                id_rrv_messages_mpn.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {

        initMessages();
        // Removing the pending timer first means only the latest request's 10 s window counts:
        // back-to-back requests restart it rather than stacking.
        id_rrv_messages_mpn.removeCallbacks(mDismissRefresh);
        id_rrv_messages_mpn.postDelayed(mDismissRefresh, 10000);
    }

    private void initMessages() {
        String token = SharedPreferencesUtil.getToken(this, true);
        // Without a stored token no request is sent, and only the 10 s timer clears the spinner.
        if (!TextUtils.isEmpty(token)){
            ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_MESSAGES_LIST
                    , "http://api.app.example/v1/messages/list/" + mMechanismId + "/type/2?page=" + page, this);
            request.sendGet(true, false, null);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back_mpn:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_MESSAGES_LIST:
                try {
                    LogUtils.e("--  收益消息---"+result);
                    JSONObject jsonObject  = new JSONObject(result);
                    // A fresh list per reply, so it holds only the items of this page.
                    mMessagesDatas = new ArrayList<>();
                    JSONObject obj = jsonObject.getJSONObject("data");
                    // Updated on every reply, including empty ones, and read by the load-more
                    // action.
                    countPage = obj.getInt("pageCount");
                    JSONArray itemArray = obj.getJSONArray("item");
                    // An empty page on a refresh clears the whole list and shows the blank view;
                    // on a load-more it only stops pagination.
                    if (itemArray == null || itemArray.length() <=0) {
                        //没有数据则显示空
                        if (isRefresh) {
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        // On an empty page pagination stops in both modes.
                        id_rrv_messages_mpn.noMore();
                        id_rrv_messages_mpn.dismissSwipeRefresh();

                    } else {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_messages_mpn.setVisibility(View.VISIBLE);

                        for (int i = 0; i < itemArray.length(); i++) {
                            JSONObject itemobj = itemArray.getJSONObject(i);
                            MechanismMessages message = new MechanismMessages();
                            // getString throws JSONException if information_id or price is
                            // missing, which drops the whole page through the catch below;
                            // optString yields an empty string instead.
                            message.setInformation_id(itemobj.getString("information_id"));
                            message.setPrice(itemobj.getString("price"));
                            message.setContent(itemobj.optString("content"));
                            message.setCreated_at(itemobj.optString("created_at"));
                            mMessagesDatas.add(message);
                        }

                        if (isRefresh) {
                            //下拉刷新
                            mAdapter.clear();
                            mAdapter.addAll(mMessagesDatas);
                            // Only a refresh dismisses the spinner here; load-more leaves it to
                            // the list view and the timer.
                            id_rrv_messages_mpn.dismissSwipeRefresh();

                        } else {
                            //上拉加载
                            mAdapter.addAll(mMessagesDatas);
                        }
                    }
                } catch (JSONException e) {
                    // A parse error only logs; the list keeps its earlier contents.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String error) {

    }

}
