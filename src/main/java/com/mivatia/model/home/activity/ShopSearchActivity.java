/*
 * Lets a user search a shop's teachers by keyword and add them to or remove them from the shop. On
 * creation it reads up to three saved past searches from the local database and asks the server
 * for hot tags, and the tag reply builds the tappable list that mixes both. A tap on an entry, or
 * Enter on a non-empty keyword, runs initConfigure, which makes a fresh result adapter and starts
 * loading at page 1. Each page reply comes back through onSuccess, where isRefresh decides whether
 * the results replace the list or are appended to it. The list rows call back into initTDTeacher,
 * which sends a POST or DELETE chosen by the button's text and flips the button when the server
 * answers with code "200".
 */
package com.mivatia.model.home.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.ShopSearchHotHistoryAdapter;
import com.mivatia.model.home.adapter.ShopSearchResultAdapter;
import com.mivatia.model.home.base.HistorySearch;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.base.UserInfoEntity;
import com.mivatia.model.view.EditTextWithBackDel;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.ShopMessageEvent;
import com.mivatia.utils.timeselector.Utils.TextUtil;
import com.mivatia.xutils.DbUtils;
import com.mivatia.xutils.HttpUtils;
import com.mivatia.xutils.exception.DbException;
import com.mivatia.xutils.exception.HttpException;
import com.mivatia.xutils.http.RequestParams;
import com.mivatia.xutils.http.ResponseInfo;
import com.mivatia.xutils.http.callback.RequestCallBack;
import com.mivatia.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both server requests made with ServiceRequest return through onSuccess and onError, which tell
 * the hot-tag reply from the teacher-search reply by the RequestPath.Action passed back.
 */
public class ShopSearchActivity extends BaseActivity implements AppRequestInterface {

