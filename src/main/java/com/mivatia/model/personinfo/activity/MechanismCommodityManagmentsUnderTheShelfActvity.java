/*
 * Shows the items a mechanism has not yet put on the shelf, with a category strip above them, and
 * lets each item be shelved. Categories arrive through the AppRequestInterface callback onSuccess,
 * which puts three fixed entries (all, recommended, newest) before the server's. Tapping an entry
 * either fetches the choose list and filters it on the client by mPid, or fetches the newest feed
 * through Novate and reads the array picked by typeNp. Both paths clear and refill the same
 * adapter and switch the spinner, swipe indicator and blank page. A successful shelving removes
 * the row at mPosition and sets isRefresh, which makes back and onPause post a refresh event on
 * EventBus.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.activity.MechanismSearchActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.MechanismCommodityManagmentsUnderTheShelfAdapter;
import com.mivatia.model.personinfo.adapter.SubscribesNewClassificationAdapter;
import com.mivatia.model.personinfo.base.Categories;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MechanismMessageEvent;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PixelUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.ShowUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构个人中心-未上架老师列表
 */
public class MechanismCommodityManagmentsUnderTheShelfActvity extends BaseActivity implements View.OnClickListener, AppRequestInterface{

    private ImageButton id_tv_back_cm_under_shelf;
    private TextView tv_next_cmuts;
    private RecyclerView rv_classification_cmuts;
    private RefreshRecyclerView rrv_commodity_uts;
    private Intent intent;
    /**
     * mPid is the category id that filters the choose list; when empty or null, every row is kept.
     * mMechanismsId comes from the launching intent and is only passed on to the search screen.
     */
    private String mPid ,mMechanismsId;
    private TextView id_tv_blank_page_hint;
    /**
     * Query map shared by the Novate builder and the newest-feed GET. is_choose and is_mechanism
     * are written again on each call, so the same keys are overwritten rather than added.
     */
    private Map<String, Object> parameters = new HashMap<>();
    /**
     * Holds the Authorization header, which is refreshed from the stored token on every
     * newest-feed call.
     */
    private Map<String, String> headers = new HashMap<>();
    private Novate novate;
    private Categories mCategories;
    private Subscribes mSubscribes;
    private List<Subscribes> mDatas;
    private List<Categories> mCategoriesDatas;
    private View id_utils_blank_page;
    /**
     * Index of the row that onSuccess removes after a successful shelving; -1 skips the removal,
     * the toast and the isRefresh flag. Nothing in this class assigns it, so it keeps its default
     * of 0 unless it is set from outside.
     */
    public int mPosition ;
    private MechanismCommodityManagmentsUnderTheShelfAdapter mAdapter;
    private SpinKitView id_spin_circle_cmuts;
    private SubscribesNewClassificationAdapter subscribesClassificationAdapter;
    /**
     * Starts at 0 and becomes 1 after the first successful shelving, then stays 1. While it is 1,
     * the back button and onPause post the refresh event.
     */
    private int isRefresh = 0;
    /**
     * 0 reads the push array of the newest feed and 1 reads the news array. It is set by taps on
     * the recommended and newest entries; any other value finds no array and shows the empty
     * state.
     */
    private int typeNp = 0;
    private LinearLayout id_ll_search_cmuts;

