/*
 * Shows a paged list of featured articles, with a "this week" list in a header view above it.
 * Pull-to-refresh, load-more and an automatic first load all set `page` and `isRefresh`, then call
 * initHttpData. That sends two GET requests through ServiceRequest, with this activity as the
 * listener. onSuccess sorts the replies by action: the this-week reply rebuilds the header list
 * and its click handler, and the history reply either replaces or appends adapter rows, depending
 * on `isRefresh` at the time the reply arrives. Tapping a this-week item opens a detail screen
 * chosen by the item's type code.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.activity.EventsHomeDetailsActivity;
import com.mivatia.model.home.activity.HeadLinesDetailsActvity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;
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

/**
 * 类描述：精品列表
 */
public class GoodArticleListActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton id_ib_back_gal;//返回按钮
    private RefreshRecyclerView rl_good_article_list;//精品列表
    /**
     * Page number sent with the history request; set to 1 on refresh and recomputed from the
     * adapter size on load-more.
     */
    private int page = 1;//请求的页数
    private HeadLinesListAdapter mAdapter;
    private List<HeadLinesList> mDatas;
    /**
     * True while the pending history reply should replace the list rather than append to it;
     * onSuccess reads it, so it must be set before initHttpData runs.
     */
    private boolean isRefresh;
    /**
     * Page count from the last history reply; it stays 0 until the first reply, so load-more
     * before then only shows the no-more footer.
     */
    private int countPage;//最大页数
    private View mHeadTopView;
    private MyListView id_mlv_this_week_gat;//ListView控件(本周更新)
    private HeadThisWeekAdapter headThisWeekAdapter;//适配器(本周更新)
    private List<HeadLinesList> mThisWeekDatas;//泛型(本周更新)
    private View id_utils_blank_page;//空白页面提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_article_list);
        initView();//实例化控件
        initConfigure();//配置布局
    }

    private void initView() {
        id_ib_back_gal = (ImageButton) findViewById(R.id.id_ib_back_gal);
        rl_good_article_list = (RefreshRecyclerView) findViewById(R.id.rl_good_article_list);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        // Inflated with no parent because it is handed to the adapter as a header in
        // initConfigure, so the this-week list scrolls with the article rows.
        mHeadTopView = LayoutInflater.from(this).inflate(R.layout.item_good_article_top, null);
        id_mlv_this_week_gat = (MyListView) mHeadTopView.findViewById(R.id.id_mlv_this_week_gat);
        id_ib_back_gal.setOnClickListener(this);
    }

    private void initConfigure() {
        mAdapter = new HeadLinesListAdapter(this);
        mAdapter.setHeader(mHeadTopView);
        rl_good_article_list.setSwipeRefreshColors(-12355515, -1814632, -13652959);//设置刷新动画的颜色
        rl_good_article_list.setLayoutManager(new LinearLayoutManager(this));//设置布局
        rl_good_article_list.setAdapter(mAdapter);//设置适配器
        rl_good_article_list.setRefreshAction(new Action() { //下拉刷新
            @Override
            public void onAction() {
                LogUtils.e("DEV", "setRefreshAction");
                isRefresh = true;
                // Restart from the first page so the reply clears and refills the adapter.
                page = 1;
                initHttpData();
            }
        });
        //加载更多
        rl_good_article_list.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEV", "setLoadMoreAction");
                // Load only while a later page exists, for example countPage 3 with page 2 loads
                // again, but page 3 shows no-more.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page comes from the number of rows already loaded, in steps of
                        // 20, so 40 rows gives 40 / 20 + 1 = 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    rl_good_article_list.showNoMore();
                }
            }
        });
        //自动刷新任务数据
        rl_good_article_list.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("DEV", "post");
                rl_good_article_list.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * 本周更新及头条列表
     */
    private void initHttpData() {
        initNews();
        // Hides the spinner after 10 seconds whether or not a reply has come, so a lost or failed
        // request cannot leave it spinning.
        rl_good_article_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_good_article_list.dismissSwipeRefresh();
            }
        }, 10 * 1000);
    }

    //本周更新及头条列表请求
    private void initNews() {
        // When offline no request is sent, and the spinner is dismissed at once instead of waiting
        // for the delayed hide.
        if (NetStatusUtil.getStatus(this)) {
            // The this-week list is fetched again on every refresh and load-more, not only on the
            // first load.
            new ServiceRequest(this, RequestPath.Action.GET_NEWS_THIS_WEEK, "http://api.app.example/v1/news/this-week", this).sendGet(false, false, null);
            // Only this request carries the page number; its reply drives paging and the blank
            // page.
            new ServiceRequest(this, RequestPath.Action.GET_NEWS_HISTORY_NEWS, "http://api.app.example/v1/news/history-news?page="+page, this).sendGet(false, false, null);
        } else {
            if (rl_good_article_list != null)
                rl_good_article_list.dismissSwipeRefresh();
            return;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_ib_back_gal) {
            onBackPressed();
        }
    }

    @Override
    public void onError(RequestPath.Action action, String response) {

    }

    @Override
    public void onSuccess(RequestPath.Action action, String json) {
        JSONObject jsonObject;
        // The action passed back by ServiceRequest tells which of the two requests this reply
        // belongs to.
        switch (action) {
            case GET_NEWS_THIS_WEEK:
                LogUtils.e("本周更新---"+json.toString());
                try {
                    JSONObject thisWeekJson = new JSONObject(json);
                    JSONArray array = thisWeekJson.getJSONArray("data");

                    // An empty this-week array leaves the previous header list and its adapter in
                    // place.
                    if (array != null && array.length() > 0) {

                        // A fresh list each time, which the click handler in initEvent reads by
                        // position, so clicks always use the latest reply.
                        mThisWeekDatas = new ArrayList<HeadLinesList>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject dataobj = array.getJSONObject(i);
                            HeadLinesList ent = new HeadLinesList();
                            ent.setId(dataobj.getString("id"));
                            ent.setTitle(dataobj.getString("title"));
                            ent.setLogo(dataobj.getString("logo"));
                            ent.setCreate_time(dataobj.getString("create_time"));
                            ent.setType(dataobj.getString("type"));
                            ent.setUnifie_id(dataobj.getString("unifie_id"));//跳转id
                            mThisWeekDatas.add(ent);
                        }

                        headThisWeekAdapter = new HeadThisWeekAdapter(mThisWeekDatas, GoodArticleListActivity.this);
                        headThisWeekAdapter.notifyDataSetChanged();
                        id_mlv_this_week_gat.setAdapter(headThisWeekAdapter);
                        // The item click listener is set only once this-week data has arrived.
                        initEvent();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_NEWS_HISTORY_NEWS://咨询/新闻列表
                LogUtils.e("头条列表---"+json.toString());
                try {
                    jsonObject = new JSONObject(json);
                    jsonObject = jsonObject.getJSONObject("data");
                    // Read before the items, so the page count updates even when the item array is
                    // empty.
                    countPage = jsonObject.getInt("pageCount");
                    JSONArray jsonArray = jsonObject.getJSONArray("item");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Each reply is parsed into its own list, and a missing field throws
                        // JSONException, so a bad reply adds no rows at all.
                        mDatas = new ArrayList<HeadLinesList>();
                        id_utils_blank_page.setVisibility(View.GONE);
                        rl_good_article_list.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataobj = jsonArray.getJSONObject(i);
                            HeadLinesList ent = new HeadLinesList();
                            ent.setId(dataobj.getString("id"));
                            ent.setTitle(dataobj.getString("title"));
                            ent.setLogo(dataobj.getString("logo"));
                            ent.setCreate_time(dataobj.getString("create_time"));
                            ent.setType(dataobj.getString("type"));
                            ent.setUnifie_id(dataobj.getString("unifie_id"));//跳转id
                            mDatas.add(ent);
                        }
                        // A refresh swaps the whole list and stops the spinner, while load-more
                        // just appends the new page.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            rl_good_article_list.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else if (isRefresh) {
                        // An empty item array on a refresh hides the list and shows the blank page.
                        mAdapter.clear();
                        rl_good_article_list.noMore();
                        rl_good_article_list.dismissSwipeRefresh();
                        rl_good_article_list.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    } else {
                        // An empty page during load-more only shows the no-more footer and keeps
                        // the rows already loaded.
                        rl_good_article_list.showNoMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * ListView 点击事件
     */
    private void initEvent() {
        id_mlv_this_week_gat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mThisWeekDatas directly, which matches the rows as long as the
                // adapter was built from that same list.
                String type = mThisWeekDatas.get(position).getType();//判断类型
                String unifie_id = mThisWeekDatas.get(position).getUnifie_id();//跳转id
                String title = mThisWeekDatas.get(position).getTitle();
                String logo = mThisWeekDatas.get(position).getLogo();
                // The detail page link combines the item id with the stored shop id, and only type
                // "0" uses it.
                String bannerUrl = "http://m.app.example/news/detail?news_id=" + mThisWeekDatas.get(position).getId() + "&shopId=" + SharedPreferencesUtil.getShopId(GoodArticleListActivity.this);
                LogUtils.e("DEV", "bannerUrl-------" + bannerUrl);
                // Type codes pick the target screen: "0" headline detail, "1" personal home, "2"
                // event details, "3" video; any other code does nothing.
                if (type.equals("0")) {
                    Intent intent = new Intent(GoodArticleListActivity.this, HeadLinesDetailsActvity.class);
                    intent.putExtra("bannerUrl", bannerUrl);//详情Url
                    intent.putExtra("type_title", title);//主标题
                    intent.putExtra("logo", logo);//图标
                    startActivity(intent);
                }
                //个人
                if (type.equals("1")) {
                    Intent intent = new Intent(GoodArticleListActivity.this, PersonalHomeActivity.class);
                    intent.putExtra("uid", unifie_id);//跳转id
                    startActivity(intent);
                }
                //事件
                if (type.equals("2")) {
                    // Event details get a fixed eventsType value along with the item's unifie_id.
                    Intent intent = new Intent(GoodArticleListActivity.this, EventsHomeDetailsActivity.class);
                    intent.putExtra("eventsType", "AdministrationHome");
                    intent.putExtra("activityId", unifie_id);//跳转id
                    startActivity(intent);
                }
                //视频
                if (type.equals("3")) {
                    Intent intent = new Intent(GoodArticleListActivity.this, XLZVideoDetailActivity.class);
                    intent.putExtra("video_id", unifie_id);//跳转id
                    startActivity(intent);
                }

            }
        });
    }
}
