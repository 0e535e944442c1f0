/*
 * Shows the comments the current user has received on their dynamic posts, as a paged list with
 * pull-to-refresh and load-more. Refresh, load-more and the first load after layout each set page
 * and isRefresh, then call initHttpData. initHttpData fires the request and schedules the spinner
 * to stop after ten seconds. onSuccess parses the page into Dynamic objects. It uses isRefresh to
 * decide whether to clear the adapter before adding, and stores pageCount, which load-more uses to
 * decide when to stop. page, countPage and isRefresh are shared between the actions and the reply,
 * so each reply is handled according to whichever action set them last.
 */
package com.mivatia.model.personinfo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.base.Dynamic;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.TeacherDynamicCommentAdapter;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明      老师动态评论Activity
 */
public class TeacherDynamicCommentActivity extends BaseActivity implements
        View.OnClickListener, AppRequestInterface {
    private ImageButton ib_back_tdc;
    private RefreshRecyclerView id_rrv_dynamic_tdc;
    private View id_utils_blank_page;
    /**
     * 1-based page number sent with the next request.
     */
    private int page = 1;
    /**
     * Total pages from the last reply's pageCount. It is zero until the first reply, so a
     * load-more before then only shows no more.
     */
    private int countPage;
    private List<Dynamic> mCommentsDatas;
    private TeacherDynamicCommentAdapter mAdapter;
    /**
     * True for pull-to-refresh and the first load, false for load-more; tells onSuccess whether to
     * clear the adapter first.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_dynamic_comment);
        initView();
        initConfigure();
    }

    private void initView() {
        ib_back_tdc = findViewById(R.id.ib_back_tdc);
        id_rrv_dynamic_tdc = findViewById(R.id.id_rrv_dynamic_tdc);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        ib_back_tdc.setOnClickListener(this);
    }

    private void initConfigure() {
        mAdapter = new TeacherDynamicCommentAdapter(this);
        id_rrv_dynamic_tdc.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        id_rrv_dynamic_tdc.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_dynamic_tdc.setAdapter(mAdapter);

        id_rrv_dynamic_tdc.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

        id_rrv_dynamic_tdc.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // Loads more only while pages remain. The next page is derived from the rows
                // already shown at 20 per page rather than by incrementing page; for example, 45
                // items gives 45/20 + 1 = 3.
                if (countPage > page) {
                    if (mAdapter != null) {
                        page = (mAdapter.getItemCount() / 20) + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_dynamic_tdc.showNoMore();
                }
            }
        });

        // post defers the first load until the view is attached, so the swipe spinner can be shown
        // for it.
        id_rrv_dynamic_tdc.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_dynamic_tdc.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * The ten-second dismiss is scheduled on every call, whether or not a reply arrives, so the
     * spinner stops by then at the latest.
     */
    private void initHttpData() {
        initMessagesReceived(SharedPreferencesUtil.getUserId(this));
        // 十秒后取消刷新
        id_rrv_dynamic_tdc.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_dynamic_tdc.dismissSwipeRefresh();
            }
        }, 10000);
    }

    /* 收到的动态评论
    uid	string 当前用户id
    */
    private void initMessagesReceived(String uid) {
        // uid only feeds the log line; the request carries just the page number. The first sendGet
        // flag is true only when a stored token exists.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            LogUtils.e("LIJIE", "uid----" + uid);
            new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_MESSAGES_RECEIVED,
                    "http://api.vendor.example/v1/ucentor/messages/received?page=" + page, this)
                    .sendGet(true, false, null);
        } else {
            new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_MESSAGES_RECEIVED,
                    "http://api.vendor.example/v1/ucentor/messages/received?page=" + page, this)
                    .sendGet(false, false, null);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ib_back_tdc:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_UCENTOR_MESSAGES_RECEIVED:     // 动态评论
                LogUtils.e("LIJIE", "动态评论－－－" + result);
                JSONObject dataObj;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    dataObj = jsonObject.getJSONObject("data");
                    // pageCount is read before the items, so load-more can compare against it even
                    // when this page is empty.
                    countPage = dataObj.getInt("pageCount");
                    JSONArray item = dataObj.getJSONArray("item");
                    mCommentsDatas = new ArrayList<>();
                    // A non-empty page hides the blank placeholder and shows the list.
                    if (item != null && item.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_dynamic_tdc.setVisibility(View.VISIBLE);
                        for (int i = 0; i < item.length(); i++) {
                            JSONObject object = item.getJSONObject(i);
                            Dynamic dynamic = new Dynamic();
                            dynamic.setContent(object.getString("content"));
                            dynamic.setAdd_time(object.getString("add_time"));
                            dynamic.setUid(object.getString("uid"));

                            // Each item has to carry user and dynamic_info objects. A missing one
                            // throws and drops the whole page into the catch below.
                            JSONObject userobj = object.getJSONObject("user");
                            dynamic.setNickname(userobj.getString("nickname"));     // 昵称
                            dynamic.setAvatar(userobj.getString("avatar"));         // 头像

                            JSONObject dynamic_infoobj = object.getJSONObject("dynamic_info");
                            dynamic.setId(dynamic_infoobj.getString("id"));         // 动态 Id
                            dynamic.setTitle(dynamic_infoobj.getString("title"));   // 动态 Title
                            dynamic.setType(dynamic_infoobj.getString("type"));     // 动态 Type
                            dynamic.setRes(dynamic_infoobj.getString("res"));
                            dynamic.setAudio(dynamic_infoobj.getString("audio"));   // 音频地址
                            dynamic.setLove_num(dynamic_infoobj.getString("love_num"));   // love 数
                            dynamic.setCreate_time(dynamic_infoobj.getString("create_time"));   // 发表时间
                            dynamic.setDuration(dynamic_infoobj.getString("duration"));   // 时长
                            dynamic.setIs_del(dynamic_infoobj.getString("is_del"));   // 是否删除
                            dynamic.setIs_love(dynamic_infoobj.getString("is_love"));   // 是否点赞

                            // Extra nested fields depend on dynamic_info.type: "4" reads news, "3"
                            // reads activity and "5" reads video. Any other type keeps only the
                            // common fields.
                            if (dynamic_infoobj.getString("type").equals("4")) {      // 新闻
                                JSONObject newsobj = dynamic_infoobj.getJSONObject("news");
                                dynamic.setNews_ids(newsobj.getString("id"));   // 新闻 Id
                                dynamic.setNews_title(newsobj.getString("title"));   // 新闻 标题
                                dynamic.setNews_logo(newsobj.getString("logo")); // 新闻 logo
                            }
                            if (dynamic_infoobj.getString("type").equals("3")) {      // 活动
                                JSONObject activity_obj = dynamic_infoobj.getJSONObject("activity");
                                dynamic.setActivity_id(activity_obj.getString("id"));   // 活动 Id
                                dynamic.setActivity_title(activity_obj.getString("title"));   // 活动 标题
                                dynamic.setActivity_thumb(activity_obj.getString("thumb")); // 活动 略缩图
                            }
                            if (dynamic_infoobj.getString("type").equals("5")) {      // 视频
                                JSONObject videoobj = dynamic_infoobj.getJSONObject("video");
                                dynamic.setVideo_cover(videoobj.getString("cover"));   // 视频 封面
                                dynamic.setVideo_url(videoobj.getString("video"));   // 视频 地址
                            }
                            mCommentsDatas.add(dynamic);
                        }
                        // Refresh replaces the adapter contents and stops the spinner; load-more
                        // appends to the rows already shown.
                        if (isRefresh) {  // 下拉刷新
                            mAdapter.clear();
                            mAdapter.addAll(mCommentsDatas);
                            id_rrv_dynamic_tdc.dismissSwipeRefresh();
                        } else {  // 上拉加载
                            mAdapter.addAll(mCommentsDatas);
                        }
                    } else {
                        // An empty page on refresh clears the list and shows the placeholder; on
                        // load-more the existing rows stay. Either way, further loading is marked
                        // as finished.
                        if (isRefresh) {
                            mAdapter.clear();   // 无数据
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_dynamic_tdc.noMore();
                        id_rrv_dynamic_tdc.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    // A parse failure stops the spinner and, on refresh only, shows the
                    // placeholder over whatever the adapter still holds.
                    e.printStackTrace();
                    id_rrv_dynamic_tdc.dismissSwipeRefresh();
                    if (isRefresh) {
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * A failed request changes nothing on screen; the spinner is stopped only by the ten-second
     * timer from initHttpData.
     */
    @Override
    public void onError(RequestPath.Action action, String errorMessage) {

    }
}
