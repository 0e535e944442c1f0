/*
 * Lets a user search the teachers of one shop, whose id comes from the "mechanisms_id" intent
 * extra, and list or delist each teacher in the results. On start the suggestion list is built
 * from up to three saved history entries, then up to three hot tags are added when the hot-tag
 * request returns. Pressing Enter or tapping a suggestion sets keywords and calls initConfigure,
 * which swaps in the result list and starts a page-1 search. The shared fields keywords, page,
 * countPage and isRefresh carry each request's state into onSuccess, which either replaces or
 * appends results. A successful list or delist posts a MechanismMessageEvent over EventBus.
 */
package com.mivatia.model.home.activity;

import android.content.Context;
import android.content.Intent;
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
import com.mivatia.model.home.adapter.MechanismSearchResultAdapter;
import com.mivatia.model.home.adapter.ShopSearchHotHistoryAdapter;
import com.mivatia.model.home.base.HistorySearch;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.base.UserInfoEntity;
import com.mivatia.model.view.EditTextWithBackDel;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MechanismMessageEvent;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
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

public class MechanismSearchActivity extends BaseActivity implements AppRequestInterface {

    private ImageView id_ib_back_ss;
    private Intent intent;
    private EditTextWithBackDel et_please_enter_keywords_ss;
    private RecyclerView id_rv_shop_search;
    private DbUtils dbUtils;
    private List<HistorySearch> hSList;
    /**
     * Every row findAll returned, reversed in place by initData.
     */
    private List<HistorySearch> historyList;
    /**
     * Suggestion rows shown by mHotAdapter: history first, then hot tags appended by onSuccess.
     * Positions in item clicks index this list.
     */
    private List<HistorySearch> historySearchList;
    private int hsListSize;
    /**
     * Hot-tag names split from the response; only the first three are used.
     */
    private String[] lableArr;
    private ShopSearchHotHistoryAdapter mHotAdapter;
    /**
     * Static handle to the live activity, set in initView and cleared in onDestroy.
     */
    public static MechanismSearchActivity instance = null;
    private RefreshRecyclerView id_rl_shop_search_result;
    private LinearLayout id_ll_blank_ss;
    private MechanismSearchResultAdapter mAdapter;
    private List<UserInfoEntity> mDatas;
    private String keywords;// 搜索的关键字
    /**
     * page is the next page to request; countPage is the server's pageCount from the last search
     * response.
     */
    private int page = 1, countPage;
    private String mMechanismsId;
    /**
     * True for a refresh or first load, so onSuccess clears old rows; false for load-more, so rows
     * are appended.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_search);
        // initIntent must run first so mMechanismsId is set before any search URL is built.
        initIntent();
        initView();
        // initData fills historySearchList before getHotTag's response appends to it.
        initData();
        getHotTag();// 获取热门标签
    }

    private void initIntent() {
        intent = getIntent();
        mMechanismsId = intent.getStringExtra("mechanisms_id");
    }

    private void initView() {
        instance = this;
        dbUtils = DbUtils.create(this, "MivaTia.db");
        hSList = new ArrayList<>();// 初始化活历史搜索项
        id_ib_back_ss = (ImageView) findViewById(R.id.id_ib_back_ss);
        et_please_enter_keywords_ss = (EditTextWithBackDel) findViewById(R.id.et_please_enter_keywords_ss);
        id_rv_shop_search = (RecyclerView) findViewById(R.id.id_rv_shop_search);
        id_ll_blank_ss = (LinearLayout) findViewById(R.id.id_ll_blank_ss);
        id_rl_shop_search_result = (RefreshRecyclerView) findViewById(R.id.id_rl_shop_search_result);
        id_rv_shop_search.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Opens the soft keyboard on the search box after a 998 ms delay.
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
                // Acts only on the key-down of Enter, so a single press triggers only one search.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keywords = et_please_enter_keywords_ss.getText().toString().trim();
                    if (TextUtil.isEmpty(keywords)) {
                        // Returning false for blank input lets the key event carry on unhandled.
                        return false;
                    } else {
                        // The new keyword is saved now but only shows in suggestions the next time
                        // initData runs.
                        initAddHS(keywords);// 添加到历史搜索列表
                        inputMethodClose();// 搜索后关闭键盘
                        id_rv_shop_search.setVisibility(View.GONE);
                        id_rl_shop_search_result.setVisibility(View.VISIBLE);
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
                // With results showing, Back returns to the suggestion list and hides the
                // empty-result view. Otherwise it closes the keyboard and leaves the activity.
                if (id_rl_shop_search_result.getVisibility() == View.VISIBLE) {
                    id_rv_shop_search.setVisibility(View.VISIBLE);
                    id_rl_shop_search_result.setVisibility(View.GONE);
                    if (id_ll_blank_ss.getVisibility() == View.VISIBLE)
                        id_ll_blank_ss.setVisibility(View.GONE);
                } else {
                    inputMethodClose();
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Each search builds a new adapter, so rows from an earlier keyword are dropped rather than
     * cleared.
     */
    private void initConfigure() {
        mAdapter = new MechanismSearchResultAdapter(this);
        id_rl_shop_search_result.setSwipeRefreshColors(0xff437845, 0xffe44f98, 0xff2fac21);
        id_rl_shop_search_result.setLayoutManager(new LinearLayoutManager(this));
        id_rl_shop_search_result.setAdapter(mAdapter);
        id_rl_shop_search_result.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEVLOG", "setRefreshAction");
                isRefresh = true;
                page = 1;// 刷新的时候page为1
                initHttpData();
            }
        });
        id_rl_shop_search_result.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEVLOG", "setLoadMoreAction");
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Derives the next page from the rows already loaded, at 20 per page: with
                        // getItemCount() of 40, page becomes 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    // When countPage is not above page, no request is sent and the list shows its
                    // no-more state.
                    id_rl_shop_search_result.showNoMore();
                }
            }
        });
        // Posting runs the first load after the list is attached, showing the refresh spinner
        // while page 1 loads.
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

    /**
     * Sends the search, then hides the spinner 10000 ms later even if no response has done so.
     */
    private void initHttpData() {
        getTeacherDatas(keywords);
        id_rl_shop_search_result.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rl_shop_search_result.dismissSwipeRefresh();// 10秒消失
            }
        }, 10000);
    }

    /****
     * 搜索老师
     ****/
    private void getTeacherDatas(String keywords) {
        // When offline it shows an error toast and hides the result list; no request is sent.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            id_rl_shop_search_result.setVisibility(View.INVISIBLE);
        } else {
            // Writes the keyword into the search box, so a tapped suggestion also appears there.
            et_please_enter_keywords_ss.setText(keywords);
            // The keyword is URL-encoded. Shop id and the current page field are appended, and the
            // response comes back through onSuccess as GET_SEARCHER_USERS.
            new ServiceRequest(this, RequestPath.Action.GET_SEARCHER_USERS, "https://api.teachershop.example/v3/searches/users?keywords="
                    + Uri.encode(keywords) + "&shop_id=" + mMechanismsId + "&page=" + page, this).sendGet(true, false, null);
        }
    }

    // 上架、下架老师
    public void initTDTeacher(final Button button, final TextView textView, final String uid) {
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
        } else {
            LogUtils.e("DEVLOG", "button----" + button.getText().toString());
            String status = button.getText().toString();
            ProgressDialog.getInstance().show(this, "正在加载");
            // Listing sends the uid as "teacher_ids" to the products endpoint, with the stored
            // token as the Authorization header.
            if (status.equals("上架")) {
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", SharedPreferencesUtil.getToken(this, true));
                params.addBodyParameter("teacher_ids", uid);
                LogUtils.e("DEVLOG", "mUid－－－" + uid);
                HttpUtils httpUtils = new HttpUtils();
                httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.teachershop.example/v1/ucentor/mechanisms/products", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        LogUtils.e("DEVLOG", "上架老师 结果－－－" + result);
                        JSONObject resultObj;
                        try {
                            resultObj = new JSONObject(result);
                            String resultCode = resultObj.getString("code");
                            // Only a "code" of "200" counts as success; any other code, unparsable
                            // JSON or an HTTP failure dismisses the dialog with an error.
                            if (resultCode.equals("200")) {// 上架成功
                                ProgressDialog.getInstance().initDismissSuccess("上架成功");
                                textView.setTextColor(getResources().getColor(R.color.black));
                                button.setText("下架");
                                button.setTextColor(getResources().getColor(R.color.gray09));
                                button.setBackgroundResource(R.drawable.shop_search_btn_shape1);
                                // Tells other event subscribers that the shop's product list has
                                // changed.
                                EventBus.getDefault().post(new MechanismMessageEvent("刷新商品"));
                            } else {
                                ProgressDialog.getInstance().dismissError("上架失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ProgressDialog.getInstance().dismissError("上架失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        LogUtils.e(s + "     错误");
                        ProgressDialog.getInstance().dismissError("上架失败");
                    }
                });
            }
            // Delisting sends the uid as "teacher_id", singular, to the down endpoint.
            if (status.equals("下架")) {
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", SharedPreferencesUtil.getToken(this, true));
                LogUtils.e("DEVLOG", "mUid－－－" + uid);
                params.addBodyParameter("teacher_id", uid);
                HttpUtils httpUtils = new HttpUtils();
                httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.teachershop.example/v1/ucentor/mechanisms/down", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        LogUtils.e("DEVLOG", "下架老师 结果－－－" + result);
                        JSONObject resultObj;
                        try {
                            resultObj = new JSONObject(result);
                            String resultCode = resultObj.getString("code");
                            if (resultCode.equals("200")) {// 下架成功
                                ProgressDialog.getInstance().initDismissSuccess("下架成功");
                                // On delist success the name is greyed and the button reverts to
                                // its list state.
                                textView.setTextColor(getResources().getColor(R.color.gray09));
                                button.setText("上架");
                                button.setTextColor(getResources().getColor(R.color.black));
                                button.setBackgroundResource(R.drawable.shop_search_btn_shape);
                                EventBus.getDefault().post(new MechanismMessageEvent("刷新商品"));
                            } else {
                                ProgressDialog.getInstance().dismissError("下架失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ProgressDialog.getInstance().dismissError("下架失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        LogUtils.e(s + "     错误");
                        ProgressDialog.getInstance().dismissError("下架失败");
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the handle only if it still points here, so a newer instance is not dropped by an
        // older one's destroy.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    private void initData() {
        try {
            historySearchList = new ArrayList<>();
            historyList = dbUtils.findAll(HistorySearch.class);
            if (historyList != null) {
                // Keeps at most the last three entries in findAll's order. For rows [a,b,c,d,e],
                // reversing gives [e,d,c], and reversing those three gives [c,d,e].
                if (historyList.size() > 3)
                    hsListSize = 3;
                else
                    hsListSize = historyList.size();
                Collections.reverse(historyList);
                for (int i = 0; i < hsListSize; i++) {
                    LogUtils.e("DEVLOG", "历史搜索-----" + historyList.get(i).getName());
                    historySearchList.add(historyList.get(i));
                }
                Collections.reverse(historySearchList);
            }
        } catch (DbException ex) {
            ex.printStackTrace();
        }
    }

    private void getHotTag() {
        // Its answer arrives in onSuccess as GET_SEARCH_HOTTAG, which builds the suggestion
        // adapter.
        new ServiceRequest(this, RequestPath.Action.GET_SEARCH_HOTTAG, "https://api.teachershop.example/v2/search/hot", this).sendGet(false, false, null);
    }

    private void initAddHS(String keyword) {
        try {
            HistorySearch historySearch = new HistorySearch();
            historySearch.setName(keyword);
            // hSList is only added to here; the saved DB row is what later feeds initData.
            hSList.add(0, historySearch);
            dbUtils.save(historySearch);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(RequestPath.Action requestId, String result) {
        switch (requestId) {
            case GET_SEARCH_HOTTAG:// 热门标签
                LogUtils.e("DEVLOG", "热门标签-----" + result);

                try {
                    JSONObject rootObjLable = new JSONObject(result);
                    // Works on the text form of "data": `["x","y"]` loses its quotes to give
                    // `[x,y]`. The first and last characters are then cut and the rest split on
                    // commas into x and y.
                    String lables = rootObjLable.getString("data").replace("\"", "");
                    lableArr = lables.substring(1, lables.length() - 1).split(",");
                    // Adds at most three tags, fewer if the response has fewer.
                    for (int i = 0; i < 3 && i < lableArr.length; i++) {
                        HistorySearch historySearch = new HistorySearch();
                        historySearch.setName(lableArr[i]);
                        historySearchList.add(historySearch);
                    }
                    LogUtils.e("DEVLOG", "historySearchList---" + historySearchList.size());
                    // With history [c,d,e] and tags [t1,t2,t3], the list becomes [t3,t2,t1,e,d,c],
                    // so tags show first and the newest history last.
                    Collections.reverse(historySearchList);
                    mHotAdapter = new ShopSearchHotHistoryAdapter(this, historySearchList);
                    mHotAdapter.notifyDataSetChanged();
                    id_rv_shop_search.setAdapter(mHotAdapter);
                    // Click handling is attached only once the adapter exists, so suggestions
                    // cannot be tapped before hot tags load.
                    initEvent();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_SEARCHER_USERS:// 搜索老师
                LogUtils.e("DEVLOG", "--查找老师结果---" + result.toString());
                try {
                    JSONObject rootObj = new JSONObject(result);
                    JSONObject dataObj = rootObj.getJSONObject("data");
                    // pageCount is stored before the items are read, so load-more can compare it
                    // with page.
                    countPage = dataObj.getInt("pageCount");
                    JSONArray teacherArray = dataObj.getJSONArray("item");
                    if (teacherArray != null && teacherArray.length() > 0) {
                        mDatas = new ArrayList<>();
                        id_ll_blank_ss.setVisibility(View.GONE);
                        id_rl_shop_search_result.setVisibility(View.VISIBLE);
                        for (int i = 0; i < teacherArray.length(); i++) {
                            JSONObject obj = teacherArray.getJSONObject(i);
                            UserInfoEntity entity = new UserInfoEntity();
                            entity.setUid(obj.getString("uid"));
                            entity.setNickname(obj.getString("nickname"));
                            entity.setAvatar(obj.getString("avatar"));
                            entity.setSign(obj.getString("sign"));
                            entity.setSell(obj.getString("sell"));
                            mDatas.add(entity);
                        }

                        // A refresh replaces all rows and stops the spinner; load-more appends
                        // without touching the spinner.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rl_shop_search_result.dismissSwipeRefresh();
                        } else
                            mAdapter.addAll(mDatas);
                    } else {
                        // An empty page clears the list and shows the blank view only on refresh.
                        // On load-more the earlier rows stay, and either way the list is marked as
                        // having no more.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_ll_blank_ss.setVisibility(View.VISIBLE);
                        }
                        id_rl_shop_search_result.noMore();
                        id_rl_shop_search_result.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response is treated like an empty search: rows cleared, blank
                    // view shown.
                    mAdapter.clear();
                    id_rl_shop_search_result.noMore();
                    id_rl_shop_search_result.dismissSwipeRefresh();
                    id_ll_blank_ss.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action requestId, String result) {

    }

    private void initEvent() {
        mHotAdapter.setOnItemClickLitener(new ShopSearchHotHistoryAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes historySearchList, matching the order the adapter was
                // given.
                keywords = historySearchList.get(position).getName();
                id_rv_shop_search.setVisibility(View.GONE);
                id_rl_shop_search_result.setVisibility(View.VISIBLE);
                inputMethodClose();// 搜索后关闭键盘
                initConfigure();
            }
        });
    }

    /**
     * Hides the keyboard using the window token of whichever view currently has focus.
     */
    private void inputMethodClose() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this
                .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
