/*
 * Shows the comments the user has received as a paged list with pull-to-refresh and load-more.
 * onCreate binds the views, then configures the list, and a posted runnable starts the first load.
 * Refresh and load-more both set page and isRefresh and then call initHttpData, which sends the
 * GET and arms a timer to hide the spinner. onSuccess reads those shared fields to decide whether
 * the parsed page replaces the list or is appended, and it updates countPage from every response.
 */
package com.mivatia.model.personinfo.commentfragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.ReceiveCommentAdapter;
import com.mivatia.model.personinfo.base.GetCommentItem;
import com.mivatia.model.personinfo.base.GetCommentUser;
import com.mivatia.model.personinfo.base.GetCommentVideo;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收到的评论
 */

public class ReceiveCommentActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    private ImageView id_iv_back_rc;
    private RefreshRecyclerView id_rrv_receive_comment;
    private ReceiveCommentAdapter mAdapter;
    private int page = 1;
    /**
     * countPage stays 0 until the first response arrives. A load-more before then tests 0 > 1,
     * which is false, and so only shows the no-more state.
     */
    private int countPage;//总页数
    private boolean isRefresh;//是否为刷新
    private List<GetCommentItem> mCommentList;//评论信息链表
    private View id_utils_blank_page;//空白页面


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_receive_comment);
        initView();
        // initView must run first, because initConfigure uses the list view it looks up.
        initConfigure();
    }

    //    初始化界面
    private void initView() {
        id_iv_back_rc = (ImageView) findViewById(R.id.id_iv_back_rc);
        id_rrv_receive_comment = (RefreshRecyclerView) findViewById(R.id.id_rrv_receive_comment);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_iv_back_rc.setOnClickListener(this);
    }

    //    初始化界面配置
    private void initConfigure() {
        mAdapter = new ReceiveCommentAdapter(this);
        id_rrv_receive_comment.setSwipeRefreshColors(0xffff7a2e, 0xffff7a2e, 0xffff7a2e);
        id_rrv_receive_comment.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_receive_comment.setAdapter(mAdapter);
        id_rrv_receive_comment.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

        id_rrv_receive_comment.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page is derived from how many items are shown, assuming 20 per
                        // page: with 40 items, 40 / 20 + 1 = 3. The check above uses the old page,
                        // so with countPage 3 the loads go from 1 to 2 to 3. After that, 3 > 3
                        // fails and showNoMore is called.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_receive_comment.showNoMore();
                }
            }
        });
        // Posting queues the first load on the view's message queue, so it runs after onCreate
        // returns. It shows the spinner and uses the same page-1 refresh state as a pull.
        id_rrv_receive_comment.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_receive_comment.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        getCommentInfo();
        // Hides the spinner after 10000 ms whether or not a response has arrived, so a request
        // with no reply does not leave it spinning. After a fast response this only hides an
        // already hidden spinner.
        id_rrv_receive_comment.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_receive_comment.dismissSwipeRefresh();
            }
        }, 10000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_iv_back_rc:
                this.onBackPressed();
                break;
        }
    }

    //    请求服务器获取评论
    private void getCommentInfo() {

        // Without a network the request is skipped and only the spinner is hidden. The page and
        // isRefresh values the caller already set are left as they are.
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrv_receive_comment != null) {
                id_rrv_receive_comment.dismissSwipeRefresh();
            }
            return;
        }

        new ServiceRequest(this, RequestPath.Action.GET_MY_COMMENT
                , "http://api.commentapp.example/v1/ucentor/comments/received?page=" + page
                , this).sendGet(true,true,null);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_MY_COMMENT:
                LogUtils.e("LIJIE", "获取评论列表－－－" + result);
                try {
                    JSONObject resultJO = new JSONObject(result);

                    // Items are collected in a fresh list and given to the adapter only after the
                    // loop ends. A missing key in any item throws JSONException before the adapter
                    // is touched, so that whole page is dropped.
                    mCommentList = new ArrayList<>();
                    JSONObject dataJO = resultJO.getJSONObject("data");
                    // getJSONObject, getInt and getJSONArray throw if data, pageCount or item is
                    // absent. The catch below only prints the trace, so the list stays as it was.
                    countPage = dataJO.getInt("pageCount");
                    JSONArray itemJA = dataJO.getJSONArray("item");
                    if (itemJA != null && itemJA.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_receive_comment.setVisibility(View.VISIBLE);
                        for (int i = 0; i < itemJA.length(); i++) {
                            JSONObject tempJO = itemJA.getJSONObject(i);

                            GetCommentItem commentItem = new GetCommentItem();
                            commentItem.setContent(tempJO.getString("content"));
                            commentItem.setAdd_time(tempJO.getString("add_time"));
                            JSONObject videoJO = tempJO.getJSONObject("video");
                            GetCommentVideo video = new GetCommentVideo();
                            video.setVideoId(videoJO.getString("id"));
                            video.setCover(videoJO.getString("cover"));
                            video.setName(videoJO.getString("name"));

                            commentItem.setVideo(video);

                            JSONObject userJO = tempJO.getJSONObject("user");
                            GetCommentUser user = new GetCommentUser();
                            user.setUid(userJO.getString("uid"));
                            user.setNickname(userJO.getString("nickname"));
                            user.setAvatar(userJO.getString("avatar"));
                            user.setMobile(userJO.getString("mobile"));

                            commentItem.setUser(user);

                            mCommentList.add(commentItem);
                        }
                        // A refresh replaces the list and hides the spinner, while a load-more
                        // appends after the existing items. Appending keeps the item count in step
                        // with the page formula in the load-more action.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mCommentList);
                            id_rrv_receive_comment.dismissSwipeRefresh();

                        } else {
                            mAdapter.addAll(mCommentList);
                        }

                    } else {
                        // An empty page on a refresh clears the adapter and shows the blank page;
                        // on a load-more it only stops further loading.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_receive_comment.noMore();
                        id_rrv_receive_comment.dismissSwipeRefresh();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String errString) {
    }
}
