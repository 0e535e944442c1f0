/*
 * Shows a paged, pull-to-refresh list of items for the topic whose id and title arrive as the
 * "sId" and "title" intent extras. A refresh (including the first load, posted once the view is
 * ready) and a load-more both go through initHttpData. That method requests the current page and
 * arms a 10-second fallback that hides the refresh spinner. onSuccess parses each item into a
 * HomeFenLeiEntity and either replaces or appends the adapter's contents, depending on isRefresh.
 * The fields page, countPage and isRefresh are shared between the list actions and the response
 * handler.
 */
package com.mivatia.model.carefullychosen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.carefullychosen.adapter.SpecialDetailsAdapter;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.base.UserInfoEntity;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PixelUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialDetailsActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    private ImageButton id_ib_cancel_sd;
    private TextView id_tv_title_sd;
    private Intent intent;
    private String sId, mTitle;
    private HomeFenLeiEntity mHomeFenLeiEntity;
    private View id_utils_blank_page_sd;
    private RefreshRecyclerView rl_special_details_video;
    private SpecialDetailsAdapter mAdapter;
    /**
     * This flag decides whether a response replaces the list (true) or is appended to it (false).
     */
    private boolean isRefresh;//是否刷新
    /**
     * Pages are numbered from 1 and the number is sent in the request URL.
     */
    private int page = 1;//当前页
    /**
     * This holds the server's "pageCount". It stays 0 until the first response arrives, so a
     * load-more before then shows no more.
     */
    private int countPage = 0;//总页数
    private List<HomeFenLeiEntity> mDatas;
    /**
     * Hides the spinner if no response has done so in time; it is re-armed for each request and
     * removed in onDestroy.
     */
    private final Runnable mDismissRefresh = new Runnable() {

        @Override
        public void run() {
            rl_special_details_video.dismissSwipeRefresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_details);
        initView();
        initConfigure();
    }

    private void initView() {
        id_ib_cancel_sd = (ImageButton) findViewById(R.id.id_ib_cancel_sd);
        id_tv_title_sd = (TextView) findViewById(R.id.id_tv_title_sd);
        rl_special_details_video = (RefreshRecyclerView) findViewById(R.id.rl_special_details_video);
        id_utils_blank_page_sd = findViewById(R.id.id_utils_blank_page_sd);
        id_ib_cancel_sd.setOnClickListener(this);
    }

    private void initConfigure() {
        intent = getIntent();
        sId = intent.getStringExtra("sId");
        mTitle = intent.getStringExtra("title");
        LogUtils.e("APPLOG", "sId----" + sId);
        id_tv_title_sd.setText(mTitle);
        //顶部间隔视图
        LinearLayout.LayoutParams paramsHead = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(5.0F, this));
        LinearLayout mViewBackground = new LinearLayout(this);
        mViewBackground.setLayoutParams(paramsHead);
        mViewBackground.setBackgroundColor(getResources().getColor(R.color.background_new));

        mAdapter = new SpecialDetailsAdapter(this);
        mAdapter.setHeader(mViewBackground);//在RecyclerView头部加上一布局
        rl_special_details_video.setSwipeRefreshColors(0xFF437845, 0xFFE44F98, 0xFF2FAC21);
        rl_special_details_video.setLayoutManager(new LinearLayoutManager(this));
        rl_special_details_video.setAdapter(mAdapter);
        // 刷新监听。
        rl_special_details_video.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("APPLOG", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        // 加载更多监听。
        rl_special_details_video.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("APPLOG", "setLoadMoreAction");
                //总页数大于当前页
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page is derived from how many items are already shown, by
                        // integer division with 20 per page; for example 40 items give 40/20+1 =
                        // 3, and 45 items also give 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    rl_special_details_video.showNoMore();
                }

            }
        });
        // The first load is posted so it runs after the view is attached, letting the spinner
        // appear before the request is made.
        rl_special_details_video.post(new Runnable() {

            @Override
            public void run() {
                LogUtils.e("APPLOG", "post");
                rl_special_details_video.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });


    }

    /*
   * 加载专题数据，10秒后收起刷新动画
   * */
    private void initHttpData() {
        initGetSpecial();
        // The pending dismissal is removed before a new one is posted, so only one is ever queued
        // and every request restarts the 10-second window.
        rl_special_details_video.removeCallbacks(mDismissRefresh);
        rl_special_details_video.postDelayed(mDismissRefresh, 10000);

    }

    private void initGetSpecial() {
        boolean status = NetStatusUtil.getStatus(SpecialDetailsActivity.this);
        // When offline, the spinner is hidden at once and no request is sent; the page and
        // isRefresh values the caller set are left as they are.
        if (!status) {
            if (rl_special_details_video != null) {
                rl_special_details_video.dismissSwipeRefresh();
            }
            return;
        }
        // An empty sId sends no request, so only the 10-second fallback hides the spinner.
        if (!TextUtils.isEmpty(sId)) {
            // The mode is captured when the request is sent and restored before parsing, so each
            // response is merged according to the action that asked for it, even if another action
            // changed isRefresh in the meantime.
            final boolean refresh = isRefresh;
            new ServiceRequest(new AppRequestInterface() {
                @Override
                public void onSuccess(RequestPath.Action act, String result) {
                    isRefresh = refresh;
                    SpecialDetailsActivity.this.onSuccess(act, result);
                }

                @Override
                public void onError(RequestPath.Action act, String error) {
                    // Errors go to the empty onError below, so after a failure only the delayed
                    // runnable hides the spinner.
                    SpecialDetailsActivity.this.onError(act, error);
                }
            }, RequestPath.Action.GET_TOPICS, "http://api.app.example/v1/topics/" + sId + "?page=" + page, this).sendGet(false, false, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_cancel_sd://取消
                onBackPressed();
                break;
        }
    }


    @Override
    public void onSuccess(RequestPath.Action act, String result) {
        switch (act) {
            case GET_TOPICS:
                LogUtils.e("专题列表---" + result.toString());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    // The page count is updated from every response, including empty ones, before
                    // the items are checked.
                    countPage = data.getInt("pageCount");
                    JSONArray item = data.getJSONArray("item");
                    // An empty or absent item array on a refresh clears the list and shows the
                    // blank page; on a load-more it only marks no more.
                    if (item != null && item.length() > 0) {
                        // A fresh list is built for each response and holds only this page's
                        // items.
                        mDatas = new ArrayList<HomeFenLeiEntity>();
                        id_utils_blank_page_sd.setVisibility(View.GONE);
                        rl_special_details_video.setVisibility(View.VISIBLE);
                        for (int i = 0; i < item.length(); i++) {
                            JSONObject topics_obj = item.getJSONObject(i);
                            mHomeFenLeiEntity = new HomeFenLeiEntity();
                            // Every field is read with getString or getJSONObject, so one missing
                            // field throws and abandons the whole page before anything reaches the
                            // adapter.
                            mHomeFenLeiEntity.setId(topics_obj.getString("id"));
                            mHomeFenLeiEntity.setName(topics_obj.getString("name"));
                            mHomeFenLeiEntity.setCover(topics_obj.getString("cover"));
                            mHomeFenLeiEntity.setChannel_id(topics_obj.getString("channel_id"));
                            mHomeFenLeiEntity.setChannel_name(topics_obj.getString("channel_name"));
                            mHomeFenLeiEntity.setChannel_second_id(topics_obj.getString("channel_second_id"));
                            mHomeFenLeiEntity.setChannel_second_name(topics_obj.getString("channel_second_name"));
                            mHomeFenLeiEntity.setPlay_num(topics_obj.getString("play_num"));
                            mHomeFenLeiEntity.setGood_num(topics_obj.getString("good_num"));
                            mHomeFenLeiEntity.setBad_num(topics_obj.getString("bad_num"));
                            mHomeFenLeiEntity.setComment_num(topics_obj.getString("comment_num"));
                            mHomeFenLeiEntity.setForword_num(topics_obj.getString("forword_num"));
                            mHomeFenLeiEntity.setMoney_num(topics_obj.getString("money_num"));
                            mHomeFenLeiEntity.setPayment(topics_obj.getString("payment"));
                            mHomeFenLeiEntity.setFile_url(topics_obj.getString("file_url"));
                            JSONObject topics_user = topics_obj.getJSONObject("user");
                            UserInfoEntity user = new UserInfoEntity();
                            user.setNickname(topics_user.getString("nickname"));
                            user.setAvatar(topics_user.getString("avatar"));
                            mHomeFenLeiEntity.setUser(user);
                            mDatas.add(mHomeFenLeiEntity);
                        }
                        // On a refresh the old items are cleared before the new page is added; on
                        // a load-more the page is only appended.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            rl_special_details_video.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        if (isRefresh) {
                            mAdapter.clear();
                            rl_special_details_video.setVisibility(View.GONE);
                            id_utils_blank_page_sd.setVisibility(View.VISIBLE);
                        }
                        // An empty page marks the end of the list and hides the spinner in both
                        // modes.
                        rl_special_details_video.noMore();
                        rl_special_details_video.dismissSwipeRefresh();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void onError(RequestPath.Action act, String error) {

    }

    @Override
    protected void onDestroy() {
        if (rl_special_details_video != null) {
            // The pending dismissal is removed so it cannot run against the list after the
            // activity is destroyed.
            rl_special_details_video.removeCallbacks(mDismissRefresh);
        }
        super.onDestroy();
    }
}
