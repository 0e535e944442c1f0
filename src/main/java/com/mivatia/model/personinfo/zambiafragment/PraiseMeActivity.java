/*
 * Lists received likes, each with the liking user and the liked video, fetched from the love-me
 * endpoint one page at a time, with the code assuming 20 rows per page. More pages load when the
 * user pulls up from the end of the scroll view. onCreate sends the first GET, onSuccess parses
 * the reply into a fresh mDatas, and inflaterData either creates the adapter or replaces the tail
 * of its list. The fields page, pageCount and isFlush are shared by the pull listener, the request
 * URL and the parser. A follow request keeps its target user so that its success can mark that
 * user as followed.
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
import com.mivatia.model.personinfo.adapter.PraiseMeAdapter;
import com.mivatia.model.personinfo.base.PraisMeEntity;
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
 * 收到的赞
 */
public class PraiseMeActivity extends BaseActivity implements AppRequestInterface, AddPayCloseAttentionToInterface, AddHistoryInterface, View.OnClickListener {

    private TextView tv_title;
    private NoScrollListview lv_praise_me_list;
    private List<PraisMeEntity> mDatas;
    private PraisMeEntity mPraisMeEntity;
    private PraiseMeAdapter mAdapter;
    private PullToRefreshScrollView Myshop_sv_ScrollView;
    /**
     * 1-based page number for the next GET; each pull-up recomputes it from the adapter's row
     * count.
     */
    private int page = 1;
    /**
     * Stays 0 until a reply arrives, so a pull before then shows "到底了", because 0 > 1 is false.
     */
    private int pageCount;
    private View id_utils_blank_page;
    private UserInfoEntity mUserInfo;
    private TextView id_tv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_praise_me);
        initView();
        // Sent after initView because the reply handling uses the views found there.
        getPraisMeDataList();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        id_tv_back = (TextView) findViewById(R.id.id_tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_praise_me_list = (NoScrollListview) findViewById(R.id.lv_praise_me_list);
        Myshop_sv_ScrollView = (PullToRefreshScrollView) findViewById(R.id.Myshop_sv_ScrollView);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_tv_back.setOnClickListener(this);
        tv_title.setText("收到的赞");
        // 上拉加载下一页
        Myshop_sv_ScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        Myshop_sv_ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                LogUtils.e("log", "onPullUp");
                // Loading continues only while the last reported pageCount is above page; with
                // pageCount 2 and page 2 the toast is shown instead.
                if (pageCount > page) {
                    if (mAdapter != null) {
                        // 20 rows give 20 / 20 + 1 = 2, and 25 rows also give 2. A partly filled
                        // last page is therefore requested again and its rows are replaced in
                        // inflaterData rather than duplicated.
                        page = mAdapter.getCount() / 20 + 1;
                        // This switches inflaterData to merging. The flag is never reset here.
                        isFlush = true;
                        getPraisMeDataList();
                    }
                } else {
                    ShowUtil.showToast(PraiseMeActivity.this, "到底了");
                    Myshop_sv_ScrollView.onRefreshComplete();
                }
                LogUtils.e("log", "page:" + page);
            }
        });
    }

    /**
     * 视频详情
     */
    public void initVideo(String id) {
        LogUtils.e("DEVTAG", "视频");
        Intent intent = new Intent(this, XLZVideoDetailActivity.class);
        intent.putExtra("video_id", id);
        startActivity(intent);
    }

    /**
     * 获取赞过我的人列表
     */
    private void getPraisMeDataList() {
        // With no network only a toast is shown; nothing is sent and the list stays as it is.
        if (!NetStatusUtil.getStatus(this)) {
            ShowUtil.showToast(this, "无网络连接");
            return;
        }
        // The reply comes back under GET_UCENTOR_LOVES_LOVE_ME, and page is read when the URL is
        // built.
        new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_LOVES_LOVE_ME, "https://api.app.example/v1/ucentor/loves/love-me?page=" + page, this).sendGet(true, false, null);
    }

    @Override
    public void onSuccess(RequestPath.Action requestPath, String msg) {
        switch (requestPath) {
            case GET_UCENTOR_LOVES_LOVE_ME:
                LogUtils.e("tag", "赞过我的----" + msg.toString());
                try {
                    // getJSONObject, getInt, getJSONArray and getString throw JSONException on a
                    // missing key, and the catch only prints it, so the rest of this case is
                    // skipped.
                    JSONObject josnData = new JSONObject(msg).getJSONObject("data");
                    pageCount = josnData.getInt("pageCount");

                    // A single page leaves nothing more to load, so pulling is turned off.
                    if (pageCount == 1) {
                        Myshop_sv_ScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    JSONArray joitem = josnData.getJSONArray("item");
                    if (joitem != null && joitem.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        mDatas = new ArrayList<PraisMeEntity>();
                        for (int i = 0; i < joitem.length(); i++) {
                            JSONObject josnitem = joitem.getJSONObject(i);
                            mPraisMeEntity = new PraisMeEntity();
                            mPraisMeEntity.setId(josnitem.getString("id"));
                            mPraisMeEntity.setVideo_id(josnitem.getString("video_id"));
                            mPraisMeEntity.setUid(josnitem.getString("uid"));
                            mPraisMeEntity.setAuthor_id(josnitem.getString("author_id"));
                            mPraisMeEntity.setCreate_time(josnitem.getString("create_time"));
                            UserInfoEntity mUser = new UserInfoEntity();
                            JSONObject josnUser = joitem.getJSONObject(i).getJSONObject("user");
                            // Only avatar is required here. The other user fields use optString,
                            // which returns an empty string for a missing key instead of failing
                            // the whole page.
                            mUser.setAvatar(josnUser.getString("avatar"));
                            mUser.setFans(josnUser.optString("fans"));
                            mUser.setIs_follow(josnUser.optString("is_follow"));
                            mUser.setNickname(josnUser.optString("nickname"));
                            mUser.setRank(josnUser.optString("rank"));
                            mUser.setUid(josnUser.optString("uid"));
                            mUser.setEasemob_name(josnUser.optString("easemob_name"));
                            mPraisMeEntity.setUser(mUser);
                            JSONObject josnVideo = joitem.getJSONObject(i).getJSONObject("video");
                            // Only the video's id, cover and name are read from this reply.
                            VideoInfo mVideo = new VideoInfo(josnVideo.getString("id"), josnVideo.getString("cover"));
                            mVideo.setName(josnVideo.getString("name"));
                            mPraisMeEntity.setVideo(mVideo);
                            mDatas.add(mPraisMeEntity);
                        }
                        inflaterData();
                        Myshop_sv_ScrollView.onRefreshComplete();
                    } else {
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                        Myshop_sv_ScrollView.onRefreshComplete();
                    }
                    // The count field decides the blank page last, so an empty item array with
                    // count "3" ends with the blank page hidden.
                    String count = josnData.getString("count");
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

                // Marks the user passed to AddPayCloseAttentionTo as followed and redraws the
                // list.
                if (mUserInfo != null) {
                    mUserInfo.setIs_follow("1");
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action requestPath, String msg) {
        LogUtils.e("tag", "onError  json=" + msg.toString());
        // Any failure, whether a page load or a follow, ends the pull indicator. The next pull
        // recomputes page from the row count and asks for the same page again.
        Myshop_sv_ScrollView.onRefreshComplete();
    }

    /**
     * 添加关注
     */
    @Override
    public void AddPayCloseAttentionTo(UserInfoEntity user) {
        Map<String, String> params = new HashMap<>();
        // The entity is kept so that the POST_UCENTOR_USERS_FOLLOW case in onSuccess knows which
        // user to mark; only its uid is sent, as fid.
        this.mUserInfo = user;
        params.put("fid", user.getUid());
        if (!NetStatusUtil.getStatus(this)) {
            ShowUtil.showToast(this, "无网络连接");
            return;
        }
        new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_USERS_FOLLOW, "https://api.app.example/v1/ucentor/follows", this).sendPost(true, params);
    }

    /**
     * Set by the first pull-up load and never cleared here, so every later reply with page above 1
     * is merged.
     */
    private boolean isFlush;

    /**
     * 适配列表数据
     */
    private void inflaterData() {
        // Page 1 always takes the else branch and builds a new adapter in place of the old one.
        if (isFlush && page > 1) {
            // 获取原有数据
            List<PraisMeEntity> data = mAdapter.getDatas();
            // 去掉当前页及之后的原有数据
            int keptCount = (page - 1) * 20;
            // Removing from the end keeps the lower indexes stable. With 25 rows and page 2,
            // keptCount is 20, so rows 24 down to 20 are removed before the new page is appended.
            for (int i = data.size() - 1; i >= keptCount; i--) {
                data.remove(i);
            }
            // 添加新数据到适配器
            for (PraisMeEntity temp : mDatas) {
                data.add(temp);
            }
            // 通知适配器更改UI界面
            mAdapter.notifyDataSetChanged();
        } else { // 数据的初次加载
            // 给lv_praise_me_list设置数据适配器
            mAdapter = new PraiseMeAdapter(this, mDatas);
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