    /**
     * The order matters: views are found before any request so that callbacks can touch them. The
     * categories request starts before initConfigure, because the first load checks whether the
     * category adapter exists yet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_managments_under_the_shelf);
        initIntent();
        initGetView();
        getCategoriesDatas();
        initConfigure();
    }

    private void initIntent() {
        intent = getIntent();
        mMechanismsId = intent.getStringExtra("mechanisms_id");
    }

    private void initGetView() {
        rrv_commodity_uts = (RefreshRecyclerView) findViewById(R.id.rrv_commodity_uts);
        //空白页的加载
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        // The hint text sits inside the blank-page include, so it is looked up from that view
        // rather than from the activity.
        id_tv_blank_page_hint = (TextView) id_utils_blank_page.findViewById(R.id.id_tv_blank_page_hint);
        id_tv_back_cm_under_shelf = (ImageButton) findViewById(R.id.id_tv_back_cm_under_shelf);
        tv_next_cmuts = (TextView) findViewById(R.id.tv_next_cmuts);
        rv_classification_cmuts = (RecyclerView) findViewById(R.id.rv_classification_cmuts);
        id_spin_circle_cmuts = (SpinKitView) findViewById(R.id.id_spin_circle_cmuts);
        id_ll_search_cmuts = (LinearLayout) findViewById(R.id.id_ll_search_cmuts);

        id_ll_search_cmuts.setOnClickListener(this);
        tv_next_cmuts.setOnClickListener(this);
        id_tv_back_cm_under_shelf.setOnClickListener(this);
        // The next button is hidden from the start; its onClick case only runs if something makes
        // it visible.
        tv_next_cmuts.setVisibility(View.GONE);
        //分类列表
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(MechanismCommodityManagmentsUnderTheShelfActvity.this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_classification_cmuts.setLayoutManager(mLayoutManager);
    }

    private void initConfigure() {
        // Builds a full-width 5dp strip in the background_new colour and installs it as the
        // adapter's header row above the items.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(5.0f,MechanismCommodityManagmentsUnderTheShelfActvity.this));
        LinearLayout header = new LinearLayout(MechanismCommodityManagmentsUnderTheShelfActvity.this);
        header.setLayoutParams(params);
        header.setBackgroundColor(getResources().getColor(R.color.background_new));
        mAdapter = new MechanismCommodityManagmentsUnderTheShelfAdapter(MechanismCommodityManagmentsUnderTheShelfActvity.this);
        mAdapter.setHeader(header);
        rrv_commodity_uts.setSwipeRefreshColors(-34258, -34258, -34258);
        rrv_commodity_uts.setLayoutManager(new LinearLayoutManager(MechanismCommodityManagmentsUnderTheShelfActvity.this));
        rrv_commodity_uts.setAdapter(mAdapter);
        // The list has no paging; every load replaces its contents, so it starts in the no-more
        // state.
        rrv_commodity_uts.noMore();
        // A swipe runs the same source choice as the first load.
        rrv_commodity_uts.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                initHttpData();
            }
        });

        // Posting delays the work until after onCreate returns, so showSwipeRefresh acts on a view
        // that is already attached; the first load then follows.
        rrv_commodity_uts.post(new Runnable() {
            @Override
            public void run() {
                rrv_commodity_uts.showSwipeRefresh();
                initHttpData();
            }
        });
    }

    /**
     * Waits 700 ms, then picks the source from the category strip's selection at that moment.
     * Positions 1 and 2 are the recommended and newest entries, because onSuccess adds all,
     * recommended and newest in that order at the front. Both go to initSubscribesNp with the
     * typeNp last set. Any other position loads the choose list with the current mPid. If the
     * category reply has not built the adapter yet, the load goes to the newest feed with typeNp
     * 0, the push array.
     */
    private void initHttpData() {
        rrv_commodity_uts.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(subscribesClassificationAdapter !=null){
                    if(subscribesClassificationAdapter.selectedPosition == 1){
                        initSubscribesNp();
                    }else if(subscribesClassificationAdapter.selectedPosition == 2){
                        initSubscribesNp();
                    }else{
                        getSubscribesDatas();
                    }
                }else {
                    initSubscribesNp();
                }
            }
        }, 700);
    }

    //根据分类获取老师信息
    public void getSubscribesDatas() {
        /**
         * 判断网络是否可用
         */
        if (!NetStatusUtil.getStatus(MechanismCommodityManagmentsUnderTheShelfActvity.this)) {
            // Without a network no request is sent; the toast and the dismissed indicator are the
            // only effect, and the list keeps its old rows.
            ShowUtil.showToast(MechanismCommodityManagmentsUnderTheShelfActvity.this, "无网络连接");
            if(rrv_commodity_uts != null){
                rrv_commodity_uts.dismissSwipeRefresh();
            }
            return;
        }
        // This spinner is hidden by the GET_UCENTOR_MECHANISMS_CHOOSE case in onSuccess or
        // onError. The reply holds the full list, and the mPid filter is applied there.
        id_spin_circle_cmuts.setVisibility(View.VISIBLE);
        // 机构个人中心未上架老师列表
        ServiceRequest request = new ServiceRequest(MechanismCommodityManagmentsUnderTheShelfActvity.this, RequestPath.Action.GET_UCENTOR_MECHANISMS_CHOOSE,
                "https://api.service.example/v1/ucentor/mechanisms/choose", MechanismCommodityManagmentsUnderTheShelfActvity.this);
        request.sendGet(true, false, null);
    }

    //分类的接口
    public void getCategoriesDatas() {
        // 获取分类的接口
        ServiceRequest request = new ServiceRequest(MechanismCommodityManagmentsUnderTheShelfActvity.this, RequestPath.Action.GET_CATEGORIES_UTS,
                "https://api.service.example/v1/categories", MechanismCommodityManagmentsUnderTheShelfActvity.this);
        // The reply builds the category strip in onSuccess. onError has no case for this action,
        // so a failed request leaves the strip empty and initHttpData keeps choosing the newest
        // feed.
        request.sendGet(false, false, null);
    }

    //上架老师
    public void addTeacher(String pid) {
        /**
         * 判断网络是否可用
         */
        if (!NetStatusUtil.getStatus(MechanismCommodityManagmentsUnderTheShelfActvity.this)) {
            // Without a network this shows an error toast and returns, so mPosition's row stays in
            // the list.
            ToastUtil.showCustomToast(MechanismCommodityManagmentsUnderTheShelfActvity.this, R.string.net_focus_err,getResources().getColor(R.color.toast_color_error));
            return;
        }
        // 机构个人中心批量上架
        ServiceRequest request = new ServiceRequest(MechanismCommodityManagmentsUnderTheShelfActvity.this, RequestPath.Action.POST_UCENTOR_MECHANISMS_PRODUCTS,
                "https://api.service.example/v1/ucentor/mechanisms/products", MechanismCommodityManagmentsUnderTheShelfActvity.this);
        // pid is sent unchanged as the form field teacher_ids. The
        // POST_UCENTOR_MECHANISMS_PRODUCTS case in onSuccess handles the reply.
        Map<String, String> params = new HashMap<>();
        params.put("teacher_ids", pid);
        LogUtils.e("LIJIE", "上架的ID------" + pid);
        request.sendPost(true, params);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //下一步
            case R.id.tv_next_cmuts:
                // onBackPressed sets RESULT_OK and finishes this screen before the distribution
                // screen starts.
                MechanismCommodityManagmentsUnderTheShelfActvity.this.onBackPressed();
                intent = new Intent(MechanismCommodityManagmentsUnderTheShelfActvity.this,MyDistributionActivity.class);
                startActivity(intent);
                break;
            //返回
            case R.id.id_tv_back_cm_under_shelf:
                // Finishes with RESULT_OK, then posts the refresh event if a shelving has
                // succeeded. The onPause that follows finishing posts the same event again under
                // the same condition.
                MechanismCommodityManagmentsUnderTheShelfActvity.this.onBackPressed();
                if(isRefresh == 1){
                    EventBus.getDefault().post(new MechanismMessageEvent("刷新商品"));
                }
                break;
            case R.id.id_ll_search_cmuts://搜索
                Intent intent1 = new Intent(MechanismCommodityManagmentsUnderTheShelfActvity.this, MechanismSearchActivity.class);
                // The search screen gets the mechanism id that came from this screen's launching
                // intent.
                intent1.putExtra("mechanisms_id",mMechanismsId);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Every exit through back, including both buttons that call this, sets RESULT_OK with an empty
     * intent, whether or not anything was shelved.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Loads the newest feed directly through Novate rather than through ServiceRequest. With no
     * network it shows the blank page with a network hint instead of a toast.
     */
    private void initSubscribesNp() {
        if(!NetStatusUtil.getStatus(MechanismCommodityManagmentsUnderTheShelfActvity.this)){
            id_utils_blank_page.setVisibility(View.VISIBLE);
            id_tv_blank_page_hint.setText(R.string.net_focus_err1);
            if(rrv_commodity_uts != null){
                rrv_commodity_uts.dismissSwipeRefresh();
            }
            return;
        }
        id_utils_blank_page.setVisibility(View.GONE);
        id_spin_circle_cmuts.setVisibility(View.VISIBLE);
        headers.put("Authorization", SharedPreferencesUtil.getToken(MechanismCommodityManagmentsUnderTheShelfActvity.this, true));
        // A new client is built on every call from the shared parameters and headers maps.
        novate = new Novate.Builder(MechanismCommodityManagmentsUnderTheShelfActvity.this)
                .addParameters(parameters)
                .baseUrl("https://api.service.example")
                .addCache(false)
                .addHeader(headers)
                .addLog(true)
                .build();
        // These flags are written after the build, and the same map is also passed to the GET
        // below.
        parameters.put("is_choose","1");
        parameters.put("is_mechanism","1");

        novate.get("/v2/subscribes/newest", parameters, new BaseSubscriber<ResponseBody>(MechanismCommodityManagmentsUnderTheShelfActvity.this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                id_spin_circle_cmuts.setVisibility(View.GONE);
                rrv_commodity_uts.dismissSwipeRefresh();
                LogUtils.e("--  最新推荐 栏目---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String jsonString = new String(responseBody.bytes());
                    LogUtils.e("--  最新推荐 栏目---onNext" + jsonString);
                    // The hint is set before parsing, so any blank page shown after this reply
                    // says that every item in this category is already shelved.
                    id_tv_blank_page_hint.setText("该分类的商品您已全部上架");
                    id_spin_circle_cmuts.setVisibility(View.GONE);
                    JSONObject jsonObject_response = new JSONObject(jsonString);
                    JSONObject jsonObject_data = jsonObject_response.getJSONObject("data");
                    JSONArray jsonArray = null;
                    // typeNp picks the array; for example, 1 reads data.news. getJSONArray throws
                    // JSONException if the key is missing. That exception is caught below, the
                    // list stays as it was and the swipe indicator stays shown.
                    if (typeNp == 0) {
                        jsonArray = jsonObject_data.getJSONArray("push");
                    }
                    if (typeNp == 1) {
                        jsonArray = jsonObject_data.getJSONArray("news");
                    }
                    if (jsonArray != null && jsonArray.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        rrv_commodity_uts.setVisibility(View.VISIBLE);
                        // A fresh list is built for each reply. All ten fields are read with
                        // getString, so a missing key in any item aborts the whole reply before
                        // the adapter changes.
                        mDatas = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject_item = jsonArray.getJSONObject(i);
                            mSubscribes = new Subscribes();
                            mSubscribes.setUid(jsonObject_item.getString("uid"));
                            mSubscribes.setCategory_id(jsonObject_item.getString("category_id"));
                            mSubscribes.setCategory_name(jsonObject_item.getString("category_name"));
                            mSubscribes.setNickname(jsonObject_item.getString("nickname"));
                            mSubscribes.setRank(jsonObject_item.getString("rank"));
                            mSubscribes.setSign(jsonObject_item.getString("sign"));
                            mSubscribes.setAvatar(jsonObject_item.getString("avatar"));
                            mSubscribes.setLevel(jsonObject_item.getString("level"));
                            mSubscribes.setPrice(jsonObject_item.getString("price"));
                            mSubscribes.setTotal_num(jsonObject_item.getString("total_num"));
                            mDatas.add(mSubscribes);
                        }
                        // Clearing before addAll replaces the rows instead of appending to them.
                        mAdapter.clear();
                        mAdapter.addAll(mDatas);
                        rrv_commodity_uts.dismissSwipeRefresh();
                        rrv_commodity_uts.showNoMore();
                        if (mDatas.size() == 0) {
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Reached for an empty array or a typeNp other than 0 and 1; the list is
                        // emptied and the blank page shown.
                        mAdapter.clear();
                        rrv_commodity_uts.dismissSwipeRefresh();
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                        rrv_commodity_uts.noMore();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handles ServiceRequest replies by action: the choose list, the shelving result and the
     * categories.
     */
    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        int i;
        switch (action){
            case GET_UCENTOR_MECHANISMS_CHOOSE://未上架老师列表
                LogUtils.e("--  未上架老师列表---"+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray data = jsonObject.getJSONArray("data");
                    // The spinner is hidden only after data has been read as an array; if that
                    // read throws, the spinner stays visible.
                    id_spin_circle_cmuts.setVisibility(View.GONE);
                    if (data != null && data.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        rrv_commodity_uts.setVisibility(View.VISIBLE);
                        mDatas = new ArrayList<>();
                        LogUtils.e("LIJIE","mPid---"+mPid);
                        for (i = 0; i < data.length(); i++) {
                            JSONObject jsonObject_item = data.getJSONObject(i);
                                //初始化
                                if(TextUtils.isEmpty(mPid)){
                                    mSubscribes = new Subscribes();
                                    mSubscribes.setUid(jsonObject_item.getString("uid"));
                                    mSubscribes.setCategory_id(jsonObject_item.getString("category_id"));
                                    mSubscribes.setNickname(jsonObject_item.getString("nickname"));
                                    mSubscribes.setRank(jsonObject_item.getString("rank"));
                                    mSubscribes.setSign(jsonObject_item.getString("sign"));
                                    mSubscribes.setAvatar(jsonObject_item.getString("avatar"));
                                    mSubscribes.setLevel(jsonObject_item.getString("level"));
                                    mSubscribes.setPrice(jsonObject_item.getString("price"));
                                    mSubscribes.setTotal_num(jsonObject_item.getString("total_num"));
                                    mDatas.add(mSubscribes);
                                }else {
                                    if(mPid.equals(jsonObject_item.getString("category_id"))){
                                        mSubscribes = new Subscribes();
                                        mSubscribes.setUid(jsonObject_item.getString("uid"));
                                        mSubscribes.setCategory_id(jsonObject_item.getString("category_id"));
                                        mSubscribes.setNickname(jsonObject_item.getString("nickname"));
                                        mSubscribes.setRank(jsonObject_item.getString("rank"));
                                        mSubscribes.setSign(jsonObject_item.getString("sign"));
                                        mSubscribes.setAvatar(jsonObject_item.getString("avatar"));
                                        mSubscribes.setLevel(jsonObject_item.getString("level"));
                                        mSubscribes.setPrice(jsonObject_item.getString("price"));
                                        mSubscribes.setTotal_num(jsonObject_item.getString("total_num"));
                                        mDatas.add(mSubscribes);
                                    }
                                }
                        }

                        mAdapter.clear();
                        mAdapter.addAll(mDatas);
                        rrv_commodity_uts.dismissSwipeRefresh();
                        rrv_commodity_uts.showNoMore();
                        // The filter can drop every row even when data is not empty; the list is
                        // then emptied and the blank page shown.
                        if (mDatas.size() == 0) {
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                    } else {

                        mAdapter.clear();
                        rrv_commodity_uts.dismissSwipeRefresh();
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                        rrv_commodity_uts.noMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POST_UCENTOR_MECHANISMS_PRODUCTS://批量上架的接口
                LogUtils.e("LIJIE","批量上架 视频－－－"+response);
                // With mPosition -1 the reply changes nothing on screen.
                if(mPosition!= -1){
                    mAdapter.remove(mPosition);
                    LogUtils.e("LIJIE","视频－－－"+mAdapter.getItemCount());
                    // A count of 1 is treated as an empty list, and the blank page is shown.
                    if(mAdapter.getItemCount() == 1){
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }
                    // This flag is never reset, so later exits and pauses keep posting the refresh
                    // event.
                    isRefresh = 1;
                    ToastUtil.showCustomToast(MechanismCommodityManagmentsUnderTheShelfActvity.this,"该栏目已上架到您的学院，您可继续挑选",getResources().getColor(R.color.toast_color_correct));
                }
                break;
            case GET_CATEGORIES_UTS:
                LogUtils.e("LIJIE", "店铺分类 －－－" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // For an empty array no adapter is built; subscribesClassificationAdapter
                    // stays null and initHttpData keeps using the newest feed.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        mCategoriesDatas = new ArrayList<>();
                        //全部
                        Categories allCategory = new Categories();
                        // The three fixed entries share the id "10000" and differ only by the pid
                        // markers "11111", "22222" and "33333" that initEventScreen compares.
                        // Their order puts them at positions 0, 1 and 2, which initHttpData relies
                        // on.
                        allCategory.setId("10000");
                        allCategory.setImage("");
                        allCategory.setPid("11111");
                        allCategory.setSort("12222");
                        allCategory.setTitle("全部");
                        mCategoriesDatas.add(allCategory);
                        //推荐
                        Categories recommendCategory = new Categories();
                        recommendCategory.setId("10000");
                        recommendCategory.setImage("");
                        recommendCategory.setPid("22222");
                        recommendCategory.setSort("12222");
                        recommendCategory.setTitle("推荐");
                        mCategoriesDatas.add(recommendCategory);
                        //最新
                        Categories newestCategory = new Categories();
                        newestCategory.setId("10000");
                        newestCategory.setImage("");
                        newestCategory.setPid("33333");
                        newestCategory.setSort("12222");
                        newestCategory.setTitle("最新");
                        mCategoriesDatas.add(newestCategory);

                        for (i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject_data = jsonArray.getJSONObject(i);
                            mCategories = new Categories();
                            mCategories.setId(jsonObject_data.getString("id"));
                            mCategories.setImage(jsonObject_data.getString("image"));
                            mCategories.setPid(jsonObject_data.getString("pid"));
                            mCategories.setSort(jsonObject_data.getString("sort"));
                            mCategories.setTitle(jsonObject_data.getString("title"));
                            mCategoriesDatas.add(mCategories);
                        }
                        //分类栏目
                        subscribesClassificationAdapter = new SubscribesNewClassificationAdapter(MechanismCommodityManagmentsUnderTheShelfActvity.this, mCategoriesDatas);
                        rv_classification_cmuts.setAdapter(subscribesClassificationAdapter);
                        //分类的适配器点击事件
                        initEventScreen();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String res) {
        // Only the list requests stop the spinner and indicator here; failed category or shelving
        // requests change nothing on screen.
        switch (action){
            case GET_SHOPS_CHOOSE:
            case GET_UCENTOR_MECHANISMS_CHOOSE:
                id_spin_circle_cmuts.setVisibility(View.GONE);
                rrv_commodity_uts.dismissSwipeRefresh();
                break;
        }
    }

    //分类的适配器点击事件
    private void initEventScreen() {
        // A tap first moves the selection, then dispatches on the tapped entry's pid marker.
        subscribesClassificationAdapter.setOnItemClickLitener(new SubscribesNewClassificationAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                subscribesClassificationAdapter.clearSelection(position);
                subscribesClassificationAdapter.notifyDataSetChanged();
                // The all entry clears mPid, so the choose list comes back unfiltered.
                if(mCategoriesDatas.get(position).getPid().equals("11111")){
                    mPid = "";
                    getSubscribesDatas();
                }else if(mCategoriesDatas.get(position).getPid().equals("22222")){ //推荐
                    // The recommended and newest entries leave mPid as it was and switch only
                    // typeNp.
                    typeNp = 0;
                    initSubscribesNp();
                }else if(mCategoriesDatas.get(position).getPid().equals("33333")){ //最新
                    typeNp = 1;
                    initSubscribesNp();
                }else {
                    // A server category's id becomes mPid. The whole choose list is fetched and
                    // then filtered in onSuccess, and later swipe refreshes keep this filter.
                    mPid = mCategoriesDatas.get(position).getId();
                    getSubscribesDatas();
                }

            }
        });
    }

    /**
     * 头像点击跳转到老师的个人主页
     */
    public void othersHomeJump(String uid) {
        // Opens the personal home screen for the given uid.
        Intent intent = new Intent(MechanismCommodityManagmentsUnderTheShelfActvity.this, PersonalHomeActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the default EventBus.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because isRefresh stays 1, every pause after a successful shelving posts the event
        // again.
        if(isRefresh == 1){
            EventBus.getDefault().post(new MechanismMessageEvent("刷新商品"));
        }
    }
}
