/*
 * Shows one recommender's profile page: a header with avatar, counts and a follow toggle, above a
 * paged, pull-to-refresh list of their articles. The uid extra keys every request. Each refresh or
 * load-more calls initHttpData, which sends the profile request through Novate and the article
 * request through ServiceRequest; ServiceRequest replies return through onSuccess, switched on the
 * action. Profile fields stored on the activity (is_follow, is_self, shop_id, mechanism_id) are
 * later read by the click handlers and copied into list items. The share object is built only from
 * a successful profile reply, and onActivityResult and onDestroy pass events on to UMShareAPI.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.model.personinfo.adapter.StrictSelectionMasterHomeAdapter;
import com.mivatia.model.personinfo.base.StrictSelectionMasterHome;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.VerificationUtils;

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
 * Implements AppRequestInterface so ServiceRequest replies for the list, follow and unfollow calls
 * land in onSuccess or onError, and OnClickListener for the back, share and two follow-label
 * clicks.
 */
public class StrictSelectionMasterHomeActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {
    private ImageButton ib_back_ssmh;
    private TextView id_tv_title_ssmh;
    private ImageButton ib_share_ssmh;
    private RefreshRecyclerView id_rl_strict_selection_master_ssmh;
    private Intent intent;
    /**
     * Header view inflated with no parent and handed to the adapter; every profile view below is
     * looked up inside it, not in the activity layout.
     */
    private View mMasterTopView;
    /**
     * Blank-page view inside the header, shown only when a refresh returns an empty first page.
     */
    private View id_utils_blank_page;
    private RoundImageView id_riv_avatar_ssmh;
    private TextView id_tv_level_ssmh;
    private TextView id_tv_read_num_ssmh;
    private TextView id_tv_share_num_ssmh;
    private TextView id_tv_follow_num_ssmh;
    private FrameLayout id_fl_follow_ssmh;
    private TextView id_tv_no_follow_ssmh;
    private TextView id_tv_follow_ssmh;
    private TextView id_tv_nickname_ssmh;
    private TextView id_tv_rank_ssmh;
    private TextView id_tv_sign_ssmh;
    private StrictSelectionMasterHomeAdapter mAdapter;
    //是否为下拉刷新（否则为加载更多）
    private boolean isRefresh;
    /**
     * Rebuilt on each list reply and holds only that page's items, which then replace or extend
     * the adapter's contents.
     */
    private List<StrictSelectionMasterHome> mDatas;
    /**
     * One-based page number sent as the page query value; reset to 1 on refresh and recomputed
     * from the adapter's item count on load more.
     */
    private int page = 1;
    /**
     * Built from mUserId, the current user's id, mechanism_id and shop_id once the profile reply
     * is parsed.
     */
    private String shareUrl;
    private UMWeb web;
    private String mUserId;
    private String level;
    private String follow_num;
    private String read_num;
    private String forward_num;
    /**
     * Server strings "0" (not followed) and "1" (followed); the follow and unfollow replies
     * overwrite it. The click handlers act only on the matching value, so while it is still null
     * neither label sends a request.
     */
    private String is_follow;
    /**
     * Total pages from the last list reply; it stays 0 until the first reply, so an earlier
     * load-more ends in showNoMore.
     */
    private int countPage;
    /**
     * Holds an empty string when the server sends "0".
     */
    private String shop_id;
    private String mechanism_id;
    /**
     * Any nonzero value blocks the follow click with a toast; it defaults to 0 until the profile
     * reply is parsed.
     */
    private int is_self;
    /**
     * Rebuilt on each profile call while a token exists; if no token has ever been present it
     * stays null and the profile request is skipped.
     */
    private Novate novate;
    /**
     * Shared empty map, used both as Novate's common parameters and as the query map of the
     * profile GET.
     */
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strict_selection_master_home);
        // initView must run before initConfigure, which hands mMasterTopView to the adapter; the
        // first load is posted, so it runs after initIntent has set mUserId.
        initView();
        initIntent();
        initConfigure();
    }

    private void initIntent() {
        intent = getIntent();
        mUserId = intent.getStringExtra("uid");
    }

    /**
     * 严选师推荐者基本信息
     */
    private void initRecommendersInfo() {
        // The Authorization header is filled even with an empty token, but the client below is
        // built only when the token is non-empty.
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        if(!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))){
            novate = new Novate.Builder(this)
                    .addParameters(parameters) //添加公共参数
                    .baseUrl("https://api.learnapp.example")  //设置 baseUrl
                    .addCache(false) //设置缓存
                    .addHeader(headers)
                    .addLog(true)
                    .build();
        }
        // With no client, no profile request is sent: the header keeps its layout defaults and web
        // stays null, so sharing does nothing.
        if (novate == null) {
            return;
        }
        // The recommender's uid is appended to the path; the reply arrives through onNext or
        // onError below.
        novate.get( "/v1/recommenders/info/" + mUserId, parameters, new BaseSubscriber<ResponseBody>(this) {
                    @Override
                    public void onError(com.tamic.novate.Throwable e) {
                        LogUtils.e("--  严选师 个人信息---onError"+ e);
                    }
                    //返回ResponseBody 自行解析
                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            // Reads the whole body at once and decodes it with the platform's
                            // default charset.
                            String stringBody = new String(body.bytes());
                            LogUtils.e( "--  严选师 个人信息---onNext"+ stringBody);
                            JSONObject object = null;
                            object = new JSONObject(stringBody);
                            // data is read before code is checked, so a reply without a data
                            // object throws JSONException and is only printed, whatever its code.
                            JSONObject jsonObject = object.getJSONObject("data");
                            String code = object.getString("code");
                            if(code.equals("200")){
                                String nickname = jsonObject.getString("nickname");
                                String avatar = jsonObject.getString("avatar");
                                String sign = jsonObject.getString("sign");
                                String rank = jsonObject.getString("rank");
                                level = jsonObject.getString("level");
                                follow_num = jsonObject.getString("follow_num");
                                read_num = jsonObject.getString("read_num");
                                forward_num = jsonObject.getString("forward_num");
                                is_follow = jsonObject.getString("is_follow");
                                shop_id = jsonObject.getString("shop_id");
                                mechanism_id = jsonObject.getString("mechanism_id");
                                is_self = jsonObject.getInt("is_self");
                                // Replaces the raw values read just above: "0" becomes an empty
                                // string, so shop_id "0" yields "&shop_id=" in shareUrl, while any
                                // other value is kept as sent.
                                if(jsonObject.getString("shop_id").equals("0")){
                                    shop_id = "";
                                }else {
                                    shop_id = jsonObject.getString("shop_id");
                                }
                                if(jsonObject.getString("mechanism_id").equals("0")){
                                    mechanism_id = "";
                                }else {
                                    mechanism_id = jsonObject.getString("mechanism_id");
                                }
                                //头像
                                Glide.with(StrictSelectionMasterHomeActivity.this).load(avatar)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .override(160, 160).
                                        into(id_riv_avatar_ssmh);
                                //等级
                                id_tv_level_ssmh.setText("Lv." + level);
                                //阅读量
                                id_tv_read_num_ssmh.setText(read_num);
                                //转发量
                                id_tv_share_num_ssmh.setText(forward_num);
                                //粉丝量
                                id_tv_follow_num_ssmh.setText(follow_num);
                                // The nickname fills both the toolbar title and the header name
                                // line.
                                id_tv_title_ssmh.setText(nickname+"的严选课");
                                id_tv_nickname_ssmh.setText(nickname+"「 严选课 」");
                                // TextUtils.isEmpty is true for null or "", and either one shows
                                // the fixed fallback rank text.
                                if(TextUtils.isEmpty(rank)){
                                    id_tv_rank_ssmh.setText("深度学习爱好者");
                                }else {
                                    id_tv_rank_ssmh.setText(rank);
                                }
                                // The same fallback rule applies to the signature.
                                if(TextUtils.isEmpty(sign)){
                                    id_tv_sign_ssmh.setText("“知学堂 · 知识严选 | 与你一起成为更好的自己！”");
                                }else {
                                    id_tv_sign_ssmh.setText(sign);
                                }
                                //判断是否关注 0未关注  1已关注
                                if(!TextUtils.isEmpty(is_follow)){
                                    // Any value other than "0" or "1" leaves the follow views as
                                    // the layout set them.
                                    if(is_follow.equals("0")){ //未关注
                                        id_tv_follow_ssmh.setVisibility(View.GONE);
                                        id_tv_no_follow_ssmh.setVisibility(View.VISIBLE);
                                        id_fl_follow_ssmh.setBackgroundResource(R.drawable.follow_bg_ssmh_shape);
                                    }else if(is_follow.equals("1")){ //已关注
                                        id_tv_follow_ssmh.setVisibility(View.VISIBLE);
                                        id_tv_no_follow_ssmh.setVisibility(View.GONE);
                                        id_fl_follow_ssmh.setBackgroundResource(R.drawable.follow_no_bg_ssmh_shape);
                                    }
                                }
                                // This is built only after a successful info reply. Until then
                                // shareUrl and web are null, and the share button opens no
                                // dialog.
                                shareUrl = "http://m.learnapp.example/recommender/uid/" + mUserId + "?share=" + SharedPreferencesUtil.getUserId(StrictSelectionMasterHomeActivity.this)+"&group_id="+mechanism_id+"&shop_id="+shop_id;
                                //分享内容
                                setShareContent();
                            }
                        } catch (IOException | JSONException e) {
                            // A parse failure is only printed; every view keeps its previous text.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Toolbar views come from the activity layout and profile views from the inflated header; the
     * header shows on screen only after initConfigure hands it to the adapter.
     */
    private void initView() {
        ib_back_ssmh = (ImageButton) findViewById(R.id.ib_back_ssmh);
        id_tv_title_ssmh = (TextView) findViewById(R.id.id_tv_title_ssmh);
        ib_share_ssmh = (ImageButton) findViewById(R.id.ib_share_ssmh);
        id_rl_strict_selection_master_ssmh = (RefreshRecyclerView) findViewById(R.id.id_rl_strict_selection_master_ssmh);
        mMasterTopView = LayoutInflater.from(this).inflate(R.layout.item_strict_selection_master_home_top,null);
        id_utils_blank_page = mMasterTopView.findViewById(R.id.id_utils_blank_page);
        id_riv_avatar_ssmh = (RoundImageView) mMasterTopView.findViewById(R.id.id_riv_avatar_ssmh);
        id_tv_level_ssmh = (TextView) mMasterTopView.findViewById(R.id.id_tv_level_ssmh);
        id_tv_read_num_ssmh = (TextView) mMasterTopView.findViewById(R.id.id_tv_read_num_ssmh);
        id_tv_share_num_ssmh = (TextView) mMasterTopView.findViewById(R.id.id_tv_share_num_ssmh);
        id_tv_follow_num_ssmh = (TextView) mMasterTopView.findViewById(R.id.id_tv_follow_num_ssmh);
        id_fl_follow_ssmh = (FrameLayout) mMasterTopView.findViewById(R.id.id_fl_follow_ssmh);
        id_tv_no_follow_ssmh = (TextView) mMasterTopView.findViewById(R.id.id_tv_no_follow_ssmh);
        id_tv_follow_ssmh = (TextView) mMasterTopView.findViewById(R.id.id_tv_follow_ssmh);
        id_tv_nickname_ssmh = (TextView) mMasterTopView.findViewById(R.id.id_tv_nickname_ssmh);
        id_tv_rank_ssmh = (TextView) mMasterTopView.findViewById(R.id.id_tv_rank_ssmh);
        id_tv_sign_ssmh = (TextView) mMasterTopView.findViewById(R.id.id_tv_sign_ssmh);
        ib_back_ssmh.setOnClickListener(this);
        ib_share_ssmh.setOnClickListener(this);
        id_tv_no_follow_ssmh.setOnClickListener(this);
        id_tv_follow_ssmh.setOnClickListener(this);
    }

    /**
     * Wires the header, layout manager, adapter and both list actions, then posts the first load.
     */
    private void initConfigure() {
        mAdapter = new StrictSelectionMasterHomeAdapter(this);
        mAdapter.setHeader(mMasterTopView);
        // 设置颜色
        id_rl_strict_selection_master_ssmh.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        //  设置布局管理器
        id_rl_strict_selection_master_ssmh.setLayoutManager(new LinearLayoutManager(this));
        //  设置适配器
        id_rl_strict_selection_master_ssmh.setAdapter(mAdapter);
        // A pull resets to page 1 and marks the load as a refresh, so onSuccess replaces the
        // adapter's contents; the profile is fetched again too.
        id_rl_strict_selection_master_ssmh.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rl_strict_selection_master_ssmh.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // More is requested only while the last reported page count exceeds the current
                // page.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Integer division with a page size of 20: with 40 items, 40 / 20 + 1 = 3,
                        // and 45 items also gives 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rl_strict_selection_master_ssmh.showNoMore();
                }
            }
        });
        // Runs the first load from the view's message queue after onCreate returns: it shows the
        // spinner, then fetches page 1 as a refresh.
        id_rl_strict_selection_master_ssmh.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rl_strict_selection_master_ssmh.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * Both requests go out on every refresh and every load-more, so the profile header is re-read
     * with each page.
     */
    private void initHttpData() {
        initRecommendersInfo();
        initRecommenders();
        // Hides the spinner after 10 * 1000 ms whatever happens, which covers paths such as
        // onError that never dismiss it.
        id_rl_strict_selection_master_ssmh.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rl_strict_selection_master_ssmh.dismissSwipeRefresh();
            }
        }, 10 * 1000);
    }

    /**
     * 推荐者的文章列表
     */
    private void initRecommenders() {
        // When offline, only the spinner is hidden; the profile request has already been sent by
        // initHttpData.
        if (!NetStatusUtil.getStatus(this)) {
            if (null != id_rl_strict_selection_master_ssmh) {
                id_rl_strict_selection_master_ssmh.dismissSwipeRefresh();
            }
            return;
        }
        // GET with the page as a query value; the reply comes back to onSuccess tagged
        // GET_RECOMMENDERS.
        new ServiceRequest(
                this,
                RequestPath.Action.GET_RECOMMENDERS,
                "https://api.learnapp.example/v1/recommenders/" + mUserId + "?page=" + page,
                this).sendGet(true, false, null);
    }

    /**
     * 推荐者关注功能
     */
    private void ucentorFollow(String fid) {
        // When offline, an error toast is shown and no request is sent.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        // The form field fid carries the recommender's uid passed in by onClick.
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("fid", fid);
        // POST whose reply comes back to onSuccess tagged POST_UCENTOR_FOLLOW.
        new ServiceRequest(this,
                RequestPath.Action.POST_UCENTOR_FOLLOW,
                "https://api.learnapp.example/v1/ucentor/follows",
                this).sendPost(true, bodyParams);
    }

    /**
     * 推荐者取消关注
     */
    private void ucentorFollowNo(String uid) {
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        // The delete call takes a list of ids; here it holds only the recommender's uid.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(uid);
        new ServiceRequest(this,
                RequestPath.Action.DELETE_UCENTOR_FOLLOW,
                "https://api.learnapp.example/v1/ucentor/follows",
                this).sendDelete(true, arrayList);
    }

    /**
     * Dispatches on the request's action; each branch parses the reply as JSON and only prints a
     * JSONException.
     */
    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        JSONObject json;
        switch (action) {
            case GET_RECOMMENDERS:
                LogUtils.e("LIJIE", "严选师主页－－－" + result);

                try {
                    json = new JSONObject(result);
                    // A new list is made for each reply, so the adapter never shares a list with
                    // an earlier page.
                    mDatas = new ArrayList<>();
                    JSONObject jsonObject = json.getJSONObject("data");
                    // Read before the items, so the load-more check uses this reply's total even
                    // when it has no items.
                    countPage = jsonObject.getInt("pageCount");
                    JSONArray jsonArray = jsonObject.getJSONArray("item");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        // A page with items hides the blank page and makes sure the list is
                        // visible.
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rl_strict_selection_master_ssmh.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemJson = jsonArray.getJSONObject(i);
                            StrictSelectionMasterHome itemBean = new StrictSelectionMasterHome();
                            // These two values come from the separate profile request; until its
                            // reply is parsed they are still null here.
                            itemBean.setMechanism_id(mechanism_id);
                            itemBean.setShop_id(shop_id);
                            // The master id, avatar and name come from SharedPreferencesUtil, not
                            // from the list reply.
                            itemBean.setMaster_id(SharedPreferencesUtil.getUserId(this));
                            itemBean.setMaster_avatar(SharedPreferencesUtil.getAvatar(this));
                            itemBean.setMaster_name(SharedPreferencesUtil.getNickname(this));
                            itemBean.setComment_id(itemJson.getString("comment_id"));
                            itemBean.setTitle(itemJson.getString("title"));
                            itemBean.setContent(itemJson.getString("content"));
                            itemBean.setAuthor_id(itemJson.getString("author_id"));
                            itemBean.setAdd_time(itemJson.getString("add_time"));
                            itemBean.setDigg_count(itemJson.getString("digg_count"));
                            itemBean.setTeacher_name(itemJson.getString("teacher_name"));
                            itemBean.setCover(itemJson.getString("cover"));
                            itemBean.setComment_count(itemJson.getString("comment_count"));
                            itemBean.setIs_love(itemJson.getString("is_love"));
                            mDatas.add(itemBean);
                        }
                        // A refresh replaces the contents and hides the spinner; a load-more only
                        // appends.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rl_strict_selection_master_ssmh.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }

                    } else {
                        // An empty page on refresh clears the adapter and shows the blank page;
                        // on load more it only marks the end of the list.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        // Both the refresh and the load-more paths mark the list as ended and hide
                        // the spinner.
                        id_rl_strict_selection_master_ssmh.noMore();
                        id_rl_strict_selection_master_ssmh.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // A 200 switches the header to the followed look and stores "1"; a 422 stores "0" and
            // toasts the server message; any other code changes nothing.
            case POST_UCENTOR_FOLLOW:
                LogUtils.e("LIJIE", "加关注结果－－－" + result);
                try {
                    json = new JSONObject(result);
                    String code = json.getString("code");
                    String message = json.getString("message");
                    if (code.equals("200")) {
                        is_follow = "1";
                        id_tv_follow_ssmh.setVisibility(View.VISIBLE);
                        id_tv_no_follow_ssmh.setVisibility(View.GONE);
                        id_fl_follow_ssmh.setBackgroundResource(R.drawable.follow_no_bg_ssmh_shape);
                        ToastUtil.showCustomToast(this, "关注成功!", getResources().getColor(R.color.toast_color_correct));
                    } else if (code.equals("422")) {
                        is_follow = "0";
                        ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // A 200 switches the header back to the not-followed look and stores "0"; a 422 stores
            // "0" and toasts the server message; any other code is ignored.
            case DELETE_UCENTOR_FOLLOW:
                try {
                    LogUtils.e("LIJIE", "取消关注结果－－－" + result);
                    json = new JSONObject(result);
                    String code = json.getString("code");
                    String message = json.getString("message");
                    if (code.equals("200")) {
                        is_follow = "0";
                        id_tv_follow_ssmh.setVisibility(View.GONE);
                        id_tv_no_follow_ssmh.setVisibility(View.VISIBLE);
                        id_fl_follow_ssmh.setBackgroundResource(R.drawable.follow_bg_ssmh_shape);
                        ToastUtil.showCustomToast(this, "关注已取消!", getResources().getColor(R.color.toast_color_correct));
                    } else if (code.equals("422")) {
                        is_follow = "0";
                        ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Failures are only logged; the spinner is left to the 10-second timer set in initHttpData.
     */
    @Override
    public void onError(RequestPath.Action action, String msg) {
        LogUtils.e("LIJIE", "msg:" + msg);
        LogUtils.e("LIJIE", "error" + action.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_ssmh: // 返回
                onBackPressed();
                break;
            case R.id.ib_share_ssmh: // 分享
                // Plays a 1000 ms pulse on the tapped share button.
                YoYo.with(Techniques.Pulse)
                        .duration(1000)
                        .playOn(v);
                // The forward-count request below is sent even when postShare returns early
                // without a dialog.
                postShare();
                //转发数量增加
                initRecommendersForward();
                break;
            case R.id.id_tv_follow_ssmh: // 已关注 取消关注
                // When VerificationUtils.isLogin returns true, QuickLoginActivity opens with this
                // class's canonical name as FromActivity, and no unfollow is sent.
                if (VerificationUtils.isLogin(this)) {
                    startActivity(new Intent(this, QuickLoginActivity.class).putExtra("FromActivity", getClass().getCanonicalName()));
                } else {
                    // The unfollow request goes out only when the stored state is "1".
                    if (!TextUtils.isEmpty(is_follow)) {
                        if (is_follow.equals("1")) {
                            ucentorFollowNo(mUserId);
                        }
                    }
                }
                break;
            case R.id.id_tv_no_follow_ssmh: // 未关注 关注
                // The same isLogin check guards the follow path.
                if (VerificationUtils.isLogin(this)) {
                    startActivity(new Intent(this, QuickLoginActivity.class).putExtra("FromActivity", getClass().getCanonicalName()));
                } else {
                    // The follow request needs is_self to be 0 and the stored state to be "0"; a
                    // nonzero is_self only shows a toast.
                    if (0 == is_self) {
                        if (!TextUtils.isEmpty(is_follow)) {
                            if (is_follow.equals("0")) {
                                ucentorFollow(mUserId);
                            }
                        }
                    } else {
                        ToastUtil.showCustomToast(this, "不能关注自己", getResources().getColor(R.color.toast_color_error));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 推荐者转发数量增加
     */
    private void initRecommendersForward() {
        Map<String, String> headers = new HashMap<>();
        Map<String, Object> parameters = new HashMap<>();
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        if(!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))){
        Novate novate = new Novate.Builder(this)
                .addParameters(parameters) //添加公共参数
                .baseUrl("https://api.learnapp.example")  //设置 baseUrl
                .addCache(false) //设置缓存
                .addHeader(headers)
                .addLog(true)
                .build();
        novate.get( "/v1/recommenders/forward/"+mUserId, parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  严选师 转发数量增加---onError"+ e);
            }

                //返回ResponseBody 自行解析
            @Override
            public void onNext(ResponseBody body) {
                try {
                    String stringBody = new String(body.bytes());
                    LogUtils.e( "--  严选师 转发数量增加---onNext"+ stringBody);
                    JSONObject json = new JSONObject(stringBody);
                    String code = json.getString("code");
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        }
    }

    /**
     * Opens the share dialog with the prebuilt web object, a text made from the stored nickname
     * (used twice) followed by shareUrl, and the stored avatar.
     */
    private void postShare() {
        // The share text ends with shareUrl, so nothing is shared before the info request succeeds.
        if (web == null) {
            return;
        }
        String content = "#知学堂#" + SharedPreferencesUtil.getNickname(this) + "的严选课" + SharedPreferencesUtil.getNickname(this) + "知学堂 · 知识严选  |  与你一起成为更好的自己！@知学堂"+shareUrl;
        new ShareDialog(this, this, "default", web, content, SharedPreferencesUtil.getAvatar(this)).builder().show();
    }

    /**
     * Must run only after shareUrl is set; its title, description and thumbnail come from the
     * stored user's nickname and avatar, not from the profile reply.
     */
    private void setShareContent() {
        String title = SharedPreferencesUtil.getNickname(this) + "的严选课";
        String description = SharedPreferencesUtil.getNickname(this) + "知学堂 · 知识严选  |  与你一起成为更好的自己！";
        web = new UMWeb(shareUrl);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(this, SharedPreferencesUtil.getAvatar(this)));  //缩略图
        web.setDescription(description);//描述
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so share callbacks that come back through
        // results reach the share library.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share library's hold on this activity when it is destroyed.
        UMShareAPI.get(this).release();
    }
}
