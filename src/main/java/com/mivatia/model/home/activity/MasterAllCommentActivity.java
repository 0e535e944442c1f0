/*
 * Shows one selection item as a header row above a paged, pull-to-refresh list of its comments,
 * and lets the user like the item, post or reply to a comment, and share it. onCreate runs
 * initView, initData, initConfigure and initRecommendersRead in that order. List loads and comment
 * posts go through ServiceRequest and come back to onSuccess or onError keyed by
 * RequestPath.Action, while likes and the read and forward counters use their own HTTP clients and
 * callbacks. The fields page, countPage and isRefresh are shared by the refresh, load-more and
 * response paths to pick the page to fetch and whether rows are replaced or appended.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.base.DynamicComment;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.model.personinfo.adapter.MasterAllCommentAdapter;
import com.mivatia.model.personinfo.base.StrictSelectionMasterHome;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PixelUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.timeselector.Utils.TextUtil;
import com.mivatia.xutils.HttpUtils;
import com.mivatia.xutils.exception.HttpException;
import com.mivatia.xutils.http.RequestParams;
import com.mivatia.xutils.http.ResponseInfo;
import com.mivatia.xutils.http.callback.RequestCallBack;
import com.mivatia.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * - 话题评论页
 */
public class MasterAllCommentActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {
    private ImageButton id_ib_back_mac;
    private ImageButton iv_master_share_mac;
    private RefreshRecyclerView id_rrl_all_comment_mac;
    private LinearLayout id_ll_reply_comment_mac;
    private EditText id_tv_reply_comment_mac;
    private MasterAllCommentAdapter mAdapter;
    private View mMasterCommentTopView;
    /**
     * Total page count from the last list response; load-more asks for another page only while
     * this is greater than page.
     */
    private int countPage;
    /**
     * 1-based page number sent in the list request; pull-to-refresh, the first load and a
     * successful post reset it to 1.
     */
    private int page = 1;
    private List<DynamicComment> mDatas;
    /**
     * Set before each list request: true makes the next list response replace the adapter
     * contents, false makes it append to them.
     */
    private boolean isRefresh;
    private Intent intent;
    /**
     * Id of the main comment this page is about; used in the list URL, the share URL, likes and
     * new posts.
     */
    private String mCommentId;
    private String mTitle;
    /**
     * Sent as author_id when posting and passed to the adapter.
     */
    private String mMasterId;
    private String mMasterName;
    private String mMasterAvatar;
    private StrictSelectionMasterHome selectionMasterHome;
    /**
     * Reply target for the next post, set by initDynamicCommentEdit; null or empty means a
     * top-level comment. Both are cleared after a post succeeds.
     */
    private String dynamicToCommentId;
    private String dynamicToUid;
    private String shareUrl;
    /**
     * Share payload built once by setShareContent and reused by every share dialog opened from
     * this screen.
     */
    private UMWeb web;
    private String mContent;
    private String mAuthorId;
    private String mMechanismId;
    private String mShopId;
    /**
     * Views inside the header layout inflated in initView; initData fills them from the passed
     * item.
     */
    RoundImageView id_riv_avatar_ssmdt;
    TextView id_tv_name_ssmdt;
    TextView id_tv_add_time_ssmdt;
    ImageView id_iv_cover_ssmdt;
    TextView id_tv_teacher_name_ssmdt;
    TextView id_tv_subscription_column_ssmdt;
    TextView id_title_ssmdt;
    TextView id_content_ssmdt;
    TextView id_tv_master_zan_ssmdt;
    TextView id_tv_master_comment_ssmdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_all_comment);
        // Order matters: initData writes into the header views that initView looks up, and
        // initConfigure builds the adapter with mMasterId and mCommentId, which initData sets.
        initView();
        initData();
        initConfigure();
        // Reports one read to the server, only when a login token is stored.
        initRecommendersRead();
    }

    /**
     * 初始化所有控件
     */
    private void initView() {
        id_ib_back_mac = (ImageButton) findViewById(R.id.id_ib_back_mac);
        iv_master_share_mac = (ImageButton) findViewById(R.id.iv_master_share_mac);
        id_rrl_all_comment_mac = (RefreshRecyclerView) findViewById(R.id.id_rrl_all_comment_mac);
        id_ll_reply_comment_mac = (LinearLayout) findViewById(R.id.id_ll_reply_comment_mac);
        id_tv_reply_comment_mac = (EditText) findViewById(R.id.id_tv_reply_comment_mac);
        // The header is inflated without a parent and later handed to the adapter as its header
        // row, so its child views are looked up on it rather than on the activity.
        mMasterCommentTopView = LayoutInflater.from(this).inflate(R.layout.item_strict_selection_master_details_top, null);
        id_riv_avatar_ssmdt = (RoundImageView) mMasterCommentTopView.findViewById(R.id.id_riv_avatar_ssmdt);
        id_tv_name_ssmdt = (TextView) mMasterCommentTopView.findViewById(R.id.id_tv_name_ssmdt);
        id_tv_add_time_ssmdt = (TextView) mMasterCommentTopView.findViewById(R.id.id_tv_add_time_ssmdt);
        id_iv_cover_ssmdt = (ImageView) mMasterCommentTopView.findViewById(R.id.id_iv_cover_ssmdt);
        id_tv_teacher_name_ssmdt = (TextView) mMasterCommentTopView.findViewById(R.id.id_tv_teacher_name_ssmdt);
        id_tv_subscription_column_ssmdt = (TextView) mMasterCommentTopView.findViewById(R.id.id_tv_subscription_column_ssmdt);
        id_title_ssmdt = (TextView) mMasterCommentTopView.findViewById(R.id.id_title_ssmdt);
        id_content_ssmdt = (TextView) mMasterCommentTopView.findViewById(R.id.id_content_ssmdt);
        id_tv_master_zan_ssmdt = (TextView) mMasterCommentTopView.findViewById(R.id.id_tv_master_zan_ssmdt);
        id_tv_master_comment_ssmdt = (TextView) mMasterCommentTopView.findViewById(R.id.id_tv_master_comment_ssmdt);

        // These five views share the activity's onClick, which switches on the view id.
        id_ib_back_mac.setOnClickListener(this);
        iv_master_share_mac.setOnClickListener(this);
        id_tv_subscription_column_ssmdt.setOnClickListener(this);
        id_tv_teacher_name_ssmdt.setOnClickListener(this);
        id_iv_cover_ssmdt.setOnClickListener(this);
        //软件盘回车键监听
        id_tv_reply_comment_mac.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is handled, so one press sends once; for
                // whitespace-only text or any other key, returning false lets the EditText handle
                // the key normally.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //点击发表动态
                    String content = id_tv_reply_comment_mac.getText().toString().trim();
                    if (!TextUtil.isEmpty(content)) {
                        // Posts under mMasterId and mCommentId; the reply target comes from the
                        // last initDynamicCommentEdit call and is null before any reply was
                        // chosen, which is then sent as a top-level comment.
                        initDynamicComments(mMasterId, mCommentId, content, dynamicToCommentId, dynamicToUid);
                        // Returning true consumes Enter so no newline is inserted into the box.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        intent = getIntent();
        mMechanismId = intent.getStringExtra("mechanism_id");
        mShopId = intent.getStringExtra("shop_id");
        // Every field below is read from this extra, so it must be present when the screen starts.
        selectionMasterHome = (StrictSelectionMasterHome) intent.getSerializableExtra("StrictSelectionMasterHome");
        mCommentId = selectionMasterHome.getComment_id();//严选师详情主评论ID
        mMasterName = selectionMasterHome.getMaster_name();
        mMasterAvatar = selectionMasterHome.getMaster_avatar();
        LogUtils.e("DEVLOG", "commentId----" + mCommentId);
        LogUtils.e("DEVLOG", "title----" + selectionMasterHome.getTitle());
        String cover = selectionMasterHome.getCover();
        String add_time = selectionMasterHome.getAdd_time();
        String teacher_name = selectionMasterHome.getTeacher_name();
        mTitle = selectionMasterHome.getTitle();
        mContent = selectionMasterHome.getContent();
        String digg_count = selectionMasterHome.getDigg_count();
        String comment_count = selectionMasterHome.getComment_count();
        String is_love = selectionMasterHome.getIs_love();
        mMasterId = selectionMasterHome.getMaster_id();
        mAuthorId = selectionMasterHome.getAuthor_id();
        //默认显示点赞图标
        if (is_love.equals("0")) {
            Drawable drawableLeft = getResources().getDrawable(R.drawable.dynamic_zan_icon);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            id_tv_master_zan_ssmdt.setCompoundDrawables(drawableLeft, null, null, null);
        } else {
            Drawable drawableLeft = getResources().getDrawable(R.drawable.dynamic_yes_zan_icon);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            id_tv_master_zan_ssmdt.setCompoundDrawables(drawableLeft, null, null, null);
        }
        //加载圆形头像
        Glide.with(this).load(mMasterAvatar).diskCacheStrategy(DiskCacheStrategy.NONE).override(80, 80).into(id_riv_avatar_ssmdt);
        //加载详情封面图
        if (TextUtils.isEmpty(cover)) {
            id_iv_cover_ssmdt.setImageResource(R.drawable.personal_general_graph);
        } else {
            Glide.with(this).load(cover).diskCacheStrategy(DiskCacheStrategy.NONE).override(375, 210).into(id_iv_cover_ssmdt);
        }
        id_tv_name_ssmdt.setText(mMasterName);
        id_tv_add_time_ssmdt.setText(add_time);
        id_tv_teacher_name_ssmdt.setText(teacher_name);
        id_title_ssmdt.setText(mTitle);
        id_content_ssmdt.setText(mContent);
        id_tv_master_zan_ssmdt.setText(digg_count);
        id_tv_master_comment_ssmdt.setText("评论" + comment_count);
        id_tv_master_zan_ssmdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Liking always sends the main comment id; the icon and count change only after
                // the server replies with code 200.
                initZanDynamic(mCommentId);
            }
        });
        id_tv_master_comment_ssmdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty reply target strings make the next post a top-level comment on this item;
                // the three ints are passed as 0.
                initDynamicCommentEdit("", "", "", 0, 0, 0);
            }
        });
        //分享链接
        shareUrl = "http://m.app.example/recommender/d/" + mCommentId + "?recommender_id=" + SharedPreferencesUtil.getUserId(this) + "&share=" + SharedPreferencesUtil.getUserId(this) + "&group_id=" + mMechanismId + "&shop_id=" + mShopId;
        setShareContent();
    }

    /**
     * 初始化配置
     */
    private void initConfigure() {
        // A 100dp white footer is added after the list rows, leaving blank space below the last
        // comment.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(100, this));
        LinearLayout footerView = new LinearLayout(this);
        footerView.setLayoutParams(params);
        footerView.setBackgroundColor(getResources().getColor(R.color.white));
        mAdapter = new MasterAllCommentAdapter(this, mMasterId, mCommentId);
        mAdapter.setFooter(footerView);
        // The header built in initView becomes the list's first row, so it scrolls together with
        // the comments.
        mAdapter.setHeader(mMasterCommentTopView);
        id_rrl_all_comment_mac.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        id_rrl_all_comment_mac.setLayoutManager(new LinearLayoutManager(this));
        id_rrl_all_comment_mac.setAdapter(mAdapter);
        /**
         * 下拉刷新
         */
        id_rrl_all_comment_mac.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEVLOG", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        /**
         * 加载更多
         */
        id_rrl_all_comment_mac.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEVLOG", "setLoadMoreAction");
                // More pages exist only while the server's pageCount exceeds the current page;
                // otherwise the list switches to its no-more state without a request.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page is derived from how many items the adapter holds, at 20
                        // per page: with 40 items, 40 / 20 + 1 = 3. Integer division drops a
                        // partial page, so 45 items also asks for page 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrl_all_comment_mac.showNoMore();
                }
            }
        });
        // The first load is posted to the list's message queue so it runs after the current setup
        // finishes; it shows the spinner itself because no pull gesture started it.
        id_rrl_all_comment_mac.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("DEVLOG", "post");
                id_rrl_all_comment_mac.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * 网络请求获取所有评论内容
     */
    private void initHttpData() {
        initMasterComment();
        // The spinner is forced closed after 10 seconds in case no response closes it; the
        // response handler normally closes it sooner.
        id_rrl_all_comment_mac.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrl_all_comment_mac.dismissSwipeRefresh();
            }
        }, 10000);
    }

    /**
     * 请求获取评论话题列表 - 仿动态话题
     */
    private void initMasterComment() {
        // Offline: stop the spinner and send nothing, so the list keeps its current rows.
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrl_all_comment_mac != null) {
                id_rrl_all_comment_mac.dismissSwipeRefresh();
            }
            return;
        }
        // Both branches request the same URL for the current page; only the first sendGet flag
        // differs, chosen by whether a non-empty token is stored. The result arrives in onSuccess
        // as GET_COMMENTS_INDEX.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            //有token时 - type = 6
            new ServiceRequest(this, RequestPath.Action.GET_COMMENTS_INDEX, "http://api.app.example/v1/comments/index/6/" + mCommentId + "?is_limit=0&page=" + page, this).sendGet(true, false, null);
        } else {
            //无token时-
            new ServiceRequest(this, RequestPath.Action.GET_COMMENTS_INDEX, "http://api.app.example/v1/comments/index/6/" + mCommentId + "?is_limit=0&page=" + page, this).sendGet(false, false, null);
        }
    }

    /**
     * 发表动态评论 - 仿动态话题
     */
    private void initDynamicComments(String author_id, String comment_id, String dyn_Content, String to_comment_id, String to_uid) {
        // Offline: show an error toast and send nothing; the typed text stays in the box.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        LogUtils.e("DEVLOG", "author_id----" + author_id);
        LogUtils.e("DEVLOG", "comment_id----" + comment_id);
        LogUtils.e("DEVLOG", "to_comment_id----" + to_comment_id);
        LogUtils.e("DEVLOG", "to_uid----" + to_uid);
        // The progress dialog stays open until onSuccess or onError for POST_UCENTOR_COMMENTS
        // closes it.
        ProgressDialog.getInstance().show(this, "正在加载");
        Map<String, String> map = new HashMap<>();
        map.put("type", "6");//话题评论
        map.put("content", dyn_Content);
        map.put("author_id", author_id);
        map.put("comment_id", comment_id);
        map.put("client_type", "2");
        // Reply fields are sent only for a reply; a null or empty to_comment_id makes this a
        // top-level comment and to_uid is left out too.
        if (!TextUtils.isEmpty(to_comment_id)) {
            map.put("to_comment_id", to_comment_id);
            map.put("to_uid", to_uid);
        }
        new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_COMMENTS, "http://api.app.example/v1/ucentor/comments", this).sendPost(true, map);
    }

    /**
     * 动态点赞
     */
    public void initZanDynamic(String comment_id) {
        RequestParams params = new RequestParams();
        // This uses the HttpUtils client instead of ServiceRequest, so its result is handled in
        // the callback below and never reaches onSuccess.
        params.addHeader("Authorization", SharedPreferencesUtil.getToken(this, true));
        params.addBodyParameter("comment_id", comment_id);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.app.example/v1/ucentor/loves/comment", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtils.e("动态点赞-----" + responseInfo.result);
                    JSONObject jsonParent = new JSONObject(responseInfo.result);
                    int code = jsonParent.getInt("code");
                    String message = jsonParent.getString("message");
                    // Only code 200 changes the UI: the icon turns lit and the count becomes the
                    // server's love_num. Other codes, JSON errors and onFailure leave the header
                    // as it was.
                    if (code == 200) {
                        //动态点赞成功后，处理的事件
                        JSONObject jsonObject = jsonParent.getJSONObject("data");
                        String love_num = jsonObject.getString("love_num");
                        //显示点亮的点赞图标
                        Drawable drawableLeft = getResources().getDrawable(R.drawable.dynamic_yes_zan_icon);
                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                        id_tv_master_zan_ssmdt.setCompoundDrawables(drawableLeft, null, null, null);
                        id_tv_master_zan_ssmdt.setText(love_num);
                        //提示点赞成功
                        ToastUtil.showCustomToast(MasterAllCommentActivity.this, "点赞成功", getResources().getColor(R.color.toast_color_correct));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_mac:
                onBackPressed();
                break;
            // Cover, column label and teacher name all open the author's personal home page with
            // mAuthorId as uid.
            case R.id.id_iv_cover_ssmdt:
                //图片封面跳转到个人主页
                Intent intent = new Intent(MasterAllCommentActivity.this, PersonalHomeActivity.class);
                intent.putExtra("uid", mAuthorId);
                startActivity(intent);
                break;
            case R.id.id_tv_subscription_column_ssmdt:
                Intent columnIntent = new Intent(MasterAllCommentActivity.this, PersonalHomeActivity.class);
                columnIntent.putExtra("uid", mAuthorId);
                startActivity(columnIntent);
                break;
            case R.id.id_tv_teacher_name_ssmdt:
                Intent teacherIntent = new Intent(MasterAllCommentActivity.this, PersonalHomeActivity.class);
                teacherIntent.putExtra("uid", mAuthorId);
                startActivity(teacherIntent);
                break;
            case R.id.iv_master_share_mac:
                // The button pulses while the share dialog opens; the forward counter is reported
                // right away, before any share through the dialog completes.
                YoYo.with(Techniques.Pulse).duration(1000).playOn(v);
                postShare();
                initRecommendersForward();
                break;
        }
    }

    /**
     * 学两招 - 推荐人转发话题 +1
     */
    private void initRecommendersForward() {
        // Empty parameter map; the current user id goes in the path. Nothing is sent when no token
        // is stored, and the response body is read and logged, with errors going only to the log.
        final Map<String, Object> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            new Novate.Builder(this)
                    .addParameters(params)
                    .baseUrl("http://api.app.example")
                    .addCache(false)
                    .addHeader(headers)
                    .addLog(true)
                    .build()
                    .get("/v1/recommenders/forward/" + SharedPreferencesUtil.getUserId(MasterAllCommentActivity.this), params, new BaseSubscriber<ResponseBody>(this) {
                        @Override
                        public void onError(com.tamic.novate.Throwable e) {
                            LogUtils.e("--  严选师 转发数量增加---onError" + e);
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            try {
                                String json = new String(responseBody.bytes());
                                LogUtils.e("--  严选师 转发数量增加---onNext" + json);
                                JSONObject jsonParent = new JSONObject(json);
                                String code = jsonParent.getString("code");
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        // Dispatches ServiceRequest results by action; both list loads and comment posts are sent
        // with this activity as the callback.
        switch (action) {
            case GET_COMMENTS_INDEX:
                //获取动态话题列表
                LogUtils.e("DEVLOG", "评论列表－－－" + result);
                try {
                    JSONObject jsonParent = new JSONObject(result);
                    // A new list per response holds only this page's rows; the adapter is what
                    // accumulates pages.
                    mDatas = new ArrayList<>();
                    JSONObject jsonObject = jsonParent.getJSONObject("data");
                    // pageCount is read before the array, so load-more knows the total even when
                    // this page is empty.
                    countPage = jsonObject.getInt("pageCount");
                    JSONArray jsonArray = jsonObject.getJSONArray("comment");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        id_rrl_all_comment_mac.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            DynamicComment comment = new DynamicComment();
                            comment.setComment_nickname(jsonObject1.getString("nickname"));
                            comment.setComment_avatar(jsonObject1.getString("avatar"));
                            comment.setComment_son_count(jsonObject1.getString("son_count"));
                            comment.setComment_user_id(jsonObject1.getString("user_id"));
                            comment.setComment_id(jsonObject1.getString("id"));
                            comment.setComment_content(jsonObject1.getString("content"));
                            comment.setComment_is_del(jsonObject1.getString("is_del"));
                            comment.setComment_last_user(jsonObject1.getString("last_user"));
                            // Every row loaded from the list starts with the current-reply flag
                            // "0" and empty current name and content.
                            comment.setComment_is_current_comment("0");
                            comment.setComment_current_name("");
                            comment.setComment_current_content("");
                            mDatas.add(comment);
                        }
                        // Refresh replaces all rows and closes the spinner; load-more appends
                        // without touching the spinner.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrl_all_comment_mac.dismissSwipeRefresh();/**下拉刷新*/
                        } else {
                            mAdapter.addAll(mDatas);/**上拉加载更多*/
                        }
                    } else {
                        // An empty page clears the list only on refresh, then marks the list as
                        // having no more pages.
                        if (isRefresh) {
                            mAdapter.clear();
                        }
                        id_rrl_all_comment_mac.noMore(); /**无更多数据*/
                        id_rrl_all_comment_mac.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    // Malformed JSON leaves the rows unchanged but still closes the spinner.
                    e.printStackTrace();
                    id_rrl_all_comment_mac.dismissSwipeRefresh();
                }
                break;
            case POST_UCENTOR_COMMENTS:
                //发表动态评论
                LogUtils.e("DEVLOG", "发表动态评论结果－－－" + result);
                try {
                    JSONObject jsonParent = new JSONObject(result);
                    String code = jsonParent.getString("code");
                    if (code.equals("200")) {
                        ProgressDialog.getInstance().initDismissSuccess("评论成功");
                        ToastUtil.showCustomToast(this, "评论成功", getResources().getColor(R.color.toast_color_correct));
                        // On success the box, the hint and the reply target are reset so the next
                        // post is top-level, then page 1 is reloaded to show the new comment.
                        id_tv_reply_comment_mac.setText("");
                        dynamicToCommentId = "";
                        dynamicToUid = "";
                        id_tv_reply_comment_mac.setHint("来说说你得感想吧！");
                        isRefresh = true;
                        page = 1;
                        // Calls initMasterComment directly, so no 10-second fallback dismiss is
                        // scheduled; the refresh branch of the list response closes any spinner.
                        initMasterComment();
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
    public void onError(RequestPath.Action action, String result) {
        // Only a failed post is handled here, by closing the progress dialog; failed list loads
        // rely on the delayed dismiss scheduled in initHttpData.
        if (action == RequestPath.Action.POST_UCENTOR_COMMENTS) {
            ProgressDialog.getInstance().dismissError("评论失败");
        }
    }

    /**
     * 推荐人阅读 +1
     */
    private void initRecommendersRead() {
        // Works like initRecommendersForward but hits the read counter, and is called once from
        // onCreate.
        final Map<String, Object> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            new Novate.Builder(this)
                    .addParameters(params)
                    .baseUrl("http://api.app.example")
                    .addCache(false)
                    .addHeader(headers)
                    .addLog(true)
                    .build()
                    .get("/v1/recommenders/read/" + SharedPreferencesUtil.getUserId(MasterAllCommentActivity.this), params, new BaseSubscriber<ResponseBody>(this) {
                        @Override
                        public void onError(com.tamic.novate.Throwable e) {
                            LogUtils.e("--  严选师 增加阅读量---onError" + e);
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            try {
                                String json = new String(responseBody.bytes());
                                LogUtils.e("--  严选师 增加阅读量---onNext" + json);
                                JSONObject jsonParent = new JSONObject(json);
                                String code = jsonParent.getString("code");
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * 评论输入框 - 动态回复
     */
    public void initDynamicCommentEdit(String to_comment_id, String to_uid, String comment_nickname, int position, int position1, int counts) {
        // Stores the reply target for the next post; called with empty strings for a top-level
        // comment.
        dynamicToCommentId = to_comment_id;
        dynamicToUid = to_uid;
        LogUtils.e("DEVLOG", "to_comment_id---" + to_comment_id);
        LogUtils.e("DEVLOG", "to_uid---" + to_uid);
        LogUtils.e("DEVLOG", "comment_nickname---" + comment_nickname);
        // For a reply, the hint is 回复@name： with part of it colored. For nickname "Ann" the hint
        // has 7 characters and the span runs from index 2 to 6 exclusive, covering "@Ann", so the
        // two leading characters and the trailing colon keep the default hint color.
        if (!TextUtils.isEmpty(to_comment_id)) {
            String current = "回复@" + comment_nickname + "：";
            int currentLength = current.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(current);
            builder.setSpan(new ForegroundColorSpan(getApplicationContext().getResources().getColor(R.color.gray07)), 2, currentLength - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            id_tv_reply_comment_mac.setHint(builder);
        } else {
            id_tv_reply_comment_mac.setHint("来说说你得感想吧！");
        }
        // The box is made focusable and focused before the soft keyboard is requested, because the
        // input method shows for the focused view.
        id_tv_reply_comment_mac.setFocusable(true);
        id_tv_reply_comment_mac.setFocusableInTouchMode(true);
        id_tv_reply_comment_mac.requestFocus();
        //软件盘弹出
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(id_tv_reply_comment_mac, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 弹出分享列表布局
     */
    private void postShare() {
        // The share text joins the title, the current user's nickname and the share URL; the
        // dialog also gets the prebuilt web payload and the avatar.
        String shareText = "#学两招#" + mTitle + SharedPreferencesUtil.getNickname(this) + "的严选课 @学两招" + shareUrl;
        new ShareDialog(MasterAllCommentActivity.this, this, "default", web, shareText, mMasterAvatar).builder().show();
    }

    /**
     * 设置分享内容
     */
    private void setShareContent() {
        // The payload uses the current user's nickname in the description, the item title, and the
        // author avatar as thumbnail; it must run after initData sets shareUrl and mTitle.
        String description = SharedPreferencesUtil.getNickname(this) + "的严选课";
        String title = mTitle;
        web = new UMWeb(shareUrl);
        web.setTitle(title);
        web.setThumb(new UMImage(this, mMasterAvatar));
        web.setDescription(description);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results coming back from share targets are passed to the share SDK so its callbacks
        // fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity when it is destroyed.
        UMShareAPI.get(this).release();
    }
}
