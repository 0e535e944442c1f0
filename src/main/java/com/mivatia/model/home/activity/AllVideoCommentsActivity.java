/*
 * Shows the comments of one video in a pull-to-refresh list and lets a logged-in user post a new
 * one. The video id comes from the launching intent, and a runnable posted during setup starts the
 * first fetch. Fetches and posts go through ServiceRequest with this activity as the callback.
 * onSuccess parses the JSON and either replaces or appends the adapter contents, based on
 * isRefresh; a successful post triggers a fresh fetch. The input field is held in a static so the
 * static editTextComment can fill it, and onDestroy clears that static only while it still points
 * at this screen's view.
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.AllVideoCommentsAdapter;
import com.mivatia.model.home.base.XLZVideoDetail;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频评论
 */
public class AllVideoCommentsActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    /**
     * Rebuilt as a new list on every successful fetch whose comment array is non-empty, so it
     * holds only the latest response's items, never an accumulation.
     */
    private List<XLZVideoDetail> videoDetailList;
    private ImageButton id_ib_back_all_comments;
    private RefreshRecyclerView rrv_all_comment;
    /**
     * Static so editTextComment can reach it without an instance; shared by every instance of this
     * screen, which is why onDestroy and the delayed focus runnable guard it.
     */
    private static EditText FragmentReceiveComment_et_Input;
    private TextView FragmentReceiveComment_tv_Send;
    private View id_utils_blank_page;
    private int page = 1;
    private AllVideoCommentsAdapter mAdapter;
    private Intent intent;
    private String mVideoId;
    /**
     * Set true by both the pull-down action and the initial auto-load; in onSuccess it decides
     * between clearing the adapter before adding and just appending.
     */
    private boolean isRefresh;
    /**
     * Application-context input manager, used only by hideInput after a successful post.
     */
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_video_comments);
        // initView must run first because initConfigure uses rrv_all_comment. initData sets
        // mVideoId before the runnable posted in initConfigure can read it.
        initView();
        initData();
        initConfigure();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Reference comparison: an older instance being destroyed after a newer one has stored its
        // own input leaves the newer screen's field intact.
        if (FragmentReceiveComment_et_Input == findViewById(R.id.FragmentReceiveComment_et_Input)) {
            FragmentReceiveComment_et_Input = null;
        }
        super.onDestroy();
    }

    private void initData() {
        intent = getIntent();
        // getStringExtra yields null when the extra is missing. The send path rejects that through
        // TextUtils.isEmpty, while the fetch path passes it on as is.
        mVideoId = intent.getStringExtra("video_id");
        LogUtils.e("LIJIE", "mVideoId----" + mVideoId);
    }

    /** 视频评论获取 */
    private void ucentorCommentsGet(String mVideoId) {
        // The video id is the sole element of the argument list handed to sendGet.
        ArrayList<String> list = new ArrayList<>();
        list.add(mVideoId);
        // Both branches build the same request; only the first sendGet flag differs, and it is
        // true exactly when a token is stored.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            new ServiceRequest(AllVideoCommentsActivity.this, RequestPath.Action.GET_UCENTOR_COMMENTS, "https://api.videoapp.example/v3/videos/detail", this).sendGet(true, false, list);
        } else {
            new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_COMMENTS, "https://api.videoapp.example/v3/videos/detail", this).sendGet(false, false, list);
        }
    }

    private void initView() {
        imm = (InputMethodManager) this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        id_ib_back_all_comments = ((ImageButton) findViewById(R.id.id_ib_back_all_comments));
        rrv_all_comment = ((RefreshRecyclerView) findViewById(R.id.rrv_all_comment));
        FragmentReceiveComment_tv_Send = ((TextView) findViewById(R.id.FragmentReceiveComment_tv_Send));
        FragmentReceiveComment_et_Input = ((EditText) findViewById(R.id.FragmentReceiveComment_et_Input));
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        FragmentReceiveComment_tv_Send.setOnClickListener(this);

        id_ib_back_all_comments.setOnClickListener(this);

        // Waits 500 ms before focusing the input and opening the soft keyboard, so the keyboard
        // appears once the screen is laid out.
        FragmentReceiveComment_et_Input.postDelayed(new Runnable() {
            public void run() {
                // onDestroy clears the field, so a screen closed within the delay skips this.
                if (FragmentReceiveComment_et_Input == null) {
                    return;
                }
                FragmentReceiveComment_et_Input.requestFocus();
                //调用系统输入法
                InputMethodManager imm = (InputMethodManager) FragmentReceiveComment_et_Input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(FragmentReceiveComment_et_Input, 0);
            }
        }, 500);
    }


    private void initConfigure() {
        mAdapter = new AllVideoCommentsAdapter(AllVideoCommentsActivity.this);
        // 设置下拉刷新时指示圆圈的颜色变化循环
        rrv_all_comment.setSwipeRefreshColors(0xff437845, 0xffe44f98, 0xff2fac21);
        rrv_all_comment.setLayoutManager(new LinearLayoutManager(this));

        rrv_all_comment.setAdapter(mAdapter);
        // Starts with no load-more footer, since every comment arrives in one response.
        rrv_all_comment.noMore();
        //设置下拉刷新动作
        rrv_all_comment.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

        //自动加载
        rrv_all_comment.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                // 开启自动刷新功能
                rrv_all_comment.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });


    }

    /**
     * Fires the fetch and schedules a spinner dismissal 7000 ms later, independent of the
     * response, so the spinner closes even when no callback hides it.
     */
    private void initHttpData() {
        ucentorCommentsGet(mVideoId);
        // 延时关闭刷新
        rrv_all_comment.postDelayed(new Runnable() {
            @Override
            public void run() {
                rrv_all_comment.dismissSwipeRefresh();
            }
        }, 7000);
    }

    /**
     * 在输入框中设置回复提示文字并高亮显示
     */
    public static void editTextComment(int start, String remindMsg, Context context) {

        // Colours the characters from index 2 up to, but not including, start - 1. For example,
        // start 6 colours indices 2, 3 and 4. setSpan throws unless start - 1 is greater than 2
        // and no more than the text length.
        SpannableStringBuilder spb = new SpannableStringBuilder(remindMsg);
        spb.setSpan(new ForegroundColorSpan(context.getApplicationContext().getResources().getColor(R.color.orange)), 2, start - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // With no live comment screen the highlighted text is built but dropped.
        if (FragmentReceiveComment_et_Input != null) {
            FragmentReceiveComment_et_Input.setText(spb);
        }
    }

    /*** 用户评论 */
    private void ucentorComments(String videoId, String comment_id, String to_comment_id, String content) {
        // The dialog is shown only after the network check passes.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
        } else {
            // The loading dialog is closed by onSuccess with a success or error message, or by
            // onError.
            ProgressDialog.getInstance().show(this, "正在加载");
            Map<String, String> params = new HashMap<>();
            params.put("video_id", videoId);
            params.put("content", content);
            params.put("client_type", "2");
            // The body carries only video_id, content and client_type.
            new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_COMMENTS, "https://api.videoapp.example/v1/ucentor/comments", this).sendPost(true, params);
        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.id_ib_back_all_comments:
                // Handled as a normal back press, which closes this screen.
                super.onBackPressed();
                break;

            case R.id.FragmentReceiveComment_tv_Send:
                String inputText = FragmentReceiveComment_et_Input.getText().toString();

                // Without a stored token the comment is not sent; the login screen opens and the
                // typed text stays in the field.
                if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(AllVideoCommentsActivity.this, true))) {
                    // An empty video id or empty text shows a failure toast and sends nothing.
                    if (!TextUtils.isEmpty(mVideoId) && !TextUtils.isEmpty(inputText)) {
                        // 发表评论
                        ucentorComments(mVideoId, null, null, inputText);
                    } else {
                        ToastUtil.showCustomToast(this, "回复评论失败", getResources().getColor(R.color.toast_color_error));
                    }
                } else {
                    startActivity(new Intent(this, QuickLoginActivity.class));
                }


                break;

        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String response) {

        switch (action) {
            case GET_UCENTOR_COMMENTS:
                try {
                    LogUtils.e("LIJIE", "视频详情评论结果－－－" + response);
                    // getString and getJSONObject throw JSONException on a missing key, which the
                    // catch below swallows, leaving the list as it was.
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");

                    // Any code other than "200" changes nothing here; the spinner is then closed
                    // by the 7 s timer.
                    if (code.equals("200")) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        JSONArray commentArray = object.getJSONArray("comment");

                        // Non-empty array: hide the blank-page view and convert each element into
                        // a XLZVideoDetail.
                        if (commentArray != null && commentArray.length() > 0) {
                            id_utils_blank_page.setVisibility(View.GONE);
                            videoDetailList = new ArrayList<>();
                            for (int i = 0; i < commentArray.length(); i++) {
                                JSONObject commentObject = commentArray.getJSONObject(i);
                                XLZVideoDetail childrenBean = new XLZVideoDetail();

                                /*************************** 封装视频评论 **********************************/
                                String comment_id = commentObject.getString("id");
                                childrenBean.setC_id(comment_id);
                                String video_id = commentObject.getString("video_id");
                                childrenBean.setVideo_id(video_id);
                                String uid = commentObject.getString("uid");
                                childrenBean.setUid(uid);
                                String content = commentObject.getString("content");
                                childrenBean.setContent(content);
                                String to_comment_id = commentObject.getString("to_comment_id");
                                childrenBean.setTo_comment_id(to_comment_id);
                                String to_uid = commentObject.getString("to_uid");
                                childrenBean.setTo_uid(to_uid);
                                String c_avatar = commentObject.getString("avatar");
                                childrenBean.setC_avatar(c_avatar);
                                String to_nickname = commentObject.getString("to_nickname");
                                childrenBean.setTo_nickname(to_nickname);
                                String add_time = commentObject.getString("add_time");
                                childrenBean.setAdd_time(add_time);
                                String c_nickname = commentObject.getString("nickname");
                                childrenBean.setC_nickname(c_nickname);

                                videoDetailList.add(childrenBean);
                            }

                            //刷新
                            if (isRefresh) {
                                mAdapter.clear();
                                mAdapter.addAll(videoDetailList);
                                rrv_all_comment.dismissSwipeRefresh();
                            } else {
                                mAdapter.addAll(videoDetailList);
                            }
                            // Everything arrives in one response, so the list is always marked as
                            // having no more pages.
                            rrv_all_comment.showNoMore();

                        } else {
                            // An empty array clears the adapter and shows the blank-page view
                            // instead of the list.
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                            rrv_all_comment.dismissSwipeRefresh();
                            rrv_all_comment.noMore();
                        }

                    }
                } catch (JSONException e) {
                    // Parse failures are only printed; the UI state stays unchanged.
                    e.printStackTrace();
                }
                break;
            // 回复评论
            case POST_UCENTOR_COMMENTS:
                LogUtils.e("log", "发表评论结果－－－" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("200")) {
                        // On success the dialog shows the success text, the input is cleared, the
                        // list is fetched again to include the new comment, and the keyboard is
                        // hidden.
                        ProgressDialog.getInstance().initDismissSuccess("评论成功");
                        FragmentReceiveComment_et_Input.setText("");
                        // 刷新
                        ucentorCommentsGet(mVideoId);
                        hideInput();
                    } else {
                        // A non-200 result closes the dialog with an error message and keeps the
                        // typed text for another try.
                        ProgressDialog.getInstance().dismissError("评论失败");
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
    public void onError(RequestPath.Action action, String error) {
        // On failure the spinner is closed, and a failed post also closes its dialog. Comments
        // already shown stay in place.
        rrv_all_comment.dismissSwipeRefresh();
        if (action == RequestPath.Action.POST_UCENTOR_COMMENTS) {
            ProgressDialog.getInstance().dismissError("评论失败");
        }

    }

    private void hideInput() {
        // Uses the decor view's window token, so the keyboard hides regardless of which view holds
        // focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //隐藏键盘
    }
}
