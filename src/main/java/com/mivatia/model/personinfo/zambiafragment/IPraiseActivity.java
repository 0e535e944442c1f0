/*
 * Lists liked videos, each with its author and video details, fetched from the loves endpoint one
 * page at a time, with the code assuming 20 rows per page. More pages load when the user pulls up
 * from the end of the scroll view. onCreate builds the views and sends the first request, and
 * ServiceRequest hands each reply back to onSuccess or onError according to the action it was
 * started with. onSuccess parses a page into a fresh mDatas, and inflaterData then either creates
 * the adapter or splices that page into the adapter's list, depending on isFlush and page. A
 * follow request keeps its target user so that its success can mark that user as followed.
 */
package com.mivatia.model.personinfo.zambiafragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.find.interfaces.AddPayCloseAttentionToInterface;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.IPraiseAdapter;
import com.mivatia.model.personinfo.base.IPraiseEntity;
import com.mivatia.model.personinfo.base.UserInfoEntity;
import com.mivatia.model.personinfo.base.VideoInfo;
import com.mivatia.model.view.NoScrollListview;
import com.mivatia.utils.AddHistoryInterface;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.ShowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我赞过的
 */
public class IPraiseActivity extends BaseActivity implements AppRequestInterface, AddHistoryInterface, AddPayCloseAttentionToInterface, View.OnClickListener {

