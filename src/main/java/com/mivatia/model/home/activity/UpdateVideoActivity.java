/*
 * Shows one user's video list in a pull-to-refresh list, paging through a server endpoint keyed by
 * the uid passed in the starting Intent, with the title and type also taken from it. A pull, the
 * first post after layout and a scroll to the end each set page and isRefresh, then call
 * initHttpData, which sends the GET. The reply arrives in onSuccess, which parses it and either
 * replaces or appends the adapter's items depending on isRefresh. countPage, read from each reply,
 * decides whether load-more asks for another page or shows the no-more footer.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.UpdateVideoAdapter;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVideoActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    private Intent intent;
    private String uid;
    private RefreshRecyclerView mPersonalVideo;
    /**
     * 1-based page number sent with the next request; reset to 1 on every refresh.
     */
    private int page = 1;
    /**
     * Tells onSuccess whether the reply replaces the whole list (true) or is appended to it
     * (false).
     */
    private boolean isRefresh;
    private UpdateVideoAdapter mAdapter;
    private List<HomeFenLeiEntity> mDatas;
    private HomeFenLeiEntity mHomeFenLeiEntity;
    private String token;
    private String mType;
    /**
     * Total page count from the latest reply; it stays 0 until the first reply arrives, so a
     * load-more before then only shows the no-more footer.
     */
    private int countPage;
    private ImageButton id_ib_back_uv;
    private String title;
    private TextView id_tv_title_uv;
    private View id_utils_blank_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_video);
        // initView must run first: initData writes the title into the TextView it looks up, and
        // initConfigure attaches the adapter to the list it finds.
        initView();
        initData();
        initConfigure();
    }

    private void initData() {

        intent = getIntent();
        uid = intent.getStringExtra("uid");
        title = intent.getStringExtra("title");
        mType = intent.getStringExtra("type");
        id_tv_title_uv.setText(title);
    }

    private void initView() {
        // The token is read once when the screen is created; homePageGet only checks whether it is
        // empty.
        token = SharedPreferencesUtil.getToken(this, true);
        mPersonalVideo = (RefreshRecyclerView) findViewById(R.id.rl_personal_video);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_ib_back_uv = (ImageButton) findViewById(R.id.id_ib_back_uv);
        id_tv_title_uv = (TextView) findViewById(R.id.id_tv_title_uv);
        id_ib_back_uv.setOnClickListener(this);
    }

    private void initConfigure() {

        // Built after initData so that mType from the Intent is already set when the adapter
        // receives it.
        mAdapter = new UpdateVideoAdapter(this, mType);

        mPersonalVideo.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        mPersonalVideo.setLayoutManager(new LinearLayoutManager(this));
        mPersonalVideo.setAdapter(mAdapter);
        mPersonalVideo.setRefreshAction(new Action() {
            /**
             * 下拉刷新
             */
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                // A pull always restarts from page 1, and the reply replaces the whole list.
                page = 1;
                initHttpData();

            }
        });//尾部下一页
        mPersonalVideo.setLoadMoreAction(new Action() {
            /**
             * 尾部加载更多
             */
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // Compares against the last requested page: with pageCount 3 and page 1 another
                // request goes out, and with pageCount 1 and page 1 only the footer changes.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page is derived from the number of rows shown, assuming 20 per
                        // page: 40 rows give 40 / 20 + 1 = 3, and 45 rows also give 3 through
                        // integer division.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    mPersonalVideo.showNoMore();
                }


            }
        });//手动更新数据-第一次
        // Posting defers the first load until the view is attached, so the refresh spinner can
        // show while page 1 loads.
        mPersonalVideo.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                mPersonalVideo.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

    }

    private void initHttpData() {

        homePageGet(uid);
        // Hides the spinner 10 seconds after every request whatever the reply, so it does not stay
        // up when a reply fails or cannot be parsed.
        mPersonalVideo.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPersonalVideo.dismissSwipeRefresh();
            }
        }, 10000L);
    }

    /**
     * 请求该用户的视频列表
     */
    private void homePageGet(String uid) {

        // When offline no request is sent and only the spinner is hidden, so the list keeps the
        // items it already had.
        if (!NetStatusUtil.getStatus(this)) {

            if (mPersonalVideo != null) {
                //隐藏下拉刷新
                mPersonalVideo.dismissSwipeRefresh();

            }

            return;
        }
        // Both branches request the same URL with the current page; only the first flag passed to
        // sendGet differs, and it is true when a token is stored.
        if (!TextUtils.isEmpty(token)) {
            LogUtils.e("LIJIE", "uid----" + uid);
            ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_VIDEOS_PART, "https://api.app.example/v1/videos/video-part/" + uid + "?is_limit=0&sort=asc&page=" + page, this);
            request.sendGet(true, false, null);
        } else {
            ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_VIDEOS_PART, "https://api.app.example/v1/videos/video-part/" + uid + "?is_limit=0&sort=asc&page=" + page, this);
            request.sendGet(false, false, null);

        }

    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        if (action == RequestPath.Action.GET_VIDEOS_PART) {
            LogUtils.e("LIJIE", "视频列表－－－" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Rebuilt from each reply, so it holds only this page's items and not the whole
                // list.
                mDatas = new ArrayList<HomeFenLeiEntity>();
                JSONObject data = jsonObject.getJSONObject("data");
                // getInt, getJSONObject and getJSONArray throw when a field is missing, which ends
                // in the catch below with nothing on screen changed.
                countPage = data.getInt("pageCount");
                JSONArray jsonArray = data.getJSONArray("videos");

                if (jsonArray != null && jsonArray.length() > 0) {
                    id_utils_blank_page.setVisibility(View.GONE);
                    mPersonalVideo.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject subObject = jsonArray.getJSONObject(i);

                        mHomeFenLeiEntity = new HomeFenLeiEntity();
                        mHomeFenLeiEntity.setId(subObject.getString("id"));
                        mHomeFenLeiEntity.setName(subObject.getString("name"));
                        mHomeFenLeiEntity.setPayment(subObject.getString("payment"));
                        mHomeFenLeiEntity.setIs_buy(subObject.getString("is_buy"));
                        mHomeFenLeiEntity.setDuration(subObject.getString("duration"));
                        mHomeFenLeiEntity.setIs_charge(subObject.getString("is_charge"));
                        mDatas.add(mHomeFenLeiEntity);

                    }

                    if (isRefresh) {
                        mAdapter.clear();
                        mAdapter.addAll(mDatas);
                        //隐藏下拉刷新
                        mPersonalVideo.dismissSwipeRefresh();
                    } else {
                        // On load-more the new page is appended after the existing rows.
                        mAdapter.addAll(mDatas);
                    }
                } else {
                    // An empty array on a refresh clears the list and shows the blank page. On a
                    // load-more it only marks that there are no more items.
                    if (isRefresh) {
                        mAdapter.clear();
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }
                    mPersonalVideo.noMore();
                    mPersonalVideo.dismissSwipeRefresh();
                }
            } catch (JSONException e) {
                // A malformed reply only prints the trace; the spinner stays up until the delayed
                // dismiss in initHttpData.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onError(RequestPath.Action action, String error) {
        // Errors are only logged; the list and spinner are left as they are, apart from the
        // delayed dismiss.
        LogUtils.e("log", "msg:" + error);
        LogUtils.e("log", "error" + action.toString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_ib_back_uv:
                onBackPressed();
                break;
        }
    }
}
