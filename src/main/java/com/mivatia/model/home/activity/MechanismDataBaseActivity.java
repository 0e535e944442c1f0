/*
 * Shows a paged list of one organisation's repository items loaded from the server, with
 * pull-to-refresh and scroll-to-load-more. onCreate binds the views and registers with EventBus,
 * reads the mechanism id from the intent, then configures the list and posts a first refresh. The
 * refresh action, the load-more action and the EventBus event each set the shared page and
 * isRefresh fields before a GET is sent. onSuccess parses that page and either replaces or extends
 * the adapter's contents, depending on isRefresh. initIntent must run before initConfigure,
 * because the adapter is built with mMechanismId.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.base.MechanismDataBase;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.MechanismDataBaseAdapter;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MechanismDataBaseEvent;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构资料库
 */
public class MechanismDataBaseActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    private Intent intent;
    private String mMechanismId;
    private RefreshRecyclerView id_rrl_database_md;
    private View id_utils_blank_page;
    private ImageButton id_ib_back_md;
    /**
     * Rebuilt for every response, so it holds only the items of the most recent page and is never
     * the full list.
     */
    private List<MechanismDataBase> mDatas;
    private MechanismDataBaseAdapter mAdapter;
    /**
     * One-based page number that initRepositories puts into the query string.
     */
    private int page = 1;
    /**
     * Read only when a response arrives, so it decides whether the items replace the list or are
     * appended to it.
     */
    private boolean isRefresh;
    /**
     * Total page count from the last successful response. It stays 0 until then, so a load-more
     * before the first success goes to showNoMore.
     */
    private int countPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_database);
        // initView also registers with EventBus, which is paired with the unregister in onDestroy.
        initView();
        initIntent();
        initConfigure();
    }

    private void initIntent() {
        intent = getIntent();
        mMechanismId = intent.getStringExtra("mechanisms_id");
    }

    private void initView() {
        EventBus.getDefault().register(this);
        id_rrl_database_md = findViewById(R.id.id_rrl_database_md);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_ib_back_md = findViewById(R.id.id_ib_back_md);
        id_ib_back_md.setOnClickListener(this);
    }

    private void initConfigure() {
        // The adapter receives mMechanismId, which is why initIntent must already have run.
        mAdapter = new MechanismDataBaseAdapter(this, mMechanismId);
        id_rrl_database_md.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        id_rrl_database_md.setLayoutManager(new LinearLayoutManager(this));
        id_rrl_database_md.setAdapter(mAdapter);

        id_rrl_database_md.setRefreshAction(new Action() {

            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rrl_database_md.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // For example, with pageCount 3 and page 3 the condition fails and the list shows
                // that there is nothing more.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page is derived from the items already shown, assuming 20 per
                        // page. For example, 40 items gives 40/20+1 = 3, and 45 items also gives 3
                        // because of integer division.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrl_database_md.showNoMore();
                }
            }
        });

        // Posting defers the first load until the list view is attached, so showSwipeRefresh can
        // display the spinner.
        id_rrl_database_md.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrl_database_md.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        initRepositories(mMechanismId);
        // Fallback that hides the spinner after 10 s whether or not a response came. Unlike onError,
        // the load-more path does not hide it itself. Every call queues one more of these.
        id_rrl_database_md.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrl_database_md.dismissSwipeRefresh();
            }
        }, 10 * 1000);
    }

    private void initRepositories(String mechanismId) {
        // When offline, no request is sent and only the spinner is hidden, while page and
        // isRefresh keep the values just set.
        if (!NetStatusUtil.getStatus(MechanismDataBaseActivity.this)) {
            if (id_rrl_database_md != null) {
                id_rrl_database_md.dismissSwipeRefresh();
            }
            return;
        }
        // The path is built by plain concatenation, so a null mechanismId becomes the text "null"
        // in the URL.
        String url = "http://api.app.example/v1/repositories/list/" + mechanismId + "?page=" + page;
        new ServiceRequest(MechanismDataBaseActivity.this, RequestPath.Action.GET_REPOSITORIES_LIST, url, MechanismDataBaseActivity.this).sendGet(true, false, null);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String message) {
        if (action == RequestPath.Action.GET_REPOSITORIES_LIST) {
            LogUtils.e("LIJIE", "资料列表－－－" + message);
            JSONObject objectAll;
            try {
                objectAll = new JSONObject(message);
                mDatas = new ArrayList<>();
                JSONObject object = objectAll.getJSONObject("data");
                // pageCount is read before the items, so even an empty page updates countPage.
                countPage = object.getInt("pageCount");
                JSONArray arrayItem = object.getJSONArray("item");
                if (arrayItem != null && arrayItem.length() > 0) {
                    id_utils_blank_page.setVisibility(View.GONE);
                    id_rrl_database_md.setVisibility(View.VISIBLE);
                    for (int i = 0; i < arrayItem.length(); i++) {
                        JSONObject objectItem = arrayItem.getJSONObject(i);
                        MechanismDataBase mechanismDataBase = new MechanismDataBase();
                        // getString throws JSONException for a missing key, which is caught below.
                        // One incomplete item therefore drops the whole page, and nothing is added
                        // to the adapter.
                        mechanismDataBase.setUid(objectItem.getString("uid"));
                        mechanismDataBase.setId(objectItem.getString("id"));
                        mechanismDataBase.setLink(objectItem.getString("link"));
                        mechanismDataBase.setTitle(objectItem.getString("title"));
                        mechanismDataBase.setPrice(objectItem.getString("price"));
                        mechanismDataBase.setSize(objectItem.getString("show_size"));
                        mechanismDataBase.setNum(objectItem.getString("num"));
                        mechanismDataBase.setIs_vip(objectItem.getString("is_vip"));
                        mechanismDataBase.setMechanism_power(objectItem.getString("mechanism_power"));
                        mDatas.add(mechanismDataBase);
                    }

                    if (isRefresh) {
                        mAdapter.clear();
                        mAdapter.addAll(mDatas);
                        id_rrl_database_md.dismissSwipeRefresh();
                    } else {
                        mAdapter.addAll(mDatas);
                    }
                } else {
                    // On a refresh, an empty page clears the list and shows the blank-page view.
                    // An empty page reached by load-more leaves the existing items and only marks
                    // the end.
                    if (isRefresh) {
                        mAdapter.clear();
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }
                    id_rrl_database_md.noMore();
                    id_rrl_database_md.dismissSwipeRefresh();
                }

            } catch (JSONException e) {
                // After a parse failure the list is left unchanged and the spinner is not
                // dismissed here.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(RequestPath.Action action, String message) {
        LogUtils.e("LIJIE", "msg:" + message);
        LogUtils.e("LIJIE", "error" + action.toString());
        // Only the spinner is hidden, and page and isRefresh keep their values.
        id_rrl_database_md.dismissSwipeRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_md:
                onBackPressed();
                break;
        }

    }

    /**
     * Reloads from the first page as a refresh. Both page and isRefresh are reset here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicAudioState(MechanismDataBaseEvent event) {
        LogUtils.e("LIJIE", "刷新资料库列表----" + event.getMessage());
        id_rrl_database_md.showSwipeRefresh();
        isRefresh = true;
        page = 1;
        // This calls initRepositories directly, so unlike the other load paths it queues no 10 s
        // spinner fallback.
        initRepositories(mMechanismId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
