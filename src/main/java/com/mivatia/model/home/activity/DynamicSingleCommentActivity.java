/*
 * Shows one comment with its replies, lets the user post a reply, and pages through the reply
 * list. onCreate binds the views, fills a header view with the parent comment taken from the
 * launching Intent, then wires the list, whose first refresh is queued on the list view. List
 * loads and reply posts both go through ServiceRequest with this activity as callback, and
 * onSuccess routes each response by its action. The fields page, isRefresh and countPage link the
 * refresh and load-more actions to how a response is merged into the adapter. mToCommentId and
 * mToUid hold the reply target, which starts as the parent comment and is replaced by
 * initCommentSingle.
 */
package com.mivatia.model.home.activity;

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
import com.mivatia.model.personinfo.adapter.DynamicSingleCommentAdapter;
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
 * Receives network results through onSuccess and onError, and handles clicks on the back button
 * and on the header's comment row.
 */
public class DynamicSingleCommentActivity extends BaseActivity implements AppRequestInterface,View.OnClickListener{

    private ImageButton id_ib_back_dsc;
    private TextView id_tv_title_dsc;
    private RefreshRecyclerView id_rrl_single_comment_dsc;
    private View id_utils_blank_page;
    /**
     * One-based page number sent as the page query parameter; every refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Total page count from the last list response's son.pageCount; it starts at 0, so load-more
     * reports no more until a response has arrived.
     */
    private int countPage;
    private DynamicSingleCommentAdapter mAdapter;
    private List<DynamicSingleComment> mDatas;
    /**
     * When true the next successful list response replaces the adapter contents; when false it is
     * appended.
     */
    private boolean isRefresh;
    private EditText id_tv_reply_comment_dsc;//评论内容输入框
    private Intent intent;
    private String dynamic_id;//动态ID
    private String comment_id;//当前评论ID
    /**
     * Inflated with no parent and handed to the adapter as its header, so its child views are
     * looked up on it rather than on the activity.
     */
    private View mSingleCommentTopView;
    private RoundImageView id_riv_avatar_tdsc;//评论者头像
    private TextView id_tv_nickname_tdsc;//评论者昵称
    private TextView id_tv_context_tdsc;//评论者内容
    private String comment_avatar;//评论者头像
    private String comment_user_id;//评论者ID
    private String comment_nickname;//评论者昵称
    private String comment_son_count;//当前评论下条数
    private String comment_content;//当前评论内容
    private LinearLayout id_ll_top_single_comment;
    //评论内容进行评论
    private String mToUid;
    /**
     * Not reset after a successful post, so later replies keep going to the last chosen target.
     */
    private String mToCommentId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_single_comment);
        // initView must run first because initData writes into the header's views, and
        // initConfigure needs the header and comment_id before its queued refresh runs.
        initView();
        initData();
        initConfigure();
    }
    private void initData() {
        intent=getIntent();
        dynamic_id=intent.getStringExtra("dynamic_id");
        comment_id=intent.getStringExtra("comment_id");
        comment_avatar=intent.getStringExtra("comment_avatar");
        comment_user_id=intent.getStringExtra("comment_user_id");
        comment_nickname=intent.getStringExtra("comment_nickname");
        comment_content=intent.getStringExtra("comment_content");
        comment_son_count=intent.getStringExtra("comment_son_count");
        // Shows the count passed in the Intent until a list response replaces it with the server's
        // count.
        id_tv_title_dsc.setText(comment_son_count+"条回复");
        id_tv_nickname_tdsc.setText(comment_nickname);
        id_tv_context_tdsc.setText(comment_content);
        // Loaded without disk caching and scaled to 66 by 66.
        Glide.with(this).load(comment_avatar).diskCacheStrategy(DiskCacheStrategy.NONE).override(66,66).into(id_riv_avatar_tdsc);
        // The default reply target is the parent comment itself.
        mToCommentId=comment_id;
        mToUid=comment_user_id;
    }

    private void initView() {
        id_ib_back_dsc = ((ImageButton) this.findViewById(R.id.id_ib_back_dsc));
        id_tv_title_dsc = ((TextView) this.findViewById(R.id.id_tv_title_dsc));
        id_rrl_single_comment_dsc = this.findViewById(R.id.id_rrl_single_comment_dsc);
        id_utils_blank_page = this.findViewById(R.id.id_utils_blank_page);
        id_tv_reply_comment_dsc = this.findViewById(R.id.id_tv_reply_comment_dsc);
        mSingleCommentTopView = LayoutInflater.from(this).inflate(R.layout.item_top_dynamic_single_comment, null);
        id_riv_avatar_tdsc = mSingleCommentTopView.findViewById(R.id.id_riv_avatar_tdsc);
        id_tv_nickname_tdsc = mSingleCommentTopView.findViewById(R.id.id_tv_nickname_tdsc);
        id_tv_context_tdsc = mSingleCommentTopView.findViewById(R.id.id_tv_context_tdsc);
        id_ll_top_single_comment = mSingleCommentTopView.findViewById(R.id.id_ll_top_single_comment);
        id_ib_back_dsc.setOnClickListener(this);
        id_ll_top_single_comment.setOnClickListener(this);
        //回车事件
        id_tv_reply_comment_dsc.setOnKeyListener(new View.OnKeyListener() {
            // Only the key-down of Enter with non-empty text is consumed; the key-up, and Enter on
            // empty text, return false and get default handling.
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Trimmed, so text made only of whitespace counts as empty and nothing is
                    // sent.
                    String comments_content=id_tv_reply_comment_dsc.getText().toString().trim();
                    if (!TextUtil.isEmpty(comments_content)){//评论内容不为空时
                        initDynamicComments(comments_content,mToCommentId,mToUid);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 发表动态评论请求
     */
    private void initDynamicComments(String content,String comment_id,String mToUid) {
        // Offline, a toast is shown and the method returns before the progress dialog opens, so no
        // dialog is left on screen.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        // Closed in onSuccess or onError for POST_UCENTOR_COMMENTS.
        ProgressDialog.getInstance().show(this, "正在加载");
        Map<String, String> map = new HashMap<>();
        map.put("type","5");
        map.put("content", content);
        map.put("dynamic_id", dynamic_id);
        map.put("client_type","2");
        // The parameter comment_id shadows the field; the target keys are sent only when it is
        // non-empty, otherwise the post carries no reply target.
        if (!TextUtils.isEmpty(comment_id)){
            map.put("to_comment_id", comment_id);
            map.put("to_uid", mToUid);
        }
        ServiceRequest request = new ServiceRequest(DynamicSingleCommentActivity.this, RequestPath.Action.POST_UCENTOR_COMMENTS, "http://api.service.example/v1/ucentor/comments", this);
        request.sendPost(true, map);
    }

    //评论内容进行评论
    public void initCommentSingle(int type, String comments_name, String comment_id,String mToUid) {
        // The target is stored before the hint changes, so the next Enter submit goes to this
        // comment and user.
        this.mToCommentId=comment_id;
        this.mToUid=mToUid;
        // Type 0 shows an "@name：" hint with a full-width colon; any other type shows the generic
        // hint.
        if (type==0) {//单条回复
            String prefix ="@"+comments_name+"：";
            int len = prefix.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(prefix);
            // Colors from index 1 up to but not including the final '：'. For "@Tom：" (length 5)
            // indices 1 to 3 take gray07.
            builder.setSpan(new
                    ForegroundColorSpan(getApplicationContext().
                    getResources().getColor(R.color.gray07)), 1, len - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            id_tv_reply_comment_dsc.setHint(builder);
        }else {
            id_tv_reply_comment_dsc.setHint("回复评论");
        }
        // Focus is enabled before requestFocus so the request can succeed and the keyboard opens
        // on this field.
        id_tv_reply_comment_dsc.setFocusable(true);
        id_tv_reply_comment_dsc.setFocusableInTouchMode(true);
        id_tv_reply_comment_dsc.requestFocus();
        //唤出输入法
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        //显示输入法
        inputManager.showSoftInput(id_tv_reply_comment_dsc, InputMethodManager.SHOW_IMPLICIT);
    }
    private void initConfigure() {
        mAdapter = new DynamicSingleCommentAdapter(this);
        mAdapter.setHeader(mSingleCommentTopView);
        // All three refresh indicator colors are the same orange.
        id_rrl_single_comment_dsc.setSwipeRefreshColors(0xffff7a2e, 0xffff7a2e, 0xffff7a2e);
        id_rrl_single_comment_dsc.setLayoutManager(new LinearLayoutManager(this));
        id_rrl_single_comment_dsc.setAdapter(mAdapter);
        //刷新数据
        id_rrl_single_comment_dsc.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE","setRefreshAction");
                // Page 1 with isRefresh set makes the response replace the list instead of
                // appending to it.
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        //更多数据
        id_rrl_single_comment_dsc.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE","setLoadMoreAction");
                // Loads only while the server reports more pages than the current one.
                if (countPage > page) {
                    if (mAdapter != null) {
                        int itemCount = mAdapter.getItemCount();
                        // The next page comes from the adapter's item count divided by 20 and
                        // rounded down: with 40 items page becomes 40/20+1 = 3, and 45 items also
                        // gives 3.
                        page= (itemCount / 20) + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {//没有更多已经加载完全时
                    // Also reached before any response, while countPage is still 0.
                    id_rrl_single_comment_dsc.showNoMore();
                }
            }
        });

        // Queued on the view's message queue, so the first refresh starts after onCreate returns.
        id_rrl_single_comment_dsc.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE","post");
                id_rrl_single_comment_dsc.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }
    private void initHttpData() {
        initDynamicSingleComment();
        // Fallback that hides the refresh spinner after 10 s, since onError does not handle list
        // loads and a failed request never reaches dismissSwipeRefresh().
        id_rrl_single_comment_dsc.postDelayed(new Runnable() {
            public void run() {
                id_rrl_single_comment_dsc.dismissSwipeRefresh();
            }
        }, 10000L);
    }

    /**
     * 访问网络获取动态单条评论列表
     */
    private void initDynamicSingleComment() {
        // Offline, the spinner is dismissed silently, with no toast.
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrl_single_comment_dsc != null) {
                id_rrl_single_comment_dsc.dismissSwipeRefresh();
            }
            return;
        }
        // Both branches request the same URL, e.g. comment_id "12" with page 2 gives
        // ".../comments/list/12?page=2"; they differ only in the first sendGet flag, chosen by
        // whether a stored token is non-empty.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this,true))) {
            ServiceRequest request = new ServiceRequest(this,RequestPath.Action.GET_COMMENTS_LIST, "http://api.service.example/v1/comments/list/" + comment_id+"?page="+page, this);
            request.sendGet(true, false, null);
        }else{
            ServiceRequest request = new ServiceRequest(DynamicSingleCommentActivity.this, RequestPath.Action.GET_COMMENTS_LIST, "http://api.service.example/v1/comments/list/"+ comment_id+"?page="+page, this);
            request.sendGet(false,false,null);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_dsc:
                onBackPressed();
                break;
            case R.id.id_ll_top_single_comment:
                // Type 1 shows the generic hint and points the reply back at the parent comment.
                initCommentSingle(1, comment_nickname, comment_id,comment_user_id);
                break;
        }

    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_COMMENTS_LIST://动态单条评论
                LogUtils.e("LIJIE","单条评论列表－－－"+result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // Holds only the replies from this response, not the whole list.
                    mDatas = new ArrayList<>();
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject son = data.getJSONObject("son");
                    // Updated on every list response, which load-more then compares against page.
                    countPage=son.getInt("pageCount");
                    // This local shadows the field, so the field keeps the value from the Intent.
                    String  comment_son_count = son.getString("count");//回复该条评论的总条数
                    JSONArray jsonArray = son.getJSONArray("item");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrl_single_comment_dsc.setVisibility(View.VISIBLE);
                        JSONObject jsonItem;
                        DynamicSingleComment singleComment;
                        // Each item needs every key read here, including the user and toUser
                        // objects; a missing key throws, and because the adapter is updated only
                        // after the loop, none of that page is added.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonItem = jsonArray.getJSONObject(i);
                            singleComment = new DynamicSingleComment();
                            singleComment.setContent(jsonItem.getString("content"));
                            singleComment.setTo_comment_id(jsonItem.getString("to_comment_id"));
                            singleComment.setId(jsonItem.getString("id"));
                            singleComment.setUid(jsonItem.getString("uid"));
                            singleComment.setTo_uid(jsonItem.getString("to_uid"));
                            JSONObject user=jsonItem.getJSONObject("user");
                            singleComment.setUser_id(user.getString("id"));
                            singleComment.setUser_nickname(user.getString("nickname"));
                            singleComment.setUser_avatar(user.getString("avatar"));
                            JSONObject toUser=jsonItem.getJSONObject("toUser");
                            singleComment.setTo_user_id(toUser.getString("id"));
                            singleComment.setTo_user_nickname(toUser.getString("nickname"));
                            singleComment.setTo_user_avatar(toUser.getString("avatar"));
                            singleComment.setIs_son(jsonItem.getString("is_son"));
                            mDatas.add(singleComment);
                        }
                        id_tv_title_dsc.setText(comment_son_count+"条回复");
                        // A refresh swaps in the new page and stops the spinner; a load-more only
                        // appends.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrl_single_comment_dsc.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // An empty item array on a refresh clears the whole list and shows the
                        // blank page; on a load-more the loaded replies are kept.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        // Marks the end of the list whether the empty page came from a refresh or
                        // a load-more.
                        id_rrl_single_comment_dsc.noMore();
                        id_rrl_single_comment_dsc.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    // A malformed list response only prints the stack trace; the spinner is left
                    // to the 10 s fallback.
                    e.printStackTrace();
                }

                break;
            case POST_UCENTOR_COMMENTS://发表动态评论
                LogUtils.e("LIJIE","发表动态评论结果－－－"+result);
                try {
                    JSONObject jsonObject2 = new JSONObject(result);
                    // Read as a string, so a numeric code in the JSON compares as text.
                    String code = jsonObject2.getString("code");
                    // Any code other than 200 is reported as a failure.
                    if (code.equals("200")) {
                        ProgressDialog.getInstance().initDismissSuccess("评论成功");
                        ToastUtil.showCustomToast(this, "评论成功", getResources().getColor(R.color.toast_color_correct));
                        // Clears the input, but the reply target stays as it was.
                        id_tv_reply_comment_dsc.setText("");
                        //刷新列表
                        isRefresh = true;
                        page = 1;
                        // Calls the request directly rather than initHttpData, so the spinner is
                        // not shown and no fallback callback is scheduled.
                        initDynamicSingleComment();
                    } else {
                        ProgressDialog.getInstance().dismissError("评论失败");
                        ToastUtil.showCustomToast(this, "评论失败", getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    // A response that cannot be parsed is reported to the user like a failed post.
                    e.printStackTrace();
                    ProgressDialog.getInstance().dismissError("评论失败");
                    ToastUtil.showCustomToast(this, "评论失败", getResources().getColor(R.color.toast_color_error));
                }
                break;
            default:
                break;
        }


    }

    @Override
    public void onError(RequestPath.Action action, String result) {
        // Closes the progress dialog opened by initDynamicComments; errors for any other action
        // are not handled here.
        if (action == RequestPath.Action.POST_UCENTOR_COMMENTS) {
            ProgressDialog.getInstance().dismissError("评论失败");
            ToastUtil.showCustomToast(this, "评论失败", getResources().getColor(R.color.toast_color_error));
        }
    }

}
