/*
 * Lists the comments received on this account's videos in a pull-to-refresh list with load-more,
 * fetched page by page over HTTP. The two list actions and the response handler share page,
 * isRefresh and countPage. An action sets page and isRefresh and calls initHttpData; onSuccess
 * later stores the server's page count and uses isRefresh to replace or append the parsed items.
 * The first load is posted to the list and behaves like a pull to refresh.
 */
package com.mivatia.model.personinfo.activity;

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

public class MechanismReceiveCommentActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface{
    private ImageView id_iv_back_rc;
    private RefreshRecyclerView id_rrv_receive_comment;
    private View id_utils_blank_page;

    /**
     * 1-based page for the next request; reset to 1 on refresh and recomputed from the adapter
     * size on load-more.
     */
    private int page = 1;// 当前页码
    /**
     * Total page count from the last response's pageCount. It stays 0 until a response arrives, so
     * before then load-more only shows the no-more footer.
     */
    private int countPage;
    /**
     * Tells onSuccess whether the arriving page replaces the list (true) or is appended to it
     * (false).
     */
    private boolean isRefresh;
    private List<GetCommentItem> mCommentList;
    private ReceiveCommentAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_receive_comment);
        initView();
        initConfigure();
    }

    private void initView() {
        id_iv_back_rc = (ImageView) findViewById(R.id.id_iv_back_rc);
        id_rrv_receive_comment = (RefreshRecyclerView) findViewById(R.id.id_rrv_receive_comment);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_iv_back_rc.setOnClickListener(this);
    }

    private void initConfigure() {
        mAdapter = new ReceiveCommentAdapter(this);
        id_rrv_receive_comment.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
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
                // Loads more only while the server reports pages beyond the current one; otherwise
                // it shows the no-more footer.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page is derived from the number of items shown, assuming 20 per
                        // page: with 40 items, 40 / 20 + 1 = 3. Integer division rounds a partial
                        // page down, so 45 items also gives page 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_receive_comment.showNoMore();
                }
            }
        });
        // Posting delays the first load until the list is attached, so the refresh spinner can be
        // shown on it.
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

        // Hides the spinner after 10 seconds whatever happens to the request, so a reply that
        // never arrives or fails doesn't leave it spinning; a successful refresh hides it sooner.
        id_rrv_receive_comment.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_receive_comment.dismissSwipeRefresh();
            }
        }, 10000);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.id_iv_back_rc){
            onBackPressed();
        }
    }
    /**
     * 获取当前用户接收到的评论
     */
    private void getCommentInfo() {
        // With no network no request is sent; the spinner is hidden and the list keeps what it
        // already shows.
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrv_receive_comment != null) {
                id_rrv_receive_comment.dismissSwipeRefresh();
            }
            return;
        }
        String url = "http://api.app.example/v1/ucentor/mechanisms/received?page=" + page;
        // The reply comes back through onSuccess or onError tagged with GET_MECHANISMS_RECEIVED.
        ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_MECHANISMS_RECEIVED, url, this);
        request.sendGet(true, true, null);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String str) {
        switch (action) {
            case GET_MECHANISMS_RECEIVED:
                LogUtils.e("LIJIE", "机构 收到的视频评论列表－－－" + str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // A fresh list per response that holds only this page's items until they are
                    // handed to the adapter.
                    mCommentList = new ArrayList<>();
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // Stored before any item is parsed, so it is updated even if a later item
                    // fails to parse.
                    countPage = dataObject.getInt("pageCount");
                    JSONArray itemArray = dataObject.getJSONArray("item");
                    if(itemArray != null && itemArray.length() > 0){
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_receive_comment.setVisibility(View.VISIBLE);
                        for (int i = 0; i < itemArray.length(); i++) {
                            // Each key is read with getString or getJSONObject, which throw when
                            // the key is missing. One malformed item jumps to the JSONException
                            // handler, and none of this page's items reach the adapter.
                            JSONObject itemObject = itemArray.getJSONObject(i);
                            GetCommentItem mReceiveCommentItem = new GetCommentItem();
                            mReceiveCommentItem.setContent(itemObject.getString("content"));
                            mReceiveCommentItem.setAdd_time(itemObject.getString("add_time"));

                            JSONObject videoObject = itemObject.getJSONObject("video");
                            GetCommentVideo mCommentVideo = new GetCommentVideo();
                            mCommentVideo.setVideoId(videoObject.getString("id"));
                            mCommentVideo.setCover(videoObject.getString("cover"));
                            mCommentVideo.setName(videoObject.getString("name"));
                            mReceiveCommentItem.setVideo(mCommentVideo);

                            JSONObject userObject = itemObject.getJSONObject("user");
                            GetCommentUser mCommentUser = new GetCommentUser();
                            mCommentUser.setUid(userObject.getString("uid"));
                            mCommentUser.setNickname(userObject.getString("nickname"));
                            mCommentUser.setAvatar(userObject.getString("avatar"));
                            mCommentUser.setMobile(userObject.getString("mobile"));
                            mReceiveCommentItem.setUser(mCommentUser);
                            mCommentList.add(mReceiveCommentItem);
                        }

                        // A refresh replaces the adapter contents with this page, while load-more
                        // appends; appending keeps getItemCount in step with the page arithmetic
                        // in the load-more action.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mCommentList);
                            id_rrv_receive_comment.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mCommentList);
                        }
                    }else{
                        // An empty page from a refresh clears the list and shows the blank view.
                        // An empty page from a load-more keeps the list already shown.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        // Either way the list is marked as having no more data, and the spinner
                        // stops.
                        id_rrv_receive_comment.noMore();
                        id_rrv_receive_comment.dismissSwipeRefresh();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String str) {

    }
}
