/*
 * Shows a paged list of headlines with pull-to-refresh and load-more, and a header list of this
 * week's headlines. When a mechanisms_id extra is present, only that mechanism's headline list is
 * requested. Otherwise each load requests both the this-week list and one page of the history
 * list. List requests are numbered so that a response older than the latest refresh is dropped.
 * Each request flag is restored before the shared onSuccess parser runs. onSuccess sorts responses
 * by action, fills the adapters and switches between the list and a blank page. Tapping a
 * this-week item opens a screen chosen by its type code.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.HeadLinesListAdapter;
import com.mivatia.model.home.adapter.HeadThisWeekAdapter;
import com.mivatia.model.home.base.HeadLinesList;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.view.MyListView;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
头条列表
 */
public class HeadLinesListActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton id_ib_back_hll;
    private RefreshRecyclerView rl_headlines_list;
    private View mHeadTopView;
    private MyListView id_mlv_this_week;
    /**
     * 1-based page number sent with the next history request; reset to 1 on refresh.
     */
    private int page = 1;
    private Intent intent;
    private String mMechanismsId;
    /**
     * Set from "pageCount" on each list response; it is 0 until the first one arrives, so an early
     * load-more only shows no-more.
     */
    private int countPage;//总页数
    private View id_utils_blank_page_hll;
    /**
     * Chooses between replace and append in onSuccess; the list callback sets it back to the value
     * it had when its request was sent.
     */
    private boolean isRefresh; //是否为刷新
    /**
     * Increases once for each list request that is actually sent.
     */
    private int mListSeq;//列表请求序号
    /**
     * List responses with a lower number than this are ignored.
     */
    private int mRefreshSeq;//最近一次刷新的请求序号
    private HeadLinesListAdapter mAdapter;
    private HeadThisWeekAdapter headThisWeekAdapter;
    /**
     * Holds only the page parsed from the latest response, not the whole list.
     */
    private List<HeadLinesList> mDatas;
    /**
     * Backs the header list; the click handler reads items from it by position.
     */
    private List<HeadLinesList> mThisWeekDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_lines_list);
        initView();
        initConfigure();
    }

    private void initView() {
        intent = getIntent();
        // Present or absent, this extra decides which endpoints initGetHeadLines calls.
        mMechanismsId = intent.getStringExtra("mechanisms_id");
        id_ib_back_hll = (ImageButton) findViewById(R.id.id_ib_back_hll);
        rl_headlines_list = (RefreshRecyclerView) findViewById(R.id.rl_headlines_list);
        id_utils_blank_page_hll = findViewById(R.id.id_utils_blank_page_hll);
        //本周头条
        mHeadTopView = LayoutInflater.from(this).inflate(R.layout.item_head_lines_top, null);
        id_mlv_this_week = (MyListView) mHeadTopView.findViewById(R.id.id_mlv_this_week);

        id_ib_back_hll.setOnClickListener(this);
    }

    private void initConfigure() {
        mAdapter = new HeadLinesListAdapter(this);
        // The header is set before the adapter is given to the RecyclerView.
        mAdapter.setHeader(mHeadTopView);
        rl_headlines_list.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        rl_headlines_list.setLayoutManager(new LinearLayoutManager(this));
        rl_headlines_list.setAdapter(mAdapter);

        rl_headlines_list.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEVLOG", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();//请求网络获取数据刷新adapter
            }
        });

        rl_headlines_list.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEVLOG", "setLoadMoreAction");
                // Assumes 20 items per page: 40 adapter items give page 3, and 45 also give 3
                // because of integer division.
                if (countPage > page) {
                    if (mAdapter != null) {
                        page = (mAdapter.getItemCount() / 20) + 1;
                        isRefresh = false;
                        initHttpData();//请求网络获取数据刷新adapter
                    }
                } else {
                    rl_headlines_list.showNoMore();
                }
            }
        });

        // Posted so that the first load and spinner start after the view is laid out; it runs as a
        // refresh of page 1.
        rl_headlines_list.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("DEVLOG", "post");
                rl_headlines_list.showSwipeRefresh();//显示加载圈
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }


    //请求网路数据并设置刷新消失
    private void initHttpData() {
        initGetHeadLines();//网络请求

        // Hides the spinner after 10000 ms whatever happens to the request; since onError does
        // nothing, this is the only dismissal after a failure.
        rl_headlines_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_headlines_list.dismissSwipeRefresh();
            }
        }, 10000L);
    }


    //获取网络数据
    private void initGetHeadLines() {
        // When offline, no request is sent and the sequence number is not increased.
        if (!NetStatusUtil.getStatus(this)) {
            if (rl_headlines_list != null)
                rl_headlines_list.dismissSwipeRefresh();
            return;
        }
        // Captured now because isRefresh and mListSeq can change before the response arrives.
        final int seq = ++mListSeq;
        final boolean refresh = isRefresh;
        // Example: a load-more is sent with seq 3, then a refresh with seq 4; when the response
        // for 3 arrives, 3 < 4, so it is dropped.
        if (refresh) mRefreshSeq = seq;
        AppRequestInterface listCallback = new AppRequestInterface() {
            @Override
            public void onSuccess(RequestPath.Action mAction, String mData) {
                if (seq < mRefreshSeq) return;
                // Restored so that onSuccess appends or replaces according to this response's own
                // request.
                isRefresh = refresh;
                HeadLinesListActivity.this.onSuccess(mAction, mData);
            }

            @Override
            public void onError(RequestPath.Action mAction, String mMsg) {
                // Errors are passed on without the sequence check.
                HeadLinesListActivity.this.onError(mAction, mMsg);
            }
        };
        if (!TextUtils.isEmpty(mMechanismsId)) {
            ServiceRequest mechanismHeadlinesRequest = new ServiceRequest(listCallback,
                    RequestPath.Action.GET_MECHANISMS_HEADLINES_LIST, "http://api.service.example/v1/mechanisms/headline-list/" + mMechanismsId, this);
            mechanismHeadlinesRequest.sendGet(false, false, null);
        } else {
            /**
             * 获取本周 置顶头条
             */
            ServiceRequest getNewsThisWeekRequest = new ServiceRequest(this,
                    RequestPath.Action.GET_NEWS_THIS_WEEK, "http://api.service.example/v1/news/this-week", this);
            getNewsThisWeekRequest.sendGet(false, false, null);

            //头条列表--接口
            ServiceRequest getNewsHistoryNewsRequest = new ServiceRequest(listCallback,
                    RequestPath.Action.GET_NEWS_HISTORY_NEWS, "http://api.service.example/v1/news/history-news?page=" + page, this);
            getNewsHistoryNewsRequest.sendGet(false, false, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_hll: {
                onBackPressed();
            }
            break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action mAction, String mData) {
        JSONArray jsonArray;
        switch (mAction) {
            case GET_NEWS_HISTORY_NEWS: {//头条列表
                LogUtils.e("头条列表---" + mData.toString());
                try {
                    JSONObject mJSONObject = new JSONObject(mData);
                    JSONObject data = mJSONObject.getJSONObject("data");
                    // countPage is updated even when the page turns out to be empty.
                    countPage = data.getInt("pageCount");
                    jsonArray = data.getJSONArray("item");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        mDatas = new ArrayList<>();
                        id_utils_blank_page_hll.setVisibility(View.GONE);
                        rl_headlines_list.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {//轮询--服务拿数据
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HeadLinesList headLine = new HeadLinesList();
                            headLine.setId(jsonObject.getString("id"));
                            headLine.setTitle(jsonObject.getString("title"));
                            headLine.setLogo(jsonObject.getString("logo"));
                            headLine.setCreate_time(jsonObject.getString("create_time"));
                            headLine.setType(jsonObject.getString("type"));
                            headLine.setUnifie_id(jsonObject.getString("unifie_id"));
                            mDatas.add(headLine);
                        }
                        // isRefresh decides whether to replace or append. It holds the flag of the
                        // request that produced this response; responses older than the latest
                        // refresh are dropped.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            // Only a refresh response hides the spinner here; appends leave it to
                            // the delayed dismissal.
                            rl_headlines_list.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else if (!isRefresh) {
                        // An empty page on load-more keeps the current items and only signals the
                        // end.
                        rl_headlines_list.showNoMore();
                    } else {
                        // On a refresh, an empty item array clears the list and shows the blank
                        // page; on a load-more it only signals no more.
                        mAdapter.clear();
                        rl_headlines_list.noMore();
                        rl_headlines_list.dismissSwipeRefresh();
                        rl_headlines_list.setVisibility(View.GONE);
                        id_utils_blank_page_hll.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case GET_NEWS_THIS_WEEK: {//本周新闻--置顶头条
                LogUtils.e("本周更新---" + mData.toString());
                try {
                    JSONObject mJSONObject = new JSONObject(mData);
                    // Unlike the history list, this response has the array directly under "data"
                    // and no paging.
                    jsonArray = mJSONObject.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        mThisWeekDatas = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {//轮询--服务拿数据
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HeadLinesList data = new HeadLinesList();
                            data.setId(jsonObject.getString("id"));
                            data.setTitle(jsonObject.getString("title"));
                            data.setLogo(jsonObject.getString("logo"));
                            data.setCreate_time(jsonObject.getString("create_time"));
                            data.setType(jsonObject.getString("type"));
                            data.setUnifie_id(jsonObject.getString("unifie_id"));
                            mThisWeekDatas.add(data);
                        }
                        // A new adapter is created for each response and replaces the old one.
                        headThisWeekAdapter = new HeadThisWeekAdapter(mThisWeekDatas, this);
                        headThisWeekAdapter.notifyDataSetChanged();
                        id_mlv_this_week.setAdapter(headThisWeekAdapter);
                        //头条点击事件
                        initEvent();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            // Parsed the same way as the history list, including the refresh and blank-page
            // handling.
            case GET_MECHANISMS_HEADLINES_LIST: {//机构头条推荐列表
                LogUtils.e("机构头条列表---" + mData.toString());
                try {
                    JSONObject mJSONObject = new JSONObject(mData);
                    JSONObject data = mJSONObject.getJSONObject("data");
                    countPage = data.getInt("pageCount");
                    jsonArray = data.getJSONArray("item");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        mDatas = new ArrayList<>();
                        id_utils_blank_page_hll.setVisibility(View.GONE);
                        rl_headlines_list.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {//轮询--服务拿数据
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HeadLinesList headLine = new HeadLinesList();
                            headLine.setId(jsonObject.getString("id"));
                            headLine.setTitle(jsonObject.getString("title"));
                            headLine.setLogo(jsonObject.getString("logo"));
                            headLine.setCreate_time(jsonObject.getString("create_time"));
                            headLine.setType(jsonObject.getString("type"));
                            headLine.setUnifie_id(jsonObject.getString("unifie_id"));
                            mDatas.add(headLine);
                        }
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            rl_headlines_list.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else if (!isRefresh) {
                        rl_headlines_list.showNoMore();
                    } else {
                        mAdapter.clear();
                        rl_headlines_list.noMore();
                        rl_headlines_list.dismissSwipeRefresh();
                        rl_headlines_list.setVisibility(View.GONE);
                        id_utils_blank_page_hll.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action mAction, String mMsg) {

    }

    //    点击本周头条---按type跳转
    private void initEvent() {
        id_mlv_this_week.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //                0 头条链接/1个人主页/2活动首页/3视频详情
                String type = mThisWeekDatas.get(position).getType();
                String unifieId = mThisWeekDatas.get(position).getUnifie_id();
                String title = mThisWeekDatas.get(position).getTitle();
                String logo = mThisWeekDatas.get(position).getLogo();
                // Built from the item's id and the stored shop id; only type "0" uses it.
                String bannerUrl = "http://m.service.example/news/detail?news_id=" + mThisWeekDatas.get(position).getId() + "&shopId=" + SharedPreferencesUtil.getShopId(HeadLinesListActivity.this);
                LogUtils.e("DEVLOG", "bannerUrl-------" + bannerUrl);
                // The type checks are separate ifs, but at most one can match; any other type does
                // nothing.
                if (type.equals("0")) {
                    // No unifie_id extra is passed, so the details screen builds its share content
                    // from this title and logo without a detail request.
                    Intent intent = new Intent(HeadLinesListActivity.this, HeadLinesDetailsActvity.class);
                    intent.putExtra("bannerUrl", bannerUrl);
                    intent.putExtra("type_title", title);
                    intent.putExtra("logo", logo);
                    startActivity(intent);
                }
                if (type.equals("1")) {
                    Intent intent = new Intent(HeadLinesListActivity.this, PersonalHomeActivity.class);//个人主页
                    intent.putExtra("uid", unifieId);
                    startActivity(intent);
                }
                if (type.equals("2")) {
                    Intent intent = new Intent(HeadLinesListActivity.this, EventsHomeDetailsActivity.class);//活动首页
                    intent.putExtra("eventsType", "AdministrationHome");
                    intent.putExtra("activityId", unifieId);
                    startActivity(intent);
                }
                if (type.equals("3")) {
                    Intent intent = new Intent(HeadLinesListActivity.this, XLZVideoDetailActivity.class);//视频详情
                    intent.putExtra("video_id", unifieId);
                    startActivity(intent);
                }
            }
        });
    }
}
