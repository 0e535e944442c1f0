/*
 * Shows a paged list of messages for one mechanism, whose id arrives as the "mechanisms_id" extra.
 * The RefreshRecyclerView drives loading in three ways: a first load posted after layout,
 * pull-to-refresh, and load-more. Each sets page and isRefresh, then calls initHttpData, which
 * sends a GET through ServiceRequest and schedules a 10-second spinner dismissal. Results return
 * to onSuccess, which stores pageCount in countPage and then either replaces or appends adapter
 * rows. Because that choice depends on isRefresh, both isRefresh and page must be set before each
 * request.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.mivatia.model.personinfo.adapter.SystemNewsAdapter;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.PixelUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MechanismSystemNewsActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton ib_back_msn;
    private RefreshRecyclerView id_rrv_messages_msn;
    private Intent intent;
    private String mMechanismId;
    /**
     * 1-based page number placed in the request URL; refresh resets it to 1 and load-more
     * recomputes it from the adapter's row count.
     */
    private int page = 1;//初始化页码为1
    private List<MechanismMessages> mMessagesDatas;
    private SystemNewsAdapter mAdapter;
    /**
     * Set before each request and read in onSuccess: true replaces the adapter contents, false
     * appends to them.
     */
    private boolean isRefresh;
    /**
     * Total pages reported by the last response's pageCount; it stays 0 until a response arrives,
     * so load-more before then goes straight to showNoMore.
     */
    private int countPage;
    private View id_utils_blank_page;
    /**
     * Fallback that hides the spinner; initHttpData reposts it for every request, so it fires 10
     * seconds after the latest request even when no response dismisses the spinner.
     */
    private final Runnable mDismissRefresh = new Runnable() {
        @Override
        public void run() {
            id_rrv_messages_msn.dismissSwipeRefresh();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_system_news);

        // initView must run before initConfigure, which configures the RefreshRecyclerView that
        // initView looks up, and mMechanismId must be set before the posted first load builds its
        // URL.
        initView();
        initIntent();
        initConfigure();

    }

    private void initIntent() {
        intent = getIntent();
        mMechanismId = intent.getStringExtra("mechanisms_id");
    }

    private void initView() {
        ib_back_msn = (ImageButton) findViewById(R.id.ib_back_msn);
        id_rrv_messages_msn = (RefreshRecyclerView) findViewById(R.id.id_rrv_messages_msn);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        ib_back_msn.setOnClickListener(this);
    }

    private void initConfigure() {
        // A 15dp-high strip in the background_new colour becomes the adapter header above the
        // first message.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(15f, this));
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(layoutParam);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.background_new));//背景色

        mAdapter = new SystemNewsAdapter(this);
        mAdapter.setHeader(linearLayout);
        id_rrv_messages_msn.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E); //下拉刷新显示状态

        id_rrv_messages_msn.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_messages_msn.setAdapter(mAdapter);

        id_rrv_messages_msn.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEV_LOG", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

        id_rrv_messages_msn.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEV_LOG", "setLoadMoreAction");
                // Fetches only while the reported page count exceeds the current page; e.g. with
                // countPage 3 and 40 rows counted by getItemCount, the next page is 40 / 20 + 1 =
                // 3, while countPage 1 and page 1 shows no more.
                if (countPage > page) {
                    // 如果RecyclerView的适配器不为空
                    if (mAdapter != null) {
                        // 每页20条，根据已加载条数计算下一页页码
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {//显示没有数据
                    id_rrv_messages_msn.showNoMore();
                    return;
                }
            }
        });

        // Posting defers the first load until the view has been laid out, and the spinner is shown
        // by hand because no pull gesture started it.
        id_rrv_messages_msn.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("DEV_LOG", "post");
                id_rrv_messages_msn.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

    }

    /**
     * Every load path goes through here; removing the pending dismissal before reposting keeps one
     * timer, counting from the newest request.
     */
    private void initHttpData() {

        initMessagesAN();

        //10秒后关闭下拉刷新状态
        id_rrv_messages_msn.removeCallbacks(mDismissRefresh);
        id_rrv_messages_msn.postDelayed(mDismissRefresh, 10000);
    }

    /**
     * 获取指定机构的消息列表
     */
    private void initMessagesAN() {
        // Nothing is sent when no token is stored, so the list stays empty and only the delayed
        // dismissal hides the spinner.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            // The mechanism id and page go into the path and query; GET_MESSAGES_LIST tags the
            // response so onSuccess can route it.
            new ServiceRequest(this, RequestPath.Action.GET_MESSAGES_LIST, "https://api.app.example/v1/messages/list/" + mMechanismId + "/type/4?page=" + page, this).sendGet(true, false, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_msn:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String obj) {
        switch (action) {
            case GET_MESSAGES_LIST:
                try {
                    LogUtils.e("--  管理员消息---" + obj);
                    JSONObject jsonObject = new JSONObject(obj);

                    // A fresh list per response holds just this page's rows, which are then
                    // swapped in or appended.
                    mMessagesDatas = new ArrayList<>();
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // getInt and getJSONArray throw JSONException when pageCount or item is
                    // missing, which skips all view updates for this response.
                    countPage = dataObject.getInt("pageCount");
                    JSONArray jsonArray = dataObject.getJSONArray("item");

                    if (jsonArray != null && jsonArray.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_messages_msn.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectData = jsonArray.getJSONObject(i);
                            MechanismMessages mechanismMessages = new MechanismMessages();
                            // information_id and price are required, and getString throws if
                            // either is absent, dropping the whole page; content and created_at
                            // fall back to an empty string through optString.
                            mechanismMessages.setInformation_id(jsonObjectData.getString("information_id"));
                            mechanismMessages.setPrice(jsonObjectData.getString("price"));
                            mechanismMessages.setContent(jsonObjectData.optString("content"));
                            mechanismMessages.setCreated_at(jsonObjectData.optString("created_at"));
                            mMessagesDatas.add(mechanismMessages);
                        }
                        // A refresh dismisses the spinner here; a load-more response appends rows
                        // without touching it.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mMessagesDatas);
                            id_rrv_messages_msn.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mMessagesDatas);
                        }
                    } else {
                        // An empty item array on refresh clears the list and shows the blank page;
                        // on load-more it only marks no more.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_messages_msn.noMore();
                        id_rrv_messages_msn.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Failures are ignored: the list keeps its rows and the spinner waits for the 10-second
     * dismissal.
     */
    @Override
    public void onError(RequestPath.Action action, String obj) {

    }

    @Override
    protected void onDestroy() {
        // Drops the pending dismissal so it does not run against the view after the activity is
        // destroyed.
        if (id_rrv_messages_msn != null) {
            id_rrv_messages_msn.removeCallbacks(mDismissRefresh);
        }
        super.onDestroy();
    }
}