    private NoScrollListview lv_praise_me_list;
    /**
     * Holds only the rows parsed from the latest reply; every non-empty page replaces it with a
     * new list.
     */
    private List<IPraiseEntity> mDatas;
    private IPraiseEntity mIPraiseEntity;
    private IPraiseAdapter mAdapter;
    private PullToRefreshScrollView Myshop_sv_ScrollView;
    /**
     * 1-based page number put into the next request's query string; each pull-up recomputes it
     * from the adapter's row count before sending.
     */
    private int page = 1;
    /**
     * Total page count from the latest reply. It stays 0 until a reply arrives, so a pull before
     * then takes the "到底了" branch, because 0 > 1 is false.
     */
    private int pageCount;
    private TextView tv_title;
    private View id_utils_blank_page;
    /**
     * User passed to the latest follow request; onSuccess marks it as followed when the POST
     * succeeds.
     */
    private UserInfoEntity mUserInfo;
    private TextView id_tv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_praise_me);
        initView();
        // The first request is sent only after initView, because onSuccess and inflaterData use
        // the list, scroll view and blank page that initView finds.
        getIPraiseDataList();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_praise_me_list = (NoScrollListview) findViewById(R.id.lv_praise_me_list);
        Myshop_sv_ScrollView = (PullToRefreshScrollView) findViewById(R.id.Myshop_sv_ScrollView);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_tv_back = (TextView) findViewById(R.id.id_tv_back);
        id_tv_back.setOnClickListener(this);
        id_tv_back.setText("我是学生");
        tv_title.setText("我赞过的");
        // 上拉加载下一页
        Myshop_sv_ScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        Myshop_sv_ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            // Left empty because the mode set above allows pulling only from the end.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                LogUtils.e("log", "onPullUp");
                // More loading happens only while the last reported pageCount is above page; with
                // pageCount 3 and page 3 the toast is shown instead.
                if (pageCount > page) {
                    if (mAdapter != null) {
                        // The page comes from the rows held rather than a counter. 40 rows give 40
                        // / 20 + 1 = 3, and 45 rows also give 3, so a partly filled last page is
                        // fetched again and replaced in inflaterData rather than appended
                        // twice.
                        page = mAdapter.getCount() / 20 + 1;
                        // This makes inflaterData merge into the existing adapter. The flag is
                        // never cleared in this class.
                        isFlush = true;
                        getIPraiseDataList();
                    }
                } else {
                    ShowUtil.showToast(IPraiseActivity.this, "到底了");
                    Myshop_sv_ScrollView.onRefreshComplete();
                }
                LogUtils.e("log", "page:" + page);
            }
        });
    }

    /**
     * 获取我赞过的列表
     */
    private void getIPraiseDataList() {
        // With no network, nothing is sent, the current list stays as it is and a pull ends.
        if (!NetStatusUtil.getStatus(this)) {
            ShowUtil.showToast(this, "无网络连接");
            Myshop_sv_ScrollView.onRefreshComplete();
            return;
        }
        // The reply comes back under GET_UCENTOR_LOVES, and page is read when the URL is built, so
        // it must be set before this call.
        new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_LOVES, "https://api.app.example/v1/ucentor/loves?page=" + page, this).sendGet(true, false, null);
    }

    /**
     * 视频详情
     */
    public void initVideo(String id) {
        // Opens the video detail screen with the given id under the extra key video_id, in the
        // same way as addHistory.
        LogUtils.e("DEVTAG", "视频");
        Intent intent = new Intent(this, XLZVideoDetailActivity.class);
        intent.putExtra("video_id", id);
        startActivity(intent);
    }

    /**
     * Set by the first pull-up load. Because inflaterData merges only when this is set and page is
     * above 1, the first reply always builds the adapter.
     */
    private boolean isFlush;

    /**
     * 添加关注
     */
    @Override
    public void AddPayCloseAttentionTo(UserInfoEntity mUserInfo) {
        // The request body carries only the target's uid as fid, and the entity itself is kept in
        // mUserInfo for the reply handler.
        Map<String, String> params = new HashMap<>();
        this.mUserInfo = mUserInfo;
        params.put("fid", mUserInfo.getUid());
        if (!NetStatusUtil.getStatus(this)) {
            ShowUtil.showToast(this, "无网络连接");
            return;
        }
        new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_USERS_FOLLOW, "https://api.app.example/v1/ucentor/follows", this).sendPost(true, params);

    }

    @Override
    public void onSuccess(RequestPath.Action requestPath, String msg) {
        switch (requestPath) {
            case GET_UCENTOR_LOVES:
                LogUtils.e("log", "我赞过------" + msg.toString());
                try {
                    // Every key is read with getJSONObject, getJSONArray, getInt or getString,
                    // which throw JSONException when a key is missing or has the wrong type. The
                    // catch only prints the error, so the rest of this case, including
                    // inflaterData and the visibility updates, is skipped.
                    JSONObject josndata = new JSONObject(msg).getJSONObject("data");
                    JSONArray josnItems = josndata.getJSONArray("item");
                    pageCount = josndata.getInt("pageCount");

                    // A single page leaves nothing more to load, so pulling is switched off
                    // altogether; with more pages the mode set in initView stays in place.
                    if (pageCount == 1) {
                        Myshop_sv_ScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    if (josnItems != null && josnItems.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        mDatas = new ArrayList<IPraiseEntity>();
                        for (int i = 0; i < josnItems.length(); i++) {
                            JSONObject josnItem = josnItems.getJSONObject(i);
                            JSONObject josnUser = josnItem.getJSONObject("author");
                            UserInfoEntity mIPraiseUser = new UserInfoEntity();
                            mIPraiseUser.setNickname(josnUser.getString("nickname"));
                            mIPraiseUser.setMobile(josnUser.getString("mobile"));
                            mIPraiseUser.setRank(josnUser.getString("rank"));
                            mIPraiseUser.setUid(josnUser.getString("id"));
                            mIPraiseUser.setIs_follow(josnUser.getString("is_follow"));
                            mIPraiseUser.setEasemob_name(josnUser.getString("easemob_name"));
                            JSONObject josnVideo = josnItem.getJSONObject("video");
                            VideoInfo mIPraiseVideo = new VideoInfo();
                            mIPraiseVideo.setId(josnVideo.getString("id"));
                            mIPraiseVideo.setName(josnVideo.getString("name"));
                            mIPraiseVideo.setCover(josnVideo.getString("cover"));
                            mIPraiseVideo.setPlay_num(josnVideo.getString("play_num"));
                            mIPraiseVideo.setGood_num(josnVideo.getString("good_num"));
                            mIPraiseVideo.setBad_num(josnVideo.getString("bad_num"));
                            mIPraiseVideo.setComment_num(josnVideo.getString("comment_num"));
                            mIPraiseVideo.setCollect_num(josnVideo.getString("collect_num"));
                            mIPraiseVideo.setForword_num(josnVideo.getString("forword_num"));
                            mIPraiseVideo.setMoney_num(josnVideo.getString("money_num"));
                            mIPraiseVideo.setUser_id(josnVideo.getString("user_id"));
                            // Each row keeps the item's own video_id, author_id and create_time
                            // alongside the nested author and video objects.
                            mIPraiseEntity = new IPraiseEntity(josnItem.getString("video_id"), josnItem.getString("author_id"), josnItem.getString("create_time"), mIPraiseUser, mIPraiseVideo);
                            mDatas.add(mIPraiseEntity);
                        }
                        inflaterData();
                        Myshop_sv_ScrollView.onRefreshComplete();
                    } else {
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                        Myshop_sv_ScrollView.onRefreshComplete();
                    }
                    // The count field decides the blank page last and overrides the item check
                    // above. For example, an empty item array with count "5" ends with the blank
                    // page hidden.
                    String count = josndata.getString("count");
                    if (count.equals("0")) {
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    } else {
                        id_utils_blank_page.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POST_UCENTOR_USERS_FOLLOW:
                // Setting is_follow to "1" changes the object given to AddPayCloseAttentionTo, and
                // the notify redraws the list so the change shows wherever that object is
                // displayed.
                if (mUserInfo != null) {
                    mUserInfo.setIs_follow("1");
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action requestPath, String msg) {
        LogUtils.e("tag", "onError  msg=" + msg.toString());
        // Any failed request, whether a page load or a follow, ends the pull indicator and leaves
        // the list unchanged. page keeps the value set by the pull, but the next pull recomputes
        // it from the row count, so the same page is requested again.
        Myshop_sv_ScrollView.onRefreshComplete();
    }

    /**
     * 适配列表数据
     */
    private void inflaterData() {
        LogUtils.e("log", "mDatas---");
        // Page 1 always takes the else branch, which builds a new adapter and drops any rows shown
        // before.
        if (isFlush && page > 1) {
            // 获取原有数据
            List<IPraiseEntity> data = mAdapter.getDatas();
            // 去掉当前页及之后的原有数据
            int keptCount = (page - 1) * 20;
            // Removing from the end keeps the lower indexes stable. With 45 rows and page 3,
            // keptCount is 40, so rows 44 down to 40 are removed before the new page is appended.
            for (int i = data.size() - 1; i >= keptCount; i--) {
                data.remove(i);
            }
            // 添加新数据到适配器
            for (IPraiseEntity temp : mDatas) {
                data.add(temp);
            }
            // 通知适配器更改UI界面
            mAdapter.notifyDataSetChanged();
        } else { // 数据的初次加载
            // 给lv_praise_me_list设置数据适配器
            mAdapter = new IPraiseAdapter(this, mDatas);
            // 通知适配器更改UI界面
            mAdapter.notifyDataSetChanged();
            lv_praise_me_list.setAdapter(mAdapter);
        }

    }

    /**
     * 点击跳转视频详情
     */
    @Override
    public void addHistory(String vid) { //点击视频跳转播放界面
        // Opens the same detail screen as initVideo and passes the id under video_id.
        Intent intent = new Intent(this, XLZVideoDetailActivity.class);
        intent.putExtra("video_id", vid);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tv_back:
                onBackPressed();
                break;
        }
    }
}
