/*
 * Lists videos in a pull-to-refresh recycler, choosing the source from the "type" extra. Type 0
 * loads a recommended list in one unpaged request, and type 1 loads a paged free-zone list. The
 * initial load and pull-to-refresh reset page to 1 and mark isRefresh, while load-more derives the
 * next page from the adapter's item count. Responses arrive in onSuccess, which parses each entry
 * into a HomeFenLeiEntity with a nested UserInfoEntity. isRefresh decides whether the adapter is
 * cleared before adding, and countPage from the response gates further load-more requests.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.home.adapter.FindVideoAdapter;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.base.UserInfoEntity;
import com.mivatia.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现更多视频详情
 */

public class FindVideoActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton ib_back_fvd;
    private TextView id_tv_title_fvd;
    private View id_utils_blank_page;
    private RefreshRecyclerView id_rrv_video_fvd;
    private List<HomeFenLeiEntity> mDatas;
    private FindVideoAdapter mAdapter;
    /**
     * mType comes from the "type" extra, countPage is the total page count reported by the last
     * response, and page is the 1-based page requested next.
     */
    private int mType, countPage = 0, page = 1;
    /**
     * Reused as the holder for the entity being built, and each loop iteration assigns a new
     * instance before adding it.
     */
    private HomeFenLeiEntity mHomeFenLeiEntity;
    /**
     * True for the initial load and pull-to-refresh, false for load-more. onSuccess reads it to
     * replace rather than append the list.
     */
    private boolean isRefresh;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_video_details);
        initView();
        initConfigure();
    }

    private void initView() {
        intent = getIntent();
        // Without the extra, mType is 0, which selects the recommended list.
        mType = intent.getIntExtra("type", 0);

        ib_back_fvd = (ImageButton) findViewById(R.id.ib_back_fvd);
        id_rrv_video_fvd = (RefreshRecyclerView) findViewById(R.id.id_rrv_video_fvd);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_tv_title_fvd = (TextView) findViewById(R.id.id_tv_title_fvd);

        ib_back_fvd.setOnClickListener(this);
        id_tv_title_fvd.setText(intent.getStringExtra("title"));
    }

    private void initConfigure() {
        mAdapter = new FindVideoAdapter(this);
        // Sets the three colors the refresh spinner cycles through.
        id_rrv_video_fvd.setSwipeRefreshColors(0xff437845, 0xffe44f98, 0xff2fac21);
        id_rrv_video_fvd.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_video_fvd.setAdapter(mAdapter);

        id_rrv_video_fvd.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                // A refresh always restarts from page 1 and replaces the current items.
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

        id_rrv_video_fvd.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // Load-more runs only while the server reports more pages than the current one.
                // The recommended list sets countPage to 1, so with page at 1 it always shows "no
                // more".
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Derives the page from the number of items already shown, at 20 per page
                        // with integer division. For example, 40 items gives 40/20+1 = 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_video_fvd.showNoMore();
                }
            }
        });

        // Posted to the view's queue so the first load starts after onCreate finishes. It runs as
        // a refresh, showing the spinner and starting at page 1.
        id_rrv_video_fvd.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_video_fvd.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

    }

    //请求数据
    private void initHttpData() {
        // Sends the request for the current type, then schedules a 10-second fallback that hides
        // the spinner even if no response ever arrives.
        initVideo(mType);
        id_rrv_video_fvd.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_video_fvd.dismissSwipeRefresh();
            }
        }, 10000);
    }

    /**
     * A type other than 0 or 1 sends nothing. The recommended request carries no page, while the
     * free-zone URL appends the current page.
     */
    public void initVideo(int type) {
        //精品视频
        if (type == 0) {
            new ServiceRequest(this, RequestPath.Action.GET_RECOMMENDS_VIDEO,
                    "http://api.videoshop.example/v1/recommends/video", this).sendGet(false, false, null);
        }
        //免费视频
        if (type == 1) {
            new ServiceRequest(this, RequestPath.Action.GET_VIDEO_ZONE,
                    "http://api.videoshop.example/v2/videos/zone/free?page=" + page, this).sendGet(false, false, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_fvd:
                onBackPressed();
                break;
        }

    }

    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        JSONObject jsonObject;
        JSONArray data;
        switch (action) {

            case GET_RECOMMENDS_VIDEO: // 精品视频

                LogUtils.e("--  精品视频---" + response.toString());

                try {
                    jsonObject = new JSONObject(response);
                    // The recommended list is treated as a single page, which stops load-more.
                    countPage = 1;
                    data = jsonObject.getJSONArray("data");
                    // A non-empty array builds a fresh batch list. Any missing key throws out of
                    // the loop, so a malformed entry drops the whole batch and leaves the adapter
                    // as it was.
                    if (data != null && data.length() > 0) {
                        mDatas = new ArrayList<>();
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_video_fvd.setVisibility(View.VISIBLE);

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            mHomeFenLeiEntity = new HomeFenLeiEntity();
                            mHomeFenLeiEntity.setId(object.getString("id"));
                            mHomeFenLeiEntity.setName(object.getString("name"));
                            mHomeFenLeiEntity.setCover(object.getString("cover"));
                            mHomeFenLeiEntity.setChannel_id(object.getString("channel_id"));
                            mHomeFenLeiEntity.setChannel_name(object.getString("channel_name"));
                            mHomeFenLeiEntity.setChannel_second_id(object.getString("channel_second_id"));
                            mHomeFenLeiEntity.setPlay_num(object.getString("play_num"));
                            mHomeFenLeiEntity.setGood_num(object.getString("good_num"));
                            mHomeFenLeiEntity.setBad_num(object.getString("bad_num"));
                            mHomeFenLeiEntity.setComment_num(object.getString("comment_num"));
                            mHomeFenLeiEntity.setForword_num(object.getString("forword_num"));
                            mHomeFenLeiEntity.setMoney_num(object.getString("money_num"));
                            mHomeFenLeiEntity.setPayment(object.getString("payment"));
                            JSONObject user = object.getJSONObject("user");
                            UserInfoEntity userInfoEntity = new UserInfoEntity();
                            userInfoEntity.setNickname(user.getString("nickname"));
                            userInfoEntity.setAvatar(user.getString("avatar"));
                            userInfoEntity.setRank(user.getString("rank"));
                            mHomeFenLeiEntity.setUser(userInfoEntity);
                            mDatas.add(mHomeFenLeiEntity);
                        }

                        // On refresh the old items are replaced and the spinner hidden; otherwise
                        // the batch is appended below the existing items.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_video_fvd.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }

                    } else {
                        // An empty recommended list clears the items and shows the blank page
                        // whether or not this was a refresh.
                        mAdapter.clear();
                        id_rrv_video_fvd.noMore();
                        id_rrv_video_fvd.dismissSwipeRefresh();
                        id_rrv_video_fvd.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case GET_VIDEO_ZONE: // 免费专区

                LogUtils.e("--  免费专区---" + response.toString());
                try {
                    jsonObject = new JSONObject(response);
                    JSONObject data_free = jsonObject.getJSONObject("data");
                    // The total page count comes from data.pageCount, and the entries from
                    // data.item.
                    countPage = data_free.getInt("pageCount");
                    JSONArray item = data_free.getJSONArray("item");
                    if (item != null && item.length() > 0) {
                        mDatas = new ArrayList<>();
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_video_fvd.setVisibility(View.VISIBLE);

                        for (int i = 0; i < item.length(); i++) {
                            JSONObject object = item.getJSONObject(i);
                            mHomeFenLeiEntity = new HomeFenLeiEntity();
                            mHomeFenLeiEntity.setId(object.getString("id"));
                            mHomeFenLeiEntity.setName(object.getString("name"));
                            mHomeFenLeiEntity.setCover(object.getString("cover"));
                            mHomeFenLeiEntity.setChannel_id(object.getString("channel_id"));
                            mHomeFenLeiEntity.setChannel_name(object.getString("channel_name"));
                            mHomeFenLeiEntity.setChannel_second_id(object.getString("channel_second_id"));
                            // Free-zone entries also set channel_second_name and file_url, which
                            // the recommended parsing does not read.
                            mHomeFenLeiEntity.setChannel_second_name(object.getString("channel_second_name"));
                            mHomeFenLeiEntity.setPlay_num(object.getString("play_num"));
                            mHomeFenLeiEntity.setGood_num(object.getString("good_num"));
                            mHomeFenLeiEntity.setBad_num(object.getString("bad_num"));
                            mHomeFenLeiEntity.setComment_num(object.getString("comment_num"));
                            mHomeFenLeiEntity.setForword_num(object.getString("forword_num"));
                            mHomeFenLeiEntity.setMoney_num(object.getString("money_num"));
                            mHomeFenLeiEntity.setPayment(object.getString("payment"));
                            mHomeFenLeiEntity.setFile_url(object.getString("file_url"));
                            JSONObject user = object.getJSONObject("user");
                            UserInfoEntity userInfoEntity = new UserInfoEntity();
                            userInfoEntity.setNickname(user.getString("nickname"));
                            userInfoEntity.setAvatar(user.getString("avatar"));
                            userInfoEntity.setRank(user.getString("rank"));
                            mHomeFenLeiEntity.setUser(userInfoEntity);
                            mDatas.add(mHomeFenLeiEntity);
                        }

                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_video_fvd.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }

                    } else if (isRefresh) {
                        mAdapter.clear();
                        id_rrv_video_fvd.noMore();
                        id_rrv_video_fvd.dismissSwipeRefresh();
                        id_rrv_video_fvd.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    } else {
                        // An empty page during load-more keeps the items already shown and only
                        // displays the "no more" footer.
                        id_rrv_video_fvd.showNoMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Request errors are ignored, and the spinner is hidden only by the 10-second runnable from
     * initHttpData.
     */
    @Override
    public void onError(RequestPath.Action action, String error) {

    }

}
