/*
 * Shows the items that are not yet on the user's shop shelf, lets the user filter them by category
 * and put single items on the shelf. onCreate binds views, reads the "type" extra, requests the
 * category column and starts a delayed first load through the refresh list. Each load goes either
 * to a ServiceRequest GET, whose answer is filtered by mPid in onSuccess, or to a Novate GET of
 * the recommended or newest list, which typeNp selects. Category taps and
 * AddTeacherClassificationEvent set mPid or typeNp and reload. A successful shelving removes row
 * mPosition and sets isRefresh, which later makes the Shop variant post a ShopMessageEvent.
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
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.activity.ShopSearchActivity;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.CommodityManagmentsUnderTheShelfAdapter;
import com.mivatia.model.personinfo.adapter.SubscribesNewClassificationAdapter;
import com.mivatia.model.personinfo.base.Categories;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.AddTeacherClassificationEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.ShopMessageEvent;
import com.mivatia.utils.ShowUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the click listener for its header views and the callback for every ServiceRequest
 * it starts; onSuccess and onError tell the answers apart by RequestPath.Action.
 */
public class CommodityManagmentsUnderTheShelfActvity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private RefreshRecyclerView rrv_commodity_uts;
    private CommodityManagmentsUnderTheShelfAdapter mAdapter;
    /**
     * Rebuilt as a new list on every successful load and then copied into mAdapter.
     */
    private List<Subscribes> mDatas;
    /**
     * Scratch object that each parse loop reassigns for every JSON row it reads.
     */
    private Subscribes mSubscribes;
    private View id_utils_blank_page;
    private TextView id_tv_blank_page_hint;
    private ImageButton id_tv_back_cm_under_shelf;
    private LinearLayout id_ll_search_cmuts;
    /**
     * Index of the adapter row that onSuccess removes after a successful shelving POST; the value
     * -1 skips the removal.
     */
    public int mPosition;
    private TextView tv_next_cmuts;
    private Intent intent;
    /**
     * Expected to be "NoShop" or "Shop". The launching intent must supply it, because initData,
     * onClick and onPause call equals on it without a null check.
     */
    private String mType;
    /**
     * Stays 0 until one shelving POST succeeds, then becomes 1 and is never reset. For the "Shop"
     * type it makes both the back button and every onPause post a ShopMessageEvent.
     */
    private int isRefresh = 0;
    private SpinKitView id_spin_circle_cmuts;

    private RecyclerView rv_classification_cmuts;//分类
    /**
     * Holds three fixed tabs at positions 0 to 2, followed by the server categories in server
     * order. Tap and event positions index straight into this list.
     */
    private List<Categories> mCategoriesDatas;
    private Categories mCategories;
    private SubscribesNewClassificationAdapter subscribesClassificationAdapter;
    /**
     * Filter for the GET_SHOPS_CHOOSE answer. When it is null or empty every row is kept.
     * Otherwise it holds the id, not the pid, of the tapped server category.
     */
    private String mPid;

    private Novate novate;
    /**
     * Shared across calls to initSubscribesNp; "is_choose" is written under the same key each
     * time.
     */
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    /**
     * Selects which array of the Novate answer is shown: 0 reads "push" and 1 reads "news".
     */
    private int typeNp = 0;//0 最热 1 最新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_managments_under_the_shelf);
        // Views must be bound first, because initData changes tv_next_cmuts and initConfigure
        // wires rrv_commodity_uts.
        initGetView();
        initData();
        // The category request is asynchronous. If its answer has not built
        // subscribesClassificationAdapter before the delayed first load runs, initHttpData falls
        // back to the Novate list with typeNp 0.
        getCategoriesDatas();
        initConfigure();
    }

    private void initData() {
        intent = getIntent();
        mType = intent.getStringExtra("type");
        // "NoShop" shows the next button and "Shop" hides it; any other value leaves the layout
        // default.
        if (mType.equals("NoShop")) {
            tv_next_cmuts.setVisibility(View.VISIBLE);
        }
        if (mType.equals("Shop")) {
            tv_next_cmuts.setVisibility(View.GONE);
        }
    }

    private void initConfigure() {
        //页面一上来就进去了，因为下拉刷新了
        mAdapter = new CommodityManagmentsUnderTheShelfAdapter(this);
        rrv_commodity_uts.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        rrv_commodity_uts.setLayoutManager(new LinearLayoutManager(this));
        rrv_commodity_uts.setAdapter(mAdapter);
        // Starts the list in its no-more state before any data exists.
        rrv_commodity_uts.noMore();
        // A pull to refresh reruns the same dispatch as the first load, so it reloads whichever
        // tab is currently selected.
        rrv_commodity_uts.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                initHttpData();
            }
        });
        // Posting defers the spinner and the first load until the list view is attached, so the
        // page loads without a user pull.
        rrv_commodity_uts.post(new Runnable() {
            @Override
            public void run() {
                rrv_commodity_uts.showSwipeRefresh();
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        // Waits 700 ms, then routes the load by the selected tab. Positions 1 and 2 are the second
        // and third fixed tabs, so they go to initSubscribesNp with the typeNp set on the last
        // tap. Every other position goes to getSubscribesDatas. With no category adapter yet, the
        // Novate list is used.
        rrv_commodity_uts.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (subscribesClassificationAdapter != null) {
                    if (subscribesClassificationAdapter.selectedPosition == 1) {
                        initSubscribesNp();
                    } else if (subscribesClassificationAdapter.selectedPosition == 2) {
                        initSubscribesNp();
                    } else {
                        getSubscribesDatas();
                    }
                } else {
                    initSubscribesNp();
                }
            }
        }, 700);
    }

    /**
     * 获取未上架老师列表
     */
    public void getSubscribesDatas() {
        // When offline, this shows a toast and stops the refresh indicator, but it leaves the
        // current list and the blank page as they are.
        if (!NetStatusUtil.getStatus(this)) {
            ShowUtil.showToast(this, "无网络连接");
            if (CommodityManagmentsUnderTheShelfActvity.this.rrv_commodity_uts != null) {
                CommodityManagmentsUnderTheShelfActvity.this.rrv_commodity_uts.dismissSwipeRefresh();
            }
            return;
        }
        // The spinner is hidden again only by the GET_SHOPS_CHOOSE branches of onSuccess and
        // onError.
        id_spin_circle_cmuts.setVisibility(View.VISIBLE);
        // The answer comes back through onSuccess or onError tagged GET_SHOPS_CHOOSE.
        new ServiceRequest(this, RequestPath.Action.GET_SHOPS_CHOOSE, "http://api.shop.example/v1/ucentor/shops/choose", this)
                .sendGet(true, false, null);

    }

    /**
     * 获取店铺分类
     */
    public void getCategoriesDatas() {
        // The answer is handled in the GET_CATEGORIES_UTS branch of onSuccess. onError has no case
        // for it, so a failure leaves the category column empty.
        new ServiceRequest(this, RequestPath.Action.GET_CATEGORIES_UTS, "http://api.shop.example/v1/categories", this)
                .sendGet(false, false, null);

    }

    private void initGetView() {
        // Registration is paired with the unregister in onDestroy. It is needed for
        // onAddTeacherClassificationEvent to receive events.
        EventBus.getDefault().register(this);

        rrv_commodity_uts = (RefreshRecyclerView) findViewById(R.id.rrv_commodity_uts);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        // The hint text lives inside the included blank page, so it is looked up on that view
        // rather than on the activity.
        id_tv_blank_page_hint = (TextView) id_utils_blank_page.findViewById(R.id.id_tv_blank_page_hint);
        id_tv_back_cm_under_shelf = (ImageButton) findViewById(R.id.id_tv_back_cm_under_shelf);
        tv_next_cmuts = (TextView) findViewById(R.id.tv_next_cmuts);
        rv_classification_cmuts = (RecyclerView) findViewById(R.id.rv_classification_cmuts);
        id_spin_circle_cmuts = (SpinKitView) findViewById(R.id.id_spin_circle_cmuts);
        id_ll_search_cmuts = (LinearLayout) findViewById(R.id.id_ll_search_cmuts);
        id_ll_search_cmuts.setOnClickListener(this);
        tv_next_cmuts.setOnClickListener(this);
        id_tv_back_cm_under_shelf.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_classification_cmuts.setLayoutManager(linearLayoutManager);
    }

    /**
     * Sends uid under "teacher_ids". A success makes onSuccess remove row mPosition, so mPosition
     * must already point at that item's row. When offline, only an error toast is shown and
     * nothing is sent.
     */
    public void addTeacher(String uid) {
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("teacher_ids", uid);
        LogUtils.e("SHOP_DEV", "上架的ID------" + uid);
        new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_SHOPS_PRODUCTS,
                "http://api.shop.example/v1/ucentor/shops/products", this).sendPost(true, bodyParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tv_back_cm_under_shelf:
                LogUtils.e("SHOP_DEV", "mType---" + mType);
                // Both types close the page. Only "Shop" also posts a refresh event, and only
                // after a shelving has succeeded.
                if (mType.equals("NoShop")) {
                    onBackPressed();
                }
                if (mType.equals("Shop")) {
                    onBackPressed();
                    if (isRefresh == 1) {
                        EventBus.getDefault().post(new ShopMessageEvent("刷新商品"));
                    }
                }
                break;
            case R.id.tv_next_cmuts:
                // Closes this page before opening the distribution screen, so that back from there
                // does not return here.
                onBackPressed();
                startActivity(new Intent(this, MyDistributionActivity.class));
                break;
            case R.id.id_ll_search_cmuts:
                startActivity(new Intent(this, ShopSearchActivity.class));
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Every exit through back reports RESULT_OK with an empty intent, including exits where
        // nothing was shelved.
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    private void initSubscribesNp() {
        // When offline, this path shows the blank page with a network hint instead of a toast,
        // unlike getSubscribesDatas.
        if (!NetStatusUtil.getStatus(this)) {
            id_utils_blank_page.setVisibility(View.VISIBLE);
            id_tv_blank_page_hint.setText(R.string.net_focus_err1);
            if (CommodityManagmentsUnderTheShelfActvity.this.rrv_commodity_uts != null) {
                CommodityManagmentsUnderTheShelfActvity.this.rrv_commodity_uts.dismissSwipeRefresh();
            }

            return;
        }
        id_utils_blank_page.setVisibility(View.GONE);
        id_spin_circle_cmuts.setVisibility(View.VISIBLE);
        // The token is read again on every call, so a changed login is picked up. A new Novate
        // client is then built each time.
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("http://api.shop.example")
                .addCache(false)
                .addHeader(headers)
                .addLog(true)
                .build();
        parameters.put("is_choose", "1");
        // Sends is_choose=1 as a query parameter on the relative path under the base URL set
        // above.
        novate.get("/v2/subscribes/newest", parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // A failure only stops the two loading indicators and keeps whatever list was
                // shown before.
                id_spin_circle_cmuts.setVisibility(View.GONE);
                rrv_commodity_uts.dismissSwipeRefresh();
                LogUtils.e("--  最新推荐 栏目---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = new String(responseBody.bytes());
                    LogUtils.e("--  最新推荐 栏目---onNext" + json);

                    // The hint is set before parsing, so the blank page shown for an empty array
                    // carries this message instead of the network message.
                    id_tv_blank_page_hint.setText("该分类的商品您已全部上架");
                    id_spin_circle_cmuts.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray array = null;
                    // A missing "data", "push" or "news" key throws JSONException, which is
                    // handled by the catch below.
                    if (typeNp == 0) {
                        array = data.getJSONArray("push");
                    }
                    if (typeNp == 1) {
                        array = data.getJSONArray("news");
                    }
                    // A non-empty array replaces the whole list. An empty array clears it, shows
                    // the blank page and puts the list back in its no-more state.
                    if (array != null && array.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        rrv_commodity_uts.setVisibility(View.VISIBLE);
                        mDatas = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject subscribeObject = array.getJSONObject(i);
                            mSubscribes = new Subscribes();
                            mSubscribes.setUid(subscribeObject.getString("uid"));
                            mSubscribes.setCategory_id(subscribeObject.getString("category_id"));
                            mSubscribes.setCategory_name(subscribeObject.getString("category_name"));
                            mSubscribes.setNickname(subscribeObject.getString("nickname"));
                            mSubscribes.setRank(subscribeObject.getString("rank"));
                            mSubscribes.setSign(subscribeObject.getString("sign"));
                            mSubscribes.setAvatar(subscribeObject.getString("avatar"));
                            mSubscribes.setLevel(subscribeObject.getString("level"));
                            mSubscribes.setPrice(subscribeObject.getString("price"));
                            mSubscribes.setTotal_num(subscribeObject.getString("total_num"));
                            mDatas.add(mSubscribes);
                        }
                        mAdapter.clear();
                        mAdapter.addAll(mDatas);
                        rrv_commodity_uts.dismissSwipeRefresh();
                        rrv_commodity_uts.showNoMore();
                        if (mDatas.size() == 0) {
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mAdapter.clear();
                        rrv_commodity_uts.dismissSwipeRefresh();
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                        rrv_commodity_uts.noMore();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    rrv_commodity_uts.dismissSwipeRefresh();
                }
            }
        });
    }

    @Override
    public void onSuccess(RequestPath.Action action, String data) {
        switch (action) {
            // Removing the row updates the list locally, with no reload. The count includes the
            // footer row, so with 2 items the count is 3, then 2 after one shelving, then 1 after
            // another, which shows the blank page.
            case POST_UCENTOR_SHOPS_PRODUCTS://批量上架
                LogUtils.e("SHOP_DEV", "批量上架 视频－－－" + data);
                if (mPosition != -1) {
                    mAdapter.remove(mPosition);
                    LogUtils.e("SHOP_DEV", "视频－－－" + mAdapter.getItemCount());
                    if (mAdapter.getItemCount() == 1) {//只剩底部视图
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }
                    isRefresh = 1;
                    ToastUtil.showCustomToast(this, "该栏目已上架到您的店铺，您可继续挑选", getResources().getColor(R.color.toast_color_correct));
                }
                break;
            // Unlike the Novate path, this parse does not set category_name.
            case GET_SHOPS_CHOOSE://未上架老师列表
                LogUtils.e("--  未上架老师列表---" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    id_spin_circle_cmuts.setVisibility(View.GONE);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        rrv_commodity_uts.setVisibility(View.VISIBLE);
                        mDatas = new ArrayList<>();
                        LogUtils.e("SHOP_DEV", "mPid---" + mPid);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject subscribeObject = jsonArray.getJSONObject(i);
                            // An empty mPid keeps every row. Otherwise only rows whose category_id
                            // equals mPid are kept. For example, with mPid "7" and rows "7", "9",
                            // "7", two rows remain. If no row matches, the blank page is shown
                            // below.
                            if (TextUtils.isEmpty(mPid)) {
                                mSubscribes = new Subscribes();
                                mSubscribes.setUid(subscribeObject.getString("uid"));
                                mSubscribes.setCategory_id(subscribeObject.getString("category_id"));
                                mSubscribes.setNickname(subscribeObject.getString("nickname"));
                                mSubscribes.setRank(subscribeObject.getString("rank"));
                                mSubscribes.setSign(subscribeObject.getString("sign"));
                                mSubscribes.setAvatar(subscribeObject.getString("avatar"));
                                mSubscribes.setLevel(subscribeObject.getString("level"));
                                mSubscribes.setPrice(subscribeObject.getString("price"));
                                mSubscribes.setTotal_num(subscribeObject.getString("total_num"));
                                mDatas.add(mSubscribes);
                            } else {
                                if (mPid.equals(subscribeObject.getString("category_id"))) {
                                    mSubscribes = new Subscribes();
                                    mSubscribes.setUid(subscribeObject.getString("uid"));
                                    mSubscribes.setCategory_id(subscribeObject.getString("category_id"));
                                    mSubscribes.setNickname(subscribeObject.getString("nickname"));
                                    mSubscribes.setRank(subscribeObject.getString("rank"));
                                    mSubscribes.setSign(subscribeObject.getString("sign"));
                                    mSubscribes.setAvatar(subscribeObject.getString("avatar"));
                                    mSubscribes.setLevel(subscribeObject.getString("level"));
                                    mSubscribes.setPrice(subscribeObject.getString("price"));
                                    mSubscribes.setTotal_num(subscribeObject.getString("total_num"));
                                    mDatas.add(mSubscribes);
                                }
                            }
                        }
                        mAdapter.clear();
                        mAdapter.addAll(mDatas);
                        rrv_commodity_uts.dismissSwipeRefresh();
                        rrv_commodity_uts.showNoMore();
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
                    id_spin_circle_cmuts.setVisibility(View.GONE);
                    rrv_commodity_uts.dismissSwipeRefresh();
                }
                break;
            case GET_CATEGORIES_UTS://店铺分类
                LogUtils.e("SHOP_DEV", "店铺分类 视频－－－" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // An empty category array builds no adapter and attaches no click listener, so
                    // initHttpData keeps using the Novate path.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        mCategoriesDatas = new ArrayList<>();

                        // The three fixed tabs share the same id and sort values. Only their pid
                        // values, "11111", "22222" and "33333", tell them apart, and the tap and
                        // event handlers compare exactly these strings.
                        Categories allCategory = new Categories();
                        allCategory.setId("10000");
                        allCategory.setImage("");
                        allCategory.setPid("11111");
                        allCategory.setSort("12222");
                        allCategory.setTitle("全部");
                        mCategoriesDatas.add(allCategory);

                        Categories recommendCategory = new Categories();
                        recommendCategory.setId("10000");
                        recommendCategory.setImage("");
                        recommendCategory.setPid("22222");
                        recommendCategory.setSort("12222");
                        recommendCategory.setTitle("推荐");
                        mCategoriesDatas.add(recommendCategory);

                        Categories newestCategory = new Categories();
                        newestCategory.setId("10000");
                        newestCategory.setImage("");
                        newestCategory.setPid("33333");
                        newestCategory.setSort("12222");
                        newestCategory.setTitle("最新");
                        mCategoriesDatas.add(newestCategory);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject categoryObject = jsonArray.getJSONObject(i);
                            mCategories = new Categories();
                            mCategories.setId(categoryObject.getString("id"));
                            mCategories.setImage(categoryObject.getString("image"));
                            mCategories.setPid(categoryObject.getString("pid"));
                            mCategories.setSort(categoryObject.getString("sort"));
                            mCategories.setTitle(categoryObject.getString("title"));
                            mCategoriesDatas.add(mCategories);
                        }
                        // Built on the same list object, so adapter positions and mCategoriesDatas
                        // indexes match.
                        subscribesClassificationAdapter = new SubscribesNewClassificationAdapter(this, mCategoriesDatas);
                        rv_classification_cmuts.setAdapter(subscribesClassificationAdapter);
                        // The listener can only be attached once the adapter exists, so taps do
                        // nothing before the categories answer arrives.
                        initEventScreen();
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
    public void onError(RequestPath.Action action, String jsonMsg) {
        // Only the list request resets its indicators on failure. Failed category or shelving
        // requests change no UI.
        switch (action) {
            case GET_SHOPS_CHOOSE://未上架老师列表
                id_spin_circle_cmuts.setVisibility(View.GONE);
                rrv_commodity_uts.dismissSwipeRefresh();
                break;

            default:
                break;
        }
    }

    private void initEventScreen() {
        subscribesClassificationAdapter.setOnItemClickLitener(new SubscribesNewClassificationAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the tapped position to the adapter and redraws every row before the new
                // load starts.
                subscribesClassificationAdapter.clearSelection(position);
                subscribesClassificationAdapter.notifyDataSetChanged();
                // Dispatches on the pid of the tapped entry. "11111" clears mPid and loads all
                // rows, "22222" loads the push array, and "33333" loads the news array. Any server
                // category filters by its id.
                if (mCategoriesDatas.get(position).getPid().equals("11111")) {
                    mPid = "";
                    getSubscribesDatas();
                } else if (mCategoriesDatas.get(position).getPid().equals("22222")) {
                    typeNp = 0;
                    initSubscribesNp();// 推荐 最热
                } else if (mCategoriesDatas.get(position).getPid().equals("33333")) {
                    typeNp = 1;
                    initSubscribesNp();//最新
                } else {
                    mPid = mCategoriesDatas.get(position).getId();
                    getSubscribesDatas();
                }
            }
        });
    }

    /**
     * 跳转到老师个人信息
     */
    public void othersHomeJump(String user_id) {
        // The target page reads the teacher's id from the "uid" extra.
        Intent intent = new Intent(this, PersonalHomeActivity.class);
        intent.putExtra("uid", user_id);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initGetView, so no events are delivered after the activity
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because isRefresh is never reset, every later pause of a "Shop" page posts the event
        // again.
        if (mType.equals("Shop")) {
            if (isRefresh == 1) {
                EventBus.getDefault().post(new ShopMessageEvent("刷新商品"));
            }
        }
    }

    /**
     * Runs on the main thread, so it may touch views directly. Before any event arrives, the
     * category answer must have built the adapter and the list, and the event's position must be a
     * valid index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddTeacherClassificationEvent(AddTeacherClassificationEvent event) {
        LogUtils.e("SHOP_DEV", "消息----" + event.getMessage());
        // Scrolls the column to the chosen tab, then applies the same four-way dispatch that a tap
        // uses.
        rv_classification_cmuts.smoothScrollToPosition(event.getPosition());
        subscribesClassificationAdapter.clearSelection(event.getPosition());
        subscribesClassificationAdapter.notifyDataSetChanged();
        if (mCategoriesDatas.get(event.getPosition()).getPid().equals("11111")) {
            mPid = "";
            getSubscribesDatas();
        } else if (mCategoriesDatas.get(event.getPosition()).getPid().equals("22222")) {
            typeNp = 0;
            initSubscribesNp();// 推荐 最热
        } else if (mCategoriesDatas.get(event.getPosition()).getPid().equals("33333")) {
            typeNp = 1;
            initSubscribesNp();//最新
        } else {
            mPid = mCategoriesDatas.get(event.getPosition()).getId();
            getSubscribesDatas();
        }
    }
}