    private ImageView id_ib_back_ss;
    private EditTextWithBackDel et_please_enter_keywords_ss;
    private RecyclerView id_rv_shop_search;
    private ShopSearchHotHistoryAdapter mHotAdapter;
    private LinearLayout id_ll_blank_ss; // 空白时的提示
    private RefreshRecyclerView id_rl_shop_search_result;
    private DbUtils dbUtils;
    /**
     * Set by the Enter key or by tapping a hot or history entry, and read again for each page
     * request, so a refresh or load-more repeats the last search.
     */
    private String keywords;
    /**
     * Backs the hot/history adapter, so tap positions from that adapter index straight into this
     * list; initData fills it before the hot-tag reply appends to it.
     */
    private List<HistorySearch> historySearchList;
    private List<HistorySearch> historyList;
    private List<HistorySearch> hSList;
    /**
     * The number of saved searches copied for display, capped at 3.
     */
    private int hsListSize;
    private String[] lableArr; // 热门标签
    /**
     * True for a first load or pull-to-refresh, where the reply replaces the results; false for
     * load-more, where the reply is appended.
     */
    private boolean isRefresh;
    private ShopSearchResultAdapter mAdapter;
    private List<UserInfoEntity> mDatas;
    /**
     * The 1-based page sent in the search URL; reset to 1 on every refresh.
     */
    private int page = 1;
    /**
     * Filled from the pageCount field of each search reply and compared with page to decide
     * whether load-more still sends a request.
     */
    private int countPage; // 老师总页数
    /**
     * Set in initView and cleared in onDestroy only while it still refers to this activity, so a
     * newer instance is not cleared by an older one being destroyed.
     */
    public static ShopSearchActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and the database handle must exist before initData reads history, and initData
        // must make historySearchList before the hot-tag reply, requested last, appends to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_search);
        initView();
        initData();
        getHotTag();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initView() {
        instance = this;
        // Every history read and write in this class goes through this one handle on the
        // MivaTia.db database.
        dbUtils = DbUtils.create(this, "MivaTia.db");
        hSList = new ArrayList<HistorySearch>(); // 历史纪录
        id_ib_back_ss = (ImageView) findViewById(R.id.id_ib_back_ss);
        et_please_enter_keywords_ss = (EditTextWithBackDel) findViewById(R.id.et_please_enter_keywords_ss);
        id_rv_shop_search = (RecyclerView) findViewById(R.id.id_rv_shop_search);
        id_ll_blank_ss = (LinearLayout) findViewById(R.id.id_ll_blank_ss);
        id_rl_shop_search_result = (RefreshRecyclerView) findViewById(R.id.id_rl_shop_search_result);
        id_rv_shop_search.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Asks for the soft keyboard on the keyword field 998 ms after setup, without the user
        // tapping the field.
        et_please_enter_keywords_ss.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_please_enter_keywords_ss.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_please_enter_keywords_ss, 0);
            }
        }, 998);
        et_please_enter_keywords_ss.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is handled, so one press starts one search and
                // not two.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keywords = et_please_enter_keywords_ss.getText().toString().trim();
                    // An empty or blank keyword is not consumed: the method returns false and no
                    // search starts.
                    if(!TextUtil.isEmpty(keywords)) { //如果非空
                        // The keyword is saved before the search is sent, so it is kept even if
                        // the request later fails.
                        initAddHS(keywords);
                        inputMethodClose();
                        id_rv_shop_search.setVisibility(View.GONE);
                        id_rl_shop_search_result.setVisibility(View.VISIBLE);
                        // Swaps the hot/history list for the result list and starts loading page 1
                        // of the new keyword.
                        initConfigure();
                        return true;
                    }
                }
                return false;
            }
        });
        id_ib_back_ss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While results are shown, back returns to the hot/history list and hides the
                // empty-result hint; only from that list does it close the keyboard and leave the
                // screen.
                if (id_rl_shop_search_result.getVisibility() == View.VISIBLE) {
                    id_rv_shop_search.setVisibility(View.VISIBLE);
                    id_rl_shop_search_result.setVisibility(View.GONE);
                    if (id_ll_blank_ss.getVisibility() == View.VISIBLE) {
                        id_ll_blank_ss.setVisibility(View.GONE);
                    }
                } else {
                    inputMethodClose();
                    onBackPressed();
                }
            }
        });
    }

    private void initConfigure() {
        // A new adapter and new refresh and load-more actions are set up for every search, so
        // results from an earlier keyword are dropped with the old adapter.
        mAdapter = new ShopSearchResultAdapter(this);
        id_rl_shop_search_result.setSwipeRefreshColors(-12355515, -1814632, -13652959);
        id_rl_shop_search_result.setLayoutManager(new LinearLayoutManager(this)); // 初始化布局管理器
        id_rl_shop_search_result.setAdapter(mAdapter);
        id_rl_shop_search_result.setRefreshAction(new Action() { // 刷新事件
            @Override
            public void onAction() {
                LogUtils.e("DEVLOG", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rl_shop_search_result.setLoadMoreAction(new Action() { // 滑动到底部，自动加载更多
            @Override
            public void onAction() {
                LogUtils.e("DEVLOG", "setLoadMoreAction");
                // Compares with the page last requested, before the next page is worked out; once
                // page reaches countPage the list shows its no-more footer and no request is sent.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Works out the next page from the rows held, taking 20 as the page size:
                        // 40 rows give 40 / 20 + 1 = 3, and 45 rows give 2 + 1 = 3 as well.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rl_shop_search_result.showNoMore();
                }
            }
        });
        // Posted to the list so the spinner and the first page-1 request start only after the
        // layout manager and adapter above are in place.
        id_rl_shop_search_result.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("DEVLOG", "post");
                id_rl_shop_search_result.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

    }

    private void initHttpData() {
        getTeacherDatas(keywords);
        // Hides the spinner after 10 seconds even if no reply has come; when a reply does arrive,
        // onSuccess hides it sooner.
        id_rl_shop_search_result.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rl_shop_search_result.dismissSwipeRefresh();
            }
        }, 10 * 1000);
    }

    /**
     * 搜索老师
     */
    private void getTeacherDatas(String keywords) {
        if (NetStatusUtil.getStatus(this)) {
            // Writes the keyword back into the search field, so a tapped hot or history entry
            // shows up there.
            et_please_enter_keywords_ss.setText(keywords);
            // Uri.encode escapes the keyword for the query string, and the shop id and the current
            // page number are added as plain values.
            ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_SEARCHER_USERS, "http://api.shop.example/v3/searches/users?keywords=" + Uri.encode(keywords) + "&shop_id=" + SharedPreferencesUtil.getShopId(this) + "&page=" + page, this);
            request.sendGet(true, false, null);
        } else {
            // With no network no request goes out, and the result list is made invisible instead
            // of showing stale rows.
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            id_rl_shop_search_result.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 添加老师按钮（上架／下架老师）
     */
    public void initTDTeacher(Button id_btn_teacher_search, final TextView id_tv_teacher_name_ss, final String mUid) {
        // The row's button text decides the call: "上架" sends a POST that adds the teacher to the
        // shop, "下架" sends a DELETE for that teacher, and each success turns the button into the
        // opposite one.
        if (NetStatusUtil.getStatus(this)) { // 判断网络状态
            LogUtils.e("DEVLOG", "button----" + id_btn_teacher_search.getText().toString());
            // The button and name views are captured as finals so the async callbacks can restyle
            // that same row when the reply comes.
            final String btnTxt = id_btn_teacher_search.getText().toString();
            final Button button = id_btn_teacher_search;
            // The progress dialog opened here is closed by the callback, with a success or failure
            // message.
            ProgressDialog.getInstance().show(ShopSearchActivity.this, "正在加载");
            if (btnTxt.equals("上架")) {
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", SharedPreferencesUtil.getToken(this, true));
                params.addBodyParameter("teacher_ids", mUid);
                LogUtils.e("DEVLOG", "mUid－－－" + mUid);
                // The teacher's uid is sent as the form field teacher_ids, together with the
                // Authorization token from shared preferences.
                new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.shop.example/v1/ucentor/shops/products", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        String result = info.result;
                        LogUtils.e("DEVLOG", "上架老师 结果－－－" + result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // Only a code field equal to "200" counts as success; any other code,
                            // a missing field or a body that is not JSON all end in the failure
                            // message.
                            if (object.getString("code").equals("200")) {
                                ProgressDialog.getInstance().initDismissSuccess("上架成功");
                                id_tv_teacher_name_ss.setTextColor(getResources().getColor(R.color.black));
                                // The label is switched to "下架", so the next tap on this button
                                // sends the DELETE branch.
                                button.setText("下架");
                                button.setTextColor(getResources().getColor(R.color.gray09));
                                button.setBackgroundResource(R.drawable.shop_search_btn_shape1);
                                // 发送订阅事件
                                EventBus.getDefault().post(new ShopMessageEvent("刷新商品"));
                            } else {
                                // On failure the button, its label and the teacher name stay as
                                // they were, so the user can try again.
                                ProgressDialog.getInstance().dismissError("上架失败");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ProgressDialog.getInstance().dismissError("上架失败");
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.e(msg + "     错误");
                        ProgressDialog.getInstance().dismissError("上架失败");
                    }
                });
            }
            // A separate if and not else-if; the label is only changed in the async callback, so
            // the first branch cannot make this one run on the same tap.
            if (btnTxt.equals("下架")) {
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", SharedPreferencesUtil.getToken(this, true));
                LogUtils.e("DEVLOG", "mUid－－－" + mUid);
                // The teacher's uid goes in the URL path, and this request has no body.
                new HttpUtils().send(HttpRequest.HttpMethod.DELETE, "http://api.shop.example/v1/ucentor/shops/" + mUid, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        String result = info.result;
                        LogUtils.e("DEVLOG", "下架老师 结果－－－" + result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // The same "200" check as the POST branch; success greys the name and
                            // turns the button back into "上架".
                            if (object.getString("code").equals("200")) {
                                ProgressDialog.getInstance().initDismissSuccess("下架成功");
                                id_tv_teacher_name_ss.setTextColor(getResources().getColor(R.color.gray09));
                                button.setText("上架");
                                button.setTextColor(getResources().getColor(R.color.black));
                                button.setBackgroundResource(R.drawable.shop_search_btn_shape);
                                // 发送订阅事件
                                EventBus.getDefault().post(new ShopMessageEvent("刷新商品"));
                            } else {
                                ProgressDialog.getInstance().dismissError("下架失败");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ProgressDialog.getInstance().dismissError("下架失败");
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.e(msg + "     错误");
                        ProgressDialog.getInstance().dismissError("下架失败");
                    }
                });
            }
        } else {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
        }
    }

    private void initData() {
        try {
            // Made before the database read, so hot tags can still be added to it if the read
            // throws or finds nothing.
            historySearchList = new ArrayList<HistorySearch>();
            historyList = dbUtils.findAll(HistorySearch.class);
            if (historyList != null) {
                // Example: findAll returning [a, b, c, d, e] gives [e, d, c, b, a] after the
                // reverse, the loop takes [e, d, c], and the second reverse leaves [c, d, e], the
                // last three in their stored order.
                if (historyList.size() > 3) {
                    hsListSize = 3;
                } else {
                    hsListSize = historyList.size();
                }
                Collections.reverse(historyList);
                for (int i = 0; i < hsListSize; i++) {
                    LogUtils.e("DEVLOG", "历史搜索-----" + historyList.get(i).getName());
                    historySearchList.add(historyList.get(i));
                }
                Collections.reverse(historySearchList);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void getHotTag() {
        // Sent without the flags that the search request sets to true.
        ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_SEARCH_HOTTAG, "http://api.shop.example/v2/search/hot", this);
        request.sendGet(false, false, null);
    }

    /**
     * 添加历史纪录
     */
    private void initAddHS(String hsString) {
        // The entry is put at the front of the in-memory hSList and also written to the database,
        // which initData reads the next time the screen is created.
        try {
            HistorySearch objectHistory = new HistorySearch();
            objectHistory.setName(hsString);
            hSList.add(0, objectHistory);
            dbUtils.save(objectHistory);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        JSONObject object;
        switch (action) {
            // 获取热门标签
            case GET_SEARCH_HOTTAG:
                LogUtils.e("DEVLOG", "热门标签-----" + result);
                try {
                    object = new JSONObject(result);
                    // The data field is read as text and parsed by hand. Example: ["x","y"] loses
                    // its quotes to become [x,y], substring drops the brackets to leave x,y, and
                    // split gives {x, y}; an empty array [] leaves "" and so no tags.
                    String str = object.getString("data");
                    str = str.replace("\"", "");
                    str = str.substring(1, str.length() - 1);
                    lableArr = str.isEmpty() ? new String[0] : str.split(",");
                    // At most three tags are added after the saved searches.
                    for (int i = 0; i < Math.min(3, lableArr.length); i++) {
                        HistorySearch objectHotTag = new HistorySearch();
                        objectHotTag.setName(lableArr[i]);
                        historySearchList.add(objectHotTag);
                    }
                    LogUtils.e("DEVLOG", "historySearchList---" + historySearchList.size());
                    // Reversing puts the hot tags first. Example: [c, d, e, t1, t2, t3] becomes
                    // [t3, t2, t1, e, d, c].
                    Collections.reverse(historySearchList);
                    mHotAdapter = new ShopSearchHotHistoryAdapter(this, historySearchList);
                    mHotAdapter.notifyDataSetChanged();
                    id_rv_shop_search.setAdapter(mHotAdapter);
                    // Tap handling is attached only once the adapter exists, so entries cannot be
                    // tapped before the hot-tag reply arrives.
                    initEvent();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // 搜索老师回调
            case GET_SEARCHER_USERS:
                LogUtils.e("DEVLOG", "--查找老师结果---" + result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                    // Saved before the items are read, so load-more uses this page count even when
                    // the item array is empty.
                    countPage = jsonObjectData.getInt("pageCount"); // 老师总页数
                    JSONArray jsonArray = jsonObjectData.getJSONArray("item");
                    // Each field is read with getString, so one item missing uid, nickname,
                    // avatar, sign or sell makes the whole reply go to the error path below.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        mDatas = new ArrayList<UserInfoEntity>();
                        id_ll_blank_ss.setVisibility(View.GONE);
                        id_rl_shop_search_result.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectFin = jsonArray.getJSONObject(i);
                            UserInfoEntity entity = new UserInfoEntity();
                            entity.setUid(jsonObjectFin.getString("uid"));
                            entity.setNickname(jsonObjectFin.getString("nickname"));
                            entity.setAvatar(jsonObjectFin.getString("avatar"));
                            entity.setSign(jsonObjectFin.getString("sign"));
                            entity.setSell(jsonObjectFin.getString("sell"));
                            mDatas.add(entity);
                        }
                        // A refresh clears the adapter before adding, so a new keyword or a
                        // pull-to-refresh shows only its own first page.
                        if (isRefresh) { // 刷新
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rl_shop_search_result.dismissSwipeRefresh();
                        } else { // 加载更多
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // An empty reply shows the blank hint only when it is a refresh; an empty
                        // load-more page keeps the rows already shown and only marks the end.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_ll_blank_ss.setVisibility(View.VISIBLE);
                        }
                        id_rl_shop_search_result.noMore();
                        id_rl_shop_search_result.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is handled like an empty refresh: rows are
                    // cleared, no more pages are loaded and the blank hint is shown.
                    mAdapter.clear();
                    id_rl_shop_search_result.noMore();
                    id_rl_shop_search_result.dismissSwipeRefresh();
                    id_ll_blank_ss.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    private void initEvent() {
        mHotAdapter.setOnItemClickLitener(new ShopSearchHotHistoryAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes historySearchList directly, since that same list was handed
                // to the adapter.
                keywords = historySearchList.get(position).getName();
                id_rv_shop_search.setVisibility(View.GONE);
                id_rl_shop_search_result.setVisibility(View.VISIBLE);
                inputMethodClose();
                // A tapped entry is searched right away but is not saved to the history, unlike a
                // keyword entered with the Enter key.
                initConfigure();
            }
        });
    }

    @Override
    public void onError(RequestPath.Action action, String msg) {

    }

    /**
     * 关闭键盘事件
     */
    private void inputMethodClose() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the window token of the view that currently has focus.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
