/*
 * Lists the comments the user has sent, paged, with pull-to-refresh and load-more. onCreate binds
 * the views and configures the list, and a posted runnable loads the first page. Refresh and
 * load-more set page and isRefresh before initHttpData sends the GET and arms a 10-second timeout
 * for the spinner. onSuccess updates countPage from every response and either replaces the list or
 * appends to it. Each parsed item holds content, an add time and a nested video, with no user
 * object.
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
import com.mivatia.model.personinfo.adapter.SendCommentAdapter;
import com.mivatia.model.personinfo.base.SetCommentItem;
import com.mivatia.model.personinfo.base.SetCommentVideo;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendCommentActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {
    private ImageView id_iv_back_sc;
    private RefreshRecyclerView id_rrv_send_comment;
    private SendCommentAdapter mAdapter;
    /**
     * page goes into the next request URL. It starts at 1 and every refresh resets it to 1.
     */
    private int page = 1;
    /**
     * countPage is 0 before the first response, so an early load-more tests 0 > 1 and only shows
     * the no-more state.
     */
    private int countPage;//总页数
    private boolean isRefresh;//是否为刷新
    private List<SetCommentItem> mCommentList;//评论信息链表
    private View id_utils_blank_page;//空白页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_send_comment);
        initView();
        // initConfigure needs the list view that initView has already looked up.
        initConfigure();
    }

    //    初始化界面
    private void initView() {
        id_iv_back_sc = (ImageView) findViewById(R.id.id_iv_back_sc);
        id_rrv_send_comment = (RefreshRecyclerView) findViewById(R.id.id_rrv_send_comment);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_iv_back_sc.setOnClickListener(this);
    }

    //    初始化界面配置
    private void initConfigure() {
        mAdapter = new SendCommentAdapter(this);
        id_rrv_send_comment.setSwipeRefreshColors(0xff68c270, 0xff6fcd78, 0xffb6da53);
        id_rrv_send_comment.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_send_comment.setAdapter(mAdapter);
        id_rrv_send_comment.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

        id_rrv_send_comment.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The page is computed from the shown item count at 20 per page: with 20
                        // items, 20 / 20 + 1 = 2 is requested. If countPage is 2, the next
                        // load-more tests 2 > 2, which is false, and calls showNoMore instead of
                        // sending.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_send_comment.showNoMore();
                }
            }
        });
        // The first load waits on the view's message queue until onCreate has returned. It then
        // shows the spinner and runs as a page-1 refresh.
        id_rrv_send_comment.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_send_comment.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();

            }
        });
    }

    private void initHttpData() {
        getCommentInfo();
        // After 10000 ms the spinner is hidden regardless of the response, so it cannot stay
        // visible if no reply arrives.
        id_rrv_send_comment.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_send_comment.dismissSwipeRefresh();
            }
        }, 10000);
    }

//    请求服务器获取评论

    private void getCommentInfo() {
        // With no network, no request is made and only the spinner is hidden. page and isRefresh
        // keep the values the caller gave them.
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrv_send_comment != null) {
                id_rrv_send_comment.dismissSwipeRefresh();
            }
            return;
        }

        new ServiceRequest(this, RequestPath.Action.GET_I_COMMENT
                , "http://api.commentapp.example/v1/ucentor/comments?page=" + page
                , this).sendGet(true,true,null);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_I_COMMENT:
                LogUtils.e("LIJIE", "获取发出评论列表－－－" + result);
                try {
                    JSONObject resultJO = new JSONObject(result);
                    // The page is parsed completely before the adapter changes. A missing key in
                    // any item throws JSONException, the catch only prints it, and the list shown
                    // stays unchanged.
                    mCommentList = new ArrayList<>();
                    JSONObject dataJO = resultJO.getJSONObject("data");
                    countPage = dataJO.getInt("pageCount");
                    JSONArray itemJA = dataJO.getJSONArray("item");
                    if (itemJA != null && itemJA.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_send_comment.setVisibility(View.VISIBLE);

                        for (int i = 0; i < itemJA.length(); i++) {
                            JSONObject tempJO = itemJA.getJSONObject(i);
                            SetCommentItem commentItem = new SetCommentItem();
                            commentItem.setContent(tempJO.getString("content"));
                            commentItem.setAdd_time(tempJO.getString("add_time"));
                            JSONObject videoJO = tempJO.getJSONObject("video");
                            SetCommentVideo video = new SetCommentVideo();
                            video.setVideoId(videoJO.getString("id"));
                            video.setCover(videoJO.getString("cover"));
                            video.setName(videoJO.getString("name"));

                            commentItem.setVideo(video);
                            mCommentList.add(commentItem);
                        }
                        // On refresh the parsed page replaces the list and the spinner is hidden.
                        // On load-more it is appended, so the item count keeps driving the page
                        // formula above.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mCommentList);
                            id_rrv_send_comment.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mCommentList);
                        }

                    } else {
                        // An empty item array on a refresh clears the list and shows the blank
                        // page; on a load-more it only stops further loading.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_send_comment.noMore();
                        id_rrv_send_comment.dismissSwipeRefresh();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_iv_back_sc:
                // Tapping the back icon behaves like the system back key.
                this.onBackPressed();
                break;
        }
    }
}
