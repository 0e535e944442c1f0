/*
 * Shows one comment with its paged replies and posts new replies to it. The launching intent
 * supplies the comment, its author and the reply count; initData fills the header view with them
 * and makes the comment itself the default reply target. initConfigure wires a refreshable list
 * whose refresh and load-more actions request a page of replies, and the first load is queued
 * through post. onSuccess turns the list response into DynamicSingleComment objects, replacing or
 * appending according to isRefresh, and after a successful post it reloads page 1. The reply
 * target in mToCommentId and mToUid is changed by the public initCommentSingle, which the header
 * click also calls. initView must run before initData and initConfigure, because both use views it
 * finds or inflates.
 */
package com.mivatia.model.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.mivatia.model.personinfo.adapter.MasterSingleCommentAdapter;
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

public class MasterSingleCommentActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {
    private ImageButton id_ib_back_dsc;
    private TextView id_tv_title_dsc;
    private RefreshRecyclerView id_rrl_single_comment_dsc;
    private View id_utils_blank_page;
    private View mSingleCommentTopView;//评论详情的头部视图
    private EditText id_tv_reply_comment_dsc;//底部的评论区
    private RoundImageView id_riv_avatar_tdsc;//评论人的头像
    private TextView id_tv_nickname_tdsc;//评论人的昵称
    private TextView id_tv_context_tdsc;//评论内容

    private LinearLayout id_ll_top_single_comment;//头部评论块view


    /**
     * True when the next list response should replace the adapter contents; false to append it.
     */
    private boolean isRefresh;
    /**
     * 1-based page number placed in the list URL.
     */
    private int page = 1;
    /**
     * Total pages from the last list response; load-more only asks for another page while this
     * exceeds page.
     */
    private int countPage;

