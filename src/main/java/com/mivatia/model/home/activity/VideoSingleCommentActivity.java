/*
 * Shows one comment with its paged list of replies and lets the user post a reply to it or to one
 * of its replies. onCreate finds the views, fills the header from the Intent extras and then sets
 * up the list, whose first load is posted to run after layout. Refresh and load-more set page and
 * isRefresh before calling initHttpData, and onSuccess either replaces or appends the parsed
 * replies depending on isRefresh. Pressing Enter posts the input to the reply target held in
 * mToCommentId and mToUid, which starts as the top comment and is changed by initCommentSingle; a
 * successful post reloads page one.
 */
package com.mivatia.model.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.base.DynamicSingleComment;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.VideoSingleCommentAdapter;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.timeselector.Utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单条评论界面
 */
public class VideoSingleCommentActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    /**
     * Reply input; an Enter key press on it submits the trimmed text as a new comment.
     */
    private EditText id_tv_reply_comment_dsc;
    private RoundImageView id_riv_avatar_tdsc;
    private TextView id_tv_nickname_tdsc, id_tv_context_tdsc, id_tv_title_dsc;
    private RefreshRecyclerView id_rrl_single_comment_dsc;
    /**
     * Header row with the top comment's avatar, nickname and text, inflated on its own and given
     * to the adapter as the list header.
     */
    private View mSingleCommentTopView;
    private Intent intent;
    /**
     * Values read from the Intent extras. mToCommentId and mToUid form the current reply target
     * that every post is sent to.
     */
    private String dynamic_id, comment_avatar, comment_nickname, comment_content, comment_id, comment_user_id, mToCommentId, mToUid, comment_son_count;

    /**
     * page is the page number the next request asks for; countPage is the page count reported by
     * the last list response, which gates load-more.
     */
    private int page = 1, countPage;
    private ImageButton id_ib_back_dsc;
    private VideoSingleCommentAdapter mAdapter;
    private View id_utils_blank_page;
    private List<DynamicSingleComment> mDatas;
    /**
     * Set true for refreshes and false for load-more; onSuccess reads it to decide whether to
     * clear the adapter before adding items.
     */
    private boolean isRefresh;
    private LinearLayout id_ll_top_single_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initData writes into views that initView finds, and initConfigure
        // attaches the header view that initView inflates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_single_comment);
        initView();
        initData();
        initConfigure();
    }

    private void initData() {
        intent = getIntent();
        dynamic_id = intent.getStringExtra("dynamic_id");
        comment_id = intent.getStringExtra("comment_id");
        comment_avatar = intent.getStringExtra("comment_avatar");
        comment_user_id = intent.getStringExtra("comment_user_id");
        comment_nickname = intent.getStringExtra("comment_nickname");
        comment_content = intent.getStringExtra("comment_content");
        comment_son_count = intent.getStringExtra("comment_son_count");
        // The title starts with the reply count passed in and is overwritten with the server's
        // count once a page of replies arrives.
        id_tv_title_dsc.setText(comment_son_count + "条回复");
        id_tv_nickname_tdsc.setText(comment_nickname);
        id_tv_context_tdsc.setText(comment_content);
        // The avatar skips the disk cache and is resized to 66 by 66 pixels.
        Glide.with(this).load(comment_avatar).diskCacheStrategy(DiskCacheStrategy.NONE).override(66, 66).into(id_riv_avatar_tdsc);
        // Until another reply is chosen, new posts reply to the top comment and its author.
        mToCommentId = comment_id;
        mToUid = comment_user_id;
    }


    private void initView() {
        id_ib_back_dsc = (ImageButton) findViewById(R.id.id_ib_back_dsc);
        id_tv_title_dsc = (TextView) findViewById(R.id.id_tv_title_dsc);
        id_rrl_single_comment_dsc = (RefreshRecyclerView) findViewById(R.id.id_rrl_single_comment_dsc);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_tv_reply_comment_dsc = (EditText) findViewById(R.id.id_tv_reply_comment_dsc);
        // Inflated with no parent, so the view is not attached to the layout here; the adapter
        // places it as the header.
        mSingleCommentTopView = LayoutInflater.from(this).inflate(R.layout.item_top_dynamic_single_comment, null);
        id_riv_avatar_tdsc = (RoundImageView) mSingleCommentTopView.findViewById(R.id.id_riv_avatar_tdsc);
        id_tv_nickname_tdsc = (TextView) mSingleCommentTopView.findViewById(R.id.id_tv_nickname_tdsc);
        id_tv_context_tdsc = (TextView) mSingleCommentTopView.findViewById(R.id.id_tv_context_tdsc);
        id_ll_top_single_comment = (LinearLayout) mSingleCommentTopView.findViewById(R.id.id_ll_top_single_comment);
        id_ib_back_dsc.setOnClickListener(this);
        id_ll_top_single_comment.setOnClickListener(this);
        id_tv_reply_comment_dsc.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN sends one post per key press instead of a second
                // one on key up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String commentContent = id_tv_reply_comment_dsc.getText().toString().trim();
                    // Blank or whitespace-only input falls through to return false, so the key
                    // event is not consumed and no request is made.
                    if (!TextUtil.isEmpty(commentContent)) {
                        initDynamicComments(commentContent, mToCommentId, mToUid);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Posts a comment on the video given by dynamic_id and, when a target id is present, as a
     * reply to that comment. With no network it shows an error toast and returns before the
     * progress dialog opens.
     */
    private void initDynamicComments(String content, String toCommentId, String toUid) {
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        // The dialog is closed in onSuccess, which handles the response codes 200 and 422.
        ProgressDialog.getInstance().show(this, "正在加载");
        LogUtils.e("DEBUG_TAG", "content---" + content);
        LogUtils.e("DEBUG_TAG", "dynamic_id---" + dynamic_id);
        LogUtils.e("DEBUG_TAG", "to_comment_id---" + toCommentId);
        LogUtils.e("DEBUG_TAG", "to_uid---" + toUid);
        Map<String, String> params = new HashMap<>();
        // type and client_type are fixed values sent with every post, and dynamic_id is sent under
        // the key video_id.
        params.put("type", "1");
        params.put("content", content);
        params.put("video_id", dynamic_id);
        params.put("client_type", "2");
        // The target pair is only added when the comment id is non-empty, so a post with an empty
        // target carries no to_comment_id or to_uid.
        if (!TextUtils.isEmpty(toCommentId)) {
            params.put("to_comment_id", toCommentId);
            params.put("to_uid", toUid);
        }
        // The response returns to onSuccess under the POST_UCENTOR_COMMENTS action.
        ServiceRequest mServiceRequest = new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_COMMENTS, "https://api.videoapp.example/v1/ucentor/comments", this);
        mServiceRequest.sendPost(true, params);
    }

    public void initCommentSingle(int mark, String nickname, String commentId, String toUid) {
        mToCommentId = commentId;
        mToUid = toUid;
        InputMethodManager imm;
        if (mark == 0) {
            String hint = "@" + nickname + "：";
            int hintlength = hint.length();
            SpannableStringBuilder ssb = new SpannableStringBuilder(hint);
            ForegroundColorSpan graySpan = new ForegroundColorSpan(getApplicationContext().getResources().getColor(R.color.gray07));
            // The grey span runs from index 1 up to the character before the final colon. For
            // nickname "Tom", the hint "@Tom：" has length 5 and indices 1 to 3 ("Tom") are grey.
            ssb.setSpan(graySpan, 1, hintlength - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            id_tv_reply_comment_dsc.setHint(ssb);
        } else {
            id_tv_reply_comment_dsc.setHint("回复评论");

        }
        // The input must be focusable in touch mode for requestFocus to move focus to it.
        id_tv_reply_comment_dsc.setFocusable(true);
        id_tv_reply_comment_dsc.setFocusableInTouchMode(true);
        id_tv_reply_comment_dsc.requestFocus();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // This shows the keyboard for the reply input, and keeps it open if it is already shown.
        imm.showSoftInput(id_tv_reply_comment_dsc, InputMethodManager.SHOW_IMPLICIT);

    }


    private void initConfigure() {
        // The header is set before the adapter is attached, so the top comment shows from the
        // first layout.
        mAdapter = new VideoSingleCommentAdapter(this);
        mAdapter.setHeader(mSingleCommentTopView);
        id_rrl_single_comment_dsc.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        id_rrl_single_comment_dsc.setLayoutManager(new LinearLayoutManager(this));
        id_rrl_single_comment_dsc.setAdapter(mAdapter);
        // Pull-to-refresh always goes back to page 1 and replaces the list.
        id_rrl_single_comment_dsc.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEBUG_TAG", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rrl_single_comment_dsc.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEBUG_TAG", "setLoadMoreAction");
                // Load-more runs only while the server reports more pages than the current page;
                // otherwise the list shows its no-more footer.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page comes from the adapter's item count at 20 items per page:
                        // with 40 items this gives 40 / 20 + 1 = 3, and with 45 items integer
                        // division still gives 3.
                        page = (mAdapter.getItemCount() / 20) + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrl_single_comment_dsc.showNoMore();
                }
            }
        });
        // Posting to the view defers the first load until the list is laid out, so the refresh
        // spinner can be shown before the request starts.
        id_rrl_single_comment_dsc.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("DEBUG_TAG", "post");
                id_rrl_single_comment_dsc.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * Sends the list request and schedules a dismissal of the refresh spinner 10 seconds later, so
     * the spinner closes even if no response does it. Each call queues its own timer.
     */
    private void initHttpData() {
        initDynamicSingleComment();
        id_rrl_single_comment_dsc.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrl_single_comment_dsc.dismissSwipeRefresh();
            }
        }, 10000);
    }

    /**
     * 请求单条评论消息
     */
    private void initDynamicSingleComment() {
        // With no network the spinner is closed at once and no request is sent.
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrl_single_comment_dsc != null) {
                id_rrl_single_comment_dsc.dismissSwipeRefresh();
            }
            return;
        }
        // The same list URL is requested either way; only the first argument to sendGet differs,
        // true when a token is stored and false when not.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            // The URL holds the top comment's id and the page number, for example ending in
            // "?page=2" when page is 2.
            ServiceRequest mServiceRequest = new ServiceRequest(this, RequestPath.Action.GET_COMMENTS_LIST, "https://api.videoapp.example/v1/comments/list/" + comment_id + "?page=" + page, this);
            mServiceRequest.sendGet(true, false, null);
        } else {
            ServiceRequest mServiceRequest = new ServiceRequest(this, RequestPath.Action.GET_COMMENTS_LIST, "https://api.videoapp.example/v1/comments/list/" + comment_id + "?page=" + page, this);
            mServiceRequest.sendGet(false, false, null);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_dsc:
                onBackPressed();
                break;
            case R.id.id_ll_top_single_comment:
                //回复
                initCommentSingle(1, comment_nickname, comment_id, comment_user_id);
                break;

        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_COMMENTS_LIST:
                LogUtils.e("DEBUG_TAG", "单条评论列表－－－" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A fresh list is made for each response, so mDatas only ever holds the page
                    // just parsed.
                    mDatas = new ArrayList<DynamicSingleComment>();
                    String count;
                    JSONArray item;
                    // The replies sit under data.son with pageCount, count and item. A missing key
                    // throws JSONException, which is caught below; the adapter is then left as it
                    // was and the spinner waits for the 10-second dismissal.
                    JSONObject dataSon = jsonObject.getJSONObject("data").getJSONObject("son");
                    countPage = dataSon.getInt("pageCount");
                    count = dataSon.getString("count");
                    item = dataSon.getJSONArray("item");
                    if (item != null && item.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrl_single_comment_dsc.setVisibility(View.VISIBLE);
                        for (int i = 0; i < item.length(); i++) {
                            JSONObject commentObject = item.getJSONObject(i);
                            DynamicSingleComment singleComment = new DynamicSingleComment();
                            singleComment.setContent(commentObject.getString("content"));
                            singleComment.setTo_comment_id(commentObject.getString("to_comment_id"));
                            singleComment.setId(commentObject.getString("id"));
                            singleComment.setUid(commentObject.getString("uid"));
                            singleComment.setTo_uid(commentObject.getString("to_uid"));
                            // Every reply must carry both a user and a toUser object; if either is
                            // missing, parsing stops and the whole page is dropped.
                            JSONObject jsonObjectUser = commentObject.getJSONObject("user");
                            singleComment.setUser_id(jsonObjectUser.getString("id"));
                            singleComment.setUser_nickname(jsonObjectUser.getString("nickname"));
                            singleComment.setUser_avatar(jsonObjectUser.getString("avatar"));
                            JSONObject jsonObjectToUser = commentObject.getJSONObject("toUser");
                            singleComment.setTo_user_id(jsonObjectToUser.getString("id"));
                            singleComment.setTo_user_nickname(jsonObjectToUser.getString("nickname"));
                            singleComment.setTo_user_avatar(jsonObjectToUser.getString("avatar"));
                            singleComment.setIs_son(commentObject.getString("is_son"));
                            mDatas.add(singleComment);
                        }
                        //添加评论数量
                        id_tv_title_dsc.setText(count + "条回复");
                        // A refresh replaces the adapter's contents and closes the spinner, while
                        // load-more appends after the existing items.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrl_single_comment_dsc.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // An empty refresh clears the list and shows the blank view. An empty
                        // load-more only stops pagination.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        // An empty page, whether refresh or load-more, marks the list as having no
                        // more pages.
                        id_rrl_single_comment_dsc.noMore();
                        id_rrl_single_comment_dsc.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POST_UCENTOR_COMMENTS:
                LogUtils.e("DEBUG_TAG", "发表动态评论结果－－－" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // The code is compared as a string. 200 counts as success and 422 as failure;
                    // any other code leaves the dialog and input as they are.
                    if (code.equals("200")) {
                        ProgressDialog.getInstance().initDismissSuccess("评论成功");
                        ToastUtil.showCustomToast(this, "评论成功", getResources().getColor(R.color.toast_color_correct));
                        id_tv_reply_comment_dsc.setText("");
                        // Reloads the first page as a refresh, so the list is replaced rather
                        // than appended. The reply target is not reset after posting.
                        isRefresh = true;
                        page = 1;
                        // This calls initDynamicSingleComment directly instead of initHttpData, so
                        // no swipe spinner or 10-second dismissal timer is started for this
                        // reload.
                        initDynamicSingleComment();
                    } else if (code.equals("422")) {
                        ProgressDialog.getInstance().dismissError("评论失败");
                        ToastUtil.showCustomToast(this, "评论失败", getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Receives failures for both request actions; the body takes no action.
     */
    @Override
    public void onError(RequestPath.Action action, String errorResult) {

    }

}