    private List<DynamicSingleComment> mDatas;//单条评论的每条数据
    private MasterSingleCommentAdapter mAdapter;
    private Intent intent;
    private String author_id;
    private String comment_id;//评论ID
    /**
     * Sent as comment_id when posting a reply. It comes from the "one_comment_id" extra, while
     * comment_id keys the list request and the default reply target.
     */
    private String mCommentId;
    private String comment_avatar;//评论人的头像
    private String comment_user_id;//评论人的ID
    private String comment_nickname;//评论人的昵称
    private String comment_content;//评论人的内容
    private String comment_son_count;
    /**
     * Target of the next reply. It is sent as to_comment_id and to_uid only when non-empty.
     */
    private String mToCommentId = null;
    private String mToUid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_single_comment);
        initView();
        initData();
        initConfigure();
    }

    private void initData() {
        intent = getIntent();
        author_id = intent.getStringExtra("author_id");
        comment_id = intent.getStringExtra("comment_id");
        mCommentId = intent.getStringExtra("one_comment_id");
        comment_avatar = intent.getStringExtra("comment_avatar");
        comment_user_id = intent.getStringExtra("comment_user_id");
        comment_nickname = intent.getStringExtra("comment_nickname");
        comment_content = intent.getStringExtra("comment_content");
        comment_son_count = intent.getStringExtra("comment_son_count");

        // Initial title uses the count passed in the intent; each non-empty list response replaces
        // it with the server's count.
        id_tv_title_dsc.setText(comment_son_count + "条回复");
        id_tv_nickname_tdsc.setText(comment_nickname);
        id_tv_context_tdsc.setText(comment_content);
        Glide.with(this)
                .load(comment_avatar)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(66, 66)
                .into(id_riv_avatar_tdsc);
        // With no header or reply click, a reply goes to the top comment and its author.
        mToCommentId = comment_id;
        mToUid = comment_user_id;
    }


    private void initView() {
        id_ib_back_dsc = (ImageButton) findViewById(R.id.id_ib_back_dsc);
        id_tv_title_dsc = (TextView) findViewById(R.id.id_tv_title_dsc);
        id_rrl_single_comment_dsc = (RefreshRecyclerView) findViewById(R.id.id_rrl_single_comment_dsc);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_tv_reply_comment_dsc = (EditText) findViewById(R.id.id_tv_reply_comment_dsc);

        mSingleCommentTopView = LayoutInflater.from(this).inflate(R.layout.item_top_dynamic_single_comment, null);
        id_riv_avatar_tdsc = (RoundImageView) mSingleCommentTopView.findViewById(R.id.id_riv_avatar_tdsc);
        id_tv_nickname_tdsc = (TextView) mSingleCommentTopView.findViewById(R.id.id_tv_nickname_tdsc);
        id_tv_context_tdsc = (TextView) mSingleCommentTopView.findViewById(R.id.id_tv_context_tdsc);
        id_ll_top_single_comment = (LinearLayout) mSingleCommentTopView.findViewById(R.id.id_ll_top_single_comment);

        id_ib_back_dsc.setOnClickListener(this);
        id_ll_top_single_comment.setOnClickListener(this);

        //底部评论回复回车发送
        id_tv_reply_comment_dsc.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_ENTER &&
                        keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    String content = id_tv_reply_comment_dsc.getText().toString().trim();
                    // Returning false for blank text leaves Enter to the field's default handling,
                    // and nothing is sent.
                    if (TextUtil.isEmpty(content)) {
                        return false;
                    } else {
                        initDynamicComments(author_id, mCommentId, content, mToCommentId, mToUid);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    //请求接口，发表动态评论信息
    private void initDynamicComments(String author_id, String comment_id, String content, String to_comment_id, String to_uid) {
        // When offline, the method returns before the progress dialog is shown, so no dialog is
        // left open.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(MasterSingleCommentActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        LogUtils.e("LIJIE", "author_id----" + author_id);
        LogUtils.e("LIJIE", "comment_id----" + comment_id);
        LogUtils.e("LIJIE", "to_comment_id----" + to_comment_id);
        LogUtils.e("LIJIE", "to_uid----" + to_uid);
        // onSuccess and onError close this dialog.
        ProgressDialog.getInstance().show(this, "正在加载");
        Map<String, String> params = new HashMap<>();
        params.put("type", "6");
        params.put("content", content);
        params.put("author_id", author_id);
        params.put("comment_id", comment_id);
        params.put("client_type", "2");
        // An empty to_comment_id leaves both reply-target keys out of the request, to_uid
        // included.
        if (!TextUtils.isEmpty(to_comment_id)) {
            params.put("to_comment_id", to_comment_id);
            params.put("to_uid", to_uid);
        }
        ServiceRequest request = new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_COMMENTS, "http://api.shop.example/v1/ucentor/comments", this);
        request.sendPost(true, params);
    }

    /**
     * 要回复的是谁
     */
    public void initCommentSingle(int is_son, String nickname, String id, String uid) {
        // The target changes at once, even though only the hint text differs by is_son.
        mToCommentId = id;
        mToUid = uid;
        if (is_son == 0) {
            // Example: nickname "Ann" gives "@Ann：" of length 5, so the span [1,4) colours only
            // "Ann" and leaves the "@" and the trailing colon uncoloured.
            String hint = "@" + nickname + "：";
            int nicknameLength = hint.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(hint);
            //(前景颜色)ForegroundColorSpan  背景颜色（BackgroundColorSpan） 字体大小AbsoluteSizeSpan 字体样式StyleSpan
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getApplicationContext().getResources().getColor(R.color.gray07));
            builder.setSpan(colorSpan, 1, nicknameLength - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            id_tv_reply_comment_dsc.setHint(builder);
        } else {
            id_tv_reply_comment_dsc.setHint("回复评论");
        }
        // Makes the reply field focusable and focused before asking for the keyboard, so that
        // showSoftInput has a focused view to attach to.
        id_tv_reply_comment_dsc.setFocusable(true);
        id_tv_reply_comment_dsc.setFocusableInTouchMode(true);
        id_tv_reply_comment_dsc.requestFocus();//请求焦点
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(id_tv_reply_comment_dsc, InputMethodManager.SHOW_IMPLICIT);
    }

    private void initConfigure() {
        //初始化RecyclerView适配器
        mAdapter = new MasterSingleCommentAdapter(this);
        //添加头部布局
        mAdapter.setHeader(mSingleCommentTopView);

        id_rrl_single_comment_dsc.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        id_rrl_single_comment_dsc.setLayoutManager(layoutManager);
        id_rrl_single_comment_dsc.setAdapter(mAdapter);
        id_rrl_single_comment_dsc.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

        id_rrl_single_comment_dsc.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // Example: with 40 items in the adapter the next page is 40/20+1 = 3, so this
                // relies on pages of 20. Once countPage no longer exceeds page, the list shows its
                // no-more footer instead.
                if (countPage > page) {
                    if (mAdapter != null) {
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }

                } else {
                    id_rrl_single_comment_dsc.showNoMore();
                }
            }
        });

        //加载数据
        id_rrl_single_comment_dsc.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrl_single_comment_dsc.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

    }

    private void initHttpData() {
        initDynamicSingleComment();
        // Hides the refresh spinner after ten seconds whether or not a response came, because
        // failed list requests are not handled in onError.
        id_rrl_single_comment_dsc.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrl_single_comment_dsc.dismissSwipeRefresh();
            }
        }, 10000);
    }

    //请求接口,单页动态评论列表
    private void initDynamicSingleComment() {
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrl_single_comment_dsc != null) {
                id_rrl_single_comment_dsc.dismissSwipeRefresh();
            }
            return;
        }
        // Both branches request the same URL; only the first sendGet flag differs, set by whether
        // a token is stored.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_COMMENTS_LIST, "http://api.shop.example/v1/comments/list/" + comment_id + "?page=" + page, this);
            request.sendGet(true, false, null);
        } else {
            ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_COMMENTS_LIST, "http://api.shop.example/v1/comments/list/" + comment_id + "?page=" + page, this);
            request.sendGet(false, false, null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_ib_back_dsc:
                onBackPressed();
                break;
            case R.id.id_ll_top_single_comment:
                // Passing 1 selects the plain hint and points the reply back at the top comment
                // after a reply item was chosen.
                initCommentSingle(1, comment_nickname, comment_id, comment_user_id);
                break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String json) {
        switch (action) {
            case GET_COMMENTS_LIST:
                LogUtils.e("LIJIE", "单条评论列表－－－" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Parsed into a fresh list and applied to the adapter only after the loop, so
                    // a JSONException partway through a page leaves the adapter as it was.
                    mDatas = new ArrayList<>();
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject son = data.getJSONObject("son");

                    // Stored before the item check, so load-more uses the new page total even when
                    // this page is empty.
                    countPage = son.getInt("pageCount");
                    String count = son.getString("count");
                    JSONArray item = son.getJSONArray("item");
                    if (item != null && item.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrl_single_comment_dsc.setVisibility(View.VISIBLE);
                        for (int i = 0; i < item.length(); i++) {
                            DynamicSingleComment singleComment = new DynamicSingleComment();
                            JSONObject commentObject = item.getJSONObject(i);
                            singleComment.setContent(commentObject.getString("content"));
                            singleComment.setTo_comment_id(commentObject.getString("to_comment_id"));
                            singleComment.setId(commentObject.getString("id"));
                            singleComment.setUid(commentObject.getString("uid"));
                            singleComment.setTo_uid(commentObject.getString("to_uid"));

                            JSONObject user = commentObject.getJSONObject("user");
                            singleComment.setUser_id(user.getString("id"));
                            singleComment.setUser_nickname(user.getString("nickname"));
                            singleComment.setUser_avatar(user.getString("avatar"));

                            JSONObject toUser = commentObject.getJSONObject("toUser");
                            singleComment.setTo_user_id(toUser.getString("id"));
                            singleComment.setTo_user_nickname(toUser.getString("nickname"));
                            singleComment.setTo_user_avatar(toUser.getString("avatar"));

                            singleComment.setIs_son(commentObject.getString("is_son"));
                            mDatas.add(singleComment);
                        }
                        id_tv_title_dsc.setText(count + "条回复");
                        // Only the refresh path dismisses the spinner here; on an append the
                        // footer is left to the list view and the spinner to the delayed dismiss.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrl_single_comment_dsc.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // An empty item array on a refresh clears the adapter and shows the
                        // blank page.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        // Runs on every empty page, refresh or load-more, so the list stops
                        // offering more.
                        id_rrl_single_comment_dsc.noMore();
                        id_rrl_single_comment_dsc.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POST_UCENTOR_COMMENTS:
                LogUtils.e("LIJIE", "发表动态评论结果－－－" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.getString("code");
                    // The code is read as a string, so only the exact text "200" counts as
                    // success.
                    if (code.equals("200")) {
                        ProgressDialog.getInstance().initDismissSuccess("评论成功");
                        ToastUtil.showCustomToast(this, "评论成功", getResources().getColor(R.color.toast_color_correct));
                        id_tv_reply_comment_dsc.setText("");
                        // Refetches from page 1 and replaces the list. The text is cleared, but
                        // the reply target stays as it was.
                        isRefresh = true;
                        page = 1;
                        initDynamicSingleComment();
                    } else {
                        ProgressDialog.getInstance().dismissError("评论失败");
                        ToastUtil.showCustomToast(this, "评论失败", getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ProgressDialog.getInstance().dismissError("评论失败");
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String json) {
        // Only a failed post gets handling here: the dialog from initDynamicComments is closed and
        // an error toast shown.
        if (action == RequestPath.Action.POST_UCENTOR_COMMENTS) {
            ProgressDialog.getInstance().dismissError("评论失败");
            ToastUtil.showCustomToast(this, "评论失败", getResources().getColor(R.color.toast_color_error));
        }
    }
}
